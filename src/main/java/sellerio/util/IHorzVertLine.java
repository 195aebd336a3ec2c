/*
 * Extends a data line with a horizontal or vertical position and separate colors above and below
 * the line. HORIZONTAL_LINE (14) and VERTICAL_LINE (15) are the line type codes for this kind of
 * line.
 */
package sellerio.util;

import java.awt.Color;

/**
 * Base public interface for a horizontal or vertical data line.
 */
public interface IHorzVertLine extends IDataLine
{
   public static final int HORIZONTAL_LINE = 14;
   public static final int VERTICAL_LINE = 15;

   public void setLineType(int i);

   public int getLineType();

   public void setLineValue(double a);

   public double getLineValue();

   public void setColorAboveLine(Color c);

   public Color getColorAboveLine();

   public void setColorBelowLine(Color c);

   public Color getColorBelowLine();
}
