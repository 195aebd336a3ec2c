/*
 * Returns query results as a ColData array, either by sending a serialized request to a server and
 * parsing its reply, or by running the query over a local JDBC connection. The local path goes
 * through getResultSetFromLocal, which executes the statement and skips update counts, and then
 * processResultSet, which applies transposition, an equality filter and preprocessing in that
 * order.
 */
package sellerio.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.queryproc.IQueryProc;
import sellerio.queryproc.IQueryProcFactory;
import sellerio.queryproc.filter.EqFilter;
import sellerio.queryproc.filter.FilterResultSet;
import sellerio.queryproc.filter.RunSimpleFilter;
import sellerio.util.IResultSet;
import sellerio.util.QueryResultSet;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

/* 
  Read the data from server or locally
 */

public class DBAccess {
	public static ColData[] RetrieveResult(Vector qinfo, DBInfoBasic dbinfo, 
					boolean createPK,
					boolean doTransposition, 
					boolean[] transposeColumns,
					FilterInfo f_info,
					PreprocInfo p_info)
		throws Exception {
		// Defaults startRow to 0 and totalRow to -1.
		return RetrieveResult(qinfo,dbinfo,createPK,doTransposition,transposeColumns,
				f_info,p_info,0,-1);
	}

	public static ColData[] RetrieveResult(Vector qinfo, DBInfoBasic dbinfo, 
					boolean createPK,
					boolean doTransposition, 
					boolean[] transposeColumns,
					FilterInfo f_info,
					PreprocInfo p_info,
					int startRow,
					int totalRow) 
		throws Exception {
		if (ServerMessage.useServer) {
			new ServerMessage();
			ByteArrayOutputStream output = new ByteArrayOutputStream(50);
			DataOutputStream stream = new DataOutputStream(output);
			short command = ServerMessage.SQLSLAVE;
			boolean hasMoreCommand = false;

			// Filter or preprocessing info switches the command to FILTER_PPSQLSLAVE, and only
			// then are their presence flags and bodies appended after the row range.
			if (f_info != null || p_info != null) {
				hasMoreCommand = true;
				command = ServerMessage.FILTER_PPSQLSLAVE;
			}
			// The request layout is command, dbinfo, parameter flag and parameters, createPK,
			// transposition flag, transpose columns, startRow, totalRow, then the optional filter
			// and preprocessing sections.
			stream.writeShort(command);
			dbinfo.write(stream);

	        boolean hasInputParam = QueryFileInfo.hasParameter(qinfo);
			stream.writeBoolean(hasInputParam);
			if (hasInputParam) 
				findInParam(qinfo).write(stream);

			stream.writeBoolean(createPK);
			stream.writeBoolean(doTransposition);
			IOUtil.writeBooleans(stream,transposeColumns);
			stream.writeInt(startRow);
			stream.writeInt(totalRow);

			if (hasMoreCommand)	{
				stream.writeBoolean(f_info != null);
				if (f_info != null) f_info.writeAsStream(stream);
				stream.writeBoolean(p_info != null);
				if (p_info != null) p_info.writeAsStream(stream);
			}

			IConnection con = null;
			byte[] b;
			try {
				con = ServerMessage.createConnection();
				b = output.toByteArray();
				con.setContentLength(b.length); 
				con.getOutputStream().write(b); // b contains your data
				con.getOutputStream().flush(); 
				output = null;
			} catch (Exception ex) {
				if (con != null ) con.close();
				throw new java.io.IOException("Failed to contact EspressManager at "
					+ServerMessage.getServerInfo()+" " +ex.getMessage());
			}
			try {
				DataInputStream result = new DataInputStream(con.getInputStream());
				// The reply starts with a status int; nonzero means an error whose text is the
				// mapped status string plus a message read from the stream. Otherwise a length int
				// precedes the payload, which is read fully and parsed into ColData after the
				// connection is closed.
				int status = result.readInt();
				if (status != 0) {
					throw new SQLException(
						IOUtil2.getErrorString(status)+"\n"+
						IOUtil.readString(result,true));
				}
				int len = result.readInt();
				b = new byte[len];
				result.readFully(b,0,b.length);
				result.close();
				con.close();
			} catch (Exception ex) {
				try {con.close(); } catch (Exception ww) {}
				throw ex;
			} catch (Error e) {
				try {con.close(); } catch (Exception ww) {}
				throw new SQLException(e.toString());
			}
			return DataFileInput.getColDataFromStream(
				new DataInputStream(new ByteArrayInputStream(b)));
		}
		else {
			// The result set is fully converted to ColData before the finally block, and the
			// connection is closed only when dbinfo has closing enabled.
			Connection aConnection = dbinfo.openConnection();
			try {
			IResultSet rs = 
				getResultSetFromLocal(qinfo,aConnection,dbinfo.getQuery(),doTransposition,
							transposeColumns,f_info,p_info);
			ColData[] result = ColData.getColData(rs);

			return result;
			} finally {
				if (dbinfo.isCloseConnectionEnabled()) aConnection.close();
			}
		}
	}
	
	
	public static synchronized Connection openConnection(String URLString,
			String UserID, //login id
			String Password, //login password
			String driverName	)
			throws Exception {
		Class.forName(driverName);

		Connection aConnection = DriverManager.getConnection(URLString, UserID, Password);
		return aConnection; //always return the connection ..
	}
		
