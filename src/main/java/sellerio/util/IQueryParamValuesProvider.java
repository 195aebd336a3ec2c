/*
 * Supplies a Vector of selection choices for a query parameter's values.
 */
package sellerio.util;

import java.util.Vector;

/**
 * @visible         false
 */
public interface IQueryParamValuesProvider extends sellerio.common.util.IQueryParamValuesProvider
{
	Vector getSelectionChoices();
}
