/*
 * Lays out and draws combined charts where each series is a column (type 0), area (type 7) or line
 * (type 3) series. computeChart walks the series, picks each one's value axis from its axis
 * position (-1 the x axis, -2 the y axis, otherwise an index into other) and hands off to the
 * layout for its type. Each layout spreads the categories evenly over origin..end, stores pixel
 * coordinates into the data and writes one Point3D per category at that category's x on the zero
 * axis. Later series overwrite the shared array, so it ends up holding the last series' positions.
 * drawChart paints areas and columns, then lines, then points.
 */
package sellerio.chart.chart2d;

import java.awt.Polygon;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.util.internal.Composite;

public class Overlay2D {

   public static Point3D[] computeChart(Chart chartObj, int dataDim,
      int[]xyz, MultiDimData data, StepSize xAxis, StepSize yAxis,
      int origin, int end, int max, int min)
   {
       return computeChart(chartObj, dataDim, xyz, data, xAxis, yAxis, 
          null, origin, end, max, min);
   }

   /**
    * For dataDim 2, xyz[0] is the series count and xyz[1] the category count; for dataDim 1 there
    * is one series of xyz[0] categories. pos addresses the data as [series, category], or just
    * [category].
    */
   public static Point3D[] computeChart(Chart chartObj, int dataDim,
      int[]xyz, MultiDimData data, StepSize xAxis, StepSize yAxis,
      StepSize[]other, int origin, int end, int max, int min)
   {
      int intv = 1;
      if (dataDim == 2)
         intv = xyz[dataDim-2];
      int xyza = xyz[dataDim-1];

      int []pos = new int[dataDim];

      Point3D point3D[] = new Point3D[xyza];   // initialize point3D
      int typ [] = chartObj.getSeriesType();
      int axisPos[] = chartObj.getAxisPosition();

      //calculate the column type numbers
      StepSize myAxis = xAxis;
      // Column series share each category's width, so they are counted before layout.
      int colCount = 0;
      for (int j = 0; j < intv; j++) {
         if ( typ[j] == 0 )
            colCount++;
      }
      // Position of the current column series among the column series, which selects its bar slot.
      int index2 = 0;
      for (int k = 0; k < intv; k ++) {
         if (dataDim == 2)   // for 3D data
            pos[0] = k;
         StepSize currentAxis = null;

         if (dataDim ==1) {    // 1 dimensional case
            currentAxis = xAxis;
         }
         else if (axisPos[k] == -1)
            currentAxis = xAxis;
         else if (axisPos[k] == -2)
            currentAxis = yAxis;
         else currentAxis = other[axisPos[k]];

         if( typ[k] == 7)
         {
            computeAreaChart(chartObj, dataDim, data, currentAxis, xyza, pos,
               point3D, origin, end, max, min);
         }
         else if (typ[k] == 0 ) {
            computeColumnChart(chartObj, dataDim, data, currentAxis, xyza, pos,
        				point3D, origin, end, max, min, index2, colCount);
            index2++;
         }
         else if (typ[k] == 3 )
            computeLineChart(chartObj, dataDim, xyz, data, currentAxis, xyza,
               pos, point3D, origin, end, max, min);
           
      }
      data.chart.setAutomatic(false);
      return point3D;
   }

   //compute the area series
   private static void computeAreaChart(Chart chartObj, int dataDim,
      MultiDimData data, StepSize yAxis, int xyza, int []pos,
      Point3D []point3D, int origin, int end, int max, int min)
   {
      // Each category gets an equal slot with its point at the slot centre: origin 0, end 100 and
      // 4 categories give centres 12, 37, 62 and 87.
      chartObj.yAxisCenter = yAxis.zeroAxis;
      double increment = (double)(end - origin) / xyza;
      double xPos = (double) origin + (0.5 * increment);
      // Under zoom options 0 or 2 the marker x is remapped and set to -100 when outside the plot.
      // The stored data coordinate keeps the unzoomed x.
      boolean isZoom = chartObj.isXZoomed &&
         (chartObj.getZoomOption() == 0 || chartObj.getZoomOption() == 2);
      // When data is limited at the axis scale, values are read through the axis.
      boolean shouldCalculate = chartObj.isDataLimitAtAxisScale();
      for (int j = 0;j < xyza; j ++) {
         pos[dataDim-1] = j;
         double value = 0;
            value = shouldCalculate? data.getValue(pos, yAxis): data.getValue(pos);

         int plot = (int) xPos;
         if (isZoom == true)
         {
            plot = chartObj.calculateZoomedX(plot);
            if(plot < chartObj.chartxorigin || plot > (chartObj.chartxorigin + chartObj.chartwidth))
             plot = -100;
         }
         data.setPointCoord((int)xPos, yAxis.interpolatePixel(value), pos);
         point3D[j] = new Point3D(plot, yAxis.zeroAxis, 0);

         xPos += increment;
      }                       //end j
   }

