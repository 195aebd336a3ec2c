/*
 * Joins query-file information with database access details and adds the query's input parameters
 * as an array.
 */
package sellerio.reportdesigner.util;

/**
 * This is the IQueryFileInfo of report gernerate. 
 */
public interface IQueryFileInfo extends sellerio.common.util.IQueryFileInfo, IDatabaseInfo {
	IQueryInParam[] getInParam();
}
