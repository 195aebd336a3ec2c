/*
 * Extends a query parameter with a Vector of values, for parameters that take several values.
 */
package sellerio.util;

import java.util.Vector;

/**
 * @visible         false
 */
public interface IQueryMultiValueInParam extends IQueryInParam, sellerio.common.util.IQueryMultiValueInParam
{
	Vector getValues();
	void setValues(Vector values);
}
