/*
 * Describes one output column as a name plus an SQL type code, and builds Vectors of these
 * descriptions from several sources: in-memory column data, XML field definitions, local data
 * files, a JDBC query, or a server request when ServerMessage.useServer is set. Each source can
 * optionally be transposed, in which case the marked columns collapse into a trailing ColumnLabel
 * and Value pair. The local file and database paths open a result set, copy the name and type of
 * each column, close it, then apply transposeVector.
 */
package sellerio.chart;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import sellerio.chart.message.ReadDBqueryMeta;
import sellerio.chart.message.ReadDataFileMeta;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.StreamResultSet;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

public class ColMetaData {
	String	columnName;
	int		sqlType;

	public ColMetaData(String	name,int type) {
		columnName = name; sqlType = type;
	}
	public String getColumnName() { return columnName; }
	public int getSqlType() { return sqlType; }

	/**
	 * Writes the Coder-encoded name followed by the type; read must consume the same two fields in
	 * the same order.
	 */
	public void write(DataOutputStream stream)
		throws IOException {
		IOUtil.writeString(stream,Coder.encode(columnName));
		stream.writeInt(sqlType);
	}

	
	/**
	 * algo is passed straight to Coder.decode; the name is read first, then the type int,
	 * mirroring write.
	 */
	public static ColMetaData read(DataInputStream mystream, int algo)
		throws IOException {
		String name = IOUtil.readString(mystream,true);
		name = Coder.decode(name,algo);
		int type = mystream.readInt();
		return new ColMetaData(name, type);
	}

	/**
	 * The last entry of cols is treated as a primary key and skipped, so 4 columns yield 3
	 * entries; an empty array gives size -1 and an empty Vector.
	 */
	public static Vector getVector(ColData[] cols) {
		Vector output = new Vector();
		int size = cols.length-1;  //ignore the primary key col.
		for (int i=0;i<size;i++) {
			output.addElement(new ColMetaData(cols[i].getName(),cols[i].getOriginalDataType()));
		}
		return output;
	}
	
	/**
	 * Without transposition the last field is dropped as the primary key. With transposition the
	 * fields are walked over the length of transposeColumns instead: unmarked fields keep their
	 * alias and type in order, marked ones add their alias to defaultValueArray and their type to
	 * the Value slot, and ColumnLabel and Value are appended. For transposeColumns
	 * {false,true,true} the output has 3 - 2 + 2 = 3 columns: f[0], ColumnLabel, Value.
	 */
	public static Vector getVector(XMLFieldInfo[] f,boolean doTransposition, boolean[] transposeColumns) {
		//ignore the primary key column 
		Vector result = new Vector();
		
		if (doTransposition) {
			//examine the original type ..
			int[] transposedTypes = new int[TransposeRS.countTransposeColumn(transposeColumns)];
			int numOfOutputCol = transposeColumns.length-transposedTypes.length +2;//+2 for ColumnLabel and Value 
			String[] outputNames = new String[numOfOutputCol];
			int[] outputTypes = new int[numOfOutputCol];
			Object[] defaultValueArray = new Object[transposedTypes.length];  

			int defaultColumnCounter = 0;
			int transposeCounter = 0; 
			for (int i=0;i<transposeColumns.length;i++) {
				if (!transposeColumns[i]) {
					outputNames[transposeCounter] = f[i].getAlias();
					outputTypes[transposeCounter++] = getDataType(f[i]); 
				} else {
					// Each marked field overwrites the Value type, so before bestMap runs it holds
					// the last marked field's type.
					outputTypes[outputNames.length-1] = getDataType(f[i]);
					defaultValueArray[defaultColumnCounter++] = f[i].getAlias();
				}
			}
			outputNames[outputNames.length-2]="ColumnLabel";
			outputNames[outputNames.length-1]="Value";
			outputTypes[outputNames.length-2]= java.sql.Types.VARCHAR;
			// bestMap runs on the transposed aliases and outputTypes before outputTypes is copied
			// into the result.
			TransposeRS.bestMap(defaultValueArray,outputTypes);
			
			for (int i=0;i<outputNames.length;i++) 
				result.addElement(new ColMetaData(outputNames[i],outputTypes[i]));
				
		} else {
			int size = f.length-1;  //ignore the primary key column 
			for (int i=0;i<size;i++) {
				int type = getDataType(f[i]);
				result.addElement(new ColMetaData(f[i].getAlias(),type));
			}
		}
		return result;
	}
	/**
	 * An XML type of 1 takes the element data type, 2 takes the attribute data type, and any other
	 * value leaves -1.
	 */
	private static int getDataType(XMLFieldInfo info) {
		int type = -1;
		if (info.getXMLType() == 1)
			type = DataType.findType(info.getElementDataType()); 
		else if (info.getXMLType() == 2)
			type = DataType.findType(info.getAttributeDataType());
		return type;
	}

