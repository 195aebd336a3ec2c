/*
 * Builds a two-dimensional column chart: category columns run along x, a value column sets bar
 * heights, and an optional second value column is drawn on a secondary axis. The constructors
 * choose the category and value columns, either from raw columns or from an existing chart.
 * ComputeCoord builds the y scales in joined, swapped or default layout, then lays bars out left
 * to right with gaps. It places the secondary data as points or hands it to Overlay2D, sets the x
 * tickers and grid lines, and finally defers to the superclass.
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
import sellerio.chart.chart2d.Overlay2D;

public class ColChart2D extends Chart2D {
   
   public ColChart2D(Component compon, ColData[]colData, boolean []selectCol)
                                                       throws Exception {
      super(compon, 0, colData, selectCol);
      // With no string columns, a numeric column serves as the category. Integers are preferred
      // for the category and reals for the value: with ints at 0 and reals at 1 and 2, the
      // category is 0 and valueCol is 1; with ints at 0 and 3 and no reals, valueCol is 3.
      if (nstring == 0) {
         // only numeric columns
	     if (nreal + nint == 0)
		    throw nocategoryError;
	     if (nreal + nint < 2) // it must have two numeric columns
	        throw nonumericError;
         int intfield = 0;
         int reafield = 0;
         mDataMap[0] = nint > 0 ? nintcol[intfield++] : nrealcol[reafield++];
         dataDim = 1;
         valueCol = nreal > 0 ? nrealcol[reafield++] : nintcol[intfield++];
	  } else {
// one series
         mDataMap[0] = nstringcol[0];
         // One string column gives a single dimension; with two or more, the first two become the
         // two dimensions and the rest are unused.
         if (nstring == 1) {
            dataDim = 1;
         } else {
            mDataMap[1] = nstringcol[1];
            dataDim = 2;
         }
	     if (nreal + nint < 1) // it must have one numeric column
	        throw nonumericError;
         valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
	  }
      bvalueCol = true;
      makeTable();
   }
   
   public ColChart2D(Chart chart) {
      super(0, chart);
// if value is not set, set it can get the 3d array in ComputeCoord
      if (!bvalueCol) {
         // Falls back to the source chart's first coordinate column as the value column.
         valueCol = chart.coordCol[0];
         bvalueCol = true;
      }
      
      // For a source that Chart.stackType reports as stacked with two dimensions, the two
      // dimension columns are swapped.
      if (Chart.stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2) {
         mDataMap[0] = chart.mDataMap[1];
         mDataMap[1] = chart.mDataMap[0];
         dataDim = 2;
      } else {
         // Otherwise two dimensions are kept if the source had them or a second map is already
         // set.
         dataDim = chart.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
      }
      checkSpecialColumn(1);

      copyTable(chart);
   }
   
   public void ComputeCoord(CGraphics g, int left, int right,
                                         int top, int bottom) {
      FontMetrics facell = g.getFontMetrics(a_y.font);
      int desiredNumStepY = (int)((bottom - top) /
                                  ((facell.getMaxAscent()+facell.getMaxDescent())*2.0));

      StepSize stepV = null, stepV2 = null;
      // With swapped axes and a secondary value column, the primary axis goes on the right and the
      // secondary on the left.
      boolean bprior = isSwapAxis && subvalueCol >= 0;
      // Joined axes share the combined range: values 0..50 and 10..80 both become 0..80.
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
         stepV = new StepSize(a_y, bottom, top, maxvalue, minvalue,
            	             desiredNumStepY, getVdec());
         a_y.setAxisGridY(stepV, left, left, right, colData[valueCol], axisThickness);
         stepV2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2,
            	             desiredNumStepY, getSubVdec());
         a_s.setAxisGridY(stepV2, right, left, right, colData[subvalueCol], axisThickness);
      } else if (bprior) {
          findMinMaxVal();
          stepV = new StepSize(a_y, bottom, top, maxvalue, minvalue,
            	             desiredNumStepY, getVdec());
          a_y.setAxisGridY(stepV, right, left, right, colData[valueCol], axisThickness);
          findMinMaxVal2();
          stepV2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2,
            	             desiredNumStepY, getSubVdec());
          a_s.setAxisGridY(stepV2, left, left, right, colData[subvalueCol], axisThickness);
      } else {
          
          findMinMaxVal();
          stepV = new StepSize(a_y, bottom, top, maxvalue, minvalue,
             	             desiredNumStepY, getVdec());
          a_y.setAxisGridY(stepV, left, left, right, colData[valueCol], axisThickness);
          if (subvalueCol >= 0) {
             findMinMaxVal2();
             stepV2 = new StepSize(a_s, bottom, top, maxvalue2, minvalue2,
            	             desiredNumStepY, getSubVdec());
             a_s.setAxisGridY(stepV2, right, left, right, colData[subvalueCol], axisThickness);
          }
      }
      int npoint = mDataLen[dataDim-1];
      int[] bseries = new int[dataDim];
      Point3D[] pcoord = new Point3D[npoint];
      boolean zoomedX = isXZoomed && (getZoomOption() == 0 ||
                              getZoomOption() == 2);
      if (dataDim == 1) {
         // Each bar gets one share plus a gap of barwidthRatio shares. With a width of 600, 5
         // points and a ratio of 0.2, barwidth is 100 and space is 20, so the bars span 10..110,
         // 130..230 and so on.
         double barwidth = (right - left) / (npoint*(1.0+barwidthRatio));
         double space = barwidth*barwidthRatio;
         double start = left + space/2;
         for (int j = 0; j < npoint; j++) {
            double finish = start + barwidth;
            bseries[0] = j;
            double value;
            if (isDataLimitAtAxisScale()) {
               value = mData.getValue(bseries, a_y);
            } else {
               value = mData.getValue(bseries);
            }
            mData.setAreaCoord((int)start, (int)finish, 
                            stepV.interpolatePixel(value), stepV.zeroAxis, bseries, zoomedX);
            int middle = (int)((start+finish)/2);
            // When x is zoomed, the bar centre is remapped, and a centre outside the plot area is
            // replaced by -100.
            if (zoomedX) {
               middle = calculateZoomedX(middle);
               if (middle < chartxorigin || middle > chartxorigin+chartwidth) {
                  middle = -100;
               }
            }

            // Secondary values sit as points at the bar centre, except in an overlay combo, which
            // is handled after the loop.
            if (stepV2 != null && !isOverlayCombo()) {
               if (isDataLimitAtAxisScale()) {
                  value = mData2.getValue(bseries, a_s);
               } else {
                  value = mData2.getValue(bseries);
               }
               mData2.setPointCoord(middle, stepV2.interpolatePixel(value), bseries);
            }

            // Collects one x-ticker position per category, on the zero line.
            pcoord[j] = new Point3D(middle, stepV.zeroAxis, 0);
            start = finish + space;
         }
      } else {
         int nbar = mDataLen[0];
         // Each category holds nbar adjacent bars plus one gap. With a width of 600, 3 points, 2
         // bars and a ratio of 0.5, barwidth is 80, space is 40 and groupw is 200; the group
         // centres fall at 100, 300 and 500.
         double barwidth = (right - left) / (npoint*(barwidthRatio+nbar));
         double space = barwidth*barwidthRatio;
         double start = left + space/2;
         double groupw = barwidth*(barwidthRatio+nbar);
         double centergroup = start + barwidth*nbar/2;
         int ngroup = 0;
         
         for (int j = 0; j < npoint; j++) {
            bseries[1] = j;
            for (int i = 0; i < nbar; i++) {
               bseries[0] = i;
               double finish = start + barwidth;
               double value;
               if (isDataLimitAtAxisScale()) {
                  value = mData.getValue(bseries, a_y);
               } else {
                  value = mData.getValue(bseries);
               }
               mData.setAreaCoord((int)start, (int)finish,             
                           stepV.interpolatePixel(value), stepV.zeroAxis, bseries, zoomedX);
               int middle = (int)((start+finish)/2);
               if (zoomedX) {
                  middle = calculateZoomedX(middle);
                  if (middle < chartxorigin || middle > chartxorigin+chartwidth) {
                     middle = -100;
                  }
               }

               if (stepV2 != null && !isOverlayCombo()) {
                  if (isDataLimitAtAxisScale()) {
                     value = mData2.getValue(bseries, a_s);
                  } else {
                     value = mData2.getValue(bseries);
                  }
                  mData2.setPointCoord(middle, stepV2.interpolatePixel(value), bseries);
               }
                     
               // Bars within a group touch; the gap is added only after the whole group.
               start = finish;
            }
            start += space;
            // The ticker is placed from groupw and the group index, not from the running start.
            int middle = (int)(centergroup + groupw*(ngroup++));
            if (zoomedX) {
               middle = calculateZoomedX(middle);
               if (middle < chartxorigin || middle > chartxorigin+chartwidth) {
                  middle = -100;
               }
            }
            pcoord[j] = new Point3D(middle, stepV.zeroAxis, 0);
         }
      }


      // The overlay combo is laid out by Overlay2D against both scales once all the bars are
      // placed.
      if (stepV2 != null && isOverlayCombo()) {
         Overlay2D.computeChart(this, 
               mData2.chart.dataDim,
         	   mData2.chart.mDataLen,
         	   mData2, stepV, stepV2, left, right, top, bottom);
      }

      setAutomatic(stepV2 != null);
      // The x axis is labelled by the last dimension's column and drawn along the primary zero
      // line; the flag tells whether that line is the bottom edge.
      int colx = mDataMap[dataDim-1];
      a_x.set(left, stepV.zeroAxis, right, stepV.zeroAxis, axisThickness,
          colData[colx].getFieldName(), pcoord, stepV.zeroAxis == bottom,
              colData[colx]);

      // Grid lines either sit on the tickers or fall midway between neighbouring tickers; tickers
      // at 60 and 180 give a line at 120, so there is one fewer line than points.
      if (isGridAlignedWithTicker()) {
         Point3D[] pcoord2 = new Point3D[npoint];
         for (int j = 0; j < pcoord2.length; j++) {
            pcoord2[j] = new Point3D(pcoord[j].x, top, 0);
         }
         a_x.grid.set(pcoord2, top, bottom);
      } else {
         Point3D[] pcoord2 = new Point3D[npoint-1];
         for (int j = 0; j < pcoord2.length; j++) {
            pcoord2[j] = new Point3D((pcoord[j].x + pcoord[j+1].x)/2, top, 0);
         }
         a_x.grid.set(pcoord2, top, bottom);
      }

      prepareLabel();
      super.ComputeCoord(g, left, right, top, bottom);
   }

   public void draw(CGraphics g) {
      // Passes 1 to the shared routine, where the bubble chart passes 2.
      draw2D(g, 1);
   }
   
   public void drawChart(CGraphics g) {
      drawChart2D(g, 1);
   }
	
}
