/*
 * Declares two on/off switches for an axis ruler: whether the ruler shows and whether its label
 * shows.
 */
package sellerio.util;

/**
 * Public interface for a graphical axis ruler.
 */
public interface IAxisRuler
{
   public boolean isVisible();

   public void setVisible(boolean b);

   public boolean isLabelVisible();

   public void setLabelVisible(boolean b);
}
