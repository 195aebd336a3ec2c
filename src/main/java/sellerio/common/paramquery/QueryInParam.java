package sellerio.common.paramquery;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.common.util.IQueryInParam;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.IQueryParamValuesProvider;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.IOUtil;
import sellerio.common.util.internal.XMLUtil;

/** A class that closely resembles <code> IQueryInParam </code>
 * except that it can keep track of the multiple indices a parameter can
 * be mapped to.
 * <p>
 * This class is used internally by the API. A normal developer should not need to use this class.
 * Instead <code> IQueryInParam </code> should be used.
 **/
public class QueryInParam implements IQueryInParam, IQueryParamValuesProvider, Cloneable
{
    int[] paramIndexMap;
    String paramName;
    String promptName;
    String tableName;
    String columnName;
    Object defaultValue;
    Object value;
    int sqlType;
    boolean mapToColumn;

    private Vector selectionValues = null;

    public static final String XMLTAG = "PARAMETER";

    protected QueryInParam() {}

    /** Instantiates from all input parameters */
    public QueryInParam(int[] paramIndexMap_, String paramName_, String promptName_, boolean mapToColumn_,
		    String tableName_, String columnName_, int sqlType_, Object defaultValue_, Object value_)
    {
        paramIndexMap = paramIndexMap_;
        paramName = paramName_;
        promptName = promptName_;
        mapToColumn = mapToColumn_;
        tableName = tableName_;
        columnName = columnName_;
        sqlType = sqlType_;
        defaultValue = defaultValue_;
        value = value_;
    }

    /** Instantiates all parameters from a <code> IQueryInParam </code> and
     * query string where the param had been generated from.
     * <p>
     * In case the given IQueryInParam is a <code> QueryInParam </code>,
     * the given query string is ignored.
     *
     * @param   query	may be null if param is instanceof QueryInParam
     */
    public QueryInParam(IQueryInParam param, String query)
    {
        paramName = param.getParamName();
        promptName = param.getPromptName();
        mapToColumn = param.isMapToColumn();
        tableName = param.getTableName();
        columnName = param.getColumnName();
        sqlType = param.getSqlType();
        defaultValue = param.getDefaultValue();
        value = param.getValue();

        if (param instanceof QueryInParam){
            paramIndexMap = ((QueryInParam)param).getParamIndexMap();
        }else {

            String[] parameter;

            parameter = QueryParser.getAllParameters(query);

            paramIndexMap = null;
            if (parameter != null)
            {
                // find parameter
                for (int i = 0; i < parameter.length; i++)
                {
                    if (parameter[i].equals(paramName))
                        paramIndexMap = QueryInParamSet.makeParamMap(query)[i];
                }

            } else
                paramIndexMap = new int[0];
        }

        if (param instanceof IQueryParamValuesProvider)
            selectionValues = ((IQueryParamValuesProvider)param).getSelectionChoices();

    }

    public synchronized Object clone()
    {
        try
        {
            return (super.clone());
        }
        catch (Exception e)
        {
            System.out.println("QueryInParam: should not happen");
            return (null);
        }
    }

    /** Compares imporant parts of the param, does not compare the param index map */
    boolean equals(QueryInParam param)
    {
        if (mapToColumn != param.mapToColumn)
            return (false);

        if (mapToColumn)
        {
            if (!tableName.equals(param.tableName) || !columnName.equals(param.columnName))
                return (false);
        }

        if (value == null && param.value != null)
            return (false);

        if (value != null && !value.equals(param.value))
            return (false);


        /* Check param equality */
        return (paramName.equals(param.paramName) && (sqlType == param.sqlType));
    }

    /** Compares all details. */
    boolean exactEquals(QueryInParam param)
    {
        /* Basic equality */
        if (!equals(param))
            return (false);

        /* Check prompt name */
        if (!promptName.equals(param.promptName))
            return (false);

        /* Check default value */
        if (defaultValue == null && param.defaultValue != null)
            return (false);

        if (defaultValue != null)
            return (defaultValue.equals(param.defaultValue));

        return (true);
    }

