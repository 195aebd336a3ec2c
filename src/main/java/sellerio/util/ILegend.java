/*
 * Declares a legend as an IPlot with a text handle, visibility, layout, reversed label order,
 * symbol drawing and hidden items chosen by index.
 */
package sellerio.util;

/**
 * Public interface for a graphical legend.
 */
public interface ILegend extends IPlot
{
   public IText gethText();

   public boolean isVisible();

   public void setVisible(boolean b);

   public int getLayout();

   public void setLayout(int n);

   public boolean areLabelsReversed();

   public void setLabelsReversed(boolean b);

   /**
    * The hidden items are a boolean array chosen by the int index.
    */
   public boolean[] areItemsHidden(int i);

   public void setItemsHidden(int i, boolean[] x);

   public void setDrawSymbols(boolean x);

   public boolean areSymbolsDrawn();
}
