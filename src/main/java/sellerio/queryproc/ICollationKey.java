/*
 * An ordering key for grouping values that also exposes the value it was built from.
 */
package sellerio.queryproc;

public interface ICollationKey
{
	int compareTo(ICollationKey other);	
	boolean equals(Object other);
	int hashCode();

	Object getSourceObject();
}
