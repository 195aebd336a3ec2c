/*
 * Presents a wide result set in long form. Each input row with k transpose columns becomes k
 * output rows, each holding the untransposed values, a ColumnLabel naming the source column and a
 * Value read from that column. The object is its own metadata, and untransposed columns keep their
 * input names, tables and types. The doTranspose overloads without flags mark every column but the
 * first for transposing, and the constructor pads or trims the flags to the input width. next()
 * steps an inner column cursor before advancing the input, and getObject caches the untransposed
 * values of the current input row.
 */
package sellerio.util.internal;

import java.util.Vector;

import sellerio.chart.ColData;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

public class TransposeRS implements IResultSet, sellerio.util.IRSMetaData
{

	//output 3 columns
	int NCOL = 3;
	/**
	 * Source result set; its current row supplies every output value.
	 */
	IResultSet inFormat;
	/**
	 * Input column count, used to size the cached row labels.
	 */
	int inFormatnCol;
	String[] colNames;
	String[] tableNames;
	int[] colTypes;
	Object[] seriesNames;
	/**
	 * Index into transposeCol for the current output row; -1 until the first next() call.
	 */
	int colCursor = -1;

	/**
	 * Untransposed values of the current input row. The array is filled by the first getObject
	 * call and cleared when next moves to another input row.
	 */
	Object[] currentRowLabel;
	/**
	 * Per-input-column flags after fitting to the input width; transposeCol lists the 0-based
	 * positions of the true ones.
	 */
	boolean[] doTranspose;
	int[] transposeCol;

	public static IResultSet doTranspose(sellerio.util.IResultSet cueToBeTransposed) throws Exception {
		return doTranspose(cueToBeTransposed, getDefaultTransposeColumn(cueToBeTransposed));
	}

	public static IResultSet doTranspose(sellerio.util.IResultSet cueToBeTransposed, boolean[] transposeColumns) throws Exception {
		return new TransposeRS(cueToBeTransposed, transposeColumns);
	}

	public static IResultSet doTranspose(ColData cueToBeTransposed[]) throws Exception {
		// Flags are built for length - 1 columns, and the constructor then fits them to the width
		// of the result set that ColData produces.
		return doTranspose(cueToBeTransposed, getDefaultTransposeColumn(cueToBeTransposed.length - 1));
	}

	public static IResultSet doTranspose(ColData cueToBeTransposed[], boolean[] transposeColumns) throws Exception {
		IResultSet rs = ColData.getResultSet(cueToBeTransposed);
		return doTranspose(rs, transposeColumns);
		
	}

	/**
	 * Construct a new result set that contains transpose data of the input result set. Specifically, we convert from matrix
	 * format to column format (group by variables goes to parameter columns)
	 */
	public TransposeRS(sellerio.util.IResultSet toBeTransposed, boolean[] transposeColumns) throws Exception {
		// Flags are fitted to the input width first. Every flagged column must share one SQL type,
		// because all of them feed the single Value column.
		transposeColumns = getTransposeColumn(toBeTransposed.getMetaData().getColumnCount(), transposeColumns);
		if (!isCorrectType(toBeTransposed, transposeColumns))
			throw new IllegalArgumentException("transpose column must have the same data type");

		doTranspose = transposeColumns;
		transposeCol = new int[countTransposeColumn(transposeColumns)];
		for (int index = 0, pos = 0; pos < transposeColumns.length; pos++)
			if (transposeColumns[pos])
				transposeCol[index++] = pos;

		// The output has the untransposed columns plus ColumnLabel and Value. Example: input
		// columns Region, 10, 20, 30 flagged false,true,true,true give transposeCol 1,2,3 and NCOL
		// 4 - 3 + 2 = 3.
		NCOL = transposeColumns.length - transposeCol.length + 2;

		IRSMetaData meta = toBeTransposed.getMetaData();
		inFormatnCol = meta.getColumnCount();

		colNames = new String[NCOL];
		tableNames = new String[NCOL];
		colTypes = new int[NCOL];
		seriesNames = new Object[transposeCol.length];
		int sColCount = 0, index = 0;
		// Untransposed columns fill the output slots in input order. Each transposed column writes
		// its type into the Value slot, which the type check keeps the same for all of them, and
		// its name becomes a series label.
		for (int i = 0; i < transposeColumns.length; i++)
			if (!transposeColumns[i]) {
				colNames[sColCount] = meta.getColumnName(i + 1);
				tableNames[sColCount] = meta.getTableName(i + 1);
				colTypes[sColCount++] = meta.getColumnType(i + 1);
			} else {
				colTypes[colNames.length - 1] = meta.getColumnType(i + 1);
				seriesNames[index++] = meta.getColumnName(i + 1);
			}
		colNames[colNames.length - 2] = "ColumnLabel";
		colNames[colNames.length - 1] = "Value";

		// ColumnLabel starts as VARCHAR. bestMap may change it to INTEGER or DOUBLE and replace
		// the labels with numbers, so 10, 20, 30 become Integers.
		colTypes[colNames.length - 2] = java.sql.Types.VARCHAR;
		/* Map the right format - optimize some operation here!
		 * Does not assure the output and input data types are the same!*/
		bestMap(seriesNames, colTypes);

		inFormat = toBeTransposed;
	}

