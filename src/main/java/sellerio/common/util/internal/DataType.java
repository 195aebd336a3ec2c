/*
 * Converts values between Java objects, two families of type codes and stored forms for a
 * reporting layer. The small predicates and createObject take the internal codes declared here,
 * while write, read, findType, match, getTypeName and getDefaultObject take java.sql.Types codes;
 * mapType converts a JDBC code to an internal one. Values are stored either as binary records or
 * as strings of the form "1<code> <payload>", and read back only when the reader passes the same
 * code the writer used. Report images and documents are built reflectively from class names, and
 * large column data is copied into temporary files that those objects then point to.
 */
package sellerio.common.util.internal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/** Utility class describing supported data types. */
public final class DataType
{
  /**
   * Internal type codes, distinct from java.sql.Types: for example internal INT is 2 while
   * Types.INTEGER is 4, so passing one family where the other is expected picks the wrong branch.
   * isNumeric depends on BOOLEAN through NUMERIC all being below CHAR.
   */
  public static final int BOOLEAN   = 0 , 
                          LONG      = 1 , 
                          INT       = 2 , 
                          FLOAT     = 3 , 
                          DOUBLE    = 4 ,
                          NUMERIC   = 5 , 
                          CHAR      = 6 , 
                          STRING    = 7 ,
                          DATE      = 8 , 
                          TIME      = 9 , 
                          TIMESTAMP = 10,
                          BYTE      = 11, 
                          SHORT     = 12, 
                          BIGDECIMAL= 13, 
                          UNKNOWN   = 14,
                          BINARY    = 15,
                          CLOB      = 16,
                          VALUE     = 99;
  
  /**
   * Check whether this column type is any of the numeric types.
   */
  public final static boolean isNumeric(int dataType)
  {
    // The range test covers codes 0 to 5, so BOOLEAN, LONG, INT, FLOAT, DOUBLE and NUMERIC count
    // as numeric, plus BYTE (11), SHORT (12) and BIGDECIMAL (13); CHAR (6) and STRING (7) fail
    // every test.
    boolean ans = dataType  < CHAR      ||
                  dataType == BYTE      ||
                  dataType == SHORT     ||
                  dataType == BIGDECIMAL; 
    return ans;
  }

  /**
   * Check whether this column type is any of the real types.
   */
  public final static boolean isReal(int dataType)
  {
    // Integer-like codes such as INT, LONG, BYTE and SHORT are excluded, so isReal and isInt do
    // not overlap.
    boolean ans = dataType == DOUBLE     ||
                  dataType == FLOAT      ||
                  dataType == NUMERIC    ||
                  dataType == BIGDECIMAL;
    return ans;
  }

  /**
   * Check whether this column type is any of the int types.
   */
  public final static boolean isInt(int dataType)
  {
    // BOOLEAN counts as an integer type here, just as it counts as numeric above.
    boolean ans = dataType == BOOLEAN ||
                  dataType == INT     ||
                  dataType == LONG    ||
                  dataType == BYTE    ||
                  dataType == SHORT;
    return ans;
  }

  /**
   * Check whether this column type is any of the date/time types.
   */
  public final static boolean isDateTime(int dataType)
  {
    boolean ans = dataType == TIME      ||
                  dataType == TIMESTAMP ||
                  dataType == DATE;
    return ans;
  }

  /**
   * Convert a JDBC SQL type to a internal supported type.
   * @param sqlType one of the java.sql.Types data type.
   */
  public static int mapType(int sqlType)
  {
    // JDBC FLOAT maps to internal DOUBLE and JDBC REAL to internal FLOAT, while NUMERIC and
    // DECIMAL both become BIGDECIMAL. Every code not listed, including NVARCHAR and OTHER, falls
    // through to STRING, and the internal NUMERIC and CHAR codes are never returned.
    switch (sqlType)
    {
    case Types.CHAR:         return DataType.STRING;
    case Types.VARCHAR:      return DataType.STRING;
    case Types.LONGVARCHAR:  return DataType.STRING;
    case Types.NUMERIC:      return DataType.BIGDECIMAL;
    case Types.DECIMAL:      return DataType.BIGDECIMAL;
    case Types.BIT:          return DataType.BOOLEAN;
    case Types.TINYINT:      return DataType.BYTE;
    case Types.SMALLINT:     return DataType.SHORT;
    case Types.INTEGER:      return DataType.INT;
    case Types.BIGINT:       return DataType.LONG;
    case Types.REAL:         return DataType.FLOAT;
    case Types.FLOAT:        return DataType.DOUBLE;
    case Types.DOUBLE:       return DataType.DOUBLE;
    case Types.DATE:         return DataType.DATE;
    case Types.TIME:         return DataType.TIME;
    case Types.TIMESTAMP:    return DataType.TIMESTAMP;
    case Types.BINARY:       return DataType.BINARY;
    case Types.VARBINARY:    return DataType.BINARY;
    case Types.BLOB:         return DataType.BINARY;
    case Types.LONGVARBINARY:return DataType.BINARY;
    case Types.CLOB:         return DataType.CLOB;
    default:
      return DataType.STRING;
    }
  }

