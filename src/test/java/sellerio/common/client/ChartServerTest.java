/*
 * The client classes against the stand-in chart server (sellerio.server.ChartServer), started on
 * a free local port with a settings file pointing at it: one test per kind of request, the HTTP
 * path, an unknown file's error status, and a stopped server.
 */
package sellerio.common.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.QbChart;
import sellerio.ChartAPI.SourceFixtures;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ColMetaData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.EJBAccess;
import sellerio.chart.FilterInfo;
import sellerio.chart.NativeExport;
import sellerio.chart.ReadDataFile;
import sellerio.common.paramquery.AvailColumn;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.IOUtil;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.server.ChartServer;

/**
 * One chart server, started once for the class, answers every test. Tests that change the static
 * ServerMessage settings put them back.
 */
public class ChartServerTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection closes.
	 * The setup connection is closed before any test runs.
	 */
	static final String DB = "jdbc:h2:mem:chartserver;DB_CLOSE_DELAY=-1";
	/**
	 * The selected columns follow the table's column order, so index 3 is sales.
	 */
	static final String QUERY = "select region, product, yr, sales from sales";

	/**
	 * The same folder serves as the server's root and as the location of every file the tests
	 * name.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static File dir;
	static ChartServer server;
	static String savedCfg;
	static boolean savedUseServer;

	@BeforeClass
	public static void start() throws Exception {
		dir = folder.getRoot();
		// Four records, two fewer than the viewer tests use: row 1 is East Tables and row 3 is
		// West Tables 4.5.
		write("sales.dat", "string string int double\nRegion Product Year Sales\n"
				+ "East Chairs 2001 10.5\nEast Tables 2001 7\nWest Chairs 2001 12\nWest Tables 2001 4.5\n");
		write("sales.xml", "<Sales><Row><Region>East</Region><Amount>10.5</Amount></Row>"
				+ "<Row><Region>West</Region><Amount>12</Amount></Row></Sales>");
		// Three rows are inserted: East, West and North.
		Connection c = DriverManager.getConnection(DB, "sa", "");
		c.createStatement().execute("create table sales(region varchar(10), product varchar(10), yr int, sales double)");
		c.createStatement().execute("insert into sales values ('East','Chairs',2001,10.5), ('West','Chairs',2001,12), ('North','Tables',2001,9.5)");
		c.close();

		// Port 0 lets the server pick a free port, which getPort reports. run blocks, so it gets
		// its own thread.
		server = new ChartServer(0, dir.getPath());
		new Thread(server).start();
		// Both static settings are saved so stop can restore them for the other test classes.
		savedCfg = ServerMessage.SERVER_CFG;
		savedUseServer = ServerMessage.useServer;
		pointAt(server.getPort());
		QbChart.setForExportOnly(true); // no viewer panel, so it runs headless
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
		QbChart.setForExportOnly(false);
		ServerMessage.SERVER_CFG = savedCfg;
		ServerMessage.setApplet(null);
		ServerMessage.useServer = savedUseServer;
	}

	static void write(String name, String text) throws IOException {
		FileWriter w = new FileWriter(new File(dir, name));
		w.write(text);
		w.close();
	}

	/** The settings file beside the program: host, then port */
	static void pointAt(int port) throws IOException {
		// Overwrites the class folder's settings file, so every later request goes to the given
		// port.
		write("server.cfg", "127.0.0.1\n" + port + "\n");
		// An absolute path, so the file is found whatever the working folder is.
		ServerMessage.SERVER_CFG = new File(dir, "server.cfg").getPath();
		ServerMessage.useServer = true;
		// The socket transport is the default for these tests. httpPath switches to HTTP and back.
		ServerMessage.useSocket();
		ServerMessage.setApplet(null);
	}

	/**
	 * The arguments are the URL, the H2 driver class, the user, an empty password and the query.
	 */
	static DBInfoBasic dbInfo() {
		return new DBInfoBasic(DB, "org.h2.Driver", "sa", "", QUERY);
	}

	/** row and column counted from 0 */
	static Object value(QbChart chart, int row, int col) throws Exception {
		// Columns are read 1-based, as in JDBC, so value(chart, 1, 0) reads getObject(1) of row 1.
		return chart.gethInputData().getRow(row).getObject(col + 1);
	}

	/**
	 * A relative data file name is resolved by the server in its root folder. After the file is
	 * rewritten, refresh leaves one row.
	 */
	@Test
	public void dataFileAndRefresh() throws Exception {
		write("refresh.dat", "string double\nRegion Sales\nEast 10.5\nWest 12\n");
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "refresh.dat", new ColInfo(-1, 0, -1, 1), null);
		assertEquals(2, chart.gethInputData().getRowCount());
		assertEquals("West", value(chart, 1, 0));
		assertEquals(new Double(12), value(chart, 1, 1));

		write("refresh.dat", "string double\nRegion Sales\nNorth 8\n");
		chart.refresh();
		assertEquals(1, chart.gethInputData().getRowCount());
		assertEquals("North", value(chart, 0, 0));
	}

	/**
	 * The filter keeps rows whose column 0 (VARCHAR) matches "West". The columns come back as an
	 * array, and row 1 of each is West Tables with 4.5.
	 */
	@Test
	public void filteredDataFile() throws Exception {
		FilterInfo filter = new FilterInfo(new int[] {java.sql.Types.VARCHAR}, new int[] {0}, new int[] {1}, new Object[] {"West"});
		ColData[] cd = new DataFileInput().readProcessedData("sales.dat", false, null, filter, null);
		assertEquals(2, cd[0].getSize());
		assertEquals("West", cd[0].getData(1));
		assertEquals(new Double(4.5), cd[3].getData(1));
		// Column names come from the file's second line, with Product second.
		Vector meta = ColMetaData.getVector("sales.dat", false, null);
		assertEquals(4, meta.size());
		assertEquals("Product", ((ColMetaData) meta.elementAt(1)).getColumnName());
	}

	@Test
	public void xmlQuery() throws Exception {
		// Each field is the element path from the root down to the value. Values come back
		// untyped, so Amount reads as the string "12".
		XMLFieldInfo[] fields = {new XMLFieldInfo(new String[] {"Sales", "Row", "Region"}),
				new XMLFieldInfo(new String[] {"Sales", "Row", "Amount"})};
		XMLFileQueryInfo query = new XMLFileQueryInfo("sales.xml", fields, "", new XMLFieldInfo[0]);
		ColData[] cd = new DataFileInput().readProcessedData("sales.xml", false, null, null, null, query, DataFileInput.XMLFILEQUERY);
		assertEquals(2, cd[0].getSize());
		assertEquals("West", cd[0].getData(1));
		assertEquals("12", cd[1].getData(1));
	}

	/**
	 * The three rows and the value 25 come from SourceFixtures.Sales.
	 */
	@Test
	public void classSource() throws Exception {
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, 3, SourceFixtures.Sales.class.getName(), false,
				new ColInfo(-1, 0, -1, 1), null);
		assertEquals(3, chart.gethInputData().getRowCount());
		assertEquals(new Double(25), value(chart, 1, 1));
	}

	@Test
	public void databaseQuery() throws Exception {
		// The chart reads the rows back as the query returns them: North third, with 9.5.
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, new sellerio.ChartAPI.DBInfo(dbInfo()), new ColInfo(0, 1, -1, 3));
		assertEquals(3, chart.gethInputData().getRowCount());
		assertEquals("North", value(chart, 2, 0));
		assertEquals(new Double(9.5), value(chart, 2, 3));
	}

	/**
	 * Lookups against the H2 query: three distinct regions and a first year of 2001.
	 */
	@Test
	public void parameterLookUps() throws Exception {
		Vector regions = QueryParser.getDistinctValues(dbInfo(), "sales", "region");
		assertEquals(3, regions.size());
		assertTrue(regions.contains("North"));
		assertEquals(new Integer(2001), QueryParser.getFirstValue(dbInfo(), "sales", "yr"));
		// The query has no parameter markers, so it has no parameter types.
		assertEquals(0, QueryParser.getParamTypes(dbInfo()).size());
		Vector meta = ColMetaData.getVector(null, dbInfo(), false, null);
		assertEquals(4, meta.size());
		// H2 reports unquoted column names in upper case, so the metadata reads SALES.
		assertEquals("SALES", ((ColMetaData) meta.elementAt(3)).getColumnName());
		Vector columns = AvailColumn.makeArray(dbInfo(), "");
		assertEquals(4, columns.size());
		// A complete name is the table name, then a dot, then the column name as reported.
		assertEquals("sales.YR", ((AvailColumn) columns.elementAt(2)).getCompleteName());
	}

	/**
	 * A home object is bound in JNDI and called through findByMinSales with 20, which yields two
	 * rows.
	 */
	@Test
	public void ejbSource() throws Exception {
		Hashtable env = new Hashtable();
		// The JNDI context comes from the factory class named here, and the same table of settings
		// is passed on to the chart.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "ejbhost.ContainerContextFactory");
		new InitialContext(env).bind("ejb/ServerSaleHome", new SourceFixtures.SaleHomeBean());
		String fixtures = SourceFixtures.class.getName() + "$";
		// Nested fixture classes are named with their outer class name followed by "$".
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "ejb/ServerSaleHome", fixtures + "SaleHome",
				fixtures + "Sale", "findByMinSales", new Object[] {new Double(20)}, env, new ColInfo(-1, 0, -1, 1), null, false, null);
		assertEquals(2, chart.gethInputData().getRowCount());
		// the columns come in the order the getters are found
		assertEquals(new HashSet(Arrays.asList(new Object[] {"North", new Double(40)})),
				new HashSet(Arrays.asList(new Object[] {value(chart, 1, 0), value(chart, 1, 1)})));
		// The Sale class exposes two columns, matching the two columns charted.
		assertEquals(2, EJBAccess.getColMetaData(fixtures + "Sale").size());
	}

	/**
	 * The file is written through the server under its root folder and then loaded again by name.
	 */
	@Test
	public void writeAndReadChartFile() throws Exception {
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "sales.dat", new ColInfo(0, 1, -1, 3), null);
		chart.export(QbChart.CHT, "saved");
		DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "saved.cht")));
		// Only the file's leading int is checked, against the fixed value 22071.
		assertEquals(22071, in.readInt());
		in.close();

		// Loading the chart from its file brings back all four data rows.
		QbChart loaded = new QbChart((Applet) null, "saved.cht");
		assertEquals(4, loaded.gethInputData().getRowCount());
		assertEquals("East", value(loaded, 1, 0));
	}

	@Test
	public void xmlChartAndTemplate() throws Exception {
		// names inside chart files are read as the server's local code reads them: here absolute
		String base = new File(dir, "xmlchart").getPath();
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, new File(dir, "sales.dat").getPath(),
				new ColInfo(0, 1, -1, 3), null);
		chart.gethMainTitle().setValue("Sales by region");
		chart.export(QbChart.CHT, base, base); // the chart file and the XML chart naming it

		// The XML chart is looked up by a relative name, while the chart file named inside it is
		// absolute.
		Chart xmlChart = new ReadDataFile().createXMLChart("xmlchart.xml", new Panel());
		assertEquals("Sales by region", xmlChart.getTitle());
		assertEquals(4, xmlChart.getColData()[0].getSize());

		xmlChart.setTitle("Another title");
		// Applying the XML as a template replaces the title that was changed in memory.
		assertEquals("Sales by region", new ReadDataFile().applyXMLTemplate("xmlchart.xml", xmlChart.component, xmlChart).getTitle());
	}

	/**
	 * The exported PNG keeps the requested size, 300 by 200.
	 */
	@Test
	public void exportImage() throws Exception {
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "sales.dat", new ColInfo(0, 1, -1, 3), null);
		// Written as image.png in the server's folder.
		chart.export(QbChart.PNG, "image", 300, 200);
		BufferedImage image = ImageIO.read(new File(dir, "image.png"));
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
	}

	/**
	 * The native GIF and JPEG exports go through the server, and each keeps the requested size.
	 */
	@Test
	public void nativeExportThroughServer() throws Exception {
		// Building a NativeExport only checks whether the library loads. Without it, the test is
		// skipped.
		try {
			new NativeExport();
		} catch (IOException e) {
			Assume.assumeNoException(e); // the qbimg library is not on java.library.path
		}
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "sales.dat", new ColInfo(0, 1, -1, 3), null);
		chart.export(QbChart.GIF_C, "native", 300, 200);
		chart.export(QbChart.JPEG_C, "native", 300, 200);
		assertEquals(300, ImageIO.read(new File(dir, "native.gif")).getWidth());
		assertEquals(200, ImageIO.read(new File(dir, "native.jpg")).getHeight());
	}

	/**
	 * The same data file read over HTTP gives the same columns: row 3 of column 1 is Tables.
	 */
	@Test
	public void httpPath() throws Exception {
		// The finally block switches back to sockets, because the transport setting is static and
		// shared by all tests.
		ServerMessage.useHttp();
		try {
			ColData[] cd = new DataFileInput().readProcessedData("sales.dat", false, null, null);
			assertEquals(4, cd[0].getSize());
			assertEquals("Tables", cd[1].getData(3));
		} finally {
			ServerMessage.useSocket();
		}
	}

	/**
	 * The message starts with the IOERROR text and names the file somewhere after that start.
	 */
	@Test
	public void unknownFileGivesIOError() throws Exception {
		try {
			new sellerio.common.util.internal.ReadDataFile().getInputStream("nosuch.dat");
			fail("no error");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(IOUtil.getErrorString(ServerMessage.IOERROR)));
			assertTrue(e.getMessage(), e.getMessage().indexOf("nosuch.dat") > 0);
		}
	}

	/**
	 * The 20-second limit makes a hang while contacting the server fail instead of blocking the
	 * run.
	 */
	@Test(timeout = 20000)
	public void stoppedServer() throws Exception {
		// Closing the server before any request leaves a port with nothing listening on it.
		ChartServer stopped = new ChartServer(0, dir.getPath());
		stopped.close();
		pointAt(stopped.getPort());
		try {
			// A database request is routed to that dead port and must fail with an IOException.
			DBAccess.RetrieveResult(null, dbInfo(), true, false, null, null, null);
			fail("no error");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to contact "));
		} finally {
			// Points the settings back at the live server so the remaining tests reach it.
			pointAt(server.getPort());
		}
	}
}
