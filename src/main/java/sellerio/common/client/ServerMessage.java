/*
 * Holds process-wide client state for reaching the server: request codes, edition flags, the
 * parent applet, frame or component, and the address, port and host list used to open connections.
 * A static initializer sets the edition flags from the hashCode of a reflectively loaded key
 * object and presets the loopback address. init reads the SERVER_CFG file once, and again only
 * after setApplet resets it. createConnection combines that shared state with an optional fixed
 * URL and the selected factory, so setConnectURL, useHttp or useSocket, and init must run before
 * the first request to take effect.
 */
package sellerio.common.client;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.Vector;

import sellerio.common.network.HttpConnection;
import sellerio.common.network.HttpConnectionFactory;
import sellerio.common.network.IConnection;
import sellerio.common.network.IConnectionFactory;
import sellerio.common.network.SocketConnectionFactory;
import sellerio.common.util.internal.IOUtil;

public final class ServerMessage {

	public static final int CHART_VERSION = 255;
	public static final int REPORT_VERSION = 110;
	public static final int COMMON_VERSION = 21;
	public static final String CHART_NAME = "EspressChart";
	public static final String REPORT_NAME = "EspressReport";

	public static final int SOURCENONE = 0;
	public static final int SOURCEDB = 1;
	public static final int SOURCEFILE = 2;
	public static final int SOURCEMULTI = 3;
	public static final int SOURCEXML = 4;
	public static final int SOURCEXMLFILEQUERY = 7;
	public static final int SOURCEXMLDBQUERY = 8;
	public static final int SOURCEEJB = 5;
	public static final int SOURCECLASS = 6;

	public static final byte CHT = 0;
	public static final byte BMP = 1;
	public static final byte GIF = 2;
	public static final byte VRML = 3;
	public static final byte JPEG = 4;
	public static final byte TPL = 5;
	public static final byte GIF_C = 6;

	public static final int CHARTVIEWER = 0;
	public static final int MINIVIEWER = 1;
	public static final int MICROVIEWER = 2;

	public static final int SUCCESS = 0;
	public static final int DBERROR = 1;
	public static final int OUTOFMEMORY = 2;
	public static final int IOERROR = 3;
	public static final int OUTOFUSER = 4;
	public static final int DENIED = 5;
	public static final int FAILURE = 6;
	public static final int EJBERROR = 7;

	public static final int EXPORTSLAVE = 1076;
	public static final int CHARTEXPORTSLAVE = 22071;
	public static final int CREATE_CHART_SLAVE = 22111;
	public static final int CREATE_REPORT_SLAVE = 22311;
	public static final int SQLSLAVE = 24097;
	public static final int FILTER_PPSQLSLAVE = 27587;
	public static final int STREAM_SLAVE = 20876;
	public static final int XMLCHART_SLAVE = 24578;
	public static final int XMLTEMPLATE_SLAVE = 27678;
	public static final int XMLREPORT_SLAVE = 25578;
	public static final int XMLREPORTDATA_SLAVE = 25993;
	public static final int XMLDATAPARSER_SLAVE = 24327;
	public static final int XMLGLOBALFORMAT_SLAVE = 25579;
	public static final int DATAFILE_SLAVE = 32415;
	public static final int EJBACCESS_SLAVE = 32416;
	public static final int EJBMETADATA_SLAVE = 32417;
	public static final int EJBHOMEMETHODACCESS_SLAVE = 32418;
	public static final int XMLVERIFY_SLAVE = 32419;
	public static final int XMLDATASHEET_SLAVE = 32420;
	public static final int FILTER_DATAFILE_SLAVE = 28816;
	public static final int IMGEXPORTSLAVE = 29203;
	public static final int DELETESLAVE = 25330; //delete file
	public static final int DELETETEMPFILESLAVE = 25331; //delete temp file
	public static final int USERLANGUAGESLAVE = 25332;
	public static final int GETOSNAMESLAVE = 25335;
	public static final int CLASSFILE_SLAVE = 25333;
	public static final int RELEASEFILE_SLAVE = 26000;
	public static final int COPYFILE_SLAVE = 26001;
	public static final int WORKINGDIRECTORY_SLAVE = 26002;
	public static final int DESIGNERSLAVE = 30831;
	public static final int URL_SLAVE = 30158;
	public static final int FILEINFO_SLAVE = 29370;
	public static final int FILEINFO_ROOT_SLAVE = 29399;
	public static final int SERVERDIRECTORY_SLAVE = 30500;
	public static final int DBDISTINCT_SLAVE = 16789;
	public static final int DBFIRSTVALUE_SLAVE = 15765;
	public static final int DBPARAMMETA_SLAVE = 18657;
	public static final int DATAFILEMETA_SLAVE = 25367;
	public static final int DBQUERYMETA_SLAVE = 23612;
	public static final int DBPARAMTYPE_SLAVE = 25679;
	public static final int RENAME_SLAVE = 23868;
	public static final int REPLACE_SLAVE = 23866;
	public static final int DATAREGISTRY_SLAVE = 23801;
	public static final int QBPRODUCTNAME_SLAVE = 28321;
	public static final int QBTABLELIST_SLAVE = 28771;
	public static final int QBNUMERICFUNC_SLAVE = 28762;
	public static final int QBSTRINGFUNC_SLAVE = 28356;
	public static final int QBTIMEDATEFUNC_SLAVE = 28963;
	public static final int QBSYSTEMFUNC_SLAVE = 28648;
	public static final int QBTABLEINFO_SLAVE = 28232;
	public static final int QBSQL_SLAVE = 28928;
	public static final int SCHSCHEDULELIST_SLAVE = 31001;
	public static final int SCHMODSCHEDULE_SLAVE = 31002;
	public static final int SCHADDSCHEDULE_SLAVE = 31003;
	public static final int SCHDELSCHEDULE_SLAVE = 31004;
	public static final int SCHSAVESCHEDULE_SLAVE = 31005;
	public static final int EXPORTBARCODE_SLAVE = 28929;
	public static final int SHUTDOWNSERVER_SLAVE = 28930;
	public static final int OUTPUTSTREAM_SLAVE_INITIALIZE = 10001;
	public static final int OUTPUTSTREAM_SLAVE_WRITE = 10002;
	public static final int OUTPUTSTREAM_SLAVE_CLOSE = 10003;

