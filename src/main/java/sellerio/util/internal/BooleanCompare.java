/*
 * Wraps a boolean for ordered comparison: greaterThan ranks true above false when order is true
 * and false above true otherwise, and equal values are never greater.
 */
package sellerio.util.internal;

public class BooleanCompare implements ICompareObject
{	
  boolean value;
  boolean isBigDecimal;
  
  public BooleanCompare( Boolean boolean_ )
		{
    value = boolean_.booleanValue();
	}
  
  public boolean greaterThan( boolean order, ICompareObject o )
  {
    if( order )
    {
      return ( value && !((Boolean)o.getValue()).booleanValue() );
    }
    else
    {
      return ( !value && ((Boolean)o.getValue()).booleanValue() );
    }
  }
  public Object getValue()
  {
    return new Boolean( value );
  }
}
