/*
 * Column variant whose complete name is a supplied display label instead of table.column; a null
 * label yields the text "null".
 */
package sellerio.common.paramquery;

public class DataViewAvailColumn extends AvailColumn{

	private String displayName =null;

	public DataViewAvailColumn(String tableName, String columnName, int sqlType,
			boolean defaultColumn,String displayName) {
		
		super(tableName, columnName, sqlType, defaultColumn);
		this.displayName =displayName;
		
	}
	public String getCompleteName() {
		
		return displayName + ""; //$NON-NLS-1$
	}
	
}
