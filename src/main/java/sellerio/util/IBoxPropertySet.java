/*
 * Declares a single integer layout setting for a box property set, read and written as a pair.
 */
package sellerio.util;

/**
 * Public interface for a box property set.
 */
public interface IBoxPropertySet
{
   public int getLayout();

   public void setLayout(int n);
}
