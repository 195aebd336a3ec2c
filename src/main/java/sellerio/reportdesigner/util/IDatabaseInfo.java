/*
 * Declares the JDBC details a report designer data source hands over: URL, driver class, login, an
 * open connection and the query text.
 */
package sellerio.reportdesigner.util;

import java.sql.Connection;

public interface IDatabaseInfo extends sellerio.common.util.IDatabaseInfo {

	public String getURLString();
	public String getDriverName();
	public String getUserID();
	public String getPassword();
	public Connection getConnection();
	public String getQuery();
}