	public static Vector getEJBVector(
		String type,
		boolean doTransposition,
		boolean[] colMask) {
		return EJBAccess.getColMetaData(type,doTransposition,colMask);
	}

	public static Vector getVector(
		String fileName,
		boolean doTransposition,
		boolean[] transposeColumns)
		throws Exception {
		return getVector(fileName,doTransposition,transposeColumns,DataFileInput.TEXTFILE);
	}
	public static Vector getVector(
		String fileName,
		boolean doTransposition,
		boolean[] transposeColumns,
		int protocol)
		throws Exception {
		return getVector(fileName,doTransposition,transposeColumns,protocol,null);
	}
	/**
	 * The reader depends on the file name and protocol: XML when IOUtil.isXMLFormat accepts the
	 * name or protocol is XMLFILE, which is checked first and so wins over CLASSFILE; the
	 * class-based result set for CLASSFILE; otherwise a StreamResultSet over the file's input
	 * stream.
	 */
	private static Vector makeFromLocalDataFile(
		String fileName,
		boolean doTransposition,
		boolean[] transposeColumns,
		int protocol)
		throws Exception {
		IResultSet rs=null;
		if (IOUtil.isXMLFormat(fileName) || protocol == DataFileInput.XMLFILE) //for raw xml data	
			rs = new ReadDataFile().createXMLResultSet(fileName);
		else if (protocol == DataFileInput.CLASSFILE) 
			rs = new ReadDataFile().getClassResultSet(fileName);
		else {
			DataInputStream myinput = new ReadDataFile().getInputStream(fileName);
			rs = new StreamResultSet(myinput);
		}

		IRSMetaData rsm = rs.getMetaData();
		Vector v = new Vector();
		int totalCols = rsm.getColumnCount();
		// Result set metadata columns are 1-based, so the loop runs from 1 to totalCols inclusive.
		for (int i = 1; i <= totalCols; i++) {
			v.addElement(new ColMetaData(rsm.getColumnName(i),rsm.getColumnType(i)));
		}

		rs.close();
		if (doTransposition) return transposeVector(v,transposeColumns);
		else return v;
	}
	public static Vector getVector(
		Vector qinfo,
		DBInfoBasic dbinfo,
		boolean doTransposition,
		boolean[] transposeColumns)
		throws Exception {
		if (ServerMessage.useServer)
			return ReadDBqueryMeta.getMeta(qinfo,dbinfo,doTransposition,transposeColumns);
		else 
			return makeFromLocalDB(qinfo,dbinfo,doTransposition,transposeColumns);
	}
	/**
	 * Opens its own connection after loading the driver class named by dbinfo. Callable and
	 * prepared queries with parameters are first rewritten by the QueryInParamSet and then have
	 * its values bound; other queries run as a plain Statement. The result set, statement and
	 * connection are closed in finally, in that order, before the gathered columns are transposed.
	 */
	public static Vector makeFromLocalDB(
		Vector qinfo,
		DBInfoBasic dbinfo,
		boolean doTransposition,
		boolean[] transposeColumns)
		throws Exception {
		Vector v = new Vector();
		Class.forName(dbinfo.getDriverName());

		Connection aConnection =
			DriverManager.getConnection(
				dbinfo.getURLString(),
				dbinfo.getUserID(),
				dbinfo.getPassword());

		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		try {
			String query = dbinfo.getQuery();
			boolean hasParam = QueryFileInfo.hasParameter(qinfo);
			if (QueryParser.isCallableStmt(query)) {
				if (hasParam) 
					query = findInParam(qinfo).convertToJDBCquery(query);		

				CallableStatement cstmt = aConnection.prepareCall(query);
				stmt = cstmt;
				if (hasParam) findInParam(qinfo).setStmtValue(cstmt);
				rs = cstmt.executeQuery();
				
			} else if (QueryParser.isPreparedStmt(query)) {
				if (hasParam) 
					query = findInParam(qinfo).convertToJDBCquery(query);		

				PreparedStatement pstmt = aConnection.prepareStatement(query);
				stmt = pstmt;
				if (hasParam) findInParam(qinfo).setStmtValue(pstmt);
				rs = pstmt.executeQuery();
				
			} else {
				stmt = aConnection.createStatement();
				rs = stmt.executeQuery(query);
			}
			rsmd = rs.getMetaData();

			int totalCols = rsmd.getColumnCount();
			for (int i = 1; i <= totalCols; i++) {
				int type = rsmd.getColumnType(i);
				String columnName = rsmd.getColumnName(i);
				v.addElement(new ColMetaData(columnName, type));
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
			aConnection.close();
		}
		if (doTransposition) return transposeVector(v,transposeColumns);
		else return v;
	}
	/**
	 * Returns the first QueryInParamSet in v, or null when there is none; callers only use it
	 * after QueryFileInfo.hasParameter reports parameters.
	 */
	private static QueryInParamSet findInParam(Vector v) {
		for (int i=0;i<v.size();i++) {
			Object t = v.elementAt(i);
			if (t instanceof QueryInParamSet) return (QueryInParamSet) t;
		}
		return null;
	}

	/**
	 * Copies unmarked columns in order, requires every marked column to share one SQL type, and
	 * appends ColumnLabel as VARCHAR and Value with that shared type. For types {VARCHAR, INTEGER,
	 * INTEGER} and marks {false,true,true} the result is the first column, ColumnLabel, and an
	 * INTEGER Value; marked INTEGER and DOUBLE columns throw IllegalArgumentException. marray
	 * needs at least vin.size() entries; when nothing is marked, Value keeps the starting -5.
	 */
	static Vector transposeVector(Vector vin, boolean[] marray) 
	throws IllegalArgumentException {
		
		//use the default transpose columns if none are given
		if (marray ==null) marray = TransposeRS.getDefaultTransposeColumn(vin.size());
		Vector result = new Vector();
		int lastType = -5;
		boolean typeFound = false;
		
		for (int i=0;i<vin.size();i++) {
			if (!marray[i]) result.addElement(vin.elementAt(i));
			else {
				//all transposed columns must have the same datatype
				if (!typeFound) {
					lastType = ((ColMetaData)vin.elementAt(i)).getSqlType();
					typeFound = true;
				} else if (((ColMetaData)vin.elementAt(i)).getSqlType() != lastType)
					throw new IllegalArgumentException("Cannot transpose data");
			}
		}
		result.addElement(new ColMetaData("ColumnLabel",java.sql.Types.VARCHAR));
		result.addElement(new ColMetaData("Value",lastType));
		return result;
	}
	
	public static Vector getVector(
			String fileName,
			boolean doTransposition,
			boolean[] transposeColumns,
			int protocol,
			QueryInParamSet inParamSet)
			throws Exception {
		if (ServerMessage.useServer)
			return ReadDataFileMeta.getMeta(fileName,doTransposition,transposeColumns,protocol,inParamSet);
		else
			return makeFromLocalDataFile(fileName,doTransposition,transposeColumns,protocol,inParamSet);
	}

	/**
	 * When inParamSet is given, the class result set is built with those parameters regardless of
	 * protocol; otherwise the 4-argument overload picks the reader from the protocol.
	 */
	public static Vector makeFromLocalDataFile(
		String fileName,
		boolean doTransposition,
		boolean[] transposeColumns,
		int protocol,
		QueryInParamSet inParamSet)
		throws Exception {
		if (inParamSet != null) {
			IResultSet rs= DataFileInput.getClassResultSet(fileName, inParamSet);
			IRSMetaData rsm = rs.getMetaData();
			Vector v = new Vector();
			int totalCols = rsm.getColumnCount();
			for (int i = 1; i <= totalCols; i++) {
				v.addElement(
					new ColMetaData(
						rsm.getColumnName(i),
						rsm.getColumnType(i)));
			}
			rs.close();
			if (doTransposition)return transposeVector(v,transposeColumns);
			else return v;
		}
		return makeFromLocalDataFile(fileName, doTransposition, transposeColumns, protocol);
	}
}