  /**
   * Serialize object to the output stream.
   */
  public static final void write(DataOutput out, Object v) throws IOException
  {
    // The leading boolean is a null flag. When it is true nothing else follows, and
    // read(DataInput, ...) returns null as soon as it reads it.
    if (v == null)
      out.writeBoolean(true);
    else
    {
      out.writeBoolean(false);
      // The first matching instanceof check decides the payload. The record carries no type tag,
      // so the reader must already know the code. For example, a Timestamp writes a long of
      // milliseconds followed by an int of nanoseconds. An object of an unlisted class writes a
      // single zero byte, which the default branch of read consumes.
      if       (v instanceof String)      IOUtil.writeString(out,v.toString());
      else if  (v instanceof BigDecimal)  IOUtil.writeString(out,v.toString());
      else if  (v instanceof BigInteger)  out.writeLong(((BigInteger)v).longValue());
      else if  (v instanceof Boolean)     out.writeBoolean(((Boolean)v).booleanValue());
      else if  (v instanceof Character)   out.writeChar(((Character)v).charValue());
      else if  (v instanceof Double)      out.writeDouble(((Double)v).doubleValue());
      else if  (v instanceof Float)       out.writeFloat(((Float)v).floatValue());
      else if  (v instanceof Integer)     out.writeInt(((Integer)v).intValue());
      else if  (v instanceof Long)        out.writeLong(((Long)v).longValue());
      else if  (v instanceof java.sql.Date)        out.writeLong(((java.sql.Date)v).getTime());
      else if  (v instanceof java.sql.Time)        out.writeLong(((java.sql.Time)v).getTime());
      else if  (v instanceof Timestamp)   {out.writeLong(((Timestamp)v).getTime());
      									   out.writeInt(((Timestamp)v).getNanos());}
      else if  (v instanceof Byte)        out.writeByte(((Byte)v).byteValue());
      else if  (v instanceof Short)       out.writeShort(((Short)v).shortValue());
      else if  (v instanceof IReportDocument)   
      {
    	  // The text is written before the relative path, both with writeStr; the CLOB branch of
    	  // read(DataInput, ...) reads them back in that same order.
    	  IReportDocument rDoc = (IReportDocument)v;
    	  IOUtil.writeStr(out, rDoc.getTextString());
    	  IOUtil.writeStr(out, rDoc.getRelativePath());
      }
      else if  (v instanceof IReportImage)   IOUtil.writeString(out,((IReportImage)v).getRelativePath());
      else                                out.writeByte(0);
    }
  }

  /**
   * Make sure that v can be correctly deserialized for the given dataType.
   */
  public static final void write(DataOutput out, int dataType, Object v) throws IOException       
  {
    // Reparses the value's string form into the wrapper that matches dataType, so the payload
    // width matches what read expects for that code. A string that does not parse, such as "abc"
    // with Types.INTEGER, throws NumberFormatException.
    if (v != null)
    {
      if (dataType == Types.INTEGER && !(v instanceof Integer))
      {        
        // Example: dataType Types.INTEGER with a Long of 7 becomes new Integer("7") and is written
        // as a 4-byte int instead of an 8-byte long.
        write(out,new Integer(v.toString()));
        return;
      }
      else if (dataType == Types.SMALLINT && !(v instanceof Short))
      {
        write(out,new Short(v.toString()));
        return;
      }
      else if (dataType == Types.TINYINT && !(v instanceof Byte))
      {
        write(out,new Byte(v.toString()));
        return;
      }
      else if (dataType == Types.BIGINT && !(v instanceof Long))
      {
        write(out,new Long(v.toString()));
        return;
      }
      else if ( (dataType == Types.FLOAT || dataType == Types.DOUBLE) && !(v instanceof Double))
      {
        // FLOAT and DOUBLE are both coerced to Double because read handles both codes with
        // readDouble.
        write(out,new Double(v.toString()));
        return;
      }
      else if ( (dataType == Types.REAL) && !(v instanceof Float))
      {
        write(out,new Float(v.toString()));
        return;
      }
      else if ( (dataType == Types.NUMERIC || dataType == Types.DECIMAL) && !(v instanceof BigDecimal))
      {
        write(out,new BigDecimal(v.toString()));
        return;
      }
    }
    // Null values, values that already have the matching class, and codes not listed above, such
    // as VARCHAR, are written unchanged.
    write(out,v);
  }

