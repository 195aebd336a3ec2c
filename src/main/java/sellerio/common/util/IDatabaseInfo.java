/*
 * Exposes connection settings, a JDBC Connection and a query string for a data source.
 */
package sellerio.common.util;

import java.sql.Connection;

public interface IDatabaseInfo {

    public String getURLString();

    public String getDriverName();

    public String getUserID();

    public String getPassword();

    public Connection getConnection(); 

    public String getQuery();

}
