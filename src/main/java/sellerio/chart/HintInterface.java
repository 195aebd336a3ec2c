/*
 * Callback that receives a hint string to display.
 */
package sellerio.chart;

public interface HintInterface {

	public abstract void displayHint(String hint);
}
