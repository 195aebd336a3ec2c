/*
 * Lays out a stacked column chart in pixels. It builds the primary value scale from the data's
 * range, plus a secondary scale when a second value column exists. It then walks every category,
 * stacking positive values upward and negative values downward from the zero line, and records
 * each segment's rectangle and each secondary point's position. The category tick positions go to
 * the category axis, grid lines are placed on or between the ticks, and the superclass computation
 * runs last. Two-dimensional data gives one bar per category; three-dimensional data gives several
 * adjacent bars per category.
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

/**
 * <b>スタック型 縦棒グラフクラス</b>
 */
public class StackColChart2D extends StackChart2D
{

  public StackColChart2D(Component cp, ColData[] colDatas, boolean[] rowSkip)
      throws Exception
  {
    super(cp, 4, colDatas, rowSkip);
  }

  public StackColChart2D(Chart chart)
  {
    super(4, chart);
  }

  // 軸と各データの座標を計算する
  public void ComputeCoord(CGraphics cp,
                              int left,
                              int right,
                              int top,
                              int bottom)
  {
    StepSize vs = null, vs2 = null;
    int i, j, k;

    FontMetrics fm = cp.getFontMetrics(a_y.font);

    // 値軸のステップ間隔の計算
    int tickCount =
        (int) ( (bottom - top) / (2d * (fm.getMaxAscent() + fm.getMaxDescent())));

    // The axes are swapped only when swapping is requested and a secondary value column exists.
    boolean bswapaxis = isSwapAxis && subvalueCol >= 0;

    // 2軸の場合の値設定
    if (isJoinAxis()) {
      findMinMaxSum();
      // Combo types 0 and 3 take the secondary range from individual values; the others take it
      // from running sums, which matches the accumulation of sumpos2 below.
      if (comboType == 0 || comboType == 3) {
        findMinMaxVal2();
      }
      else {
        findMinMaxCumSum2();
      }
      // With joined axes, both ranges are widened to their union so the two scales line up; for
      // example, 0..80 and -10..50 both become -10..80.
      if (maxvalue > maxvalue2) {
        maxvalue2 = maxvalue;
      }
      else {
        maxvalue = maxvalue2;
      }
      if (minvalue < minvalue2) {
        minvalue2 = minvalue;
      }
      else {
        minvalue = minvalue2;
      }
      vs = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount,
                        getVdec());
      // Unless a zoom applies, the zero line is re-derived from the scale, so stacks start at
      // value 0.
      if ( (!checkZoomStatus() || getZoomOption() == -1)) {
        vs.zeroAxis = vs.interpolatePixel(0d);
      }
      a_y.setAxisGridY(vs, left, left, right, colData[valueCol], axisThickness);
      vs2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount,
                         getSubVdec());
      yAxisCenter = vs2.zeroAxis;
      a_s.setAxisGridY(vs2, right, left, right, colData[subvalueCol],
                       axisThickness);
    }
    else if (bswapaxis) {
      findMinMaxSum();
      vs = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount,
                        getVdec());
      if ( (!checkZoomStatus() || getZoomOption() == -1)) {
        vs.zeroAxis = vs.interpolatePixel(0d);
      }
      // In swapped mode the primary axis is drawn at the right edge and the secondary axis at the
      // left.
      a_y.setAxisGridY(vs, right, left, right, colData[valueCol], axisThickness);
      if (comboType == 0 || comboType == 3) {
        findMinMaxVal2();
      }
      else {
        findMinMaxCumSum2();
      }
      vs2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount,
                         getSubVdec());
      yAxisCenter = vs2.zeroAxis;
      a_s.setAxisGridY(vs2, left, left, right, colData[subvalueCol],
                       axisThickness);
    }
    else // 1軸の場合の値設定
    {
      findMinMaxSum();
      vs = new StepSize(a_y, bottom, top, maxvalue, minvalue, tickCount,
                        getVdec());
      if ( (!checkZoomStatus() || getZoomOption() == -1)) {
        vs.zeroAxis = vs.interpolatePixel(0d);
      }
      a_y.setAxisGridY(vs, left, left, right, colData[valueCol], axisThickness);
      if (subvalueCol >= 0) {
        if (comboType == 0 || comboType == 3) {
          findMinMaxVal2();
        }
        else {
          findMinMaxCumSum2();
        }
        vs2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2, tickCount,
                           getSubVdec());
        yAxisCenter = vs2.zeroAxis;
        a_s.setAxisGridY(vs2, right, left, right, colData[subvalueCol],
                         axisThickness);
      }
    }

    //  系列数、カテゴリー数の把握
    int itemCount = 1, categoryCount = mDataLen[dataDim - 2];
    int[] index = new int[dataDim];

    //  位置計算
    double cstop = 0d, edst, barWidth, gap;
    Point3D[] grid;

    Point3D[] ticks = new Point3D[categoryCount];

    boolean isZoomed = isXZoomed &&
        (getZoomOption() == 0 ||
         getZoomOption() == 2);
    // 2次元の場合の処理
    if (dataDim == 2) {
      // Each category takes one bar plus one gap; for example, a width of 600, 10 categories and a
      // ratio of 0.5 give a bar width of 40, a gap of 20 and a first bar starting at left + 10.
      barWidth = (right - left) / (categoryCount * (1d + barwidthRatio));
      gap = barWidth * barwidthRatio;
      cstop = left + gap / 2d;
      for (i = 0; i < categoryCount; ++i) {
        double sumpos = 0d;
        double sumneg = 0d;
        double sumpos2 = 0d;
        edst = cstop + barWidth;

        index[0] = i;
        // y0 tracks the top of the positive stack and ny0 the bottom of the negative stack, and
        // both start at the zero line; cx0 is the bar's centre.
        int y0 = vs.zeroAxis, ny0 = y0, cx0 = (int) (cstop + edst) /
            2;
        if (isZoomed) {
          cx0 = calculateZoomedX(cx0);
          if (cx0 < chartxorigin || cx0 > chartxorigin + chartwidth) {
            // A zoomed centre outside the plot area is moved to -100 so that it falls off-screen.
            cx0 = -100;
          }
        }
        for (j = 0; j < mDataLen[1]; ++j) {
          int py;
          index[1] = j;

          double data = mData.getValue(index);
          // Signs stack separately; for example, the values 3, -2 and 4 give positive segments
          // 0..3 and 3..7 and a negative segment 0..-2.
          if (data >= 0d) {
            sumpos += data;
            // When values are limited to the axis scale, a running sum is clamped so that no
            // segment extends past the axis end.
            if (isDataLimitAtAxisScale() && sumpos > a_y.maxScale) {
              sumpos = a_y.maxScale;
            }
            py = vs.interpolatePixel(sumpos);
            mData.setAreaCoord( (int) cstop, (int) edst, py, y0, index,
                               isZoomed);
            y0 = py;
          }
          else {
            sumneg += data;
            if (isDataLimitAtAxisScale() && sumneg < a_y.minScale) {
              sumneg = a_y.minScale;
            }
            py = vs.interpolatePixel(sumneg);
            mData.setAreaCoord( (int) cstop, (int) edst, py, ny0, index,
                               isZoomed);
            ny0 = py;
          }

          // Secondary values become points at the bar centre; overlay combos are computed after
          // all the bars.
          if (vs2 != null) {
            if (!isOverlayCombo()) {
              if (comboType == 0) {
                sumpos2 = mData2.getValue(index);
              }
              else {
                sumpos2 += mData2.getValue(index);
              }
              if (isDataLimitAtAxisScale()) {
                if (sumpos2 > a_s.maxScale) {
                  sumpos2 = a_s.maxScale;
                }
                else if (sumpos2 < a_s.minScale) {
                  sumpos2 = a_s.minScale;
                }
              }
              py = vs2.interpolatePixel(sumpos2);

              mData2.setPointCoord(cx0, py, index);
            }
          }
        }

        ticks[i] = new Point3D( cx0, vs.zeroAxis, 0);
        cstop = edst + gap;
      }
    }
    else {
      // In three dimensions, dimension 0 holds the bars within a category; for example, a width of
      // 600, 4 categories, 3 items and a ratio of 0.5 give a bar width of about 42.9 and a
      // category width of 150.
      itemCount = mDataLen[0];
      barWidth = (right - left) / (categoryCount *
                                         (barwidthRatio + itemCount));
      gap = barWidth * barwidthRatio;
      cstop = left + gap / 2d;
      double categoryWidth = (barwidthRatio + itemCount) * barWidth;
      // firstCenter is the middle of the first category's group of bars, and the tick positions
      // are offset from it.
      double firstCenter = cstop + itemCount * barWidth / 2d;

      for (i = 0; i < categoryCount; ++i) {
        index[1] = i;
        for (j = 0; j < itemCount; ++j) {
          double sumpos = 0d;
          double sumneg = 0d;

          index[0] = j;
          edst = cstop + barWidth;
          int ny0 = vs.zeroAxis, y0 = ny0, cx0 = (int) ( (cstop + edst) / 2d);
          if (isZoomed) {
            cx0 = calculateZoomedX(cx0);
            if (cx0 < chartxorigin || cx0 > chartxorigin + chartwidth) {
              cx0 = -100;
            }
          }
          for (k = 0; k < mDataLen[2]; ++k) {
            int py;
            index[2] = k;

            double data = mData.getValue(index);
            if (data >= 0d) {
              sumpos += data;
              if (isDataLimitAtAxisScale() && sumpos > a_y.maxScale) {
                sumpos = a_y.maxScale;
              }
              py = vs.interpolatePixel(sumpos);
              mData.setAreaCoord( (int) cstop, (int) edst, py, y0, index,
                                 isZoomed);
              y0 = py;
            }
            else {
              sumneg += data;
              if (isDataLimitAtAxisScale() && sumneg < a_y.minScale) {
                sumneg = a_y.minScale;
              }
              py = vs.interpolatePixel(sumneg);
              mData.setAreaCoord( (int) cstop, (int) edst, py, ny0, index,
                                 isZoomed);
              ny0 = py;
            }

            if (vs2 != null) {
              if (!isOverlayCombo()) {
                // In three dimensions, secondary values are plotted directly without stacking, and
                // they are read against the secondary axis when limiting is enabled.
                if (isDataLimitAtAxisScale()) {
                  data = mData2.getValue(index, a_s);
                }
                else {
                  data = mData2.getValue(index);
                }
                py = vs2.interpolatePixel(data);

                mData2.setPointCoord(cx0, py, index);
              }
            }
          }
          // Bars within a category touch; the gap is added only once the category is finished.
          cstop = edst;
        }
        cstop += gap;

        int indx = (int) (categoryWidth * i + firstCenter);
        if (isZoomed) {
          indx = calculateZoomedX(indx);
          if (indx < chartxorigin || indx > chartxorigin + chartwidth) {
            indx = -100;
          }
        }
        ticks[i] = new Point3D(indx, vs.zeroAxis, 0);
      }
    }

    if (vs2 != null) {
      if (isOverlayCombo()) {
        // ラインオーバーレイ
        Overlay2D.computeChart(this, mData2.chart.dataDim, mData2.chart.mDataLen,
                               mData2, vs, vs2, left, right, top, bottom);
      }
    }

    // mDataMap gives the column behind the category dimension, which supplies the axis title.
    j = mDataMap[dataDim - 2];
    // The last-but-one flag is true when the zero line sits on the bottom edge.
    a_x.set(left, vs.zeroAxis, right, vs.zeroAxis, axisThickness,
            colData[j].getFieldName(), ticks, vs.zeroAxis == bottom, colData[j]);

    // grid設定
    if (isGridAlignedWithTicker()) {
      grid = new Point3D[categoryCount];
      for (i = 0; i < grid.length; ++i) {
        grid[i] = new Point3D(ticks[i].x, top, 0);
      }
      a_x.grid.set(grid, top, bottom);
    }
    else {
      grid = new Point3D[categoryCount - 1];
      for (i = 0; i < grid.length; ++i) {
        grid[i] = new Point3D( (ticks[i].x + ticks[i + 1].x) / 2, top, 0);
      }
      a_x.grid.set(grid, top, bottom);
    }

    // Colours and labels are prepared before the superclass computation.
    syncColor();
    prepareLabel();

    super.ComputeCoord(cp, left, right, top, bottom);
  }

}
