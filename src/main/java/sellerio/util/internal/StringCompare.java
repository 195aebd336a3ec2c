/*
 * Compares wrapped strings with String.compareTo and reverses the test when descending, so
 * greaterThan means the value sorts later.
 */
package sellerio.util.internal;

public class StringCompare implements ICompareObject {
	
	String value;
	
	public StringCompare(String s) {
		value = s;
	}
	
	@Override
	public boolean greaterThan(boolean isAscending, ICompareObject c) {
		return isAscending ? value.compareTo((String)c.getValue()) > 0 : value.compareTo((String)c.getValue()) < 0;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
