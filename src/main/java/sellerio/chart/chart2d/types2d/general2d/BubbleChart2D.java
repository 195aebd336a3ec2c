/*
 * Builds a two-dimensional bubble chart with one series, where x, y and a third coordinate come
 * from numeric columns, and maps each data element to a pixel position. The constructor from raw
 * column data takes the first three numeric columns in column order. The constructor from an
 * existing chart derives the coordinate columns from that chart's value column and settings, then
 * copies its table. ComputeCoord must run before draw: it finds the coordinate ranges, builds the
 * x and y scales, places and sorts every point, and then hands off to the superclass.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.common.util.internal.DataType;

public class BubbleChart2D extends Chart2D {
   
   public BubbleChart2D(Component compon, ColData[]colData) throws Exception {
      // 13 is the same chart type the conversion constructor checks for on its source chart.
      super(compon, 13, colData);
      showPoint = true;
// one series
      mDataMap[0] = nCol;
      // it must have three numeric columns
      if (nint + nreal < 3) throw nonumericError;
      // Scans the columns left to right and records the first three numeric indices in
      // coordCol[0..2]; with columns string, int, real, int, real, the indices 1, 2 and 3 are
      // taken and column 4 is ignored.
      int fillCol = 0;
      for (int i = 0; i < nCol; i++) {
         if (DataType.isNumeric(colData[i].dataType)) {
            coordCol[fillCol++] = i;
            if (fillCol == 3) break;
         }
      }
      dataDim = 1;
      bcoordCol[0] = bcoordCol[1] = bcoordCol[2] = true;
      
      // Runs only after the coordinate columns and dimension have been fixed above.
      makeTable();

// disable menu
      enableTypeMenu = false;
      enableDimMenu = false;
   }
      
      
// for the type and subtype shift
   public BubbleChart2D(Chart chart) {
      // if not stacked, then only one series
      super(13, chart);
      // if value is not set, set it can get the 3d array in ComputeCoord
      if (!bcoordCol[0]) {
         // The source chart has no x coordinate column, so its value column becomes x and the
         // other two slots are filled according to how many numeric columns exist.
         coordCol[0] = valueCol;
         // give any value
         if (nreal + nint < 2) {
            coordCol[1] = coordCol[2] = valueCol;
         } else if (nreal + nint >= 3) {
            // filledCol starts at 1, so only y and the third slot take the first two numeric
            // columns, and these may include valueCol itself.
            int filledCol = 1;
            for (int i = 0; i < nCol; i++) {
               if (DataType.isNumeric(colData[i].dataType)) {
                  coordCol[filledCol++] = i;
                  if (filledCol == 3) break;
               }
            }
         } else {
	        // Exactly two numeric columns: y reuses valueCol and the third slot takes the other
	        // one. With ints at 2, reals at 4 and valueCol 4, nrealcol[0] equals valueCol and nint
	        // > 0, so coordCol[2] becomes 2.
	        coordCol[1] = valueCol;
            if (nreal > 0) {
               if (nrealcol[0] != valueCol) coordCol[2] = nrealcol[0];
               else coordCol[2] = nint > 0 ? nintcol[0] : nrealcol[1];
            } else {
               if (nintcol[0] != valueCol) coordCol[2] = nintcol[0];
               else coordCol[2] = nintcol[1];
            }
         }
         bcoordCol[0] = bcoordCol[1] = bcoordCol[2] = true;
         dataDim = 1;
         mDataMap[0] = nCol;
      } else if (chart.chartType == 2 ||
	             chart.chartType == 13) {
         dataDim = chart.dataDim;
   	  } else {
         dataDim = 1;
         mDataMap[0] = nCol;
	  }
      // If either this chart or the source lacks a third coordinate, it duplicates the y column so
      // ComputeCoord always has all three.
      if (!bcoordCol[2] || !chart.bcoordCol[2]) {
         bcoordCol[2] = true;
         coordCol[2] = coordCol[1];
      }
      copyTable(chart);
      enableTypeMenu = false;
      enableDimMenu = false;
   }

   public void ComputeCoord(CGraphics g, int left, int right,
                                         int top, int bottom) {
      findMinMaxCoord();
      FontMetrics facell = g.getFontMetrics(a_y.font);
      // Targets one y step per two text lines: 400 px of height with ascent plus descent of 16
      // gives 400/32 = 12 steps.
      int desiredNumStepY = (int)((bottom - top) /
                                  ((facell.getMaxAscent()+facell.getMaxDescent())*2.0));
      StepSize stepY = new StepSize(a_y, bottom, top, maxCoord.y,
                                  minCoord.y, desiredNumStepY, getCoorddec(coordCol[1]));
      FontMetrics facex = g.getFontMetrics(a_x.font);
      // Allows five '8' widths per x step: 500 px with a char width of 7 gives 500/35 = 14 steps.
      int desiredNumStepX = (int)((right - left) / (facex.charWidth('8')*5.0));
      StepSize stepX = new StepSize(a_x, right, left, maxCoord.x, minCoord.x,
			desiredNumStepX, getCoorddec(coordCol[0]));

      // Each axis is placed at the other scale's zeroAxis pixel, so the two axes cross at zero.
      a_y.setAxisGridY(stepY, stepX.zeroAxis, left, right, colData[coordCol[1]], axisThickness);
      a_x.setAxisGridX(stepX, stepY.zeroAxis, top, bottom, colData[coordCol[0]], axisThickness);
      // When the y axis sits inside the plot rather than at an edge, the label at stepBelow is
      // moved; placement 2 becomes 5 and any other placement becomes 8.
      if (stepX.zeroAxis != left && stepX.zeroAxis != right) {
         // move the label beside the crossing axis below it
         CString cstr = a_y.ticker.label[stepY.stepBelow];
         cstr.setPlacement(cstr.getPlacement() == 2 ? 5 : 8);
      }

      int npoint = mDataLen[dataDim-1];
      int[] bseries = new int[dataDim];
      // In one dimension every point is automatic; in two dimensions each series container is
      // marked not automatic and only its points are automatic.
      if (dataDim == 1) {
         for (int j = 0; j < npoint; j++) {
            bseries[0] = j;
            setPointCoord(stepX, stepY, bseries);
            mData.multiData[j].point.automatic = true;
         }
      } else {
         int nbar = mDataLen[0];
         for (int i = 0; i < nbar; i++) {
            bseries[0] = i;
            mData.multiData[i].point.automatic = false;
            for (int j = 0; j < npoint; j++) {
               bseries[1] = j;
               setPointCoord(stepX, stepY, bseries);
               mData.multiData[i].multiData[j].point.automatic = true;
            }
         }
      }

      // Sorting happens only after every point has its pixel coordinates.
      mData.sortPoint();

      prepareLabel();
      super.ComputeCoord(g, left, right, top, bottom);
   }

   public void draw(CGraphics g) {
      draw2D(g, 2);
   }
   
   private void setPointCoord(StepSize stepX, StepSize stepY, int[] bseries) {
      Coordinate coor = (Coordinate)mData.getElement(bseries);
      // Null elements are skipped, so their stored coordinates stay unchanged.
      if (coor == null) return;
      mData.setPointCoord(stepX.interpolatePixel(coor.x),
                    stepY.interpolatePixel(coor.y), bseries);
   }
   
}
