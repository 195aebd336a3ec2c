/*
 * Draws and hit-tests straight grid lines for a 2D chart, one for each entry in the inherited
 * coord array, each spanning the min to max range. With orient 1 a line runs horizontally at
 * coord[i].y; otherwise it runs vertically at coord[i].x. One draw variant takes every interval-th
 * coordinate. The other advances a date alongside the x data and draws only where a data date
 * matches it.
 */
package sellerio.chart.chart2d;

import java.util.Date;

import sellerio.chart.CGraphics;
import sellerio.chart.Grid;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.util.internal.DateTime;

public class Grid2D extends Grid {

   public Grid2D(int orient, boolean show) {
      super(orient, show);
   }

   public void set(Object chartObj, Point3D[] pt3d, int min, int max) {
   }

   public void draw(CGraphics cgraph, boolean flag, int val) {
   }

   /**
    * Walks coord and xData in step: dt advances by intrv units of kind intrvNum until compare
    * stops reporting xData[i] beyond it. A line is drawn only on an exact match (r == 0), after
    * which dt moves on to the next tick.
    */
   public void draw(CGraphics cgraph, int year, int intrv, int intrvNum, 
      boolean ascent, Date dt, int dt_index, Object[] xData)
   {
      if (!bshow)
         return;

      cgraph.setColor(color);
      // Negating intrv makes increment step dt backwards for descending data, which is why that
      // branch loops while r < 0 instead of r > 0.
      if (!ascent) intrv *= -1;

      for (int i = 0; i < coord.length; i++) {

         int r = DateTime.compare(intrvNum, (Date)xData[i], dt, dt_index);

         if (ascent)
            while (r > 0) {
               dt = DateTime.increment(intrvNum, intrv, dt);
               r = DateTime.compare(intrvNum, (Date)xData[i], dt, dt_index);
            }
         else
            while (r < 0) {
               dt = DateTime.increment(intrvNum, intrv, dt);
               r = DateTime.compare(intrvNum, (Date)xData[i], dt, dt_index);
            }

         if (r == 0) {
            if (orient == 1)
               cgraph.fillLine(min, coord[i].y, max, coord[i].y, year);
            else
               cgraph.fillLine(coord[i].x, min, coord[i].x, max, year);
            dt = DateTime.increment(intrvNum, intrv, dt);
         }
      }
      return;
   }

   /**
    * interval must be at least 1 or the loops never end; an orient other than 0 or 1 draws nothing
    * here.
    */
   public void draw(CGraphics cgraph, int year, int interval) {
      if (!bshow)
         return;

      cgraph.setColor(color);
      if (orient == 1) {
         for (int i = 0; i < coord.length; i += interval)
            cgraph.fillLine(min, coord[i].y, max, coord[i].y, year);
      }
      else if (orient == 0) {
         for (int i = 0; i < coord.length; i += interval)
            cgraph.fillLine(coord[i].x, min, coord[i].x, max, year);
      }
      return;
   }

   public boolean select(CGraphics cgraph, int x, int y) {
      if (!bshow)
         return false;

      if (coord == null)
         return false;

      // Mirrors the click's y against cgraph.height so it is tested in the same frame as the grid
      // coordinates.
      y = cgraph.height - y;

      if (orient == 1) {
         for (int i = 0; i < coord.length; i++) {
            if (Line.pickLine(min, coord[i].y, max, coord[i].y, x, y))
               return true;
         }
      }
      else {
         for (int i = 0; i < coord.length; i++) {
            if (Line.pickLine(coord[i].x, min, coord[i].x, max, x, y))
               return true;
         }
      }
      return false;
   }
}
