/*
 * Passes every call of a sellerio.reportdesigner.util.IResultSet on to the wrapped sellerio.util.IResultSet (CastUtil).
 */
package sellerio.common.util.internal;

/**
 * Lets a sellerio.util result set be used where a reportdesigner IResultSet is expected, the
 * reverse of CResultSet.
 */
public class RResultSet implements sellerio.reportdesigner.util.IResultSet {
    private sellerio.util.IResultSet resultSet;

    public RResultSet(sellerio.util.IResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public Object getObject(int columnIndex) throws Exception {
        return resultSet.getObject(columnIndex);
    }

    /**
     * Moves the wrapped cursor itself, so both objects share one row position.
     */
    public boolean next() throws Exception {
        return resultSet.next();
    }

    public void close() throws Exception {
        resultSet.close();
    }

    /**
     * The wrapped metadata has the sellerio.util type, so CastUtil.cast turns it into the
     * reportdesigner type declared here.
     */
    public sellerio.reportdesigner.util.IRSMetaData getMetaData() throws Exception {
        return CastUtil.cast(resultSet.getMetaData());
    }
}
