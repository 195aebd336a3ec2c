package sellerio.common.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.common.network.IConnection;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.IDBConnection;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.IOUtil;

/**
 * This class is used to make the connection to specied database and read the
 * metadata of the database, such as table list and columns list. It can also
 * excute query to the database and get the result.
 */
public class ReadDatabase {
    private String driver;
    private String url;
    private String userName;
    private String password;
    private Connection connection;
    private DatabaseMetaData metaData;
    private String productName;
    private Vector defaultFunctions;
    private String query = "";
    private ResultSet rs;
    private int curRow = 0;
    private int totalRows = -1;
    private int totalCols = -1;
    private Vector data;
    private IDBConnection iconn;
    private QueryInParamSet inParamSet = null;
    // True only when this object opened the connection itself; only then
    // is the connection closed in finalize().
    private boolean usingPrivateConnection = false;


    /**
     * A constructor that takes four parameters. It will make the connection
     * to a specified database if this is non-server mode.
     * 
     * @param url Defines to which database you will connect.
     * @param driver Defines which driver is used to connect to the database.
     * @param userName Defines which user will be used to connect to the
     *            database.
     * @param password Defines the password for the user.
     */
    public ReadDatabase(String url, String driver, String userName,
            String password) throws Exception {
        this.driver = driver;
        this.url = url;
        this.userName = userName;
        this.password = password;

        if (!ServerMessage.useServer) {
            connect();
        }
    }


    /**
     * A constructor will create a ReadDatabase object based on IDBConnection.
     * 
     * @param iconn IDBConnection object used to create a ReadDatabase object.
     */
    public ReadDatabase(IDBConnection iconn) {
        this.iconn = iconn;
    }


    public ReadDatabase(Connection connection) throws SQLException {
        this.connection = connection;
        this.metaData = this.connection.getMetaData();
    }


    /**
     * ReadDatabase destructor used internal by JVM. This method closes the
     * result set and, if it was opened by this object, the connection when
     * it is garbage collected.
     */
    @Override
    public void finalize() {
        try {
            if (rs != null)
                rs.close();
        } catch (Exception e) {
        }
        try {
            if (connection != null && usingPrivateConnection)
                connection.close();
        } catch (Exception e) {
        }

    }


    /**
     * A method is used to get the database connection.
     */
    synchronized void connect() throws ClassNotFoundException, SQLException {
        Class.forName(driver);
        connection = DriverManager.getConnection(url, userName, password);
        metaData = connection.getMetaData();
        usingPrivateConnection = true;
    }


    /**
     * A method used in client/server mode. This method writes the encoded
     * database info to the DataOutput stream passed as parameter.
     */
    public void write(DataOutput output) throws IOException {
        IOUtil.writeString(output, Coder.encode(url));
        IOUtil.writeString(output, Coder.encode(driver));
        IOUtil.writeString(output, Coder.encode(userName));
        IOUtil.writeString(output, Coder.encode(password));
    }


    /**
     * In client/server environment, this method will ask the server for the
     * database product name. In non-client/server, this method will get the
     * database product name directly. The name is kept after the first call.
     * 
     * @return Returns the name of the database product, e.g. Oracle, MySQL.
     * @throws Exception If any error occurs in geting product name.
     */
    public synchronized String getProductName() throws Exception {
        if (productName != null)
            return productName;

        if (iconn != null)
            return productName = iconn.getDatabaseProductName();

        if (!ServerMessage.useServer)
            return productName = metaData.getDatabaseProductName();

        return productName = getString(ServerMessage.QBPRODUCTNAME_SLAVE);
    }


    /**
     * Only used in client/server. This method creates a connection to the
     * server and reads one string answer.
     * 
     * @param functionCode Specifies which type of information is required from
     *            server database.
     * @return Returns the string sent back by the server.
     */
    private synchronized String getString(int functionCode) throws Exception {
        IConnection connection = null;
        DataInputStream in = null;
        try {
            connection = ServerMessage.createConnection();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(functionCode);
            write(out);
            byte[] data = bytes.toByteArray();

            connection.setContentLength(data.length);
            connection.getOutputStream().write(data);
            connection.getOutputStream().flush();

            in = new DataInputStream(connection.getInputStream());
            int flag = in.readInt();
            if (flag != 0) // error
                throw new IOException(
                        IOUtil.getErrorString(flag)
                                + IOUtil.readString(in, true));
            String str = IOUtil.readString(in, true);
            in.close();
            in = null;
            connection.close();
            connection = null;

            return str;
        } catch (Exception e) {
            try {
                connection.close();
            } catch (Exception ignore) {
            }
            throw e;
        } catch (Error e) {
            try {
                connection.close();
            } catch (Exception ignore) {
            }
            throw new Exception(e.getMessage());
        }
    }


