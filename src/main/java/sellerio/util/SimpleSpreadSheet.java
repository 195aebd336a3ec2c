/*
 * Holds an in-memory grid of cell values with a label for each row (g1) and each column (g2), plus
 * integer type codes for the row labels, column labels and values. All public accessors take
 * 1-based indexes and reject anything outside 1..length with IllegalArgumentException. Every
 * setter replaces state and then calls fireSpreadSheetChanged, which hands a SpreadSheetModelEvent
 * to each registered ISpreadSheetModelListener. Labels and their lengths must be set before
 * setValues, because setValues sizes the grid from length1 and length2.
 */
package sellerio.util;

import java.util.Vector;

import sellerio.common.util.internal.DataType;

public class SimpleSpreadSheet implements ISpreadSheetModel
{
	int length1,length2;
	Object g1[],g2[];
	Object values[][];
	int type1,type2,typeVal;
	/**
	 * Registered listeners; they are added, removed and copied only while holding this object's
	 * monitor.
	 */
	Vector pushListeners = new Vector();

	public SimpleSpreadSheet()
	{
		this.type1=12;
		this.type2=12;
		this.typeVal=8;
		// Labels and values stay null with both lengths 0, so every index check in the accessors
		// fails until data is supplied.
		length1=length2=0;
	}
	
	public SimpleSpreadSheet(String g1[], String g2[], Double value[][])
	{
		this.g1=g1;
		this.g2=g2;
		// Lengths are set before setValues, which allocates a length1 by length2 grid from them.
		this.length1=g1.length;
		this.length2=g2.length;
		setValues(value);
		// These type codes are fixed rather than derived from the data; the Integer variant below
		// differs only in its value code.
		this.type1=12;
		this.type2=12;
		this.typeVal=8;
	}
	
	public SimpleSpreadSheet(String g1[],String g2[], Integer value[][])
	{
		this.g1=g1;
		this.g2=g2;
		this.length1=g1.length;
		this.length2=g2.length;
		setValues(value);
		this.type1=12;
		this.type2=12;
		this.typeVal=4;
	}

/**
 * This construct creates a model with row labels, column labels and cell values.
 *@param g1 Row headers (labels).
 *@param g2 Column headers (labels).
 *@param values Cell values.
 */
	public SimpleSpreadSheet(Object g1[],Object g2[],Object values[][]) throws IllegalArgumentException
	{
		// Label and value types are taken from the first element of each array, so each array must
		// have at least one element.
		resetAllValues(g1,g2,values);
	}
	
/**
 * Reset row labels, column labels and cell values.
 *@param g1 Row headers (labels), or null to keep the current ones.
 *@param g2 Column headers (labels), or null to keep the current ones.
 *@param values Cell values.
 */
	private void resetAllValues(Object g1[],Object g2[],Object values[][]) throws IllegalArgumentException
	{
		// A null array keeps the current labels, length and type, which lets setRowInfo and
		// setColumnInfo replace one axis only.
		if(g1!=null)
	    {
			this.g1=g1;
			this.length1=g1.length;
			this.type1=DataType.findType(g1[0]);		    	
		}
		if(g2!=null)
		{
			this.g2=g2;
			this.length2=g2.length;
			this.type2=DataType.findType(g2[0]);
		}
	
		setValues(values);
		// The value type comes from the top-left cell alone.
		this.typeVal=DataType.findType(values[0][0]);
	}
	
/**
 * Set label type and row labels.
 *@param type Label type
 *@param g1 Row headers (labels).
 */
	public void setRowInfo(int type,Object g1[])
	{
		this.type1=type;
		this.g1=g1;
		this.length1=g1.length;
		resizeValues();
		// The event carries row ROW_LABEL_COLUMN (0) and column ALL_COLUMNS (-1); the labels and
		// their type are replaced, and the grid keeps the cells that still fit.
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this,SpreadSheetModelEvent.ROW_LABEL_COLUMN,SpreadSheetModelEvent.ALL_COLUMNS));
	}

/**
 *Set row labels and cell values.
 *@param g1 Row headers (labels).
 *@param values Cell values.
 */
	public void setRowInfo(Object g1[],Object values[][]) throws IllegalArgumentException
	{
		resetAllValues(g1,null,values);
		// An event built from the source alone has row and column -1, marking the whole model as
		// changed.
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}

/**
 * Set label type and column labels.
 *@param type Label type
 *@param g2 Column headers (labels).
 */
	public void setColumnInfo(int type,Object g2[])
	{
		this.type2=type;
		this.g2=g2;
		this.length2=g2.length;
		resizeValues();
		// Mirrors setRowInfo, with row ALL_ROWS (-1) and column COLUMN_LABEL_ROW (0) in the event.
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this,SpreadSheetModelEvent.ALL_ROWS,SpreadSheetModelEvent.COLUMN_LABEL_ROW));
	}

