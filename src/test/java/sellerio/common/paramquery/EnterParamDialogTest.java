/*
 * Fills the report parameter prompt for a Report of two formula parameters, one typed in a
 * text field, one chosen from the distinct values of a report column, presses OK and reads
 * the values the prompt stored in the parameters. AWT dialogs need a display: skipped when
 * headless.
 */
package sellerio.common.paramquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

import sellerio.chart.ColData;
import sellerio.reportdesigner.report.Parameter;
import sellerio.reportdesigner.report.Report;

public class EnterParamDialogTest {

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
}
