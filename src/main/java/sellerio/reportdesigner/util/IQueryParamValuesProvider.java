/*
 * Supplies, as an untyped Vector, the choices offered for a query parameter.
 */
package sellerio.reportdesigner.util;

import java.util.Vector;

public interface IQueryParamValuesProvider extends sellerio.common.util.IQueryParamValuesProvider {

	public Vector	getSelectionChoices();
}
