/*
 * Wraps a JDBC ResultSet as an IResultSet that is also its own IRSMetaData. initMetaData reads the
 * column labels, table names, SQL types and scales once into parallel arrays and adjusts some
 * types, and the metadata getters answer from those arrays. getObject converts each column with
 * DataType.getDefaultObject and caches the result until next() moves to another row.
 */
package sellerio.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import sellerio.common.util.internal.DataType;

public class QueryResultSet implements IResultSet,IRSMetaData
{
	Statement stmt;
	ResultSet qrs;
	/**
	 * One slot per column for the current row; a null slot means that column has not been read
	 * since the last next().
	 */
	Object objectBuffer[];
    ResultSetMetaData md;
	int nColumn;
	String columnName[],tableName[];
	int columnType[],columnScale[];
	/**
	 * Set when initMetaData fails; the metadata getters then throw SQLException carrying
	 * errorMessage instead of reading the arrays.
	 */
	boolean error;
	String errorMessage;
	public QueryResultSet(ResultSet rs) throws SQLException
	{
		// No statement is kept here, so close() closes only the result set.
		initMetaData(rs,"");
	}
	public QueryResultSet(Statement stmt) throws SQLException
	{
		this.stmt=stmt;
		initMetaData(stmt.getResultSet(),"");
	}
	public QueryResultSet(Statement stmt,String productName) throws SQLException
	{
		this.stmt=stmt;
		initMetaData(stmt.getResultSet(),productName);
	}
	public boolean next() throws SQLException 
	{
		try{
              // Clearing the cache before moving makes getObject read the new row from the driver
              // rather than return the previous row's values.
              for(int i=0;i<nColumn;i++)
		        objectBuffer[i]=null;
		   }catch(Exception ee){
		           throw new SQLException(errorMessage);
		   }

		return qrs.next();
	}
	public void close() throws SQLException 
	{
		try
		{
	    	try{
	    		qrs.close();
	    	}finally{
	        	if(stmt!=null)
	        		stmt.close();
	    	}
	    }catch(Exception ee){
	    	if(ee instanceof SQLException)
	    		throw (SQLException)ee;
			throw new SQLException(errorMessage);
		}
	}
	public Object getObject(int i) throws SQLException 
	{
		try{
	  	   // Column indexes are 1-based as in JDBC while the arrays are 0-based, hence i-1;
	  	   // repeated reads of one column in a row return the same cached object.
	  	   if(objectBuffer[i-1]==null){
	  	   	   // Conversion uses the adjusted type from initMetaData, not the driver's raw type,
	  	   	   // so an unsigned INTEGER column is read as BIGINT.
	  	   	   Object o=DataType.getDefaultObject(qrs,i,columnType[i-1],columnScale[i-1]);
	  	   	    objectBuffer[i-1]=o;
	  	   	    return o;
	  	   }else
	  		  return objectBuffer[i-1];
		}catch(Exception ee){
			if(ee instanceof SQLException)
        		throw (SQLException)ee;
            throw new SQLException(errorMessage);
         }
	}
	public IRSMetaData getMetaData() throws SQLException 
	{
		return this;
	}
	public int getColumnCount() throws SQLException 
	{
		if(error) throw new SQLException(errorMessage);
		return nColumn;
	}
	public String getColumnName(int i) throws SQLException 
	{
		if(error) throw new SQLException(errorMessage);
		return columnName[i-1];
	}
	public String getTableName(int i) throws SQLException 
	{
		if(error) throw new SQLException(errorMessage);
		return tableName[i-1];
	}
	public int getColumnType(int i) throws SQLException 
	{
		if(error) throw new SQLException(errorMessage);
		return columnType[i-1];
	}
	private void initMetaData(ResultSet rs,String database)
	{
		this.qrs=rs;

		try
		{
			md=qrs.getMetaData();
       		nColumn = md.getColumnCount();
       		objectBuffer=new Object[nColumn];
		    columnName = new String[nColumn];
       		tableName = new String[nColumn];
		    columnType = new int[nColumn];
			columnScale=new int[nColumn];
			for(int i=1;i<=nColumn;i++)
			{
	    		columnName[i-1] = md.getColumnLabel(i);
				try
				{
					// A failure here is ignored and leaves a null entry, so one unreadable table
					// name does not mark the whole metadata as failed.
					tableName[i-1] = md.getTableName(i);
				}catch(Exception ee){
				}
				int stype = md.getColumnType(i);
				columnType[i-1] = stype;
				// drivers reporting LOBs as OTHER get the proper LOB type
				if(stype==Types.OTHER && md.getColumnTypeName(i).equals("CLOB"))
					columnType[i-1] = Types.CLOB;
				else if(stype==Types.OTHER && md.getColumnTypeName(i).equals("BLOB"))
					columnType[i-1] = Types.BLOB;

				// Matches any product name starting with oracle9i in any case, such as Oracle9i
				// Enterprise, and reports its DATE columns as TIMESTAMP.
				if(database.toLowerCase().startsWith("oracle9i") && stype==Types.DATE)
					columnType[i-1] = Types.TIMESTAMP;
				// unsigned integers are widened to the next larger type
				if(!md.isSigned(i))
				{
					// The tests use stype, the driver's original type, so a column is widened by
					// one step only: an unsigned TINYINT becomes SMALLINT, which holds values up
					// to 255.
					if(stype==Types.TINYINT)
						columnType[i-1] = Types.SMALLINT;
					else if(stype == Types.SMALLINT)
						columnType[i-1] = Types.INTEGER;
					else if(stype==Types.INTEGER)
						columnType[i-1] = Types.BIGINT;	
				}
				if(stype==Types.DECIMAL || stype==Types.NUMERIC)
				{
					// Scale is read only for exact numeric types; every other column keeps the
					// array default of 0.
					columnScale[i-1]=md.getScale(i);
				}
			}
			
		}catch(Exception ee){
		  	// Any failure, including one from getMetaData itself, lands here; arrays not yet
		  	// allocated stay null and nColumn may stay 0.
		  	error=true;
		  	errorMessage=ee.toString();
		}
	}
}
