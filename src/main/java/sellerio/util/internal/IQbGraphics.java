/*
 * Drawing surface contract for charts. It switches to a source-over composite with a given
 * fraction and back to the original composite, draws rotated strings and images scaled from a URL,
 * and marks chart, table and legend sections and their end.
 */
package sellerio.util.internal;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

/**
 * It draw graphic object and string by SELLERIO specific style. 
 * 
 */
public interface IQbGraphics 
{
	public void setCompositeSrcOver(float proportion);
	public void setOriginalComposite();
	public void drawRotateString(String str, Font font, Color strColor, float angle, int x, int y);
	public void setChartTab();
	public void setTableTab();
	public void setLegendTab();
	public void setEndTab();	
	public void drawImage(URL url, int orgW, int orgH, int newW, int newH, int resize);
}
