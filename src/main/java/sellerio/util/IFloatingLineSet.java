/*
 * Holds PolyLine objects through add, remove and removeAll calls, and exchanges the whole
 * collection as an Enumeration.
 */
package sellerio.util;

import java.util.Enumeration;

/**
 * IFloatingLineSet is an interface to a collection of complex floating lines
 * associated with one chart.
 */
public interface IFloatingLineSet
{
   public void add(PolyLine x);

   public void remove(PolyLine x);

   public void removeAll();

   public Enumeration elements();

   public void set(Enumeration x);
}