	public static final int DEFAULTPORTNO = 22071;

	/**
	 * Indexed by the file-type byte constants above: CHT (0) gives "cht" and GIF_C (6) gives
	 * "gif".
	 */
	public static final String[] extension = {"cht","bmp","gif","wrl","jpg","tpl","gif"};

	public static Applet parentApplet = null;
	public static Frame parentFrame = null;
	public static Component parentComp = null;
	public static final int DEMOCODE_RPT = 314354225;
	public static final int DOWNLOAD_RPT = 1;
	public static final int RELEASE_RPT = 234567731;
	public static final int DEMOCODE_CHT = 314159265; 
	public static final int RELEASE_CHT = 271828182;
	public static final int DOWNLOAD_CHT = 0;
	public static final int ESPRESSCHART = 0;
	public static final int ESPRESSREPORT = 1;
	/**
	 * Chosen by the static initializer; it stays 0, the chart value, when the key class is missing
	 * or its hashCode matches no case.
	 */
	public static int PRODUCT = 0;
	private static boolean demoCode_CHT = false;
	private static boolean demoCode_RPT = false;
	/**
	 * The defaults are no demo and download on, so before the initializer changes them
	 * isEvalVersion returns true and isReleaseVersion returns false for both products.
	 */
	private static boolean download_CHT = true;
	private static boolean download_RPT = true;
	public static final boolean isDemoVersion(int product){
			if (product == ESPRESSCHART)
				return demoCode_CHT;
			else
				return demoCode_RPT;
	};
	public static final boolean isDownloadVersion(int product)
	{
		if (product == ESPRESSCHART)
			return download_CHT;
		else
			return download_RPT;
	}
	/**
	 * An edition counts as evaluation if either its demo or its download flag is set; it counts as
	 * release only when both are clear.
	 */
	public static final boolean isEvalVersion(int product)
	{
		if (product == ESPRESSCHART)
			return demoCode_CHT | download_CHT;
		else
			return demoCode_RPT | download_RPT;
	}
	public static final boolean isReleaseVersion(int product)
	{
		if (product == ESPRESSCHART)
			return !demoCode_CHT && !download_CHT;
		else
			return !demoCode_RPT && !download_RPT;
	}

	//for current product
	public static final int getVersion() { 
		if (PRODUCT == ServerMessage.ESPRESSREPORT)
			return REPORT_VERSION; 
		else
			return CHART_VERSION;
	}
	public static final int getProduct(){
		return PRODUCT;
	}
	//for current product
	public static final String getProductName() { 
		if (PRODUCT == ServerMessage.ESPRESSREPORT)
			return REPORT_NAME; 
		else
			return CHART_NAME;
	}

