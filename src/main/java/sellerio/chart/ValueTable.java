package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.internal.IOUtil;

/**
Used to resolve KEY = VALUE pairs for replacement parameters in chart strings.
*/ 

public class ValueTable{
	static final String PREFIX = "&";	// Used to signal a key parameter within a string
	Chart chart;
	DrillHistory drillHistory;
	QueryFileInfo queryFileInfo;
	
	/** This hash table maps replacement parameters to instance-specific real values.
	  If uniqueKey is null, it has never been initialized and run-time chart strings
	  don't require any special processing.*/
	Hashtable uniqueKey;
	
	/** This Vector is used for named replacement parameters only, it lists them in order
	  to check if a key is valid.*/
	Vector key;
	 		
	public ValueTable( Chart chart ){
		this.chart = chart;
		uniqueKey=null;
		addBasicKeys();
	}

	/**
	  * Creates a ValueTable for a Chart that is a clone of another Chart;
	  * the key tables are cloned rather than shared.
	  */
	public ValueTable( Chart chart, ValueTable vt )
	{
		this.chart = chart;
		drillHistory= vt.drillHistory;
		queryFileInfo= vt.queryFileInfo;
		
		if ( vt.key != null )
			key= (Vector) vt.key.clone();
			else key=null;
		
		if ( vt.uniqueKey != null )
			uniqueKey= (Hashtable) vt.uniqueKey.clone();
		else
			uniqueKey=null;
	}
	
	/*********************************************************

		Registration of keywords

	 *********************************************************/
	
	private void addBasicKeys(){
		addKey("date");
		addKey("time");
		addKey("category");
		addKey("series");
		addKey("sumby");
		addKey("value");
		addKey("subvalue");
		addKey("xaxis");
		addKey("yaxis");
		addKey("zaxis");
		addKey("2ndaxis");
	}
	
	// basic method for adding keywords; an existing duplicate is removed first
	// so the keyword ends up last in the list.
	private void addKey( String k ){
		if( key == null )
			key = new Vector();
		key.removeElement(k);
		key.addElement(k);
	}
	
	private void removeKey( String k ){
		if( key == null )
			return;
		key.removeElement(k);
	}

	public String[] getAllVariables(){
		if( key == null )
			return null;
		else{
			int sz = key.size();
			if( sz == 0 )
				return null;
			String [] arr = new String[ sz ];
			for( int i = 0; i < sz; i++ )
				arr[ i ] = (String) key.elementAt( i );
			return arr;
		}
	}
	
	/*********************************************************

		Setting of Drill History Values

	 *********************************************************/
	
	public void setDrillHistory( DrillHistory dh ){
		removeKey("drillInfo");
		if( dh != null ){
			addKey("drillInfo");
			this.drillHistory = dh;
		}
	}

	/*********************************************************

		Setting of Query File Info Values

	 *********************************************************/
	
	public void setQueryFileInfo( QueryFileInfo qfi ){
		removeKey("paramInfo");
		if( qfi != null ){
			addKey("paramInfo");
			this.queryFileInfo = qfi;
		}
	}

	public String findValue( String key ){
		if( key == null || this.key == null )
			return null;
		
		boolean keyFound = false;
		int sz = this.key.size();
		for( int i = 0; i < sz; i++ ){
			String s = (String) this.key.elementAt( i );
			if( key.equalsIgnoreCase( s ) ){
				keyFound = true;
				break;
			}
		}
		if( !keyFound )
			return null;

		if( key.equalsIgnoreCase("drillInfo") )
			return getDrillInfoString();
		else if( key.equalsIgnoreCase("paramInfo") )
			return getParamInfoString();
		else if( key.equalsIgnoreCase("date") )
			return getDate();
		else if( key.equalsIgnoreCase("time") )
			return getTime();
		else if( key.equalsIgnoreCase("category") )
			return getCategory();
		else if( key.equalsIgnoreCase("series") )
			return getSeries();
		else if( key.equalsIgnoreCase("sumby") )
			return getSumBy();
		else if( key.equalsIgnoreCase("value") )
			return getValue();
		else if( key.equalsIgnoreCase("subvalue") )
			return getSubValue();
		else if( key.equalsIgnoreCase("xaxis") )
			return getXAxis();
		else if( key.equalsIgnoreCase("yaxis") )
			return getYAxis();
		else if( key.equalsIgnoreCase("zaxis") )
			return getZAxis();
		else if( key.equalsIgnoreCase("2ndaxis") )
			return get2ndAxis();
		else
			return null;
	}
	
	/*********************************************************

		Methods for resolving values for the keywords

	 *********************************************************/

	// keyword: drillInfo
	String getDrillInfoString(){
		if( drillHistory == null )
			return "None";
		
		final int size = drillHistory.drillVector.size();
		if( size == 0 )
			return "None";

		int i;
		StringBuffer sb = new StringBuffer();
		for( i = 0; i < size; i++ )
			drillHelper(sb,i);
		String s = sb.toString();
		if (s.endsWith(", "))
			return s.substring(0,s.length()-2);
		else
			return s;
	}
	
