/*
 * Reads one column's value from a row as an Object; the call may throw Exception.
 */
package sellerio.util;

public interface IRow
{
    public Object getObject(int columnIndex) throws Exception;
}