	/**
	 * Every name must be a String. If all of them parse as Integer, the second-to-last type
	 * becomes INTEGER; otherwise, if all parse as Double, it becomes DOUBLE. A single failure in
	 * both passes leaves names and types unchanged, and an empty array counts as all integers.
	 */
	static public void bestMap(Object[] colNames, int[] correspondingTypes) {
		//test if colNames are integer
		int count = colNames.length;
		boolean isInt = true, isDouble = true;
		Integer[] int_array = new Integer[count];
		Double[] db_array = new Double[count];
		int i;
		for (i = 0; i < count; i++) {
			try {
				int_array[i] = new Integer((String) colNames[i]);
			} catch (NumberFormatException nfex) {
				isInt = false;
				break;
			}
		}
		if (isInt) {
			correspondingTypes[correspondingTypes.length - 2] = java.sql.Types.INTEGER;
			System.arraycopy(int_array, 0, colNames, 0, count);
			return;
		}
		for (i = 0; i < count; i++) {
			try {
				db_array[i] = new Double((String) colNames[i]);
			} catch (NumberFormatException nfex) {
				isDouble = false;
				break;
			}
		}
		if (isDouble) {
			correspondingTypes[correspondingTypes.length - 2] = java.sql.Types.DOUBLE;
			System.arraycopy(db_array, 0, colNames, 0, count);
			return;
		}
		//OK so we handle only the boolean and String right now
	}

	public static int countTransposeColumn(boolean[] isTensorColumn) {
		int count = 0;

		for (int i = 0; i < isTensorColumn.length; i++)
			if (isTensorColumn[i])
				count++;

		return count;
	}

	@Override
	public boolean next() throws Exception {
		// The first call moves the input to its first row, with the cursor on the first transposed
		// column.
		if (colCursor == -1) {
			colCursor = 0;
			return inFormat.next();
		}

		// Later calls step through the transposed columns of the same input row. After the last
		// one, the input advances and the cached labels are dropped, so with three transposed
		// columns each input row yields three true results.
		colCursor++;
		if (colCursor < transposeCol.length)
			return true;

		boolean result = inFormat.next();
		if (result) {
			colCursor = 0;
			currentRowLabel = null;
		}

		return result;
	}

	@Override
	public void close() throws Exception {
		inFormat.close();
	}

	/**
	 * The same object answers metadata calls from the arrays built in the constructor.
	 */
	public IRSMetaData getMetaData() {
		return this;
	}

	@Override
	public Object getObject(int col) throws Exception {
		// Columns are 1-based. NCOL - 1 is the series label, NCOL is the value from the current
		// transposed input column, and lower numbers are the cached untransposed values.
		if (col <= 0 || col > NCOL)
			throw new IllegalArgumentException("Column number must be greater than 0 and less than 4");
		if (colCursor == -1)
			throw new IllegalArgumentException("Must call next() method first");

		// The input row is read once, so repeated calls and the order of column requests do not
		// matter.
		if (currentRowLabel == null) {
			currentRowLabel = new Object[inFormatnCol - seriesNames.length];
			for (int pos = 1, index = 0; pos <= inFormatnCol; pos++)
				if (!doTranspose[pos - 1]) {
					currentRowLabel[index++] = inFormat.getObject(pos);
				}
		}

		if (col == NCOL - 1)
			return seriesNames[colCursor];
		else if (col == NCOL)
			return inFormat.getObject(transposeCol[colCursor] + 1);
		else
			return currentRowLabel[col - 1];

	}

	@Override
	public int getColumnCount() {
		return NCOL;
	}

	@Override
	public String getColumnName(int col) throws Exception {
		if (col <= 0 || col > NCOL)
			throw new IllegalArgumentException("Column number must be greater than 0 and less than 4");

		return colNames[col - 1];

	}

	@Override
	public String getTableName(int col) throws Exception {
		if (col <= 0 || col > NCOL)
			throw new IllegalArgumentException("Column number must be greater than 0 and less than 4");

		return tableNames[col - 1];

	}

	@Override
	public int getColumnType(int col) throws Exception {
		if (col <= 0 || col > NCOL)
			throw new IllegalArgumentException("Column number must be greater than 0 and less than 4");

		return colTypes[col - 1];
	}

