/*
 * Lists a data source's query parameters and returns an IResultSet for given parameter values.
 */
package sellerio.util;

public interface IParameterizedDataSource
{
    public IQueryInParam[] getParameters();

    public IResultSet getResultSet(IQueryInParam[] parameters);
}
