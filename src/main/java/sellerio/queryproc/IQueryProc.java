/*
 * A contract for a query processor. It is configured with an input result set, a selection column
 * and range, grouping and aggregate columns, and rounding settings; run() processes the input and
 * getOutputRows() returns the result. The rounding interval unit and size together define the
 * width of each step.
 */
package sellerio.queryproc;

import java.io.PrintStream;

import sellerio.util.IResultSet;
import sellerio.util.internal.IQueryProcInfo;

public interface IQueryProc
{
	public static final int MAX_ROWS = 500;

	void setInputResultSet(IResultSet inputRows);
	void setSelectionCol(int colID);
	void setGroupColList(int [] colIDList);
	void setAggregateList(int[] colIDList, int [] aggrList);
	void setSelectionRange(Object lBound, Object uBound);
	Object getSelectionLBound();
	Object getSelectionUBound();	
	void setRounded(boolean isRounded);		
	boolean isRounded();
	Number getRoundingIntervalSize();
	int    getRoundingIntervalUnit();
	void setRoundingIntervalSize(Number size);
	void setRoundingIntervalUnit(int intervalUnit);
	void setLinearOutput(boolean bool);
	boolean isLinearOutput();

	void setInputInfo(IQueryProcInfo info);
	void run() throws Exception;
	IResultSet getOutputRows() throws Exception;
	
	void printResultSet(PrintStream out) throws Exception;

    int[] getSortedColIndex();
}
