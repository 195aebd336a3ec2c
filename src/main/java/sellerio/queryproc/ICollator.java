/*
 * Maps a value to the collation key that orders it.
 */
package sellerio.queryproc;

public interface ICollator 
{
	ICollationKey getCollationKey(Object val);
}
