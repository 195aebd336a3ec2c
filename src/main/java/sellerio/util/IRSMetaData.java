/*
 * Describes result-set columns by count, name, table and int type; every call may throw Exception.
 */
package sellerio.util;

public interface IRSMetaData
{
    public int getColumnCount()throws Exception;
    public String getColumnName(int index)throws Exception;
    public String getTableName(int index)throws Exception;
    public int getColumnType(int index)throws Exception;
}