    /**
     * A method used to get the table list from the specified data source.
     * 
     * @param types A list to specify the object type (e.g. TABLE, SYSTEM
     *            TABLE, SYNONYM) which will be returned from the data source.
     * @param name type integer The mode with value: 0 -- only table name 1 --
     *            both name with Schema name separated by a period. 2 -- name
     *            with Schema and Catalog name separated by a period.
     * @return Vector Returns the table list retrieved from the dataSource. An
     *         empty list is returned if no table is founded in the dataSource.
     */
    public synchronized Vector getTableList(String types[], int name)
            throws Exception {
        Vector tableList = new Vector();
        if (ServerMessage.useServer && iconn == null) {
            IConnection connection = null;

            DataInputStream in = null;
            try {
                connection = ServerMessage.createConnection();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeShort(ServerMessage.QBTABLELIST_SLAVE);
                write(out);
                // write arguments
                out.writeInt(types.length);
                for (int i = 0; i < types.length; i++)
                    IOUtil.writeString(out, types[i]);
                // return stream mode
                out.writeBoolean(false);
                out.writeInt(name);

                byte[] data = bytes.toByteArray();
                connection.setContentLength(data.length);
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();

                in = new DataInputStream(connection.getInputStream());
                int flag = in.readInt();
                if (flag != 0) // error
                    throw new IOException(
                            IOUtil.getErrorString(flag)
                                    + IOUtil.readString(in, true));
                int m = in.readInt();
                for (int i = 0; i < m; i++) {
                    tableList.addElement(IOUtil.readString(in, true));
                }

                in.close();
                in = null;
                connection.close();
                connection = null;
            } catch (Exception e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw e;
            } catch (Error e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw new Exception(e.getMessage());
            }
        } else {
            getProductName();
            ResultSet tablesRS = null;
            if (iconn != null)
                tablesRS = iconn.getTables(null, null, null, types);
            else
                tablesRS = metaData.getTables(null, null, null, types);

            while (tablesRS.next()) {
                String catalog = tablesRS.getString(1);
                String schema = tablesRS.getString(2);
                String table = tablesRS.getString(3);
                if (name > 0 && schema != null) {
                    table = schema + "." + table;
                    if (name > 1 && catalog != null)
                        table = catalog + "." + table;
                }
                tableList.addElement(table);
            }

            if (tablesRS != null)
                tablesRS.close();
        }

        return tableList;
    }


    /**
     * A method used to get a specified table info from the specified data
     * source by doing a query "select * from table"
     * 
     * @param table A table to specify where information will be retrieved from.
     * @return Object[][] A 2-Dim (n*3) object array, each row is the column
     *         info for one column: the column name, the column type and the
     *         column type name.
     */
    public synchronized Object[][] getTableInfo(String table)
            throws Exception {
        return getTableInfo(table, false);
    }


