package sellerio.chart.chart2d;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.FunctionLine;
import sellerio.chart.StepSize;
import sellerio.util.IFunction;
import sellerio.util.Point_2D;
import sellerio.util.Position;

public class FunctionLine2D extends FunctionLine {

	protected transient int chartMaxX; //Set only while drawing
	protected transient int chartMaxY; //Set only while drawing
	protected transient boolean calculatemode = false; //is =true, when the function is trying to calculate the outer Positions.
	protected transient int absPosX = 0; //Last x pixel of this line inside the chart.
	protected transient int absPosY = 0; //Last y pixel of this line inside the chart.

	public FunctionLine2D(Chart chart, IFunction iFunction, String iDesc) {
		super(chart, iFunction, iDesc);
	}

	protected FunctionLine2D(Chart chart, FunctionLine iDataLine) {
		super(chart, iDataLine);
	}

	//Nothing to compute for a function line
	public void compute() {
	}

	protected void setAbsPosition(int xPixel, int yPixel) {
		if (!(xPixel > chartMaxX || yPixel > chartMaxY)) {
			absPosX = xPixel;
			absPosY = yPixel;
		}
	}

	protected Point_2D getAbsPosition() {
		return new Point_2D(absPosX, absPosY);
	}

	protected void drawLine(CGraphics g) {
		int last_ypixel, current_ypixel; //last & current y pixel of the line
		int last_xpixel, current_xpixel; //last & current pixel for any pixel column

		chartMaxX = chart.chartxorigin + chart.chartwidth;
		chartMaxY = chart.chartyorigin + chart.chartheight;
		if (!calculatemode) {
			g.g.setColor(color);
		}

		StepSize s_x = chart.a_x.stepsize;
		StepSize s_y = chart.a_y.stepsize;

		int currentPixelValue;
		boolean previousFlag = false, currentFlag = false;
		int ox = chart.chartxorigin;
		int endx = chart.chartxorigin + chart.chartwidth;
		int oy = chart.chartyorigin;
		int endy = chart.chartyorigin + chart.chartheight;
		int segcount = 6;
		double ix = s_x.minvalue;
		double adt = ix - s_x.maxvalue;

		adt /= chart.chartwidth;

		try {
			currentPixelValue = s_y.interpolatePixel(function.getY(ix));
			current_ypixel = currentPixelValue;
			setAbsPosition(ox, current_ypixel);
		} catch (Exception ex) {
			current_ypixel = oy;
			setAbsPosition(ox, current_ypixel);
			previousFlag = true;
		}

		last_xpixel = ox;
		last_ypixel = current_ypixel;

		//Walk across the chart's pixel range in fixed-size segments
		while (last_xpixel < endx) {
			current_xpixel = last_xpixel + segcount;
			if (current_xpixel > endx)
				current_xpixel = endx;

			try {
				currentPixelValue = s_y.interpolatePixel(function.getY(s_x.minvalue + adt * (ox - current_xpixel)));
				current_ypixel = currentPixelValue;
				setAbsPosition(current_xpixel, current_ypixel);
			} catch (Exception ex) {
				currentFlag = true;
			}

			if (!previousFlag && !currentFlag)
				drawLimitLine(g, oy, endy, last_xpixel, last_ypixel, current_xpixel, current_ypixel);

			previousFlag = currentFlag;
			currentFlag = false;
			last_xpixel = current_xpixel;
			last_ypixel = current_ypixel;
		}
	}

    protected void fillLine(CGraphics g,int x,int y1,int xlast,int y2,int w) {
        g.fillLine(x,y1,xlast,y2,w);
    }

	public Position getReferencePosition() {
		calculatemode = true;
		drawLine(null); //this will find out absolute position.
		calculatemode = false;

		Point_2D pt = getAbsPosition();
		int actX = (int) pt.getX();
		int actY = (int) pt.getY();

		float f_actX = ((float) actX / chart.winWidth);
		float f_actY = ((float) actY / chart.winHeight);

		if (f_actX < 0)
			f_actX = 0;
		else if (f_actX > 1)
			f_actX = 1;
		if (f_actY < 0)
			f_actY = 0;
		else if (f_actY > 1)
			f_actY = 1;

		return new Position(f_actX, f_actY);
	}

	protected void drawLimitLine(CGraphics g, int min, int max, int x1F, int y1F, int x2F, int y2F) {
		if (calculatemode == true)
			return;

		super.drawLimitLine(g, min, max, x1F, y1F, x2F, y2F);
	}

}
