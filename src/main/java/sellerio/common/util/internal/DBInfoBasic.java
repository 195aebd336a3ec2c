package sellerio.common.util.internal;

import java.applet.Applet;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.common.client.ServerMessage;
import sellerio.common.util.IDatabaseInfo;

/** 
 * This class is to represent the database connection. It is based on
 * {@link java.sql.Connection JDBC Connection } object, and allow more info
 * to be stored.<br>
 *<br>
 *It changes the behavior that in the constructor, does not
 *establish a connection with the database; and certainly does not
 *fail if the database is not up at that moment. If the connection
 *is passed in as a parameter, then it uses it.<br>
 *<br>
 *It provides a method openConnection which retuns a JDBC connection 
 *and either establishes that either using the connection object that is
 *maintained in a variable in the class or establishes with the url, 
 *userid and password. In the latter case the user should close it.
 *<p>
 *Also in case the connection is passed, it should not attempt to close it, 
 *which should be done by the object that passed it in the 1st place.
 */

public class DBInfoBasic implements IDatabaseInfo {
	
	protected String url=null;
	
	protected String driver=null;
	
	protected String query=null;
	
	protected Connection connection=null;

	protected boolean doNotCloseConnection = false;
	
	public static final String XMLTAG = "DATABASE"; 

	/** 
     * Properties stored this object.
	 */
	protected Properties info = new Properties();
	
   
	/**
	 * Creates an instance of <code>DBInfoBasic</code> with the specified
	 * JDBC database connection parameters.
	 *
     * @param 	url 		URL of database to connect.
     * @param 	driver 		Name of the driver.
     * @param 	userID 		Users's ID used to login to the database. Cannot be 
     *				null. It may be "" if the database allows it.
     * @param 	password 	User's password. Cannot be null. It may be if "" if
     * the database allows it.
     * @param 	query 		SQL query to get the data.
	 * @param 	applet		Applet.
	 */
	public DBInfoBasic(String url, String driver, String userID, 
	    String password, String query, Applet applet) {
		
		this(url, driver, userID, password, query);
		
		ServerMessage.setApplet(applet);	 
	}

	
	/**
	 * Creates an instance of <code>DBInfoBasic</code> with the specified
	 * JDBC database connection parameters.
	 *
     * @param 	url 		URL of database to connect.
     * @param 	driver 		Name of the driver.
     * @param 	userID 		Users's ID used to login to the database. Cannot be 
     *				null. It may be "" if the database allows it.
     * @param 	password 	User's password. Cannot be null. It may be if "" if
     * the database allows it.
     * @param 	query 		SQL query to get the data.
	 */
	public DBInfoBasic(String url, String driver, String userID, 
	    String password, String query) {
		
		this.url 		= url;
		this.driver 	= driver;
		
		info.put("user", userID);
		info.put("password", password);
		this.query 		= query;
	}
  
  
	/**
	 * Create an instance of <code>DBInfoBasic</code> from an object that
	 * implements <code>IDatabaseInfo</code>.
	 *
     * @param 	info The object that implements <code>IDatabaseInfo</code>
     * from which to create a new <code>DBInfoBasic</code> object.
     *
	 *
	 * @see DBInfoBasic
	 * @see IDatabaseInfo
	 */
	public DBInfoBasic(IDatabaseInfo info) {
		
	    if (info.getConnection()==null){
	        this.url 		= info.getURLString();
	        this.driver		= info.getDriverName();
	        String userID 	= info.getUserID();
	        
	        if (userID!=null){
	        	this.info.put("user",userID);
	        }
	        
	        String pwd		= info.getPassword();
	        if (pwd!=null){
	        	this.info.put("password",pwd);
	        }
	    }
	    else{
	        this.connection = info.getConnection();
	        doNotCloseConnection = true;
	    }
	    
	    this.query 		= info.getQuery();

	}
   
	
	/**
	 * Creates a <code>DBInfoBasic</code> object with a given
	 * JDBC connection.
     *<br>
     *<br>
	 * When creating the instance with a given connection object, the
	 * the database connection will also be used to execute the query. Because
	 * the query will be executed and the connection will not be closed after 
	 * it's done.
     *<br>
     *<br>
	 *
     * @param 	connection  The JDBC connection to the database.
     * @param 	query       SQL query to get the data.
     * @param 	applet 		Applet.
	 */
    public DBInfoBasic(Connection connection, String query, Applet applet) {
        this(connection, query);
        
        ServerMessage.setApplet(applet); 
    }

	
	/**
	 * Creates a <code>DBInfoBasic</code> object with a given
	 * JDBC connection.
     *<br>
     *<br>
	 * When creating the instance with a given connection object, the
	 * the database connection will also be used to execute the query. Because
	 * the query will be executed and the connection will not be closed after 
	 * it's done.
     *<br>
     *<br>
	 *
     * @param 	connection  The JDBC connection to the database.
     * @param 	query       SQL query to get the data.
	 */
    public DBInfoBasic(Connection connection, String query) {
        this.connection = connection;
        this.query      = query;
        
        doNotCloseConnection = true;
    }

	
	/**
	 * Retrieve the URL String.
     *
	 * @return URL String.
	 */
	public String getURLString() {
	
		return url;
	}

	
	/**
	 * Retrieve the name of the driver.
     *
	 * @return The name of the driver.
	 */
	public String getDriverName() {
	
		return driver;
	}
   

