/*
 * Builds and draws a 2D overlay chart in which each series is scaled against the primary value
 * axis, the secondary axis, or an extra vertical axis of its own. The constructors choose the
 * category and value columns, either from raw columns or from another chart, and then
 * doTypeMapping gives each series a default type and axis position. ComputeCoord gathers value
 * ranges per axis through findMinMaxVal, findMinMaxVal2 and findData, then builds the step sizes
 * and axes and has Overlay2D lay out the points. It must run before draw, which paints grids,
 * series, axes and legends in layers. minvalueA and maxvalueA keep the ranges of the extra axes
 * between the two calls.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Axis2D;
import sellerio.chart.chart2d.Chart2D;
import sellerio.chart.chart2d.Overlay2D;

public class OverlayChart2D extends Chart2D {
	/**
	 * Negative markers keep the primary and secondary positions apart from the indexes k >= 0 that
	 * findData treats as a series drawn on its own axis.
	 */
	final int PRIMARY_AXIS = -1;
	final int SECONDARY_AXIS = -2;

	/**
	 * Per-series ranges for series drawn on their own axis, indexed by series; they are allocated
	 * only for two-dimensional data.
	 */
	double minvalueA[], maxvalueA[];

	public OverlayChart2D(Component g, ColData colData[], boolean valid[])
		throws Exception {
		super(g, 14, colData, valid);

		// With no string column, one numeric column must serve as the category and another as the
		// value, so at least two numeric columns are required.
		if (nstring == 0) {
			if ((nint + nreal) == 0)
				throw Chart.nocategoryError;
			if ((nint + nreal) < 2) {
				throw Chart.nonumericError;
			}
			// innm walks nintcol and inin walks nrealcol, so the same column is never taken twice:
			// with nint=2 and nreal=0 the category is nintcol[0] and the value nintcol[1]; with
			// nint=1 and nreal=1 they are nintcol[0] and nrealcol[0].
			int inin = 0, innm = 0;

			mDataMap[0] = nint > 0 ? nintcol[innm++] : nrealcol[inin++];
			dataDim = 1;
			valueCol = nreal > 0 ? nrealcol[inin++] : nintcol[innm++];

		} else {
			// The first string column is the category; a second string column adds a series
			// dimension and makes the data two-dimensional.
			mDataMap[0] = nstringcol[0];
			if (nstring == 1) {
				dataDim = 1;
			} else {
				mDataMap[1] = nstringcol[1];
				dataDim = 2;
			}

			if ((nint + nreal) < 1) {
				throw Chart.nonumericError;
			}

			valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
		}

		if (dataDim == 2)
			this.showLine = true;

		// makeTable must run before doTypeMapping, because the type mapping reads the series count
		// in mDataLen[0].
		bvalueCol = true;
		makeTable();
		doTypeMapping();

	}

	public OverlayChart2D(Chart m) {
		super(14, m);

		// An existing value column is kept; the first coordinate column is used only when none is
		// set yet.
		if (!bvalueCol) {
			valueCol = m.coordCol[0];
			bvalueCol = true;
		}

		// For stacked source charts with two dimensions, the source's two dimension columns are
		// swapped.
		if (Chart.stackType(m.is2DChart, m.chartType) && m.dataDim == 2) {
			mDataMap[0] = m.mDataMap[1];
			mDataMap[1] = m.mDataMap[0];
			dataDim = 2;
		} else {
			dataDim = m.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
		}

		// showLine is forced on only when converting from another chart type, so an overlay copied
		// from an overlay keeps its own setting.
		if (!(m instanceof OverlayChart2D) && dataDim == 2)
			this.showLine = true;

		checkSpecialColumn(1);
		copyTable(m);
		doTypeMapping();

	}

	/**
	 * For two-dimensional data each series gets a type (series 0 gets 7, series 1 gets 0, all
	 * later ones 3) and is placed on the primary axis; one-dimensional data gets a single entry.
	 */
	private void initSeriesType() {
		if (dataDim == 2) {
			int st[] = new int[mDataLen[0]];
			int sp[] = new int[mDataLen[0]];
			for (int i = 0; i < mDataLen[0]; i++) {
				if (i == 0)
					st[i] = 7;
				else if (i == 1)
					st[i] = 0;
				else
					st[i] = 3;
				sp[i] = PRIMARY_AXIS;
			}
			setSeriesType(st);
			setAxisPosition(sp);
		} else {
			int st[] = new int[1];
			st[0] = 0;
			setSeriesType(st);
			int sp[] = new int[1];
			sp[0] = PRIMARY_AXIS;
			setAxisPosition(sp);
		}
	}

	public void doTypeMapping() {

		// Existing series types survive only for two-dimensional data with exactly one entry per
		// series; if the series count grows from 3 to 4, all types are reset.
		if (dataDim != 2 || getSeriesType() == null
			|| getSeriesType().length != mDataLen[0]) {
			initSeriesType();
		}

	}

	public void ComputeCoord(
		CGraphics g,
		int x0,
		int y0,
		int h0,
		int hm)
	{

		FontMetrics fm = g.getFontMetrics(a_y.font);
		// Allows one tick per two text lines of height: a 300-pixel plot with 15-pixel lines gives
		// 300 / 30 = 10 ticks.
		int maxTicks =
			(int) ((hm - h0) / (2.0 * (fm.getMaxAscent() + fm.getMaxDescent())));

		StepSize smy1 = null, sm2 = null;
		StepSize secAxis[] = null;
		if (dataDim == 2)
			secAxis = new StepSize[mDataLen[0]];

		// Two independent y scales are used when the axes are swapped and a sub-value column
		// exists.
		boolean twoYAxis =
			isSwapAxis && subvalueCol >= 0
				? true
				: false;
		// Joined axes share one range: a primary range of 0..50 and a secondary range of 10..80
		// become 0..80 on both.
		if (isJoinAxis()) {
			findMinMaxVal();
			findMinMaxVal2();
			if (maxvalue > maxvalue2) {
				maxvalue2 = maxvalue;
			} else {
				maxvalue = maxvalue2;
			}
			if (minvalue < minvalue2) {
				minvalue2 = minvalue;
			} else {
				minvalue = minvalue2;
			}
			smy1 =
				new StepSize(
					a_y,
					hm,
					h0,
					maxvalue,
					minvalue,
					maxTicks,
					getVdec());
			a_y.setAxisGridY(smy1, x0, x0, y0,
				colData[valueCol], axisThickness);
			sm2 =
				new StepSize(
					a_s,
					hm,
					h0,
					maxvalue2,
					minvalue2,
					maxTicks,
					getSubVdec());
			a_s.setAxisGridY(
				sm2,
				y0,
				x0,
				y0,
				colData[subvalueCol],
				axisThickness);
			LineChart2D.LineData(
				dataDim,
				x0,
				y0,
				sm2,
				mData2,
				mDataLen,
				true);
		} else if (twoYAxis) {
			findMinMaxVal();
			smy1 =
				new StepSize(
					a_y,
					hm,
					h0,
					maxvalue,
					minvalue,
					maxTicks,
					getVdec());
			// In this branch the primary axis is placed at y0 and the secondary at x0, the reverse
			// of the other branches.
			a_y.setAxisGridY(smy1, y0, x0, y0,
				colData[valueCol], axisThickness);
			findMinMaxVal2();
			sm2 =
				new StepSize(
					a_s,
					hm,
					h0,
					maxvalue2,
					minvalue2,
					maxTicks,
					getSubVdec());
			a_s.setAxisGridY(
				sm2,
				x0,
				x0,
				y0,
				colData[subvalueCol],
				axisThickness);
			LineChart2D.LineData(
				dataDim,
				x0,
				y0,
				sm2,
				mData2,
				mDataLen,
				true);
		} else if (
			subvalueCol < 0 && drawSecAxisForOverlay()) {
			// Without a sub-value column, a secondary axis scales the series assigned to
			// SECONDARY_AXIS, using the primary decimals and a copy of the value column for
			// labels.
			findMinMaxVal();
			smy1 =
				new StepSize(
					a_y,
					hm,
					h0,
					maxvalue,
					minvalue,
					maxTicks,
					getVdec());
			findMinMaxVal2();
			sm2 =
				new StepSize(
					a_s,
					hm,
					h0,
					maxvalue2,
					minvalue2,
					maxTicks,
					getVdec());
			a_y.setAxisGridY(smy1, x0, x0, y0,
				colData[valueCol], axisThickness);
			// secData is kept between calls and rebuilt only when its name or original data type
			// no longer matches the value column.
			if (secData == null
				|| secData.getName()
					!= colData[valueCol].getName()
				|| secData.getOriginalDataType()
					!= colData[valueCol].getOriginalDataType()) {
				secData =
					new ColData(
						colData[valueCol].getName(),
						colData[valueCol]
							.getOriginalDataType());
				secData.copyAttributes(
					colData[valueCol]);
			}

			a_s.setAxisGridY(
				sm2,
				y0,
				x0,
				y0,
				secData,
				axisThickness);
		} else {
			findMinMaxVal();
			smy1 =
				new StepSize(
					a_y,
					hm,
					h0,
					maxvalue,
					minvalue,
					maxTicks,
					getVdec());
			a_y.setAxisGridY(smy1, x0, x0, y0,
				colData[valueCol], axisThickness);
			if (subvalueCol >= 0) {
				findMinMaxVal2();
				sm2 =
					new StepSize(
						a_s,
						hm,
						h0,
						maxvalue2,
						minvalue2,
						maxTicks,
						getSubVdec());
				a_s.setAxisGridY(
					sm2,
					y0,
					x0,
					y0,
					colData[subvalueCol],
					axisThickness);
				LineChart2D.LineData(
					dataDim,
					x0,
					y0,
					sm2,
					mData2,
					mDataLen,
					true);
			}
		}

		// right vertical axes
		if (secAxis == null) {
			// One-dimensional data has no extra axes; clearing both arrays makes draw skip them.
			axisData = null;
			colDataAxis = null;
		} else {
			// The arrays are reallocated only when the series count changes, so existing axes are
			// reused on redraw.
			if (axisData == null
				|| axisData.length != secAxis.length
				|| colDataAxis.length != secAxis.length) {
				axisData = new ColData[secAxis.length];
				colDataAxis = new Axis2D[secAxis.length];
			}

			// Right axes
			// X coord of next axes are based on text size of
			// previous axes
			// this must be called after a_y.setAxisGridY
			int xOrig = calcNextAxisXOrigin(g, a_y);

			Font font = new Font("Courier", Font.BOLD, 12);

			for (int k = 0; k < secAxis.length; k++) {
				// drawAxis is false while maxvalueA[k] still holds its start value, meaning no
				// non-empty value belongs to series k on its own axis.
				if (!drawAxis(k)) {
					// If there were no data cols within this data series
					// don't want to draw the axis
					colDataAxis[k] = null;
					axisData[k] = null;
					continue;
				}
				if (colDataAxis[k] == null) {
					colDataAxis[k] =
						this.setAxis(
							1,
							new CString("", font, 4),
							false);
				}
				secAxis[k] =
					new StepSize(
						colDataAxis[k],
						hm,
						h0,
						maxvalueA[k],
						minvalueA[k],
						maxTicks,
						getVdec());
				// Want to reuse for next draw
				if (axisData[k] == null
					|| axisData[k].getName()
						!= colData[valueCol].getName()
					|| axisData[k].getOriginalDataType()
						!= colData[valueCol]
							.getOriginalDataType()) {
					axisData[k] =
						new ColData(
							colData[valueCol].getName(),
							colData[valueCol]
								.getOriginalDataType());
					axisData[k].copyAttributes(colData[valueCol]);
				}
				// Tick values of this axis start from its own minimum value
				colDataAxis[k].setAxisShift(secAxis[k].minvalue);
				// Each extra axis gets its zero line fixed at the h0 edge.
				secAxis[k].zeroAxis = h0;
				colDataAxis[k].setAxisGridY(
					secAxis[k],
					xOrig,
					x0,
					y0,
					axisData[k],
					axisThickness);
				xOrig = calcNextAxisXOrigin(g, colDataAxis[k]);
			}
			// Any axes would have been drawn later in 'draw'
		}

		// this piece of code has to be after secondary
		// min/max value set
		int size = mDataLen[dataDim - 1];
		// Overlay2D.computeChart positions every point from smy1, sm2 and secAxis, so all three
		// ranges must be final before this call.
		Point3D[] p =
			Overlay2D.computeChart(
				this,
				dataDim,
				mDataLen,
				mData,
				smy1,
				sm2,
				secAxis,
				x0,
				y0,
				h0,
				hm);
		// With no sub-value column sm2 is dropped, so setAutomatic receives false.
		if (subvalueCol < 0)
			sm2 = null;
		setAutomatic(sm2 != null);
		// The x axis is labelled by the innermost dimension's column and sits on the primary zero
		// line; the flag is true when that line lies at hm.
		int iCol1 = mDataMap[dataDim - 1];
		a_x.set(
			x0,
			smy1.zeroAxis,
			y0,
			smy1.zeroAxis,
			axisThickness,
			colData[iCol1].getFieldName(),
			p,
			smy1.zeroAxis == hm,
			colData[iCol1]);
		// Grid lines go either through each point or midway between neighbours: points at x=100
		// and x=140 give a line at 120, so there is one fewer line than points.
		if (this.isGridAlignedWithTicker()) {
			Point3D[] p2 = new Point3D[size];
			for (int k = 0; k < p2.length; k++)
				p2[k] =
					new Point3D(
						p[k].x,
						h0,
						0);

			a_x.grid.set(p2, h0, hm);

		} else {
			Point3D[] p2 = new Point3D[size - 1];
			for (int k = 0; k < p2.length; k++)
				p2[k] =
					new Point3D(
						(p[k].x + p[k + 1].x)
							/ 2,
						h0,
						0);

			a_x.grid.set(p2, h0, hm);
		}
		// Have to prepare label after stepSize has been calculated
		prepareLabel();

		super.ComputeCoord(g, x0, y0, h0, hm);

	}

	/**
	 * Manual placement just subtracts the gap. Automatic placement also subtracts 5, the tick
	 * width, the wider of the min and max labels and, when a title is shown, its height and
	 * offset. For example, endp.x=500, gap 10, ticks 4 and labels 30 and 42 give 500 - 19 - 42 =
	 * 439. The result never drops below 0.
	 */
	private int calcNextAxisXOrigin(CGraphics g, Axis axis) {

		// Calculate where an additional axis should be drawn based on the previous axis
		int origin;
		if (!isAutoAxisPosition()) {
			origin = axis.endp.x - this.getAxisGapOffset();
			return origin > 0 ? origin : 0;
		}

		origin = axis.endp.x
			- (5
			+ getAxisGapOffset()
			+ axis.ticker.twidth);
		FontMetrics fm = g.getFontMetrics(axis.font);
		int min =
			fm.stringWidth(
				axis.formating(axis.stepsize.minvalue));
		int max =
			fm.stringWidth(
				axis.formating(axis.stepsize.maxvalue));
		origin -=
			(min > max
				? min : max);
		if ((axis.title.bshow
			&& axis.title.str != null
			&& !axis.title.str.trim().equals(""))) {
			FontMetrics fmt = g.getFontMetrics(axis.title.font);
			int h = fmt.getMaxAscent() + fmt.getMaxDescent();
			origin = origin - axis.titleoffset - h;
		}

		return origin > 0 ? origin : 0;
	}

	/**
	 * Painting order sets the layers: grids go behind the series unless isGridInFront is set, and
	 * axes, labels, titles and legends always come last.
	 */
	public void draw(CGraphics g) {
		background.draw(g);
		drawControlRange(g);
		if (!this.isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);

			if (getChartType() == 14
				&& colDataAxis != null) {
				for (int k = 0; k < colDataAxis.length; k++) {
					if (colDataAxis[k] != null) {
						colDataAxis[k].drawGrid(g);
					}
				}
			}
		}

		drawChart(g);

		if (showLegend2()) {
			if (showLine2) {
				this.mData2.drawLine(g);
			}
			if (showPoint2) {
				this.mData2.drawPoint(g);
			}
		}

		dataLineSet.drawDataLineList();

		if (this.isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);
			if (getChartType() == 14
				&& colDataAxis != null) {
				for (int k = 0; k < colDataAxis.length; k++) {
					if (colDataAxis[k] != null) {
						colDataAxis[k].drawGrid(g);
					}
				}
			}
		}

		border.draw(g);
		a_x.draw(g);
		a_y.draw(g);

		if (colDataAxis != null) {
			for (int k = 0; k < colDataAxis.length; k++) {
				if (colDataAxis[k] != null) {
					colDataAxis[k].draw(g);
				}
			}
		}

		// The secondary axis is drawn for a secondary legend as well as for an overlay secondary
		// axis.
		if (showLegend2() || drawSecAxisForOverlay())
			a_s.draw(g);

		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);
		legend2.draw(g);

		if (checkZoomStatus() && getZoomOption() != -1)
			drawScrollBars(g);
	}

	public void drawChart(CGraphics g) {
		Overlay2D.drawChart(g, this, mData);
	}

	/**
	 * Resets the primary range, scans the primary series, checks the range, and then fills the
	 * per-series ranges used by drawAxis and the extra axes.
	 */
	public void findMinMaxVal() {
		setDefaultMinMaxValue(true);
		findData(mData, PRIMARY_AXIS);
		checkMinMaxValue(true);
		findMinMaxValColAxis();
	}

	/**
	 * The secondary range covers series on SECONDARY_AXIS and, when a sub-value column exists, the
	 * values of mData2.
	 */
	public void findMinMaxVal2() {
		setDefaultMinMaxValue(false);
		findData(mData, SECONDARY_AXIS);
		if (subvalueCol >= 0)
			mData2.findMinMaxVal(this, false);
		checkMinMaxValue(false);
	}

	private void findMinMaxValColAxis() {

		if (dataDim == 1)
			return;

		// Each series gets its own full table scan, starting from sentinels so that an untouched
		// maximum marks a series without data.
		minvalueA = new double[mDataLen[0]];
		maxvalueA = new double[mDataLen[0]];
		for (int k = 0; k < minvalueA.length; k++) {
			maxvalueA[k] = -Double.MAX_VALUE;
			minvalueA[k] = Double.MAX_VALUE;
			findData(mData, k);
		}
	}

	private boolean drawAxis(int k) {
		return maxvalueA[k] != -Double.MAX_VALUE;
	}

	/**
	 * Walks every cell, with the series index outer for two-dimensional data, and skips empty
	 * cells. Each value goes to the primary range when its series is primary or the data is
	 * one-dimensional, to the secondary range for SECONDARY_AXIS, or to slot isSubcol when the
	 * series' axis position equals isSubcol.
	 */
	private void findData(MultiDimData ds, int isSubcol) {
		int len;
		int step = 1;
		len = mDataLen[dataDim - 1];
		int index[] = new int[dataDim];
		if (dataDim == 2) {
			step = mDataLen[dataDim - 2];
		}
		int iat[] = getAxisPosition();
		for (int i = 0; i < step; i++) {
			if (dataDim == 2) {
				index[0] = i;
			}
			for (int j = 0; j < len; j++) {
				index[dataDim - 1] = j;
				PlotData pd = ds.getPlotData(index);
				if (pd.isEmpty())
					continue;
				if (iat[i] == PRIMARY_AXIS || dataDim == 1) {
					double val = pd.getValue();
					if (val > maxvalue)
						maxvalue = val;
					if (val < minvalue)
						minvalue = val;
				} else if (iat[i] == SECONDARY_AXIS) {
					double val = pd.getValue();
					if (val > maxvalue2)
						maxvalue2 = val;
					if (val < minvalue2)
						minvalue2 = val;
				} else if (isSubcol == iat[i]) {
					double val = pd.getValue();
					if (val > maxvalueA[isSubcol])
						maxvalueA[isSubcol] = val;
					if (val < minvalueA[isSubcol])
						minvalueA[isSubcol] = val;
				}
			}
		}

	}

}
