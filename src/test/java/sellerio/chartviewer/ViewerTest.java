/*
 * The viewer applet as a page would start it, under the stand-in applet host with
 * ChartServerUsed=false: charts from chart files (.cht, .tpl, .xml), ChartData, sourceData and
 * sourceFile, the presentation parameters, the timed reload and the view a reload leaves, records
 * pushed by a ParamServer, the popup menu, hyperlinks, zoom, drag and resize, the 3D control panel
 * and the viewer's own error messages; and with the stand-in chart server, the export and refresh
 * keys. Mouse actions and keys are dispatched to the ViewPanel on the event thread. A Viewer needs
 * a display, so these are skipped headless.
 */
package sellerio.chartviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Vector;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.QbChart;
import sellerio.chart.Chart;
import sellerio.chart.MultiDimData;
import sellerio.common.client.ServerMessage;
import sellerio.server.ChartServer;
import sellerio.util.HyperLink;
import sellerio.util.IZoomInfo;
import applethost.AppletHost;

public class ViewerTest {

	/**
	 * Each line after the two header lines is one record: column types first, then column names,
	 * then six rows. By position, row 0 is East Chairs 10.5, row 2 is West Chairs 12, row 3 is
	 * West Tables 4.5 and row 5 is North Tables 9.5. Tests change one value by replacing a whole
	 * row's text and rewriting the file.
	 */
	private static final String SALES = "string string int double\nRegion Product Year Sales\n"
			+ "East Chairs 2001 10.5\nEast Tables 2001 7\nWest Chairs 2001 12\n"
			+ "West Tables 2001 4.5\nNorth Chairs 2001 8\nNorth Tables 2001 9.5\n";

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so chart and data files never
	 * leak between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * ServerMessage.useServer is static and shared with every other test class, so its earlier
	 * value is kept here and put back in tearDown.
	 */
	private boolean oldUseServer;
	/**
	 * Holds every Frame that show created. tearDown takes component 0 of each as a Viewer, so only
	 * frames whose first child is a Viewer belong here.
	 */
	private Vector opened = new Vector();

	@Before
	public void setUp() {
		// Without a display the whole test is skipped instead of failing.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Forces the client classes off the chart-server path, which ChartServerTest turns on.
		// Only the export test asks for a server again, through its own parameter.
		oldUseServer = ServerMessage.useServer;
		ServerMessage.useServer = false;
	}

	@After
	public void tearDown() {
		// The window is disposed before the applet's stop and destroy, which run in the reverse
		// order of show's init and start.
		for (int i = 0; i < opened.size(); i++) {
			Frame f = (Frame) opened.elementAt(i);
			Viewer v = (Viewer) f.getComponent(0);
			f.dispose();
			v.stop();
			v.destroy();
		}
		// Clears the static ServerMessage state so the next test starts without this test's applet
		// or server setting.
		ServerMessage.setApplet(null);
		ServerMessage.useServer = oldUseServer;
	}

	// a Viewer started by the stand-in host in a 700x500 window, drawn once
	private Viewer show(String[] params) throws Exception {
		// ChartServerUsed=false goes first so that a caller's own ChartServerUsed, coming later in
		// the array, overrides it.
		String[] all = new String[params.length + 1];
		all[0] = "ChartServerUsed=false";
		System.arraycopy(params, 0, all, 1, params.length);
		final Viewer v = new Viewer();
		// The host is built before init, so the name=value strings are in place when the viewer
		// starts up the way a page would start it.
		new AppletHost(v, all);
		Frame f = new Frame();
		f.add(v);
		f.setSize(700, 500);
		// The frame is recorded before init runs, so tearDown still disposes it if init or start
		// throws.
		opened.addElement(f);
		// The calls follow the applet lifecycle: init, then the window is shown, then start.
		// validate then lays out what the viewer added.
		v.init();
		f.setVisible(true);
		v.start();
		f.validate();
		// v3DPanel stays null when the viewer put up an error message instead of a chart. The
		// paint runs on the event thread so each test begins from a drawn chart.
		if (v.v3DPanel != null)
			onEdt(new Runnable() {
				public void run() {
					v.v3DPanel.viewPanel.paint();
				}
			});
		return v;
	}