   private static void computeColumnChart(Chart chartObj, int dataDim,
      MultiDimData data, StepSize yAxis, int xyza, int []pos,
      Point3D []point3D, int origin, int end, int max, int min, int index,
      int colCount)
   {
      // Each category holds colCount bars plus a gap of barwidthRatio bar widths, split half on
      // each side. With width 300, 3 categories, 2 columns and ratio 1, bars are 33.33 wide and
      // the first starts at 16.67.
      double increment = (end - origin) /
          (xyza * (colCount + chartObj.barwidthRatio));
      double temp = increment * chartObj.barwidthRatio;
      double xPos = (double) origin + (temp / 2);

      boolean isZooming = chartObj.isXZoomed &&
         (chartObj.getZoomOption() == 0 || chartObj.getZoomOption() == 2);
      // A single column series draws one bar per category and moves past the bar and the gap to
      // the next category.
      if ( colCount == 1)
      {
         for (int j = 0;j < xyza; j ++) {
            double coordBegin = xPos + increment;
            pos[dataDim-1] = j;
            double value=0;

            if( chartObj.isDataLimitAtAxisScale())
               value = data.getValue(pos, yAxis);
            else
               value = data.getValue(pos);
            data.setAreaCoord((int)xPos, (int)coordBegin,
               yAxis.interpolatePixel(value), yAxis.zeroAxis, pos);

            int point = (int)((xPos + coordBegin) / 2);
            if (isZooming)
            {
               point = chartObj.calculateZoomedX(point);
               if(point < chartObj.chartxorigin ||
                  point > (chartObj.chartxorigin + chartObj.chartwidth))
                  point = -100;
            }

            point3D[j] = new Point3D(point , yAxis.zeroAxis, 0);
            xPos = coordBegin + temp;
         }
      }else
      {
         // Several columns: intv is one category's full width and plot its centre. In the example
         // above, bars at 16.67–50 and 50–83.33 centre at 50, and the next category starts 100
         // later.
         double intv = increment * (chartObj.barwidthRatio + (double)colCount);
         double plot = xPos + ((double)colCount * increment / 2.0);
         for (int j = 0; j < xyza; j ++)
         {
            pos[dataDim-1] = j;
            double coordBegin = xPos + (increment * index);
            double increment2 = coordBegin + increment;

            double value=0;
            if( chartObj.isDataLimitAtAxisScale())
               value = data.getValue(pos, yAxis);
            else
               value = data.getValue(pos);

            data.setAreaCoord((int)coordBegin,
               (int)increment2, yAxis.interpolatePixel(value), yAxis.zeroAxis, pos);
            int point = (int)(intv * j + plot);

            if (isZooming)
            {
               point = chartObj.calculateZoomedX(point);
               if(point < chartObj.chartxorigin ||
                  point > (chartObj.chartxorigin + chartObj.chartwidth))
                  point = -100;
            }

            point3D[j] = new Point3D(point, yAxis.zeroAxis, 0);

            // Skips the remaining columns' slots and the gap, landing on this series' slot in the
            // next category.
            xPos = increment2 +
               (increment * (colCount - index - 1)) + temp;

         }
      }
   }

   private static void computeLineChart(Chart chartObj, int dataDim,
      int[]xyz, MultiDimData data, StepSize yAxis, int xyza, int []pos,
      Point3D []point3D, int origin, int end, int max, int min)
   {
      // Same slot-centred spacing and zoom handling as computeAreaChart, without setting
      // yAxisCenter.
      double increment = (double)(end - origin) / xyza;
      double xPos = (double) origin + (0.5 * increment);
      boolean isZoom = chartObj.isXZoomed &&
         (chartObj.getZoomOption() == 0 || chartObj.getZoomOption() == 2);
      boolean shouldCalculate = chartObj.isDataLimitAtAxisScale();
      for (int j = 0;j < xyza; j ++) {
            pos[dataDim-1] = j;
            double value = 0;

            value = shouldCalculate ? data.getValue(pos, yAxis) : data.getValue(pos);

            data.setPointCoord((int)xPos, yAxis.interpolatePixel(value), pos);
            int plot = (int) xPos;
            if (isZoom == true)
            {
               plot = chartObj.calculateZoomedX(plot);
               if(plot < chartObj.chartxorigin || plot > (chartObj.chartxorigin + chartObj.chartwidth))
                plot = -100;
            }
            point3D[j] = new Point3D(plot, yAxis.zeroAxis, 0);
            xPos += increment;
      }                       //end j
      // Clears point.automatic on the first xyz[0] elements of data; for two-dimensional data it
      // then sets it on every nested element.
      for( int i=0; i< xyz[0]; i++){
        data.multiData[i].point.automatic = false;
      }
      if (dataDim == 2)
      for( int i=0; i< xyz[0]; i++)
        for( int j=0; j< xyz[1]; j++)
           data.multiData[i].multiData[j].point.automatic = true;
   }

