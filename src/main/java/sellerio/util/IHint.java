/*
 * Declares hint handling: an enable switch, a background color, an offset, a custom IHintBoxInfo
 * hook and the hint text handle. It also declares getPickData, which maps an x, y position to
 * PickData.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Public interface for hint management.
 */
public interface IHint
{
   public void setEnabled(boolean b);

   public boolean isEnabled();

   public Color getBackgroundColor();

   public void setBackgroundColor(Color c);

   public PickData getPickData(int x, int y);

   public Dimension getOffset();

   public void setOffset(Dimension xOffset);

   public void setHintBoxInfo(IHintBoxInfo hintBoxInfo);

   public IText gethText();
}
