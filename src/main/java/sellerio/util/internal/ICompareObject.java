/*
 * Wraps a value so that two wrappers can be ordered without knowing its type.
 */
package sellerio.util.internal;

public interface ICompareObject {
	public boolean greaterThan(boolean greaterThan,ICompareObject other);
	public Object getValue();
}
