/*
 * Creates trend, horizontal or vertical, control and function lines, each with a title, and
 * manages a collection of IDataLine objects. Lines are added, removed and cleared one call at a
 * time. The set call takes an Enumeration of the same form that elements returns.
 */
package sellerio.util;

import java.util.Enumeration;

/**
 * IDataLineSet is an interface to a collection of data lines associated with a
 * chart.
 */
public interface IDataLineSet
{
   public ITrendLine newTrendLine(int nTrendType, int nTrendDegree, String cTitle);

   public IHorzVertLine newHorzVertLine(int nLineType, String cTitle);

   public IControlLine newControlLine(int nLineType, String cTitle);

   public IFunctionLine newFunctionLine(IFunction fcn, String cTitle);

   public void add(IDataLine DataLine);

   public void remove(IDataLine DataLine);

   public void removeAll();

   public Enumeration elements();

   public void set(Enumeration elements);
}
