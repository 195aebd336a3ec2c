/*
 * A read-only grid model that gives row and column counts, int type codes for column labels, row
 * labels and cell values, an Object label for each row and column, and an Object for each cell. No
 * setters are declared, so how values change is left to the implementing class. Changes are
 * reported to registered ISpreadSheetModelListener objects, which get a SpreadSheetModelEvent
 * through spreadSheetChanged. Callers should read counts first and keep row and column indexes
 * within them when asking for labels or cell values, as the @see links tie each accessor to its
 * count.
 */
package sellerio.util;

/**
 * The label and value type codes are plain ints, and this interface defines no constants for them,
 * so callers must match the codes used by the implementing class.
 */
public interface ISpreadSheetModel
{

	/**
	* Returns the number of columns in the SpreadSheetModel.
	*
	* @return  the number of columns in the SpreadSheetModel
	*/
	public int getColumnCount();

	/**
	* Returns the number of rows in the SpreadSheetModel.
	*
	* @return  the number of rows in the SpreadSheetModel
	*/
	public int getRowCount();
	
	/**
	* Returns the data type of the columns
	*
	* @return  the data type of the columns
	*/	
	public int getColumnLabelType();
	
	/**
	* Returns the data type of the rows
	*
	* @return  the data type of the rows
	*/	
	public int getRowLabelType();
	
	/**
	* Returns the data type of the cell values
	*
	* @return  get the data type of the cell values
	*/	
	public int getValueType();
	
	/** Returns the label of column <code>column</code>.
	* <p>
	* NOTE: Do not try to set, change or modify the value being
	* returned, changes may not be reflected.
	*
	* @param column the column whose vlaue is to be queried
	* @return the column label of column <code>column</code>
	* @see #getColumnCount
	*/
	public Object getColumnLabel(int column);
	
	/** Returns the label of row <code>row</code>.
	* <p>
	* NOTE: Do not try to set, change or modify the value being
	* returned, changes may not be reflected.
	*
	* @param row    the row whose label is to be queried
	* @return the row label of row <code>row</code>
	* @see #getRowCount
	*/
	public Object getRowLabel(int row);

	/** Returns the value of the cell at <code>row</code> and
	* <code>column</code>.
	* <p>
	* NOTE: Do not try to set, change or modify the value being
	* returned, changes may not be reflected.
	*
	* @param row    the row whose value is to be queried
	* @param column the column whose value is to be queried
	* @return the Object value at the specified cell
	* @see #getRowCount
	* @see #getColumnCount
	*/
	public Object getValueAt(int row, int column);

	/** Adds a listener to the list that is notified each time a cell value is
	* changed.
	*
	* @param listener the SpreadSheetModelListener
	*/
	public void addSpreadSheetModelListener(ISpreadSheetModelListener listener);

	/** Removes a listener from the list that is notified each time a cell value is
	* changed.
	*
	* @param listener the SpreadSheetModelListener
	*/
	public void removeSpreadSheetModelListener(ISpreadSheetModelListener listener);
}
