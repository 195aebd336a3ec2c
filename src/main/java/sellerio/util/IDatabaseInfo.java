/*
 * Extends the common database info with the JDBC URL string, driver name, user ID, password, query
 * and a java.sql.Connection.
 */
package sellerio.util;

import java.sql.Connection;

/**
 * IDatabaseInfo is an interface to the database info for an input data object.
 */
public interface IDatabaseInfo extends sellerio.common.util.IDatabaseInfo
{
   public String getURLString();

   public String getDriverName();

   public String getUserID();

   public String getPassword();

   public Connection getConnection();

   public String getQuery();
}
