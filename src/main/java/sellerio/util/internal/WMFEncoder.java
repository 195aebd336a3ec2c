package sellerio.util.internal;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.OutputStream;

import sellerio.chart.Chart;
import sellerio.chart.ExportChart;

public class WMFEncoder {

	public static void createWMFImage(ExportChart ec, OutputStream out, int width, int height, Component c) {
		try {
			Chart chart = ec.getChart();
			WMF wmf = new WMF(); // make WMF metafile
			WMFGraphics wmfG2d = new WMFGraphics(wmf, width, height);
			chart.draw(wmfG2d, c, width, height);
			wmf.writePlaceableWMF(out, 0, 0, width, height, Toolkit.getDefaultToolkit().getScreenResolution()); // write metafile out
			wmfG2d.dispose(); // finish graphics
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void encode(Chart chart, OutputStream out, int width, int height, Component c) {

		try {
			WMF wmf = new WMF(); // make WMF metafile
			//  get the WMF into a graphics and draw into it
			WMFGraphics wmfG2d = new WMFGraphics(wmf, width, height);
			//draw current chart to the graphic
			chart.draw(wmfG2d, c, width, height);
			wmf.writePlaceableWMF(out, 0, 0, width, height, Toolkit.getDefaultToolkit().getScreenResolution()); // write metafile out
			wmfG2d.dispose(); // finish graphics
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
