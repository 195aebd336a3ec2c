/*
 * Draws a 2D pie chart, delegating data, labels and final coordinates to a PieChart helper built
 * from columns or from another chart. ComputeCoord works out one shared pie size and a centre for
 * each pie in a grid, and the helper then assigns the coordinates; draw paints the slices, labels,
 * title and legend.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.IPieChart;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.chart2d.Chart2D;

public class PieChart2D extends Chart2D implements IPieChart {
	PieChart pieChart;

	public PieChart2D(Component g, ColData colData[], boolean valid[])
		throws Exception {
		super(g, 6, colData, valid);
		pieChart = new PieChart(this, colData, true, valid);
	}

	public PieChart2D(Chart m) {
		super(6, m);
		pieChart = new PieChart(this, m, true);
	}

	public PieChart getPieChart() {
		return pieChart;
	}

	public void copyAttributes(IPieChart m) {
		pieChart.copyAttributes(m.getPieChart());
	}
	
	public void transformPoint(Point3D pp) {
		//no need to transform
		System.out.println("PieChart2D: should not happen 1");
	}

	public void resetHiddenSurface() {
		System.out.println("PieChart2D: should not happen 2");
	}

	public void ComputeCoord(
		CGraphics g,
		int x0,
		int y0,
		int h0,
		int hm) {
		int np, mpr;

		double ra = pieChart.getGapRatioBetweenPies();
		// There is one pie per value of the second dimension, and label storage is reallocated
		// whenever that count changes.
		int n = (dataDim == 1 ? 1 : mDataLen[1]);
		if (n != pieChart.center.length) {
			pieChart.AllocateLabel(n, mDataLen[0]);
		}

		// Here x0 and y0 are the left and right edges of the plot, so w is its width.
		int w = y0 - x0;
		int h = hm - h0;

		if (n == 1) {
			pieChart.pieheight = pieChart.piewidth =
				(w < h ? w : h);
			pieChart.center[0].x = (x0 + y0) / 2;
			pieChart.center[0].y = (h0 + hm) / 2;
		} else {
			double ip = 1, jp = 1;
			if (pieChart.isBestFit()) {
				// Pies per row is the positive root of B*m*m + A*m - C = 0: with w=400, h=200,
				// ra=0 and n=4, m = sqrt(1280000)/400 = 2.83, rounded to 3, which gives 2 rows.
				double B = h * (1 + ra),
					A = (w - h) * ra,
					C = n * w * (1 + ra);
				mpr =
					(int) Math.rint(
						(Math.sqrt(A * A + 4 * B * C) - A)
							/ (2 * B));
				if (mpr <= 0) {
					mpr = 1;
				}
				np = (int) Math.ceil(((double) n) / mpr);

			} else if (pieChart.isDrawLinearly()) {
				mpr = n;
				np = 1;
			} else {
				mpr =
					pieChart.piePerRow > n
						? n
						: pieChart.piePerRow;
				if (mpr <= 0) {
					mpr = 1;
				}
				np = (int) Math.ceil(((double) n) / mpr);
			}
			int p1, p2;
			// A row holds mpr diameters plus mpr-1 gaps of ra diameters; in the example above
			// 400/3 = 133 and 200/2 = 100, so the pie size is 100.
			p1 = (int) Math.floor(w / (mpr + mpr * ra - ra));
			p2 = (int) Math.floor(h / (np + np * ra - ra));
			pieChart.pieheight = pieChart.piewidth =
				(p1 < p2 ? p1 : p2);
			// Half of the unused width and height is added as a margin so the grid of pies sits in
			// the middle.
			p1 = (int) Math.floor((w
				- pieChart.pieheight
					* (mpr + ra * mpr - ra)) / 2.0);
			if (p1 < 0)
				p1 = 0;

			p2 = (int) Math.floor((h
				- pieChart.pieheight
					* (np + ra * np - ra)) / 2.0);
			if (p2 < 0)
				p2 = 0;

			for (int i = 0; i < n; i++) {
				if (np == 1) {
					pieChart.center[i].y = (h0 + hm) / 2;
				} else {
					// Row kp has its centre pieheight*(kp*(1+ra)+0.5) above hm, less the margin:
					// with size 100 and ra=0, row 1 sits 150 above.
					int kp = (int) Math.floor((double) i / mpr);
					pieChart.center[i].y =
						hm
							- (int) Math.rint(pieChart.pieheight
								* (kp * ra + (kp + 1) / 2. + kp / 2.))
							- p2;
				}
				if (mpr == 1) {
					pieChart.center[i].x = (x0 + y0) / 2;
				} else {
					int k = i % mpr;
					pieChart.center[i].x =
						x0
							+ (int) Math.rint(pieChart.pieheight
								* (k * ra + (k + 1) / 2. + k / 2.))
							+ p1;
				}
			}
		}
		pieChart.AssignCoordinates();
		super.ComputeCoord(g, x0, y0, h0, hm);
	}

	public void drawLabel(CGraphics g) {
		pieChart.drawLabel(g);
	}

	public void draw(CGraphics g) {
		mData.drawArea(g);
		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);
	}

	/**
	 * A pie chart has too little data only when there are no rows at all.
	 */
	public boolean notEnoughData() {
		return nRow <= 0;
	}
}
