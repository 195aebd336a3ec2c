/*
 * Lays out and draws a stacked area chart: for every category, each series is added to a running
 * total and plotted as the top of a band. The constructors map columns to a category dimension
 * (index 0), a series dimension (index 1) and a value column. They either pick these from raw
 * column types or rearrange another chart's mapping. ComputeCoord sets the value ranges and axes,
 * places one point per series and category, and registers ticks and grid lines. fillStackArea then
 * reads those points and the tick positions to build one polygon per band and segment. draw and
 * drawChart paint these in a fixed back-to-front order.
 */
package sellerio.chart.chart2d.types2d.stack2d;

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
import sellerio.chart.chart2d.Overlay2D;

public class StackAreaChart2D extends Chart2D {

	public StackAreaChart2D(Component component, ColData[] datap)
	  throws Exception {
	  super(component, '\b', datap);
	  // Without string columns, at least one integer and three numeric columns are needed, e.g.
	  // one integer and two real columns give category real[0], series int[0] and value real[1].
	  if (nstring == 0) {
	    if (nint < 1)
	      throw Chart.notenoughError;
	    if (nint + nreal < 3)
	      throw Chart.nonumericError;
	    int realIdx = 0;
	    int intIdx = 0;
	    mDataMap[0] = nint <= 1 ? nrealcol[realIdx++] : nintcol[intIdx++];
	    mDataMap[1] = nintcol[intIdx++];
	    valueCol = nreal <= 0 ? nintcol[intIdx++] : nrealcol[realIdx++];
	  } else {
	    // The first string column always becomes the series dimension; the categories and value
	    // come from numeric columns or a second string.
	    mDataMap[1] = nstringcol[0];
	    if (nstring == 1) {
	      if (nint + nreal < 2)
	        throw Chart.nonumericError;
	      int realIdx = 0;
	      int intIdx = 0;
	      mDataMap[0] = nint <= 0 ? nrealcol[realIdx++] : nintcol[intIdx++];
	      valueCol = nreal <= 0 ? nintcol[intIdx++] : nrealcol[realIdx++];
	    } else {
	      mDataMap[0] = nstringcol[1];
	      if (nint + nreal < 1)
	        throw Chart.nonumericError;
	      valueCol = nreal <= 0 ? nintcol[0] : nrealcol[0];
	    }
	  }
	  bvalueCol = true;
	  dataDim = 2;
	  makeTable();
	}

	public StackAreaChart2D(Chart chart) {
	  super('\b', chart);
	  // Without an explicit value column, the source chart's first coordinate column is taken.
	  if (!bvalueCol) {
	    valueCol = chart.coordCol[0];
	    bvalueCol = true;
	  }
	  // Rotates the mapping one place, so source dimensions [a, b, c] become [b, c, a], and the
	  // third entry is left behind.
	  if (chart.dataDim >= 3) {
	    int first = mDataMap[0];
	    mDataMap[0] = mDataMap[1];
	    mDataMap[1] = mDataMap[2];
	    mDataMap[2] = first;
	  } else if (chart.dataDim == 1) {
	    // For one-dimensional sources, a second dimension distinct from the first is chosen,
	    // preferring a string column, then an integer, then a real one.
	    if (!bmDataMap[1]) {
	      if (nstring + nint < 1)
	        throw Chart.notenoughError;
	      if (nstring + nint + nreal < 2)
	        throw Chart.notenoughError;
	      if (nstring >= 2)
	        mDataMap[1] = mDataMap[0] != nstringcol[0] ? nstringcol[0] : nstringcol[1];
	      else if (nstring == 1)
	        mDataMap[1] = mDataMap[0] != nstringcol[0] ? nstringcol[0] : nint > 0 ? nintcol[0] : nrealcol[0];
	      else
	        mDataMap[1] = mDataMap[0] != nintcol[0] || nint <= 1 ? nintcol[0] : nintcol[1];
	    }
	    bmDataMap[2] = false;
	  } else {
	    // Dimensions are swapped when converting from a non-stack chart type.
	    if (!Chart.stackType(chart.is2DChart, chart.chartType)) {
	      mDataMap[0] = chart.mDataMap[1];
	      mDataMap[1] = chart.mDataMap[0];
	    }
	    bmDataMap[2] = false;
	  }
	  dataDim = 2;
	  checkSpecialColumn(2);
	  copyTable(chart);
	}

