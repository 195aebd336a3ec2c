/*
 * Lays out a horizontal stacked bar chart: the value axis runs across between xs and ys, and
 * categories are spaced down the span from ts to tm. ComputeCoord first builds the value-axis
 * StepSize, plus one for the optional secondary axis a_s. It then walks the data cells, stacking
 * positive and negative values outward from the zero pixel, and records each segment's rectangle
 * in mData and each secondary value's point in mData2. Next it places the category axis a_y with
 * one tick per category, together with its grid lines. It hands over to the parent's ComputeCoord
 * only after all of these coordinates are set.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

public class StackBarChart2D extends StackChart2D {
  /**
   * Passes chart type 5 to the column-based StackChart2D constructor, which picks the dimension
   * and value columns.
   */
  public StackBarChart2D(Component cp, ColData[] cd, boolean[] bzoom) throws Exception {
    super(cp, 5, cd, bzoom);
  }

  /**
   * Converts an existing chart to type 5 through the StackChart2D constructor that takes a source
   * chart.
   */
  public StackBarChart2D(Chart chart) {
    super(5, chart);
  }

  public void ComputeCoord(CGraphics cgraphics, int xs, int ys, int ts, int tm) {
    FontMetrics fmAx = cgraphics.getFontMetrics(a_x.font);
    // The number of value-axis steps allowed is the pixel span divided by twice the label line
    // height, so a 400-pixel span with 20-pixel text gives at most 10 steps.
    int max = (int) ((ys - xs) / (2.0 * (fmAx.getMaxAscent() + fmAx.getMaxDescent())));
    StepSize gridStep = null, gridStep2 = null;
    // The tick-side arguments of the two axes are exchanged only when a secondary value column
    // also exists.
    boolean swap = isSwapAxis && subvalueCol >= 0;

    if (isJoinAxis()) {
      findMinMaxSum();
      findMinMaxVal2();
      // With joined axes both scales share one range, taking the larger maximum and the smaller
      // minimum, so maxima of 80 and 120 both become 120.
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
      gridStep = new StepSize(a_x, ys, xs, maxvalue, minvalue, max, getVdec());
      // The zero line is pinned to the pixel of value 0 only when the chart is not zoomed or the
      // zoom option is -1; otherwise zeroAxis is left as the StepSize holds it.
      if (!checkZoomStatus() || getZoomOption() == -1) {
        gridStep.zeroAxis = gridStep.interpolatePixel(0.0);
      }
      a_x.setAxisGridX(gridStep, ts, ts, tm, colData[valueCol], axisThickness);
      gridStep2 = new StepSize(a_s, ys, xs, maxvalue2, minvalue2, max, getSubVdec());
      a_s.setAxisGridX(gridStep2, tm, ts, tm, colData[subvalueCol], axisThickness);
    } else if (swap) {
      findMinMaxSum();
      gridStep = new StepSize(a_x, ys, xs, maxvalue, minvalue, max, getVdec());
      if (!checkZoomStatus() || getZoomOption() == -1) {
        gridStep.zeroAxis = gridStep.interpolatePixel(0.0);
      }
      a_x.setAxisGridX(gridStep, tm, ts, tm, colData[valueCol], axisThickness);
      findMinMaxVal2();
      gridStep2 = new StepSize(a_s, ys, xs, maxvalue2, minvalue2, max, getSubVdec());
      a_s.setAxisGridX(gridStep2, ts, ts, tm, colData[subvalueCol], axisThickness);
    } else {
      findMinMaxSum();
      gridStep = new StepSize(a_x, ys, xs, maxvalue, minvalue, max, getVdec());
      if (!checkZoomStatus() || getZoomOption() == -1) {
        gridStep.zeroAxis = gridStep.interpolatePixel(0.0);
      }
      a_x.setAxisGridX(gridStep, ts, ts, tm, colData[valueCol], axisThickness);
      // The secondary axis exists only with a subvalue column; otherwise gridStep2 stays null, and
      // the point placement below is skipped.
      if (subvalueCol >= 0) {
        findMinMaxVal2();
        gridStep2 = new StepSize(a_s, ys, xs, maxvalue2, minvalue2, max, getSubVdec());
        a_s.setAxisGridX(gridStep2, tm, ts, tm, colData[subvalueCol], axisThickness);
      }
    }

    int i = mDataLen[dataDim - 2];
    int[] n = new int[dataDim];
    Point3D[] gridPoint = new Point3D[i];
    int areaXS;
    int ps, pe, tp = -100;
    double posSum, negSum;
    // Row positions are remapped only for zoom options 1 and 2 on a Y-zoomed chart.
    boolean zoomix = (isYZoomed && (getZoomOption() == 1 || getZoomOption() == 2));

    if (dataDim == 2) {
      // Each category gets a bar of height th plus a gap thp = th*barwidthRatio, with half a gap
      // at each outer edge. For example, 300 pixels, 5 categories and a ratio of 0.5 give th 40,
      // thp 20, the first bar at ts+10 and a pitch of 60.
      double th = (tm - ts) / (i * (1.0 + barwidthRatio));
      double thp = th * barwidthRatio;
      double cur = ts + thp / 2;
      double ce2, cs2;

      for (n[0] = 0; n[0] < i; n[0]++) {
        ce2 = cur + th;
        // positive values stack from pe, negative values from ps
        ps = pe = gridStep.zeroAxis;
        posSum = 0.0;
        negSum = 0.0;

        // tp is the bar's centre row, used for the secondary points and for the axis tick; a
        // zoomed centre that falls outside the plot area becomes the -100 marker.
        tp = (int) ((cur + ce2) / 2);
        if (zoomix) {
          tp = calculateZoomedY(tp);
          if (tp < chartyorigin || tp > chartyorigin + chartheight) {
            tp = -100;
          }
        }

        for (n[1] = 0; n[1] < mDataLen[1]; n[1]++) {

          double d = mData.getValue(n);
          // Positive and negative sums grow separately, so values 3, -2 and 4 give segments ending
          // at 3 and 7 on one side of zero and one ending at -2 on the other; with data limiting,
          // the sums are clamped to the axis scale.
          if (d >= 0) {
            posSum += d;
            if (isDataLimitAtAxisScale() && posSum > a_x.maxScale) {
              posSum = a_x.maxScale;
            }
            areaXS = gridStep.interpolatePixel(posSum);
            // Each segment spans from the previous end of the same sign (pe or ps) to the pixel of
            // the new sum, and that pixel then becomes the start of the next segment.
            mData.setAreaCoord(areaXS, pe, (int) cur, (int) ce2, n, zoomix);
            pe = areaXS;
          } else {
            negSum += d;
            if (isDataLimitAtAxisScale() && negSum < a_x.minScale) {
              negSum = a_x.minScale;
            }
            areaXS = gridStep.interpolatePixel(negSum);
            mData.setAreaCoord(areaXS, ps, (int) cur, (int) ce2, n, zoomix);
            ps = areaXS;
          }

          if (gridStep2 != null) {
            mData2.setPointCoord(gridStep2.interpolatePixel(isDataLimitAtAxisScale() ? mData2.getValue(n, a_s) : mData2.getValue(n)), tp, n);
          }
        }
        gridPoint[n[0]] = new Point3D(gridStep.zeroAxis, tp ,0);

        cs2 = ce2 + thp;
        cur = cs2;
      }
    } else {
      // Grouped layout: each of the element groups holds i adjacent bars, with one gap thp between
      // groups. For example, 400 pixels, 2 groups, 3 bars and a ratio of 1 give th 50, thp 50,
      // interval 200 and the first group's centre at ts+100.
      int elements = mDataLen[dataDim - 2];
      i = mDataLen[0];
      double th = (tm - ts) / (elements * (barwidthRatio + i));
      double thp = th * barwidthRatio;
      double cur = ts + thp / 2;
      double ce, cs;
      double interval = (barwidthRatio + i) * th;
      double center = cur + (i * th) / 2;


      for (n[1] = 0; n[1] < elements; n[1]++) {
        for (n[0] = 0; n[0] < i; n[0]++) {
          ce = cur + th;
          // positive values stack from pe, negative values from ps
          ps = pe = gridStep.zeroAxis;
          posSum = 0.0;
          negSum = 0.0;

          tp = (int) ((cur + ce) / 2);
          if (zoomix) {
            tp = calculateZoomedY(tp);
            if (tp < chartyorigin || tp > chartyorigin + chartheight) {
              tp = -100;
            }
          }

          for (n[2] = 0; n[2] < mDataLen[2]; n[2]++) {
            double d = mData.getValue(n);
            if (d >= 0) {
              posSum += d;
              if (isDataLimitAtAxisScale() && posSum > a_x.maxScale) {
                posSum = a_x.maxScale;
              }
              areaXS = gridStep.interpolatePixel(posSum);
              mData.setAreaCoord(areaXS, pe, (int) cur, (int) ce, n, zoomix);
              pe = areaXS;
            } else {
              negSum += d;
              if (isDataLimitAtAxisScale() && negSum < a_x.minScale) {
                negSum = a_x.minScale;
              }
              areaXS = gridStep.interpolatePixel(negSum);
              mData.setAreaCoord(areaXS, ps, (int) cur, (int) ce, n, zoomix);
              ps = areaXS;
            }

            if (gridStep2 != null) {
              double value = isDataLimitAtAxisScale() ? mData2.getValue(n, a_s) : mData2.getValue(n);
              int y1 = gridStep2.interpolatePixel(value);
              mData2.setPointCoord(y1, tp, n);
            }
          }

          cur = ce;
        }

        cs = cur + thp;
        cur = cs;

        // The group's tick sits at the middle of its i bars, shifted by one interval for each
        // group.
        tp = (int) (interval * n[1] + center);
        if (zoomix) {
          tp = calculateZoomedY(tp);
          if (tp < chartyorigin || tp > chartyorigin + chartheight) {
            tp = -100;
          }
        }
        gridPoint[n[1]] = new Point3D(gridStep.zeroAxis, tp ,0);
        
      }
    }

    // The category axis lies on the zero line, and the flag tells whether that line coincides with
    // ys.
    i = mDataMap[dataDim - 2];
    a_y.set(gridStep.zeroAxis, ts, gridStep.zeroAxis, tm, axisThickness,
            colData[i].getFieldName(), gridPoint, gridStep.zeroAxis == ys, colData[i]);
    
    // Grid lines either pass through each tick or lie halfway between neighbouring ticks, which
    // gives one line fewer, so a single category yields none.
    if (isGridAlignedWithTicker()) {
        Point3D[] tgpoint = new Point3D[gridPoint.length];
        
        for(int p=0; p<tgpoint.length; p++){
            tgpoint[p] = new Point3D(xs, gridPoint[p].y, 0);
        }
        
        a_y.grid.set(tgpoint, xs, ys);
        
    }else{
        Point3D[] tgpoint = new Point3D[gridPoint.length-1];
        for(int p=0; p<tgpoint.length; p++){
            tgpoint[p] = new Point3D(xs, (gridPoint[p].y + gridPoint[p+1].y)/2, 0);
        }
        
        a_y.grid.set(tgpoint, xs, ys);
    }
    
    // These run after all coordinates are set and before the parent's ComputeCoord.
    syncColor();
    prepareLabel();

    super.ComputeCoord(cgraphics, xs, ys, ts, tm);
  }
}