	/**
	 * Overwrites any file with the same name in the test's folder, using the default charset.
	 * Tests rely on this to change data between loads.
	 */
	private File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/**
	 * invokeAndWait blocks until r has run on the event thread, so the assertions after it see its
	 * effects. An error thrown inside r comes back as an InvocationTargetException and fails the
	 * test. It must not be called from the event thread itself.
	 */
	private static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/**
	 * Throws NullPointerException for a viewer that showed an error message, because v3DPanel is
	 * null there.
	 */
	private static Chart chart(Viewer v) {
		return v.v3DPanel.getChart();
	}

	/**
	 * Column 3 is Sales in every data map used here, so value(c, 2) on the SALES data gives 12.
	 */
	private static double value(Chart c, int row) {
		return ((Number) c.getRecord(row)[3]).doubleValue();
	}

	// mods are the keys and buttons held (InputEvent.*_DOWN_MASK)
	private static void mouse(final Component c, final int id, final int mods, final int button, final int x,
			final int y) throws Exception {
		// The event has a click count of 1 and is not a popup trigger. It goes straight to the
		// component, with no platform input involved.
		onEdt(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
			}
		});
	}

	/**
	 * Only a KEY_PRESSED with Ctrl held is sent, with no typed or released event. The viewer's
	 * shortcuts therefore have to act on the press.
	 */
	private static void ctrlKey(final Component c, final int key) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/**
	 * One press, two drag steps and a release, with integer midpoints. For example, x from 100 to
	 * 170 gives drags at 135 and 170, and the release at 170.
	 */
	private static void drag(Component c, int mods, int button, int x0, int y0, int x1, int y1)
			throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, mods, button, x0, y0);
		mouse(c, MouseEvent.MOUSE_DRAGGED, mods, button, (x0 + x1) / 2, (y0 + y1) / 2);
		mouse(c, MouseEvent.MOUSE_DRAGGED, mods, button, x1, y1);
		mouse(c, MouseEvent.MOUSE_RELEASED, mods, button, x1, y1);
	}

	// picks an item of the viewer's popup menu, as a click on it does
	private static void popup(final Viewer v, final String menu, final String item) throws Exception {
		// The menu is built for the panel each time and never shown. Only its listener methods are
		// called, which is what a click on the item does.
		onEdt(new Runnable() {
			public void run() {
				CPopupMenu m = new CPopupMenu(v.v3DPanel);
				Menu in = m;
				// With menu null, or with no submenu of that label, the search stays in the top
				// level of the menu.
				for (int i = 0; menu != null && i < m.getItemCount(); i++)
					if (m.getItem(i).getLabel().equals(menu))
						in = (Menu) m.getItem(i);
				for (int i = 0; i < in.getItemCount(); i++) {
					MenuItem it = in.getItem(i);
					if (!it.getLabel().equals(item))
						continue;
					// A checkbox item is first set to selected and then reported as an ItemEvent.
					// Any other item sends an ActionEvent whose command is its label.
					if (it instanceof OurCheckboxMenuItem) {
						((OurCheckboxMenuItem) it).setState(true);
						m.itemStateChanged(new ItemEvent((OurCheckboxMenuItem) it,
								ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
					} else
						m.actionPerformed(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, item));
					return;
				}
				// This is thrown on the event thread, so onEdt turns it into a test failure.
				throw new AssertionError("no popup item " + menu + "/" + item);
			}
		});
	}

	/**
	 * Returns the text of the viewer's first Label child, which is where the message appears when
	 * no chart could be built. Returns null when there is no Label.
	 */
	private static String errorText(Viewer v) {
		for (int i = 0; i < v.getComponentCount(); i++)
			if (v.getComponent(i) instanceof Label)
				return ((Label) v.getComponent(i)).getText();
		return null;
	}

	/**
	 * Charts are written with QbChart from the SALES file and then loaded by the viewer from .cht,
	 * .tpl, .xml and a ChartData string.
	 */
	@Test
	public void chartFilesAndChartData() throws Exception {
		File data = file("sales.dat", SALES);
		String base = tmp.getRoot().getPath() + "/";
		QbChart q3 = new QbChart((java.applet.Applet) null, QbChart.VIEW3D, QbChart.COL, data.getPath(),
				new ColInfo(0, 1, -1, 3), null);
		q3.export(QbChart.CHT, base + "col3d");
		q3.export(QbChart.TPL, base + "col3d");
		// This export writes over.cht together with over.xml naming it. The XML text is edited
		// further down.
		q3.export(QbChart.CHT, base + "over", base + "over", 0, 0, true);
		QbChart q2 = new QbChart((java.applet.Applet) null, QbChart.VIEW2D, QbChart.BAR, data.getPath(),
				new ColInfo(0, 1, -1, 3), null);
		q2.export(QbChart.CHT, base + "bar2d");

		// Six data rows, one for each SALES record.
		Chart c = chart(show(new String[] {"filename=" + base + "col3d.cht"}));
		assertEquals(QbChart.COL, c.getChartType());
		assertFalse(c.is2DimChart());
		assertEquals(6, c.getDataRowSize());
		c = chart(show(new String[] {"filename=" + base + "bar2d.cht"}));
		assertEquals(QbChart.BAR, c.getChartType());
		assertTrue(c.is2DimChart());

		// a template re-reads its data file
		file("sales.dat", SALES.replace("East Chairs 2001 10.5", "East Chairs 2001 30"));
		c = chart(show(new String[] {"filename=" + base + "col3d.tpl"}));
		// The data file was rewritten after the export, so 30 instead of 10.5 in row 0 shows that
		// the template read it again.
		assertEquals(30, value(c, 0), 0);

		// the XML file overlays its chart type on the chart file it names
		File xml = new File(base + "over.xml");
		// The chart type attribute is changed only in the XML text. The six rows still come from
		// the chart file it names.
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		file("over.xml", text.replace("type=\"ColChart\"", "type=\"LineChart\""));
		c = chart(show(new String[] {"filename=" + xml.getPath()}));
		assertEquals(QbChart.LINE, c.getChartType());
		assertEquals(6, c.getDataRowSize());

		// The whole 2D bar chart is passed as one parameter value. Row 2 is West Chairs, so its
		// value is 12.
		c = chart(show(new String[] {"ChartData=" + q2.exportChartToString()}));
		assertEquals(QbChart.BAR, c.getChartType());
		assertTrue(c.is2DimChart());
		assertEquals(12, value(c, 2), 0);
	}

	@Test
	public void inlineDataAndDataFileWithMapAndType() throws Exception {
		// The newlines become '|' so the whole data file fits in one parameter value. Record 2
		// keeps file order and is West.
		Chart c = chart(show(new String[] {"sourceData=" + SALES.replace('\n', '|'), "dataMap=0 1 -1 3",
			"chartType=2D Line"}));
		assertEquals(QbChart.LINE, c.getChartType());
		assertTrue(c.is2DimChart());
		assertEquals(6, c.getDataRowSize());
		assertEquals("West", c.getRecord(2)[0]);

		File data = file("sales.dat", SALES);
		// This map swaps the first two columns compared with the other loads, and the chart then
		// reports series index 1. Record 5 is still North Tables with 9.5.
		c = chart(show(new String[] {"sourceFile=" + data.getPath(), "dataMap=1 0 -1 3", "chartType=3D Bar"}));
		assertEquals(QbChart.BAR, c.getChartType());
		assertFalse(c.is2DimChart());
		assertEquals(1, c.getSeriesIndex());
		assertEquals(9.5, value(c, 5), 0);

		// a template file with the data gives its look to the chart
		QbChart look = new QbChart((java.applet.Applet) null, QbChart.VIEW2D, QbChart.COL, data.getPath(),
				new ColInfo(0, 1, -1, 3), null);
		// The template is written from a column chart with its own title. Loading it together with
		// sourceFile and chartType gives that title, while the data still comes from sourceFile.
		look.gethMainTitle().setValue("From template");
		look.export(QbChart.TPL, tmp.getRoot().getPath() + "/look");
		c = chart(show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column", "filename=" + tmp.getRoot().getPath() + "/look.tpl"}));
		assertEquals("From template", c.getTitle());
	}

	/**
	 * The second viewer turns off the navigation panel and asks for wireframe drawing, which the
	 * chart reports as 3D draw type 0.
	 */
	@Test
	public void titleHintRulerAndNavigationParameters() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column", "mainTitle=Sales", "xTitle=Product", "yTitle=Amount",
			"ShowDataHint=false", "xAxisRuler=true", "yAxisRuler=true", "Toggle3DPanel=false"});
		Chart c = chart(v);
		assertEquals("Sales", c.getTitle());
		assertEquals("Product", c.getAxisTitle(0));
		assertEquals("Amount", c.getAxisTitle(1));
		assertFalse(c.getShowDataState());
		assertTrue(v.v3DPanel.getRuler().isVisibleXRuler());
		assertTrue(v.v3DPanel.xRulerPanel.isShowing());
		assertTrue(v.v3DPanel.yRulerPanel.isShowing());
		// Toggle3DPanel=false shows up as the view panel's btogglepanel flag.
		assertFalse(v.v3DPanel.viewPanel.btogglepanel);

		v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3", "chartType=3D Column",
			"navpanel=false", "drawmode=wireframe"});
		assertFalse(v.v3DPanel.navexist);
		assertFalse(v.v3DPanel.getControlPanel().isShowing());
		assertEquals(0, chart(v).get3DDrawType());
	}

	/**
	 * The loop polls at most 50 times, 100 ms apart, so it waits about five seconds for the timed
	 * reload to pick up the new value. The assertion after it fails if the reload never came.
	 */
	@Test
	public void refreshIntervalReloadsChangedData() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column", "RefreshInterval=1"});
		assertEquals(10.5, value(chart(v), 0), 0);
		file("sales.dat", SALES.replace("East Chairs 2001 10.5", "East Chairs 2001 30"));
		for (int i = 0; i < 50 && value(chart(v), 0) != 30; i++)
			Thread.sleep(100);
		assertEquals(30, value(chart(v), 0), 0);
	}

	/**
	 * A Ctrl+R reload of an unchanged file should leave the panel at the size it had before.
	 */
	@Test
	public void reloadOfUnchangedDataKeepsTheView() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=3D Column"});
		ViewPanel vp = v.v3DPanel.viewPanel;
		Dimension size = vp.getSize();
		ctrlKey(vp, KeyEvent.VK_R);
		assertEquals(size, vp.getSize());
		// A viewport equal to the panel's size means the reload added no scroll bars.
		assertEquals(size, vp.pane.getViewportSize()); // no scroll bars
	}

	/**
	 * Port 0 gives any free local port, and the backlog is 1. The viewer connects as a client to
	 * the ParameterServer address given in its parameters.
	 */
	@Test
	public void parameterServerPushesUpdateInsertAndDelete() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column", "ParameterServer=127.0.0.1:" + server.getLocalPort()});
		// Blocks until the viewer, started in show, has connected.
		Socket s = server.accept();
		try {
			ParamServer ps = new ParamServer(new DataInputStream(s.getInputStream()),
					new DataOutputStream(s.getOutputStream()));
			assertEquals(4, ps.getRecordSize());
			// Starting from the six SALES rows: row 0 becomes 20, South is appended as row 6, and
			// deleting row 3 (West Tables) shifts North Chairs into row 3 and South into row 5.
			// That leaves six rows, as asserted afterwards.
			assertEquals(ParamServer.OK, ps.updateRecord(new String[] {"East", "Chairs", "2001", "20"}, 0));
			assertEquals(ParamServer.OK, ps.addRecord(new String[] {"South", "Chairs", "2001", "15"}));
			assertEquals(ParamServer.OK, ps.deleteRecord(3));
			ps.repaint();
			assertEquals(6, ps.getRecordNo());
		} finally {
			s.close();
			server.close();
		}
		// The chart is checked only after the socket is closed, which is when the pushed changes
		// are expected to be in place.
		Chart c = chart(v);
		assertEquals(6, c.getDataRowSize());
		assertEquals(20, value(c, 0), 0);
		assertEquals("North", c.getRecord(3)[0]);
		assertEquals("South", c.getRecord(5)[0]);
	}

	/**
	 * Walks the popup's Type, 2D/3D and Enable Zoom submenus and then its top-level Refresh item.
	 */
	@Test
	public void popupMenuTypeDimensionZoomAxesAndRefresh() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column"});
		popup(v, "Type", "Line");
		assertEquals(QbChart.LINE, chart(v).getChartType());
		popup(v, "2D/3D", "3D");
		assertFalse(chart(v).is2DimChart());
		// Switching to 3D also brings up the control panel.
		assertTrue(v.v3DPanel.getControlPanel().isShowing());
		popup(v, "2D/3D", "2D");
		assertTrue(chart(v).is2DimChart());
		// The Y-Axis zoom item is reported by the chart as zoom option 1.
		popup(v, "Enable Zoom", "Y-Axis");
		assertEquals(1, chart(v).getZoomOption());

		file("sales.dat", SALES.replace("West Tables 2001 4.5", "West Tables 2001 25"));
		// Refresh re-reads the file, so row 3 (West Tables) changes from 4.5 to 25.
		popup(v, null, "Refresh");
		assertEquals(25, value(chart(v), 3), 0);
	}

	/**
	 * The link on East/Chairs points at a 3D bar chart. Following it pushes one entry on
	 * linkhistory, and Back pops that entry and restores the 2D column chart.
	 */
	@Test
	public void hyperlinkForwardAndBack() throws Exception {
		File data = file("sales.dat", SALES);
		String base = tmp.getRoot().getPath() + "/";
		new QbChart((java.applet.Applet) null, QbChart.VIEW3D, QbChart.BAR, data.getPath(),
				new ColInfo(0, 1, -1, 3), null).export(QbChart.CHT, base + "target");
		QbChart q = new QbChart((java.applet.Applet) null, QbChart.VIEW2D, QbChart.COL, data.getPath(),
				new ColInfo(0, 1, -1, 3), null);
		q.gethHyperLinks().add(new HyperLink("East", "Chairs", "", base + "target.cht"));
		q.export(QbChart.CHT, base + "linked");

		final Viewer v = show(new String[] {"filename=" + base + "linked.cht"});
		final Chart c = chart(v);
		// what a click on East's Chairs column picks
		final MultiDimData east = c.mData.multiData[0].multiData[0];
		// getInformation is run on the data point before the link lookup, in the order the test
		// uses for a click.
		c.getInformation(east);
		// gotoHyperLink runs on the event thread because it replaces the displayed chart.
		onEdt(new Runnable() {
			public void run() {
				assertTrue(v.v3DPanel.viewPanel.gotoHyperLink(east));
			}
		});
		assertEquals(QbChart.BAR, chart(v).getChartType());
		assertFalse(chart(v).is2DimChart());
		assertEquals(1, v.v3DPanel.linkhistory.size());

		popup(v, null, "Back");
		assertEquals(QbChart.COL, chart(v).getChartType());
		assertTrue(chart(v).is2DimChart());
		assertEquals(0, v.v3DPanel.linkhistory.size());
	}

	/**
	 * Twelve dated sales are charted with zooming on, summed by month, with a scale range from a
	 * day to a year. The chart is zoomed through the dialog, undone, zoomed again by a drag, and
	 * undone with a Ctrl right press.
	 */
	@Test
	public void zoomByDialogAndDragAndUndo() throws Exception {
		File data = file("ts.dat", "string date double\nRegion Day Sales\n"
				+ "East \"2001-01-05\" 10\nEast \"2001-02-11\" 12\nEast \"2001-03-20\" 9\n"
				+ "East \"2001-04-02\" 14\nEast \"2001-05-15\" 11\nEast \"2001-06-08\" 16\n"
				+ "West \"2001-01-09\" 5\nWest \"2001-02-17\" 7\nWest \"2001-03-03\" 8\n"
				+ "West \"2001-04-22\" 6\nWest \"2001-05-09\" 9\nWest \"2001-06-28\" 10\n");
		QbChart q = new QbChart((java.applet.Applet) null, QbChart.VIEW2D, QbChart.LINE, data.getPath(),
				new ColInfo(0, 1, -1, 2), null);
		IZoomInfo z = q.gethZoomInfo();
		z.setZoomEnabled(true);
		z.setAggregateOperator(IZoomInfo.SUM);
		z.setMinScale(1, IZoomInfo.DAY);
		z.setMaxScale(1, IZoomInfo.YEAR);
		z.setScale(1, IZoomInfo.MONTH);
		// The refresh applies the zoom settings before the chart is exported.
		q.refresh();
		q.export(QbChart.CHT, tmp.getRoot().getPath() + "/ts");

		final Viewer v = show(new String[] {"filename=" + tmp.getRoot().getPath() + "/ts.cht"});
		final ViewPanel vp = v.v3DPanel.viewPanel;
		assertEquals(12, chart(v).getDataRowSize()); // six months of two regions

		onEdt(new Runnable() {
			public void run() {
				vp.do_Zoom();
				// do_Zoom opens a ZoomFrame. Each visible one gets both bounds enabled, a range
				// from the first of February to the first of April, and an OK press.
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					if (!(frames[i] instanceof ZoomFrame) || !frames[i].isVisible())
						continue;
					ZoomOptions o = ((ZoomFrame) frames[i]).zoomOpts;
					o.disableLowerBound.setState(false);
					o.disableUpperBound.setState(false);
					o.setRangeValue(0, Timestamp.valueOf("2001-02-01 00:00:00"));
					o.setRangeValue(1, Timestamp.valueOf("2001-04-01 00:00:00"));
					((ZoomFrame) frames[i]).actionPerformed(new ActionEvent(o.okButton,
							ActionEvent.ACTION_PERFORMED, "OK"));
				}
			}
		});
		// Each zoomed month keeps one row for each region.
		assertEquals(6, chart(v).getDataRowSize()); // February to April
		onEdt(new Runnable() {
			public void run() {
				vp.zoomUndo();
			}
		});
		assertEquals(12, chart(v).getDataRowSize());

		// a Ctrl drag over the plot from the first month's tick on to the last but one
		onEdt(new Runnable() {
			public void run() {
				// Paints again so the chart's geometry fields are current before the drag
				// positions are computed from them.
				vp.paint();
			}
		});
		Chart c = chart(v);
		c.border.areaColor = c.desktopArea.areaColor = Color.white; // the band is drawn inverted
		// chartyorigin counts from the bottom, so this is 5 pixels below the top of the plot. For
		// example, with winHeight 400, chartyorigin 50 and chartheight 300, y is 55.
		int y = c.winHeight - c.chartyorigin - c.chartheight + 5;
		drag(vp, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1,
				c.chartxorigin + c.chartwidth / 10, y,
				c.chartxorigin + c.chartwidth * 9 / 10, y);
		// The band from a tenth to nine tenths of the plot width selects February to May, which is
		// four months of two regions.
		assertEquals(8, chart(v).getDataRowSize()); // February to May
		// A Ctrl right-button press undoes the zoom and brings back all 12 rows.
		mouse(vp, MouseEvent.MOUSE_PRESSED, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK,
				MouseEvent.BUTTON3, 10, 10);
		assertEquals(12, chart(v).getDataRowSize());
	}

	/**
	 * The drags start from the centre of the plot. The chart and canvas are compared with their
	 * state before each drag.
	 */
	@Test
	public void dragAndResize() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=2D Column"});
		ViewPanel vp = v.v3DPanel.viewPanel;
		Chart c = chart(v);
		c.border.areaColor = c.desktopArea.areaColor = Color.white; // the frame is drawn inverted
		// Vertical positions are flipped because chartyorigin counts from the bottom of the
		// window.
		int x = c.chartxorigin + c.chartwidth / 2;
		int y = c.winHeight - c.chartyorigin - c.chartheight / 2;

		float left = c.getChart_XProp();
		// A left drag moves the chart. A 70-pixel drag on a 700-pixel canvas adds 0.1 to the x
		// proportion.
		drag(vp, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, x, y, x + 70, y);
		assertEquals(left + 70f / vp.getWidth(), c.getChart_XProp(), 0.01);

		float w = c.getChartWidthProp();
		// A right drag back by 70 pixels shrinks the width proportion by the same fraction.
		drag(vp, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, x + 70, y, x, y);
		assertEquals(w - 70f / vp.getWidth(), c.getChartWidthProp(), 0.01);

		int canvas = vp.getWidth();
		// right button with Alt, the mask of the right and middle buttons together
		drag(vp, InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, x, y, x + 100, y + 50);
		// The Alt right drag grows the canvas by the horizontal distance, here 100 pixels.
		assertEquals(canvas + 100, vp.getWidth());

		// value axis zoom: a drag past the bottom takes the lower half, one past the top the upper
		// half of that
		c.setZoomOption(1);
		int top = c.winHeight - c.chartyorigin - c.chartheight, bottom = top + c.chartheight;
		x = c.chartxorigin + c.chartwidth / 2;
		drag(vp, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, x, (top + bottom) / 2, x, bottom + 20);
		drag(vp, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, x, (top + bottom) / 2, x, top - 20);
		// The first drag keeps the range 0 to 0.5, and the second keeps the upper half of that,
		// 0.25 to 0.5. So ymin is 0.25 and yratio is 0.25.
		assertEquals(0.25, c.ymin, 0.02);
		assertEquals(0.25, c.yratio, 0.02);
	}

	/**
	 * Every control-panel action is sent to its actionPerformed on the event thread, with the
	 * panel's own component as the source.
	 */
	@Test
	public void controlPanelRotatesZoomsAndAnimates() throws Exception {
		File data = file("sales.dat", SALES);
		final Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3",
			"chartType=3D Column"});
		final ControlPanel cp = v.v3DPanel.getControlPanel();
		final ViewPanel vp = v.v3DPanel.viewPanel;
		Chart c = chart(v);

		// Rotation is judged by the look-from x value moving by more than 1.
		float from = c.getlookfrom_x();
		onEdt(new Runnable() {
			public void run() {
				cp.actionPerformed(new ActionEvent(cp.navigatePanel, 3, "")); // right arrow
			}
		});
		assertNotEquals(from, c.getlookfrom_x(), 1);

		// The canvas width before the zoom meter change is the reference for the growth asserted
		// after it.
		int width = vp.getWidth();
		onEdt(new Runnable() {
			public void run() {
				cp.zoomMeter.setValue(40);
				cp.actionPerformed(new ActionEvent(cp.zoomMeter, 0, ""));
			}
		});
		assertEquals(width + 80, vp.getWidth());

		from = c.getlookfrom_x();
		onEdt(new Runnable() {
			public void run() {
				cp.actionPerformed(new ActionEvent(cp.animateButton, 0, ""));
			}
		});
		assertTrue(vp.animation);
		// Polls at most 30 times, 100 ms apart, for the running animation to move the look-from
		// point.
		for (int i = 0; i < 30 && Math.abs(from - c.getlookfrom_x()) < 1; i++)
			Thread.sleep(100);
		assertNotEquals(from, c.getlookfrom_x(), 1);
		onEdt(new Runnable() {
			public void run() {
				v.v3DPanel.stopAnimation();
			}
		});
		assertFalse(vp.animation);

		// the animation reset the zoom meter; a step up from there grows the canvas a step
		width = vp.getWidth();
		// The step up from INIT_ZOOM is applied to the width measured after the animation stopped.
		onEdt(new Runnable() {
			public void run() {
				cp.zoomMeter.setValue(ControlPanel.INIT_ZOOM + 5);
				cp.actionPerformed(new ActionEvent(cp.zoomMeter, 0, ""));
			}
		});
		assertEquals(width + 20, vp.getWidth());
	}

	/**
	 * Ctrl+P, Ctrl+J and Ctrl+G go through a local chart server, and Ctrl+R then reloads the data
	 * through that server.
	 */
	@Test
	public void exportAndRefreshKeysThroughTheChartServer() throws Exception {
		file("sales.dat", SALES);
		// Port 0 lets the server take a free port. It serves files from the test's folder, which
		// is why sourceFile can be given as plain sales.dat.
		ChartServer server = new ChartServer(0, tmp.getRoot().getPath());
		new Thread(server).start();
		// The settings file holds the host on the first line and the port on the second.
		file("server.cfg", "127.0.0.1\n" + server.getPort() + "\n");
		// The static settings path is kept here and restored in the finally block, because other
		// tests share it.
		String oldCfg = ServerMessage.SERVER_CFG;
		// the viewer reads the settings file in its code base, the current folder
		ServerMessage.SERVER_CFG = new File(".").getCanonicalFile().toPath()
				.relativize(new File(tmp.getRoot(), "server.cfg").getCanonicalFile().toPath()).toString();
		// written beside the page the host gives as document base
		File[] exports = {new File("Viewer.png"), new File("Viewer_PNG.html"), new File("Viewer.jpg"),
				new File("Viewer.gif")};
		try {
			// the same name later wins over show's ChartServerUsed=false
			Viewer v = show(new String[] {"ChartServerUsed=true", "sourceFile=sales.dat", "dataMap=0 1 -1 3",
				"chartType=2D Column"});
			ViewPanel vp = v.v3DPanel.viewPanel;
			// Each key press is expected to write its image into the current folder, and Ctrl+P
			// also writes an HTML page.
			ctrlKey(vp, KeyEvent.VK_P);
			ctrlKey(vp, KeyEvent.VK_J);
			ctrlKey(vp, KeyEvent.VK_G);
			// File.length is 0 for a missing file, so this check covers both existence and
			// content.
			for (int i = 0; i < exports.length; i++)
				assertTrue(exports[i].getPath(), exports[i].length() > 0);

			// Only the copy in the server's folder changes, from 10.5 to 30. Ctrl+R must fetch it
			// again through the server.
			file("sales.dat", SALES.replace("East Chairs 2001 10.5", "East Chairs 2001 30"));
			ctrlKey(vp, KeyEvent.VK_R);
			assertEquals(30, value(chart(v), 0), 0);
		} finally {
			// The exports are removed from the working folder and the static settings restored
			// even if an assertion failed.
			for (int i = 0; i < exports.length; i++)
				exports[i].delete();
			server.close();
			ServerMessage.SERVER_CFG = oldCfg;
		}
	}

	/**
	 * Both cases leave the viewer without a chart panel and show only its message Label.
	 */
	@Test
	public void wrongParametersShowTheViewersMessage() throws Exception {
		File data = file("sales.dat", SALES);
		Viewer v = show(new String[] {"sourceFile=" + data.getPath(), "chartType=2D Column"});
		// Without dataMap, sourceFile data cannot be mapped, and no panel is built.
		assertNull(v.v3DPanel);
		assertEquals("Missing parameter dataMap !", errorText(v));

		// A RefreshInterval of 0 is rejected before any chart is drawn.
		v = show(new String[] {"sourceFile=" + data.getPath(), "dataMap=0 1 -1 3", "chartType=2D Column",
			"RefreshInterval=0"});
		assertNull(v.v3DPanel);
		assertEquals("Invalid value for RefreshInterval. It must be an integer > 0.", errorText(v));
	}
}
