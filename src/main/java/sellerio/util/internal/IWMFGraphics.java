/*
 * Settings interface whose getter and setter pairs hold pen style and width, brush fill style,
 * hatch and pattern image, and font escapement. It also has setGDI methods that return an int,
 * deleteGDIObjects, reset, and a switch for drawing borders around 3D rectangles.
 */
package sellerio.util.internal;

import java.awt.Image;

public interface IWMFGraphics 
{
    public void reset();
    public void setPenStyle(int penStyle);
	public int getPenStyle();
    public void setPenWidth(int penWidth);
	public int getPenWidth();
    public void setBrushFillStyle(int brushFillStyle);
	public int getBrushFillStyle();
    public void setBrushHatch(int brushHatch);
	public int getBrushHatch();
    public void setBrushPattern(Image brushPattern);
	public Image getBrushPattern();
    public void setFontEscapement(int fontEscapement);
	public int getFontEscapement();
    public int setGDIPen();
    public int setGDIHollowBrush();
	public int setGDIFillBrush();
	public int setGDIFont();
    public void deleteGDIObjects();
	public void setDrawBorderFor3DRect(boolean bDraw);
}