  /**
   * Serialize object to a string.
   */
  public static final String write(Object v) throws IOException
  {
	String  ans;
	// The string form is "0" for null, otherwise "1", then the java.sql.Types code, a space and
	// the payload.
	String  buff = new String("1");
	if (v==null) 
	  return  new String("0");
	else
	{
	  // Example: the String "hello" gives "1" + 12 + " hello", which is "112 hello"; read(String)
	  // takes "12" as VARCHAR and returns "hello".
	  if       (v instanceof String)            ans = buff+Types.VARCHAR+" "+v.toString();
	  else if  (v instanceof BigDecimal)        ans = buff+Types.DECIMAL+" "+v.toString();
	  else if  (v instanceof BigInteger)        ans = buff+Types.BIGINT+" "+v.toString();
	  else if  (v instanceof Boolean)           ans = buff+Types.BIT+" "+v.toString();
	  else if  (v instanceof Character)         ans = buff+Types.CHAR+" "+v.toString();
	  else if  (v instanceof Double)            ans = buff+Types.DOUBLE+" "+v.toString();
	  else if  (v instanceof Float)             ans = buff+Types.FLOAT+" "+v.toString();
	  else if  (v instanceof Integer)           ans = buff+Types.INTEGER+" "+v.toString();
	  else if  (v instanceof Long)              ans = buff+Types.BIGINT+" "+v.toString();
	  else if  (v instanceof java.sql.Date)     ans = buff+Types.DATE+" "+((java.sql.Date)v).getTime();
	  else if  (v instanceof java.sql.Time)     ans = buff+Types.TIME+" "+((java.sql.Time)v).getTime();
	  else if  (v instanceof Timestamp)         ans = buff+Types.TIMESTAMP+" "+((Timestamp)v).getTime()+" "+((Timestamp)v).getNanos();
	  else if  (v instanceof Byte)              ans = buff+Types.TINYINT+" "+v.toString();
	  else if  (v instanceof Short)             ans = buff+Types.SMALLINT+" "+v.toString();
	  else if  (v instanceof IReportImage)      ans = buff+Types.BLOB+" "+((IReportImage)v).getRelativePath();
	  else if  (v instanceof IReportDocument)   {
		           							        IReportDocument rDoc = (IReportDocument)v;
		           							        // The character after the space is a flag: "0" means
		           							        // the rest is inline text and "1" means the rest is
		           							        // a relative path. The CLOB branch of read(String)
		           							        // tests this flag.
		           							        if (rDoc.getTextString() != null)
		           							        	ans = buff+Types.CLOB+" "+"0"+rDoc.getTextString();
		           							        else
		           							        	ans = buff+Types.CLOB+" "+"1"+rDoc.getRelativePath();
	  										    }
	  else                                      ans = new String("0");
	  // An object of an unlisted class produces "0", the same form as null.
	  return ans;
	}  
  }

  /**
   * Deserialize the object.
   */
  public static final Object read(String vstring) throws IOException
  {
	String  type;
	int     vtype;
	int     index;
    try{
     	
      // A leading "0" marks null. A null or empty input throws here, and the outer catch turns
      // that into null.
      if (vstring.substring(0,1).equals("0"))
        return null;
      index = vstring.indexOf(" ");
      // The code is the text between the leading marker and the first space. For example "193 1000
      // 500" yields "93", which is Types.TIMESTAMP.
      type  = vstring.substring(1,index);
      vtype = Integer.parseInt(type);
      switch (vtype)
      {
        case Types.NUMERIC:
        case Types.DECIMAL:
          return new BigDecimal(vstring.substring(index+1));
        case Types.BIT:
          return new Boolean(vstring.substring(index+1));
        case Types.REAL:
          return new Float(vstring.substring(index+1));
        case Types.DATE:
          return new java.sql.Date(Long.parseLong(vstring.substring(index+1)));
        case Types.FLOAT:
        case Types.DOUBLE:
          return new Double(vstring.substring(index+1));
        case Types.INTEGER:
          return new Integer(vstring.substring(index+1));
        case Types.BIGINT:
          return new Long(vstring.substring(index+1));
        case Types.SMALLINT:
          return new Short(vstring.substring(index+1));
        case Types.NVARCHAR:
        case Types.LONGVARCHAR:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.OTHER:
          // Everything after the first space is returned, including any further spaces inside the
          // text.
          return vstring.substring(index+1);
        case Types.TIME:
          return new java.sql.Time(Long.parseLong(vstring.substring(index+1)));
        case Types.TIMESTAMP:
          // Milliseconds lie between the first and second spaces and nanoseconds follow the
          // second. For example "193 1000 500" gives new Timestamp(1000) with its nanos then set
          // to 500.
          index       =  vstring.indexOf(" ")+1;  
          Timestamp timeStamp = new Timestamp(Long.parseLong(vstring.substring(index,vstring.indexOf(" ",index))));
          timeStamp.setNanos(Integer.parseInt(vstring.substring(vstring.indexOf(" ",index)+1)));
          return timeStamp;           
        case Types.TINYINT:
          return new Byte(vstring.substring(index+1));
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.BLOB:
        	try
        	{
        	  // The image class is loaded by name through its String constructor. If loading or
        	  // construction fails, the catch returns null instead of throwing.
        	  IReportImage image = (IReportImage)Class.forName("sellerio.reportdesigner.ReportElements.ReportImage").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<BINARY DATA>"));
        	  image.setRelativePath(vstring.substring(vstring.indexOf(" ")+1));
        	  image.setDBImage(true);
        	  return image;
        	}
        	catch(Exception e)
        	{
        		return null;
        	}
        case Types.CLOB:
        	try
        	{
        	  IReportDocument document = (IReportDocument)Class.forName("sellerio.reportdesigner.ReportElements.ReportDocument").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<DOCUMENT DATA>"));
        	  String str = vstring.substring(vstring.indexOf(" ")+1);
        	  // val starts one character later than str, skipping the text-or-path flag that str
        	  // still carries.
        	  String val = vstring.substring(vstring.indexOf(" ")+2);
        	  if (str.startsWith("0"))
        		  document.setTextString(val);
        	  else
        		  document.setRelativePath(val);
        	  return document;
        	}
        	catch(Exception e)
        	{
        		return null;
        	}
      }
      // Codes with no case in the switch, such as ARRAY, yield null.
      return null;
    }
    catch (Exception ex)
    {
    	// Any parse or index failure, for example a missing space or a non-numeric code, makes the
    	// method return null instead of throwing.
    	return null;
    }
  }

