/*
 * Extends text settings with visibility, a Dimension offset and an IFormat used to format the
 * label.
 */
package sellerio.util;

import java.awt.Dimension;

/**
 * Public interface for a label.
 */
public interface ILabel extends IText
{
   public boolean isVisible();

   public void setVisible(boolean b);

   public Dimension getOffset();

   public void setOffset(Dimension xOffset);

   public IFormat getFormat();

   public void setFormat(IFormat inf);
}
