/*
 * Holds a query input parameter with a list of values rather than one, extending QueryInParam. The
 * list sits in the values Vector: getValue and setValue act on its first element, and both the
 * binary write/readHelper pair and the XML writeXML/readXMLHelper pair append the list after the
 * base fields. Equality checks the base fields, then the lists element by element.
 */
package sellerio.common.paramquery;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLUtil;

public class QueryMultiValueInParam 
    extends QueryInParam
    implements IQueryMultiValueInParam{

    /**
     * Null means no list, which stays distinct from an empty list: write emits false for null but
     * true and a zero count for empty.
     */
    Vector values = null;

    protected QueryMultiValueInParam() {
        super();
    }

    public QueryMultiValueInParam( int[] ids,
                                   String name,
                                   String promptName,
                                   boolean mapToColumn,
                                   String tableName,
                                   String columnName,
                                   int sqlType,
                                   Object defaultValue,
                                   Object value,
                                   Vector values) {
        super(ids,name,promptName,mapToColumn,tableName,columnName,sqlType,defaultValue,value);
        // Keeps the caller's Vector reference, so changes made through either side are seen by
        // both.
        this.values = values;
    }

    public QueryMultiValueInParam( IQueryMultiValueInParam param,
                                   String defaultName) {
        super(param,defaultName);
        values = param.getValues();
    }

    /**
     * Lists are equal when both are null, or when they are the same size and each position holds
     * two nulls or two objects that equals agrees on; a null list never equals an empty one.
     */
    boolean equals(QueryInParam o) {

        if(o == null) return false;
        if(! (o instanceof QueryMultiValueInParam)) {
            return false;
        }
        if(! super.equals(o)) {
            return false;
        }
        if(values == null && ((QueryMultiValueInParam)o).getValues() == null) {
            return true;
        }
        if(values != null && ((QueryMultiValueInParam)o).getValues() != null) {
            Vector values2 = ((QueryMultiValueInParam)o).getValues();
            if(values.size() != values2.size()) {
                return false;
            }
            for(int i=0; i<values.size(); i++) {
                if(values.elementAt(i) == null || values2.elementAt(i) == null) {
                    if(values.elementAt(i) != null || values2.elementAt(i) != null) {
                        return false;
                    }
                } else {
                    if(!values.elementAt(i).equals(values2.elementAt(i))) {
                        return false;
                    }
                }
            }
            return true;

        }
        return false;

    }

    boolean exactEquals(QueryInParam o) {
        if(o == null) return false;
        if(! super.exactEquals(o)) {
            return false;
        }
        return equals(o);
    }


    public void write(DataOutput outStream) throws IOException {

        // Three fixed ints precede the base details; the list follows as a presence flag, a count,
        // and each element written by DataType in the parameter's SQL type.
        outStream.writeInt(-1);
        outStream.writeInt(21);
        outStream.writeInt(1);
        writeDetails(outStream);
        if(values != null) {
            outStream.writeBoolean(true);
            outStream.writeInt(values.size());
            for(int i=0; i<values.size(); i++) {
                try {
                    DataType.write(
                        outStream,
                        getSqlType(),
                        values.elementAt(i)
                        );
                } catch(Exception e) {
                    IOException exception = new
                        IOException("Value for parameter does not match the SQL type.\n"+e.toString());
                    throw exception;
                }
            }
        } else {
            outStream.writeBoolean(false);
        }

    }


    /**
     * Mirrors write after the base fields; a false flag leaves values as it was.
     */
    protected void readHelper(DataInput inStream, int version, int major) throws IOException {
        super.readHelper(inStream,version,major);

        // reading the values of vector
        if(inStream.readBoolean()) {
            values = new Vector();
            int items = inStream.readInt();
            for(int i=0; i<items; i++) {
                values.addElement(DataType.read(
                    inStream,
                    getSqlType(),
                    major,
                    true));
            }

        }


    }

    public void writeXML(DataOutput outStream) throws IOException {
        // The base writer is called with false and the closing PARAMETER tag is written here, so
        // the MULTIVALUE_LIST element lands inside the parameter element.
        super.writeXML(outStream,false);

        if(values != null) {
            outStream.writeBytes("<MULTIVALUE_LIST>");
            for(int i=0; i<values.size(); i++) {
                String v = DataType.write(values.elementAt(i));
                v = XMLUtil.encodeXML(v);
                outStream.writeBytes(
                    "<MULTIVALUE_VALUE>"+
                    v +
                    "</MULTIVALUE_VALUE>");
            }
            outStream.writeBytes("</MULTIVALUE_LIST>");
        }
        outStream.writeBytes("</PARAMETER>\n");

    }

    /**
     * Each MULTIVALUE_LIST child, matched ignoring case, replaces values with a new Vector of its
     * MULTIVALUE_VALUE texts parsed by DataType, so with two lists the last wins and with none
     * values is unchanged.
     */
    protected void readXMLHelper(Node obj, int major) throws Exception {
        super.readXMLHelper(obj,major);

        NodeList nl = obj.getChildNodes();
        for(int i=0; i<nl.getLength(); i++) {
            Node node = nl.item(i);
            String nodeName = node.getNodeName();

            if(nodeName.equalsIgnoreCase("MULTIVALUE_LIST")) {
                values = new Vector();
                NodeList nl2 = node.getChildNodes();
                for(int j=0; j<nl2.getLength(); j++) {
                    Node subNode = nl2.item(j);
                    String subNodeName = subNode.getNodeName();
                    if(subNodeName.equalsIgnoreCase("MULTIVALUE_VALUE")) {
                        String strValue = XMLUtil.readText(subNode);
                        values.addElement(DataType.read(strValue));
                    }
                }
            }
        }



    }

    /**
     * Returns the first element, or null for a null or empty list: [5, 7] gives 5.
     */
    public Object getValue(){
        if(values != null) {
            if(values.size() > 0) {
                return values.elementAt(0);
            } else {
                return null;
                }
        } else {
            return null;
        }
    }

    /**
     * Creates the list on demand and overwrites only position 0: setting 9 on [5, 7] gives [9, 7],
     * and on a null or empty list gives [9].
     */
    public void setValue(Object value)  {
        if(values == null ) {
            values = new Vector();
        }
        if(values.size() > 0) {
            values.setElementAt(value, 0);
        } else {
            values.addElement(value);
        }
    }

    public Vector getValues() {
        return values;
    }

    public void setValues(Vector values) {
        this.values = values;
    }

}