    /** Writes a signature header followed by the parameter details.
     *
     *  Definition:
     *    int    signature, to be set to -1
     *    int    version
     *    int    flag, determines if this is a multi-valued param
     *    ...    parameter details
     */
    public void write(DataOutput output) throws IOException
    {
        output.writeInt(-1);
        output.writeInt(21);
        output.writeInt(0);

        writeDetails(output);
    }

    protected void writeDetails(DataOutput output) throws IOException
    {
        int len;

        // map array
        len = paramIndexMap.length;
        output.writeInt(len);
        for (int i=0; i<len; i++)
            output.writeInt(paramIndexMap[i]);

        // names
        IOUtil.writeString(output, paramName);
        IOUtil.writeString(output, promptName);

        // flag
        output.writeBoolean(mapToColumn);
        IOUtil.writeString(output, tableName);
        IOUtil.writeString(output, columnName);

        // type
        output.writeInt(sqlType);

        // values
        DataType.write(output, sqlType, defaultValue);
        DataType.write(output, sqlType, value);

        // generated List of selection values
        if (selectionValues != null)
        {
            output.writeBoolean(true);
            output.writeInt(selectionValues.size());
            for (int i=0; i<selectionValues.size(); i++)
               DataType.write(output, sqlType, selectionValues.elementAt(i));
        }
        else
            output.writeBoolean(false);
    }

    public static QueryInParam read(DataInput input, int version) throws IOException
    {
        int flag, signature;

        // need to read the first value
        signature = input.readInt();

        if (signature < 0)
        {
            // new format
            version = input.readInt();

            flag = input.readInt();

            // length of the index map
            signature = input.readInt();

            if (flag == 1)
            {
                // multi-valued type
                QueryMultiValueInParam param = new QueryMultiValueInParam();
                param.readHelper(input, signature, version);
                return (param);
            }
        }
        else
        {
            // assign version
            version = -1;
        }

        QueryInParam param = new QueryInParam();
        param.readHelper(input, signature, version);
        return (param);
    }

    protected void readHelper(DataInput input, int signature, int version) throws IOException
    {
        // map array
        paramIndexMap = new int[signature];

        for (int i = 0; i < paramIndexMap.length; i++)
            paramIndexMap[i] = input.readInt();

        // names
        paramName = IOUtil.readString(input, true);
        promptName = IOUtil.readString(input, true);

        mapToColumn = input.readBoolean();
        tableName = IOUtil.readString(input, true);
        columnName = IOUtil.readString(input, true);

        // type
        sqlType = input.readInt();

        // default values
        defaultValue = DataType.read(input, sqlType, version, true);
        value = DataType.read(input, sqlType, version, true);

        // version check : new format
        if (version >= 1 && input.readBoolean() == true)
        {
            selectionValues = new Vector();

            // reading List of selection values
            int size = input.readInt();
            for (int i=0; i<size; i++)
                selectionValues.addElement(DataType.read(input, sqlType, version, true));
        }
    }

    /** Convenience method, writes the outer tag infor */
    public void writeXML(DataOutput output) throws IOException
    {
        writeXML(output, true);
    }

    protected void writeXML(DataOutput output, boolean outer) throws IOException
    {
        output.writeBytes("<" + XMLTAG + " Name=\"" + XMLUtil.encodeXML(paramName) + "\"" +
                          " Prompt=\"" + XMLUtil.encodeXML(promptName) + "\"" +
                          " MapToColumn=\"" + mapToColumn + "\"" +
                          " Table=\"" + XMLUtil.encodeXML(tableName) + "\"" +
                          " Column=\"" + XMLUtil.encodeXML(columnName) + "\"" +
                          " SQLType=\"" + DataType.getTypeName(sqlType) + "\"" +
                          " MultiValue=\"" + !outer + "\"" +
                          " CommonVersion=\"" + 21 + "\">\n");

        for (int i=0; i<paramIndexMap.length; i++)
            output.writeBytes("<INDEXMAP>" + paramIndexMap[i]+ "</INDEXMAP>\n");

        output.writeBytes("<DEFAULT_VALUE>" + XMLUtil.encodeXML(DataType.write(defaultValue)) + "</DEFAULT_VALUE>\n");
        output.writeBytes("<ACTUAL_VALUE>" + XMLUtil.encodeXML(DataType.write(value)) + "</ACTUAL_VALUE>\n");

        // selection values
        if (selectionValues != null)
        {
            output.writeBytes("<SELECTION_LIST>\n");
            for (int i=0; i<selectionValues.size(); i++)
               output.writeBytes("<SELECTION_VALUE>" + XMLUtil.encodeXML(DataType.write(selectionValues.elementAt(i))) + "</SELECTION_VALUE>\n");
            output.writeBytes("</SELECTION_LIST>\n");
        }

        // end outer tag
        if (outer)
            output.writeBytes("</" + XMLTAG + ">\n");
    }

