/*
 * Describes one input parameter of a query. It has a fixed name, plus a prompt, an optional
 * mapping to a table column, an int SQL type, a default value and a current value, all of which
 * can be changed.
 */
package sellerio.reportdesigner.util;

public interface IQueryInParam extends sellerio.common.util.IQueryInParam {
		
	public	String		getParamName();
	public	String		getPromptName();
	public	void		setPromptName(String promptName);
	public	boolean		isMapToColumn();
	public	void		setMapToColumn(boolean b);
	public	String		getTableName();
	public	void		setTableName(String tbl);
	public	String		getColumnName();
	public	void		setColumnName(String col);
	public	int			getSqlType();
	public	void		setSqlType(int t);
	public	Object		getDefaultValue();
	public	void		setDefaultValue(Object o);
	public	Object		getValue();
	public	void		setValue(Object v);

}
