/*
 * Passes every call of a sellerio.util.IRSMetaData on to the wrapped sellerio.reportdesigner.util.IRSMetaData (CastUtil).
 */
package sellerio.common.util.internal;

/**
 * Each call goes to the wrapped reportdesigner metadata, so indexes, results and exceptions pass
 * through unchanged.
 */
public class CRSMetaData implements sellerio.util.IRSMetaData {
    private sellerio.reportdesigner.util.IRSMetaData metaData;

    /**
     * The argument must not be null, because every method calls it without a check.
     */
    public CRSMetaData(sellerio.reportdesigner.util.IRSMetaData metaData) {
        this.metaData = metaData;
    }

    public int getColumnCount() throws Exception {
        return metaData.getColumnCount();
    }

    public String getColumnName(int index) throws Exception {
        return metaData.getColumnName(index);
    }

    public String getTableName(int index) throws Exception {
        return metaData.getTableName(index);
    }

    /**
     * The type code is returned as the wrapped object gives it; no mapping is done between the two
     * interfaces.
     */
    public int getColumnType(int index) throws Exception {
        return metaData.getColumnType(index);
    }
}
