/*
 * The chart component in a program of its own: a QbChart made from arrays, shown in a Frame and
 * exported as QbChartExample.png (the export adds the extension).
 *
 *   java -cp "target/classes:target/test-classes:target/dependency/*" QbChartExample
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.DbData;
import sellerio.ChartAPI.QbChart;
import sellerio.common.client.ServerMessage;

public class QbChartExample {
	public static void main(String[] args) throws Exception {
		ServerMessage.useServer = false;
		DbData data = new DbData(new String[] {"String", "String", "Double"},
			new String[] {"Region", "Product", "Sales"},
			new String[][] {{"East", "Chairs", "10.5"}, {"East", "Tables", "7"},
				{"West", "Chairs", "12"}, {"West", "Tables", "4.5"}});
		// series Region, category Product, no sum-by column, value Sales
		QbChart chart = new QbChart((java.applet.Applet) null, QbChart.VIEW2D, QbChart.COL, data,
			new ColInfo(0, 1, -1, 2), null);

		final Frame frame = new Frame("QbChart");
		frame.add("Center", chart);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		frame.setVisible(true);
		chart.export(QbChart.PNG, "QbChartExample");
		System.out.println("wrote QbChartExample.png");
	}
}
