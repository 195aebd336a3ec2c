/*
 * Draws a control line across the whole 2D plot area, horizontal or vertical at the pixel from
 * getPixelValue, and reports the line's end point as its position.
 */
package sellerio.chart.chart2d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.util.Point_2D;

public class ControlLine2D extends ControlLine {

	public ControlLine2D(Chart chart) {
		super(chart);
	}

	public ControlLine2D(Chart chart, int iType, String iDesc) {
		super(chart, iType, iDesc);
	}

	public ControlLine2D(Chart chart, ControlLine iDataLine) {
		super(chart, iDataLine);
	}

	public final void setColor(Color iColor) {
		color = iColor;
	}

	public void prepare3DLine() {
	}

	protected void drawLine(CGraphics g) {
		// Without secondary data, the subvalue option is switched off before the pixel value is
		// computed.
		if (chart.mData2 == null)
			useSubvalue = false;

		g.g.setColor(color);

		int cp = getPixelValue();

		if (showHorzLine())
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE,
					chart.chartxorigin, cp,
					chart.chartxorigin + chart.chartwidth, cp);

		else if (showVertLine())
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE,
					cp, chart.chartyorigin,
					cp, chart.chartyorigin + chart.chartheight);
	}

    protected Point_2D getAbsPosition() {
        int x=0,y=0;
        int cp=getPixelValue();
        // A horizontal line reports its right end and a vertical line the chart's y origin plus
        // height; a line of neither kind reports (0, 0).
        if (showHorzLine()) {
            x=chart.chartxorigin+chart.chartwidth;
            y=cp;
        }
        else if (showVertLine()) {
            x=cp;
            y=chart.chartyorigin+chart.chartheight;
        }
        return new Point_2D(x, y);
    }

}
