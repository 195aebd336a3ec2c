/*
 * Opens chart inputs from a file name: plain data streams, XML result sets, XML charts, XML
 * templates and result sets produced by a named class. A name can be a URL, an absolute local
 * path, a path relative to the applet code base, or a local relative file, or it can be fetched
 * from a server when ServerMessage.useServer is set. Each entry point changes backslashes to
 * slashes before choosing a source. Server requests are built in memory as a protocol short, the
 * file name and a protocol-specific payload, then sent over an IConnection. The reply's error code
 * is checked, and the payload is copied into a byte array and returned as a DataInputStream. The
 * XML classes are reached through reflection, with their Class objects cached in static fields.
 */
package sellerio.chart;

import java.applet.Applet;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.CastUtil;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IResultSet;
import sellerio.util.XMLQueryResultSet;
import sellerio.util.internal.IOUtil;

public class ReadDataFile {
	/**
	 * Set only by the local branches of getInputStream. The server branch returns a new in-memory
	 * stream and leaves this field as it was.
	 */
	InputStream inputStream;
	
	// Cached class objects used for the reflective lookups below
	static Class stringClass, fileClass, inputStreamClass, componentClass, booleanClass, chartClass;

	public ReadDataFile() {
	}
	
	/**
	 * A name counts as absolute when it starts with "/" or contains ":". For example,
	 * "C:\data\a.txt" becomes "C:/data/a.txt" and is opened with FileInputStream. With an applet
	 * present, "data/a.txt" is opened as a URL built from the code base plus "data/a.txt".
	 */
	public DataInputStream getInputStream(String fName) throws Exception {
		Applet a = ServerMessage.getApplet();
		String originalName = fName;
		fName = fName.replace('\\', '/');
		try {
			if (fName.startsWith("http://") || fName.startsWith("file://")) {
				// The URL is built from the unconverted name, so a URL keeps any backslashes it
				// was given.
				inputStream = new URL(originalName).openConnection().getInputStream();
			}
			else if (!ServerMessage.useServer) {
				if (fName.startsWith("/") || fName.indexOf(":") >= 0)
					inputStream = new FileInputStream(fName);
				else if (a != null)
					inputStream = new URL(IOUtil.getCodeBase(a) + fName).openStream();
				else
					inputStream = IOUtil.createFileInputStream(fName);
			}
			else {
				// In server mode the whole content is fetched at once through STREAM_SLAVE, and
				// the inputStream field is not set.
				return getFromServer(fName, false, null, null, null,
								ServerMessage.STREAM_SLAVE);
			}
		}
		catch (Exception e) {
			// Whatever stream the field holds is closed before the original exception is rethrown;
			// a failure while closing is ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (Exception ee) {
				}
			}
			