  /**
   * Deserialize the object.
   */
  public static final Object read(DataInput in, int dataType, int totalCols, boolean isLittleEndian) throws IOException
  {                                  
    // Reads the null flag written by write(DataOutput, Object); a true flag means no payload
    // follows.
    if (in.readBoolean())
      return null;
    // dataType is a java.sql.Types code and must match the one used when writing. A different code
    // reads a different number of bytes and misaligns every following field.
    switch (dataType)
    {
      case Types.NUMERIC:
      case Types.DECIMAL:
        // isLittleEndian is passed on only to IOUtil.readString, in this branch and in the string
        // and binary branches.
        return new BigDecimal(IOUtil.readString(in,isLittleEndian));
      case Types.BIT:
        return new Boolean(in.readBoolean());
      case Types.REAL:
        return new Float(in.readFloat());
      case Types.DATE:
        return new java.sql.Date(in.readLong());
      case Types.FLOAT:
      case Types.DOUBLE:
        return new Double(in.readDouble());
      case Types.INTEGER:
        return new Integer(in.readInt());
      case Types.BIGINT:
        return new Long(in.readLong());
      case Types.SMALLINT:
        return new Short(in.readShort());
      case Types.NVARCHAR:
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.OTHER:
        return IOUtil.readString(in,isLittleEndian);
      case Types.TIME:
        return new java.sql.Time(in.readLong());
      case Types.TIMESTAMP:
    	Timestamp t = new Timestamp(in.readLong());
    	t.setNanos(in.readInt());
        return t;           
      case Types.TINYINT:
        return new Byte(in.readByte());
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.BLOB:
      	try
      	{
      	  // The image's path is the only payload, read as a single string.
      	  IReportImage image = (IReportImage)Class.forName("sellerio.reportdesigner.ReportElements.ReportImage").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<BINARY DATA>"));
      	  image.setRelativePath(IOUtil.readString(in,isLittleEndian));
      	  image.setDBImage(true);
      	  return image;
      	}
      	catch(Exception e)
      	{
      		return null;
      	}
      case Types.CLOB:
      	try
      	{
      	  IReportDocument document = (IReportDocument)Class.forName("sellerio.reportdesigner.ReportElements.ReportDocument").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<DOCUMENT DATA>"));
      	  // Reads two strings, text first and then path, matching what write stores for a
      	  // document.
      	  document.setTextString(IOUtil.readStr(in));
      	  document.setRelativePath(IOUtil.readStr(in));
      	  return document;
      	}
      	catch(Exception e)
      	{
      		return null;
      	}
      default:
        // Consumes the single zero byte that write emits for unsupported objects, keeping the
        // stream aligned.
        in.readByte();
        return null;
    }
  }

  /**
   * Determine the data type of an object.
   */
  public static int findType(Object v) throws IllegalArgumentException
  {
    // The checks are independent instanceof tests, so their order does not matter. A null value
    // fails all of them and reaches the exception with the message "Unsupported type null".
    if (v instanceof Integer)     return Types.INTEGER;
    if (v instanceof Long)        return Types.BIGINT;
    if (v instanceof Double)      return Types.DOUBLE;
    if (v instanceof Float)       return Types.REAL;
    if (v instanceof String)      return Types.VARCHAR;
    if (v instanceof java.sql.Date)        return Types.DATE;
    if (v instanceof java.sql.Time)        return Types.TIME;
    if (v instanceof Timestamp)   return Types.TIMESTAMP;
    if (v instanceof Boolean)     return Types.BIT;
    if (v instanceof BigInteger)  return Types.BIGINT;
    if (v instanceof BigDecimal)  return Types.DECIMAL;
    if (v instanceof Byte)        return Types.TINYINT;
    if (v instanceof Short)       return Types.SMALLINT;
    if (v instanceof IReportImage)  return Types.LONGVARBINARY;
    if (v instanceof IReportDocument) return Types.CLOB;
    else throw new IllegalArgumentException("Unsupported type "+v);
  }
  
