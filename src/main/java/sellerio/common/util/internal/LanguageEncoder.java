/*
 * Keeps one static active translation table and maps texts through it, falling back to the input
 * text. load reads a table from a local file, and loadFromServer reads one through ReadDataFile.
 * Both parse alternating key and value lines, use joinLines for continuations, store the table
 * under its encoding name and make it active. setEncoding switches to a table loaded earlier, and
 * getText looks texts up in whichever table is active.
 */
package sellerio.common.util.internal;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * A LanguageEncoder utility class which loads translation tables and
 * translates texts with them.
 * Table files hold alternating key and value lines; blank lines and lines
 * starting with "#" are skipped, and a trailing backslash continues a line.
 */
 public class LanguageEncoder {
 	/**
 	 * Maps an encoding name to its table; loading another table with the same encoding replaces
 	 * the earlier one.
 	 */
 	private static Hashtable languageTables;
	private static Hashtable theTable;
	/**
	 * Stays true until a load or setEncoding call; while it is true, getText returns every text
	 * unchanged.
	 */
	private static boolean useDefaultLanguage = true;
	private final static String comment ="#";
	
 	/**
 	 * The flag is cleared before reading, but theTable only changes after the whole file parses,
 	 * so a failed load leaves the previous table active. The exception is printed and rethrown.
 	 */
 	public static void load( String fileName, String encoding ) throws Exception {
 		FileInputStream fileInputStream = null;
 		try {

			useDefaultLanguage = false;
			if( languageTables == null ) languageTables = new Hashtable();
			fileInputStream = new FileInputStream(fileName);
			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(fileInputStream, encoding);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			Hashtable table = new Hashtable();
			String name = null, value = null;
			while (true) {
				name = bufferedReader.readLine();
				// Blank and "#" lines are skipped only before a key or value starts; continuation
				// lines pulled in by joinLines are taken as they are.
				while( name != null && (name.trim().equals("") || name.startsWith(comment)) )
					name = bufferedReader.readLine();
				// join lines ending with a backslash
				name = joinLines( name, bufferedReader );

				value = bufferedReader.readLine();
				while( value != null && (value.trim().equals("") || value.startsWith(comment)) )
					value = bufferedReader.readLine();
				value = joinLines( value, bufferedReader );

				// A key at the end of the file with no value after it is dropped.
				if( name == null || value == null ) break;
				table.put( name, value );
			}
			languageTables.put( encoding, table );
			theTable = table;

			fileInputStream.close();
			inputStreamReader.close();
			bufferedReader.close();
		}catch( Exception e ) {
			System.out.println(e);
			throw e;
		}finally {
			if( fileInputStream != null ) fileInputStream.close();
		}
	}

	/**
	 * Unlike load, this method prints errors and swallows them, leaving the previous table active.
	 */
	public static void loadFromServer( String resFileName, String encoding ) {
		DataInputStream inputStream = null;
		try {
			useDefaultLanguage = false;
			if( languageTables == null ) languageTables = new Hashtable();

			inputStream = new ReadDataFile().getInputStream(resFileName);

			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(inputStream, encoding);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			Hashtable table = new Hashtable();
			String name = null, value = null;
			while (true) {
				name = bufferedReader.readLine();
				while( name != null && (name.trim().equals("") || name.startsWith(comment)) )
					name = bufferedReader.readLine();
				// join lines ending with a backslash
				name = joinLines( name, bufferedReader );

				value = bufferedReader.readLine();
				while( value != null && (value.trim().equals("") || value.startsWith(comment)) )
					value = bufferedReader.readLine();
				value = joinLines( value, bufferedReader );

				if( name == null || value == null ) break;
				table.put( name, value );
			}
			languageTables.put( encoding, table );
			theTable = table;

			inputStreamReader.close();
			bufferedReader.close();
		}catch( Exception e ) {
			e.printStackTrace(System.out);
		}finally {
			if( inputStream != null ) try { inputStream.close(); } catch( Exception ce ) {}
		}
	}
	
	/**
	 * Requires a prior load; an encoding that was never loaded makes theTable null, so getText
	 * then returns texts unchanged.
	 */
	public static void setEncoding( String encoding ) {
		theTable = (Hashtable) languageTables.get(encoding);
		useDefaultLanguage = false;
	}

	/**
	 * Strips one trailing backslash and appends the next raw line, repeating while the result
	 * still ends in a backslash: "ab\" followed by "cd" gives "abcd". At end of input the
	 * backslash is simply removed.
	 */
	private static String joinLines( String line, BufferedReader reader ) throws IOException {
		while( line != null && line.endsWith("\\") ) {
			String next = reader.readLine();
			line = line.substring(0, line.length()-1) + (next == null ? "" : next);
			if( next == null ) break;
		}
		return line;
	}

	public static String getText( String text ) {
		if( useDefaultLanguage || theTable == null ) return text;
		String translation = (String)theTable.get(text);
		if( translation != null ) return translation;
		return text;
	}
}