	//for socket connection
	private static int portno = DEFAULTPORTNO;
	private static InetAddress address;
	/**
	 * Extra host names handed to the connection factory alongside address and portno;
	 * synchronizedInit replaces the list on each run.
	 */
	private static Vector hostName = new Vector();
	private static boolean isInitialized = false;
	public static boolean useServer = true;

	private static SocketConnectionFactory mySockFact = new SocketConnectionFactory();
	private static HttpConnectionFactory myHttpFact = new HttpConnectionFactory();
	/**
	 * The active factory starts as the socket one; createConnection can switch it to HTTP for good
	 * after a socket failure.
	 */
	private static IConnectionFactory myFact = mySockFact;
	private static URL connectURL = null;
	
	public static String SERVER_CFG = "espressmanager.cfg";

	static {
		try {
		//application product determination
			Class cls = Class.forName("sellerio.common.key.EspressKey");
			Object key = cls.newInstance();
			// The key's hashCode picks the edition. For RELEASE_CHT only download_CHT is cleared,
			// so afterwards isReleaseVersion is true for the chart product but still false for the
			// report product. The DEMOCODE cases set both demo flags, and DOWNLOAD_RPT leaves the
			// defaults in place.
			switch (key.hashCode()) {
				case DEMOCODE_RPT: //espressreport ; demo net version
					PRODUCT = ESPRESSREPORT;
					demoCode_CHT = true;
					demoCode_RPT = true;
					download_CHT = false;
					download_RPT = false;
					break;
				case RELEASE_RPT: //espressreport ; release version
					PRODUCT = ESPRESSREPORT;
					download_CHT = false;
					download_RPT = false;
					break;
				case DEMOCODE_CHT: //espresschart ; demo net version
					PRODUCT = ESPRESSCHART;
					demoCode_CHT = true; 
					demoCode_RPT = true; 
					download_CHT = false;
					download_RPT = false;
					break;
				case DOWNLOAD_RPT: //espressreport ; download version
					PRODUCT = ESPRESSREPORT;
					break;
				case RELEASE_CHT: //espresschart ; release version
					download_CHT = false; 
					PRODUCT = ESPRESSCHART;
					break;
				default:
					break;
				}
				// This runs only if the key class loads; otherwise address stays null until
				// getDefaultHost or the config file sets it.
				address = InetAddress.getByName("127.0.0.1");
		}
		catch (Exception e){ //Class.forName fails --> espresschart application
		}

	}


	/**
	 * Resolves the server address through a chain of fallbacks: the applet's host name, then the
	 * local host, then loopback, and finally null. When the first lookup fails, strUrl is filled
	 * by a reverse lookup of whichever address resolved. strUrl is then appended to hostName
	 * whatever its value.
	 */
	static void getDefaultHost(Applet parentApplet){
		String strUrl = null;
		try {
			strUrl = IOUtil.getHostName(parentApplet);	
			address = InetAddress.getByName(strUrl);
		}
		catch(Exception e){
			try {
				address = InetAddress.getLocalHost();
				if (strUrl == null){
					strUrl = (InetAddress.getByName(address.getHostAddress())).getHostName();
				}
			}
			catch(Exception ie){
				try {
					address = InetAddress.getByName("127.0.0.1");
					if (strUrl == null){
						strUrl = (InetAddress.getByName(address.getHostAddress())).getHostName();
					}
				}
				catch(Exception eie){
					System.out.println(eie+"");
					address = null;
				}
			}
		}

		hostName.addElement(strUrl);
	}

	public ServerMessage(Applet parentApplet){
		init(parentApplet);
	}
	public ServerMessage(){
		init(null);
	}

	/**
	 * A cheap check without the lock skips the synchronized path once setup is done;
	 * synchronizedInit checks again under the class lock, so only one thread reads the config.
	 */
	public final static void init(Applet parentApplet){
		if (isInitialized) return;
		synchronizedInit(parentApplet);
	}