  /**
   * Maps a type name to a java.sql.Types code, ignoring case. "real" gives FLOAT, "float" and
   * "double" give DOUBLE, and all binary names give LONGVARBINARY. A name that is not listed
   * throws IllegalArgumentException, and a null name throws NullPointerException at the first
   * comparison.
   */
  public static int findType(String t) throws IllegalArgumentException
  {
    if (t.equalsIgnoreCase("int") || t.equalsIgnoreCase("integer"))        
      return Types.INTEGER;
    else if (t.equalsIgnoreCase("smallint") || t.equalsIgnoreCase("short"))
      return Types.SMALLINT;
    else if (t.equalsIgnoreCase("tinyint"))
      return Types.TINYINT;
    else if (t.equalsIgnoreCase("long") || t.equalsIgnoreCase("bigint"))        
      return Types.BIGINT;
    else if (t.equalsIgnoreCase("numeric"))
      return Types.NUMERIC;
    else if (t.equalsIgnoreCase("decimal"))
      return Types.DECIMAL;
    else if (t.equalsIgnoreCase("real"))
      return Types.FLOAT;
    else if (t.equalsIgnoreCase("float") || t.equalsIgnoreCase("double"))
      return Types.DOUBLE;    
    else if (t.equalsIgnoreCase("time"))
      return Types.TIME;
    else if (t.equalsIgnoreCase("date"))
      return Types.DATE;
    else if (t.equalsIgnoreCase("timestamp"))
      return Types.TIMESTAMP;
    else if (t.equalsIgnoreCase("string") || t.equalsIgnoreCase("varchar"))
      return Types.VARCHAR;
    else if (t.equalsIgnoreCase("longvarchar"))
      return Types.LONGVARCHAR;
    else if (t.equalsIgnoreCase("boolean") || t.equalsIgnoreCase("logical") || t.equalsIgnoreCase("bit"))
      return Types.BIT;
    else if (t.equalsIgnoreCase("blob") || t.equalsIgnoreCase("binary") ||
             t.equalsIgnoreCase("varbinary") || t.equalsIgnoreCase("longvarbinary"))
      return Types.LONGVARBINARY;
    else if (t.equalsIgnoreCase("clob"))
      return Types.CLOB;
    else
       throw new IllegalArgumentException("Invalid data type "+t);
  }

  /**
   * Create an object and convert to the expected datatype.
   * @param value string value of the object
   * @param datatype datatype of the object
   */
  public static final Object createObject(String value, int datatype)
   throws IllegalArgumentException, NumberFormatException
  {
    // datatype here is an internal code from this class, not a java.sql.Types code.
    if (value == null) return null;
    switch(datatype)
    {
      // Accepts "1" and "0" exactly, and "true", "t", "false" and "f" in any case. Any other text
      // throws IllegalArgumentException.
      case BOOLEAN:   if (value.equals("1")) return new Boolean("true");
                      else if (value.equals("0")) return new Boolean("false");
                      else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t")) return new Boolean(true);
                      else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f")) return new Boolean(false);
                      else throw new IllegalArgumentException("Invalid boolean value "+value);
      case BYTE:      return new Byte(value);
      case DOUBLE:    return new Double(value);
      // INT, SHORT and LONG go through the parse helpers below, which also accept decimal text.
      // BYTE, DOUBLE and FLOAT use the wrapper constructors directly.
      case INT:       return parseInt(value);
      case FLOAT:     return new Float(value);
      case SHORT:     return parseShort(value);
      case LONG:      return parseLong(value);
      case NUMERIC:
      case BIGDECIMAL: return new BigDecimal(value);
      case STRING:    return value;
      case CHAR:      return value;
      // DATE, TIME and TIMESTAMP use the JDBC escape formats yyyy-mm-dd, hh:mm:ss and yyyy-mm-dd
      // hh:mm:ss[.f...]. Other text throws IllegalArgumentException.
      case DATE:      return java.sql.Date.valueOf(value);
      case TIME:      return java.sql.Time.valueOf(value);
      case TIMESTAMP: return java.sql.Timestamp.valueOf(value);
      case BINARY:    
              	try
              	{
              	  IReportImage image = (IReportImage)Class.forName("sellerio.reportdesigner.ReportElements.ReportImage").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<BINARY DATA>"));
              	  // The value must be a valid URL string; a malformed one throws into the catch
              	  // below.
              	  image.setImageURL(new URL(value));
              	  return image;
              	}
              	catch(Exception e)
              	{
              		// fall back to a document object below
              	}
      case CLOB:    
      	try
      	{
      	  IReportDocument document = (IReportDocument)Class.forName("sellerio.reportdesigner.ReportElements.ReportDocument").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<DOCUMENT DATA>"));
      	  // Text shorter than 10000 characters is kept inline; anything longer is treated as a
      	  // path to the document.
      	  if (value.length() < 10000)
      	    document.setTextString(value);
      	  else
      		document.setRelativePath(value);
      	  return document;
      	}
      	catch(Exception e)
      	{
      		return null;
      	}
      // Codes with no case, such as UNKNOWN (14) or VALUE (99), throw here.
      default:        throw new IllegalArgumentException("Invalid data type "+datatype+" value = "+value);
    }
  }

