/*
 * Draws one horizontal or vertical reference line across the plot area at its pixel value, and
 * splits data lines into colour bands at such lines. setRangeColor builds two static tables:
 * lineValue, the sorted pixel positions of the chosen lines, and rangeColor, the band colours, one
 * more than the lines. drawLineSegment reads those tables to cut each segment where it crosses a
 * line and to draw every piece in its band's colour. setRangeColor must therefore run before
 * drawLineSegment, and a null rangeColor means plain single-colour drawing. vectorX and vectorY
 * collect polygon vertices across addThisPoint calls and are emptied whenever one is filled.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.HorzVertLine;
import sellerio.chart.MultiDimData;
import sellerio.util.Point_2D;

public class HorzVertLine2D extends HorzVertLine {

   /**
    * Entry k is the band between lineValue[k-1] and lineValue[k]; entry 0 lies below the first
    * line and the last entry above the last line. A null entry falls back to the segment's own
    * colour.
    */
   static Color []rangeColor;
   /**
    * Pixel positions of the range lines in ascending order, parallel to rangeColor's upper band
    * boundaries.
    */
   static int []lineValue;
 
   /**
    * Pending polygon vertices, shared by every instance and call until addThisPoint fills and
    * clears them.
    */
   static Vector vectorX = new Vector(), vectorY = new Vector();

   public HorzVertLine2D(Chart chartObj) {
      super(chartObj);
   }

   public HorzVertLine2D(Chart chartObj, int value, String label) {
      super(chartObj, value, label);
   }
   
   public final void setColor(Color color) {
	  this.color = color;
   }   

   public HorzVertLine2D(Chart chartObj, HorzVertLine baseLine) {
      super(chartObj, baseLine);
   }

   public void prepare3DLine() {
      return;
   }

   protected void drawLine(CGraphics cgraph) {
      // Without mData2 there is no subvalue data to use, so the flag is forced off before the
      // pixel value is read.
      if (chart.mData2 == null)
         useSubvalue = false;

      cgraph.g.setColor(color);

      int val = getPixelValue();
      int xi, yi;

      // A horizontal line spans chartwidth from chartxorigin at height val; a vertical line spans
      // chartheight from chartyorigin at x val.
      if (showHorzLine()) {    // draw HorzVertLine from left to right
         xi = chart.chartxorigin;
         yi = val;
         drawLimitLine(cgraph, Integer.MIN_VALUE, Integer.MAX_VALUE,
	   xi, yi, xi + chart.chartwidth, yi);
      }
      else if (showVertLine()) {    // draw HorzVertLine from bottom to top
         xi = val;
         yi = chart.chartyorigin;
         drawLimitLine(cgraph, Integer.MIN_VALUE, Integer.MAX_VALUE,
	   xi, yi, xi, yi + chart.chartheight);
      }
   }

   /**
    * Returns the far end of the line: the right end for a horizontal line, the chartyorigin +
    * chartheight end for a vertical one, and (0,0) when neither is shown.
    */
   protected Point_2D getAbsPosition() {
      int x = 0, y = 0;
      int val = getPixelValue();

      if (showHorzLine()) {
         x = chart.chartxorigin + chart.chartwidth;
         y = val;
      }
      else if (showVertLine()) {
         x = val;
         y = chart.chartyorigin + chart.chartheight;
      }
      return new Point_2D(x, y);
   }
   
   /**
    * Chart type 6 gets no bands. Every ControlLine is kept. For bar-type charts other than type 2
    * only vertical lines are kept; otherwise only horizontal ones.
    */
   public static void setRangeColor(Chart chart) {
      if (chart.chartType == 6) {
         rangeColor = null;
         lineValue = null;
         return;
      }

      Vector dataLineList = chart.dataLineSet.getDataLineList();
      Vector vhLines = new Vector();

      int sz = dataLineList.size();

      for (int i = 0; i < sz; i++) {
         DataLine aLine = (DataLine)dataLineList.elementAt(i);
         if (!(aLine instanceof HorzVertLine))
            continue;

         if (aLine instanceof ControlLine)
            vhLines.addElement(aLine);
         else if (DataLine.bartype(chart) &&
                  chart.chartType != 2) {
            if (((HorzVertLine)aLine).showVertLine())
               vhLines.addElement(aLine);
         }
         else if (((HorzVertLine)aLine).showHorzLine())
            vhLines.addElement(aLine);
      }

      int valNum = vhLines.size();
      if (valNum == 0) {
         rangeColor = null;
         lineValue = null;
         return;
      }

      HorzVertLine []hvlines = new HorzVertLine [valNum];
      lineValue = new int[valNum];

      for (int i = 0; i < valNum; i++) {
         HorzVertLine hv = (HorzVertLine)vhLines.elementAt(i);
         hvlines[i] = hv;
         lineValue[i] = hv.getPixelValue();
      }

      // sort the hv line pixel value in the ascendent order
      for (int i = 0; i < valNum - 1; i++) {
         for (int j = i + 1; j < valNum; j++) {
            int iVal = lineValue[i], jVal = lineValue[j];
            if (iVal > jVal) {
               HorzVertLine tmp = hvlines[i];
               hvlines[i] = hvlines[j]; hvlines[j] = tmp;
               lineValue[i] = jVal; lineValue[j] = iVal;
            }
         }
      }

      // Walking from the highest line down, each line's below-colour fills bands 0..i, so a lower
      // line overwrites a higher one and every band takes the colour of the nearest line above it.
      rangeColor = new Color [valNum + 1];
      for (int i = valNum - 1; i >= 0; i--) {
         Color c = hvlines[i].getColorBelowLine();
         if (c != null)
            for (int j = i; j >= 0; j--)
               rangeColor[j] = c;
      }

      // Above-colours fill bands i+1..valNum in ascending order, overriding below-colours.
      // Example: lines at 10 and 40, where 40 has below red and 10 has above blue, give [red, red,
      // null] and then [red, blue, blue].
      for (int i = 0; i < valNum; i++) {
         Color c = hvlines[i].getColorAboveLine();
         if (c != null)
            for (int j = i; j < valNum; j++)
               rangeColor[j + 1] = c;
      }

      // When no band got a colour, both tables are cleared so drawLineSegment takes the plain
      // path.
      boolean bNull = true;
      if (rangeColor != null) {
	 for (int i = 0; i <= valNum; i++)
            if (rangeColor[i] != null) {
               bNull = false;
               break;
            }
      }

      if (bNull) {
         rangeColor = null;
         lineValue = null;
      }
   }

   public static void drawLineSegment(CGraphics cg, Color color, int x1, int y1,
      int x2, int y2, int linewidth, MultiDimData multidata, int index)
   {
      drawLineSegment(cg, color, x1, y1, x2, y2, linewidth, multidata, index, false);
   }

   /**
    * Splits on x for bar-type charts other than type 2, matching the vertical lines setRangeColor
    * keeps there, and on y otherwise.
    */
   public static void drawLineSegment(CGraphics cg, Color color, int x1, int y1,
      int x2, int y2, int linewidth, MultiDimData multidata, int index, boolean reversed)
   {
      if (rangeColor == null) {
         drawNoSegment(cg, color, x1, y1, x2, y2, linewidth, multidata, index);
         return;
      }

      if (DataLine.bartype(cg.chart) && cg.chart.chartType != 2)
         drawLineSegmentVert(cg, color, x1, y1, x2, y2, linewidth, multidata, index);
      else
         drawLineSegmentHorz(cg, color, x1, y1, x2, y2, linewidth, multidata, index, reversed);
   }

   /**
    * Band index is the count of lineValue entries strictly below the midpoint. With lines [10,
    * 40], a midpoint of 25 gives band 1; a midpoint of exactly 10 stays in band 0.
    */
   private static Color getCurrentColorFromY(Color color,
      int x1, int y1, int x2, int y2)
   {
      int y = (y1 + y2) / 2;

      int idx = 0, valLength = lineValue.length;

      for (int i = 0; i < valLength; i++) {
         if (y > lineValue[i])
            idx = i + 1;
      }

      Color c = rangeColor[idx];
      return c == null ? color : c;
   }

   /**
    * Same band lookup as getCurrentColorFromY, using the midpoint x against vertical line
    * positions.
    */
   private static Color getCurrentColorFromX(Color color,
      int x1, int y1, int x2, int y2)
   {
      int x = (x1 + x2) / 2;

      int idx = 0, valLength = lineValue.length;

      for (int i = 0; i < valLength; i++) {
         if (x > lineValue[i])
            idx = i + 1;
      }

      Color c = rangeColor[idx];
      return c == null ? color : c;
   }

   private static void drawLineSegmentHorz(CGraphics cg, Color color,
      int x1, int y1,int x2, int y2, int linewidth,
      MultiDimData multidata, int index)
   {   
      drawLineSegmentHorz(cg, color, x1, y1, x2, y2, linewidth,
	 multidata, index, false);
   }

   private static void drawLineSegmentHorz(CGraphics cg, Color color,
      int x1, int y1,int x2, int y2, int linewidth,
      MultiDimData multidata, int index, boolean reversed)
   {   
   
      // Orders the endpoints upward in y; toggling reversed keeps the addThisPoint calls aimed at
      // the same original endpoint after the swap.
      if (y1 > y2) {
         int y = y2; y2 = y1; y1 = y;
         int x = x2; x2 = x1; x1 = x;      
         if( reversed )
             reversed = false;
         else 
             reversed = true;
      }
      int x = x1, y = y1;
      int idx = 0;
      // A flat segment cannot cross a horizontal line, so it is drawn whole in its band's colour.
      if (y == y2) {       // one-track stuff
         if( !reversed )
            addThisPoint(cg, x2, y2, false, false);
         else
            addThisPoint(cg, x1, y1, false, false);
         drawNoSegment(cg, getCurrentColorFromY(color, x, y, x2, y2),
            x, y, x2, y2, linewidth, multidata, index);
         return;
      }
      while (idx < lineValue.length - 1 && lineValue[idx] < y) idx++;
      while (y < y2) {
         // The current line is outside [y, y2], so no further crossing exists and the rest is
         // drawn in one colour.
         if (lineValue[idx] > y2 || lineValue[idx] < y)
	 {
            drawNoSegment(cg, getCurrentColorFromY(color, x, y, x2, y2),
               x, y, x2, y2, linewidth, multidata, index);
            if( !reversed )
               addThisPoint(cg, x2, y2, false, false);
            else
               addThisPoint(cg, x1, y1, false, false);
            return;
         }

         int Y = lineValue[idx++];
         if (Y > y2) Y = y2;
         else if (Y < y1) Y = y1;
         // Crossing x by linear interpolation: from (0,0) to (100,50), a line at Y=20 gives X =
         // 100*20/50 = 40.
         int X = (int)(x + (float) ((x2 - x) * (Y - y)) / (y2 - y));

         Color color2 = getCurrentColorFromY(color, x, y, X, Y);

	 // The start and the crossing close the pending polygon (fillup true fills and clears it). The
	 // crossing and the endpoint then seed the next polygon.
	 addThisPoint(cg, x, y, false, false);
	 addThisPoint(cg, X, Y, true, false);
         drawNoSegment(cg, color2, x, y, X, Y, linewidth, multidata, index);
	 x = X;
	 y = Y;
	 addThisPoint(cg, X, Y, false,false);
         if( reversed )
            addThisPoint(cg, x1, y1, false, false);
         else
            addThisPoint(cg, x2, y2, false, false);
         // Past the last line, the piece from the final crossing to the end is drawn in the top
         // band's colour.
         if (idx == lineValue.length) {
            drawNoSegment(cg, getCurrentColorFromY(color, x, y, x2, y2),
               x, y, x2, y2, linewidth, multidata, index);
            return;
         }
         
      }
   }

   private static void drawLineSegmentVert(CGraphics cg, Color color,
      int x1, int y1,int x2, int y2, int linewidth,
      MultiDimData multidata, int index)
   {
      // Orders the endpoints left to right; unlike the horizontal path it records no polygon
      // vertices.
      if (x1 > x2) {
         int x = x2; x2 = x1; x1 = x;
         int y = y2; y2 = y1; y1 = y;
      }

      int x = x1, y = y1;
      int idx = 0;
      if (x == x2) {       // one-track stuff
         drawNoSegment(cg, getCurrentColorFromX(color, x, y, x2, y2),
            x, y, x2, y2, linewidth, multidata, index);
         return;
      }
      while (x < x2) {
         // The first line at or beyond the end ends the splitting. Lines left of x1 are clamped to
         // x1 and give zero-length pieces.
         if (lineValue[idx] >= x2) {
            drawNoSegment(cg, getCurrentColorFromX(color, x, y, x2, y2),
               x, y, x2, y2, linewidth, multidata, index);
            return;
         }

         int X = lineValue[idx++];
         if (X > x2) X = x2;
         else if (X < x1) X = x1;
         // Crossing y by interpolation: from (0,0) to (100,50), a line at X=40 gives Y = 0 -
         // (-50)(-40)/(-100) = 20.
         int Y = (int)(y - (float) ((y - y2) * (x - X)) / (x - x2));

         drawNoSegment(cg, getCurrentColorFromX(color, x, y, X, Y),
            x, y, X, Y, linewidth, multidata, index);
         x = X;
         y = Y;
         if (idx == lineValue.length) {
            drawNoSegment(cg, getCurrentColorFromX(color, x, y, x2, y2),
               x, y, x2, y2, linewidth, multidata, index);
            return;
         }
      }
   }

   private static void drawNoSegment(CGraphics cg, Color color, int x1, int y1,
      int x2, int y2, int width, MultiDimData multidata, int index)
   {
      cg.setColor(color);
      cg.fillLine(x1, y1, x2, y2, width, multidata, index);
   }


   /**
    * Appends the vertex. When fillup is set, fills a polygon from every pending vertex with the
    * revers flag and empties the list for the next polygon.
    */
   public static void addThisPoint(CGraphics cgraph, int x, int y,
     boolean fillup, boolean revers)
   {
      vectorX.addElement(new Integer(x)); vectorY.addElement(new Integer(y));
      if (fillup)
      {
         cgraph.fillPolygon(vectorX, vectorY, revers);
         vectorX.removeAllElements();
         vectorY.removeAllElements();
      }
      return;
   }

}
