/*
 * Sums non-null numeric or date inputs as a double, with dates as epoch milliseconds.
 */
package sellerio.queryproc;

import java.util.Date;

class AggrSum extends Aggregator
{
    double sum;
    
    public AggrSum(int sqlType)
    {
    	super(sqlType);	
    }
    
    public void aggregate(Object value)
    {
    	if (value == null)
    		return;
    		
       	if (value instanceof Number) {
   			sum += ((Number)value).doubleValue();
   	   	} else if (value instanceof Date) {
   	   		sum += ((Date)value).getTime();
   		} else 
   			throw new IllegalArgumentException("Attempt to perform sum on non-numeric object: " + value);
    }

    public Object getResult()
    {
    	// Unlike the average, an empty input yields 0.0 rather than null.
    	return new Double(sum);
    }       
}
