/*
 * Provides static helpers for AWT layout, text escaping and cleanup, file-name derivation,
 * screen-inch conversion and building simple SELECT statements. The methods share no state except
 * the cached screen resolution that getPixelPerInch fills on first use and that toPixel and toInch
 * read. The file-name helpers build on each other: getDHTMLTempFileName and getHTMLTempFileName
 * strip the suffix with getPrefixFileName and then add an HTML extension through getFullName,
 * which reads its extensions from getExtension.
 */
package sellerio.common.util.internal;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.common.client.ReadDatabase;

/*
 * This contains extra methods which are useful
 */
public class QbUtil{
	
	/**
	 * Converts the path part of a URL into a platform path by turning each '/' or '\' into the
	 * system separator. A leading "/X|" form becomes a drive prefix: "/C|/dir/f.txt" gives "C:"
	 * followed by "\dir\f.txt" on Windows.
	 */
	static public File urlToFile(URL url) {
		String fn = url.getFile();
		StringBuffer sb = new StringBuffer(128);
		int start = 0;
		if (fn.length() > 3 && fn.charAt(0) == '/' && fn.charAt(2) == '|') {
			sb.append(fn.charAt(1)); sb.append(':'); start = 3;
		}
		String sys = System.getProperty("file.separator");
		for (int i = start; i < fn.length(); i++)
			if (fn.charAt(i) == '/' || fn.charAt(i) == '\\') {
				sb.append(sys);
			} else {
				sb.append(fn.charAt(i));
			}
		return new File(sb.toString());
	}
	
	/**
	 * Sets the grid cell and span on the shared constraints object, then registers it for comp
	 * before adding. GridBagLayout keeps its own copy when setConstraints is called, so the same c
	 * can be reused for the next component.
	 */
	final static public void add(Container panel,Component comp, 
			GridBagLayout gridbag,	GridBagConstraints c,	int x,int y,int width,int height){
		c.gridx = x;	c.gridy = y;
		c.gridwidth = width;c.gridheight = height;	
		gridbag.setConstraints(comp,c);
		panel.add(comp);
		}
		
	/**
	 * Builds one Button for each comma-separated name, in order. Empty tokens are skipped by
	 * StringTokenizer, so "OK,,Cancel" gives two buttons.
	 */
	static public Panel makeButtonPanel(String names,int align){
		Panel buttonPanel=new Panel();
		buttonPanel.setLayout(new FlowLayout(align));
		StringTokenizer t=new StringTokenizer(names,",");
		while(t.hasMoreTokens())
			buttonPanel.add(new Button(t.nextToken()));
		return buttonPanel;
	}
	
	/**
	 * This is for a JDBC SQL String. This method escapes the unique character for
	 * JDBC string.
	 */
	public static String escapeSqlString(String query) 
	{ 
		// Returns the input unchanged when there is no quote to double. Otherwise each ' becomes
		// '', so "it's" becomes "it''s".
		if (query.indexOf('\'') == -1) return query; 
		StringBuffer sb = new StringBuffer(query.length() + 10); 
		for (int i = 0; i < query.length(); i++) 
		{ 
			char ch = query.charAt(i); 
			if (ch == '\'') sb.append("''"); else 
				sb.append(ch); 
		} 
		return sb.toString(); 
	}	
	
	
	static public Panel labelComponent(String labelName, Component comp) {
		Panel labelPanel = new Panel();
		labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		labelPanel.add(new Label(labelName));
		labelPanel.add(comp);
		return labelPanel;
	}

    /**
     * Percent-encodes seven characters using lower-case hex from Integer.toHexString: ' ' becomes
     * %20, ';' becomes %3b and '+' becomes %2b. '%' itself is never encoded, so the escapes added
     * by one step are not changed by later steps.
     */
    public static String convertToHTMLFileName(String fname)
	{
	    String convertedFname = fname;
	    convertedFname = replace(convertedFname,"#","%" + Integer.toHexString((int)'#'));
	    convertedFname = replace(convertedFname," ","%" + Integer.toHexString((int)' '));
	    convertedFname = replace(convertedFname,"'","%" + Integer.toHexString((int)'\''));
	    convertedFname = replace(convertedFname,"?","%" + Integer.toHexString((int)'?'));
	    convertedFname = replace(convertedFname,"&","%" + Integer.toHexString((int)'&'));
	    convertedFname = replace(convertedFname,";","%" + Integer.toHexString((int)';'));
	    convertedFname = replace(convertedFname,"+","%" + Integer.toHexString((int)'+'));
	    return convertedFname;
	}

