/*
 * Charts whose data comes from a database (an H2 table in memory), made through QbChart with
 * the chart server off: plain and parameterized queries, query files, refresh, errors,
 * time-series grouping and CHT/TPL files that re-read their source.
 */
package sellerio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.DBInfo;
import sellerio.ChartAPI.QbChart;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.IResultSet;
import sellerio.util.IZoomInfo;

/**
 * All tests share one connection, and setUp rebuilds the table before each test, so updates and
 * inserts made by one test never reach the next.
 */
public class DatabaseSourceTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole JVM, so the connections
	 * QbChart opens through this URL see the table made through con.
	 */
	private static final String URL = "jdbc:h2:mem:dbsource;DB_CLOSE_DELAY=-1";
	private static final String DRIVER = "org.h2.Driver";
	/**
	 * A typed null selects the QbChart constructors whose first parameter is an Applet.
	 */
	private static final Applet NO_APPLET = null;
	/**
	 * Saved so that tearDownClass can restore the server setting for other test classes run in the
	 * same JVM.
	 */
	private static boolean oldUseServer;
	private static Connection con;
	private Statement st;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() throws Exception {
		// Read before setChartServerUsed(false) changes it.
		oldUseServer = ServerMessage.useServer;
		QbChart.setChartServerUsed(false);
		QbChart.setForExportOnly(true); // no viewer panel, so it runs headless
		// Used only for building the table and for the changes tests make; charts reach the data
		// through their own DBInfo.
		con = DriverManager.getConnection(URL, "sa", "");
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		QbChart.setForExportOnly(false);
		QbChart.setChartServerUsed(oldUseServer);
		con.close();
	}

	@Before
	public void setUp() throws Exception {
		st = con.createStatement();
		// Dropping first lets each test start from the same five rows.
		st.execute("drop table if exists sales");
		st.execute("create table sales(region varchar(20), qtr int, amount double, dt date)");
		// The doubled quote is SQL for one quote, so the stored region is O'Brien.
		st.execute("insert into sales values('East', 1, 10.5, DATE '2003-01-05'), "
				+ "('West', 1, 7, DATE '2003-01-20'), ('East', 2, 12, DATE '2003-02-03'), "
				+ "('O''Brien', 2, 3, DATE '2003-03-15'), ('West', 2, 2, DATE '2003-03-31')");
	}

	private static QbChart chart(String query) {
		// Any query passed here must return at least three columns, because ColInfo refers to
		// columns 0, 1 and 2.
		return new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL,
				new DBInfo(URL, DRIVER, "sa", "", query), new ColInfo(0, 1, -1, 2));
	}

	// the chart's rows as "a b c;a b c;..."
	private static String rows(QbChart chart) throws Exception {
		// getObject prints each value in its Java form: int qtr gives "1" and double amount 7
		// gives "7.0". Every row ends with ';', so an empty result gives "".
		IResultSet rs = chart.gethInputData().getData();
		int n = rs.getMetaData().getColumnCount();
		StringBuffer sb = new StringBuffer();
		while (rs.next()) {
			for (int i = 1; i <= n; i++)
				sb.append(i > 1 ? " " : "").append(rs.getObject(i));
			sb.append(';');
		}
		return sb.toString();
	}

	@Test
	public void chartOfTableRows() throws Exception {
		// The order by fixes the row order that the string comparison relies on.
		String query = "select region, qtr, amount from sales where qtr = 1 order by region";
		QbChart chart = chart(query);
		assertEquals("East 1 10.5;West 1 7.0;", rows(chart));
		assertEquals(query, chart.gethInputData().getDatabaseInfo().getQuery());
	}

	@Test
	public void parameterValuesReachThePreparedStatement() throws Exception {
		// :r and :q are named parameters. The saved file stores O'Brien and 2 as their values.
		String query = "select region, qtr, amount from sales where region = :r and qtr >= :q";
		QueryInParam[] p = {
				new QueryInParam(null, "r", "Region", false, null, null, Types.VARCHAR, null, "O'Brien"),
				new QueryInParam(null, "q", "Quarter", false, null, null, Types.INTEGER, null, new Integer(2)) };
		String qry = new File(tmp.getRoot(), "sales.qry").getPath();
		new QueryFileInfo(ServerMessage.getProductName(), 255, new DBInfoBasic(URL, DRIVER, "sa", "", query),
				new QueryInParamSet(p, query)).saveFile(qry);

		// a quote in the value would break the SQL if the value were pasted into it
		QbChart chart = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, 1, qry, false, new ColInfo(0, 1, -1, 2), null);
		// Only the O'Brien row has region O'Brien and qtr >= 2; its amount 3 prints as 3.0.
		assertEquals("O'Brien 2 3.0;", rows(chart));
		assertEquals(qry, chart.gethInputData().getQueryFilename());

		// values given to a template replace the stored ones
		String tpl = new File(tmp.getRoot(), "param").getPath();
		// export adds the .tpl extension, which is why the next line appends it.
		chart.export(QbChart.TPL, tpl);
		// The values go in parameter order, r then q: East with qtr >= 1 keeps both East rows.
		QbChart given = new QbChart(NO_APPLET, tpl + ".tpl", new Object[] {"East", new Integer(1)});
		assertEquals("East 1 10.5;East 2 12.0;", rows(given));

		// the choices the parameter dialog offers for a parameter mapped to table sales, column region
		assertEquals(3, QueryParser.getDistinctValues(QueryFileInfo.readFile(qry), "sales", "region").size());

		// a parameter whose name begins another's name
		String both = "select region, qtr, amount from sales where region = :r and amount > :rmin";
		// Binding :r must leave the start of :rmin alone. East rows with amount > 11 leave only
		// 12.0.
		QueryInParam[] p2 = {
				new QueryInParam(null, "r", "Region", false, null, null, Types.VARCHAR, null, "East"),
				new QueryInParam(null, "rmin", "Minimum", false, null, null, Types.DOUBLE, null, new Double(11)) };
		// This overwrites the same query file.
		new QueryFileInfo(ServerMessage.getProductName(), 255, new DBInfoBasic(URL, DRIVER, "sa", "", both),
				new QueryInParamSet(p2, both)).saveFile(qry);
		assertEquals("East 2 12.0;", rows(new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, 1, qry, false, new ColInfo(0, 1, -1, 2), null)));
	}

	@Test
	public void refreshShowsChangedRows() throws Exception {
		QbChart chart = chart("select region, qtr, amount from sales where region = 'West'");
		assertEquals("West 1 7.0;West 2 2.0;", rows(chart));
		st.execute("update sales set amount = 9 where region = 'West' and qtr = 2");
		st.execute("insert into sales values('West', 3, 4, DATE '2003-04-01')");
		// The update changes West qtr 2 from 2 to 9 and the insert adds West qtr 3 with 4, so
		// three West rows are expected.
		chart.refresh();
		assertEquals("West 1 7.0;West 2 9.0;West 3 4.0;", rows(chart));
	}

	@Test
	public void wrongSqlShowsError() throws Exception {
		try {
			chart("select region, qtr from nosuch");
			fail();
		} catch (IllegalArgumentException e) {
			// H2 upper-cases unquoted identifiers, so the message names the table as NOSUCH.
			assertTrue(e.getMessage(), e.getMessage().indexOf("NOSUCH") >= 0);
		}
		try {
			// The update runs but returns no result set, which the chart reports as an error.
			chart("update sales set qtr = 1 where 1 = 0");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("No result set return !") >= 0);
		}
	}

	@Test
	public void timeSeriesGroupsDatabaseRowsByMonth() throws Exception {
		QbChart chart = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL,
				new DBInfo(URL, DRIVER, "sa", "", "select dt, amount from sales"), new ColInfo(-1, 0, -1, 1));
		IZoomInfo zoom = chart.gethZoomInfo();
		zoom.setZoomEnabled(true);
		zoom.setAggregateOperator(IZoomInfo.SUM);
		zoom.setScale(1, IZoomInfo.MONTH);
		chart.refresh();
		// The monthly SUM labels each group with the first day of its month: January 10.5+7=17.5,
		// February 12, March 3+2=5.
		assertEquals("2003-01-01 17.5;2003-02-01 12.0;2003-03-01 5.0;", rows(chart));
	}

	@Test
	public void chtKeepsDataAndTplRereadsDatabase() throws Exception {
		QbChart chart = chart("select region, qtr, amount from sales where region = 'East'");
		String base = new File(tmp.getRoot(), "east").getPath();
		// Both files are written before the insert. Reading them back shows that the CHT keeps the
		// two rows it held, while the TPL runs its query again and picks up East 3.
		chart.export(QbChart.CHT, base);
		chart.export(QbChart.TPL, base);
		st.execute("insert into sales values('East', 3, 1, DATE '2003-04-01')");
		assertEquals("East 1 10.5;East 2 12.0;", rows(new QbChart(NO_APPLET, base + ".cht")));
		assertEquals("East 1 10.5;East 2 12.0;East 3 1.0;", rows(new QbChart(NO_APPLET, base + ".tpl")));
	}
}
