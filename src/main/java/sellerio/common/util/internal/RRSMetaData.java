/*
 * Passes every call of a sellerio.reportdesigner.util.IRSMetaData on to the wrapped sellerio.util.IRSMetaData (CastUtil).
 */
package sellerio.common.util.internal;

/**
 * The reverse of CRSMetaData: each call goes to the wrapped sellerio.util metadata, with indexes,
 * results and exceptions passed through unchanged.
 */
public class RRSMetaData implements sellerio.reportdesigner.util.IRSMetaData {
    private sellerio.util.IRSMetaData metaData;

    /**
     * The argument must not be null, because every method calls it without a check.
     */
    public RRSMetaData(sellerio.util.IRSMetaData metaData) {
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
     * The type code is returned as given, with no mapping.
     */
    public int getColumnType(int index) throws Exception {
        return metaData.getColumnType(index);
    }
}
