/*
 * Holds a table in memory as one ColData per field, plus a final column of record indexes, and
 * serves it through a result set built from those columns by ColData.getResultSet. Each
 * constructor fills colData in one of four ways: from strings parsed by a declared type, from
 * typed objects, from a file read by IOUtil2, or from a given array. Each then builds rs from
 * colData as its last step. The field accessors treat the last column as the count column and
 * leave it out. The cursor, metadata and getObject methods all delegate to rs.
 */
package sellerio.ChartAPI;

import sellerio.chart.ColData;
import sellerio.chart.IOUtil2;
import sellerio.common.util.internal.DataType;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/** 
	DbData is an object which represents a database table or query-result in 
	memory.  This object is used by some API functions. It contains unique names
	for each column; there are neither duplicate columns, nor alias columns.
	@exclude */

public class DbData implements IResultSet {
	/**
	 * Has one slot more than there are fields. For records built by the two array constructors,
	 * the last slot holds the indexes 0..n-1 under the name "Count" with type code 4.
	 */
	ColData[] colData = null;			// Dimension: # fields + 1 (record counter)
	/**
	 * Built once from colData at the end of each constructor; next, close, getMetaData and
	 * getObject read through it.
	 */
	IResultSet rs;

	/** public constructor of DbData
	@param dataType Dimension: # fields
	@param fieldName Dimension: # fields
	@param records dimension: [# records][# fields]
	@throws IllegalArgumentException dataType, fieldName and records cannot be null, 
	length of dataType must equal to length of fieldName 
	and length of records in each position. Data type should also match data value.
	*/
	public DbData(String[] dataType, String[] fieldName, String[][] records) 
			throws IllegalArgumentException{
		if (dataType==null || fieldName==null || records==null)
			throw new IllegalArgumentException(
				"[DbData] Invalid null input");
		// The number of fields is taken from dataType, and every other array length is checked
		// against it.
		int recsize = dataType.length;
		if (fieldName.length != recsize)
			throw new IllegalArgumentException(
				"[DbData] Length of dataType must equal to length of fieldName");
		int recNo = records.length;
		int i=0, j=0;
		// Every row length is checked before any ColData is created, so a ragged row fails without
		// leaving partial columns. For example, with 3 fields and a row of 2 values at position 1,
		// the message is "Length of record in position 1 must equal to 3".
		for (i=0; i<recNo; i++)
			if (records[i].length != recsize)
				throw new IllegalArgumentException(
					"[DbData] Length of record in position "+i+" must equal to "+recsize);
		colData = new ColData[recsize+1];
		// Each column's type comes from DataType.findType on the declared type name, and each cell
		// string is then converted to that type.
		for (i=0; i<recsize; i++)
			colData[i]= new ColData(fieldName[i], DataType.findType(dataType[i]));
		// i and j are declared outside the loops so the catch below can name the exact cell that
		// failed. Only NumberFormatException is turned into IllegalArgumentException; other
		// exceptions pass through unchanged.
		try{
		for (i=0; i<recNo; i++)
			for (j=0; j<recsize; j++)
				colData[j].add(DataType.createObject(records[i][j], colData[j].getDataType()));
		}
		catch (NumberFormatException ex) {
			throw new IllegalArgumentException(
				"Data type and value don't match in record "+i+" field "+j);
		};
		// extra column holding the record index
		colData[recsize] = new ColData("Count", 4);
		// With zero records, which this constructor allows, the count column is created but left
		// empty.
		for (i=0; i<recNo; i++)
			colData[recsize].add(new Integer(i));
		rs = ColData.getResultSet(colData);
	}