	/**
	 * Setup is skipped, but still marked done, when useServer is false or a fixed connect URL is
	 * set. Port and host list are reset first, so a re-run after setApplet starts from defaults
	 * rather than adding to old entries.
	 */
	public final static synchronized void synchronizedInit(Applet parentApplet){
		if (isInitialized) return;
		hostName = new Vector();
		BufferedReader in = null;
		portno = DEFAULTPORTNO;
		ServerMessage.parentApplet = parentApplet;

		if (useServer && connectURL == null){
			try {
				if (parentApplet != null){
					in = new BufferedReader(new InputStreamReader(new URL(IOUtil.getCodeBase(parentApplet) + SERVER_CFG).openStream()));
				}
				else {
					in = new BufferedReader(new FileReader(SERVER_CFG));
				}
				String str = null;
				try {
					address = InetAddress.getByName(in.readLine().trim());
				}
				catch(Exception e){
					System.out.println(e + " - use default host.");
					if (parentApplet != null) getDefaultHost(parentApplet);
				}

				try {
					portno = (Integer.valueOf(in.readLine())).intValue();
				}
				catch(Exception e){
					System.out.println("Failed to read port no. Using default value 22071\n");
				}

				str = "temp";
				// Every later non-blank line is added as an extra host name. A read error ends the
				// loop rather than failing the whole setup.
				while (str != null){
					try { str = in.readLine();
						if (str != null && !str.trim().equals("")) hostName.addElement(str);									
					}
					catch(Exception ex){ str = null; }
				}
				in.close();

				try {
					// The applet's own host name is added last, after the configured hosts.
					String codebase = IOUtil.getHostName(parentApplet);
					if (codebase != null && !codebase.trim().equals("")) {
						hostName.addElement(codebase);
					}
				} catch (Exception en) {}			
			}
			catch(Exception ioe){
				System.out.println("Failed to read " + SERVER_CFG + ". Use default host and port no. 22071.");
				if (parentApplet != null) getDefaultHost(parentApplet);
			}
		}

		isInitialized = true;
	}

	/**
	 * An Applet becomes the new parent applet, and a Frame is stored as the parent frame. Any
	 * other object only re-runs setup with the current applet, and each branch reloads the config.
	 */
	public final static void setParent(Object obj) {
		if (obj instanceof Applet) setApplet((Applet) obj);
		else if (obj instanceof Frame) setFrame((Frame)obj);
		else setApplet(parentApplet);
	}
	public final static void setFrame(Frame pFrame){
		parentFrame = pFrame;
		setApplet(parentApplet);
	}

	public final static void setApplet(Applet pApplet) {
		// Clearing the flag forces init to read the config again with the new applet.
		isInitialized = false;
		init(pApplet);
	}
	public final static void setComponent(Component pComp) {
		parentComp = pComp;
	}
	public final static Object getParent(){
		// The applet is preferred over the frame here, whereas getComponent prefers the frame,
		// then the applet, then parentComp.
		return parentApplet != null ? parentApplet : parentFrame;
	}
	public final static Frame getFrame(){
		return parentFrame;
	}
	public final static Applet getApplet(){
		return parentApplet;
	}
	public final static Component getComponent(){
		return (parentFrame != null ? parentFrame : (parentApplet != null ? parentApplet : parentComp));
	}
	public static void useHttp() {
		myFact = myHttpFact;
	}
	public static void useSocket() {
		myFact = mySockFact;
	}
	public static void setConnectionFactory(IConnectionFactory factory) {
		myFact = factory;
	}
	public static void setConnectURL(String strUrl) {
		try {
			connectURL = new URL(strUrl);
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid connection URL: " + e);
		}
	}
	/**
	 * A fixed URL from setConnectURL bypasses the factory, address and port entirely.
	 */
	public static IConnection createConnection() throws IOException{
		if (connectURL != null)
			return new HttpConnection(connectURL);

		IConnection conn = null;
		try {
			conn = myFact.createConnection(address, portno, hostName);
		} catch (Exception e){
			// socket failed: fall back to HTTP
			if (!(myFact instanceof SocketConnectionFactory)) throw new IOException(e.toString());
			System.out.println("Fail to use SOCKET:  Try to use HTTP Connection!");
			myFact = myHttpFact;
			conn = myFact.createConnection(address, portno, hostName);
		}
		return conn;
	}
	public static String getServerInfo() {
		if (connectURL != null) return connectURL.toString();

		StringBuffer sb = new StringBuffer();
		sb.append(address).append(":").append(portno);
		return sb.toString();
	}

	public static String getAddress(){
		if (connectURL != null) return connectURL.toString();
		return address.toString();
	}
	
	//for Limiting number of records retrieved from DB to the client.
	private static int recordLimit = -1;

	public static void setRecordLimit(int rlimit){
		recordLimit = rlimit;
	}
	
	/**
	 * The limit is inclusive of the count. With recordLimit 100, a count of 99 returns false and a
	 * count of 100 returns true; a limit of 0 reports every count as exceeded.
	 */
	public static boolean exceedLimit(int count){
		if (recordLimit < 0) return false;
		else return (count >= recordLimit);
	}
}
