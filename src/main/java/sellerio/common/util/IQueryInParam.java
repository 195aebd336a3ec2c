package sellerio.common.util;

/**
* Query In Parameter interface
*/
public interface IQueryInParam {
   
    /*
     * Get the name of the parameter.
     *
     * @return  String containing the name of the parameter.
     *
     */
    String getParamName();

    /** 
     * Get the name to be displayed to user as prompt name.
     *
     * @return  String containing the prompt name of the parameter
     *
     */
    String getPromptName();
    /** 
     * Set the name which to be displayed to user as prompt name.
     */
    void setPromptName(String str);

    /** 
     * Checks whether the parameter is mapped to a column directly.
     * @return boolean
     *
     */
    boolean isMapToColumn();
    /**
     * tells whether parameter is mapped to column.
     */

    void setMapToColumn(boolean b);

    /**
     * Get the name of the table to which parameter is mapped.
     * @return  String.
     *
     */
    String getTableName();
    /**
     * Set the name of the table to which parameter is mapped.
     */
    void setTableName(String str);

    /**
     * Get the name of the column to which parameter is mapped.
     * @return String.
     *
     */
    String getColumnName();

    /**
     * Set the name of the column to which parameter is mapped.
     */
    void setColumnName(String str);

    /**
     * Get the SQL type of parameter (taken from java.sql.Types)
     */
    int getSqlType();

    /**
     * Set the SQL type of parameter (taken from java.sql.Types)
     */
    void setSqlType(int type);

    /**
     * Get the default value of the parameter.
     * @return Object.
     *
     */
    Object getDefaultValue();

    /**
     * Set the default value of the parameter.
     *
     */
    void setDefaultValue(Object value);


    /** 
     * Get the value of the parameter.
     * 
     */   
    Object getValue();

    /**
     * Set the value of the parameter.
     * @param value Object which can be casted to appropriate type using
     *  getSqlType().
     *
     */   
    void setValue(Object value);
}
