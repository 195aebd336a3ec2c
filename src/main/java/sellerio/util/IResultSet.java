/*
 * Adds next, close and column metadata to IRow's single getObject accessor.
 */
package sellerio.util;

public interface IResultSet extends IRow
{
    public boolean next() throws Exception;

    public void close() throws Exception;

    public IRSMetaData getMetaData() throws Exception;
}
