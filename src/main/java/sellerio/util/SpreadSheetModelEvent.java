/*
 * Describes a change to an ISpreadSheetModel as a row and column position, where 0 names the label
 * row or column and -1 names every row or column.
 */
package sellerio.util;

import java.util.EventObject;

/** 
    Spreadsheet model events. For more details see ISpreadSheetModel and ISpreadSheetModelListener.
*/
public class SpreadSheetModelEvent extends EventObject
{
/**  
 * Row of the event;  0 means the row label column, -1 means all rows.
*/
	public final static int ROW_LABEL_COLUMN=0;
	
/**  
 *
  * Column of the event; 0 means the column label row, -1 means all columns.
  *
*/
	public final static int COLUMN_LABEL_ROW=0;
/**  
 *
* All columns.
*/
	public final static int ALL_COLUMNS=-1;
/**  
 *
* All rows.
*/
	public final static int ALL_ROWS=-1;
	
	/**
	 * Both default to -1, so the source-only constructor reports a change to all rows and all
	 * columns.
	 */
	protected int row=-1,col=-1;
	
	public SpreadSheetModelEvent(ISpreadSheetModel source)
	{
		super(source);
	}

	/**
	 * Row and column are stored as given without checks; SimpleSpreadSheet passes 1-based cell
	 * positions or the constants above.
	 */
	public SpreadSheetModelEvent(ISpreadSheetModel source,int row,int col)
	{
		super(source);
		this.row=row;
		this.col=col;
	}
	
/**
 *
  * @return Row of the event; SpreadSheetModelEvent.ROW_LABEL_COLUMN means the row label column, 
  * SpreadSheetModelEvent.ALL_ROWS means all rows. 
*/
    public int getRow()
    {
		return row;
	}
	
/**
 *
  * @return Column of the event; SpreadSheetModelEvent.COLUMN_LABEL_ROW means the column label row,
  * SpreadSheetModelEvent.ALL_COLUMNS means all columns. 
*/
	public int getColumn()
    {
		return col;
	}
}
