/*
 * Contract for a dialog that collects query in-parameter values and reports cancellation.
 */
package sellerio.common.paramquery;

public interface IEnterInParamDialog {
	void show();
	boolean isCancelled();
	QueryInParam[] getInParamValue();
	void setEnabled(boolean enable);
}
