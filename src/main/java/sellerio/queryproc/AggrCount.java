/*
 * Counts every aggregate call, nulls included, and returns the count as an Integer.
 */
package sellerio.queryproc;

class AggrCount extends Aggregator
{
    int count;
    
    public AggrCount()
    {
    	super(0);	
    }
    
    public void aggregate(Object value)
    {
    	++count;
    } 

    public Object getResult()
    {
    	return new Integer(count);
    }   
}
