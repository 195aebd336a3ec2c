/*
 * Rounds a value onto a grid, or in range-only mode only filters it by range.
 */
package sellerio.queryproc;

public interface IRoundingFunc
{
	public Object roundOff(Object val);
	
	public boolean isRangeOnly();
	
	public void setRangeOnly(boolean bRangeOnly);
}
