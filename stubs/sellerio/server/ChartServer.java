/*
 * Stand-in for the chart server, the separate program of the product that the client classes
 * (sellerio.common.client and .network, ReadDataFile, DataFileInput, DBAccess, EJBAccess,
 * ClassFileUtil, IOUtil2.exportToServer, WriteDataFile, ...) talk to while ServerMessage.useServer
 * is true. It listens on the loopback address at the port given, the one named in the client's
 * settings file ServerMessage.SERVER_CFG (line 1 host, line 2 port, further lines other host
 * names), and takes a request either on a plain socket (opcode + payload) or as an HTTP POST of
 * the same bytes (comm_protocol=http, comm_url). The reply is int status (0 = success) and the
 * payload, or a status and a message. Each request is done by the project's own local code, the
 * classes that run when useServer is false: useServer is off while a request is served, and a
 * bare Panel stands for the window the loaded charts belong to. Relative names are taken under
 * the folder given; names inside chart files are read by the local code as it reads them without
 * a server, relative to the working directory. Requests it does not serve (it gives out no
 * licence) are refused with DENIED.
 *
 *   java -cp target/classes:<libraries> sellerio.server.ChartServer <port> <folder>
 */
package sellerio.server;

import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ColMetaData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.EJBAccess;
import sellerio.chart.ExportChart;
import sellerio.chart.FilterInfo;
import sellerio.chart.LoadChart;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ReadDataFile;
import sellerio.chart.SaveChart;
import sellerio.chart.WriteDataFile;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.AvailColumn;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.ClassFileUtil;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.EJBUtil;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.gif.GifEncoder87a;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.JPEGEncoder;
import sellerio.util.internal.PNGJimiEncoder;

public class ChartServer implements Runnable {

	static final Object lock = new Object();

	ServerSocket serverSocket;
	File folder;