    public static QueryInParam readXML(Node node, int version) throws Exception
    {
        // check if correct tag
        if (!node.getNodeName().equalsIgnoreCase(XMLTAG))
            return (null);

        // find attribute with common version
        NamedNodeMap attrs = node.getAttributes();

        Node cNode;

        cNode = attrs.getNamedItem("CommonVersion");
        if (cNode != null)
            version = Integer.parseInt(cNode.getNodeValue());

        // check if it is a multivaluetype
        cNode = attrs.getNamedItem("MultiValue");
        if (cNode != null)
        {
            boolean mType = false;

            try
            {
                mType = (new Boolean(cNode.getNodeValue())).booleanValue();
            }
            catch (Exception e) {}

            if (mType)
            {
                // multivaluetype
				QueryMultiValueInParam param  = new QueryMultiValueInParam();
                param.readXMLHelper(node, version);
                return (param);
            }
        }

        // no multivaluetype
        QueryInParam param = new QueryInParam();
        param.readXMLHelper(node, version);
        return (param);
    }

    protected void readXMLHelper(Node node, int version) throws Exception
    {
        // check if correct tag
        if (!node.getNodeName().equalsIgnoreCase(XMLTAG))
            return;

        String      cs;
        Node        cNode;
        Vector      indexList;
        NodeList    children;
        NamedNodeMap attrs;

        // read all sub elements

        indexList = new Vector();

        // loop through all child nodes and assign
        children = node.getChildNodes();
        for (int i=0; i<children.getLength(); i++)
        {
            cNode = children.item(i);

            if      (cNode.getNodeName().equalsIgnoreCase("INDEXMAP"))
                indexList.addElement(XMLUtil.readText(cNode));

            else if (cNode.getNodeName().equalsIgnoreCase("DEFAULT_VALUE"))
            {
                cs = XMLUtil.readCDATA(cNode);
                if (cs.equals(""))
                    cs = XMLUtil.readText(cNode);
                defaultValue = DataType.read(cs);
            }
            else if (cNode.getNodeName().equalsIgnoreCase("ACTUAL_VALUE"))
            {
                cs = XMLUtil.readCDATA(cNode);
                if (cs.equals(""))
                    cs = XMLUtil.readText(cNode);
                value = DataType.read(cs);
            }
            else if (cNode.getNodeName().equalsIgnoreCase("SELECTION_LIST"))
            {
                selectionValues = new Vector();

                // loop through all selection values
                NodeList cList = cNode.getChildNodes();

                for (int j=0; j<cList.getLength(); j++)
                {
                    Node sNode = cList.item(j);

                    if (sNode.getNodeName().equalsIgnoreCase("SELECTION_VALUE"))
                        selectionValues.addElement(DataType.read(XMLUtil.readText(sNode)));
                }
            }
        }

        // check
        if (indexList.size() > 0)
        {
            paramIndexMap = new int[indexList.size()];
            for (int i = 0; i < paramIndexMap.length; i++)
                paramIndexMap[i] = Integer.parseInt((String)indexList.elementAt(i));
        }
        else
            throw (new Exception("Missing 'INDEXMAP' element."));

        // read attributes
        attrs = node.getAttributes();
        for (int i=0; i<attrs.getLength(); i++)
        {
            cNode = attrs.item(i);

            if      (cNode.getNodeName().equalsIgnoreCase("Name"))
                paramName = cNode.getNodeValue();

            else if (cNode.getNodeName().equalsIgnoreCase("Prompt"))
                promptName = cNode.getNodeValue();

            else if (cNode.getNodeName().equalsIgnoreCase("MapToColumn"))
                mapToColumn = Boolean.valueOf(cNode.getNodeValue()).booleanValue();

            else if (cNode.getNodeName().equalsIgnoreCase("Table"))
                tableName = cNode.getNodeValue();

            else if (cNode.getNodeName().equalsIgnoreCase("Column"))
                columnName = cNode.getNodeValue();

            else if (cNode.getNodeName().equalsIgnoreCase("SQLType"))
                sqlType = DataType.findType(cNode.getNodeValue());
        }
    }