  /**
   * Tries an exact integer parse first and on failure parses as double and casts, which truncates
   * toward zero. For example "3.9" gives 3 and "-3.9" gives -3. Text that is not numeric at all
   * throws NumberFormatException from the Double parse.
   */
  private static Object parseInt(String value)
  throws NumberFormatException
  {
    try
    {
      return new Integer(value);
    }
    catch (Exception ex)
    {
      // A double outside int range saturates under Java's cast rules, so "1e10" gives 2147483647.
      return new Integer((int)(new Double(value)).doubleValue());
    }    
  }

  /**
   * Same fallback as parseInt: "12.7" fails the Long parse and becomes (long) 12.7, which is 12.
   */
  private static Object parseLong(String value)
  throws NumberFormatException
  {
    try
    {
      return new Long(value);
    }
    catch (Exception ex)
    {
      return new Long((long)(new Double(value)).doubleValue());
    }
  }

  /**
   * Same fallback as parseInt: "5.5" becomes (short) 5.5, which is 5.
   */
  private static Object parseShort(String value)
  throws NumberFormatException
  {
    try
    {
      return new Short(value);
    }
    catch (Exception ex)
    {
      return new Short((short)(new Double(value)).doubleValue());
    }
  }

  /**
   * Get printable name of a data type.
   */
  public static String getTypeName(int iType)
  {
    // This default text is returned for any code not listed below, including NULL and ARRAY.
    String sType = "Unsupport Type";
    switch (iType)
    {
      // NVARCHAR, CHAR and OTHER report "String", while VARCHAR and LONGVARCHAR keep their own
      // names.
      case Types.VARCHAR: 
        sType = "Varchar";
        break;
      case Types.LONGVARCHAR: 
        sType = "Longvarchar";
        break;
      case Types.LONGVARBINARY: 
      case Types.VARBINARY: 
	    case Types.BLOB: 
	    case Types.BINARY: 
	      sType = "Binary";
	      break;
	    case Types.INTEGER: 
	      sType="Integer";
	      break;
      case Types.NUMERIC: 
        sType = "Numeric";
        break;
      case Types.NVARCHAR: 
      case Types.CHAR: 
      case Types.OTHER: 
        sType = "String";
        break;
	    case Types.BIT:
	      sType = "Boolean";
	      break;
      case Types.DECIMAL: 
        sType = "Decimal";
        break;
      case Types.BIGINT: 
        sType="Bigint";
        break;
      case Types.SMALLINT: 
        sType="Smallint";
        break;
	    case Types.TINYINT: 
	      sType = "Tinyint";
	      break;
	    case Types.FLOAT: 
	      sType = "Float";
	      break;
      case Types.REAL: 
        sType = "Real";
        break;
	    case Types.DOUBLE: 
	      sType = "Double";
	      break;
      case Types.DATE: 
        sType = "Date";
        break;
      case Types.TIME: 
        sType="Time";
        break;
      case Types.TIMESTAMP: 
        sType = "Timestamp";
        break;
      case Types.CLOB: 
        sType = "Clob";
        break;
    }
    return sType;
  }
  
