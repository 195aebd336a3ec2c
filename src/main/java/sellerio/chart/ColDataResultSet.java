/*
 * Presents an array of ColData columns as a forward-only result set that also serves as its own
 * metadata, since getMetaData returns this object. A cursor starts at -1 and is moved by next(),
 * and getObject reads at that cursor, so next() must be called before reading any values;
 * resetCursor rewinds it. The static getColData flattens a spreadsheet model into four parallel
 * columns, one entry per cell, ready for the constructor.
 */
package sellerio.chart;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;

public class ColDataResultSet implements IResultSet, IRSMetaData, Cloneable {
   ColData[] dataSet;
   int cursor = -1;
   boolean isClosed = false;
   int size;
   public int getSize() { return size; }
	public ColDataResultSet(ColData[] dataSet) {
		this.dataSet = dataSet;
		// The row count comes from the first column only, so an empty array fails here.
		size = this.dataSet[0].getSize();
	}
	
/**
 * Returns the cursor of this ColDataResultSet
 *
 * @return	The cursor of this ColDataResultSet
 */
	public int getCursor() {
		return cursor;
	}

/**
 * Resets the cursor value
 */
	public void resetCursor() {
		cursor = -1;
	}

	public final boolean next() {
		// The pre-increment moves the cursor past the last row: with size 3, three calls return
		// true, then the next returns false.
		if (++cursor >= size)
			return false;
		return true;
	}

	public final void close() {
		isClosed= true;
	}

	public final IRSMetaData getMetaData() {
		return this;
	}

	public final Object getObject(int columnIndex) {
		// Indexes are 1-based and the last ColData is left out, so with four columns the valid
		// indexes are 1 to 3.
		if (columnIndex <= 0 || columnIndex > dataSet.length - 1 ) 
			throw new IllegalArgumentException("Invalid column index :" + columnIndex);

		return dataSet[ columnIndex - 1 ].getData(cursor);
	}

	public final int getColumnCount() {
		return dataSet.length - 1;
	}

	public final String getColumnName(int columnIndex) {
		if (columnIndex <= 0 || columnIndex > dataSet.length - 1 ) 
			throw new IllegalArgumentException("Invalid column index :" + columnIndex);

		return dataSet[ columnIndex - 1 ].getName();
	}

	public final String getTableName(int columnIndex) {
		if (columnIndex <= 0 || columnIndex > dataSet.length - 1 ) 
			throw new IllegalArgumentException("Invalid column index :" + columnIndex);
		return dataSet[ columnIndex -1 ].getTableName();
	}

	public final int getColumnType(int columnIndex) {
		if (columnIndex <= 0 || columnIndex > dataSet.length - 1 ) 
			throw new IllegalArgumentException("Invalid column index :" + columnIndex);
		return dataSet[ columnIndex -1 ].getOriginalDataType();
	}
	
	public static final ColData[] getColData(ISpreadSheetModel model) {
		ColData[] colData = new ColData[4];
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		// Each cell becomes one row, so a 2x3 model gives 6 entries in every column.
		int totalCells = rowCount * columnCount;
		colData[0] = new ColData("RowLabel",model.getRowLabelType(),totalCells);
		colData[1] = new ColData("ColumnLabel",model.getColumnLabelType(),totalCells);
		colData[2] = new ColData("Value",model.getValueType(), totalCells);
		colData[3] = new ColData("Count",4, totalCells);
		int loop = 0;
		for (int row = 1 ; row <= rowCount ; row++) {
			Object rowLabel = model.getRowLabel( row );
			Object columnLabel;
			Object value;
			for (int column = 1 ; column <= columnCount ; column++) {
				colData[0].add(rowLabel);
				columnLabel = model.getColumnLabel(column);
				colData[1].add(columnLabel);
				value = model.getValueAt(row,column);
				colData[2].add(value);
				// Count holds each cell's 0-based sequence number in row-major order.
				colData[3].add(new Integer(loop++));
			}
		}
		return colData;
	}
}