	public void ComputeCoord(CGraphics cgraphics, int left, int right, int top, int bottom) {
		  FontMetrics fontmetrics = cgraphics.getFontMetrics(a_y.font);

		  int tickCount = (int)((bottom - top) / (2D * (fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent())));
		  StepSize subStepSize = null;
		  StepSize stepSize = null;
		  boolean swapped = isSwapAxis && subvalueCol >= 0;
		  // Join mode computes both ranges and widens each to their union, so both axes share one
		  // scale; the sub range is cumulative unless combo type is 0 or 3.
		  if (isJoinAxis()) {
		    // both axes share one common range
		    findMinMaxSum();
		    if (comboType == 0 || comboType == 3)
		      findMinMaxVal2();
		    else
		      findMinMaxCumSum2();
		    if (maxvalue > maxvalue2)
		      maxvalue2 = maxvalue;
		    else
		      maxvalue = maxvalue2;
		    if (minvalue < minvalue2)
		      minvalue2 = minvalue;
		    else
		      minvalue = minvalue2;

		    stepSize = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount, getVdec());
		  stepSize.zeroAxis = stepSize.interpolatePixel(0.0D);
		    a_y.setAxisGridY(stepSize, left, left, right, colData[valueCol], axisThickness);
		    subStepSize = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount, getSubVdec());
		    a_s.setAxisGridY(subStepSize, right, left, right, colData[subvalueCol], axisThickness);
		    yAxisCenter = stepSize.zeroAxis;
		  } else
		  if (swapped) {
		    findMinMaxSum();
		    stepSize = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount, getVdec());
		    stepSize.zeroAxis = stepSize.interpolatePixel(0.0D);
		    a_y.setAxisGridY(stepSize, right, left, right, colData[valueCol], axisThickness);
		    if (comboType == 0 || comboType == 3)
		      findMinMaxVal2();
		    else
		      findMinMaxCumSum2();
		    subStepSize = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount, getSubVdec());
		    yAxisCenter = stepSize.zeroAxis;
		    a_s.setAxisGridY(subStepSize, left, left, right, colData[subvalueCol], axisThickness);
		  } else {
		    // Default mode sizes the main axis from cumulative sums and the sub axis from raw sub
		    // values.
		    findMinMaxCumSum();
		    stepSize = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount, getVdec());
		    stepSize.zeroAxis = stepSize.interpolatePixel(0.0D);
		    a_y.setAxisGridY(stepSize, left, left, right, colData[valueCol], axisThickness);
		    if (subvalueCol >= 0) {
			    findMinMaxVal2();
			    subStepSize = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount, getSubVdec());
			    a_s.setAxisGridY(subStepSize, right, left, right, colData[subvalueCol], axisThickness);
		    }
		    // yAxisCenter stores the zero-line pixel that fillStackArea uses as the base of the
		    // first band.
		    yAxisCenter = stepSize.zeroAxis;
		  }

		  int categoryCount = mDataLen[0];
		  Point3D tickPoints[] = new Point3D[categoryCount];
		  int seriesCount = mDataLen[1];
		  int index[] = new int[dataDim];
		  // Points normally span the full width, e.g. 300 px and 4 categories give offsets 0, 100,
		  // 200 and 300.
		  double step = (right - left) / ((double)categoryCount - 1.0D);
		  double x = left;

		  // with an overlay combo or offset tickers, points sit in the middle of equal slots
		  if (subStepSize != null && getComboType() == 3 && getComboSeries() >= 0
			  || showOffsetTicker()) {
		    // Centred slots instead give offsets 37.5, 112.5, 187.5 and 262.5 for the same
		    // example.
		    step = (right - left) / (double)categoryCount;
		    x += step / 2D;
		  }

		  for (int cat = 0; cat < categoryCount; cat++) {
		    index[0] = cat;
		    double cumulative = 0.0D;
		    for (int series = 0; series < seriesCount; series++) {
		      index[1] = series;
		      // When clamped, the running total itself is capped, so later series add to the
		      // clamped value, not the true sum.
		      cumulative += mData.getValue(index);
		      if (isDataLimitAtAxisScale() && cumulative > a_y.maxScale)
		        cumulative = a_y.maxScale;
		      else
		      if (isDataLimitAtAxisScale() && cumulative < a_y.minScale)
		        cumulative = a_y.minScale;

		      mData.setPointCoord((int)x, stepSize.interpolatePixel(cumulative), index);

		      if (subStepSize != null && getComboType() != 3) {
		    	double value = 0D;
		    	if(isDataLimitAtAxisScale()){
		    		// The two-argument read is used when data is limited to the axis scale.
		    		value = mData2.getValue(index, a_s);	
		    	}
		    	else{
		    		value = mData2.getValue(index);
		    	}
		        
		        mData2.setPointCoord((int)x, subStepSize.interpolatePixel(value), index);
		      }
		    }

		    tickPoints[cat] = new Point3D((int)x, stepSize.zeroAxis, 0);
		    x += step;
		  }

		  if (subStepSize != null && getComboType() == 3 && getComboSeries() >= 0)
		    Overlay2D.computeChart(this, mData2.chart.dataDim, mData2.chart.mDataLen, mData2, stepSize, subStepSize, left, right, top, bottom);
		  int xCol = mDataMap[0];
		  a_x.set(left, stepSize.zeroAxis, right, stepSize.zeroAxis, axisThickness, colData[xCol].getFieldName(), tickPoints, stepSize.zeroAxis == bottom, colData[xCol]);
		  // Every tick gets a full-height grid line.
		  Point3D gridPoints[] = new Point3D[categoryCount];
		  for (int n = 0; n < gridPoints.length; n++)
		    gridPoints[n] = new Point3D(tickPoints[n].x, top, 0);

		  a_x.grid.set(gridPoints, top, bottom);
		  syncColor();
		  prepareLabel();
		  super.ComputeCoord(cgraphics, left, right, top, bottom);
		}

	static void fillStackArea(CGraphics cgraphics, Chart chart, boolean fill, MultiDimData data) {
	  // Tick positions come from the category axis, so ComputeCoord must have set it first.
	  Point3D tickPoints[] = chart.a_x.ticker.point;
	  boolean hidden = false;
	  boolean hideData[] = chart.colData[chart.mDataMap[1]].hideData;
	  // Each of the count-1 gaps between adjacent categories produces one polygon per series;
	  // fewer than two categories draw nothing.
	  for (int cat = 0; cat < chart.mDataLen[0] - 1; cat++) {
	    int prevX = tickPoints[cat].x;
	    int nextX = tickPoints[cat + 1].x;
	    int prevY;
	    int nextY;
	    // The lowest band starts at the zero line under each tick.
	    prevY = nextY = chart.yAxisCenter;
	    // each band lies between the previous series' outline and the current one
	    for (int series = 0; series < chart.mDataLen[1]; series++) {
	      // Vertices run from the lower edge at the next category, to the lower edge here, to this
	      // series' point, to its point at the next category, giving a closed quadrilateral.
	      Polygon polygon = new Polygon();
	      polygon.addPoint(nextX, nextY);
	      polygon.addPoint(prevX, prevY);
	      MultiDimData row = data.multiData[cat];
	      MultiDimData current = row.multiData[series];
	      MultiDimData nextRow = data.multiData[cat + 1];
	      MultiDimData next = nextRow.multiData[series];
	      prevX = current.point.x;
	      prevY = current.point.y;
	      nextX = next.point.x;
	      nextY = next.point.y;
	      polygon.addPoint(prevX, prevY);
	      polygon.addPoint(nextX, nextY);
	      // With no hide array, hidden stays false; a hidden series still advances the lower edge,
	      // so bands above stay stacked on it.
	      if (hideData != null)
	        hidden = hideData[series];
	      // A band is skipped when either end has no plotted data.
	      if (!hidden && !current.plotData.isEmpty() && !next.plotData.isEmpty())
	        if (fill) {
	          cgraphics.setColor(current.area.areaColor);
	          cgraphics.fillPolygon(polygon, current);
	        } else {
	          // Outline mode passes whether this is the last or first segment and uses a darker
	          // shade of the area colour.
	          cgraphics.drawLineForArea(polygon, cat == chart.mDataLen[0] - 2, cat == 0, current.area.areaColor.darker());
	        }
	    }

	  }

	}

	/**
	 * Painting runs back to front, and the grid goes either behind the data or on top of it,
	 * depending on isGridInFront.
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
	  if (subvalueCol >= 0)
	    a_s.draw(cgraphics);
	  border.draw(cgraphics);
	  a_x.draw(cgraphics);
	  a_y.draw(cgraphics);
	  drawLabel(cgraphics);
	  mainTitle.draw(cgraphics);
	  legend.draw(cgraphics);
	  // The secondary legend's chart is given this graphics context before drawing.
	  if (legend2.chart != null)
	    legend2.chart.cgraphics = cgraphics;
	  legend2.draw(cgraphics);
	}

	public void drawChart(CGraphics cgraphics) {
	  int i = 0;
	  // The fill pass runs before the optional outline pass, so borders stay visible over the
	  // bands.
	  fillStackArea(cgraphics, this, true, mData);
	  if (drawDataBorder)
	    fillStackArea(cgraphics, this, false, mData);
	  if (showLine)
	    mData.drawLine(cgraphics);
	  if (showPoint)
	    mData.drawPoint(cgraphics);
	  if (subvalueCol >= 0) {
	    // Overlay mode draws the secondary series as areas; otherwise only its lines and points
	    // are drawn.
	    if (getComboType() == 3 && getComboSeries() >= 0) {
	      Overlay2D.drawArea(cgraphics, this, mData2);
	      if (showLine2)
	    	Overlay2D.drawLine(cgraphics, this, mData2);
	    } else
	    if (showLine2)
	      StackChart2D.drawLine(cgraphics, mData2, mDataLen, dataDim);
	    if (showPoint2)
	      mData2.drawPoint(cgraphics);
	  }
	}

	public boolean notEnoughData() {
	  // An area needs at least two rows to form a segment.
	  return nRow <= 1;
	}
}