	/** public constructor of DbData 
	@param fieldName Dimension: # fields
	@param records dimension: [# records][# fields]
	@throws IllegalArgumentException fieldName and records cannot be null, 
	must have at least one record,
	length of records in each position. Data type of each field should be unique.
	*/
	public DbData(String[] fieldName, Object[][] records) 
			throws IllegalArgumentException{
		if (fieldName==null || records==null)
			throw new IllegalArgumentException(
				"[DbData] Invalid null input");
		int recsize = fieldName.length;
		int recNo = records.length;
		// Unlike the string constructor, an empty record array is refused here.
		if (recNo == 0) throw new IllegalArgumentException("[DbData] No record input");
		int i=0, j=0;
		// A field whose values are all null keeps type 0, because the loop below never assigns it.
		int[] dataType = new int[recsize];
		// the type of each field is taken from its first non-null value
			for (i=0; i<recsize; i++)
			for (j=0; j<recNo; j++) {
				if (i < records[j].length && records[j][i] != null) {
					dataType[i] = DataType.findType(records[j][i]);
					break;
				}
			}
		for (i=0; i<recNo; i++) {
			if (records[i].length != recsize)
				throw new IllegalArgumentException(
					"[DbData] Length of record in position "+i+" must equal to "+recsize);
			// Every non-null value must have the same type as the first non-null value in its
			// column, and nulls are skipped. For example, a column holding {null, Integer, String}
			// takes its type from the Integer in row 1, so the String in row 2 throws.
			for (j=0; j<recsize; j++)
				if (records[i][j] != null)
				    if (DataType.findType(records[i][j]) != dataType[j])	
					    throw new IllegalArgumentException(
						    "[DbData] mismatch Object type, record "+i+" field "+j+
						    " and record 0 field "+j);
		}
		colData = new ColData[recsize+1];
		for (i=0; i<recsize; i++)
			colData[i]= new ColData(fieldName[i], dataType[i]);
		try{
		for (i=0; i<recNo; i++)
			for (j=0; j<recsize; j++)
				colData[j].add(records[i][j]);
		}
		catch (NumberFormatException ex) {
			throw new IllegalArgumentException(
				"Data type and value don't match in record "+i+" field "+j);
		};
		// extra column holding the record index
		colData[recsize] = new ColData("Count", 4);
		for (i=0; i<recNo; i++)
			colData[recsize].add(new Integer(i));
		rs = ColData.getResultSet(colData);
	}

	/**
	 * Stores the given array reference as colData and adds no count column. For the accessors to
	 * skip the right column, the caller's array must already end with one.
	 */
	DbData(ColData[] colData) {
		this.colData = colData;
		rs = ColData.getResultSet(colData);
	}

	/** creates an object by importing data from a data file.
	@param filename data file
	@throws IllegalArgumentException Data format in input "filename" is incorrect. 
	*/
	public DbData(String filename) throws IllegalArgumentException {
		try {
			// Any exception from reading the file is rethrown as IllegalArgumentException carrying
			// only its message.
			colData = IOUtil2.getColData(filename);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		rs = ColData.getResultSet(colData);
	}

	/** This function returns the column headers and their contents.
	*/
	public ColData[] getColData() { 
		// Returns the internal array itself, including the trailing count column.
		return this.colData; 
	}

	/** This function returns the names of each field.
	*/
	public String[] getFieldName() {
		// colData.length-1 drops the trailing count column. For example, 4 columns give 3 field
		// names.
		String[] sarray = new String[this.colData.length-1];
		for (int i=0; i<this.colData.length-1; i++)
			sarray[i]= this.colData[i].getName();
		return sarray;
	}

	/** This function returns an array of field types of the Db result set. 
	*/
	public int[] getFieldType() {
		int[] iarray = new int[this.colData.length-1];
			for (int i=0; i<this.colData.length-1; i++)
			iarray[i]= this.colData[i].getOriginalDataType();
		return iarray;
	}

	/** This function returns the values contained in each column as an array.
	*/
	public Object[][] getData() {
		// The row count comes from the first column's size, so at least one column must exist. The
		// result is rows by fields, without the count column.
		Object[][] data = 
			new Object[this.colData[0].getSize()][this.colData.length-1];
		for (int i=0; i<data.length; i++)
			for (int j=0; j<data[i].length; j++)
		data[i][j] = this.colData[j].getVec().elementAt(i);
		return data;
	}



/**
	Moves to the next record in the resultset.
*/
	public final boolean next() throws Exception {
		// Moves the cursor of rs, which is shared with getObject below.
		return rs.next();
	}

/**
	Closes this resultset.
*/
	public final void close() throws Exception{
		rs.close();
	}

/**
	Returns the RSMetaData object associated with this result set.
*/
	public final IRSMetaData getMetaData() throws Exception {
		return rs.getMetaData();
	}

/**
	Gets the object at the specified column of the current row.
  @param col the column index in the current row.
*/
	public final Object getObject(int col) throws Exception {
		return rs.getObject(col);
	}

}
