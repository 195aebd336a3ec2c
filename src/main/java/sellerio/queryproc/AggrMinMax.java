/*
 * Tracks the minimum or maximum of non-null numeric or date inputs as a double, with dates as
 * epoch milliseconds.
 */
package sellerio.queryproc;

import java.util.Date;

class AggrMinMax extends Aggregator
{
	double value;
	int aggrType;
	boolean hasValues = false;

    public AggrMinMax(int sqlType, int aggrType)
    {
       	super(sqlType);
    	if ((aggrType != Aggregator.MAX && aggrType != Aggregator.MIN))
    		throw new IllegalArgumentException("Invalid aggregate type :" + aggrType);

    	this.aggrType = aggrType;
    	
       	// The value is seeded with the opposite extreme so that the first real input replaces it.
       	if (this.aggrType == Aggregator.MAX)
        	value = -Double.MAX_VALUE;
        else
        	value = Double.MAX_VALUE;
    }    
 	
    public void aggregate(Object val)
    {
    	if (val == null)
    		return;
    		
    	double fVal;
    		
	   	if (val instanceof Number) {
			fVal = ((Number)val).doubleValue();
	   	} else if (val instanceof Date) {
	   		fVal = ((Date)val).getTime();
		} else 
			throw new IllegalArgumentException("Attempt to perform max/min on non-numeric object: " + val);
    				   	
    	// hasValues, not the seed value, decides whether getResult returns null. This way an input
    	// equal to the extreme is still reported.
    	hasValues = true;
        if (aggrType == MIN && fVal < value) 
            value = fVal;
        if (aggrType == MAX && fVal > value)
            value = fVal;        
    }
    
    public Object getResult()
    {
    	return (!hasValues) ? null : new Double(value);
    }
}
