/*
 * Declares one method that supplies an IResultSet.
 */
package sellerio.util;

/**
 * IDataSource is an interface that supplies a result set.
 */
public interface IDataSource
{
	public IResultSet getResultSet();
}
