/*
 * Declares a list-style collection of ControlRange objects with Vector-like size, index, add,
 * insert and remove calls, plus one thickness setting that belongs to the whole set.
 */
package sellerio.util;

/**
 * IControlRangeSet is an interface to a collection of control ranges associated
 * with one chart.
 */
public interface IControlRangeSet
{
   public int size();

   public int indexOf(ControlRange c);

   public void addElement(ControlRange c);

   public void insertElementAt(ControlRange c, int i);

   public void removeAllElements();

   public void removeElement(ControlRange c);

   public void removeElementAt(int i);

   public void setThickness(int i);

   public int getThickness();
}
