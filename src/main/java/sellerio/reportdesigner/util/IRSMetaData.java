/*
 * The report designer's result set meta data: the same calls as sellerio.util.IRSMetaData.
 */
package sellerio.reportdesigner.util;

public interface IRSMetaData
{
    public int getColumnCount()throws Exception;
    public String getColumnName(int index)throws Exception;
    public String getTableName(int index)throws Exception;
    public int getColumnType(int index)throws Exception;
}
