/*
 * Static helpers for AWT layout, file paths and SQL or path strings, plus adapters that let
 * objects implementing the common-package interfaces be used where the sellerio.util interfaces
 * are expected. The cast overloads choose an adapter by runtime type. Query file info already
 * implementing the target interface is passed through unchanged. Multi-value parameters get the
 * multi-value adapter. Each adapter keeps only a reference to the wrapped object and forwards
 * calls to it, so reads and writes act directly on that object.
 */
package sellerio.util.internal;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.IQueryFileInfo;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.reportdesigner.util.IQueryParamValuesProvider;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IQueryInParam;

public class QbUtil {
	/**
	 * Turns a file URL's path into a File that uses the platform separator. Example on Windows: a
	 * path of /C|/dir/a+b.txt becomes C:\dir\a+b.txt.
	 */
	public static File urlToFile(URL url) {
		String file = url.getFile();
		try {
			// Plus signs are escaped first so URLDecoder keeps them as a literal '+' instead of
			// turning them into spaces, while escapes such as %20 are still decoded.
			file = URLDecoder.decode(file.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			// keep the path as given
		}

		StringBuffer sb = new StringBuffer(128);
		int firstChar = 0;
		// A leading /X| is rewritten as the drive prefix X: and its three characters are skipped;
		// any other path is copied from its first character.
		if (file.length() > 3 && file.charAt(0) == '/' && file.charAt(2) == '|') {
			sb.append(file.charAt(1));
			sb.append(':');
			firstChar = 3;
		}
		String sep = System.getProperty("file.separator");

		// Every '/' becomes the system file separator; all other characters are copied unchanged.
		for (int i = firstChar; i < file.length(); i++) {
			if (file.charAt(i) == '/') {
				sb.append(sep);
			} else {
				sb.append(file.charAt(i));
			}
		}

		return new File(sb.toString());
	}

	/*-----------------------------------------------------------------------------
	* A shortcut for GridBagLayout/GridBagConstraints placement
	*----------------------------------------------------------------------------*/

	public static final void add(Container parent, Component comp, GridBagLayout gbl, GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight) {
		// One constraints object can be reused across calls because GridBagLayout.setConstraints
		// stores a copy; fields not set here, such as fill or weights, keep whatever the caller
		// last put in them.
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbl.setConstraints(comp, gbc);
		parent.add(comp);
	}

	/**
	 * Creates one Button per comma-separated label, laid out by a FlowLayout with the given
	 * alignment. StringTokenizer drops empty tokens, so "OK,,Cancel" yields two buttons and an
	 * empty string yields an empty panel.
	 */
	public static Panel makeButtonPanel(String str, int align) {
		Panel p = new Panel();
		p.setLayout(new FlowLayout(align));
		StringTokenizer st = new StringTokenizer(str, ",");
		while (st.hasMoreTokens())
			p.add(new Button(st.nextToken()));
		return p;
	}

	/**
	 * Escape characters in a string before taking it to be used as literal in an SQL query String.
	 *
	 * This method for now replaces the character "'" with a double "''" as in SQL's standard.
	 * @param s	String to be escaped
	 * @return the escaped string.
	 */
	public static String escapeSqlString(String s) {
		// When no quote is present, the same string is returned without copying. A null argument
		// throws NullPointerException here.
		if (s.indexOf('\'') == -1)
			return s;

		// Example: O'Brien becomes O''Brien; the 10 extra characters of capacity absorb a few
		// doubled quotes before the buffer has to grow.
		StringBuffer sb = new StringBuffer(s.length() + 10);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				sb.append("''");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Puts the label before the component in a left-aligned FlowLayout with 5 pixel horizontal and
	 * 2 pixel vertical gaps.
	 */
	public static Panel labelComponent(String labelText, Component c) {
		Panel panel = new Panel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panel.add(new Label(labelText));
		panel.add(c);
		return panel;
	}

	/**
	 * Backslashes count as separators only when finding the last one; the substring is taken from
	 * the original string. Example: a/b\c.txt gives c.txt.
	 */
	public static String getFileName(String longName) {
		int index = longName.replace('\\', '/').lastIndexOf("/");
		if (index < 0)
			return longName;

		// A name that ends in a separator, such as dir/, is returned whole rather than as an empty
		// string.
		if (index + 1 < longName.length())
			return longName.substring(index + 1);
		else
			return longName;
	}

	/**
	 * Returns null for anything that does not implement the common IQueryFileInfo; otherwise the
	 * parameters come from the adapted object.
	 */
	public static IQueryInParam[] getInParam(Object dbInfo) {
		if (dbInfo instanceof IQueryFileInfo)
			return cast((IQueryFileInfo) dbInfo).getInParam();
		else
			return null;
	}

	/**
	 * Objects that already implement the sellerio.util interface are returned as they are; all
	 * others are wrapped.
	 */
	public static sellerio.util.IQueryFileInfo cast(IQueryFileInfo qfi) {
		if (qfi instanceof sellerio.util.IQueryFileInfo)
			return (sellerio.util.IQueryFileInfo) qfi;
		else
			return new CQueryFileInfo(qfi);
	}

	/**
	 * Always wraps, even when the argument already implements the target interface.
	 */
	public static IDatabaseInfo cast(sellerio.common.util.IDatabaseInfo dbi) {
		return new CDatabaseInfo(dbi);
	}

	public static IQueryInParam cast(sellerio.common.util.IQueryInParam qip) {
		// Multi-value parameters get the adapter that also exposes getValues and setValues; every
		// other parameter gets the single-value adapter.
		if (qip instanceof IQueryMultiValueInParam)
		{
			return new CQueryMultiValueInParam((IQueryMultiValueInParam) qip);
		}
		else
		{
			return new CQueryInParam(qip);
		}

	}

	/**
	 * Forwards each connection property and the query to the wrapped object.
	 */
	public static class CDatabaseInfo implements IDatabaseInfo {
		sellerio.common.util.IDatabaseInfo dbInfo;

		public CDatabaseInfo(sellerio.common.util.IDatabaseInfo dbInfo) {
			this.dbInfo = dbInfo;
		}

		@Override
		public String getURLString() {
			return dbInfo.getURLString();
		}

		@Override
		public String getDriverName() {
			return dbInfo.getDriverName();
		}

		@Override
		public String getUserID() {
			return dbInfo.getUserID();
		}

		@Override
		public String getPassword() {
			return dbInfo.getPassword();
		}

		@Override
		public Connection getConnection() {
			return dbInfo.getConnection();
		}

		@Override
		public String getQuery() {
			return dbInfo.getQuery();
		}

	}

	/**
	 * Forwards every getter and setter to the wrapped parameter, so changes made through the
	 * adapter show up on the original.
	 */
	public static class CQueryInParam implements IQueryInParam, IQueryParamValuesProvider {
		sellerio.common.util.IQueryInParam dbInfo;

		public CQueryInParam(sellerio.common.util.IQueryInParam dbInfo) {
			this.dbInfo = dbInfo;
		}

		@Override
		public String getParamName() {
			return dbInfo.getParamName();
		}

		@Override
		public String getPromptName() {
			return dbInfo.getPromptName();
		}

		@Override
		public void setPromptName(String value) {
			dbInfo.setPromptName(value);
		}

		@Override
		public boolean isMapToColumn() {
			return dbInfo.isMapToColumn();
		}

		@Override
		public void setMapToColumn(boolean value) {
			dbInfo.setMapToColumn(value);
		}

		@Override
		public String getTableName() {
			return dbInfo.getTableName();
		}

		@Override
		public void setTableName(String value) {
			dbInfo.setTableName(value);
		}

		@Override
		public String getColumnName() {
			return dbInfo.getColumnName();
		}

		@Override
		public void setColumnName(String value) {
			dbInfo.setColumnName(value);
		}

		@Override
		public int getSqlType() {
			return dbInfo.getSqlType();
		}

		@Override
		public void setSqlType(int type) {
			dbInfo.setSqlType(type);
		}

		@Override
		public Object getDefaultValue() {
			return dbInfo.getDefaultValue();
		}

		@Override
		public void setDefaultValue(Object value) {
			dbInfo.setDefaultValue(value);
		}

		@Override
		public Object getValue() {
			return dbInfo.getValue();
		}

		@Override
		public void setValue(Object value) {
			dbInfo.setValue(value);
		}

		@Override
		public Vector getSelectionChoices() {
			// Choices are available only when the wrapped parameter is also a common values
			// provider; otherwise the result is null.
			if (dbInfo instanceof sellerio.common.util.IQueryParamValuesProvider) {
				return ((sellerio.common.util.IQueryParamValuesProvider) dbInfo).getSelectionChoices();
			} else {
				return null;
			}
		}

	}

	/**
	 * Forwards calls the same way as CQueryInParam and adds the multi-value list.
	 */
	public static class CQueryMultiValueInParam implements sellerio.util.IQueryMultiValueInParam, IQueryParamValuesProvider {
		IQueryMultiValueInParam dbInfo;

		public CQueryMultiValueInParam(IQueryMultiValueInParam dbInfo) {
			this.dbInfo = dbInfo;
		}

		@Override
		public String getParamName() {
			return dbInfo.getParamName();
		}

		@Override
		public String getPromptName() {
			return dbInfo.getPromptName();
		}

		@Override
		public void setPromptName(String value) {
			dbInfo.setPromptName(value);
		}

		@Override
		public boolean isMapToColumn() {
			return dbInfo.isMapToColumn();
		}

		@Override
		public void setMapToColumn(boolean value) {
			dbInfo.setMapToColumn(value);
		}

		@Override
		public String getTableName() {
			return dbInfo.getTableName();
		}

		@Override
		public void setTableName(String value) {
			dbInfo.setTableName(value);
		}

		@Override
		public String getColumnName() {
			return dbInfo.getColumnName();
		}

		@Override
		public void setColumnName(String value) {
			dbInfo.setColumnName(value);
		}

		@Override
		public int getSqlType() {
			return dbInfo.getSqlType();
		}

		@Override
		public void setSqlType(int type) {
			dbInfo.setSqlType(type);
		}

		@Override
		public Object getDefaultValue() {
			return dbInfo.getDefaultValue();
		}

		@Override
		public void setDefaultValue(Object value) {
			dbInfo.setDefaultValue(value);
		}

		@Override
		public Object getValue() {
			return dbInfo.getValue();
		}

		@Override
		public void setValue(Object value) {
			dbInfo.setValue(value);
		}

		@Override
		public Vector getValues() {
			return dbInfo.getValues();
		}

		public void setValues(Vector value) {
			dbInfo.setValues(value);
		}

		@Override
		public Vector getSelectionChoices() {
			if (dbInfo instanceof sellerio.common.util.IQueryParamValuesProvider) {
				return ((sellerio.common.util.IQueryParamValuesProvider) dbInfo).getSelectionChoices();
			} else {
				return null;
			}
		}

	}

	/**
	 * Adds parameter conversion on top of CDatabaseInfo. Its own field holds the same object that
	 * was given to the superclass, typed for the file-info calls.
	 */
	public static class CQueryFileInfo extends CDatabaseInfo implements sellerio.util.IQueryFileInfo {
		IQueryFileInfo dbInfo;

		public CQueryFileInfo(IQueryFileInfo dbInfo) {
			super(dbInfo);
			this.dbInfo = dbInfo;
		}

		@Override
		public sellerio.util.IQueryInParam[] getInParam() {
			sellerio.common.util.IQueryInParam[] inParamCommon = null;
			// Sources that already return sellerio.util parameters are returned without
			// conversion. The two other known types return common parameters, which are adapted
			// one by one below.
			if (dbInfo instanceof sellerio.util.IQueryFileInfo) {
				return ((sellerio.util.IQueryFileInfo) dbInfo).getInParam();
			}else if (dbInfo instanceof sellerio.reportdesigner.util.IQueryFileInfo) {
				 inParamCommon = ((sellerio.reportdesigner.util.IQueryFileInfo) dbInfo)
						.getInParam();
			}else if (dbInfo instanceof QueryFileInfo) {
				 inParamCommon = ((QueryFileInfo) dbInfo).getInParam();
			}
			// Null when the source is none of the three types or returns no parameters.
			if (inParamCommon == null) {
				return null;
			}

			// Each element goes through cast, so multi-value parameters keep the multi-value
			// adapter.
			IQueryInParam[] result = new IQueryInParam[inParamCommon.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = cast(inParamCommon[i]);
			}
			return result;
		}

	}
	
	/**
	 * Deletes every backslash. The index advances only when nothing was deleted, so runs of
	 * backslashes are removed too: a\\\\b gives ab.
	 */
	public static String removeSkipChar(String str){
		StringBuffer sb=new StringBuffer(str);
		for (int i=0; i<sb.length();) {
			char charAt = sb.charAt(i);
			if(charAt=='\\'){
				sb.deleteCharAt(i);
			}else{
				i++;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces only the first occurrence: a-b-c with "-" and "+" gives a+b-c. An empty opStr
	 * matches at index 0, so newStr is inserted at the front.
	 */
	public static String replace(String str, String opStr, String newStr){
		StringBuffer sb=new StringBuffer(str);
		int index=str.indexOf(opStr);
		if(index>=0){
			sb.replace(index, index+opStr.length(), newStr);
		}
		return sb.toString();
	}
}
