/*
 * Lays out a 100 percent stacked column chart, turning each bar's values into shares of that bar's
 * total and computing pixel rectangles for every segment. ComputeCoord fixes the value range to
 * 0..100 and builds the main and optional sub value axes. It then places either one bar per
 * category or a group of bars per category, stacking segments upward from the zero line.
 * Sub-series points or an overlay are positioned against the sub axis. The category axis ticks and
 * grid lines follow, and the parent's ComputeCoord runs last.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Overlay2D;

public class PercentColChart2D extends StackChart2D {

	public PercentColChart2D(Component component, ColData[] datap)
	  throws Exception {
	  super(component, 11, datap);
	}

	public PercentColChart2D(Chart chart) {
	  super(11, chart);
	}

	public void ComputeCoord(CGraphics cgraphics, int left, int right, int top, int bottom) {
	  // the value axis of a percent chart always spans 0..100
	  minvalue = 0;
  	maxvalue = 100;
  	FontMetrics fontmetrics = cgraphics.getFontMetrics(a_y.font);
	  // Tick count is the plot height divided by twice the font line height, e.g. 300 px with
	  // ascent plus descent of 15 gives 10 ticks.
	  int tickCount = (int)((bottom - top) / (2D * (fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent())));
	  StepSize subStepSize = null;
	  StepSize stepSize = null;
	  // When swapped, the main axis is drawn at the right edge and the sub axis at the left, the
	  // reverse of the else branch.
	  boolean swapped = isSwapAxis && subvalueCol >= 0;
	  if (swapped) {
	    stepSize = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount, getCoorddec(nCol), false, true);
	    // The zero line is pinned to the pixel for 0 only when no zoom is active or the zoom
	    // option is -1.
	    if (!checkZoomStatus() || getZoomOption() == -1)
	   	  stepSize.zeroAxis = stepSize.interpolatePixel(0.0D);
	    a_y.setAxisGridY(stepSize, right, left, right, colData[nCol], axisThickness);
	    findMinMaxVal2();
	    subStepSize = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount, getSubVdec(), false, true);
	    a_s.setAxisGridY(subStepSize, left, left, right, colData[subvalueCol], axisThickness);
	  } else {
	    stepSize = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount, getCoorddec(nCol), false, true);
	    if (!checkZoomStatus() || getZoomOption() == -1)
	   	  stepSize.zeroAxis = stepSize.interpolatePixel(0.0D);
	    a_y.setAxisGridY(stepSize, left, left, right, colData[nCol], axisThickness);
	    if (subvalueCol >= 0) {
		    findMinMaxVal2();
		    subStepSize = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount, getSubVdec(), false, true);
		    a_s.setAxisGridY(subStepSize, right, left, right, colData[subvalueCol], axisThickness);
	    }
	  }
	  // The second-to-last data dimension holds the categories; the last one holds the stacked
	  // series.
	  int categoryCount = mDataLen[dataDim - 2];
	  int index[] = new int[dataDim];
	  Point3D tickPoints[] = new Point3D[categoryCount];
	  // Tick positions are remapped only for zoom options 0 and 2 on a zoomed x axis.
	  boolean zoomX = isXZoomed && (getZoomOption() == 0 || getZoomOption() == 2);
	  if (dataDim == 2) {
	    // one bar per category, separated by gaps of the bar width
	    double barWidth = (right - left) / (2D * categoryCount);
	    // With 400 px and 4 categories, bars are 50 px wide and span 25..75, 125..175, 225..275
	    // and 325..375, leaving half a bar width at each edge.
	    double barLeft = left + barWidth / 2D;
	    for (int cat = 0; cat < categoryCount; cat++) {
	      double barRight = barLeft + barWidth;
	      index[0] = cat;
	      double total = 0.0D;
	      double cumulative = 0.0D;
	      int baseY = stepSize.zeroAxis;
	      // First pass sums absolute values, so negative entries still add positive height to the
	      // bar.
	      for (int series = 0; series < mDataLen[1]; series++) {
	        index[1] = series;
	        double value = mData.getValue(index);
	        if (value < 0.0D)
	          value = -value;
	        total += value;
	      }
	      int centerX = (int)((barLeft + barRight) / 2D);
	      for (int series = 0; series < mDataLen[1]; series++) {
	        index[1] = series;
	        double value = mData.getValue(index);
	        if (value < 0.0D)
	          value = -value;
	        cumulative += value;
	        // Values 10, -30 and 60 give a total of 100, cumulative tops at 10, 40 and 100, and
	        // shares of 10, 30 and 60 percent; a zero total maps every segment to 0.
	        int topY = stepSize.interpolatePixel(total != 0.0D ? 100D * cumulative / total : 0.0D);
	        mData.setPercentage(index, (float)(total != 0.0D ? 100D * value / total : 0.0D));
	        // Each segment runs from the previous segment's top down to baseY, which starts at the
	        // zero line and then climbs.
	        mData.setAreaCoord((int)barLeft, (int)barRight, topY, baseY, index);
	        // Outside overlay mode (combo type 3), each sub-series value becomes a point at the
	        // bar's centre on the sub axis scale.
	        if (subStepSize != null && getComboType() != 3)
	          mData2.setPointCoord(centerX, subStepSize.interpolatePixel(mData2.getValue(index)), index);
	        baseY = topY;
	      }

	      if (subStepSize != null && getComboType() != 3)
	        mData2.multiData[cat].point.automatic = true;
	      if (zoomX) {
	        centerX = calculateZoomedX(centerX);
	        // A tick that leaves the chartxorigin..chartxorigin+chartwidth range is moved to x =
	        // -100.
	        if (centerX < chartxorigin || centerX > chartxorigin + chartwidth)
	          centerX = -100;
	      }
	      tickPoints[cat] = new Point3D(centerX, stepSize.zeroAxis, 0);
	      barLeft = barRight + barWidth;
	    }

	  } else {
	    // a group of adjacent bars per category, one bar-width gap between groups
	    int barsPerGroup = mDataLen[0];
	    // Each category takes barsPerGroup+1 bar widths, e.g. 300 px, 2 categories and 2 bars per
	    // group give 50 px bars and 150 px groups.
	    double barWidth = (right - left) / ((double)categoryCount * (double)(1 + barsPerGroup));
	    double barLeft = left + barWidth / 2D;
	    double groupWidth = barWidth * (double)(1 + barsPerGroup);
	    double firstCenter = left + groupWidth / 2D;
	    for (int cat = 0; cat < categoryCount; cat++) {
		    index[1] = cat;
		    for (int bar = 0; bar < mDataLen[0]; bar++) {
		      index[0] = bar;
		      double barRight = barLeft + barWidth;
		      int baseY = stepSize.zeroAxis;
		      double total = 0.0D;
		      double cumulative = 0.0D;
		      int centerX = (int)(barLeft + barRight) / 2;
		      for (int series = 0; series < mDataLen[2]; series++) {
		        index[2] = series;
		        double value = mData.getValue(index);
		        if (value < 0.0D)
		          value = -value;
		        total += value;
		      }
		      for (int series = 0; series < mDataLen[2]; series++) {
		        index[2] = series;
		        double value = mData.getValue(index);
		        if (value < 0.0D)
		          value = -value;
		        cumulative += value;

		        mData.setPercentage(index, (float)((total != 0.0D) ? 100D * value / total : 0.0D));

		        int topY = stepSize.interpolatePixel(total != 0.0D ? 100D * cumulative / total : 0.0D);
		        mData.setAreaCoord((int)barLeft, (int)barRight, topY, baseY, index);
		        if (subStepSize != null && getComboType() != 3)
		          mData2.setPointCoord(centerX, subStepSize.interpolatePixel(mData2.getValue(index)), index);
		        baseY = topY;
		      }

		      // Bars in a group sit side by side; the extra barWidth after the group creates the
		      // gap between groups.
		      barLeft = barRight;
		    }

		    barLeft = barLeft + barWidth;
		    // Ticks sit at the centre of each group slot, e.g. 75 and 225 in the 300 px example,
		    // matching bars spanning 25..125 and 175..275.
		    int tickX = (int)(firstCenter + groupWidth * (double)cat);
		    if (zoomX) {
		      tickX = calculateZoomedX(tickX);
		      if (tickX < chartxorigin || tickX > chartxorigin + chartwidth)
		        tickX = -100;
		    }
		    tickPoints[cat] = new Point3D(tickX, stepSize.zeroAxis, 0);
		  }

	  }
	  // Overlay mode computes the sub-series geometry separately, with both value scales and the
	  // plot bounds.
	  if (subStepSize != null && getComboType() == 3 && getComboSeries() >= 0)
	    Overlay2D.computeChart(this, mData2.chart.dataDim, mData2.chart.mDataLen, mData2, stepSize, subStepSize, left, right, top, bottom);
	  int xCol = mDataMap[dataDim - 2];
	  // The category axis is laid along the zero line, and the flag tells it whether that line
	  // coincides with the bottom edge.
	  a_x.set(left, stepSize.zeroAxis, right, stepSize.zeroAxis, axisThickness, colData[xCol].getFieldName(), tickPoints, stepSize.zeroAxis == bottom, colData[xCol]);
	  if (isGridAlignedWithTicker()) {
	    Point3D gridPoints[] = new Point3D[categoryCount];
	    for (int n = 0; n < gridPoints.length; n++)
	      gridPoints[n] = new Point3D(tickPoints[n].x, top, 0);

	    a_x.grid.set(gridPoints, top, bottom);
	  } else {
	    // grid lines halfway between neighbouring ticks
	    Point3D gridPoints[] = new Point3D[categoryCount - 1];
	    // Ticks at 50 and 150 give a single grid line at 100, so there is one line fewer than
	    // categories.
	    for (int n = 0; n < gridPoints.length; n++)
	      gridPoints[n] = new Point3D((tickPoints[n].x + tickPoints[n + 1].x) / 2, top, 0);

	    a_x.grid.set(gridPoints, top, bottom);
	  }
	  syncColor();
	  prepareLabel();
	  // Runs after colours and labels, once all axes, segments and grid points are set.
	  super.ComputeCoord(cgraphics, left, right, top, bottom);
	}
}