	/** 
     * Get the UserID.
     * @return User id.
	 */	
	public String getUserID(){
	    
		return info.getProperty("user", "");
	}

		
	/** 
     * Get the password.
     * @return User's password.
	 */
	public String getPassword(){
	    
		return info.getProperty("password", "");
	}

	
	/**
	 * Retrieve the SQL query.
     *
	 * @return SQL query.
	 */
	public String getQuery() {
	
		return query;
	}
	
	
	/** 
     * Retrieve JDBC Connection.
     * @return JDBC connection.
	 */
	public Connection getConnection(){
		
		return connection;
	}
	

	/**
	 * Set the URL for the database connection.
     *
	 * @param 	url	URL of database connection.
	 */
	public void setURLString(String url) {
	
		this.url = url;
	}
	

	/**
	 * Set driver for the JDBC connection.
     *
	 * @param driver The name of the driver to be used for the JDBC connection.
     *
     */
	public void setDriverName(String driver) {
				
		this.driver = driver;
	}

	
	/** 
     * Set the UserID for connecting to the database.
     *
	 * @param userID The User ID for connecting to the database.
     *
	 */
	public void setUserID(String userID) {
	    
	    if (info.containsKey("user"))
	        info.remove("user");

	    info.put("user", userID);
	}
	 

	/** 
     * Set the password for connecting to the database.
     *
	 * @param password The password of the user for connecting to the driver.
     *
  	 */	
    public void setPassword(String password) {
	    
	    if (info.containsKey("password"))
	        info.remove("password");

	    info.put("password", password);
	}

	
	/**
	 * Set the SQL query to be issued against the database to retrieve 
	 * the data from the database.
     *
	 * @param 	query	SQL query to be issued against the database.
	 */
	public void setQuery(String query) {
	
		this.query = query;
	}
	
	
	/** 
	 * Set the connection to be used for this object.
	 */
	public void setConnection(Connection connection){
		
		this.connection = connection;
		
		doNotCloseConnection = true;
	}

	
	/** 
	 * Establish a JDBC connection, either using the connection object.
	 * that is maintained in a variable in the class or establishes with the
	 * url, userid and password. In the latter case the user should close it.
	 * @return JDBC Connection.
	 * @exception Exception
	 */
	public synchronized Connection openConnection() throws Exception{

	    if(connection != null) return connection;
	    Connection c;
	    
	    Class.forName(driver);
	    
	    Properties old = (Properties)info.clone();
	    		    	
	    c = DriverManager.getConnection(url, info);

	    info = old;
		return c;
	}
	
	
	/**
	* Establish the connection with the database using the following
	* parameters defined in this object and assign it to
	* the <base>connection</base> variable.
	*
	* @return 	True if could connect.
	*			False if could not connects.
	*/
 	public synchronized boolean establishConnection() throws SQLException {

 		try{
	    	Class.forName(driver);
	    } catch (Exception fe){
	        throw new SQLException("Driver class not found "+driver);
	    }
	    
		try {
			  connection = DriverManager.getConnection(url, info);
		}
		catch (Exception e) {
			System.out.println("Error establishing database connection");
	
			connection = null;
			return false;
		}
		
		return true;
	}


