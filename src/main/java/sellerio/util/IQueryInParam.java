/*
 * Describes one query input parameter: its name, the prompt shown to users, an optional mapping to
 * a table and column, an int SQL type, and a default and a current value. It narrows the common
 * IQueryInParam type and is the element type that IQueryFileInfo.getInParam returns and that
 * IParameterizedDataSource.getParameters and getResultSet use.
 */
package sellerio.util;

public interface IQueryInParam extends sellerio.common.util.IQueryInParam
{

    /**
     *
     * @return the name of the query in parameter
     */
    String getParamName(); 

    /**
     *
     * @return the prompt of the query-in parameter
     */
    String getPromptName(); 

    /**
     *
     * @param promptName the prompt of the query-in parameter
     */
    void setPromptName(String promptName); 

    /**
     *
     @return <code>true</code> if the parameter maps to a table column
     */

    boolean isMapToColumn(); 

    /**
     *
     @param mapToColumn   <code>true</code> if the parameter maps to a table column
     */
    void setMapToColumn(boolean mapToColumn); 

    /**
     * The name is used by the DSDesigner to lookup data and may be differ from the database table.
     *
     * @return the table name mapped to this parameter
     */
    String getTableName(); 

    /**
     * The name is used by the DSDesigner to lookup data and may be differ from the database table.
     *
     * @param tableName the table name mapped to this parameter
     */
    void setTableName(String tableName); 

    /**
     * The name is used by the DSDesigner to lookup data and may be differ from the database table.
     *
     * @return the column name mapped to this parameter
     */
    String getColumnName(); 

    /**
     * The name is used by the DSDesigner to lookup data and may be differ from the database table.
     *
     * @param columnName the column name mapped to this parameter
     */
    void setColumnName(String columnName); 

    /**
     * The SQL type is held as a plain int code; this interface defines no constants for it.
     */
    int getSqlType(); 

    void setSqlType(int sqlType); 

    /**
     * Both the default and the current value are typed as Object, so this interface does not tie
     * their Java class to getSqlType.
     */
    Object getDefaultValue(); 

    void setDefaultValue(Object value); 

    Object getValue(); 

    void setValue(Object value); 
}