	public ChartServer(int port, String folder) throws IOException {
		this.folder = new File(folder).getCanonicalFile();
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		while (true) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				return; // closed
			}
			new Thread() {
				public void run() {
					serve(socket);
				}
			}.start();
		}
	}

	void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			int op = in.readUnsignedShort();
			boolean http = (op == 0x504F); // "PO" of "POST / HTTP/1.1"
			if (http) {
				int length = 0;
				String line = in.readLine();
				while ((line = in.readLine()) != null && line.length() > 0) {
					if (line.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(line.substring(15).trim());
				}
				byte[] body = new byte[length];
				in.readFully(body);
				in = new DataInputStream(new ByteArrayInputStream(body));
				op = in.readUnsignedShort();
			}
			byte[] reply = answer(op, in);
			if (http)
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
						+ reply.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(reply);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Does one request with useServer off and returns the whole reply. */
	byte[] answer(int op, DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
		DataOutputStream out = new DataOutputStream(bytes);
		synchronized (lock) {
			boolean useServer = ServerMessage.useServer;
			ServerMessage.useServer = false;
			try {
				out.writeInt(ServerMessage.SUCCESS);
				work(op, in, out);
			} catch (Throwable e) {
				bytes.reset();
				out.writeInt(status(op, e));
				IOUtil.writeString(out, e.toString());
			} finally {
				ServerMessage.useServer = useServer;
			}
		}
		return bytes.toByteArray();
	}

	int status(int op, Throwable e) {
		if (e instanceof OutOfMemoryError)
			return ServerMessage.OUTOFMEMORY;
		if (e instanceof UnsupportedOperationException)
			return ServerMessage.DENIED;
		switch (op) {
			case ServerMessage.SQLSLAVE:
			case ServerMessage.FILTER_PPSQLSLAVE:
			case ServerMessage.DBDISTINCT_SLAVE:
			case ServerMessage.DBFIRSTVALUE_SLAVE:
			case ServerMessage.DBPARAMMETA_SLAVE:
			case ServerMessage.DBPARAMTYPE_SLAVE:
			case ServerMessage.DBQUERYMETA_SLAVE:
				return ServerMessage.DBERROR;
			case ServerMessage.EJBACCESS_SLAVE:
			case ServerMessage.EJBMETADATA_SLAVE:
				return ServerMessage.EJBERROR;
			default:
				return ServerMessage.IOERROR;
		}
	}

	void work(int op, DataInputStream in, DataOutputStream out) throws Exception {
		switch (op) {
			case ServerMessage.STREAM_SLAVE: { // a file's bytes
				DataInputStream file = new ReadDataFile().getInputStream(resolve(in.readUTF()));
				ByteArrayOutputStream b = new ByteArrayOutputStream(4096);
				byte[] buf = new byte[4096];
				for (int n; (n = file.read(buf)) > 0; )
					b.write(buf, 0, n);
				file.close();
				send(out, b);
				break;
			}
			case ServerMessage.XMLCHART_SLAVE: // XML chart, sent back as a chart file with data
				sendChart(out, new ReadDataFile().createXMLChart(resolve(in.readUTF()), new Panel(), true));
				break;
			case ServerMessage.XMLTEMPLATE_SLAVE: { // XML template applied to the chart sent
				String name = resolve(in.readUTF());
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				Chart chart = new LoadChart().load(new Panel(), new DataInputStream(new ByteArrayInputStream(b)), false, null);
				sendChart(out, new ReadDataFile().applyXMLTemplate(name, chart.component, chart));
				break;
			}
			case ServerMessage.DATAFILE_SLAVE:
			case ServerMessage.XMLDATAPARSER_SLAVE:
			case ServerMessage.FILTER_DATAFILE_SLAVE: { // data file: text, XML, XML query or class
				String name = in.readUTF();
				boolean isXY = in.readBoolean();
				boolean[] columns = IOUtil.readBooleans(in);
				FilterInfo filter = (op == ServerMessage.FILTER_DATAFILE_SLAVE) ? readFilter(in) : null;
				PreprocInfo preproc = readPreproc(in);
				int loadType = in.readInt();
				XMLFileQueryInfo query = null;
				if (op == ServerMessage.XMLDATAPARSER_SLAVE) {
					query = XMLFileQueryInfo.read(in);
					query.setFileName(resolve(query.getFileName()));
				}
				if (loadType != DataFileInput.CLASSFILE)
					name = resolve(name);
				sendColumns(out, new DataFileInput().readProcessedData(name, isXY, columns, filter, preproc, query, loadType));
				break;
			}
			case ServerMessage.CLASSFILE_SLAVE: { // class source: parameterized?, its parameters, its data
				int kind = in.readInt();
				String name = in.readUTF();
				in.readBoolean();
				if (kind == ClassFileUtil.IS_PARAM_OP)
					out.writeBoolean(ClassFileUtil.isParameterized(name));
				else if (kind == ClassFileUtil.GET_PARAMETER_OP) {
					QueryInParamSet set = ClassFileUtil.getInSet(name);
					if (set == null)
						out.writeInt(0);
					else
						set.write(out);
				}
				else {
					boolean isXY = in.readBoolean();
					boolean[] columns = IOUtil.readBooleans(in);
					FilterInfo filter = readFilter(in);
					PreprocInfo preproc = readPreproc(in);
					in.readInt();
					in.readInt();
					QueryInParamSet set = in.readBoolean() ? QueryInParamSet.read(in, ServerMessage.COMMON_VERSION) : null;
					sendColumns(out, new DataFileInput().readProcessedData(name, isXY, columns, filter, preproc, set));
				}
				break;
			}
			case ServerMessage.SQLSLAVE:
			case ServerMessage.FILTER_PPSQLSLAVE: { // database query
				DBInfoBasic db = DBInfoBasic.read(in, ServerMessage.CHART_VERSION);
				Vector params = readParams(in);
				boolean createPK = in.readBoolean();
				boolean transpose = in.readBoolean();
				boolean[] columns = IOUtil.readBooleans(in);
				int startRow = in.readInt();
				int totalRow = in.readInt();
				FilterInfo filter = null;
				PreprocInfo preproc = null;
				if (op == ServerMessage.FILTER_PPSQLSLAVE) {
					filter = readFilter(in);
					preproc = readPreproc(in);
				}
				sendColumns(out, DBAccess.RetrieveResult(params, db, createPK, transpose, columns, filter, preproc, startRow, totalRow));
				break;
			}
			case ServerMessage.DBDISTINCT_SLAVE: { // distinct values of a column, for a parameter
				DBInfoBasic db = DBInfoBasic.read(in, ServerMessage.CHART_VERSION);
				Vector v = QueryParser.getDistinctValues(db, Coder.decode(in.readUTF()), Coder.decode(in.readUTF()));
				if (v == null)
					throw new IOException("Query failed");
				int type = (v.size() > 0) ? DataType.findType(v.elementAt(0)) : Types.VARCHAR;
				out.writeInt(type);
				out.writeInt(v.size());
				for (int i = 0; i < v.size(); i++)
					DataType.write(out, type, v.elementAt(i));
				break;
			}
			case ServerMessage.DBFIRSTVALUE_SLAVE: { // first value of a column, for a parameter
				DBInfoBasic db = DBInfoBasic.read(in, ServerMessage.CHART_VERSION);
				Object value = QueryParser.getFirstValue(db, Coder.decode(in.readUTF()), Coder.decode(in.readUTF()));
				int type = (value != null) ? DataType.findType(value) : Types.VARCHAR;
				out.writeInt(type);
				DataType.write(out, type, value);
				break;
			}
			case ServerMessage.DBPARAMMETA_SLAVE: { // columns a parameter may map to
				DBInfoBasic db = DBInfoBasic.read(in, ServerMessage.CHART_VERSION);
				Vector v = AvailColumn.makeArray(db, Coder.decode(in.readUTF()));
				out.writeInt(v.size());
				for (int i = 0; i < v.size(); i++)
					((AvailColumn) v.elementAt(i)).write(out);
				break;
			}
			case ServerMessage.DBPARAMTYPE_SLAVE: { // parameter types of a stored procedure
				Vector v = QueryParser.getParamTypes(DBInfoBasic.read(in, ServerMessage.CHART_VERSION));
				out.writeInt(v.size());
				for (int i = 0; i < v.size(); i++)
					out.writeInt(((Integer) v.elementAt(i)).intValue());
				break;
			}
			case ServerMessage.DBQUERYMETA_SLAVE: { // columns of a database query
				DBInfoBasic db = DBInfoBasic.read(in, ServerMessage.CHART_VERSION);
				Vector params = readParams(in);
				in.readBoolean();
				boolean transpose = in.readBoolean();
				boolean[] columns = IOUtil.readBooleans(in);
				in.readInt();
				in.readInt();
				sendMeta(out, ColMetaData.getVector(params, db, transpose, columns));
				break;
			}
			case ServerMessage.DATAFILEMETA_SLAVE: { // columns of a data file
				String name = sellerio.util.internal.Coder.decode(in.readUTF(), ServerMessage.CHART_VERSION);
				boolean transpose = in.readBoolean();
				boolean[] columns = IOUtil.readBooleans(in);
				int protocol = in.readInt();
				QueryInParamSet set = in.readBoolean() ? QueryInParamSet.read(in, ServerMessage.COMMON_VERSION) : null;
				if (protocol != DataFileInput.CLASSFILE)
					name = resolve(name);
				sendMeta(out, ColMetaData.getVector(name, transpose, columns, protocol, set));
				break;
			}
			case ServerMessage.EJBACCESS_SLAVE: { // EJB source
				String jndi = in.readUTF(), home = in.readUTF(), remote = in.readUTF(), method = in.readUTF();
				Object[] args = new Object[in.readInt()];
				for (int i = 0; i < args.length; i++)
					args[i] = EJBUtil.getRuntimeInputValue(in.readUTF(), in.readUTF());
				Hashtable env = new Hashtable();
				for (int i = in.readInt(); i > 0; i--)
					env.put(in.readUTF(), in.readUTF());
				ColData[] cd = EJBAccess.RetrieveResult(jndi, home, remote, method, args, env, false, null, null, null);
				if (cd == null)
					throw new IOException("EJB query failed");
				sendEJBColumns(out, cd);
				break;
			}
			case ServerMessage.EJBMETADATA_SLAVE: { // columns of an EJB source
				Vector v = EJBAccess.getColMetaData(in.readUTF());
				if (v == null)
					throw new IOException("EJB class not found");
				out.writeInt(v.size());
				for (int i = 0; i < v.size(); i++) {
					ColMetaData m = (ColMetaData) v.elementAt(i);
					IOUtil.writeString(out, m.getColumnName());
					out.writeInt(m.getSqlType());
				}
				break;
			}
			case ServerMessage.CHARTEXPORTSLAVE: { // write a file
				byte[] b = new byte[in.readInt()];
				String name = resolve(in.readUTF());
				in.readBoolean(); // absolute name
				in.readBoolean(); // an html page for the file: not made
				in.readShort();
				in.readBoolean();
				in.readBoolean();
				in.readFully(b);
				new WriteDataFile().output(b, name);
				IOUtil.writeString(out, name);
				break;
			}
			case ServerMessage.EXPORTSLAVE: { // write a file (common client)
				byte[] b = new byte[in.readInt()];
				String name = resolve(in.readUTF());
				in.readBoolean();
				in.readBoolean();
				in.readBoolean();
				in.readBoolean();
				in.readFully(b);
				new sellerio.common.util.internal.WriteDataFile().output(b, name);
				IOUtil.writeString(out, name);
				break;
			}
			case ServerMessage.IMGEXPORTSLAVE: // export an image
				exportImage(in, out);
				break;
			default:
				throw new UnsupportedOperationException("Request " + op + " is not served by this chart server");
		}
	}

	/**
	 * The pixels come as ints; format 1 is GIF_C and 2 JPEG_C (the native export, as without a
	 * server), 3 JPEG, 4 PNG (with a page showing it, which the viewer opens) and 5 GIF.
	 */
	void exportImage(DataInputStream in, DataOutputStream out) throws Exception {
		String name = resolve(in.readUTF());
		int quality = in.readInt();
		in.readBoolean();
		int width = in.readInt();
		int height = in.readInt();
		int format = in.readInt();
		in.readBoolean(); // overwrite
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = in.readInt();

		if (format == 1 || format == 2)
			ExportChart.nativeExport(format, pixels, width, height, name, quality);
		else {
			BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, width, height, pixels, 0, width);
			ByteArrayOutputStream b = new ByteArrayOutputStream(8192);
			String ext = ".gif";
			if (format == 3) {
				JPEGEncoder.encode(img, b, quality);
				ext = ".jpg";
			}
			else if (format == 4) {
				PNGJimiEncoder.createPNGImage(img, b, quality);
				ext = ".png";
				String page = "<html><body><img src=\"" + new File(name).getName() + ".png\"></body></html>\n";
				new WriteDataFile().output(page.getBytes("ISO-8859-1"), name + "_PNG.html");
			}
			else
				new GifEncoder87a(img, width, height, 0, 0, 0, 0, 0xffffff).Write(b);
			new WriteDataFile().output(b.toByteArray(), name + ext);
		}
		IOUtil.writeString(out, name);
	}

	/** A relative name is taken under the folder; URLs and absolute names are kept. */
	String resolve(String name) {
		if (name.indexOf("://") >= 0)
			return name;
		File file = new File(name);
		return (file.isAbsolute() ? file : new File(folder, name)).getPath();
	}

	static Vector readParams(DataInputStream in) throws IOException {
		Vector params = new Vector();
		if (in.readBoolean())
			params.addElement(QueryInParamSet.read(in, ServerMessage.COMMON_VERSION));
		return params;
	}

	static FilterInfo readFilter(DataInputStream in) throws IOException {
		return in.readBoolean() ? FilterInfo.readAsStream(in, ServerMessage.CHART_VERSION) : null;
	}

	static PreprocInfo readPreproc(DataInputStream in) throws IOException {
		if (!in.readBoolean())
			return null;
		PreprocInfo preproc = new PreprocInfo(0);
		preproc.readAsStream(in, ServerMessage.CHART_VERSION);
		return preproc;
	}

	static void send(DataOutputStream out, ByteArrayOutputStream b) throws IOException {
		out.writeInt(b.size());
		b.writeTo(out);
	}

	static void sendChart(DataOutputStream out, Chart chart) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(4096);
		new SaveChart(chart).saveToDataOutput(new DataOutputStream(b), false);
		send(out, b);
	}

	/** The column stream of DataFileInput.getColDataFromStream, without the Count column it adds. */
	static void sendColumns(DataOutputStream out, ColData[] cd) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(4096);
		DataOutputStream d = new DataOutputStream(b);
		int cols = cd.length - 1;
		int rows = cd[0].getSize();
		d.writeInt(rows);
		d.writeInt(cols);
		for (int i = 0; i < cols; i++) {
			IOUtil.writeString(d, cd[i].getName());
			IOUtil.writeString(d, cd[i].tableName);
			d.writeInt(cd[i].getOriginalDataType());
		}
		for (int j = 0; j < rows; j++)
			for (int i = 0; i < cols; i++)
				DataType.write(d, cd[i].getOriginalDataType(), cd[i].getData(j));
		send(out, b);
	}

	static final int[] EJB_TYPES = {Types.INTEGER, Types.DOUBLE, Types.BIGINT, Types.SMALLINT, Types.REAL, Types.TINYINT};
	static final String[] EJB_TYPE_NAMES = {"int", "double", "long", "short", "float", "byte"};

	/** The column stream EJBAccess reads: field type names and values as strings. */
	static void sendEJBColumns(DataOutputStream out, ColData[] cd) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(4096);
		DataOutputStream d = new DataOutputStream(b);
		int cols = cd.length - 1;
		int rows = cd[0].getSize();
		d.writeInt(rows);
		d.writeInt(cols);
		for (int i = 0; i < cols; i++) {
			String typeName = "java.lang.String";
			for (int k = 0; k < EJB_TYPES.length; k++)
				if (EJB_TYPES[k] == cd[i].getOriginalDataType())
					typeName = EJB_TYPE_NAMES[k];
			IOUtil.writeString(d, typeName);
			IOUtil.writeString(d, cd[i].getName());
			d.writeInt(cd[i].getOriginalDataType());
		}
		for (int j = 0; j < rows; j++)
			for (int i = 0; i < cols; i++)
				IOUtil.writeString(d, cd[i].getData(j) == null ? null : cd[i].getData(j).toString());
		send(out, b);
	}

	static void sendMeta(DataOutputStream out, Vector meta) throws IOException {
		out.writeInt(meta.size());
		for (int i = 0; i < meta.size(); i++)
			((ColMetaData) meta.elementAt(i)).write(out);
	}

	public static void main(String[] args) throws IOException {
		ChartServer server = new ChartServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Chart server listening on " + InetAddress.getLoopbackAddress().getHostAddress()
				+ ":" + server.getPort() + ", files under " + server.folder);
		server.run();
	}
}
