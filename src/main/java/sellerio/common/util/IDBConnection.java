/*
 * Declares the database calls the program relies on: the product name, a table listing returned as
 * a ResultSet, the supported numeric, string, time-date and system function lists, and running a
 * query; each may throw any Exception.
 */
package sellerio.common.util;

import java.sql.ResultSet;

public interface IDBConnection {

    public String getDatabaseProductName()
        throws Exception ;

    public ResultSet getTables(
        String method,
        String x,
        String y,
        String[] z
        )
        throws Exception;

    public String getNumericFunctions()
        throws Exception;

    public String getStringFunctions()
        throws Exception;

    public String getTimeDateFunctions()
        throws Exception;

    public String getSystemFunctions()
        throws Exception;

    public ResultSet executeQuery(String str )
        throws Exception;

    };
