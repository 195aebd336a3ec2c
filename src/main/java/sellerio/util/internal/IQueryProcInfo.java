/*
 * Read-only view of a query's selection column and bounds, rounding settings, and group and
 * aggregate column indexes, with print for dumping it.
 */
package sellerio.util.internal;

public interface IQueryProcInfo 
{
	int getSelectionColType();
	int getSelectionCol();
	Object getSelectionLBound();
	Object getSelectionUBound();
	boolean isRounded();
	boolean isLinearOutput();
	Number getRoundingIntervalSize();
	int getRoundingIntervalUnit();
	int[] getGroupCols();
	int[] getAggrCols();
	int[] getAggrOps();
	public void print();	
}
