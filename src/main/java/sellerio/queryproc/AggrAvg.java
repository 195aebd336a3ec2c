/*
 * Averages non-null numeric or date inputs, with dates counted as epoch milliseconds.
 */
package sellerio.queryproc;

import java.util.Date;

class AggrAvg extends Aggregator
{
    double sum;
    long count; 
    
    public AggrAvg(int sqlType)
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
   			throw new IllegalArgumentException("Attempt to perform average on non-numeric object: " + value);
   				   	
    	++count;
    } 

    public Object getResult()
    {
    	// Returns null when no non-null value arrived; otherwise it returns sum / count, so 3, 4
    	// and 5 give 12 / 3 = 4.0.
    	return (count == 0) ? null : new Double(sum / count);
    }   
}