	private void drillHelper( StringBuffer sb, int i ){
		Object o = null;
		Object o2 = null;
		if( (o = drillHistory.getCategoryValue( i )) != null &&
			(o2 = drillHistory.getCategoryColumnName( i )) != null ){
			sb.append( o2.toString().trim() );
			sb.append(" = ");
			sb.append( o.toString().trim() );
			sb.append(", ");
		}
		if( (o = drillHistory.getSeriesValue( i )) != null &&
			(o2 = drillHistory.getSeriesColumnName( i )) != null ){
			sb.append( o2.toString().trim() );
			sb.append(" = ");
			sb.append( o.toString().trim() );
			sb.append(", ");
		}
		if( (o = drillHistory.getSumByValue( i )) != null &&
			(o2 = drillHistory.getSumByColumnName( i )) != null ){
			sb.append( o2.toString().trim() );
			sb.append(" = ");
			sb.append( o.toString().trim() );
			sb.append(", ");
		}
	}
	
	// keyword : paramInfo
	String getParamInfoString(){
		if( queryFileInfo == null )
			return "None";
		
		QueryInParam[] qip = queryFileInfo.getInSet().getParameter();
		int length = qip.length;

		int i;
		StringBuffer sb = new StringBuffer();
		paramHelper( sb, qip[0] );
		for( i = 1; i < length; i++ )
			paramHelper( sb, qip[i] );
		String s = sb.toString();
		if (s.endsWith(", "))
			return s.substring(0,s.length()-2);
		else
			return s;
	}

	private void paramHelper( StringBuffer sb, QueryInParam qip ){
		sb.append( qip.getParamName().trim() );
		sb.append(" = ");
		sb.append( qip.getValue().toString().trim() ); 
		sb.append(", ");
	}
	
	// keyword: date
	String getDate(){
		LocaleDateTimeFormat ldtf; 
		if( chart.getLocale() == null )
			ldtf = LocaleDateTimeFormat.getDateInstance();
		else
			ldtf = LocaleDateTimeFormat.getDateInstance( chart.getLocale() );
		if( chart.getTimeZone() != null )
			ldtf.setTimeZone( chart.getTimeZone() );
		return ldtf.format(new Date());
	}
	
	// keyword: time
	String getTime(){
		LocaleDateTimeFormat ldtf; 
		if( chart.getLocale() == null )
			ldtf = LocaleDateTimeFormat.getTimeInstance();
		else
			ldtf = LocaleDateTimeFormat.getTimeInstance( chart.getLocale() );
		if( chart.getTimeZone() != null )
			ldtf.setTimeZone( chart.getTimeZone() );
		return ldtf.format(new Date());
	}
	
	// keyword: category
	String getCategory(){
		return chart.colData[ chart.getCategoryIndex() ].getName();
	}
	
	// keyword: series
	String getSeries(){
		int idx = chart.getSeriesIndex();
		if( idx >= 0 )
			return chart.colData[idx].getName();
		else
			return "None";
	}
	
	// keyword: sumby
	String getSumBy(){
		int idx = chart.getSumByIndex();
		if( idx >= 0 )
			return chart.colData[idx].getName();
		else
			return "None";
	}
	
	// keyword: value
	String getValue(){
		return chart.colData[ chart.getPrimaryIndex() ].getName();
	}
	
	// keyword: subvalue
	String getSubValue(){
		int idx = chart.getSecondaryIndex();
		if( idx >= 0 )
			return chart.colData[idx].getName();
		else
			return "None";
	}
	
	// keyword: xaxis
	String getXAxis(){
		if (chart.chartType == 6 ) return "None";
		return chart.axis[0].columnField.getName();
	}
	
	// keyword: yaxis
	String getYAxis(){
		if (chart.chartType == 6) return "None";
		return chart.axis[1].columnField.getName();
	}
	
	// keyword: zaxis
	String getZAxis(){
		if( chart.is2DChart )
			return "None";
		else
			return getSeries();
	}
	
	// keyword: 2ndaxis
	String get2ndAxis(){
		return getSubValue();
	}
	
	/** If an entry with 'key' exists in the lookup table, return the value for it,
	 * otherwise return just the key.
	 */
	public String findUniqueKeyValue(String key) {
		if ( uniqueKey == null )
			return key;
		Object x=uniqueKey.get(key);
		if ( x == null )
			return key;
		else
			return (String)x;
	}
	
	/** If the key-value table exists, associate a new 'key' to 'value' pair
	 * or replace the old value for an existing key. If the value is the same as key,
	 * do not store to conserve memory.
	 * If the table doesn't exist, create it.
	 */
	public void addUniqueKeyValue( String key, String value ) {
		if ( uniqueKey == null )
			uniqueKey=new Hashtable();
		else
			uniqueKey.remove(key);
		if ( !key.equals(value) )
			uniqueKey.put(key,value);
	}
	
	/** Returns the number of entries in the key-value table
	 */
	public int countUniqueKeys() {
		return ( uniqueKey == null ) ? 0 : uniqueKey.size();
	}
	
