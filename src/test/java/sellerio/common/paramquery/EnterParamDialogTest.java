/*
 * Fills the report parameter prompt for a Report of two formula parameters, one typed in a
 * text field, one chosen from the distinct values of a report column, presses OK and reads
 * the values the prompt stored in the parameters; a typed text that is no number for a number
 * parameter. Answers the query-parameter dialog of a chart on a parameterized query file (an H2
 * table in memory) when the chart is made and again on the viewer's Ctrl+E, and reads the rows
 * each answer keeps. AWT dialogs need a display: skipped when headless.
 */
package sellerio.common.paramquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.QbChart;
import sellerio.chart.ColData;
import sellerio.chartviewer.ViewPanel;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.reportdesigner.report.Parameter;
import sellerio.reportdesigner.report.Report;
import sellerio.util.IResultSet;

public class EnterParamDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void okStoresTheEnteredValuesInTheParameters() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());

		ColData region = new ColData("Region", Types.VARCHAR);
		region.add("East");
		region.add("West");
		region.add("East");
		Parameter top = new Parameter("Top N", Integer.valueOf(10), -1);
		Parameter area = new Parameter("Region", "East", 0);
		Vector params = new Vector();
		params.addElement(top);
		params.addElement(area);
		Report report = new Report(params, new ColData[] { region });

		Frame frame = new Frame();
		try {
			EnterParamDialog dialog = new EnterParamDialog(frame, report, null,
					report.getQueryParameters(), true);
			final String[] fired = new String[1];
			dialog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fired[0] = e.getActionCommand();
				}
			});
			EnterParamPanel panel = dialog.enterPanel;

			// the defaults are shown, the column's distinct values are the choices
			assertEquals("10", panel.textArray2[0].getText());
			assertEquals(2, panel.choiceArray2[1].getItemCount());
			assertEquals("East", panel.choiceArray2[1].getSelectedItem());

			panel.textArray2[0].setText(" 25 ");
			panel.choiceArray2[1].select("West");
			panel.actionPerformed(new ActionEvent(panel.okButton, ActionEvent.ACTION_PERFORMED, "OK"));

			assertEquals("OK", fired[0]);
			assertEquals(Integer.valueOf(25), top.getValue());
			assertEquals("West", area.getValue());
			assertEquals(params, dialog.getFormulaParameters());

			// Reset puts the defaults back and clears the values
			panel.actionPerformed(new ActionEvent(panel.resetButton, ActionEvent.ACTION_PERFORMED, "Reset"));
			assertEquals("10", panel.textArray2[0].getText());
			assertEquals("East", panel.choiceArray2[1].getSelectedItem());
			assertNull(top.getValue());
			assertNull(area.getValue());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void okTakesATextThatIsNoNumber() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());

		Parameter count = new Parameter("Count", Integer.valueOf(10), -1);
		Parameter rate = new Parameter("Rate", Double.valueOf(0.5), -1);
		Vector params = new Vector();
		params.addElement(count);
		params.addElement(rate);
		Frame frame = new Frame();
		try {
			EnterParamDialog dialog = new EnterParamDialog(frame, new Report(params, null), null, params, true);
			final String[] fired = new String[1];
			dialog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fired[0] = e.getActionCommand();
				}
			});
			EnterParamPanel panel = dialog.enterPanel;
			panel.textArray2[0].setText("9,9");
			panel.textArray2[1].setText("9,9");
			panel.actionPerformed(new ActionEvent(panel.okButton, ActionEvent.ACTION_PERFORMED, "OK"));

			// the prompt closes and the report gets the text as typed
			assertEquals("OK", fired[0]);
			assertEquals("9,9", count.getValue());
			assertEquals("9,9", rate.getValue());
		} finally {
			frame.dispose();
		}
	}

	@Test(timeout = 60000)
	public void queryDialogAnswersFilterTheChart() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());

		boolean oldUseServer = ServerMessage.useServer;
		QbChart.setChartServerUsed(false);
		String url = "jdbc:h2:mem:inparam";
		Connection con = DriverManager.getConnection(url, "sa", "");
		try {
			con.createStatement().execute("create table sales(region varchar(20), amount double)");
			con.createStatement().execute("insert into sales values('East', 10), ('West', 25), ('North', 40)");
			String query = "select region, amount from sales where amount>=:low order by region";
			QueryInParam[] p = {new QueryInParam(null, "low", "Lowest", false, null, null, Types.DOUBLE, null, null)};
			String qry = new File(tmp.getRoot(), "sales.qry").getPath();
			new QueryFileInfo(ServerMessage.getProductName(), 255, new DBInfoBasic(url, "org.h2.Driver", "sa", "", query),
					new QueryInParamSet(p, query)).saveFile(qry);

			// the chart asks for the value it has none of
			answer("20");
			QbChart q = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, 1, qry, false,
					new ColInfo(-1, 0, -1, 1), null);
			assertEquals("North 40.0;West 25.0;", rows(q));

			// Ctrl+E in the viewer asks again and the chart is read anew
			final ViewPanel vp = (ViewPanel) q.gethCanvas().getCanvasArea();
			answer("30");
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					vp.keyPressed(new KeyEvent(vp, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
							KeyEvent.VK_E, 'e'));
				}
			});
			assertEquals("North 40.0;", rows(q));
		} finally {
			QbChart.setChartServerUsed(oldUseServer);
			con.close();
		}
	}

	// types the text into the next query-parameter dialog shown and presses OK
	private static void answer(final String text) {
		Thread t = new Thread() {
			public void run() {
				for (int n = 0; n < 400; n++) {
					Window[] w = Window.getWindows();
					for (int i = 0; i < w.length; i++)
						if (w[i] instanceof EnterInParamDialog && w[i].isShowing()) {
							final EnterInParamPanel panel = ((EnterInParamDialog) w[i]).enterPanel;
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									panel.textArray[0].setText(text);
									panel.actionPerformed(new ActionEvent(panel.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
								}
							});
							return;
						}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	// the chart's rows as "region amount;..."
	private static String rows(QbChart q) throws Exception {
		IResultSet rs = q.gethInputData().getData();
		StringBuffer sb = new StringBuffer();
		while (rs.next())
			sb.append(rs.getObject(1)).append(' ').append(rs.getObject(2)).append(';');
		return sb.toString();
	}
}
