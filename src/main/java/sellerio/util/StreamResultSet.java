/*
 * Reads tabular data from a text stream and exposes it as an IResultSet that is also its own
 * IRSMetaData. The constructor tokenizes the stream, reads a record through IOUtil2.readRecord and
 * hands it to ColData.getResultSet; every instance method then delegates to that result set,
 * turning failures into IOException for navigation and closing and into IllegalArgumentException
 * for data and metadata access. The static helpers turn text tokens into typed values: readLine
 * collects one line, removeComma cleans numeric text, createObject converts a token for a type
 * code, and convertDate completes a year-month date.
 */
package sellerio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import sellerio.chart.ColData;
import sellerio.chart.IOUtil2;

public class StreamResultSet implements IResultSet,IRSMetaData
{
     InputStream inStream;
     IResultSet rs;
     final static int US=0;
     final static int FRANCE=1;
	 /**
	  * Selects how removeComma treats commas: under US they are dropped as grouping separators,
	  * under FRANCE they become the decimal point.
	  */
	 private static int region=US;
	 
     public StreamResultSet(InputStream is) throws IOException
     {
	      inStream=is;
	   	  StreamTokenizer st= new StreamTokenizer(new BufferedReader(new InputStreamReader(inStream)));
	   	  try{
	   	  	  // The record is read here, so any read or format error fails construction with an
	   	  	  // IOException carrying the cause's text.
	   	  	  rs=ColData.getResultSet(IOUtil2.readRecord(st));	   	  	  
	      }catch(Exception ee){
	      	  throw new IOException(ee.toString());
	   }
	 } 

	 public boolean next() throws IOException
	 {
	   	   try{
			   	  return rs.next();
		   }catch(Exception ee){
		   	  	  throw new IOException(ee.toString());
		   }
	}

	public void close() throws IOException
	{
	   	try{
			  	 rs.close();
	           	 // The stream is closed after the delegate; if rs.close() throws, the stream is
	           	 // left open.
	           	 inStream.close();
	    }catch(Exception ee){
	         	throw new IOException(ee.toString());
	    }
	}
	
	public Object getObject(int columnIndex)
	{
		try{
			return rs.getObject(columnIndex);
			}catch(Exception ee){
			throw new IllegalArgumentException(ee.toString());
       }
	}

	public IRSMetaData getMetaData()
	{
		try{
		   return rs.getMetaData();
		 }catch(Exception ee){
			 throw new IllegalArgumentException(ee.toString());
		 }
       
     }
	public int getColumnCount()
	{
		 try{
			 return rs.getMetaData().getColumnCount();
		}catch(Exception ee){
		    throw new IllegalArgumentException(ee.toString());
		}
	}
	
	public String getColumnName(int column)
	{
		try{
		    return rs.getMetaData().getColumnName(column);
		}catch(Exception ee){
		      throw new IllegalArgumentException(ee.toString());
		}
	}

	public String getTableName(int column)
	{
		try{
		    return rs.getMetaData().getTableName(column);
		}catch(Exception ee){
			 throw new IllegalArgumentException(ee.toString());
		}
	}

	public int getColumnType(int column) 
	{
		 try{
			 return rs.getMetaData().getColumnType(column);
		}catch(Exception ee){
		     throw new IllegalArgumentException(ee.toString());
		}
	}

	/**
	 * Returns 1 when a line was read, even an empty one ended by a line break, and 0 only when end
	 * of stream arrives with no tokens. The tokenizer reports TT_EOL only when
	 * eolIsSignificant(true) has been set; otherwise one call reads to end of stream.
	 */
	public static int readLine(StreamTokenizer st, Vector v, boolean isValue) throws IOException
    {
         // The vector is reused by the caller, so it holds only the current line's tokens.
         v.removeAllElements();
         int type;
         while((type=st.nextToken())!=StreamTokenizer.TT_EOL)
         {
             if(type==StreamTokenizer.TT_EOF)
            {
                 if(v.size()>0)
                     return 1;
                 else 
                     return 0;
            }
            else if(type==StreamTokenizer.TT_NUMBER)
            {
                 // Whole numbers become Integer and others Double: 3.0 is stored as Integer 3 and
                 // 2.5 as Double 2.5, while 1e10 saturates in the int cast, fails the comparison
                 // and stays Double. A number where labels are expected is a format error.
                 if(isValue)
                     if((int)st.nval==st.nval)
	                     v.addElement(new Integer((int)st.nval));                 
            		 else
                    	 v.addElement(new Double(st.nval));
                 else
					throw new IOException("Data Type Format error !");
            }
            else if(st.sval!=null)
            {
            	 v.addElement(st.sval);
            }
		 }	
		 return 1;
	}

