/*
 * Drill-down as the viewer does it on a click: data drill-down two levels down and back through
 * ViewPanel on a chart saved with its levels (DrillHistory, PreprocInfo and the query processor
 * regroup the parent's rows, a per-level template styles a level), field drill-down into a
 * sub-chart made by QbChart.createDrillDownChart whose query gets the clicked value, and the
 * export of a drill-down level with its .map. The clicked element is handed to the chart's own
 * getInformation, which fills the pick data a click fills. A ViewPanel needs a display, so these
 * are skipped headless.
 */
package sellerio.chartviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.DBInfo;
import sellerio.ChartAPI.DbData;
import sellerio.ChartAPI.QbChart;
import sellerio.chart.Chart;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.IDrillDown;
import sellerio.util.PickData;
import sellerio.util.internal.QbUtil;

public class DrillDownTest {

	private static final Applet NO_APPLET = null;
	private static boolean oldUseServer;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		oldUseServer = ServerMessage.useServer;
		QbChart.setChartServerUsed(false);
	}

	@AfterClass
	public static void tearDownClass() {
		if (!GraphicsEnvironment.isHeadless())
			QbChart.setChartServerUsed(oldUseServer);
	}

	private static DbData sales() {
		return new DbData(new String[] {"String", "String", "String", "Double"},
				new String[] {"Region", "State", "City", "Sales"},
				new String[][] {{"East", "NY", "Albany", "10"}, {"East", "NY", "Buffalo", "5"},
					{"East", "MA", "Boston", "7"}, {"West", "CA", "LA", "12"},
					{"West", "CA", "SF", "3"}, {"West", "WA", "Seattle", "4"}});
	}

	// sales by region, drilling down to states, then to cities
	private static QbChart drillChart() throws Exception {
		QbChart q = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, sales(), new ColInfo(-1, 0, -1, 3), null);
		IDrillDown dd = q.gethDrillDown();
		dd.setDrillName("sales");
		dd.setAggregateOperator(IDrillDown.SUM);
		dd.addDrillDown(QbChart.COL, 1, -1, -1, true);
		dd.addDrillDown(QbChart.BAR, 2, -1, -1, true);
		return q;
	}

	private static ViewPanel viewPanel(QbChart q) {
		return (ViewPanel) q.gethCanvas().getCanvasArea();
	}

	// what a click on the element of the given category leaves in the chart's pick data
	private static void click(Chart c, String category) {
		Object[] names = c.colData[c.mDataMap[0]].getFieldName();
		for (int i = 0; i < names.length; i++)
			if (names[i].toString().equals(category))
				c.getInformation(c.mData.multiData[i]);
	}

	// the shown chart's rows as "category value;..."
	private static String rows(Chart c) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.colData[0].getSize(); i++)
			sb.append(c.colData[0].getData(i)).append(' ').append(c.colData[1].getData(i)).append(';');
		return sb.toString();
	}

	@Test
	public void dataDrillDownTwoLevelsAndBack() throws Exception {
		// a template for the first level, found under the drill-down template path
		QbChart look = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, sales(), new ColInfo(-1, 1, -1, 3), null);
		look.gethMainTitle().setValue("States");
		look.export(QbChart.TPL, new File(tmp.getRoot(), "sales0").getPath());

		// saved with its levels and opened again, as the viewer opens it
		String cht = new File(tmp.getRoot(), "sales").getPath();
		drillChart().export(QbChart.CHT, cht);
		QbChart q = new QbChart(NO_APPLET, cht + ".cht");
		q.setDrillDownPath(tmp.getRoot().getPath());
		ViewPanel vp = viewPanel(q);
		assertEquals("East 22.0;West 19.0;", rows(vp.chart));

		click(vp.chart, "East");
		vp.nextDrillDown();
		assertEquals(1, vp.panel3d.parentChart.getDrillNumber());
		// the columns drilled on: Region, State, City, Sales
		assertEquals(4, vp.panel3d.originalMetaData.size());
		assertEquals("MA 7.0;NY 15.0;", rows(vp.chart));
		assertEquals("States", vp.chart.getTitle());

		click(vp.chart, "NY");
		vp.nextDrillDown();
		assertEquals(2, vp.panel3d.parentChart.getDrillNumber());
		assertEquals("Albany 10.0;Buffalo 5.0;", rows(vp.chart));
		assertEquals(QbChart.BAR, vp.chart.getChartType());

		vp.previousDrillDown();
		assertEquals(1, vp.panel3d.parentChart.getDrillNumber());
		assertEquals("MA 7.0;NY 15.0;", rows(vp.chart));
		vp.previousDrillDown();
		assertEquals(0, vp.panel3d.parentChart.getDrillNumber());
		assertEquals("East 22.0;West 19.0;", rows(vp.chart));
	}

	@Test
	public void fieldDrillDownOpensSubChartForClickedValue() throws Exception {
		String url = "jdbc:h2:mem:drilldown;DB_CLOSE_DELAY=-1";
		Connection con = DriverManager.getConnection(url, "sa", "");
		con.createStatement().execute("create table sales(region varchar(20), state varchar(20), amount int)");
		con.createStatement().execute("insert into sales values('East', 'NY', 10), ('East', 'NY', 5), "
				+ "('East', 'MA', 7), ('West', 'CA', 12), ('West', 'CA', 3), ('West', 'WA', 4)");
		QbChart q = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, new DBInfo(url, "org.h2.Driver", "sa", "",
				"select region, sum(amount) from sales group by region order by region"), new ColInfo(-1, 0, -1, 1));

		String query = "select state, sum(amount) from sales where region = :r group by state order by state";
		QueryInParam[] p = {new QueryInParam(null, "r", "Region", false, null, null, Types.VARCHAR, null, "East")};
		QueryFileInfo sub = new QueryFileInfo(ServerMessage.getProductName(), 255,
				new DBInfoBasic(url, "org.h2.Driver", "sa", "", query), new QueryInParamSet(p, query));
		// the sub-chart's parameter takes the value of column 0 (region) of the clicked element
		q.createDrillDownChart("states", QbChart.VIEW2D, QbChart.PIE, QbUtil.cast(sub), false, null,
				new ColInfo(-1, 0, -1, 1), null, new int[] {0});

		// the sub-chart is saved under drilltemplates/, made in the working folder when it isn't there
		File dir = new File("drilltemplates");
		boolean madeDir = !dir.exists();
		ViewPanel vp = viewPanel(q);
		File file = null;
		try {
			q.updateDrillDownCharts();
			file = new File(vp.chart.currentNode.getChildAt(0).getFileName());
			assertTrue(file.isFile());

			click(vp.chart, "West");
			vp.nextFieldDrillDown();
		} finally {
			if (file != null)
				file.delete();
			if (madeDir)
				dir.delete();
			con.close();
		}
		assertEquals("West", vp.chart.getQueryFileInfo().getInSet().getParameter()[0].getValue());
		assertEquals("CA 15;WA 4;", rows(vp.chart));
		assertEquals(1, vp.panel3d.linkhistory.size());
	}

	@Test
	public void drillDownMapLinksCarryDrillState() throws Exception {
		QbChart q = drillChart();
		File east = new File(tmp.getRoot(), "east");
		// the view below East, as a servlet is asked for it
		q.export(QbChart.PNG, east.getPath(), "charts/sales.cht", 400, 300, "http://host/servlet/DrillDown",
				QbChart.toPickData("1$_$Region$_$East$_$null$_$null$_$null$_$null$_$"));
		assertTrue(new File(tmp.getRoot(), "east.png").length() > 0);

		FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "east.map"));
		String map = new String(in.readAllBytes(), "UTF-8");
		in.close();
		String link = "href=\"http://host/servlet/DrillDown?FILENAME=charts/sales.cht&PARAM=";
		int links = 0;
		for (int i = map.indexOf(link); i >= 0; i = map.indexOf(link, i + 1))
			links++;
		assertEquals(2, links);

		// each link holds the path to its element: East, then the state
		int at = map.indexOf(link + "2$_$Region$_$East$_$") + link.length();
		String param = map.substring(at, map.indexOf('"', at));
		PickData[] path = QbChart.toPickData(param);
		assertEquals(2, path.length);
		assertEquals("Region", path[0].categoryName);
		assertEquals("East", path[0].category);
		assertEquals("State", path[1].categoryName);
		assertTrue(path[1].category.equals("NY") || path[1].category.equals("MA"));
		assertTrue(map.indexOf("State$_$NY$_$") > 0 && map.indexOf("State$_$MA$_$") > 0);
		assertTrue(map.indexOf("West") < 0);
	}
}
