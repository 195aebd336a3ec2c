/*
 * Joins the common query-file info and IDatabaseInfo types, and adds the query's IQueryInParam
 * array.
 */
package sellerio.util;

/**
 * @visible         false
 */
public interface IQueryFileInfo extends sellerio.common.util.IQueryFileInfo, IDatabaseInfo 
{
    public IQueryInParam[] getInParam(); 
}
