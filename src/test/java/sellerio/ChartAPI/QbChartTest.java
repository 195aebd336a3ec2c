/*
 * The QbChart API with the chart server off: charts made from arrays, a JDBC result set, a
 * spreadsheet model and chart files; the gethXXX property sets, checked on the chart and on its
 * exported image; type, dimension and template changes; refresh, new data and row edits; a copy,
 * the external form and a change of locale. Charts are made for export only (no viewer panel)
 * except in the test that shows one in a Frame and loads a chart file into it, which needs a
 * display.
 */
package sellerio.ChartAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.SaveChart;
import sellerio.common.client.ServerMessage;
import sellerio.util.IAxis;
import sellerio.util.IDataLineSet;
import sellerio.util.IInputData;
import sellerio.util.IPiePropertySet;
import sellerio.util.IRow;
import sellerio.util.QueryResultSet;
import sellerio.util.SimpleSpreadSheet;
import sellerio.util.SpreadSheetModelEvent;

public class QbChartTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A typed null picks the Applet overloads of the constructors.
	 */
	static final Applet NO_APPLET = null;
	static final ColInfo MAP = new ColInfo(0, 1, -1, 2); // series, category, no sum-by, value
	/**
	 * Holds the global server flag so restore can put back whatever it was, unlike export-only,
	 * which is simply reset to false.
	 */
	boolean oldUseServer;

	@Before
	public void local() {
		oldUseServer = ServerMessage.useServer;
		QbChart.setChartServerUsed(false);
		QbChart.setForExportOnly(true);
	}

	@After
	public void restore() {
		QbChart.setForExportOnly(false);
		QbChart.setChartServerUsed(oldUseServer);
	}

	/**
	 * Four rows, two regions by two products; the values are strings, and the Double column type
	 * makes 7 print as 7.0.
	 */
	static DbData sales() {
		return new DbData(new String[] { "String", "String", "Double" }, new String[] { "Region", "Product", "Sales" },
				new String[][] { { "East", "Chairs", "10.5" }, { "East", "Tables", "7" }, { "West", "Chairs", "12" },
						{ "West", "Tables", "4.5" } });
	}

	/**
	 * Each call builds from fresh DbData, so a change in one chart never reaches another.
	 */
	static QbChart chart(int dim, int type) {
		return new QbChart(NO_APPLET, dim, type, sales(), MAP, null);
	}

	/** the values of each column but the last (Count), as "[..] [..]" */
	static String data(QbChart c) {
		ColData[] cols = c.chart.getColData();
		StringBuffer sb = new StringBuffer();
		// The bound stops before the last column; with MAP, the three mapped columns print.
		for (int i = 0; i < cols.length - 1; i++)
			sb.append(i > 0 ? " " : "").append(cols[i].getVec());
		return sb.toString();
	}

	static byte[] png(QbChart c) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A fixed 400 x 300 size keeps byte comparisons between calls from being thrown off by
		// size.
		c.export(QbChart.PNG, out, 400, 300);
		return out.toByteArray();
	}

	static IRow row(final Object[] values) {
		return new IRow() {
			public Object getObject(int i) {
				// IRow columns are 1-based, so getObject(1) returns values[0].
				return values[i - 1];
			}
		};
	}

	String write(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@Test
	public void chartsFromArraysResultSetSpreadSheetAndChartFiles() throws Exception {
		QbChart arrays = chart(QbChart.VIEW2D, QbChart.COL);
		assertEquals(QbChart.COL, arrays.getType());
		assertEquals(QbChart.VIEW2D, arrays.getDimension());
		// A chart made from arrays records sourceData 0, the same as the array sheet in
		// DataSourcesTest.
		assertEquals(0, arrays.chart.sourceData);
		assertEquals("[East, East, West, West] [Chairs, Tables, Chairs, Tables] [10.5, 7.0, 12.0, 4.5]", data(arrays));

		// An in-memory H2 database; it ends when this connection closes, so the result set is read
		// into the chart before con.close.
		Connection con = DriverManager.getConnection("jdbc:h2:mem:qbchart", "sa", "");
		Statement st = con.createStatement();
		st.execute("create table s(region varchar(10), qtr varchar(5), amount double)");
		st.execute("insert into s values('East', 'Q1', 3), ('West', 'Q1', 4), ('East', 'Q2', 5)");
		// Ordering by amount 3, 4, 5 gives the rows East Q1, West Q1, East Q2.
		QbChart rs = new QbChart(NO_APPLET, QbChart.VIEW3D, QbChart.LINE,
				new QueryResultSet(st.executeQuery("select * from s order by amount")), MAP, null);
		con.close();
		assertEquals(QbChart.VIEW3D, rs.getDimension());
		assertEquals("[East, West, East] [Q1, Q1, Q2] [3.0, 4.0, 5.0]", data(rs));

		// a cell change reaches the chart through the model's listener
		SimpleSpreadSheet sheet = new SimpleSpreadSheet(new String[] { "East", "West" }, new String[] { "Q1", "Q2" },
				new Double[][] { { 1.0, 2.0 }, { 3.0, 4.0 } });
		QbChart sheetChart = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, sheet, MAP, null);
		assertEquals("[East, East, West, West] [Q1, Q2, Q1, Q2] [1.0, 2.0, 3.0, 4.0]", data(sheetChart));
		// The indexes are 1-based: row 2 is West and column 2 is Q2, so 4.0 becomes 9.0 without a
		// refresh call.
		sheet.setCellValue(2, 2, Double.valueOf(9));
		assertEquals("[East, East, West, West] [Q1, Q2, Q1, Q2] [1.0, 2.0, 3.0, 9.0]", data(sheetChart));

		// chart files keep type, title and rows: binary (.cht), the XML attribute file over it, bytes
		arrays.setType(QbChart.PIE);
		arrays.gethMainTitle().setValue("Saved");
		String base = new File(dir.getRoot(), "saved").getPath();
		arrays.export(QbChart.CHT, base);
		// The .cht written just above is the second argument, so it must exist before the XML file
		// is made from it.
		new SaveChart(arrays.chart).createXMLChartFile(base, base + ".cht");
		QbChart[] loaded = { new QbChart(NO_APPLET, base + ".cht"), new QbChart(NO_APPLET, base + ".xml"),
				new QbChart(NO_APPLET, arrays.exportChartToByteArray()) };
		// The file, XML and byte-array forms must each give back the PIE type, the title and the
		// same rows.
		for (int i = 0; i < loaded.length; i++) {
			assertEquals(QbChart.PIE, loaded[i].getType());
			assertEquals("Saved", loaded[i].gethMainTitle().getValue());
			assertEquals(data(arrays), data(loaded[i]));
		}
	}

	@Test
	public void propertySetsChangeTheDrawing() throws Exception {
		QbChart col = chart(QbChart.VIEW2D, QbChart.COL);
		// Each step draws before and after one change and expects different bytes; before and
		// after are reused in turn, so each comparison is against the image just before that
		// change.
		byte[] before = png(col);
		col.gethMainTitle().setValue("Sales");
		byte[] after = png(col);
		assertFalse(Arrays.equals(before, after));

		col.gethLegend().setVisible(false);
		assertFalse(col.chart.getLegendState());
		assertFalse(Arrays.equals(after, before = png(col)));

		IAxis y = col.gethYAxis();
		y.setScaleAutomatic(false);
		y.setMaxScale(Double.valueOf(40));
		// The maximum set through gethYAxis must read back exactly, with delta 0, as axis 1.
		assertEquals(40.0, col.chart.getAxisMaxScale(1), 0);
		assertFalse(Arrays.equals(before, after = png(col)));

		Color[] colors = { Color.red, Color.blue };
		col.gethDataPoints().setColors(colors);
		// subList(0, 2) compares only the two colors set, whatever else the array holds.
		assertEquals(Arrays.asList(colors), Arrays.asList(col.chart.getDataColor()).subList(0, 2));
		assertFalse(Arrays.equals(after, before = png(col)));

		col.gethAnnotations().addAnnotation(col.gethAnnotations().newAnnotation("Note"));
		assertEquals(1, col.gethAnnotations().getAnnotationList().size());
		assertFalse(Arrays.equals(before, png(col)));

		col.gethOverlayProperties().setAxisGapOffset(12); // the overlay gap offset reads back
		assertEquals(12, col.gethOverlayProperties().getAxisGapOffset());

		QbChart pie = chart(QbChart.VIEW2D, QbChart.PIE);
		before = png(pie);
		IPiePropertySet pp = pie.gethPieProperties();
		// Exploding slice 0 alone must change the pie image.
		pp.setExploded(0, true);
		assertFalse(Arrays.equals(before, png(pie)));

		QbChart line = chart(QbChart.VIEW2D, QbChart.LINE);
		before = png(line);
		line.gethLineProperties().setStepLineDrawn(true);
		assertFalse(Arrays.equals(before, png(line)));
	}

	@Test
	public void typeDimensionAndTemplate() throws Exception {
		QbChart styled = chart(QbChart.VIEW2D, QbChart.LINE);
		styled.gethMainTitle().setValue("From template");
		styled.gethLegend().setVisible(false);
		String tpl = new File(dir.getRoot(), "styled").getPath();
		// Saved from a LINE chart with a title and a hidden legend; the path is later used with
		// .tpl appended.
		styled.export(QbChart.TPL, tpl);

		// Names and object rows without a types array; the Double value still prints as 2.0.
		QbChart c = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL,
				new DbData(new String[] { "Region", "Product", "Sales" },
						new Object[][] { { "North", "Desks", Double.valueOf(2) } }), MAP, null);
		c.setType(QbChart.PIE);
		assertEquals(QbChart.PIE, c.getType());
		// Changing the dimension after the type keeps PIE and the single row.
		c.setDimension(QbChart.VIEW3D);
		assertEquals(QbChart.VIEW3D, c.getDimension());
		assertEquals(QbChart.PIE, c.getType());
		assertEquals("[North] [Desks] [2.0]", data(c));

		// a function line goes along into 3D
		QbChart f = chart(QbChart.VIEW2D, QbChart.LINE);
		IDataLineSet lines = f.gethDataLines();
		// The lambda is the function drawn; after the switch to 3D the chart still lists that one
		// line.
		lines.add(lines.newFunctionLine(x -> 2 * x, "Twice"));
		f.setDimension(QbChart.VIEW3D);
		assertEquals(1, f.chart.dataLineSet.getDataLineList().size());

		// a template brings its look, not its type or data
		c.setDimension(QbChart.VIEW2D);
		// Takes the full path with .tpl, and getTemplateFile returns it as given; the template
		// came from a LINE chart, yet c stays PIE.
		c.applyTemplateFile(tpl + ".tpl");
		assertEquals(tpl + ".tpl", c.getTemplateFile());
		assertEquals("From template", c.gethMainTitle().getValue());
		assertFalse(c.gethLegend().isVisible());
		assertEquals(QbChart.PIE, c.getType());
		assertEquals("[North] [Desks] [2.0]", data(c));
	}

	@Test
	public void refreshNewDataAndRowEdits() throws Exception {
		String file = write("sales.dat", "string string double\nRegion Qtr Amount\nEast Q1 1\nWest Q1 2\n");
		QbChart fromFile = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.LINE, file, MAP);
		// The file is overwritten with three rows; refresh reads it again, giving 7, 8 and 9 with
		// the new North row, and keeps LINE.
		write("sales.dat", "string string double\nRegion Qtr Amount\nEast Q1 7\nWest Q1 8\nNorth Q1 9\n");
		fromFile.refresh();
		assertEquals("[East, West, North] [Q1, Q1, Q1] [7.0, 8.0, 9.0]", data(fromFile));
		assertEquals(QbChart.LINE, fromFile.getType());

		// a model that tells no listener is read again by refresh
		SimpleSpreadSheet quiet = new SimpleSpreadSheet(new String[] { "East" }, new String[] { "Q1", "Q2" },
				new Double[][] { { 1.0, 2.0 } }) {
			// An empty body notifies no listener, so the change of cell (1, 2), East Q2, from 2.0
			// to 5.0 reaches the chart only through refresh.
			protected void fireSpreadSheetChanged(SpreadSheetModelEvent e) {
			}
		};
		QbChart sheetChart = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, quiet, MAP, null);
		byte[] before = png(sheetChart);
		quiet.setCellValue(1, 2, Double.valueOf(5));
		sheetChart.refresh();
		assertEquals("[East, East] [Q1, Q2] [1.0, 5.0]", data(sheetChart));
		assertFalse(Arrays.equals(before, png(sheetChart)));

		// new columns replace the data and keep the look
		QbChart c = chart(QbChart.VIEW2D, QbChart.BAR);
		c.gethMainTitle().setValue("Kept");
		Chart held = c.setNewData(new DbData(new String[] { "Region", "Product", "Sales" },
				new Object[][] { { "South", "Desks", Double.valueOf(3) } }).getColData());
		// setNewData returns the Chart it filled, the same object, so the BAR type and the Kept
		// title stay.
		assertSame(c.chart, held);
		assertEquals("[South] [Desks] [3.0]", data(c));
		assertEquals(QbChart.BAR, c.getType());
		assertEquals("Kept", c.gethMainTitle().getValue());

		c = chart(QbChart.VIEW2D, QbChart.COL);
		IInputData in = c.gethInputData();
		// Starting from 10.5, 7, 12, 4.5: North Desks 6 is appended, row 0 becomes 30, and row 1
		// (East Tables) is deleted, giving 30, 12, 4.5, 6.
		in.addRow(row(new Object[] { "North", "Desks", Double.valueOf(6) }));
		in.updateRow(0, row(new Object[] { "East", "Chairs", Double.valueOf(30) }));
		in.deleteRow(1);
		assertEquals("[East, West, West, North] [Chairs, Chairs, Tables, Desks] [30.0, 12.0, 4.5, 6.0]", data(c));
		assertEquals(4, in.getRowCount());
		// Rows are 0-based but IRow columns 1-based: row 2 is West Tables, column 2 its product.
		assertEquals("Tables", in.getRow(2).getObject(2));
		assertEquals(3, in.matchRecord(row(new Object[] { "North", "Desks", Double.valueOf(6) })));
	}

	@Test
	public void copyExternalFormAndLocale() throws Exception {
		QbChart c = chart(QbChart.VIEW2D, QbChart.PIE);
		c.gethMainTitle().setValue("Copied");
		// The copy must draw byte for byte like the source.
		QbChart copy = new QbChart(c);
		assertEquals(QbChart.PIE, copy.getType());
		assertEquals(data(c), data(copy));
		assertTrue(Arrays.equals(png(c), png(copy)));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		c.writeExternal(out);
		out.close();
		// A chart made by the no-argument constructor takes type, title and rows from the external
		// form.
		QbChart read = new QbChart();
		read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(QbChart.PIE, read.getType());
		assertEquals("Copied", read.gethMainTitle().getValue());
		assertEquals(data(c), data(read));

		// a chart drawn before the change of locale draws as its fresh copy does, legend included
		DbData days = new DbData(new String[] { "Date", "String", "Double" }, new String[] { "Day", "Product", "Sales" },
				new String[][] { { "2003-01-05", "Chairs", "1500.5" }, { "2003-02-07", "Chairs", "2500.5" } });
		QbChart shown = new QbChart(NO_APPLET, QbChart.VIEW2D, QbChart.COL, days, MAP, null);
		// Dates and 1500.5 format differently by locale; this draw under US is the one whose
		// formatting must not survive the change.
		shown.setLocale(Locale.US);
		png(shown);
		shown.setLocale(Locale.GERMANY);
		// A copy made after the switch to GERMANY must draw the same bytes as the chart drawn
		// before it.
		assertTrue(Arrays.equals(png(new QbChart(shown)), png(shown)));
	}

	static void drag(Component v, int x0, int y0, int x1, int y1) throws Exception {
		long t = System.currentTimeMillis();
		int b = InputEvent.BUTTON1_MASK;
		// invokeAndWait runs the events on the event thread and returns only after they are done;
		// button 1 is held, the events are 10 ms apart, and the middle drag falls at the midpoint,
		// (285, 255) for the call below.
		EventQueue.invokeAndWait(() -> {
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, t, b, x0, y0, 1, false));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_DRAGGED, t + 10, b, (x0 + x1) / 2, (y0 + y1) / 2, 1, false));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_DRAGGED, t + 20, b, x1, y1, 1, false));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, t + 30, b, x1, y1, 1, false));
		});
	}

	@Test
	public void chartInAFrame() throws Exception {
		// Without a display the test is skipped, not failed, since a Frame can't be shown.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The viewer panels are needed here; restore sets export-only back to false anyway.
		QbChart.setForExportOnly(false);
		QbChart c = chart(QbChart.VIEW3D, QbChart.COL);
		Frame frame = new Frame("QbChart");
		try {
			frame.add("Center", c);
			frame.setSize(600, 500);
			frame.setVisible(true);
			// In 3D the viewer holds the very same Chart object as the QbChart.
			assertSame(c.chart, c.vpanel3d.getChart());
			assertNotNull(c.vpanel3d.getControlPanel());

			byte[] before = png(c);
			c.geth3DProperties().setRenderMode(0); // wireframe
			assertEquals(0, c.chart.get3DDrawType());
			assertFalse(Arrays.equals(before, png(c)));

			// the viewer follows a change of dimension and type
			c.setDimension(QbChart.VIEW2D);
			c.setType(QbChart.BAR);
			assertSame(c.chart, c.vpanel3d.getChart());
			assertSame(c.chart, c.vpanel.chart);
			assertEquals(QbChart.BAR, c.vpanel3d.getChart().getChartType());

			// dragging the chart moves it only while the mouse events allow it
			c.vpanel.paint(); // the panel learns its size when it paints
			// The drag moves 70 pixels right, so this horizontal position must stay unchanged with
			// dragging off and grow with it on.
			float x = c.chart.getChart_XProp();
			c.gethMouseEvents().setDragEnabled(false);
			drag(c.vpanel, 250, 250, 320, 260);
			assertEquals(x, c.chart.getChart_XProp(), 0);
			c.gethMouseEvents().setDragEnabled(true);
			drag(c.vpanel, 250, 250, 320, 260);
			assertTrue(c.chart.getChart_XProp() > x);

			// a chart file loaded into the shown chart
			QbChart saved = chart(QbChart.VIEW2D, QbChart.PIE);
			String file = new File(dir.getRoot(), "pie").getPath();
			saved.export(QbChart.CHT, file);
			// Loading replaces type and rows in the shown chart, while the viewer keeps the same
			// Chart object.
			c.loadFile(file + ".cht");
			assertEquals(QbChart.PIE, c.getType());
			assertSame(c.chart, c.vpanel3d.getChart());
			assertEquals(data(saved), data(c));
		} finally {
			// In finally, so a failed assertion doesn't leave the window open.
			frame.dispose();
		}
	}
}
