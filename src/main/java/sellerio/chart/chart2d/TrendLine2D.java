/*
 * Fits and draws a trend line over a flat chart's data. compute reads the series into x and y and
 * builds one of three things: polynomial-style regression coefficients in c, a moving average kept
 * in y, or a spline. For line type 17 it builds a normal curve instead. drawLine then turns these
 * into pixel segments and records the last endpoint through setAbsPosition. The normal-curve path
 * keeps its own state (mean, stDev, the sampled value and pixel arrays, and the peak max), which
 * sets the range of the secondary axis a_s. compute must run before drawLine.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.FontMetrics;

import sellerio.chart.BSpline;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DataLine;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.ReloadChart;
import sellerio.chart.StepSize;
import sellerio.chart.TrendLine;
import sellerio.util.Point_2D;

public class TrendLine2D extends TrendLine {

	double mean = 0;
	double normalMin = 0;
	double stDev = 0;
	/**
	 * Parallel arrays filled by computeNormalCurve: the density at each sample point and that
	 * sample's pixel along the category axis.
	 */
	double[] value = null;
	int[] pixel = null;
	/**
	 * Highest density returned by getValue, used to stretch the secondary axis so the curve's peak
	 * fits.
	 */
	double max = 0;
	/**
	 * nMin and nMax start at the opposite extremes, so the first data value replaces both.
	 */
	double nMin = Double.MAX_VALUE;
	double nMax = -Double.MAX_VALUE;

	public TrendLine2D(Chart chart) {
		super(chart);
		return;
	}

	public TrendLine2D(Chart chart, TrendLine tline) {
		super(chart, tline);
		return;
	}

	public TrendLine2D(Chart chart, int dim, int series, String catName) {
		super(chart, dim, series, catName);
		return;
	}

	public final void setColor(Color linecolor) {
		this.color = linecolor;
		return;
	}

	/**
	 * Least-squares polynomial fit by normal equations, c = (GᵀG)⁻¹Gᵀy, with c[k] the coefficient
	 * of x^k. The degree is capped at n-1 points, so x={1,2,3} with coeff 5 fits order 2 and
	 * yields three coefficients. If every x equals x[0], no fit is possible, so error_data stays
	 * true and c is left untouched.
	 */
	final void fit_higherOrder(double itsx[], double itsy[]) {
		this.error_data = true;
		for (int i = 0; i < itsx.length; i++) {
			if (itsx[0] == itsx[i]) continue;
			this.error_data = false;
			break;
		}
		if (this.error_data) return;
		int order = Math.min(this.coeff, itsx.length - 1);
		int ntries = itsx.length;
		int degree = order + 1;
		// Vandermonde matrix: row i holds 1, x_i, x_i², … built by repeated multiplication.
		GenMatrix G = new GenMatrix(ntries, degree);
		for (int i = 0; i < ntries; i++) {
			double xpow = 1;
			for (int power = 0; power < degree; power++) {
				G.set(i, power, xpow);
				xpow *= itsx[i];
			}
		}
		GenMatrix GT = G.transpose();
		GenMatrix GTG = GT.times(G);
		try {
			// A singular GᵀG, such as too few distinct x for the degree, throws here and marks the
			// data as bad instead of producing coefficients.
			GTG.destructiveInvert();
		} catch (ArithmeticException e) {
			System.out.println(e);
			this.error_data = true;
			return;
		}
		GenMatrix d = new GenMatrix(ntries, 1);
		for (int i = 0; i < ntries; i++) {
			d.set(i, 0, itsy[i]);
		}
		GenMatrix result = GTG.times(GT.times(d));
		this.c = new double[degree];
		for (int i = 0; i < degree; i++) {
			this.c[i] = result.get(i, 0);
		}
		return;
	}

	/**
	 * Loads the plotted data into x and y, then fits or smooths them according to linetype.
	 * Regression types keep only c, while averaging types keep the smoothed arrays that drawLine
	 * walks point by point.
	 */
	public void compute() {
		this.error_data = false;
		if (this.chart.mData2 == null) {
			this.useSubvalue = false;
		}
		if (this.chart.chartType == 6 || this.chart.chartType == 17 || this.chart.chartType == 16) return;
		// Non-2D charts, bar charts other than the normal-curve type, horizontal/vertical line
		// types and chart type 11 need no data arrays; only the title is built.
		if (!this.chart.is2DChart || DataLine.bartype(this.chart) && this.linetype != 17 || TrendLine.horzVertType(this.linetype) || this.chart.chartType == 11) {
			this.makeTitle();
			return;
		}
		boolean x_log = this.chart.a_x.logScale;
		boolean y_xlog = this.chart.a_y.logScale;
		double x_base = this.chart.a_x.getBaseForLog();
		double y_base = this.chart.a_y.getBaseForLog();
		// Subvalue data is used only if mData2 exists; useSubvalue was cleared above otherwise.
		MultiDimData itsData = this.useSubvalue ? this.chart.mData2 : this.chart.mData;
		block13 : {
			switch (this.chart.chartType) {
			case 2: 
			case 13: {
				if (this.chart.dataDim == 1) {
					this.getArray(x_log, x_base, y_xlog, y_base, itsData);
					break block13;
				}
				this.getArray(x_log, x_base, y_xlog, y_base, itsData.multiData[this.findSeriesNo(this.series)]);
				break block13;
			}
			case 18: 
			case 9: 
			case 10: {
				// For these chart types, a requested close (2) or open (3) value whose column
				// index is negative falls back to value 0. Control then continues to the
				// stacked/unstacked choice below.
				if (this.hlco_value == 2 && this.chart.hilowCol.close < 0) {
					this.hlco_value = 0;
					break;
				}
				if (this.hlco_value != 3 || this.chart.hilowCol.open >= 0) break;
				this.hlco_value = 0;
				break;
			}
			}
			// Stacked charts read summed values instead of one series. Note the dataDim test is
			// reversed here: 2 passes the whole data set.
			if (!this.chart.stackType()) {
				if (this.chart.dataDim == 1) {
					this.getArray(x_log, x_base, y_xlog, y_base, itsData);
					break block13;
				}
				this.getArray(x_log, x_base, y_xlog, y_base, itsData.multiData[this.findSeriesNo(this.series)]);
				break block13;
			}
			if (this.chart.dataDim == 2) {
				this.getSumArray(y_xlog, itsData);
				break block13;
			}
			this.getSumArray(y_xlog, itsData.multiData[this.findSeriesNo(this.series)]);
		}
		this.makeTitle();
		// Averaging needs more points than the window, so 5 points with coeff 5 is rejected; a
		// single point is rejected for every type.
		if ((this.error_data = this.x == null || this.y == null || this.x.length == 1 || TrendLine.averageType(this.linetype) && this.x.length <= this.coeff)) return;
		switch (this.linetype) {
		case 17: {
			this.computeNormalCurve();
		}
		default: {
			this.bspline = new BSpline(this.x, this.y);
			this.bspline.setChartBound(this.chart.chartxorigin + this.chart.chartwidth, this.chart.chartyorigin + this.chart.chartheight);
			break;
		}
		case 4: {
			this.y = DataLine.compute_avg(this.y, this.coeff);
			return;
		}
		case 5: {
			DataLine.compute_exp_avg(this.y, this.coeff);
			return;
		}
		case 6: {
			this.y = DataLine.compute_tri_avg(this.y, this.coeff);
			return;
		}
		case 3: {
			if (!this.logTransform(this.x) || !this.logTransform(this.y)) return;
			this.fit_higherOrder(this.x, this.y);
			// After fitting on transformed values, c[0] is exponentiated so that fn can evaluate
			// c[0]·x^c[1] directly.
			this.c[0] = Math.exp(this.c[0]);
			break;
		}
		case 1: {
			if (!this.logTransform(this.y)) return;
			this.fit_higherOrder(this.x, this.y);
			break;
		}
		case 2: {
			if (!this.logTransform(this.x)) return;
			this.fit_higherOrder(this.x, this.y);
			break;
		}
		case 0: {
			this.fit_higherOrder(this.x, this.y);
			break;
		}
		}
		// Only the coefficients (or spline) are needed from here on, so the arrays are released.
		this.y = null;
		this.x = null;
		return;
	}

	public void prepare3DLine() {
	}

	protected final void drawLine(CGraphics cg) {
		if (this.chart.chartType == 6 || this.chart.chartType == 17 || this.chart.chartType == 16 || this.error_data) return;
		this.chartMaxX = this.chart.chartxorigin + this.chart.chartwidth;
		this.chartMaxY = this.chart.chartyorigin + this.chart.chartheight;
		if ((DataLine.bartype(this.chart) && this.linetype != 17 || this.chart.chartType == 11) && !TrendLine.horzVertType(this.linetype)) return;
		int py;
		int py_min = this.chart.chartyorigin;
		int py_max = this.chart.chartyorigin + this.chart.chartheight;
		double cmX = 0;
		double cxK = 0;
		Point3D[] point = null;
		StepSize xAxis = this.chart.a_x.stepsize;
		int px_min = this.chart.chartxorigin;
		int px_max = this.chart.chartxorigin + this.chart.chartwidth;
		StepSize yAxis = null;
		// Builds a linear map from pixel to data x: x = cxK + cmX·(px_min − px). On numeric-x
		// charts (types 2 and 13) with min 0, max 100 and width 200, cmX = -0.5, so 50 pixels
		// right of px_min gives x = 25.
		if (this.linetype < 7 || this.linetype == 9) {
			if (this.chart.chartType == 2 || this.chart.chartType == 13) {
				cxK = xAxis.minvalue;
				cmX = (cxK - xAxis.maxvalue) / (double)this.chart.chartwidth;
			} else {
				// Category charts map to index 1..n instead: with 5 ticks at pixels 100 and 500,
				// cmX = -0.01, cxK = 1 + (100 − px_min)·cmX, and pixel 300 maps to x = 3.
				point = this.chart.a_x.ticker.point;
				int px = point[0].x;
				int px1 = point[point.length - 1].x;
				cmX = (double)(1 - point.length) / (double)(px1 - px);
				cxK = 1 + (px - px_min) * cmX;
			}
			yAxis = this.useSubvalue ? this.chart.a_s.stepsize : this.chart.a_y.stepsize;
		}
		if (!this.calculatemode) {
			cg.g.setColor(this.color);
		}
		if (this.linetype == 9) {
			// On category charts the spline gets a StepSize built from the first tick pixel and
			// -1/cmX, which is the pixel spacing per category.
			this.bspline.draw(this, cg, this.chart.chartType == 2 || this.chart.chartType == 13 ? xAxis : new StepSize(point[0].x, 1.0, -1 / cmX), yAxis);
			this.setAbsPosition(this.bspline.endX, this.bspline.endY);
			return;
		}
		if (this.linetype == 17) {
			this.drawNormalCurve(cg);
			return;
		}
		// Regression curves are drawn as a polyline sampled every 6 pixels. A first-order
		// polynomial (linetype 0, coeff below 2) is straight, so one segment spans the whole
		// width.
		if (this.linetype < 4) {
			int px0 = px_min;
			int next_px = this.coeff < 2 && this.linetype == 0 ? this.chart.chartwidth : 6;
			int py1 = this.fn(yAxis, cxK + cmX * (px_min - px0));
			while (px0 < px_max) {
				int next_px2 = px0 + next_px;
				if (next_px2 > px_max) {
					next_px2 = px_max;
				}
				int next_py1 = this.fn(yAxis, cxK + cmX * (px_min - next_px2));
				this.drawLimitLine(cg, py_min, py_max, px0, py1, next_px2, next_py1);
				px0 = next_px2;
				py1 = next_py1;
				this.setAbsPosition(px0, py1);
			}
			return;
		}
		// Moving averages start drawing at index coeff-1, skipping the leading coeff-1 entries.
		if (this.linetype < 7) {
			if (this.chart.chartType == 2 || this.chart.chartType == 13) {
				int px0 = xAxis.interpolatePixel2(this.x[this.coeff - 1]);
				int py0 = yAxis.interpolatePixel2(this.y[this.coeff - 1]);
				int i = this.coeff;
				while (i < this.x.length) {
					int py1 = yAxis.interpolatePixel2(this.y[i]);
					int px1 = xAxis.interpolatePixel2(this.x[i]);
					this.drawLimitLine(cg, py_min, py_max, px0, py0, px1, py1);
					px0 = px1;
					py0 = py1;
					this.setAbsPosition(px0, py0);
					++i;
				}
				return;
			}
			py = yAxis.interpolatePixel2(this.y[this.coeff - 1]);
			int i = this.coeff;
			while (i < this.x.length) {
				int py2 = yAxis.interpolatePixel2(this.y[i]);
				// Category charts take each point's x pixel from the axis ticks, so point must
				// have at least x.length entries.
				this.drawLimitLine(cg, py_min, py_max, point[i - 1].x, py, point[i].x, py2);
				py = py2;
				this.setAbsPosition(point[i].x, py);
				++i;
			}
			return;
		}
		// Line type 7 is a horizontal line across the full width; every other type reaching here
		// is vertical. Bar charts swap which pixel helper is used. The limits passed are the full
		// int range, so no vertical bound applies.
		if (this.linetype == 7) {
			if (!DataLine.bartype(this.chart)) {
				py = this.getHortLineYPixel();
				this.drawLimitLine(cg, Integer.MIN_VALUE, Integer.MAX_VALUE, px_min, py, px_max, py);
			} else {
				py = this.getHortLineYPixel2();
				this.drawLimitLine(cg, Integer.MIN_VALUE, Integer.MAX_VALUE, px_min, py, px_max, py);
			}
			this.setAbsPosition(px_max, py);
		} else {
			int px;
			if (DataLine.bartype(this.chart)) {
				px = this.getVertLineXPixel();
				this.drawLimitLine(cg, Integer.MIN_VALUE, Integer.MAX_VALUE, px, py_min, px, py_max);
			} else {
				px = this.getVertLineXPixel2();
				this.drawLimitLine(cg, Integer.MIN_VALUE, Integer.MAX_VALUE, px, py_min, px, py_max);
			}
			this.setAbsPosition(px, py_max);
		}
		return;
	}

	/**
	 * Horner evaluation of the polynomial in c: with c = {1,2,3} and x = 2, y goes 3 → 2+2·3 = 8 →
	 * 1+2·8 = 17.
	 */
	private final double poly_fn(double x) {
		int order = this.c.length;
		double y = this.c[order - 1];
		int coef = order - 2;
		while (coef >= 0) {
			y = this.c[coef] + x * y;
			--coef;
		}
		return y;
	}

	/**
	 * Evaluates the fitted curve at data x for the current linetype and converts the result to a y
	 * pixel. Unlisted types pass x through unchanged.
	 */
	private final int fn(StepSize yAxis, double x) {
		double y = x;
		switch (this.linetype) {
		case 0: {
			y = this.poly_fn(x);
			break;
		}
		case 3: {
			y = this.c[0] * Math.pow(x, this.c[1]);
			break;
		}
		case 2: {
			y = this.c[0] + this.c[1] * Math.log(x);
			break;
		}
		case 1: {
			y = Math.exp(this.c[0] + this.c[1] * x);
		}
		}
		return yAxis.interpolatePixel2(y);
	}

	/**
	 * Computes the mean and sample standard deviation, dividing by count−1. For processed charts
	 * every original value counts once. Otherwise category values are weighted by the primary
	 * column, so values 1,2,3 with weights 1,2,1 give count 4, mean 2 and stDev √(2/3). The
	 * density is then sampled between bar positions.
	 */
	public void computeNormalCurve() {
		if (!this.supportNormalCurve()) {
			return;
		}
		this.mean = 0;
		this.stDev = 0;
		this.max = 0;
		this.nMin = Double.MAX_VALUE;
		this.nMax = -Double.MAX_VALUE;
		if (this.chart.processedChart) {
			ColData col = ReloadChart.getOriginalColData(this.chart, true)[this.chart.originalMap[this.chart.getCategoryIndex()]];
			int size = col.getSize();
			int count = 0;
			for (int i = 0; i < size; i++) {
				double val = col.getValue(i);
				this.mean += val;
				count++;
			}
			this.mean /= count;
			for (int i2 = 0; i2 < size; i2++) {
				double v = col.getValue(i2);
				this.stDev += Math.pow(v - this.mean, 2);
				double dd = v;

				if (dd > this.nMax) {
					this.nMax = dd;
				}
				if (dd < this.nMin) {
					this.nMin = dd;
				}
			}
			this.stDev = Math.sqrt(this.stDev / (count - 1));
		} else {
			ColData col = this.chart.colData[this.chart.getCategoryIndex()];
			ColData freq = this.chart.colData[this.chart.getPrimaryIndex()];
			int size = col.getSize();
			double count = 0;
			this.normalMin = col.getValue(0);
			for (int i = 0; i < size; i++) {
				double v = col.getValue(i);
				this.mean += v * freq.getValue(i);
				count += freq.getValue(i);
				if (v < this.normalMin) {
					this.normalMin = v;
				}
				if (v > this.nMax) {
					this.nMax = v;
				}
				if (v < this.nMin) {
					this.nMin = v;
				}
			}
			this.mean /= count;
			for (int i3 = 0; i3 < size; i3++) {
				double v1 = col.getValue(i3);
				this.stDev += Math.pow(v1 - this.mean, 2) * freq.getValue(i3);
			}
			this.stDev = Math.sqrt(this.stDev / (count - 1));
		}
		ColData col = this.chart.colData[this.chart.mDataMap[0]];
		int num = 1;
		// Each of the n bar intervals is split into num samples, with num = ceil(20/n) when n <
		// 20, plus a final point. The arrays hold (n−1)·num + 1 entries, so n = 4 gives num = 5
		// and 16 samples.
		if (this.chart.mData.multiData.length < 20) {
			num = (int)Math.ceil(20.0 / this.chart.mData.multiData.length);
		}
		this.pixel = new int[this.chart.mData.multiData.length * num - (num - 1)];
		this.value = new double[this.chart.mData.multiData.length * num - (num - 1)];
		int count = 0;
		for (int i = 0; i < this.chart.mData.multiData.length - 1; i++) {
			MultiDimData curdata = this.chart.mData.multiData[i];
			// Pixel step runs along y for bar charts and along x otherwise. The data x comes from
			// the numeric category field names.
			double step = DataLine.bartype(this.chart) ? (double)(this.chart.mData.multiData[i + 1].point.y - curdata.point.y) / num : (double)(this.chart.mData.multiData[i + 1].point.x - curdata.point.x) / num;
			double startX = ((Number)col.fieldName[i]).doubleValue();
			double d = ((Number)col.fieldName[i + 1]).doubleValue();
			double step3 = (d - startX) / (double)num;
			for (int p = 0; p < num; p++) {
				this.value[count] = this.getValue(startX + (double)p * step3);
				this.pixel[count] = DataLine.bartype(this.chart) ? curdata.point.y + (int)((double)p * step) : curdata.point.x + (int)((double)p * step);
				++count;
			}
		}
		MultiDimData curdata = this.chart.mData.multiData[this.chart.mData.multiData.length - 1];
		double startX = ((Number)col.fieldName[this.chart.mData.multiData.length - 1]).doubleValue();
		this.value[count] = this.getValue(startX);
		this.pixel[count] = DataLine.bartype(this.chart) ? curdata.point.y : curdata.point.x;
		this.computeAxis();
	}

	public final double getMean() {
		return this.mean;
	}

	public final double getMin() {
		return this.nMin;
	}

	public final double getMax() {
		return this.nMax;
	}

	public final double getStandardDev() {
		return this.stDev;
	}

	/**
	 * Only for linear histograms. Draws the line at mean + k·stDev and, unless k is 0, the mirror
	 * at mean − k·stDev, so k = 0 yields a single line.
	 */
	public final void drawStandardDevLine(Color color, double multiStandardDev, String name) {
		if (this.chart.isHistogram() && this.chart.getPreprocInfo().isLinear) {
			this.drawHorzVertLine(new HorzVertLine2D(this.chart, 15, name), true, color, multiStandardDev);
			if (multiStandardDev != 0) {
				this.drawHorzVertLine(new HorzVertLine2D(this.chart, 15, name), false, color, multiStandardDev);
			}
		}
	}

	public void drawHorzVertLine(HorzVertLine2D horz, boolean firstLine, Color color, double multiStandardDev) {
		horz.setColor(color);
		double val1 = 0;
		double stdDevVal = 0;
		if (firstLine) {
			stdDevVal = this.mean + multiStandardDev * this.stDev;
		} else {
			stdDevVal = this.mean - multiStandardDev * this.stDev;
		}
		// Converts the data value to a bar-slot position: 0.5 + (value − lower bound)/interval
		// width. With mean 50, stDev 10, k = 1, lBound 20 and width 10, val1 = 0.5 + 40/10 = 4.5.
		// Negative positions are not drawn.
		double intervalNum = 1;
		if (this.chart.getPreprocInfo().intervalNum != null) {
			intervalNum = this.chart.getPreprocInfo().intervalNum.doubleValue();
		}
		if (this.chart.getPreprocInfo().lBound == null) {
			val1 = 0.5 + (stdDevVal - this.normalMin) / intervalNum;
		} else {
			val1 = 0.5 + (stdDevVal - ((Number)this.chart.getPreprocInfo().lBound).doubleValue()) / intervalNum;
		}
		if (val1 >= 0) {
			horz.setLineValue(val1);
			this.chart.dataLineSet.updateDataLine(horz);
		}
	}

	/**
	 * Rebuilds the secondary axis so its maximum covers at least the curve's peak density. The
	 * number of labels comes from the plot extent, either 15 pixels per label or twice the font's
	 * ascent plus descent when graphics are available. The axis runs vertically for non-bar charts
	 * and horizontally for bar charts.
	 */
	private void computeAxis() {
		int px_min = this.chart.chartxorigin;
		int px_max = this.chart.chartxorigin + this.chart.chartwidth;
		int py_min = this.chart.chartyorigin;
		int py_max = this.chart.chartheight + this.chart.chartyorigin;
		this.chart.findMinMaxVal2();
		if (this.chart.maxvalue2 < this.max) {
			this.chart.maxvalue2 = this.max;
		}
		if (!DataLine.bartype(this.chart)) {
			int numOfVertLabels = (py_max - py_min) / 15;
			if (this.chart.cgraphics != null) {
				FontMetrics fm = this.chart.cgraphics.getFontMetrics(this.chart.a_y.font);
				numOfVertLabels = (int)((double)(py_max - py_min) / (2.0 * (double)(fm.getMaxAscent() + fm.getMaxDescent())));
			}
			StepSize ystep2 = new StepSize(this.chart.a_s, py_max, py_min, this.chart.maxvalue2, this.chart.minvalue2, numOfVertLabels, this.chart.getVdec());
			// secData is recreated only when its name or original type no longer matches the value
			// column.
			if (this.chart.secData == null || this.chart.secData.getName() != this.chart.colData[this.chart.valueCol].getName() || this.chart.secData.getOriginalDataType() != this.chart.colData[this.chart.valueCol].getOriginalDataType()) {
				int originalType = this.chart.colData[this.chart.valueCol].getOriginalDataType();
				this.chart.secData = new ColData(this.chart.colData[this.chart.valueCol].getName(), originalType);
				this.chart.secData.copyAttributes(this.chart.colData[this.chart.valueCol]);
			}
			this.chart.a_s.setAxisGridY(ystep2, px_max, px_min, px_max, this.chart.secData, this.chart.axisThickness);
		} else {
			int numOfHortLabels = (px_max - px_min) / 15;
			if (this.chart.cgraphics != null) {
				FontMetrics fm = this.chart.cgraphics.getFontMetrics(this.chart.a_y.font);
				numOfHortLabels = (int)((double)(px_max - px_min) / (2.0 * (double)(fm.getMaxAscent() + fm.getMaxDescent())));
			}
			StepSize xstep = new StepSize(this.chart.a_s, px_max, px_min, this.chart.maxvalue2, this.chart.minvalue2, numOfHortLabels, this.chart.getVdec());
			if (this.chart.secData == null || this.chart.secData.getName() != this.chart.colData[this.chart.valueCol].getName() || this.chart.secData.getOriginalDataType() != this.chart.colData[this.chart.valueCol].getOriginalDataType()) {
				int originalType = this.chart.colData[this.chart.valueCol].getOriginalDataType();
				this.chart.secData = new ColData(this.chart.colData[this.chart.valueCol].getName(), originalType);
				this.chart.secData.copyAttributes(this.chart.colData[this.chart.valueCol]);
			}
			this.chart.a_s.setAxisGridX(xstep, py_max, py_min, py_max, this.chart.secData, this.chart.axisThickness);
		}
	}

	/**
	 * Normal curves need one data dimension, no subvalue column, and a category type other than
	 * 12, −1 or 1.
	 */
	private boolean supportNormalCurve() {
		if (this.chart.dataDim != 1 || this.chart.subvalueCol >= 0) {
			return false;
		}
		int catDataType = this.chart.getCategoryType();
		if (catDataType == 12 || catDataType == -1 || catDataType == 1) {
			return false;
		}
		return true;
	}

	/**
	 * Normal probability density at ax for the current mean and stDev. Each call also records the
	 * running peak in max.
	 */
	private double getValue(double ax) {
		double exponent = -0.5 * Math.pow((ax - this.mean) / this.stDev, 2);
		double result = Math.exp(exponent) / (Math.sqrt(6.283185307179586) * this.stDev);
		if (result > this.max) {
			this.max = result;
		}
		return result;
	}

	protected void drawNormalCurve(CGraphics cg) {
		if (!this.supportNormalCurve()) {
			return;
		}
		try {
			int py_min;
			// The secondary axis is drawn first, so the curve appears over it.
			this.chart.a_s.draw(cg);
			if (!this.calculatemode) {
				cg.g.setColor(this.color);
			}
			int prev_x = -1;
			int prev_y = -1;
			int px = 0;
			int py = 0;
			py_min = this.chart.chartyorigin;
			int py_max = this.chart.chartyorigin + this.chart.chartheight;
			int length = this.chart.mData.multiData.length;
			for (int i = 0; i < this.value.length; i++) {
				if (DataLine.bartype(this.chart)) {
					px = this.chart.a_s.stepsize.interpolatePixel2(this.value[i]);
					py = this.pixel[i];
				} else {
					px = this.pixel[i];
					py = this.chart.a_s.stepsize.interpolatePixel2(this.value[i]);
				}
				// prev_x of −1 marks that no earlier point exists, so the first sample only sets
				// the start.
				if (prev_x != -1) {
					this.drawLimitLine(cg, py_min, py_max, prev_x, prev_y, px, py);
				}
				prev_x = px;
				prev_y = py;
				this.setAbsPosition(px, py);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Returns the last endpoint recorded by setAbsPosition during drawing.
	 */
	protected Point_2D getAbsPosition() {
		return new Point_2D(this.absPosX, this.absPosY);
	}
}