	public static boolean isCorrectType(sellerio.util.IResultSet toBeTransposed, boolean[] isTransposeColumn) throws Exception {
		// Flags are fitted to the column count before checking, so a short array is padded with
		// false.
		isTransposeColumn = getTransposeColumn(toBeTransposed.getMetaData().getColumnCount(), isTransposeColumn);
		IRSMetaData meta = toBeTransposed.getMetaData();
		if (meta == null)
			throw new IllegalArgumentException("IRSMetaData returned by input format cannot be null");

		int count = meta.getColumnCount();

		// Fewer than two input columns is rejected with an exception rather than a false result.
		if (count < 2)
			throw new IllegalArgumentException("Input format must have at leat one data series column");

		//all transpose columns must share one type; null marks "not yet set"
		Integer type = null;
		for (int i = 0; i < count; i++)
			if (isTransposeColumn[i]) {
				if (type == null)
					type = Integer.valueOf(meta.getColumnType(i + 1));
				else if (type.intValue() != meta.getColumnType(i + 1))
					return false;
			}
		return true;
	}

	public static boolean isCorrectType(ColData[] chartData) {
		// Default flags are built for the full length and then trimmed to length - 1 by the
		// overload below: length 4 gives false,true,true,true, trimmed to false,true,true.
		return isCorrectType(chartData, getDefaultTransposeColumn(chartData.length));
	}

	public static boolean isCorrectType(ColData[] chartData, boolean[] isTransposeColumn) {
		isTransposeColumn = getTransposeColumn(chartData.length - 1, isTransposeColumn);
		// Only the first length - 1 entries are checked, and fewer than two of them returns false.
		int count = chartData.length - 1;

		if (count < 2)
			return false;

		//all transpose columns must share one type; -5 marks "not yet set"
		int type = -5;
		chartData[1].getDataType();
		for (int i = 0; i < count; i++)
			if (isTransposeColumn[i]) {
				if (type == -5)
					type = chartData[i].getDataType();
				else if (chartData[i].getDataType() != (type))
					return false;
			}

		return true;
	}

	private static boolean[] getDefaultTransposeColumn(sellerio.util.IResultSet toBeTransposed) throws Exception {
		return getDefaultTransposeColumn(toBeTransposed.getMetaData().getColumnCount());
	}

	public static boolean[] getDefaultTransposeColumn(int nCol) {
		boolean[] result = new boolean[nCol];
		// Example: nCol 3 gives false,true,true; nCol 0 gives an empty array.
		for (int i = 0; i < result.length; i++)
			result[i] = i != 0;
		return result;
	}

	private static boolean[] getTransposeColumn(int smallestNCol, boolean[] partialIsTransposeColumn) {
		// Null takes the defaults, and a matching length returns the same array. Otherwise a copy
		// is truncated or padded with false, so width 4 with false,true gives
		// false,true,false,false.
		if (partialIsTransposeColumn == null)
			return getDefaultTransposeColumn(smallestNCol);
		if (smallestNCol == partialIsTransposeColumn.length)
			return partialIsTransposeColumn;
		else {
			boolean[] result = new boolean[smallestNCol];
			for (int i = 0; i < smallestNCol; i++) {
				if (i < partialIsTransposeColumn.length)
					result[i] = partialIsTransposeColumn[i];
				else
					result[i] = false;
			}
			return result;
		}
	}

	/**
	 * Converts 0-based indexes to flags sized to the largest index plus one: 1,3 gives
	 * false,true,false,true. Null, empty or all-negative input gives null.
	 */
	public static boolean[] getTransposeColumn(int[] transposeIndex) {
		if (transposeIndex == null)
			return null;

		int max_dim = -1;
		for (int i = 0; i < transposeIndex.length; i++)
			if (transposeIndex[i] > max_dim)
				max_dim = transposeIndex[i];
		if (max_dim < 0)
			return null;
		boolean[] result = new boolean[max_dim + 1];
		for (int i = 0; i < transposeIndex.length; i++)
			result[transposeIndex[i]] = true;
		return result;
	}

	/**
	 * Inverse of the conversion above: false,true,false,true gives 1,3, and no true flags gives an
	 * empty array.
	 */
	public static int[] getTransposeIndex(boolean[] transposeColumn) {
		if (transposeColumn == null)
			return null;

		Vector vec = new Vector();
		for (int i = 0; i < transposeColumn.length; i++)
			if (transposeColumn[i])
				vec.addElement(new Integer(i));

		int[] result = new int[vec.size()];
		for (int i = 0; i < vec.size(); i++)
			result[i] = ((Integer) vec.elementAt(i)).intValue();

		return result;
	}

}