    /** Returns the parameter's index mapping
     * @return int[]
     */
    public int[] getParamIndexMap()
    {
        return (paramIndexMap);
    }

    public void setParamIndexMap(int[] paramIndexMap)
    {
        this.paramIndexMap = paramIndexMap;
    }

    /** Returns the identifying parameter name.
     *  @return java.lang.String
     */
    public java.lang.String getParamName() {
        return paramName;
    }
    /** Gets the prompt name that should be displayed instead of a column name.
     *  @return java.lang.String
     */
    public java.lang.String getPromptName() {
        return promptName;
    }
    /** Set the prompt name that should be displayed instead of a column name.
     */
    public void setPromptName(java.lang.String promptName) {
        this.promptName = promptName;
    }
    /** Is this parameter a mapped against column of a table ?.
     * @return boolean
     */
    public boolean isMapToColumn() {
        return mapToColumn;
    }

    public void setMapToColumn(boolean mapToColumn) {
        this.mapToColumn = mapToColumn;
    }

    /** Return the complete column name when mapped against a table.<br>
     *  This is only present if the parameter is mapped against a column of a table.
     * 
     * @return java.lang.String
     */
    public java.lang.String getCompleteName() {
        return tableName + "." + columnName;
    }
    /** Return the mapped table name part when mapped against a table.<br>
     *  This is only present if the parameter is mapped against a column of a table.
     * 
     * @return java.lang.String
     */
    public java.lang.String getTableName() {
        return tableName;
    }
    /** Set the table name part.
     * 
     */
    public void setTableName(java.lang.String tableName) {
        this.tableName = tableName;
    }
    /** Return the mapped column name part when mapped against a table.<br>
     *  This is only present if the parameter is mapped against a column of a table.
     * 
     * @return java.lang.String
     */
    public java.lang.String getColumnName() {
        return columnName;
    }
    /** Set the column name part.
     * 
     */
    public void setColumnName(java.lang.String columnName) {
        this.columnName = columnName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
    /** Sets the default value for this parameter
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<< QueryInParam >>\n");

        sb.append("paramIndexMap[] = ");
        for (int i=0; i<paramIndexMap.length; i++)
            sb.append(paramIndexMap[i] + " ");
        sb.append("\n");

        sb.append("paramName\t = " + paramName + "\n");
        sb.append("promptName\t = " + promptName + "\n");
        sb.append("mapToColumn\t = " + mapToColumn + "\n");
        sb.append("tableName\t = " + tableName + "\n");
        sb.append("columnName\t = " + columnName + "\n");
        sb.append("sqlType\t = " + sqlType + "\n");
        sb.append("defaultValue\t = " + defaultValue + "\n");
        sb.append("value\t = " + value + "\n");

        return (sb.toString());
    }


    public Vector getSelectionChoices()
    {
        return (selectionValues);
    }

    public void setSelectionChoices(Vector values)
    {
        selectionValues = values;
    }

    /** Returns a new <code> QueryInParam </code> instance built from the given <code> IQueryInParam </code>
     *  object; multi-value parameters give a <code> QueryMultiValueInParam </code>.
     *  If <code> null </code> is given null is returned.
     */
    public static QueryInParam create(IQueryInParam param)
    {
        if (param == null)
            return (null);

        if (param instanceof IQueryMultiValueInParam)
            return (new QueryMultiValueInParam((IQueryMultiValueInParam)param, null));
        else
            return (new QueryInParam(param, null));
    }

    /** Copies the value from src to target param. All values are copied only if both are multi-value parameters.
     */
    static public void copyValue(IQueryInParam target, IQueryInParam src)
    {
        if (target instanceof IQueryMultiValueInParam &&
            src instanceof IQueryMultiValueInParam)
        {
            ((IQueryMultiValueInParam)target).setValues(((IQueryMultiValueInParam)src).getValues());
        }
        else
            target.setValue(src.getValue());
    }


}
