/*
 * Draws a string, possibly split into several lines, rotated by an angle in radians. setRotateText
 * measures the text block with the font's metrics and rotates about a pivot near the anchor point.
 * It then shifts the anchor by offsets that depend on the angle, draws the lines stacked downward,
 * and puts back the transform the graphics had on entry.
 */
package sellerio.util.internal;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import sellerio.awt.RotateText;
import sellerio.chart.CString;

public class AffineTransformText 
{	
  // print rotated text
  public static void setRotateText( Graphics g, String printStr, 
                                    double angle, Point prtP, 
                                    Font font, Color foreColor )
  {
	((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    String strArray[] = CString.tokenizer(printStr);
    
    g.setFont( font );
    FontMetrics fontMetrics = g.getFontMetrics();
    // Block height is one maximum line height per line: ascent 12, descent 3 and two lines give
    // 30.
    int txtMaxHeight = (fontMetrics.getMaxAscent () + fontMetrics.getMaxDescent ()) * strArray.length;
    int txtMaxWidth = RotateText.getCharsWidth( strArray, fontMetrics);
	
	// Radians become whole degrees, folded into 0 to 359 for inputs above -360 degrees; -π/2 gives
	// -90, then 270.
	int convertAngle = (int) (angle * 180 / Math.PI);
	convertAngle = (convertAngle+360)%360;
	
    g.setFont( font );
    g.setColor( foreColor ); 
    AffineTransform transform0 = ( (Graphics2D) g).getTransform();
    AffineTransform transform = new AffineTransform();
    // Only the current translation is carried into the new transform, so any earlier scale or
    // rotation on the graphics is not kept while drawing.
    transform.translate(transform0.getTranslateX(), transform0.getTranslateY());
    // From 0 to 179 degrees the pivot is the anchor moved right by the measured text width;
    // otherwise the pivot is the anchor itself.
    if( convertAngle >= 0 && convertAngle < 180 )
    {
      transform.translate(prtP.x+txtMaxWidth, prtP.y);
      transform.rotate( -angle );
      transform.translate( -(prtP.x+txtMaxWidth), -prtP.y );
    }
    else
    {
      transform.translate(prtP.x, prtP.y);
      transform.rotate( -angle );
      transform.translate( -(prtP.x), -prtP.y );
    }
    ( (Graphics2D) g).setTransform( transform );

    int baseX = prtP.x;
    int baseY = prtP.y;
    // Each degree range shifts the anchor by its own amount; at 30 degrees with width 100, baseY
    // decreases by 100·sin(0.524·10/65) ≈ 8. Angles from 95 to 269 get no shift.
    if( convertAngle >= 20 && convertAngle <= 31 )
    {
      baseY -= (int) (txtMaxWidth * Math.sin(angle * (convertAngle-20) / 65.0));
    }
    else if(convertAngle >= 32 && convertAngle <= 40 )
    {
      baseY -= (int) (txtMaxWidth * Math.sin(angle * (convertAngle-25) / 65.0));
    }
    else if(convertAngle > 40 && convertAngle < 95 )
    {
      baseY -= (int) (txtMaxWidth * Math.sin(angle * (convertAngle-30) / 65.0));
      if( convertAngle <= 70 )
        baseX -= (int) (txtMaxWidth * Math.sin(angle * (convertAngle-40) / 50.0)/2);
      else if( convertAngle > 70 && convertAngle <= 85 )
        baseX -= (int) (txtMaxWidth * Math.sin(angle * (convertAngle-40) / 50.0) * (1 - Math.sin(angle * (convertAngle-40) / 50.0)));
      else if( convertAngle == 90 )
        baseX -= txtMaxHeight/2;
    }
    else if(convertAngle >= 270 && convertAngle < 315 )
    {
      baseX -= (int) (txtMaxHeight * Math.sin(angle));
      baseY += (int) (txtMaxHeight * Math.sin(angle) * (1.2 * Math.sin((315-convertAngle)*Math.PI/2/45.0)));
    }
    else if(convertAngle >= 315 && convertAngle < 360 )
    {
      baseX -= (int) (txtMaxHeight * Math.sin(angle));
    }
    
    // The baseline of line i sits the maximum ascent plus i line heights below baseY.
    for (int i = 0; i < strArray.length; i++) 
    {
      g.drawString(strArray[i], baseX, baseY+(fontMetrics.getMaxAscent () +  
                   (fontMetrics.getMaxAscent () + fontMetrics.getMaxDescent ()) * i));
    }
    ((Graphics2D)g).setTransform( transform0 );
  }
}