	/** Returns an enumeration of table keys, or null if that table is missing
	 */
	public Enumeration getUniqueKeyList() {
		return ( uniqueKey == null ) ? null : uniqueKey.keys();
	}
	/** Returns an enumeration of table values, or null if that table is missing
	 */
	public Enumeration getUniqueElementList() {
		return ( uniqueKey == null ) ? null : uniqueKey.elements();
	}
/** Serialize the class
 */
	 
	void write(DataOutput dout) throws IOException {
		if ( uniqueKey != null ) {
			dout.writeInt( uniqueKey.size() );
			Enumeration key= uniqueKey.keys();
			Enumeration val= uniqueKey.elements();
			while ( key.hasMoreElements() ) {
				IOUtil.writeString(dout, (String)key.nextElement() );
				IOUtil.writeString(dout, (String)val.nextElement() );
			}
		} else dout.writeInt(0);
	}

/** Deserialize the class
 */
	void read(DataInput din, int version) throws IOException{
		if ( version < 106 ) return;
		int l=din.readInt();
		if ( l==0 ) return;
		
		for ( int i=0; i < l; i++ )
			addUniqueKeyValue( IOUtil.readString(din,true), IOUtil.readString(din,true));
	}
	
	/** If the key-value table exists, replace every key found in the text by its value.
	 * If the table doesn't exist just return the text.
	 */
	 String getRunTimeUniqueKeyValue( String text ) {
		if ( uniqueKey == null ) return text;
		
		Enumeration key= uniqueKey.keys();
		Enumeration val= uniqueKey.elements();
		while ( key.hasMoreElements() ) {
			text= replace(text, (String)key.nextElement(), (String)val.nextElement());
		}
		return text;
	}
	
	/** Replace a string with another string, observing words.
	*/
	
	public static String replace(String tobeChanged,String oldStr,String newStr)
	{
		
        // Parse the string hence finding out the index of old string
		int i=tobeChanged.indexOf(oldStr);
        // Get the size of Old String
        int oldStrSize=oldStr.length();

        // Check whether old string occurs or not in the string
        // If there is no occurence then return the string as it is
        while ( i>=0 )
        {

            // Get the size of the new String
            int newStrSize=newStr.length();

            // Get the character before the old string
            char ch1 = ' ';
            if (i>0) ch1=tobeChanged.charAt(i-1);

            // Get the character after the old string
            char ch2 = ' ';
            if (i+oldStrSize<tobeChanged.length())
            {
                ch2=tobeChanged.charAt(i+oldStrSize);
            }
            else
            {
                ch2 = ' ';
            }

            // Replace only if the old string is a complete word, i.e. bounded by
            // white space or the ends of the string.

            if ( ((ch1 == '\t') || (ch1 == '\n') || (ch1 == '\r') || (ch1 == '\f') || (ch1 == ' ')) &&
                 ((ch2 == '\t') || (ch2 == '\n') || (ch2 == '\r') || (ch2 == '\f') || (ch2 == ' '))
               )
            {
                String temp1="";
                String temp2="";

                // Get two parts of the string the substrings before and
                // after the old string occured in the string
                if (i!=0)
                {
                    // Get the sub string in the string before the
                    // old string occurred in the string
                    temp1=tobeChanged.substring(0,i);
                }
                if (i+oldStrSize<tobeChanged.length())
                {
                    // Get the sub string in the string after the
                    // old string occurred in the string
                    temp2=tobeChanged.substring(i+oldStrSize);
                }

                // Get the new string by adding the new string in between
                // the two substrings
                tobeChanged = temp1+newStr+temp2;
				// and make sure we don't replace a substring of new value
                if ( i+newStrSize >= tobeChanged.length() )
					break;

                i=tobeChanged.indexOf(oldStr,i+newStrSize);
            }
            else
            {
                i=tobeChanged.indexOf(oldStr,i+oldStrSize);
            }
        }
        return tobeChanged;
    }

	/** Returns the text with every PREFIX-marked keyword replaced by its value,
	  followed by the replacement of the key-value table entries.
	  If the text contains no PREFIX, only the key-value table is applied.
	  */
	String getRunTimeValue( String text ) {
		// the evaluation notice is returned unchanged
		if ( text.equals("EspressChart evaluation copy by Sellerio Systems Inc. All Rights Reserved.")) {
			return text;
		}
		
		if ( text.indexOf(PREFIX) < 0 )
			 return getRunTimeUniqueKeyValue(text);
		
		String delimiter = " \t\n\r"+PREFIX;
		String rez = new String(text);
		for ( int start=0; (start=rez.indexOf(PREFIX,start)) >= 0;start++ ) {
			// find the end delimiter, and extract anything between existing delimiters
			// into a string token
			int l= rez.length();
			if ( start < l-1 ) { // don't process the last char!
				String substr= rez.substring(start+1,l);			
				StringTokenizer pv= new StringTokenizer(substr, delimiter);
				if ( pv.hasMoreTokens() ) {
					String key= pv.nextToken();
					String value= findValue( key );
					if ( value != null && substr.startsWith(key) )
						rez= rez.substring(0,start) + value + rez.substring( start+1+key.length(), l);
				}
			}
		}
		return getRunTimeUniqueKeyValue(rez);
	}
}
