/*
 * Describes a database query source for charts: connection settings and a query string, or an open
 * Connection and a query. Each constructor, getter and setter hands straight to DBInfoBasic, which
 * holds the state. The getColData methods pass this object to DBAccess.RetrieveResult to turn the
 * query result into ColData columns, and fetchData wraps those columns in a DbData. A static
 * helper loads a JDBC driver by class name and opens a connection through DriverManager.
 */
package sellerio.ChartAPI;

import java.applet.Applet;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.PreprocInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.IDatabaseInfo;

/**
 * Wrap a database query connection and describing information.
 * <P>Example:
 * <pre><code>
 * DBInfo dbinfo = new DBInfo(jdbcUrl,driverName,userid,password,
 *        "Select region, qtr, Sales, Expense from SalesPerRegion");
 * </code></pre>
 */

public class DBInfo extends DBInfoBasic implements IDatabaseInfo
{
   public DBInfo(String urlString,
                 String driverName,
                 String userID,
                 String password,
                 String query,
                 Applet applet)
   {
      super(urlString, driverName, userID, password, query ,applet);
   }

   public DBInfo(String urlString,
                 String driverName,
                 String userID,
                 String password,
                 String query)
   {
      super(urlString, driverName, userID, password, query);
   }

   /**
    * Builds a DBInfo from any sellerio.common.util.IDatabaseInfo; the static getColData below uses
    * this to adapt implementations that are not DBInfoBasic.
    */
   public DBInfo(sellerio.common.util.IDatabaseInfo dbInfo)
   {
      super(dbInfo);
   }

   public DBInfo(Connection con, String query, Applet applet)
   {
      super(con, query, applet);
   }

   public DBInfo(Connection con, String query)
   {
      super(con, query);
   }

   public String getURLString()
   {
      return super.getURLString();
   }

   public String getDriverName()
   {
      return super.getDriverName();
   }

   public String getUserID()
   {
      return super.getUserID();
   }

   public String getPassword()
   {
      return super.getPassword();
   }

   public String getQuery()
   {
       return super.getQuery();
   }

    public Connection getConnection()
    {
       return super.getConnection();
    }


   public void setURLString(String url)
   {
     super.setURLString(url);
   }

   public void setDriverName(String driverName)
   {
       super.setDriverName(driverName);
   }

   public void setUserID(String userid)
   {
       super.setUserID(userid);
   }

   public void setPassword(String password)
   {
       super.setPassword(password);
   }

   public void setQuery(String query)
   {
       super.setQuery(query);
   }

   /**
    * Static, so it touches no DBInfo state; the driver must be loaded first, or DriverManager may
    * find no driver for the URL.
    */
   public static Connection getDatabaseConnection(String jdbcDriver, String jdbc_url,
                                         String userName, String passwd)
              throws java.sql.SQLException
   {
        Connection conn = null;
        try {
           // Loading the class by name lets a JDBC driver register itself with DriverManager; any
           // failure here is reported as a missing driver.
           Class.forName(jdbcDriver);
        } catch (Exception ex) {
           throw new SQLException("Driver class not found" + jdbcDriver);
        }
        try {
           conn = DriverManager.getConnection(jdbc_url, userName, passwd);
           return conn;
        } catch (Exception e) {
           // The original exception is kept as the cause, so its stack trace survives the wrap.
           throw new SQLException("Error establishing database connection: " + e.getMessage(), e);
        }
   }

   public void setConnection(Connection cc)
   {
      super.setConnection(cc);
   }

   public boolean establishConnection() throws SQLException
   {
     return super.establishConnection();
   }

   public void closeConnection()
   {
     super.closeConnection();
   }

   /**
    * Retrieve the data from the database.
    * The fetchData() method accesses the database to get the result
    * sets of the data as the value of the DbData object.
    * @return the DbData object contains results from the database query.
    * @exception java.lang.ClassNotFoundException
    * @exception java.sql.SQLException
    */
   public DbData fetchData() throws ClassNotFoundException, SQLException
   {
      // Asks for untransposed data with no column transpose flags, so the columns come back in
      // query order.
      DbData data = new DbData(getColData(false, null));

      return data;
   }

   ColData[] getColData(boolean doTransposeData, boolean [] transposeCol)
             throws SQLException
   {
      try {
        // The first argument is null, and the two trailing arguments are null as well; the third
        // is always true in this class.
        ColData[] data = DBAccess.RetrieveResult(null,this,
                                                 true,doTransposeData,
                                                 transposeCol,
                                                 null,null);

        return data;
      } catch (Exception ex) {
	     // Only the message of the caught exception is carried over, so callers see every
	     // retrieval failure as an SQLException.
	     throw new SQLException(ex.getMessage());
      }
   }

   /**
    * Same retrieval as the overload above, except that the PreprocInfo is passed on to DBAccess as
    * the last argument.
    */
   ColData[] getColData(boolean doTransposeData, boolean [] transposeCol, PreprocInfo pp)
             throws SQLException
   {
      try {
        ColData[] data = DBAccess.RetrieveResult(null,this,
                                                 true,doTransposeData,
                                                 transposeCol,
                                                 null,pp);

        return data;
      } catch (Exception ex) {
	     throw new SQLException(ex.getMessage());
      }
   }

   /**
    * Unlike the instance overloads, this one lets any exception from DBAccess reach the caller
    * unwrapped.
    */
   public static ColData[]  getColData(sellerio.common.util.IDatabaseInfo in_dbinfo, boolean doTransposeData,
                                boolean [] transposeCol)
                     throws Exception {
      // A DBInfoBasic, DBInfo included, is passed as is; any other IDatabaseInfo is first wrapped
      // in a new DBInfo through the copy constructor.
      if(in_dbinfo instanceof DBInfoBasic) {
         return DBAccess.RetrieveResult(null,(DBInfoBasic)in_dbinfo,
                                        true,doTransposeData,
                                        transposeCol,
                                        null,null);
      } else {
         return DBAccess.RetrieveResult(null,new DBInfo(in_dbinfo),
                                        true,doTransposeData,
                                        transposeCol,
                                        null,null);
      }
   }

}