	/**
	 * Replaces every occurrence of target with rep. A null s gives "" rather than null.
	 */
	public static String replace(String s,String target,String rep)
	{
	    int idx = 0;
		String response = new String();
	    if(s != null)
	    {
		    response = s;
		    idx = response.indexOf(target);
		    while(idx != -1)
		    {
			    response = response.substring(0,idx)+rep+response.substring(idx+target.length(),response.length());
			    // The search resumes after the inserted text, so rep is never rescanned. With
			    // s="aa", target "a" and rep "aa", the result is "aaaa", not an endless loop.
			    idx=response.indexOf(target,idx+rep.length());
		    }
	    }
		else
			response = "";
	    return response;   
	}	
	
    /**
     * Reads the screen resolution lazily and caches it in PIXEL_PER_INCH, which starts at -1. If
     * the toolkit throws, for example with no display, the value falls back to 75 and is cached.
     */
    public static int getPixelPerInch() {
	if (PIXEL_PER_INCH <= 0)
	    try {
		PIXEL_PER_INCH =
		    java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
	    } catch (Exception ex) {
		PIXEL_PER_INCH = 75;
	    }
	return PIXEL_PER_INCH;
    }


    private static int PIXEL_PER_INCH = -1;

    /**
     * Rounds to the nearest pixel with rint, which rounds halves to even: 1.5 inches at 96 dpi
     * gives 144.
     */
    public static int toPixel(double size) {
	return (int)Math.rint(getPixelPerInch() * size);
    }
    
	public static double toInch(double size) {
	return size/getPixelPerInch() ;
    }
	
	
	static public Object[] toArray(Vector vector) {
	Object[] temp = new Object[vector.size()] ;
	for (int i = 0; i < temp.length; i++)
	    temp[i] = vector.elementAt(i);
	return temp;
    }
	
	
public static String[] getExtension() {
	return new String[] {"HTML", "HTM"};
    }
	
/**
 * The test is case-insensitive and does not need a dot, so "page.HTM" and "xhtml" are both
 * returned unchanged. Any other name gets ".html", so "page" becomes "page.html".
 */
public static String getFullName(String name) {
	String[] ext = QbUtil.getExtension();
	for (int i=0; i<ext.length; i++)
	    if (name.toUpperCase().endsWith(ext[i]))
		return name;
	return name + "." + ext[0].toLowerCase();
    }
	
	/**
	 * strip off suffix from file name.
	 */
	public static String getPrefixFileName(String fileName) {
		int i = fileName.lastIndexOf(".");
		if (i > 0) return fileName.substring(0, i);
		else return fileName;
	}
	
	
	/**
	 * Derives the temp name from the suffix-stripped path: "report.htm" gives "report_tmp.html".
	 */
	public static String getDHTMLTempFileName(String filePath) {
	String prefix = getPrefixFileName(filePath);
	return getFullName(prefix + "_tmp");
    }
	
public static String getHTMLTempFileName(String filePath) {
	String prefix = getPrefixFileName(filePath);
	return getFullName(prefix + "_temp");
    }

	/**
	 * Accepts either separator. A path ending in a separator, such as "dir/", is returned whole
	 * because nothing follows the last slash.
	 */
	public static String getFileName(String filePath) {
		int i = filePath.replace('\\', '/').lastIndexOf("/");
		if (i < 0)
			return filePath; 
		if (i+1 < filePath.length())
			return filePath.substring(i+1);
		else
			return filePath;
	}
	
	
	/**
	 * Every element must be an Integer; any other element type makes the cast throw
	 * ClassCastException.
	 */
	public static int[] convertVectorToIntArray(Vector pageVector) {
		int[] intArray = new int[pageVector.size()];
		for (int i=0; i<pageVector.size(); i++) {
			intArray[i] = ((Integer)pageVector.elementAt(i)).intValue();
		}
		return intArray;
	}
	