	/**
	 * Keeps only digits, '.', 'e', 'E', '+' and '-': under US, 1,234.5 becomes 1234.5; under
	 * FRANCE, 1234,5 becomes 1234.5; null is returned unchanged.
	 */
	static String removeComma(String s)
	{
		if(s==null) return s;
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++)
		{
			char ch=s.charAt(i);
			if((ch>='0'&&ch<='9')||ch=='.'||ch=='e'||ch=='E'||ch=='+'||ch=='-')
				sb.append(s.charAt(i));
			if(ch==','&&region==FRANCE)
			     sb.append('.');
		}
		return sb.toString();
	}

	public static Object createObject(int type,Object o,StreamTokenizer st) throws IOException
	{
        // A null or empty token means no value for every type, so blank cells become null instead
        // of failing.
        if(o==null||(o instanceof String&&((String)o).equals("")))
			  return null;
                    
        switch(type)
        {
        // Numeric tokens must be exactly 0 or 1; text accepts true, t, on, 1 and false, f, off, 0
        // in any case, and anything else fails with the tokenizer's current line number.
        case 0: // boolean
                if(o instanceof Number)
        		{
        			double d=((Number)o).doubleValue();
        			if(d==0)
        				return new Boolean(false);
        			else if(d==1.0)
        				return new Boolean(true);
        			else 
                        throw new IOException("Invalid boolean value "+d+", line "+st.lineno());
                }
                else
                {
                    String s=(String)o;
					if(s.equalsIgnoreCase("true")||s.equalsIgnoreCase("t")||s.equalsIgnoreCase("on")||s.equalsIgnoreCase("1"))
						return new Boolean(true);
					else if(s.equalsIgnoreCase("false")||s.equalsIgnoreCase("f")||s.equalsIgnoreCase("off")||s.equalsIgnoreCase("0"))
						return new Boolean(false);
					else
                        throw new IOException("Invalid boolean value "+s+", line "+st.lineno());                       
                }
        // Short and byte text is parsed without removeComma, so grouping commas are kept and a
        // NumberFormatException reaches the caller.
        case 12: // short
                if(o instanceof Number)
                    return new Short(((Number)o).shortValue());
                else 
                	return new Short((String)o);
        case 11: // byte
                if(o instanceof Number)
					return new Byte(((Number)o).byteValue());
				else 
					return new Byte((String)o);
        // Text passes through removeComma first, so 1,000 parses as 1000 under US rules.
        case 2: // int
                if(o instanceof Number)
                    return new Integer(((Number)o).intValue());
                else 
                    return new Integer(removeComma((String)o));
        case 1: // long
                if(o instanceof Number)
    				return new Long(((Number)o).longValue());
                else
        			return new Long(removeComma((String)o));
        case 3: // float
                if(o instanceof Number)
                    return new Float(((Number)o).floatValue());
                else
                    return new Float(removeComma((String)o));
        case 4: // double
                if(o instanceof Number)
                   return new Double(((Number)o).doubleValue());
                else 
				   return new Double(removeComma((String)o));
        case 6: // char
        case 7: // varchar
                if(o instanceof String)
						return (String)o;
                else
                      throw new IOException("Invalid type integer, line "+st.lineno()+" expecting char.");
        case 8: // date
                if(o instanceof String)
                {
					    	// Date.valueOf needs year-month-day; convertDate supplies the day when
					    	// only year and month are given.
					    	String s=convertDate((String)o);					              
                           	long ms=Date.valueOf(s).getTime();
                           	Date d=new Date(ms);
                           	return d;
                }
                else
					throw new IOException("Invalid type integer, line "+st.lineno()+" expecting date.");
        case 9: // time
                if(o instanceof String)
                {
                           // Time.valueOf expects hh:mm:ss; other forms throw
                           // IllegalArgumentException, not IOException.
                           long tms=Time.valueOf((String)o).getTime();                   
        		           Time t= new Time(tms);
                           return t;
                }
                else 
                     throw new IOException("Invalid type integer, line "+st.lineno()+" expecting time.");
        case 10: // timestamp
				if(o instanceof String)
					return Timestamp.valueOf((String)o);
				else
					throw new IOException("Invalid type integer, line "+st.lineno()+" expecting timestamp.");
        // Numbers other than BigDecimal go through doubleValue, so the result holds the exact
        // binary value of that double rather than its shortest decimal form.
        case 5: // decimal
        case 13: // numeric
				if(o instanceof BigDecimal)
					return o;
				else if(o instanceof Number)
					return new BigDecimal(((Number)o).doubleValue());
				else
					return new BigDecimal((String)o);
        
        // Unknown type codes fail with the tokenizer's line number.
        default:
                 throw new IOException("Invalid data type "+type+", line "+st.lineno());      
        }
	}
 
	// a date given only as year-month gets the first day of the month
	static String convertDate(String d)
	{
		int i,j;
		// The first '-' must come after position 0, so a leading minus sign does not count; text
		// with one such dash, as in yyyy-mm, gets -01 appended, while text with two dashes or none
		// is returned unchanged.
		if((i=d.indexOf('-'))>0)
		{
			if((j=d.indexOf('-',i+1))<0)
				 d=d+"-01";
		}
		return d;
	}
}
