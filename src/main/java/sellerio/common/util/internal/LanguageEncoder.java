package sellerio.common.util.internal;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * A LanguageEncoder utility class which loads translation tables and
 * translates texts with them.
 * Table files hold alternating key and value lines; blank lines and lines
 * starting with "#" are skipped, and a trailing backslash continues a line.
 */
 public class LanguageEncoder {
 	private static Hashtable languageTables;
	private static Hashtable theTable;
	private static boolean useDefaultLanguage = true;
	private final static String comment ="#";
	
 	public static void load( String fileName, String encoding ) throws Exception {
 		try {

			useDefaultLanguage = false;
			languageTables = new Hashtable();
			FileInputStream fileInputStream = new FileInputStream(fileName);
			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(fileInputStream, encoding);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			Hashtable table = new Hashtable();
			String name = null, value = null;
			while (true) {
				name = bufferedReader.readLine();
				while( name != null && (name.trim().equals("") || name.startsWith(comment)) )
					name = bufferedReader.readLine();
				// join lines ending with a backslash
				while( name != null && name.endsWith("\\") )
					name = name.substring(0, name.length()-1)+bufferedReader.readLine();

				value = bufferedReader.readLine();
				while( value != null && (value.trim().equals("") || value.startsWith(comment)) )
					value = bufferedReader.readLine();
				while( value != null && value.endsWith("\\") )
					value = value.substring(0, value.length()-1)+bufferedReader.readLine();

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
		}
	}

	public static void loadFromServer( String resFileName, String encoding ) {
		try {
			useDefaultLanguage = false;
			languageTables = new Hashtable();

			DataInputStream inputStream = new ReadDataFile().getInputStream(resFileName);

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
				while( name != null && name.endsWith("\\") )
					name = name.substring(0, name.length()-1)+bufferedReader.readLine();

				value = bufferedReader.readLine();
				while( value != null && (value.trim().equals("") || value.startsWith(comment)) )
					value = bufferedReader.readLine();
				while( value != null && value.endsWith("\\") )
					value = value.substring(0, value.length()-1)+bufferedReader.readLine();

				if( name == null || value == null ) break;
				table.put( name, value );
			}
			languageTables.put( encoding, table );
			theTable = table;

			inputStreamReader.close();
			bufferedReader.close();
		}catch( Exception e ) {
			e.printStackTrace(System.out);
		}
	}
	
	public static void setEncoding( String encoding ) {
		theTable = (Hashtable) languageTables.get(encoding);
		useDefaultLanguage = false;
	}

	public static String getText( String text ) {
		if( useDefaultLanguage || theTable == null ) return text;
		String ression = (String)theTable.get(text);
		if( ression != null ) return ression;
		return text;
	}
}
