/*
 * Reads an XML data file, as written by ColData.print in XMLFORMAT, and exposes it as an
 * IResultSet that is also its own IRSMetaData. The root element holds one DataType element per
 * column (a type name DataType.findType knows, such as Varchar or Integer), one FieldName element
 * per column, then one Row element per record with one Data element per column. Column types are
 * java.sql.Types codes and column indexes start at 1. A Data text of "" or "\"\"" (the writer's
 * form of null) gives null. The file is parsed with DOM and external entities are never resolved.
 */
package sellerio.util;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.common.util.internal.DataType;

public class XMLResultSet implements IResultSet, IRSMetaData
{
    InputStream inStream;
    int dataType[];         // SQL types
    String fieldName[];
    Vector records = new Vector();
    int currentRow = -1;

    public XMLResultSet(File file) throws Exception
    {
        readDocument(createBuilder().parse(file));
    }

    public XMLResultSet(String url) throws Exception
    {
        readDocument(createBuilder().parse(url));
    }

    public XMLResultSet(InputStream is) throws Exception
    {
        inStream = is;
        readDocument(createBuilder().parse(is));
    }

    private static DocumentBuilder createBuilder() throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // external entities are never resolved from data files
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return factory.newDocumentBuilder();
    }

    // Collects the column types and names, then converts every row's values to those types
    void readDocument(Document doc) throws Exception
    {
        NodeList list = doc.getDocumentElement().getChildNodes();
        Vector types = new Vector();
        Vector names = new Vector();
        Vector rows = new Vector();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node node = list.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            String name = node.getNodeName();
            if (name.equalsIgnoreCase("DataType"))
                types.addElement(node.getTextContent().trim());
            else if (name.equalsIgnoreCase("FieldName"))
                names.addElement(node.getTextContent());
            else if (name.equalsIgnoreCase("Row"))
                rows.addElement(node);
        }

        int nCol = types.size();
        dataType = new int[nCol];
        fieldName = new String[nCol];
        for (int i = 0; i < nCol; i++)
        {
            dataType[i] = DataType.findType((String)types.elementAt(i));
            fieldName[i] = (String)names.elementAt(i);
        }

        for (int r = 0; r < rows.size(); r++)
        {
            NodeList cells = ((Node)rows.elementAt(r)).getChildNodes();
            Object row[] = new Object[nCol];
            int col = 0;
            for (int i = 0; i < cells.getLength() && col < nCol; i++)
            {
                Node cell = cells.item(i);
                if (cell.getNodeType() != Node.ELEMENT_NODE || !cell.getNodeName().equalsIgnoreCase("Data"))
                    continue;
                row[col] = createObject(cell.getTextContent(), dataType[col]);
                col++;
            }
            records.addElement(row);
        }
    }

    static Object createObject(String value, int sqlType)
    {
        if (value.equals("") || value.equals("\"\""))
            return null;
        return DataType.createObject(value, DataType.mapType(sqlType));
    }

    public boolean next()
    {
        if (currentRow < records.size())
            currentRow++;
        return currentRow < records.size();
    }

    public void close() throws Exception
    {
        currentRow = -1;
        if (inStream != null)
            inStream.close();
    }

    public IRSMetaData getMetaData()
    {
        return this;
    }

    public Object getObject(int columnIndex)
    {
        return ((Object[])records.elementAt(currentRow))[columnIndex - 1];
    }

    public int getColumnCount()
    {
        return dataType.length;
    }

    public String getColumnName(int columnIndex)
    {
        return fieldName[columnIndex - 1];
    }

    public String getTableName(int columnIndex)
    {
        return "";
    }

    public int getColumnType(int columnIndex)
    {
        return dataType[columnIndex - 1];
    }
}