/**
 *Set column labels and cell values.
 *@param g2 Column headers (labels).
 *@param values Cell values.
 */
 	public void setColumnInfo(Object g2[], Object values[][]) throws IllegalArgumentException
 	{
 		resetAllValues(null,g2,values);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}

/**
 *Reset value information.
 *@param type Value type
 *@param values Cell values.
 */
	public void setValueInfo(int type,Object values[][])
	{
		this.typeVal=type;
		setValues(values);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}

/**
 *Reset cell values and row, column labels.
 *@param g1 Row headers (labels).
 *@param g2 Column headers (labels).
 *@param values Cell values.
 */
 	public void setValueInfo(Object g1[],Object g2[],Object values[][]) throws IllegalArgumentException
 	{
 		resetAllValues(g1,g2,values);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}
	
	private void setValues(Object values[][])
	{
		// A fresh grid is allocated, so later changes to the caller's array do not reach the
		// model, though the cell objects themselves are shared.
		this.values=new Object[this.length1][this.length2];
		// The copy follows the input's dimensions, using the first row's length for every row, so
		// the input may be smaller than the grid but not larger; with a 3 by 4 model and a 2 by 4
		// input, row 3 stays null.
		for(int i=0;i<values.length;i++)
		{
			for(int j=0;j<values[0].length;j++)
			{
				this.values[i][j]=values[i][j];
			}
		}
	}

	private void resizeValues()
	{
		Object old[][]=this.values;
		this.values=new Object[this.length1][this.length2];
		if(old==null)
			return;
		for(int i=0;i<Math.min(old.length,this.length1);i++)
		{
			System.arraycopy(old[i],0,this.values[i],0,Math.min(old[i].length,this.length2));
		}
	}

/**
 * Set the cell value
 *@param row Row index
 *@param col Column index
 *@param value Cell value.
 */
	public void setCellValue(int row, int col, Object value)
	{
		// Valid rows are 1..length1 and columns 1..length2; the event reports the same 1-based
		// position.
		if(row<=0 || row>length1)
			throw new IllegalArgumentException("Invalid row index :"+row);
		if(col<=0 || col>length2)
			throw new IllegalArgumentException("Invalid column index :"+col);
			
		values[row-1][col-1]=value;
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this,row,col));
	}

	public int getColumnCount()
	{
		return length2;
	}

	public int getRowCount()
	{
		return length1;
	}

/**
 *Get the column label type.
 *@return Label type.
 */
	public int getColumnLabelType()
	{
		return this.type2;
	}

/**
 *Get the row label type.
 *@return Label type.
 */
	public int getRowLabelType()
	{
		return this.type1;
	}

/**
 *Get the value type.
 *@return Value type.
 */
	public int getValueType()
	{
		return this.typeVal;
	}

	public Object getRowLabel(int row)
	{
		if(row<=0 || row>length1)
			throw new IllegalArgumentException("Invalid row index :"+row);
		return g1[row-1];
	}

	public Object getColumnLabel(int col)
	{	
		if(col<=0 || col>length2)
			throw new IllegalArgumentException("Invalid column index :"+col);
		return g2[col-1];
	}

	public Object getValueAt(int row,int col)
	{
		if(row<=0 || row>length1)
			throw new IllegalArgumentException("Invalid spreadsheet row index :"+row);
		if(col<=0 || col>length2)
			throw new IllegalArgumentException("Invalid spreadsheet column index :"+col);
		return values[row-1][col-1];
	}
	
/**
 * Adds a spreadsheet model listener.
 * @param t Spreadsheet Model Listener to be added. 
 */
    public synchronized void addSpreadSheetModelListener(ISpreadSheetModelListener t)
    {
        pushListeners.addElement(t);
    }

/**
 * Removes a spreadsheet model listener.
 * @param t Spreadsheet Model Listener to be removed.
 */
    public synchronized void removeSpreadSheetModelListener(ISpreadSheetModelListener t)
    {
        pushListeners.removeElement(t);
    }

    /**
     * The listener list is copied under the lock and walked outside it, so a listener that adds or
     * removes listeners during its callback affects only later notifications, and no callback runs
     * while holding this monitor.
     */
    protected void fireSpreadSheetChanged(SpreadSheetModelEvent evt)
    {
    	Vector listeners;
    	synchronized(this)
    	{
        	listeners = (Vector)pushListeners.clone();
    	}

        for (int i=0; i<listeners.size(); i++)
        {
            ((ISpreadSheetModelListener)listeners.elementAt(i)).spreadSheetChanged(evt);
        }
    }
}