	/**
	 * Synchronized on the class. Callable and prepared queries with parameters are rewritten and
	 * bound; execute is used instead of executeQuery so that leading update counts can be skipped.
	 * If preparing or executing throws, the statement is closed before rethrowing. On success the
	 * statement is left open and handed to QueryResultSet.
	 */
	public static synchronized IResultSet getResultSetFromLocal( 
				Vector qinfo,Connection conn,String query, 
				boolean doTransposition,boolean[] transposeColumns,
				FilterInfo f_info,
				PreprocInfo p_info
				)
			throws Exception {

		String query2 = query.trim();
        Statement stmt = null;
		boolean hasResult;
		
        boolean hasInputParam = QueryFileInfo.hasParameter(qinfo);

        try {
        if (QueryParser.isCallableStmt(query2)) {
        	if (hasInputParam) 
        		query2 = findInParam(qinfo).convertToJDBCquery(query2);
        	CallableStatement cstmt = conn.prepareCall(query2);
        	stmt = cstmt;
        	if (hasInputParam) findInParam(qinfo).setStmtValue(cstmt);		
        	hasResult = cstmt.execute();
        	stmt = cstmt;       		
        } else if (QueryParser.isPreparedStmt(query2)) {
        	if (hasInputParam) 
        		query2 = findInParam(qinfo).convertToJDBCquery(query2);
        	PreparedStatement pstmt = conn.prepareStatement(query2);
        	stmt = pstmt;
           	if (hasInputParam) findInParam(qinfo).setStmtValue(pstmt);       		
        	hasResult = pstmt.execute();
        	stmt = pstmt;
        } else {
        	stmt = conn.createStatement();
        	hasResult = stmt.execute(query2); 	
        }
        } catch (Exception e) {
        	if (stmt != null) stmt.close();
        	throw e;
        }
        // execute and getMoreResults return false for an update count; an update count of -1 means
        // no results remain, so the statement is closed and a SQLException thrown.
        while (true) {  //skip update counts until a result set is found
			if (hasResult) break;
			else {            	
				if (stmt.getUpdateCount() == -1) {
					stmt.close();
					throw new SQLException("No result set return !"); 
				}
				hasResult = stmt.getMoreResults();
			}
		}
        String dbInfo = "";  //database product version, if available
        // Failure to read the product version leaves dbInfo as an empty string.
        try {
        	dbInfo = conn.getMetaData().getDatabaseProductVersion();
        } catch (Exception e) {
        }
        QueryResultSet qrs = new QueryResultSet(stmt,dbInfo);

		return processResultSet(qrs,true,doTransposition,transposeColumns,
			f_info,p_info);
	} 

	/**
	 * The order matters: filter column indexes and preprocessing both see the transposed columns
	 * when transposition is on.
	 */
	public static  IResultSet processResultSet(
		IResultSet qrs, boolean isJDBC,boolean doTransposition,
		boolean[] transposeColumns,FilterInfo f_info,PreprocInfo p_info) 
		throws Exception {
//add transposition
 		if (doTransposition) {
			qrs = TransposeRS.doTranspose(qrs,transposeColumns);
		}

		//simple filter for '=' conditions only
		if (f_info != null) {
			RunSimpleFilter r = new RunSimpleFilter();
			int[] compareOp = f_info.getCompareOp();
			int[] c_index = f_info.getColIndex();
			Object[] value = f_info.getValue();
			for (int i=0;i<f_info.getSize();i++) {
				// Only conditions with compare op 0 become EqFilter terms; others are skipped, and
				// all terms are combined with AND.
				if (compareOp[i] == 0) 
					r.andCondition(new EqFilter(c_index[i],value[i]));
			}
			qrs = r.run(qrs);
		}

		if (p_info != null) {
			// The factory class is loaded by name at run time, so it is needed on the classpath
			// only when p_info is given.
			IQueryProcFactory factory = 
				(IQueryProcFactory)Class.forName("sellerio.queryproc.ChartDelegate").newInstance();
			IQueryProc q = factory.createQueryProc(
				p_info.getSelectionColType(),
				isJDBC);
			//hand the query processor to the filtered result set
			if (isJDBC && f_info != null) {
 				((FilterResultSet)qrs).setIQueryProc(q);
			}

			// Before this, a filtered JDBC result is cast to FilterResultSet and given q. The
			// processor then reads qrs, takes p_info and runs, and its output rows replace qrs.
			q.setInputResultSet(qrs);
			q.setInputInfo(p_info);	
			q.run();
			qrs = q.getOutputRows();
		}
		return qrs;
	}

	private static QueryInParamSet findInParam(Vector v) {
		for (int i=0;i<v.size();i++) {
			Object t = v.elementAt(i);
			if (t instanceof QueryInParamSet) return (QueryInParamSet) t;
		}
		return null;
	}
}