    /**
     * A method used to get a specified table info from the specified data
     * source.
     * 
     * @param table A table to specify where information will be retrieved from.
     * @param flag If true, table is a query whose result columns are read.
     * @return Object[][] A 2-Dim (n*3) object array, each row is the column
     *         info for one column: the column name, the column type and the
     *         column type name.
     */
    public synchronized Object[][] getTableInfo(String table, boolean flag)
            throws Exception {
        IConnection connection = null;

        DataInputStream in = null;
        try {

            if (ServerMessage.useServer && iconn == null) {
                connection = ServerMessage.createConnection();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeShort(ServerMessage.QBTABLEINFO_SLAVE);
                write(out);
                IOUtil.writeString(out, table);
                out.writeBoolean(flag);

                byte[] data = bytes.toByteArray();
                connection.setContentLength(data.length);
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();
                in = new DataInputStream(connection.getInputStream());
                int flag1 = in.readInt();
                if (flag1 != 0) // error
                    throw new IOException(
                            IOUtil.getErrorString(flag1)
                                    + IOUtil.readString(in, true));
                int m = in.readInt();
                Object[][] ret = new Object[m][3];
                for (int i = 0; i < m; i++) {
                    ret[i][0] = IOUtil.readString(in, true);
                    ret[i][1] = new Integer(in.readInt());
                    ret[i][2] = IOUtil.readString(in, true);
                }

                in.close();
                in = null;
                connection.close();
                connection = null;
                return ret;
            } else {
                Statement stmt = null;
                getProductName();
                ResultSet infoRS = null;

                if (iconn == null) {
                    try {
                        stmt = this.connection.createStatement(
                                ResultSet.TYPE_FORWARD_ONLY,
                                ResultSet.CONCUR_READ_ONLY);
                        stmt.setFetchSize(1);
                    } catch (SQLException sqle) {
                    }

                    if (stmt == null)
                        stmt = this.connection.createStatement();
                }

                try {
                if (flag) {
                    String str = table;
                    str = addWhereClause(str);

                    try {
                        if (this.productName.toLowerCase().indexOf("mysql") >= 0) {
                            str += " LIMIT 0, 1";
                            table += " LIMIT 0, 1";
                        }
                    } catch (Exception ignore) {
                    }

                    try {
                        if (iconn != null) {
                            infoRS = iconn.executeQuery(str);
                        } else
                            infoRS = stmt.executeQuery(str);
                    } catch (SQLException sqle) {
                    }

                    // fall back to the unchanged query
                    if (infoRS == null) {
                        if (iconn != null)
                            infoRS = iconn.executeQuery(table);
                        else
                            infoRS = stmt.executeQuery(table);
                    }
                } else {
                    // quote each dotted part that contains a space
                    String tableName = null;
                    if (!table.toUpperCase().startsWith("(SELECT")) {
                        tableName = "";
                        int startpos = -1;
                        int endpos = table.indexOf(".", startpos + 1);
                        while (endpos > -1) {
                            String str1 = table.substring(startpos + 1, endpos);
                            if (str1.indexOf(" ") > -1
                                    && !str1.startsWith("\"")
                                    && !str1.endsWith("\""))
                                tableName += "\"" + str1 + "\".";
                            else
                                tableName += str1 + ".";
                            startpos = endpos;
                            endpos = table.indexOf(".", startpos + 1);
                        }
                        String str2 = table.substring(startpos + 1);
                        if (str2.indexOf(" ") > -1 && !str2.startsWith("\"")
                                && !str2.endsWith("\""))
                            tableName += "\"" + str2 + "\"";
                        else
                            tableName += str2;
                    } else {
                        // parse this nesting query, append an alias name for it
                        tableName = table + " TMP_TBL";
                    }

                    String str = "SELECT * FROM " + tableName + " WHERE 1=2";

                    try {
                        if (this.productName.toLowerCase().indexOf("mysql") >= 0) {
                            str += " LIMIT 0, 1";
                        }
                    } catch (Exception ignore) {
                    }

                    if (iconn != null) {
                        infoRS = iconn.executeQuery(str);
                    } else {
                        infoRS = stmt.executeQuery(str);
                    }
                }

                // Get metadata about the results
                ResultSetMetaData rsmd = infoRS.getMetaData();
                Object[][] ret = new Object[rsmd.getColumnCount()][3];

                for (int i = 1; i <= ret.length; i++) {
                    ret[i - 1][0] = rsmd.getColumnName(i);
                    ret[i - 1][1] = new Integer(rsmd.getColumnType(i));
                    ret[i - 1][2] = rsmd.getColumnTypeName(i);
                }

                return ret;
                } finally {
                if (infoRS != null) {
                    infoRS.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                }
            }
        } catch (Exception e) {
            try {
                connection.close();
            } catch (Exception ignore) {
            }
            throw e;
        } catch (Error e) {
            try {
                connection.close();
            } catch (Exception ignore) {
            }
            throw new Exception(e.getMessage());
        }
    }


    /**
     * A method used for getting some rows for a query that had been executed to
     * data source, through a cache. If both begin and count are not negative,
     * count rows starting at begin are returned, fewer if the result ends
     * earlier. If count is negative, all the rows from begin (from the first
     * row when begin is negative) are returned. If begin is negative and count
     * is not, the last page of count rows is returned. For example, if there
     * are 100 rows, begin=0, count=20, then 0 to 19 will be got; if begin=20
     * and count=50, then rows 20 to 69 will be got; if begin=80 and count=30,
     * then the 20 rows from 80 to 99 will be got.
     * 
     * @param begin The begin position of the rows which expected to return.
     * @param count The number of rows that expected to be read.
     * @return Vector, each element is a Vector for one row of data. Empty list
     *         is returned if there is no data in the table.
     * @throws SQLException Thrown when an error occurs while excuting query.
     */
    Vector getValues(int begin, int count) throws SQLException {

        retrieveData(begin, count);

        if (count < 0)
            count = data.size() - (begin >= 0 ? begin : 0);
        if (begin >= 0) {
            if (count < 0)
                count = data.size() - begin;
            else
                count = data.size() < begin + count ? data.size() - begin
                        : count;
        } else {
            if (count < 0) {
                count = data.size();
                begin = 0;
            } else {
                int tmp = count > 0 ? data.size() % count : 0;
                if (tmp != 0)
                    count = tmp;
                begin = data.size() - count;
            }
        }
        Vector ret = new Vector(count);
        int end = begin + count;
        for (int i = begin; i < data.size() && i < end; i++) {
            ret.addElement(data.elementAt(i));
        }

        return ret;
    }


    /**
     * Reads rows of the current result set into the cache, up to row
     * begin + count - 1, or all rows when begin or count is negative and the
     * total row count is not known yet. Reading stops when the result set
     * ends, which sets the total row count.
     * 
     * @param begin The begin position of the rows which expected to return.
     * @param count The number of rows that expected to be read.
     * @throws SQLException Thrown when an error occurs while excuting query.
     */
    synchronized void retrieveData(int begin, int count)
            throws SQLException {
        int end = begin + count;
        boolean needGetAll = (begin < 0 || count < 0) && totalRows == -1;
        while (curRow < end || needGetAll) {
            if (isLastPage(begin, count)) {
                break;
            }
            if (rs.next()) {
                // create a new Vector for this new row of data
                // and add it to the data Vector
                Vector v = new Vector();
                for (int i = 1; i <= totalCols; i++) {
                    v.addElement(rs.getObject(i));
                }
                data.addElement(v);
                curRow++;
            } else {
                // No more rows in result set, so we know
                // the total number of rows
                totalRows = curRow;
                break;
            }
        }
    }


    /**
     * This method returns the total number of rows of the result set of query.
     * 
     * @return int The number of total rows if it is known, otherwise -1.
     */
    public int getRowCount() {
        return totalRows;
    }


    /**
     * This method checks wheather current position is the last resultset.
     * 
     * @param start The page start row of the resultset.
     * @param fetchSize The number of maximum rows each page can have.
     * @return True will be returned if current resultset is the last.
     */
    public boolean isLastPage(int start, int fetchSize) {
        if (totalRows == -1) {
            return false;
        } else {
            return (totalRows - start) <= fetchSize;
        }
    }


    /**
     * Executes a query without parameters and timeout and returns some rows
     * of its result. The rows are chosen by begin and count as in
     * getValues(int, int).
     * 
     * @param query A new query for data.
     * @param begin The begin position of the rows which expected to return.
     * @param count The number of rows that expected to be read.
     * @return Vector, each element is a Vector for one row of data. Empty list
     *         is returned if there is no data in the table.
     * @throws Exception If there are any IO problems during the read or value
     *             retrieving.
     */
    public synchronized Vector excuteQuery(String query, int begin, int count)
            throws Exception {
        return executeQuery(query, null, begin, count, -1);
    }


    /**
     * Executes a query without parameters and returns some rows of its
     * result. The rows are chosen by begin and count as in
     * getValues(int, int).
     * 
     * @param query A new query for data.
     * @param begin The begin position of the rows which expected to return.
     * @param count The number of rows that expected to be read.
     * @param timeout The maximum time in seconds for a query to finish.
     * @return Vector, each element is a Vector for one row of data. Empty list
     *         is returned if there is no data in the table.
     * @throws Exception If there are any IO problems during the read or value
     *             retrieving.
     */
    public synchronized Vector executeQuery(String query, int begin,
            int count, int timeout) throws Exception {
        return executeQuery(query, null, begin, count, timeout);
    }


    /**
     * Executes a query and returns some rows of its result. The rows are
     * chosen by begin and count as in getValues(int, int). Locally, the query
     * is only run again when it or its parameters change; otherwise the rows
     * come from the cache.
     * 
     * @param query A new query for data.
     * @param set Holding all value used in Prepared statement
     * @param begin The begin position of the rows which expected to return.
     * @param count The number of rows that expected to be read.
     * @param timeout The maximum time in seconds for a query to finish.
     * @return Vector, each element is a Vector for one row of data. Empty list
     *         is returned if there is no data in the table.
     * @throws Exception If there are any IO problems during the read or value
     *             retrieving.
     */
    public synchronized Vector executeQuery(String query,
            QueryInParamSet set, int begin, int count, int timeout)
            throws Exception {
        Vector ret = new Vector();
        if (ServerMessage.useServer && iconn == null) {
            IConnection connection = null;

            DataInputStream in = null;

            try {
                connection = ServerMessage.createConnection();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeShort(ServerMessage.QBSQL_SLAVE);
                write(out);
                IOUtil.writeString(out, query);
                out.writeInt(begin);
                out.writeInt(count);
                out.writeInt(timeout);
                if (set == null) {
                    out.writeBoolean(false);
                } else {
                    out.writeBoolean(true);
                    set.write(out);
                }

                byte[] data = bytes.toByteArray();
                connection.setContentLength(data.length);
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();

                in = new DataInputStream(connection.getInputStream());
                int flag = in.readInt();
                if (flag != 0) { // error
                    String msg = IOUtil.getErrorString(flag) + "\n"
                            + IOUtil.readString(in, true);
                    throw new IOException(msg);
                }

                int m = in.readInt();
                int n = in.readInt();

                for (int i = 0; i < m; i++) {
                    Vector v = new Vector(n);
                    for (int j = 0; j < n; j++) {
                        Object obj = DataType.read(IOUtil.readString(in, true));
                        if (obj == null) {
                            obj = "";
                        }
                        v.addElement(obj);
                    }
                    ret.addElement(v);
                }

                totalRows = in.readInt();

                in.close();
                in = null;
                connection.close();
                connection = null;

                return ret;
            } catch (Exception e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw e;
            } catch (Error e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw new Exception(e.getMessage());
            }
        } else {
            Statement stmt = null;
            if (!this.query.equals(query) || (inParamSet == null && set != null)
                    || (inParamSet != null && set == null)
                    || (inParamSet != null && set != null && !inParamSet
                            .equals(set))) {
                try {
                    if (rs != null) {
                        try {
                            Statement prev = rs.getStatement();
                            rs.close();
                            if (iconn == null && prev != null)
                                prev.close();
                        } catch (SQLException ignore) {
                        }
                    }
                    this.query = query;
                    if (set != null) {
                        inParamSet = (QueryInParamSet) set.clone();
                    } else {
                        inParamSet = null;
                    }

                    if (iconn != null) {
                        rs = iconn.executeQuery(query);
                    } else {
                        if (inParamSet == null) {
                            stmt = connection.createStatement();
                            try {
                                if (timeout > 0) {
                                    stmt.setQueryTimeout(timeout);
                                }
                            } catch (SQLException ignore) {
                            }

                            rs = stmt.executeQuery(query);
                        } else {
                            query = inParamSet.convertToJDBCquery(query);

                            stmt = connection.prepareStatement(query);
                            PreparedStatement pstmt = (PreparedStatement) stmt;
                            inParamSet.setStmtValue(pstmt);
                            try {
                                if (timeout > 0) {
                                    stmt.setQueryTimeout(timeout);
                                }
                            } catch (SQLException ignore) {
                            }
                            rs = pstmt.executeQuery();
                        }
                    }

                    // Get metadata about the results
                    ResultSetMetaData rsmd = rs.getMetaData();
                    totalCols = rsmd.getColumnCount();

                    data = new Vector();
                    curRow = 0;
                    totalRows = -1;
                } catch (SQLException sqle) {
                    this.query = "";
                    inParamSet = null;
                    throw sqle;
                }
            }

            return getValues(begin, count);
        }
    }


    /**
     * A method used get the function info from the database
     * 
     * @return Vector Whose elements are vector where each element in the vector
     *         is the function value of a function type.
     */
    public Vector getDefaultFunctions() throws Exception {

        if (defaultFunctions != null)
            return defaultFunctions;
        Vector udfVector;

        Vector functions = new Vector();

        String functionList = getNumericFunctions();
        StringTokenizer strTok = new StringTokenizer(functionList, ",");
        udfVector = new Vector();

        udfVector.addElement("Numerics Functions");

        while (strTok.hasMoreTokens()) {
            udfVector.addElement(strTok.nextToken() + "( )");
        }
        functions.addElement(udfVector);

        functionList = getStringFunctions();
        strTok = new StringTokenizer(functionList, ",");

        udfVector = new Vector();

        udfVector.addElement("String Functions");

        while (strTok.hasMoreTokens()) {
            udfVector.addElement(strTok.nextToken() + "( )");
        }
        functions.addElement(udfVector);

        functionList = getTimeDateFunctions();
        strTok = new StringTokenizer(functionList, ",");
        udfVector = new Vector();
        udfVector.addElement("TimeDate Functions");
        while (strTok.hasMoreTokens()) {
            udfVector.addElement(strTok.nextToken() + "( )");
        }
        functions.addElement(udfVector);

        functionList = getSystemFunctions();
        strTok = new StringTokenizer(functionList, ",");
        udfVector = new Vector();
        udfVector.addElement("System Functions");
        while (strTok.hasMoreTokens()) {
            udfVector.addElement(strTok.nextToken() + "( )");
        }
        functions.addElement(udfVector);

        return functions;
    }


    /**
     * This method returns a list of a database's numeric functions names.
     * 
     * @return String A comma separated list of the name of the database's
     *         numeric functions.
     */
    public String getNumericFunctions() throws Exception {
        if (iconn != null) {
            return iconn.getNumericFunctions();
        }
        if (!ServerMessage.useServer) {
            return metaData.getNumericFunctions();
        }
        return getString(ServerMessage.QBNUMERICFUNC_SLAVE);
    }


    /**
     * This method returns a comma-separated list of string functions.
     * 
     * @return String A comma separated list of the database's string functions.
     */
    public String getStringFunctions() throws Exception {
        if (iconn != null) {
            return iconn.getStringFunctions();
        }
        if (!ServerMessage.useServer) {
            return metaData.getStringFunctions();
        }
        return getString(ServerMessage.QBSTRINGFUNC_SLAVE);
    }


    /**
     * This method returns a comma-separated list of time and date functions.
     * 
     * @return String A comma separated list of the database's time and date
     *         functions.
     */
    public String getTimeDateFunctions() throws Exception {
        if (iconn != null) {
            return iconn.getTimeDateFunctions();
        }
        if (!ServerMessage.useServer) {
            return metaData.getTimeDateFunctions();
        }
        return getString(ServerMessage.QBTIMEDATEFUNC_SLAVE);
    }


    /**
     * This method returns a comma-separated list of system functions.
     * 
     * @return String A comma separated list of the database's system functions.
     */
    public String getSystemFunctions() throws Exception {
        if (iconn != null) {
            return iconn.getSystemFunctions();
        }
        if (!ServerMessage.useServer) {
            return metaData.getSystemFunctions();
        }
        return getString(ServerMessage.QBSYSTEMFUNC_SLAVE);
    }


    /**
     * A method used to get a table list from the data source.
     * 
     * @param types A list to specify the object type (e.g. TABLE, SYSTEM
     *            TABLE, SYNONYM) which will be returned from the data source.
     * @param name 0 means only table name; 1 means schema and table name; 2
     *            means catalog and schema and table name.
     * @return DataInputStream The table names, each written with
     *         IOUtil.writeString.
     */
    public synchronized DataInputStream getTableListStream(String types[],
            int name) throws Exception {
        if (ServerMessage.useServer && iconn == null) {
            IConnection connection = null;
            DataInputStream in = null;
            try {
                connection = ServerMessage.createConnection();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeShort(ServerMessage.QBTABLELIST_SLAVE);
                write(out);
                // write arguments
                out.writeInt(types.length);
                for (int i = 0; i < types.length; i++) {
                    IOUtil.writeString(out, types[i]);
                }
                // return stream mode
                out.writeBoolean(true);
                out.writeInt(name);

                byte[] data = bytes.toByteArray();
                connection.setContentLength(data.length);
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();

                in = new DataInputStream(connection.getInputStream());
                int flag = in.readInt();
                if (flag != 0) { // error
                    String msg = IOUtil.readString(in, true);
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                    throw new Exception(msg);
                }
                return in;
            } catch (Exception e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw e;
            } catch (Error e) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                }
                throw new Exception(e.getMessage());
            }
        }

