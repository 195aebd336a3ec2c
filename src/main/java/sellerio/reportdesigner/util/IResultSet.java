/*
 * The report designer's result set: the same calls as sellerio.util.IResultSet, so that a data
 * class written for the report designer can feed a chart through CastUtil.
 */
package sellerio.reportdesigner.util;

public interface IResultSet
{
    public Object getObject(int columnIndex) throws Exception;

    public boolean next() throws Exception;

    public void close() throws Exception;

    public IRSMetaData getMetaData() throws Exception;
}
