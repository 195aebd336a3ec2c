/*
 * Describes a table column that a query can use: table name, column name, java.sql.Types code and
 * a flag marking the default column. Instances travel over streams through write and read, which
 * must keep the same field order. makeArray either asks the server or, locally, parses the stored
 * query for its table names and default column names, opens a JDBC connection and collects the
 * columns of each table via getMetaDataForTable. That helper first runs a SELECT against the table
 * and reads result-set metadata, falling back to the database catalog's column listing when the
 * probe fails.
 */
package sellerio.common.paramquery;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import sellerio.common.client.ReadDBparamMeta;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.IDatabaseInfo;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.IOUtil;

public class AvailColumn {
	
	String tableName;
	String columnName;
	int sqlType;
	boolean defaultColumn;
	
	/**
	 * @param tableName2 the name of table
	 * @param columnName2 the name of the column
	 * @param type int value of <code>java.sql.Types</code>
	 */
	AvailColumn(String tableName2, String columnName2, int type, boolean defaultColumn) {
		
		this.tableName = tableName2;
		this.columnName = columnName2;
		this.sqlType = type;
		this.defaultColumn = defaultColumn;
	}
	
	/**
	 * Field order must match read: encoded table name, encoded column name, int type, then boolean
	 * flag.
	 */
	public void write(DataOutputStream out) throws IOException {
		
		IOUtil.writeString(out, Coder.encode(tableName));
		IOUtil.writeString(out, Coder.encode(columnName));
		out.writeInt(sqlType);
		out.writeBoolean(defaultColumn);
	}

	public static AvailColumn read(DataInputStream in) throws IOException {
		
		// Strings are Coder-decoded after reading, undoing the encode applied in write.
		String tableName = Coder.decode(IOUtil.readString(in, true));
		String columnName = Coder.decode(IOUtil.readString(in, true));
		int type = in.readInt();
		boolean defaultColumn = in.readBoolean();
		return new AvailColumn(tableName, columnName, type, defaultColumn);
	}
	
	public static Vector makeArray(IDatabaseInfo dbServer, String queryFileName) throws Exception {
		
		// ServerMessage.useServer chooses remote metadata lookup; otherwise the database is
		// queried directly.
		if (ServerMessage.useServer) {
			
			return ReadDBparamMeta.getMeta(dbServer, queryFileName);
		}
		else {
			
			return makeFromLocal(dbServer, queryFileName);
		}
	}
	
	/**
	 * Synchronized on the class, so only one local metadata scan runs at a time.
	 */
	public synchronized static Vector makeFromLocal(IDatabaseInfo dbServer, String queryFileName) throws Exception {
		
		String query = dbServer.getQuery();
		
		String[] arrTableName = QueryParser.getAllTableNames(query, false); //$NON-NLS-1$
		// No table names in the query yields an empty Vector without opening a connection.
		if (arrTableName == null) return new Vector();
		
		Vector vDefaultColumnName = QueryParser.getColumnName(query, queryFileName);
		
		Vector ret = new Vector();
		// Connecting database
		Class.forName(dbServer.getDriverName());
		Connection con = DriverManager.getConnection(dbServer.getURLString(),
														dbServer.getUserID(),
														dbServer.getPassword());
				
		// Only one column in the whole result gets the default flag: the first, in table then
		// column order, whose name matches any default name ignoring case. For example, tables
		// A(id, name) and B(id) with default name ID flag only A.id; B.id is added unflagged.
		boolean defaultFinded = false;
		int defaultColumnCount = vDefaultColumnName.size();
		
		for (int i = 0; i < arrTableName.length; i++) {
			
			Object[][] arr = null;
			
			// A table whose metadata cannot be read is skipped rather than ending the scan.
			try {arr = getMetaDataForTable(arrTableName[i], con);} catch (Exception e) { }
			
			if (arr != null) {

				int len = arr.length;			
				// A table reporting zero columns contributes nothing.
				if (len == 0) continue;
				
				for (int j = 0; j < len; j++) {
					
					int sqlType = ((Integer) arr[j][1]).intValue();
					String columnName = (String) arr[j][0];
					
					if (defaultFinded == false) {
						
						for (int k = 0; k < defaultColumnCount; k++) {
							
							// The first table that has a column indicated by table statement.
							// When writing a query, this is well ordered. User must write table statement
							// in query and must index specified column in the first loaded table properly.
							if (columnName.equalsIgnoreCase((String) vDefaultColumnName.elementAt(k))) {
								
								ret.addElement(new AvailColumn(arrTableName[i], columnName, sqlType, true)); 
								defaultFinded = true;
								break;
							}
						}
						if (defaultFinded == false) ret.addElement(new AvailColumn(arrTableName[i], columnName, sqlType, false));
					}
					else {
						
						ret.addElement(new AvailColumn(arrTableName[i], columnName, sqlType, false));
					}
				}
			}
		}
		con.close();
		return ret;
	}
	
