/*
 * Builds and paints a two-dimensional area chart from category columns and a numeric value column.
 * A constructor picks the category columns (mDataMap) and the value column, either from column
 * metadata or from another chart, and then builds or copies the data table. ComputeCoord must run
 * before drawing. It sets the value-axis scale, stores each data point's pixel position, keeps the
 * zero line in yAxisCenter, and lays out the category ticker and grid. fillArea reads those stored
 * points and fills one polygon per pair of neighbouring points down to yAxisCenter, and draw
 * paints background, grid, series, axes, labels, title and legends in a fixed order.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Polygon;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.chart.chart2d.MultiDimData2D;
import sellerio.util.internal.Composite;

public class AreaChart2D extends Chart2D {

	/**
	 * With no string columns, the first integer column (or the first real one if there are no
	 * integers) becomes the category and the next numeric column the value, so two numeric columns
	 * are needed; for example int plus real gives category int and value real. With string
	 * columns, the first one or two become category dimensions and the first real (else integer)
	 * column is the value.
	 */
	public AreaChart2D(Component component, ColData[] acoldata, boolean[] aflag)
			throws Exception {
		super(component, 7, acoldata, aflag);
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
	 * A value column already set is kept; otherwise the other chart's first coordinate column is
	 * used. A two-dimensional stacked source has its two category dimensions swapped.
	 */
	public AreaChart2D(Chart chart) {
		super(7, chart);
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
		// Number of value-axis labels that fit in the plot height l - k at two line heights each;
		// for example a height of 300 with ascent plus descent 15 gives 10.
		int i1 = (int) ((double) (l - k)
				/ (2D * (fontmetrics.getMaxAscent() + fontmetrics
						.getMaxDescent())));
		StepSize stepsize = null;
		StepSize stepsize1 = null;
		boolean flag = isSwapAxis && subvalueCol >= 0;
		// Joined axes take the union of both series' ranges so primary and secondary values share
		// one scale.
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
			stepsize1 = new StepSize(a_y, l, k, maxvalue, minvalue, i1,
					getVdec());
			a_y.setAxisGridY(stepsize1, i, i, j, colData[valueCol],
					axisThickness);
			stepsize = new StepSize(a_s, l, k, maxvalue2, minvalue2, i1,
					getSubVdec());
			a_s.setAxisGridY(stepsize, j, i, j, colData[subvalueCol],
					axisThickness);
			LineChart2D.LineData(dataDim, i, j, stepsize, mData2, mDataLen,
					showOffsetTicker());
		} else if (flag) {
			findMinMaxVal();
			stepsize1 = new StepSize(a_y, l, k, maxvalue, minvalue, i1,
					getVdec());
			a_y.setAxisGridY(stepsize1, j, i, j, colData[valueCol],
					axisThickness);
			findMinMaxVal2();
			stepsize = new StepSize(a_s, l, k, maxvalue2, minvalue2, i1,
					getSubVdec());
			a_s.setAxisGridY(stepsize, i, i, j, colData[subvalueCol],
					axisThickness);
			if (subvalueCol >= 0) {
				findMinMaxVal();
				stepsize1 = new StepSize(a_y, l, k, maxvalue, minvalue, i1,
						getVdec());
				a_y.setAxisGridY(stepsize1, j, i, j, colData[valueCol],
						axisThickness);
				LineChart2D.LineData(dataDim, i, j, stepsize, mData2, mDataLen,
						showOffsetTicker());
			}
		} else {
			findMinMaxVal();
			stepsize1 = new StepSize(a_y, l, k, maxvalue, minvalue, i1,
					getVdec());
			a_y.setAxisGridY(stepsize1, i, i, j, colData[valueCol],
					axisThickness);
			if (subvalueCol >= 0) {
				findMinMaxVal2();
				stepsize = new StepSize(a_s, l, k, maxvalue2, minvalue2, i1,
						getSubVdec());
				a_s.setAxisGridY(stepsize, j, i, j, colData[subvalueCol],
						axisThickness);
				LineChart2D.LineData(dataDim, i, j, stepsize, mData2, mDataLen,
						showOffsetTicker());
			}
		}
		// Categories along the last dimension give the x positions; j1 is their count.
		int j1 = mDataLen[dataDim - 1];
		int ai[] = new int[dataDim];
		Point3D point3d[] = new Point3D[j1];
		yAxisCenter = stepsize1.zeroAxis;
		// Points span both edges, for example width 400 with 5 categories gives spacing 100 and x
		// at i, i+100, up to i+400.
		double d = (double) (j - i) / (double) (j1 - 1);
		double d1 = i;
		// Offset tickers give each category a slot and centre the point in it: 400/5 = 80, so the
		// first point is at i+40.
		if (showOffsetTicker()) {
			d = (double) (j - i) / (double) j1;
			d1 += d / 2D;
		}
		// Ticker x positions are remapped only when the chart is zoomed on x with zoom option 0 or
		// 2.
		boolean flag1 = mData.chart.isXZoomed
				&& (mData.chart.getZoomOption() == 0 || mData.chart
						.getZoomOption() == 2);
		if (dataDim == 1) {
			for (int k1 = 0; k1 < j1; k1++) {
				ai[0] = k1;
				double d2;
				if (isDataLimitAtAxisScale())
					d2 = mData.getValue(ai, a_y);
				else
					d2 = mData.getValue(ai);
				int i2 = (int) d1;
				if (flag1) {
					i2 = mData.chart.calculateZoomedX(i2);
					// tickers scrolled out of the zoomed view are moved off-screen
					if (i2 < mData.chart.chartxorigin
							|| i2 > mData.chart.chartxorigin
									+ mData.chart.chartwidth)
						i2 = -100;
				}
				// The data point keeps the unzoomed x; only the ticker copy in point3d is zoomed.
				mData.setPointCoord((int) d1, stepsize1.interpolatePixel(d2),
						ai);
				point3d[k1] = new Point3D(i2, stepsize1.zeroAxis, 0);
				d1 += d;
			}

		} else {
			// Every series at the same category index shares one x position, so the inner loop
			// runs over the first dimension.
			for (int l1 = 0; l1 < j1; l1++) {
				ai[1] = l1;
				for (int J = 0; J < mDataLen[0]; J++) {
					ai[0] = J;
					double d3;
					if (isDataLimitAtAxisScale())
						d3 = mData.getValue(ai, a_y);
					else
						d3 = mData.getValue(ai);
					mData.setPointCoord((int) d1, stepsize1
							.interpolatePixel(d3), ai);
				}

				int j2 = (int) d1;
				if (flag1) {
					j2 = mData.chart.calculateZoomedX(j2);
					if (j2 < mData.chart.chartxorigin
							|| j2 > mData.chart.chartxorigin
									+ mData.chart.chartwidth)
						j2 = -100;
				}
				point3d[l1] = new Point3D(j2, stepsize1.zeroAxis, 0);
				d1 += d;
			}

		}
		// Automatic mode is set exactly when a secondary scale was built.
		setAutomatic(stepsize != null);
		int k2 = mDataMap[dataDim - 1];
		// The category axis is drawn along the zero line; the flag tells it whether that line
		// coincides with the bottom edge l.
		a_x.set(i, stepsize1.zeroAxis, j, stepsize1.zeroAxis, axisThickness,
				colData[k2].getFieldName(), point3d, stepsize1.zeroAxis == l,
				colData[k2]);
		// Vertical grid lines reuse the ticker x positions but start at the top edge k and span
		// down to l.
		Point3D point3d1[] = new Point3D[point3d.length];
		for (int l2 = 0; l2 < point3d1.length; l2++)
			point3d1[l2] = new Point3D(point3d[l2].x, k, 0);

		a_x.grid.set(point3d1, k, l);
		super.ComputeCoord(cgraphics, i, j, k, l);
	}

	/**
	 * Each segment is a polygon between two neighbouring stored points, closed at the zero line;
	 * zoomed x values are recomputed here because the stored points are unzoomed.
	 */
	public void fillArea(CGraphics cgraphics) {
		Polygon polygon = null;
		Point3D point3d[] = a_x.ticker.point;
		if (dataDim == 1) {
			for (int i = 0; i < mDataLen[0] - 1; i++) {
				MultiDimData multidimdata = mData.multiData[i];
				MultiDimData multidimdata1 = mData.multiData[i + 1];
				int j = multidimdata.point.x;
				int k = multidimdata1.point.x;
				if (isCatZoom() && isVertical()) {
					j = calculateZoomedX(multidimdata.point.x);
					k = calculateZoomedX(multidimdata1.point.x);
				}
				polygon = getPolygon(j, multidimdata.point.y,
						k, multidimdata1.point.y);
				if (polygon != null) {
					cgraphics.setColor(mData.area.areaColor);
					// A segment is filled only when both endpoints have plot data, so empty values
					// leave a gap.
					if (!multidimdata.plotData.isEmpty()
							&& !multidimdata1.plotData
									.isEmpty()) {
						cgraphics.fillPolygon(polygon, multidimdata);
						if (drawDataBorder)
							cgraphics.drawLineForArea(polygon, i == 0,
									i == mDataLen[0] - 2,
									mData.area.areaColor.darker());
					}
				}
			}
		} else {
			// Overlapping series are drawn at half opacity when supported; the original composite
			// is restored after all series.
			boolean flag = isTranslucentSupport();
			if (flag) {
				Composite.setCompositeSrcOver(cgraphics.g, 0.5F);
			}
			for (int j = 0; j < mDataLen[0]; j++) {
				MultiDimData multidimdata2 = mData.multiData[j];
				for (int l = 0; l < mDataLen[1] - 1; l++) {
					MultiDimData multidimdata3 = multidimdata2.multiData[l];
					MultiDimData multidimdata4 = multidimdata2.multiData[l + 1];
					int i1 = multidimdata3.point.x;
					int j1 = multidimdata4.point.x;
					if (isCatZoom() && isVertical()) {
						i1 = calculateZoomedX(multidimdata3.point.x);
						j1 = calculateZoomedX(multidimdata4.point.x);
					}
					polygon = getPolygon(i1, multidimdata3.point.y,
							j1, multidimdata4.point.y);
					if (polygon != null) {
						cgraphics.setColor(multidimdata2.area.areaColor);
						if (!multidimdata3.plotData.isEmpty()
								&& !multidimdata4.plotData
										.isEmpty()) {
							cgraphics.fillPolygon(polygon, multidimdata3);
							if (drawDataBorder)
								cgraphics.drawLineForArea(polygon, l == 0, l == mDataLen[1] - 2, multidimdata2.area.areaColor.darker());
						}
					}
				}

			}
			if (flag)
				Composite.setOriginalComposite(cgraphics.g);
		}
		prepareLabel();
	}

	/**
	 * Without zoom the polygon is a trapezoid from the two points straight down to yAxisCenter;
	 * under zoom the shape comes from the data object, which is cast to MultiDimData2D.
	 */
	private Polygon getPolygon(int i, int j, int k, int l) {
		if (isCatZoom() || isValueZoom()) {
			MultiDimData2D multidimdata2d = (MultiDimData2D) mData;
			return multidimdata2d.getPolygonForArea(i, j, k, l);
		}
		Polygon polygon = new Polygon();
		polygon.addPoint(i, j);
		polygon.addPoint(k, l);
		polygon.addPoint(k, yAxisCenter);
		polygon.addPoint(i, yAxisCenter);
		return polygon;
	}

	/**
	 * Grid lines are painted before the series unless the grid is set in front, in which case they
	 * are painted after it.
	 */
	public void draw(CGraphics cgraphics) {
		background.draw(cgraphics);
		drawControlRange(cgraphics);
		if (!isGridInFront()) {
			a_x.drawGrid(cgraphics);
			a_y.drawGrid(cgraphics);
		}
		drawChart(cgraphics);
		dataLineSet.drawDataLineList();
		if (isGridInFront()) {
			a_x.drawGrid(cgraphics);
			a_y.drawGrid(cgraphics);
		}
		border.draw(cgraphics);
		a_x.draw(cgraphics);
		a_y.draw(cgraphics);
		if (showLegend2())
			a_s.draw(cgraphics);
		drawLabel(cgraphics);
		mainTitle.draw(cgraphics);
		legend.draw(cgraphics);
		legend2.draw(cgraphics);
		if (checkZoomStatus() && getZoomOption() != -1)
			drawScrollBars(cgraphics);
	}

	/**
	 * The area fill is painted after the primary lines and points, so it lies over them; the
	 * secondary series' lines and points come after the fill.
	 */
	public void drawChart(CGraphics cgraphics) {
		if (showLine)
			mData.drawLine(cgraphics);
		if (showPoint)
			mData.drawPoint(cgraphics);
		fillArea(cgraphics);
		if (showLegend2()) {
			if (showLine2)
				mData2.drawLine(cgraphics);
			if (showPoint2)
				mData2.drawPoint(cgraphics);
		}
	}

	/**
	 * A single row yields no pair of points to fill.
	 */
	public boolean notEnoughData() {
		return nRow <= 1;
	}
}
