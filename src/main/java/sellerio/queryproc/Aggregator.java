/*
 * Base class for aggregate functions. It holds the integer codes for count, max, min, sum and avg,
 * and helpers that map a code to its name and to its JDBC result type. Subclasses receive values
 * through aggregate and report them through getResult.
 */
package sellerio.queryproc;

import java.sql.Types;

abstract public class Aggregator
{
    public static final int COUNT   = 0;
    public static final int MAX	    = 1;
    public static final int MIN     = 2;
    public static final int SUM   	= 3;
    public static final int AVG		= 4;
    
    /**
     * This is the number of function codes, 5, and it can serve as an array size because the codes
     * run from 0 to 4.
     */
    public static final int MAX_FUNCS = AVG + 1;   
	
	public static String getName(int func)
	{
		switch (func) {
		
		case MAX:   return "max";
		case MIN:   return "min";
        case SUM:   return "sum";
        case AVG:   return "avg"; 
        case COUNT: return "count";
        default:    throw new IllegalArgumentException("Invalid aggregate type :" + func);
        }
	}

	public static int getResultType(int func, int colType)
	{
		switch (func) {
		
		case MAX:  case MIN:
        case SUM:  
        // Every function except count reports a DOUBLE, and colType does not change the result.
        case AVG:   return Types.DOUBLE;
        case COUNT: return Types.INTEGER;
        default:    throw new IllegalArgumentException("Invalid aggregate type :" + func);
        }
	}
	
	public Aggregator(int sqlType)
	{   
		this.sqlType = sqlType;
	}
	
	abstract public void aggregate(Object value);
    abstract public Object getResult();
       
	public int sqlType;
}
