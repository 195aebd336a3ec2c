/*
 * The report designer's parameterized data source: the same calls as
 * sellerio.util.IParameterizedDataSource, on the report designer's types.
 */
package sellerio.reportdesigner.util;

public interface IParameterizedDataSource
{
    public IQueryInParam[] getParameters();

    public IResultSet getResultSet(IQueryInParam[] parameters);
}
