package sellerio.reportdesigner.util.internal;

/*
 * Stand-in for sellerio.reportdesigner.util.internal.FormatUtil, the value formatting of the
 * report designer (another program of this product). Only formatValue: the value as a
 * String, with null as "".
 */
public class FormatUtil {

	public static String formatValue(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