	/**
	 * Joins table and column with a dot, e.g. orders and id give orders.id.
	 */
	public String getCompleteName() {
		
		return tableName + "." + columnName; //$NON-NLS-1$
	}
	
	public String getTableName() {
		
		return this.tableName;
	}
	
	public String getColumnName() {
		
		return this.columnName;
	}
	
	public int getSqlType() {
		
		return this.sqlType;
	}
	
	public String toString() {
		
		return "tableName:" + tableName + ", columnName:" + columnName + ", sqlType:" + sqlType; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	public boolean isDefaultColumn() {
		
		return this.defaultColumn;
	}
	
	public void setDefaultColumn(boolean defaultColumn) {
		
		this.defaultColumn = defaultColumn;
	}
	
	/**
	 * Returns rows of {column name, Integer SQL type}, or null when neither the probe query nor
	 * the catalog lookup yields columns.
	 */
	private static Object[][] getMetaDataForTable(String table, Connection conn) throws Exception {
		
		Object[][] ret = null;
		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		
		try {
			String sql = "SELECT * FROM " + table; //$NON-NLS-1$
			
			try {
				String productName = conn.getMetaData().getDatabaseProductName().toLowerCase();
				
				// fetch at most one row on MySQL
				if(productName.indexOf("mysql") >= 0) { //$NON-NLS-1$
					// LIMIT 0, 1 keeps the probe to at most one row; if the product name cannot be
					// read the plain SELECT is used.
					sql = "SELECT * FROM " + table + " LIMIT 0, 1"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			catch(Exception ee) {
				// ignore this
			}
			
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			// Result-set metadata columns are numbered from 1, so column i lands in cols[i - 1].
			Object[][] cols = new Object[columnCount][];
			for (int i = 1; i <= columnCount; i++) {
				Object[] obj = new Object[2];
				obj[1] = new Integer(rsmd.getColumnType(i)); 
				obj[0] = rsmd.getColumnName(i);
				cols[i - 1] = obj;

			}
			
			rs.close();
			stmt.close();
			ret = cols;
		} catch (SQLException e) {
			try {
				if (rs != null) rs.close();
			} catch (Exception ee) {}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ee) {}
		} catch (OutOfMemoryError e) {
			try {
				if (rs != null) rs.close();
			} catch (Exception ee) {}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ee) {}
		}
		catch (Exception e) {
			try {
				if (rs != null) rs.close();
			} catch (Exception ee) {}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ee) {}
			
			throw e;
			
		}
		catch (Error e) {
			try {
				if (rs != null) rs.close();
			} catch (Exception ee) {}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ee) {}
			
			throw e;
		}
		finally {
			
			try {
				if (rs != null) rs.close();
			} catch (Exception ee) {}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ee) {}
			
		}
		
		// fall back to the database metadata
		if(ret == null) {
			try {
				// In the standard getColumns result, column 4 is COLUMN_NAME and column 5 is
				// DATA_TYPE, giving the same {name, type} layout as the probe.
				rs = conn.getMetaData().getColumns(null, null, table, null);
				Vector columns = new Vector();
				while(rs.next()) {
					Object[] obj = new Object[2];
					obj[0] = rs.getString(4);
					obj[1] = new Integer(rs.getInt(5)); 
					columns.addElement(obj);
				}
				// An empty listing becomes null, which makeFromLocal treats like an unreadable
				// table.
				if(columns.size() == 0) {
					ret = null;
				}
				else {
					ret = new Object[columns.size()][];
					for(int i = 0; i < columns.size(); i++) {
						Object[] obj = (Object[]) columns.elementAt(i);
						ret[i] = obj;
					}
				}
				rs.close();
			}catch (SQLException e) {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ee) 										{
				}
				// SQLException and out-of-memory here give null; any other exception propagates to
				// the caller.
				ret = null;
			} catch (OutOfMemoryError e) {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ee) {
				}
				ret = null;
			}
			catch (Exception e) {
				try {
					if (rs != null) rs.close();
				} catch (Exception ee) {}
				
				throw e;
			}
			finally {
				
				try {
					if (rs != null) rs.close();
				} catch (Exception ee) {}
				
			}
		}
		
		return ret;
	}
}
