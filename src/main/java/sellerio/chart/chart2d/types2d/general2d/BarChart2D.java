/*
 * Builds a horizontal bar chart, with values on the x axis and categories stacked down the y axis.
 * The constructors choose category columns and a value column the same way as for other
 * two-dimensional charts. ComputeCoord sets the value scale on a_x (plus a secondary scale on a_s
 * when present), then gives each bar a vertical band separated by gaps sized by barwidthRatio. It
 * stores each bar rectangle from the zero line to its value, places any secondary-series point at
 * the bar centre, and finally lays out the category ticker and grid on a_y. Drawing is delegated
 * to draw2D.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class BarChart2D extends Chart2D {

	/**
	 * With no string columns, one integer or real column becomes the category and a second numeric
	 * column the value; otherwise the first one or two string columns are categories and the first
	 * real (else integer) column is the value.
	 */
	public BarChart2D(Component component, ColData[] acoldata, boolean[] aflag)
			throws Exception {
		super(component, 1, acoldata, aflag);
		if (nstring == 0) {
			if (nint + nreal == 0)
				throw Chart.nocategoryError;
			if (nint + nreal < 2)
				throw Chart.nonumericError;
			int ni = 0;
			int nr = 0;
			mDataMap[0] = nint > 0 ? nintcol[ni++] : nrealcol[nr++];
			dataDim = 1;
			valueCol = nreal > 0 ? nrealcol[nr++] : nintcol[ni++];
		} else {
			mDataMap[0] = nstringcol[0];
			if (nstring == 1) {
				dataDim = 1;
			} else {
				mDataMap[1] = nstringcol[1];
				dataDim = 2;
			}
			if (nint + nreal < 1)
				throw Chart.nonumericError;
			valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
		}
		bvalueCol = true;
		makeTable();
	}

	/**
	 * Two-dimensional stacked sources have their category dimensions swapped.
	 */
	public BarChart2D(Chart chart) {
		super(1, chart);
		if (!bvalueCol) {
			valueCol = chart.coordCol[0];
			bvalueCol = true;
		}
		if (Chart.stackType(chart.is2DChart, chart.chartType)
				&& chart.dataDim == 2) {
			mDataMap[0] = chart.mDataMap[1];
			mDataMap[1] = chart.mDataMap[0];
			dataDim = 2;
		} else
			dataDim = chart.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
		checkSpecialColumn(1);
		copyTable(chart);
	}

	public void ComputeCoord(CGraphics cgraphics, int i, int j, int k, int l) {
		FontMetrics fontmetrics = cgraphics.getFontMetrics(a_y.font);
		// Value labels are spread across the plot width j - i here, since values run horizontally.
		int i1 = (int) ((double) (j - i)
				/ (2D * (fontmetrics.getMaxAscent() + fontmetrics
						.getMaxDescent())));
		StepSize stepsize = null;
		StepSize stepsize1 = null;
		boolean flag = isSwapAxis && subvalueCol >= 0;
		if (isJoinAxis()) {
			findMinMaxVal();
			findMinMaxVal2();
			if (maxvalue > maxvalue2)
				maxvalue2 = maxvalue;
			else
				maxvalue = maxvalue2;
			if (minvalue < minvalue2)
				minvalue2 = minvalue;
			else
				minvalue = minvalue2;
			stepsize1 = new StepSize(a_x, j, i, maxvalue, minvalue, i1,
					getVdec());
			a_x.setAxisGridX(stepsize1, k, k, l, colData[valueCol],
					axisThickness);
			stepsize = new StepSize(a_s, j, i, maxvalue2, minvalue2, i1,
					getSubVdec());
			a_s.setAxisGridX(stepsize, l, k, l, colData[subvalueCol],
					axisThickness);
		} else if (flag) {
			findMinMaxVal();
			stepsize1 = new StepSize(a_x, j, i, maxvalue, minvalue, i1,
					getVdec());
			a_x.setAxisGridX(stepsize1, l, k, l, colData[valueCol],
					axisThickness);
			findMinMaxVal2();
			stepsize = new StepSize(a_s, j, i, maxvalue2, minvalue2, i1,
					getSubVdec());
			a_s.setAxisGridX(stepsize, k, k, l, colData[subvalueCol],
					axisThickness);
		} else {
			findMinMaxVal();
			stepsize1 = new StepSize(a_x, j, i, maxvalue, minvalue, i1,
					getVdec());
			a_x.setAxisGridX(stepsize1, k, k, l, colData[valueCol],
					axisThickness);
			if (subvalueCol >= 0) {
				findMinMaxVal2();
				stepsize = new StepSize(a_s, j, i, maxvalue2, minvalue2, i1,
						getSubVdec());
				a_s.setAxisGridX(stepsize, l, k, l, colData[subvalueCol],
						axisThickness);
			}
		}
		int j1 = mDataLen[dataDim - 1];
		int ai[] = new int[dataDim];
		Point3D point3d[] = new Point3D[j1];
		// Bar centres are remapped only when zoomed on y with zoom option 1 or 2.
		boolean flag1 = isYZoomed
				&& (getZoomOption() == 1 || getZoomOption() == 2);
		if (dataDim == 1) {
			// Bar thickness d and gap d1 split the height so that there is a half gap above the
			// first bar and below the last one; for example height 300, 5 bars and ratio 0.5 give
			// d = 40 and gap 20, with bars at 10..50, 70..110, up to 250..290.
			double d = (double) (l - k)
					/ ((double) j1 * (1.0D + barwidthRatio));
			double d1 = d * barwidthRatio;
			double d3 = (double) k + d1 / 2D;
			for (int l1 = 0; l1 < j1; l1++) {
				double d5 = d3 + d;
				ai[0] = l1;
				double d7;
				if (isDataLimitAtAxisScale())
					d7 = mData.getValue(ai, a_x);
				else
					d7 = mData.getValue(ai);
				mData.setAreaCoord(stepsize1.interpolatePixel(d7),
						stepsize1.zeroAxis, (int) d3, (int) d5, ai, flag1);
				// The bar centre j3 positions both the category ticker and the secondary-series
				// point.
				int j3 = (int) ((d3 + d5) / 2D);
				if (flag1) {
					j3 = calculateZoomedY(j3);
					// tickers scrolled out of the zoomed view are moved off-screen
					if (j3 < chartyorigin
							|| j3 > chartyorigin + chartheight)
						j3 = -100;
				}
				point3d[l1] = new Point3D(stepsize1.zeroAxis, j3, 0);
				if (stepsize != null) {
					double d9;
					if (isDataLimitAtAxisScale())
						d9 = mData2.getValue(ai, a_s);
					else
						d9 = mData2.getValue(ai);
					mData2.setPointCoord(stepsize.interpolatePixel(d9), j3, ai);
				}
				d3 = d5 + d1;
			}

		} else {
			int i2 = mDataLen[0];
			// Grouped bars put i2 bars of thickness d2 in each group and a gap d4 between groups;
			// for example height 300, 3 groups, 2 series and ratio 0.5 give d2 = 40, gap 20, group
			// stride d8 = 100 and group centres at k + 50, 150 and 250.
			double d2 = (double) (l - k)
					/ ((double) j1 * (barwidthRatio + (double) i2));
			double d4 = d2 * barwidthRatio;
			double d6 = (double) k + d4 / 2D;
			double d8 = d2
					* (barwidthRatio + (double) i2);
			double d10 = d6 + (d2 * (double) i2) / 2D;
			for (int k1 = 0; k1 < j1; k1++) {
				ai[1] = k1;
				int k2 = 0;
				for (int j2 = 0; j2 < i2; j2++) {
					ai[0] = j2;
					double d12 = d6 + d2;
					double d14;
					if (isDataLimitAtAxisScale())
						d14 = mData.getValue(ai, a_x);
					else
						d14 = mData.getValue(ai);
					mData.setAreaCoord(stepsize1.interpolatePixel(d14),
							stepsize1.zeroAxis, (int) d6, (int) d12, ai, flag1);
					int k3 = (int) ((d6 + d12) / 2D);
					// k2 is the group centre used for the category ticker, not the centre of a
					// single bar.
					k2 = (int) (d8 * (double) k1 + d10);
					if (flag1) {
						k3 = calculateZoomedY(k3);
						if (k3 < chartyorigin
								|| k3 > chartyorigin + chartheight)
							k3 = -100;
						k2 = calculateZoomedY(k2);
						if (k2 < chartyorigin
								|| k2 > chartyorigin + chartheight)
							k2 = -100;
					}
					if (stepsize != null) {
						double d16;
						if (isDataLimitAtAxisScale())
							d16 = mData2.getValue(ai, a_s);
						else
							d16 = mData2.getValue(ai);
						mData2.setPointCoord(
								stepsize.interpolatePixel(d16), k3, ai);
					}
					d6 = d12;
				}

				// The group gap is added after the group's last bar.
				d6 += d4;
				point3d[k1] = new Point3D(stepsize1.zeroAxis, k2, 0);
			}

		}
		setAutomatic(stepsize != null);
		int l2 = mDataMap[dataDim - 1];
		a_y.set(stepsize1.zeroAxis, k, stepsize1.zeroAxis, l, axisThickness,
				colData[l2].getFieldName(), point3d, stepsize1.zeroAxis == j,
				colData[l2]);
		// Grid lines sit either on each ticker or halfway between neighbouring tickers, the latter
		// giving one line fewer than there are categories.
		if (isGridAlignedWithTicker()) {
			Point3D point3d1[] = new Point3D[point3d.length];
			for (int l3 = 0; l3 < point3d1.length; l3++)
				point3d1[l3] = new Point3D(i, point3d[l3].y, 0);

			a_y.grid.set(point3d1, i, j);
		} else {
			Point3D point3d2[] = new Point3D[point3d.length - 1];
			for (int i3 = 0; i3 < point3d2.length; i3++)
				point3d2[i3] = new Point3D(i, (point3d[i3].y + point3d[i3 + 1].y)
						/ 2, 0);

			a_y.grid.set(point3d2, i, j);
		}
		// Labels are prepared from the freshly stored bar coordinates before the superclass
		// finishes the layout.
		prepareLabel();
		super.ComputeCoord(cgraphics, i, j, k, l);
	}

	public void draw(CGraphics cgraphics) {
		draw2D(cgraphics, 1);
	}
}
