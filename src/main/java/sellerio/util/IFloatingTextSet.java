/*
 * Holds ITextString objects through add, remove and removeAll calls, and exchanges the whole
 * collection as an Enumeration.
 */
package sellerio.util;

import java.util.Enumeration;

/**
 * IFloatingTextSet is an interface to a collection of TextString associated with
 * a chart.
 */
public interface IFloatingTextSet
{
   public void add(ITextString x);

   public void remove(ITextString x);

   public void removeAll();

   public Enumeration elements();

   public void set(Enumeration x);
}