  /**
   * Checks that a value has the class read and getDefaultObject produce for a java.sql.Types code.
   * Null matches every code, and an unlisted code matches nothing.
   */
  public final static boolean match(int dataType, Object value)
  {
  	if (value == null) return true;
  	switch(dataType)
  	{
      case Types.CHAR:
      case Types.LONGVARCHAR:
  	  case Types.VARCHAR:
  	  case Types.NVARCHAR:
  	  case Types.OTHER:       return (value instanceof String);
      case Types.BIT:         return (value instanceof Boolean);
  	  case Types.TINYINT:     return (value instanceof Byte);

      case Types.BIGINT:      return (value instanceof Long);

  	  case Types.INTEGER:     return (value instanceof Integer);
      case Types.SMALLINT:    return (value instanceof Short);

  	  case Types.LONGVARBINARY:
  	  case Types.VARBINARY:
  	  case Types.BINARY:
  	  case Types.BLOB:        return (value instanceof IReportImage);
  	  case Types.CLOB:        return (value instanceof IReportDocument);
      case Types.NUMERIC: 
  	  case Types.DECIMAL:     return (value instanceof BigDecimal);

      case Types.FLOAT:
  	  // FLOAT and DOUBLE both expect Double and REAL expects Float, the same pairing used by read
  	  // and getDefaultObject.
  	  case Types.DOUBLE:      return (value instanceof Double);

  	  case Types.REAL:        return (value instanceof Float);

  	  // Date here is the java.sql.Date imported at the top, so a plain java.util.Date does not
  	  // match.
  	  case Types.DATE:        return (value instanceof Date);
  	  case Types.TIME:        return (value instanceof Time);
  	  case Types.TIMESTAMP:   return (value instanceof Timestamp);

  	 default:                 return false;
  	}
  }

