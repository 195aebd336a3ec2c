/*
 * Holds HyperLink objects through add, remove and removeAll calls and exchanges them as an
 * Enumeration. match returns a HyperLink for a given one, and gethHint exposes a hint handle.
 */
package sellerio.util;

import java.util.Enumeration;

/**
 * IHyperLinkSet is an interface to a collection of hyperlinks associated with
 * a chart.
 */
public interface IHyperLinkSet
{
   public void add(HyperLink link);

   public HyperLink match(HyperLink link);

   public void removeAll();

   public void remove(HyperLink link);

   public Enumeration elements();

   public void set(Enumeration links);

   public IHint gethHint();
}