        getProductName();

        ResultSet tables = null;
        DataInputStream ret = null;

        if (iconn != null)
            tables = iconn.getTables(null, null, null, types);
        else
            tables = metaData.getTables(null, null, null, types);

        InputStream str = null;
        if (iconn == null && metaData.getMaxStatements() != 1) {
            // the names are piped to the returned stream by a thread
            PipedOutputStream pout = new PipedOutputStream();
            str = new PipedInputStream(pout);

            new StreamResult(this, tables, pout, name).start();
        } else {
            // Otherwise all names are written to memory first.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                StreamResult sr = new StreamResult(this, tables, bytes, name);
                sr.start();
                sr.join();
                bytes.flush();
                str = new ByteArrayInputStream(bytes.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ret = new DataInputStream(str);
        return ret;
    }

    private static class StreamResult extends Thread {
        private OutputStream outstream;
        private ResultSet resultset;
        private int format;

        public StreamResult(ReadDatabase dbc, ResultSet rs, OutputStream out,
                int f) {
            format = 0;

            resultset = rs;
            outstream = out;

            if (f == 1 || f == 2) {
                format = f;
            } else {
                format = 0;
            }
        }

        public void run() {
            if (resultset == null || outstream == null) {
                return;
            }

            int c = 0;

            DataOutputStream data = new DataOutputStream(outstream);

            try {
                while (resultset.next()) {
                    c++;
                    String catalog = resultset.getString(1);
                    String schema = resultset.getString(2);
                    String table = resultset.getString(3);
                    if (format > 0 && schema != null) {
                        table = schema + "." + table;
                        if (format > 1 && catalog != null) {
                            table = catalog + "." + table;
                        }
                    }
                    IOUtil.writeString(data, table);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    resultset.close();
                    outstream.close();
                    data.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Add 1 = 2 to query clause, This method is used to avoid unnecessary
     * scanning. Our aim is just get resultset's metadata.
     */
    private String addWhereClause(String origclause) {
        if (origclause == null)
            return null;
        int fromIndex = origclause.toLowerCase().indexOf("from");
        if (fromIndex > 0) {
            if (origclause.toLowerCase().indexOf("where", fromIndex) > 0) {
                int whereIndex = origclause.toLowerCase().indexOf("where",
                        fromIndex);
                return origclause.substring(0, whereIndex)
                        + "Where 1=2 AND"
                        + origclause.substring(whereIndex + "where".length());
            } else if (origclause.toLowerCase().indexOf("group by", fromIndex) > 0) {
                int groupIndex = origclause.toLowerCase().indexOf("group by",
                        fromIndex);
                return origclause.substring(0, groupIndex)
                        + "Where 1=2 Group By"
                        + origclause.substring(groupIndex + "Group by".length());
            } else if (origclause.toLowerCase().indexOf("order by", fromIndex) > 0) {
                int orderIndex = origclause.toLowerCase().indexOf("order by",
                        fromIndex);
                return origclause.substring(0, orderIndex)
                        + "Where 1=2 Order By"
                        + origclause.substring(orderIndex + "Order by".length());
            } else {
                return origclause + " Where 1=2";
            }
        }
        return origclause;
    }
}
