/*
 * Lets a query input parameter carry several values at once, held in an untyped Vector beside the
 * single value.
 */
package sellerio.reportdesigner.util;

import java.util.Vector;

/**
 *	IQueryMultiValueInParam is the model for in parameter of query with multi values
 */
public interface IQueryMultiValueInParam extends IQueryInParam, sellerio.common.util.IQueryMultiValueInParam {
	public 	Vector	getValues();
	public	void	setValues(Vector values);
}