	/**
	* Close the connection to the database.
	*/
	public void closeConnection() {
		
		try {
			
			if (connection != null && !doNotCloseConnection) {
				
				connection.close();
				connection = null;
			}
		}
		catch (Exception e) {
			System.out.println("Error closing connection to database");
		}
	}
	

	/**
	* Returns the boolean variable which specifies whether closing the
	* connection is enabled with this database info.
	*/
	public boolean isCloseConnectionEnabled() {
	
		return !doNotCloseConnection;
	}

	
	/**
	 * Write this entire object to the permanent storage.
	 * 
     *  @param 	stream	DataOutput stream to write the data to.
	 * 
	 *  @throws  IOException  If error occurs.
	 */
	public void write(DataOutput stream) throws IOException
	{
		/*********
			All information is written encoded 
		**********/

		IOUtil.writeString(stream, Coder.encode(url));
		IOUtil.writeString(stream, Coder.encode(driver));
	
	    stream.writeInt(info.size());

	    Enumeration e =info.propertyNames();
	    while(e.hasMoreElements()){
	        String key = (String)e.nextElement();
	        String value = info.getProperty(key);
		IOUtil.writeString(stream, Coder.encode(key));
		IOUtil.writeString(stream, Coder.encode(value));
	    }
		  
		IOUtil.writeString(stream, Coder.encode(query));
	}

	
	/**
	 * Read this object back from permanent storage.
	 *
     * @param 	stream  DataInput stream from where to read the data.
     * @param 	ver 	Version of this class at the time of writing.
     * 
     * @return	Instance of <code>DBInfoBasic</code>
	 *
     * @throws 	IOException	When unable to read the file.
	 */	
	public static DBInfoBasic read(DataInput stream, int ver) 
	    throws IOException{
	
		DBInfoBasic dbi;
		String query;
		String url;
		String driver;
		
		url = IOUtil.readString(stream, true);
		driver = IOUtil.readString(stream, true);

		/*********
			All information is stored encoded, decode it
		**********/		
		url = Coder.decode(url);
		driver = Coder.decode(driver);
	
	    Properties props = new Properties();
	    String key,value;
	
	    int size = stream.readInt();
	    for (int i = 0; i < size; i++){
	        key = IOUtil.readString(stream, true);
	        key = Coder.decode(key);

	        value = IOUtil.readString(stream, true);
	        value = Coder.decode(value);

	        props.put(key, value);
	    }
		  

		query = IOUtil.readString(stream, true);
		query = Coder.decode(query);
		  	
		dbi = new DBInfoBasic(url,
							  driver,
							  props.getProperty("user", ""),
							  props.getProperty("password", ""),
							  query);
		
		return dbi;
	}

	
	/**
	*	Write this object to permanent store in XML format
	*/
	public void writeXML(DataOutput output) throws IOException{
			
		String mainTag = XMLTAG;
		
		output.writeBytes("<" +mainTag +">" +"\n");
			
		output.writeBytes("<" +"URL>" +"<![CDATA[" +url +"]]>" +"</" +"URL>" +"\n");
		output.writeBytes("<" +"DRIVER>" +"<![CDATA[" +driver +"]]>" +"</" +"DRIVER>" +"\n");

		Enumeration e = info.propertyNames();
		
		while(e.hasMoreElements()){
			
		    String key = (String)e.nextElement();
			String value = info.getProperty(key);
			
			output.writeBytes("<" +"PROPERTY " +"Key" +"=\"" +XMLUtil.encodeXML(key) 
			    +"\" " +"Value" +"=\""
				+XMLUtil.encodeXML(value) +"\"" +" />" +"\n");
		}
		output.writeBytes("<" +"QUERY>" +"<![CDATA[" +query +"]]>" +"</" +"QUERY>" +"\n");
				
		output.writeBytes("</" +mainTag +">" +"\n");
	}
	
	
	/**
	*	Read this object from permanent storage in XML format
	*
	*	@param	node		The root node to start reading
	*	@param	format		Not used.
	*/
	public static DBInfoBasic readXML(Node node, int format) throws Exception{
		
		if(node.getNodeName().equalsIgnoreCase(XMLTAG)){
				
			String url = "";
			String driver = "";
			Properties info = new java.util.Properties();
			String query = "";

			NodeList iList = node.getChildNodes();

			// step through iList, reading each tag in turn
			for(int i=0; i< iList.getLength(); i++){
				
			    Node iNode = iList.item(i);

				if((iNode.getNodeName()).equalsIgnoreCase("URL")){
					
					url = XMLUtil.readCDATA(iNode);
				}
				else if((iNode.getNodeName()).equalsIgnoreCase("DRIVER")){
					
					driver = XMLUtil.readCDATA(iNode);
				}
				else if((iNode.getNodeName()).equalsIgnoreCase("PROPERTY")){
					
				    String key = null;
				    String value = null;
					NamedNodeMap nodeMap = iNode.getAttributes();
					
					for(int j =0; j<nodeMap.getLength(); j++){
						
						if(nodeMap.item(j).getNodeName().equalsIgnoreCase("Key"))
							key = nodeMap.item(j).getNodeValue();
						else if(nodeMap.item(j).getNodeName().equalsIgnoreCase("Value"))
							value = nodeMap.item(j).getNodeValue();
					}

					if(key != null && value != null)
					    info.put(key, value);
				}
				else if((iNode.getNodeName()).equalsIgnoreCase("QUERY")){
					
					query = XMLUtil.readCDATA(iNode);
				}
			}			
			
			return new DBInfoBasic(url, driver, info.getProperty("user", ""), 
			    info.getProperty("password", ""), query);
		}
		else
			return null;
	}
	
	
	/**
	* Returns all the info in a string format.
	* Useful to print out the object in order to read.
	*/ 
	public String toString(){

		StringBuffer buff = new StringBuffer();
		
		buff.append("<< DBInfoBasic >>");
		buff.append("\n");
		
		buff.append("driver   = " + driver);
		buff.append("\n");
	
		buff.append("url      = " + url);
		buff.append("\n");
	
		buff.append("userID   = " + getUserID());
		buff.append("\n");

		buff.append("password = <protected>");
		buff.append("\n");

		buff.append("query    = " + query);
		buff.append("\n");

		return buff.toString();
	}
	
	
	/**
	* Compare this object with the given one, and return true
	* if they exactly the same, else false.
    *
	* @param o	Object to compare.
	* 
	* @return True if same, false if not the same.
	*/
	public boolean equals(DBInfoBasic o) {
		
		return equals(o, true);
	}
	
	
	/**
	* Compare this object with the given one, and return true
	* if they exactly the same regardless of the query string,
	* else false.
    *
	* @param o	Object to compare.
	* 
	* @return True if same, false if not the same.
	*/
	public boolean equalsIgnoreQuery(DBInfoBasic o) {
		
		return equals(o, false);
	}
	
	
	/**
	 * Local routine.
	 *
     * @param o Object to compare.
     * @param compareQuery Whether to compare queries or not.
     * 
     * @return True if equals.
	 */
	private boolean equals(DBInfoBasic o, boolean compareQuery) {
		
		if(!sameString(url, o.url)) return false;
		if(!sameString(driver, o.driver)) return false;

		if(compareQuery && !sameString(query, o.query)) return false;
		
		int size = info.size();
		if(size != o.info.size()) return false;
		
		String[] keys = new String[size];
		
		Enumeration e = info.propertyNames();
		Properties o_info = o.info;
		
		while(e.hasMoreElements()){
		    String key = (String)e.nextElement();
		    String value = info.getProperty(key);
		    if (o_info.containsKey(key)){
		        String o_value = o_info.getProperty(key);
		        if (!o_value.equals(value)) return false;
		    }
		    else{
		        return false;
		    }
		}
		
		return true;
	}
	
	
	/**
	 * Compare two strings, either of which may be null.
	 */
	private static boolean sameString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