  /**
   * Get the value from the result set
   * @param resultSet result set object to get the data from
   * @param iPosition position of the the column to get the data
   * @param iDataType data type of the result set
   * @return Object new object containing wrapped data from result set
   */
  public static Object getDefaultObject(ResultSet resultSet, int iPosition, int iDataType, int iScale) throws SQLException
  {
	  Object newValue;
      // Reads column iPosition as the object type that match expects for iDataType, a
      // java.sql.Types code.
      switch(iDataType)
      {
        case Types.NVARCHAR:
        case Types.OTHER:
        case Types.CHAR:                newValue = resultSet.getString(iPosition); break;
        case Types.LONGVARCHAR:         newValue = resultSet.getString(iPosition); break;
        case Types.VARCHAR:             newValue = resultSet.getString(iPosition); break;
        case Types.NUMERIC:
        // The two-argument getBigDecimal rounds the value to iScale digits after the decimal
        // point.
        case Types.DECIMAL:             newValue = resultSet.getBigDecimal(iPosition, iScale); break;
        // The primitive getters return false or 0 for SQL NULL, so these wrapper branches produce
        // a zero-like value instead of null.
        case Types.BIT:                 newValue = new Boolean(resultSet.getBoolean(iPosition)); break;
        case Types.TINYINT:             newValue = new Byte(resultSet.getByte(iPosition)); break;
        case Types.SMALLINT:            newValue = new Short(resultSet.getShort(iPosition)); break;
        case Types.INTEGER:             newValue = new Integer(resultSet.getInt(iPosition)); break;
        case Types.BIGINT:              newValue = new Long(resultSet.getLong(iPosition)); break;
        case Types.REAL:                newValue = new Float(resultSet.getFloat(iPosition)); break;
        case Types.FLOAT:
        case Types.DOUBLE:              newValue = new Double(resultSet.getDouble(iPosition)); break;
        case Types.DATE:                newValue = resultSet.getDate(iPosition); break;
        case Types.TIME:                newValue = resultSet.getTime(iPosition); break;
        case Types.TIMESTAMP:           newValue = resultSet.getTimestamp(iPosition); break;
        case Types.BINARY:
	    case Types.VARBINARY:
	    case Types.BLOB:
	    case Types.LONGVARBINARY:
	      {
	      	  // A null stream, meaning an SQL NULL, yields null without creating any files.
	      	  InputStream inp = resultSet.getBinaryStream(iPosition);
	      	  if (inp == null)
	      	    return null;
	      	  IReportImage image = null;
	          String temDir = "";
	      	  try
	      	  {
	      	    // temDir is the URL form of the DBImages directory under the working directory;
	      	    // the file name is appended to it when building the image URL.
	      	    temDir = IOUtil.NameToURL(null,System.getProperty("user.dir"),"DBImages");
	      	    
	      	    // If a plain file has the name DBImages it is deleted and a directory is created
	      	    // in its place, so createTempFile has a directory to write into.
	      	    File dir = new File(System.getProperty("user.dir"), "DBImages");
	            if (!dir.exists())
	            	dir.mkdir();
	            else if (!dir.isDirectory())
	            {
	            	dir.delete();
	            	dir.mkdir();
	            }
	            // A temp file with an "img" prefix and the default suffix, removed when the JVM
	            // exits.
	            File binSource = File.createTempFile("img",null, dir);
	            binSource.deleteOnExit();
	            FileOutputStream outp = new FileOutputStream(binSource);
	            boolean bNotEnd = false;
	            // ends up holding the number of bytes copied
	            int iChar = -1;
	            try
	            {
		    	while(!bNotEnd)
		    	{
		    	  // Starts at -1 and rises once per read, including the final read that returns
		    	  // -1. Three bytes therefore leave iChar at 3.
		    	  iChar++;
				  int iBType = inp.read();
				  if(iBType != -1)
				  {
				  	outp.write(iBType);
				  }
				  else
					  bNotEnd = true;
		    	}
	            }
	            finally
	            {
		    	  // Closes the file even if a read throws, before the outer catch turns the error
		    	  // into an SQLException.
		    	  outp.close();
	            }
		    	// An empty stream leaves iChar at 0, so the empty temp file is deleted and null is
		    	// returned.
		    	if (iChar <= 0)
		    	{
		    		binSource.delete();
		    		return null;
		    	}
	            image = (IReportImage)Class.forName("sellerio.reportdesigner.ReportElements.ReportImage").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<BINARY DATA>"));
	            image.setImageURL(new URL(temDir+File.separatorChar+binSource.getName()));
	            // The relative path points at the copied file under DBImages, and the URL above
	            // points at the same file.
	            image.setRelativePath("DBImages"+File.separatorChar+binSource.getName());
	            image.setDBImage(true);        		
	            return image;
	      	  }
	      	  catch (Exception ex)
	      	  {
	      		// Any failure while copying or building the image is rethrown as an SQLException
	      		// carrying the original exception's text.
	      		throw new SQLException(ex.toString());
	      	  }
	      	  finally
	      	  {
	      	    try
	      	    {
	      	      // The input stream is closed on every path, and errors from close are ignored.
	      	      inp.close();
	      	    }
	      	    catch (IOException e)
	      	    {
	      	    }
	      	  }
	      }
	    case Types.CLOB:
	    	  String iString = null;
	    	  try
	    	  {
	    	    Clob c = resultSet.getClob(iPosition);
	    	    // Clob positions start at 1, so this reads the whole content. A driver without
	    	    // Clob support, or a null Clob, throws, and the catch falls back to getString.
	    	    iString = c.getSubString(1, (int)c.length());
	    	  }
	    	  catch(Exception e)
	    	  {
	    		iString = resultSet.getString(iPosition);  
	    	  }
	    	  try
	    	  {
  	      	    IReportDocument document = (IReportDocument)Class.forName("sellerio.reportdesigner.ReportElements.ReportDocument").getConstructor(Class.forName("java.lang.String")).newInstance(new String("<DOCUMENT DATA>"));
	    	    // A null string from an SQL NULL makes length() throw here, and the outer catch
	    	    // returns null.
	    	    if (iString.length() < 10000)
	    	    	document.setTextString(iString);
	    	    else
	    	    {
	    	    	try
	    	    	{
	    	    	  File fTemp = null;
	    	    	  // docs is resolved against the process's working directory; a plain file
	    	    	  // with that name is replaced by a directory.
	    	    	  File dir = new File("docs");
			          if (!dir.exists())
			            dir.mkdir();
			          else if (!dir.isDirectory())
			          {
			            dir.delete();
			            dir.mkdir();
			          }
	    			  // Text of 10000 characters or more is written to a temp .txt file, and the
	    			  // document keeps only a path relative to the working directory.
	    			  fTemp = File.createTempFile("doc",".txt", dir);
    	    	      fTemp.deleteOnExit();
	    	    	  FileWriter fw = new FileWriter(fTemp);
	    	    	  try
	    	    	  {
	    	    	    fw.write(iString);
	    	    	  }
	    	    	  finally
	    	    	  {
	    	    	    fw.close();
	    	    	  }
	    	    	  document.setRelativePath("docs"+File.separatorChar+fTemp.getName());
	    	    	}
	    	    	catch(Exception e)
	    	    	{
	    	    	  // This SQLException is raised inside the outer try, so the catch below also
	    	    	  // receives it and the method returns null.
	    	    	  throw new SQLException(e.toString());
	    	    	}
	    	    }
	    	    return document;
	    	  }
	    	  catch(Exception e)
	    	  {
	    		return null;  
	    	  }
        // Any code not listed, such as ARRAY or STRUCT, yields null.
        default:                        return null;
      }    
      return newValue;
  }
  
  /**
   * Numbers are returned unchanged. Anything else is tried as a Time, then a Date, then a
   * Timestamp, and the first parse that succeeds wins. Text in hh:mm:ss form, such as "12:30:00",
   * becomes a Time.
   */
  public static Object makeDefaultObject(Object value)
  {
	  if (value instanceof Number)
		  return value;
	  try
	  {
	    // A value that is not a String throws ClassCastException here and in each later attempt,
	    // so it is returned unchanged. A null value fails every parse and comes back as null.
	    return Time.valueOf((String)value);
	  }
	  catch (Exception e1)
	  {
	    try
	    {
	      return Date.valueOf((String)value);
	    }
	    catch (Exception e2)
	    {
	      try
	      {
	        return Timestamp.valueOf((String)value);
	      }
	      catch (Exception e3)
	      {
	    	  // If none of the three formats matches, the original value is returned as it is.
	    	  return value;
	      }
	    }
	  }  
  }  
}