	/**
	 * Maps each character that is not an ASCII letter or digit to '_', keeping the length: "my
	 * file.txt" becomes "my_file_txt". Null returns null.
	 */
	public static String getValidFilename(String str) {
  	if (str == null) return null;
    String name = "";
    for (int i=0; i< str.length(); i++) {
      char c = str.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || 
	    (c >= '0' && c <= '9')) 
	    name+=c;
      else
        name += '_';
    }
    return name;
  }
  
  /**
   * Letters and digits are checked with Character, so non-ASCII Unicode letters pass as well. Null
   * and "" are rejected.
   */
  public static boolean isValidName(String name) {
  	if (name == null) return false;
  	if (name.equals("")) return  false;
  	char c;
    for (int i=0; name!=null &&i< name.length(); i++) {
      c = name.charAt(i);
      if (!Character.isDigit(c) && !Character.isLetter(c) && c!='_') { 
      	return false;
      }
    }
    return true;
  }
  
  /**
   * Keeps only digits and stops at the first '.': "12a3.45" gives "123". Null gives "".
   */
  public static String getIntegerString(String str) {
  	StringBuffer buffer = new StringBuffer();
  	char c;
  	for (int i=0; str != null && i<str.length(); i++) {
  		c = str.charAt(i);
  		if (Character.isDigit(c)) buffer.append(c);
  		else if (c == '.') break;
  	}
  	return buffer.toString();
  }
  
  /**
   * Keeps all digits and dots without checking their form, so "v1.2.3" gives "1.2.3".
   */
  public static String getDoubleString(String str) {
  	StringBuffer buffer = new StringBuffer();
  	char c;
  	for (int i=0; str != null && i<str.length(); i++) {
  		c = str.charAt(i);
  		if (Character.isDigit(c) || c == '.') buffer.append(c);
  	}
  	return buffer.toString();
  }
  
  /*
   * "This is \"" test" --> This is " test
   * "\'"2'" --> '"2'"
   */
  public static String removeSkipChar(String str) {
    StringBuffer strBuff = new StringBuffer(str);
    
    int index = 0;
    char c;
    // Each backslash that comes before a quote is removed by rebuilding the buffer without it. The
    // index is not advanced, so it then lands on the quote and moves past it, and that quote is
    // never removed itself.
    while (index < strBuff.length()) {
    	c = strBuff.charAt(index);
    	if (c == '\\' && index + 1 < strBuff.length() && (strBuff.charAt(index+1) == '"' || strBuff.charAt(index+1) == '\'')) {
    		StringBuffer s = new StringBuffer();
    		for (int i=0; i<strBuff.length(); i++) {
    			if (i != index) s.append(strBuff.charAt(i));
    		}
    		strBuff = s;
    	} else {
    		index++;
    	}	
    }
    return strBuff.toString();
  }
  
  /**
   * if there is '\n' or '\r' in text field, the text display in Java
   * is different from text display in HTML. This method is to convert '\n' or
   * '\r' to next line mark so that we can get the same text in Java or HTML page
   * "Hello\nWorld" ==> "Hello_newline_World"
   * "Hello\\nWorld" ==> "Hello\nWorld";
   */
  public static String makeNewLine(String str) {
  	String newStr = "";
  	int size = str.length();
  	char c;
  	boolean escape = false;
  	// The escape flag marks a pending backslash. "\n" and "\r" become a newline, "\\" becomes one
  	// backslash, and a backslash before any other character is kept with that character.
  	for(int i=0; i<size; i++) {
  		c = str.charAt(i);
  		if (c =='\\' && !escape) {
  			escape = true;
  		}
  		else {
  			if ((c=='n' || c=='r') && escape) {
  				c = '\n';
  			}
  			else if (c!='\\' && escape) {
  				newStr += '\\';
  			}
  			escape = false;
  			newStr += c;
  		}
  	}
  	// A backslash left pending at the end of the string is written out as is.
  	if (escape) {
  		newStr += '\\';
  	}
    return newStr;
  }
  
   	/**
   	 * A name is quoted only when it contains a space. Brackets are used for ACCESS and double
   	 * quotes for the other listed products. The product name is fetched separately for the column
   	 * and for the table.
   	 */
   	static public String buildSelectQuery(ReadDatabase db, String column, String table) {
	  StringBuffer buffer = new StringBuffer("select ");
	  	
	  if (column.indexOf(" ") < 0) 
	  	buffer.append(column);
	  else {	
	    try {  
	      String dbtype =  db.getProductName();
		   if( dbtype.equals("STANDARD"))
			   buffer.append("\"" + column + "\"");
		   else if(dbtype.equals("ACCESS"))
			   buffer.append("[" + column + "]");
		   else if(dbtype.equals("ORACLE"))
			   buffer.append("\"" + column + "\"");
		   else if(dbtype.equals("MICROSOFT SQL SERVER"))
			   buffer.append("\"" + column + "\"");
		   else if(dbtype.equals("DB2"))
			   buffer.append("\"" + column + "\""); 
	    }catch(Exception e) {
	    	// A failure to read the product name is printed, and the SELECT is still built without
	    	// the quoted name.
	    	System.out.println(e);
	    }
	  }	
	  buffer.append(" from ");
	  	
	  if (table.indexOf(" ") < 0) 
	  	buffer.append(table);
	  else {	
	    try {  
	      String dbtype =  db.getProductName();
		   if( dbtype.equals("STANDARD"))
			   buffer.append("\"" + table + "\"");
		   else if(dbtype.equals("ACCESS"))
			   buffer.append("[" + table + "]");
		   else if(dbtype.equals("ORACLE"))
			   buffer.append("\"" + table + "\"");
		   else if(dbtype.equals("MICROSOFT SQL SERVER"))
			   buffer.append("\"" + table + "\"");
		   else if(dbtype.equals("DB2"))
			   buffer.append("\"" + table + "\""); 
	    }catch(Exception e) {
	    	System.out.println(e);
	    }
	  }	
	  
	  return buffer.toString();
    }
}
