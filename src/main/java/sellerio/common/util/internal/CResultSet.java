/*
 * Passes every call of a sellerio.util.IResultSet on to the wrapped sellerio.reportdesigner.util.IResultSet (CastUtil).
 */
package sellerio.common.util.internal;

/**
 * Lets a reportdesigner result set be used where a sellerio.util.IResultSet is expected.
 */
public class CResultSet implements sellerio.util.IResultSet {
    private sellerio.reportdesigner.util.IResultSet resultSet;

    public CResultSet(sellerio.reportdesigner.util.IResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public Object getObject(int columnIndex) throws Exception {
        return resultSet.getObject(columnIndex);
    }

    /**
     * Moves the wrapped cursor itself, so the wrapper and the wrapped object share one row
     * position.
     */
    public boolean next() throws Exception {
        return resultSet.next();
    }

    public void close() throws Exception {
        resultSet.close();
    }

    /**
     * The wrapped metadata has the reportdesigner type, so CastUtil.cast turns it into the
     * sellerio.util type this method declares.
     */
    public sellerio.util.IRSMetaData getMetaData() throws Exception {
        return CastUtil.cast(resultSet.getMetaData());
    }
}