  /**
   * Fills one polygon for each pair of neighbouring categories, from category j's point to j+1's,
   * with x remapped under category zoom. Fewer than two categories draw nothing, and a null
   * polygon stops the loop.
   */
  public static void fillArea(MultiDimData area,
    CGraphics cgraph, Chart item)
  {
    Polygon poly = null;
    Point3D point[] = item.a_x.ticker.point;

    MultiDimData subdepth_area = null;
    MultiDimData xy_area = area;
    int mData2[] = xy_area.chart.mDataLen;
    for (int j = 0; j < mData2[1] - 1; j++) {
       subdepth_area = xy_area.multiData[j];
       int begin = (subdepth_area).point.x;
       int ending = (xy_area.multiData[j + 1]).point.x;
       if ( item.isCatZoom() == true) {
           begin = item.calculateZoomedX(begin);
           ending = item.calculateZoomedX(ending);
       }
       poly = ((MultiDimData2D)xy_area).getPolygonForArea(
          begin,
          (subdepth_area).point.y,
          ending,
          (xy_area.multiData[j + 1]).point.y);
          if (poly == null)
             break;

          cgraph.setColor(area.area.areaColor);
       // Pairs where either end has no plot data are skipped; the border call flags the first and
       // last pair.
       if ( (subdepth_area).plotData.isEmpty() ||
          (xy_area.multiData[j + 1]).plotData.isEmpty()) {
          continue;
       }
       cgraph.fillPolygon(poly, subdepth_area);
       if (item.drawDataBorder) {
          cgraph.drawLineForArea(poly,
             (j == 0),
             (j == mData2[1] - 2),
             area.area.areaColor.darker());
       }
    }
    item.prepareLabel();
    return;
  }

   public static void drawChart(CGraphics cgraph, Chart item,
      MultiDimData data)
   {
     // One-dimensional data draws through the data's own methods. Otherwise each series type is
     // drawn in turn so lines and points sit on top of areas and columns.
     if (data.chart.dataDim == 1)
     {
        //display bar, area and line on the same plot
        data.drawArea(cgraph);
        if(item.showLine)
           data.drawLine(cgraph);
        if(item.showPoint)
           data.drawPoint(cgraph);
     }
     else
     {
        drawArea(cgraph, item, data);
        if (item.showLine)
           drawLine(cgraph, item, data);
        if (item.showPoint)
           data.drawPoint(cgraph);
     }
   }

   public static void drawArea(CGraphics cgraph, Chart item, MultiDimData data)
   {
      // Areas and columns are painted at half opacity where supported, so overlapping series show
      // through, and the composite is restored afterwards.
      boolean isTranslucentSupport = item.isTranslucentSupport();
      if (isTranslucentSupport) {
         Composite.setCompositeSrcOver(cgraph.g, 0.5f);
      }

      int kind[] = item.getSeriesType();
      int i;
      for(i = 0; i < kind.length; i++) {
         if(kind[i] == 7) {
            fillArea(data.multiData[i], cgraph, item);
         }
      }

      // Columns are painted after every area, so they appear over them.
      for(i = 0; i < kind.length; i++) {
         if(kind[i] == 0) {
            (data.multiData[i]).drawArea(cgraph);
         }
      }
      if (isTranslucentSupport) {
         Composite.setOriginalComposite(cgraph.g);
      }
   }

   /**
    * Only line series (type 3) are drawn here.
    */
   public static void drawLine(CGraphics cgraph, Chart item, MultiDimData data)
   {
      int kind[] = item.getSeriesType();
      for(int i = 0; i < kind.length; i ++) {
         if (kind[i] == 3) {
            (data.multiData[i]).drawLine(cgraph);
         }
      }
   }
}