			throw e;
		}
		
		return new DataInputStream(inputStream);
	}
	
	/**
	 * Chooses the XMLResultSet constructor by argument type. URLs and code-base paths are passed
	 * as a String, absolute and local names as a File. In server mode the stream comes from
	 * getInputStream, which still opens http and file URLs directly.
	 */
	IResultSet createXMLResultSet(String fName) throws Exception {
		Applet a = ServerMessage.getApplet();
		String originalName = fName;
		fName = fName.replace('\\', '/');

		if (!ServerMessage.useServer) {
			if (fName.startsWith("http://") || fName.startsWith("file://"))
				return createXMLResultSetInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass}, new Object[] {originalName});
			else if (fName.startsWith("/") || fName.indexOf(":") >= 0)
				return createXMLResultSetInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass}, new Object[] {new File(fName)} );
			else if (a != null)
				return createXMLResultSetInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass}, new Object[] {IOUtil.getCodeBase(a) + fName} );
			else
				return createXMLResultSetInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass}, new Object[] {IOUtil.createFile(fName)} );
		}
		else
			return createXMLResultSetInstance(new Class[] {inputStreamClass == null ? inputStreamClass=lookupClass("java.io.InputStream") : inputStreamClass}, new Object[] {getInputStream(fName)} );
	}
	
	// Instantiates sellerio.util.XMLResultSet reflectively
	IResultSet createXMLResultSetInstance(Class[] params, Object[] args) throws Exception {
		// getConstructor needs public parameter types that match params exactly. Any exception
		// thrown by the constructor itself arrives wrapped in InvocationTargetException.
		Class c = Class.forName("sellerio.util.XMLResultSet");
		Constructor con = c.getConstructor(params);
		return (IResultSet)con.newInstance(args);
	}
	
	public Chart createXMLChart(String fName, Component c) throws Exception {
		return createXMLChart(fName, c, true);
	}
	
	/**
	 * findResultSet reaches XMLChart.createChart(Boolean) when reading locally, and LoadChart.load
	 * in server mode. Because the useServer check comes first, URLs are also fetched through the
	 * server in server mode.
	 */
	public Chart createXMLChart(String fName, Component c, boolean findResultSet) throws Exception {
		Applet a = ServerMessage.getApplet();
		String originalName = fName;
		fName = fName.replace('\\', '/');
		
		if (!ServerMessage.useServer) {
			if (fName.startsWith("http://") || fName.startsWith("file://"))
				return createXMLChartInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {originalName, c}, findResultSet);
			else if (fName.startsWith("/") || fName.indexOf(":") >= 0)
				return createXMLChartInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {new File(fName), c}, findResultSet);
			else if (a != null)
				return createXMLChartInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {IOUtil.getCodeBase(a) + fName, c}, findResultSet);
			else
				return createXMLChartInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {IOUtil.createFile(fName), c}, findResultSet);
		}
		else {
			LoadChart lc = new LoadChart();
			DataInputStream dis = getFromServer(fName, false, null, null,
											null, ServerMessage.XMLCHART_SLAVE);
			// The server reply is a serialized chart, which LoadChart decodes into the returned
			// Chart.
			return lc.load(c, dis, false, null, findResultSet);
		}
	}
	
	// Instantiates sellerio.chart.xml.XMLChart reflectively and builds the chart
	Chart createXMLChartInstance(Class[] params, Object[] args, boolean findResultSet) throws Exception {
		Class c = Class.forName("sellerio.chart.xml.XMLChart");
		Constructor con = c.getConstructor(params);
		Object xmlChart = con.newInstance(args);
		// The method is looked up with a java.lang.Boolean parameter, so the primitive flag must
		// be boxed when invoking.
		Method m = c.getMethod("createChart",new Class[] {booleanClass == null ? booleanClass=lookupClass("java.lang.Boolean") : booleanClass} );
		return (Chart)m.invoke(xmlChart, new Object[] {new Boolean(findResultSet)});
	}
	
	/**
	 * Applies the template named by fName to an existing chart. Locally,
	 * XMLChart.createChart(Chart) does the work. In server mode, the chart is serialized into the
	 * request and the server's resulting chart is decoded by LoadChart.
	 */
	public Chart applyXMLTemplate(String fName, Component c, Chart chart) throws Exception {
		Applet a = ServerMessage.getApplet();
		String originalName = fName;
		fName = fName.replace('\\', '/');
		
		if (!ServerMessage.useServer) {
			if (fName.startsWith("http://") || fName.startsWith("file://"))
				return applyXMLTemplateInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {originalName, c}, chart);
			else if (fName.startsWith("/") || fName.indexOf(":") >= 0)
				return applyXMLTemplateInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {new File(fName), c}, chart);
			else if (a != null)
				return applyXMLTemplateInstance(new Class[] {stringClass == null ? stringClass=lookupClass("java.lang.String") : stringClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {IOUtil.getCodeBase(a) + fName, c}, chart);
			else
				return applyXMLTemplateInstance(new Class[] {fileClass == null ? fileClass=lookupClass("java.io.File") : fileClass, componentClass == null ? componentClass=lookupClass("java.awt.Component") : componentClass}, new Object[] {IOUtil.createFile(fName), c}, chart);
		}
		else {
			LoadChart lc = new LoadChart();
			DataInputStream dis = getFromServer(fName, false, null, null,
											null, chart, ServerMessage.XMLTEMPLATE_SLAVE);
			return lc.load(c, dis, false, null);
		}
	}
	
	// Instantiates sellerio.chart.xml.XMLChart reflectively and applies it to the given chart
	Chart applyXMLTemplateInstance(Class[] params, Object[] args, Chart chart) throws Exception {
		Class c = Class.forName("sellerio.chart.xml.XMLChart");
		Constructor con = c.getConstructor(params);
		Object xmlChart = con.newInstance(args);
		// The parameter type must be exactly sellerio.chart.Chart for getMethod to find the
		// overload.
		Method m = c.getMethod("createChart",new Class[] {chartClass == null ? chartClass=lookupClass("sellerio.chart.Chart") : chartClass} );
		return (Chart)m.invoke(xmlChart, new Object[] {chart});
	}

	/**
	 * Does nothing when no local stream was ever opened. The field is not cleared afterwards, so a
	 * later call closes the same stream again.
	 */
	public void close() throws Exception {
		if (inputStream != null)
			inputStream.close();
	}

	/**
	 * Each shorter overload fills defaults and delegates: chart null, rowLimit 0, and xmlQueryInfo
	 * null.
	 */
	static DataInputStream getFromServer(String fName, boolean relPath, boolean[] columnFlag, FilterInfo filter, PreprocInfo preproc, int protocol) throws Exception {
		return getFromServer(fName, relPath, columnFlag, filter, preproc, null, protocol, 0);
	}
	
	static DataInputStream getFromServer(String fName, boolean relPath, boolean[] columnFlag, FilterInfo filter, PreprocInfo preproc, Chart chart, int protocol) throws Exception {
		return getFromServer(fName, relPath, columnFlag, filter, preproc, chart, protocol, 0);
	}

	static DataInputStream getFromServer(String fName, boolean relPath, boolean[] columnFlag, FilterInfo filter, PreprocInfo preproc, Chart chart, int protocol, int rowLimit) throws Exception {
		return getFromServer(fName, relPath, columnFlag, filter, preproc, chart, protocol, null, rowLimit);
	}

	/**
	 * The reply holds an int error code. When the code is nonzero, a message string follows;
	 * otherwise an int size is followed by that many bytes. STREAM_SLAVE and XMLCHART_SLAVE
	 * requests carry only the protocol and the name.
	 */
	static DataInputStream getFromServer(String fName, boolean relPath, boolean[] columnFlag, FilterInfo filter, PreprocInfo preproc, Chart chart, int protocol, XMLFileQueryInfo xmlQueryInfo, int rowLimit) throws Exception {
		fName = fName.replace('\\', '/');

		ServerMessage sm = new ServerMessage();
		IConnection http = sm.createConnection();

		ByteArrayOutputStream baos = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeShort(protocol);
		IOUtil.writeString(dos, fName);

		// protocol-specific request payload
		if (protocol != ServerMessage.STREAM_SLAVE && protocol != ServerMessage.XMLCHART_SLAVE) {
			// The field order here is relPath, column flags, a preproc presence flag with its
			// data, and then the row limit. XMLDATAPARSER_SLAVE also appends xmlQueryInfo, which
			// is written without a null check.
			if (protocol == ServerMessage.DATAFILE_SLAVE || protocol == ServerMessage.XMLDATAPARSER_SLAVE) {
				dos.writeBoolean(relPath);
				IOUtil.writeBooleans(dos, columnFlag);
				dos.writeBoolean(preproc != null);
				if (preproc != null)
					preproc.writeAsStream(dos);
				dos.writeInt(rowLimit);

				if (protocol == ServerMessage.XMLDATAPARSER_SLAVE)
					xmlQueryInfo.write(dos);
			}
			else if (protocol == ServerMessage.XMLTEMPLATE_SLAVE) {
				// The chart is serialized into its own buffer first, so its byte length can be
				// written as an int ahead of the bytes. The server can then tell where the chart
				// data ends.
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream(2048);
				DataOutputStream dos1 = new DataOutputStream(baos1);
				new SaveChart(chart).saveToDataOutput(dos1, false);
				byte[] bytes = baos1.toByteArray();

				dos.writeInt(bytes.length);
				dos.write(bytes, 0, bytes.length);
				
				if (dos1 != null)
					dos1.close();
				
				if (baos1 != null)
					baos1.close();
			}
			else if (protocol == ServerMessage.FILTER_DATAFILE_SLAVE) {
				dos.writeBoolean(relPath);
				IOUtil.writeBooleans(dos, columnFlag);

				dos.writeBoolean(filter != null);
				if (filter != null)
					filter.writeAsStream(dos);
				
				dos.writeBoolean(preproc != null);
				if (preproc != null)
					preproc.writeAsStream(dos);
				
				dos.writeInt(rowLimit);
			}
		} // if

		try {
			byte[] buf = baos.toByteArray();
			// The content length comes from the finished buffer, so the whole request must be
			// built before anything is written. If sending fails, the connection is closed and the
			// exception is rethrown.
			http.setContentLength(buf.length);
			http.getOutputStream().write(buf);
			http.getOutputStream().flush();
		}
		catch (Exception e) {
			http.close();
			throw e;
		}

		try {
			DataInputStream dis = new DataInputStream(http.getInputStream());
			// read if error was encountered on the server
			int serverError = dis.readInt();
			// The exception message joins IOUtil2's text for the code with a string read from the
			// reply.
			if (serverError != 0) {
				throw new IOException(IOUtil2.getErrorString(serverError) + 
				                      IOUtil.readString(dis, true));
			}

			int size = dis.readInt();
			// readData fails with EOFException if the reply ends before the announced number of
			// bytes.
			byte[] dataBuf = readData(dis, size);

			// The payload is already in memory, so the reply stream and the connection can be
			// closed before a byte-array stream is handed back.
			dis.close();
			http.close();

			return new DataInputStream(new ByteArrayInputStream(dataBuf));
		}
		catch (Exception e) {
			try {
				http.close();
			}
			catch (Exception ex) {
			}
			throw e;
		}
		catch (Error e) {
			try {
				http.close();
			}
			catch (Exception ex) {
			}
			// An Error raised while reading, such as running out of memory during buffering, is
			// rethrown as a plain Exception carrying only its message.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Codes 1 to 4 map to fixed messages, and 0 yields null. Any other code gives a message that
	 * contains the number; for example, 7 produces text ending in "7!".
	 */
	public static final String getErrorString(int error) {
		if (error == 0)
			return null;
		
		String errorStr = null;
		switch (error) {
			case 1:
				errorStr = "Unable to read data from database !";
				break;
			case 2:
				errorStr = "Server out of memory.\nPlease try again later.";
				break;
			case 3:
				errorStr = "Failed to write the file to disk !";
				break;
			case 4:
				errorStr = "Too many users are currently logged onto the server.\n Please try again later.";
				break;
			default:
				errorStr = "Uknown error code " + error + "!";
				break;
		}
		
		return errorStr;
	}
	
	/**
	 * Locally, the named class is loaded, built with its public no-argument constructor, and asked
	 * for getResultSet(). A failure at each stage is rethrown with its own message, and the cause
	 * is dropped. In server mode, the class name is sent as the file name with DATAFILE_SLAVE and
	 * a rowLimit of 6. The reply is decoded into ColData and then into a result set.
	 */
	IResultSet getClassResultSet(String className) throws Exception {
		if (!ServerMessage.useServer) {
			Class c = null;
			Object o = null;
			Method method = null;
			Object result = null;
			
			try {
				c = Class.forName(className);
			}
			catch (Exception e) {
				throw new Exception(className + " not found!");
			}

			try {
				o = c.getConstructor().newInstance();
			}
			catch (Exception e) {
				throw new Exception("Cannot create " + className + "!");
			}

			try {
				method = c.getMethod("getResultSet", new Class[0]);
				result = method.invoke(o, new Object[0]);
			}
			catch (Exception e) {
				throw new Exception("Cannot execute getResultSet()");
			}

			if (result instanceof IResultSet)
				return (IResultSet)result;

			try {
				// A result that is not an IResultSet is converted only when this class can be
				// loaded. Otherwise, a failed load or conversion both end in the "Not compatible"
				// exception.
				Class.forName("sellerio.reportdesigner.util.IResultSet");
				return CastUtil.castToChartResultSet(result);
			} catch (Exception e) {
				throw new Exception("Not compatible resultset!");
			}
		}
		else {
			return ColData.getResultSet(
					DataFileInput.getColDataFromStream(getFromServer(className, false, null, null,
							null, null, ServerMessage.DATAFILE_SLAVE, 6)));
		}
	}

	/**
	 * Changes the caller's xmlQueryInfo. A code-base-relative name with an applet becomes code
	 * base plus name, and an absolute name is replaced by its slash-converted form. URLs are left
	 * as given.
	 */
	IResultSet createXMLQueryResultSet(XMLFileQueryInfo xmlQueryInfo) throws Exception {
		Applet a = ServerMessage.getApplet();
		String fName = xmlQueryInfo.getFileName();
		
		String originalName = new String(fName);
		fName = fName.replace('\\', '/');
		
		if (!(fName.startsWith("http://") || fName.startsWith("file://"))) {
			if (!ServerMessage.useServer) {
				// A relative name with no applet is read from the file given by IOUtil.createFile,
				// with the query parts passed one by one.
				if (!fName.startsWith("/") && fName.indexOf(":") < 0) {
					if (a != null) {
						xmlQueryInfo.setFileName(IOUtil.getCodeBase(a) + fName);
						return new XMLQueryResultSet(xmlQueryInfo);
					}
					else
						return new XMLQueryResultSet(IOUtil.createFile(fName), 
								xmlQueryInfo.getFieldInfo(),
								xmlQueryInfo.getCondition(),
								xmlQueryInfo.getConditionInfo(),
								xmlQueryInfo.getDTDName(),
								xmlQueryInfo.isVerify());
				}
				else
					xmlQueryInfo.setFileName(fName);
			}
			else {
				// getInputStream fetches the content through STREAM_SLAVE, so the XML query runs
				// on data held in memory.
				return new XMLQueryResultSet(getInputStream(fName), 
						xmlQueryInfo.getFieldInfo(),
						xmlQueryInfo.getCondition(),
						xmlQueryInfo.getConditionInfo(),
						xmlQueryInfo.getDTDName(),
						xmlQueryInfo.isVerify());
			}
		}

		// URL or absolute local path: build the result set from the query info
		return new XMLQueryResultSet(xmlQueryInfo);
	}
	
	/**
	 * Sends CLASSFILE_SLAVE with its own layout. An int 2 follows the protocol, then the name, a
	 * true flag, relPath, column flags, filter and preproc each with a presence flag, the ints 0
	 * and -1, and the parameter values with a presence flag. If createConnection throws, http is
	 * still null. The NullPointerException from close is then swallowed and the original exception
	 * is rethrown.
	 */
	public static DataInput getFromServer(String fName, boolean relPath, boolean[] columnFlag, FilterInfo filter, PreprocInfo preproc, QueryInParamSet paramValues) throws Exception {
		IConnection http = null;

		try {
			http = ServerMessage.createConnection();
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeShort(ServerMessage.CLASSFILE_SLAVE);
			dos.writeInt(2);

			IOUtil.writeString(dos, fName);
			dos.writeBoolean(true);
			dos.writeBoolean(relPath);
			IOUtil.writeBooleans(dos, columnFlag);

			dos.writeBoolean(filter != null);
			if (filter != null)
				filter.writeAsStream(dos);
			dos.writeBoolean(preproc != null);
			if (preproc != null)
				preproc.writeAsStream(dos);

			dos.writeInt(0);
			dos.writeInt(-1);

			// For query in parameters
			dos.writeBoolean(paramValues != null);
			if (paramValues != null)
				paramValues.write(dos);

			byte[] buf = baos.toByteArray();
			http.setContentLength(buf.length);
			http.getOutputStream().write(buf);
			http.getOutputStream().flush();

			DataInputStream dis = new DataInputStream(http.getInputStream());

			// read if error was encountered on the server
			int serverError = dis.readInt();
			if (serverError != 0) {
				throw new IOException(IOUtil2.getErrorString(serverError) + IOUtil.readString(dis, true));
			}

			int size = dis.readInt();
			byte[] dataBuf = readData(dis, size);
			dis.close();
			http.close();

			return new DataInputStream(new ByteArrayInputStream(dataBuf));
		} catch (Exception e) {
			try {
				http.close();
			} catch (Exception ex) {
			}
			throw e;
		} catch (Error e) {
			try {
				http.close();
			} catch (Exception ex) {
			}
			throw new Exception(e.getMessage());
		}
	}
	
	// Reads the announced number of bytes in chunks, so memory grows only with the data actually received
	private static byte[] readData(DataInputStream dis, int size) throws IOException {
		// Negative sizes are rejected and zero returns an empty array. For example, size 20000 is
		// read as 8192, 8192 and then 3616 bytes.
		if (size < 0)
			throw new IOException("Invalid data size " + size);
		// The initial capacity is capped at 8192, so a large announced size does not reserve
		// memory until data actually arrives.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			int n = Math.min(chunk.length, remaining);
			dis.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Converts the checked ClassNotFoundException into an Error, so the inline ternary caches can
	 * call this without try blocks. That Error is not caught by callers' catch (Exception)
	 * clauses.
	 */
	static Class lookupClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
