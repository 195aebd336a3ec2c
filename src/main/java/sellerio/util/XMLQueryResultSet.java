/*
 * Turns an XML document into a flat table with one column per requested field path, then serves it
 * as a forward-only result set filtered by an optional condition. Each constructor parses the
 * condition text into a tree of operator and condition nodes, parses the XML, and calls
 * getContent, which finds the element named by the first step of the first field path and hands it
 * to createTable. createTable appends the fields the condition refers to as extra columns,
 * resolves column types, and walks the element tree recursively. Each subtree yields a partial
 * TableSet, and sibling tables are combined by stacking, merging or cross product. next() skips
 * rows the condition tree rejects, and getObject reads from the row it stopped on.
 */
package sellerio.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.Types;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLConditionNode;
import sellerio.common.util.internal.XMLDataTypeUtil;
import sellerio.common.util.internal.XMLDefaultTreeNode;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.common.util.internal.XMLOperatorNode;
import sellerio.common.util.xmlcondition.ConditionParser;

public class XMLQueryResultSet implements IResultSet {
    
    final int ELEMENT_TYPE  = 1;    // Element Node
    final int ATTR_TYPE     = 2;    // Attr Node
    final int TEXT_TYPE     = 3;    // Text Node
    final int CDATA_TYPE    = 4;    // CDATASection Node
    final int ENTITYREF_TYPE = 5;   // EntityReference Node
    final int ENTITY_TYPE   = 6;    // Entity Node
    final int PROCINSTR_TYPE = 7;   // ProcessingInstruction Node
    final int COMMENT_TYPE  = 8;    // Comment Node
    final int DOCUMENT_TYPE = 9;    // Document Node
    final int DOCTYPE_TYPE  = 10;   // DocumentType Node
    final int DOCFRAG_TYPE  = 11;   // DocumentFragment Node
    final int NOTATION_TYPE = 12;   // Notation Node
    
    /**
     * Requested fields, each with a path of element names from the table root down. After
     * createTable it also holds the condition fields, so its length can exceed the visible column
     * count.
     */
    XMLFieldInfo leafNode[];
    /**
     * Null when no condition was given; otherwise operator nodes are inner nodes and condition
     * nodes are the leaves.
     */
    XMLDefaultTreeNode conditionRoot;
    
    /**
     * Rows as Object[] of leafNode.length, indexed by leafNode position, filled once by
     * createTable.
     */
    Vector records;
    int dataType[];                     //  SQL Type
    String fieldName[];                 //  Alias
    /**
     * Row count of records, including rows the condition will reject.
     */
    int nRow;
    /**
     * Count of requested fields only, set before condition fields are appended; MetaData reports
     * this value.
     */
    int nCol;
    /**
     * -1 means before the first row, so the first next() moves to row 0.
     */
    int currentRow = -1;
    MetaData metaData;

    /**
     * Forwards every part of the query description to the file-name constructor.
     */
    public XMLQueryResultSet(XMLFileQueryInfo xmlFileInfo) throws Exception {
        this(xmlFileInfo.getFileName(),
            xmlFileInfo.getFieldInfo(),
            xmlFileInfo.getCondition(), 
            xmlFileInfo.getConditionInfo(),
            xmlFileInfo.getDTDName(),
            xmlFileInfo.isVerify());
    }
    
    public XMLQueryResultSet(String fileName, XMLFieldInfo leafNode[], 
                            String condition, XMLFieldInfo conditionNode[],
                            String dtdName, boolean isVerify
                            ) throws Exception {
        
        // Backslashes become forward slashes so Windows-style paths still open as File and the
        // prefix check below sees a uniform string.
        fileName = fileName.replace('\\', '/');
        
        this.leafNode = leafNode;
        // A null, empty or whitespace-only condition leaves conditionRoot null, and isRowAccepted
        // then accepts every row.
        if (condition != null && !condition.trim().equals("")) {
            // The condition text is turned into bytes with the platform default charset for the
            // parser stream.
            InputStream stream = new ByteArrayInputStream(condition.getBytes());
            
            // Create condition tree 
            conditionRoot = (new ConditionParser(stream)).parse(conditionNode);
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External general and parameter entities are switched off, so entity references to
        // outside resources are not loaded while parsing.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
            
        Document doc = null;
        if (fileName.startsWith("http://")) {
            URL xmlURL = new URL(fileName);
            InputStream is = xmlURL.openStream();

            // Wrapping the stream in a Reader decodes bytes with the platform default charset, so
            // the parser works on characters rather than on the encoding the XML declares.
            Reader reader = new InputStreamReader(is);
            InputSource is1 = new InputSource(reader);
            doc = db.parse(is1); 
        }
        else { 
            File xmlfile = new File(fileName);
            doc = db.parse(xmlfile); 
        }

        // The search for the table root starts at the Document node itself.
        getContent(doc);
    }

    /**
     * Same steps as the file-name constructor, but parses the given File directly.
     */
    public XMLQueryResultSet(File xmlfile, XMLFieldInfo leafNode[], 
                            String condition, XMLFieldInfo conditionNode[],
                            String dtdName, boolean isVerify
                            ) throws Exception {
        
        this.leafNode = leafNode;
        if (condition != null && !condition.trim().equals("")) {
            InputStream stream = new ByteArrayInputStream(condition.getBytes());
            
            // Create condition tree 
            conditionRoot = (new ConditionParser(stream)).parse(conditionNode);
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(xmlfile); 

        getContent(doc);
    }
    
    /**
     * Same steps as the file-name constructor, but parses the given stream directly.
     */
    public XMLQueryResultSet(InputStream xmlfile, XMLFieldInfo leafNode[], 
                            String condition, XMLFieldInfo conditionNode[],
                            String dtdName, boolean isVerify
                            ) throws Exception {
        
        this.leafNode = leafNode;
        if (condition != null && !condition.trim().equals("")) {
            InputStream stream = new ByteArrayInputStream(condition.getBytes());
            
            // Create condition tree 
            conditionRoot = (new ConditionParser(stream)).parse(conditionNode);
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(xmlfile); 

        getContent(doc);
    }
    
    /**
     * Must run after organizeXMLFieldInfo so the type and alias arrays also cover the appended
     * condition columns.
     */
    private void setDataType() {
        dataType = new int[leafNode.length];
        fieldName = new String[leafNode.length];
        
        for (int i = 0; i < leafNode.length; i++) {
            dataType[i] = getDataType(leafNode[i]);
            fieldName[i] = leafNode[i].getAlias();
        }
    }
    
    /**
     * XML type 1 reads the element data type and 2 the attribute data type; any other type yields
     * -1.
     */
    int getDataType(XMLFieldInfo fieldInfo) {

        if (fieldInfo.getXMLType() == 1) {
            return DataType.findType(fieldInfo.getElementDataType());
        }
        else if (fieldInfo.getXMLType() == 2) {
            return DataType.findType(fieldInfo.getAttributeDataType());
        }
        return -1;
    }

    /**
     * Depth-first search for an element whose name matches, case-insensitively, the first path
     * step of the first field. The return ends only this level's loop, so callers go on with their
     * remaining children. An empty leafNode array fails on the first line.
     */
    void getContent(Node node) throws Exception {
        String name = leafNode[0].getPath()[0];

        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {

            Node node1 = nl.item(i);
            if (node1.getNodeType() == Node.ELEMENT_NODE && 
                node1.getNodeName().equalsIgnoreCase(name)) {

                createTable(node1);
                return;
            }
            getContent(node1);
        }
    }

    /**
     * nCol is recorded before condition fields are merged in, which keeps the reported column
     * count at the requested fields.
     */
    XMLFieldInfo[] organizeXMLFieldInfo(XMLFieldInfo fieldInfo[], XMLDefaultTreeNode rootNode)
            throws Exception {
        nCol = fieldInfo.length;
                
        Vector conditionNodes = getConditionNodes();
        return mergeXMLFieldInfo(fieldInfo, conditionNodes);
    }

    /**
     * Returns an empty Vector when there is no condition, so no columns are added.
     */
    Vector getConditionNodes() throws Exception {
        Vector conditionNode = new Vector();

        if (conditionRoot == null) {
            return conditionNode;
        }
        else return getConditionNodes(conditionRoot, conditionNode);
    }
    
    /**
     * Leaves are cast to XMLConditionNode and their field infos collected left to right; inner
     * nodes only recurse.
     */
    Vector getConditionNodes(XMLDefaultTreeNode node, Vector conditionNode) throws Exception {
        int nChild = node.getChildCount();
        if (nChild == 0) {

            XMLConditionNode conditionNode1 = (XMLConditionNode)node;
            conditionNode.addElement(conditionNode1.getXMLFieldInfo());

            return conditionNode;
        }
        else  {
            for (int i = 0; i < nChild; i++) {
                getConditionNodes(node.getChildAt(i), conditionNode);
            }
            return conditionNode;
        } 
    }

    /**
     * Folds each condition field in turn. Example: fields [a/b, a/c] with a condition on a/c and
     * a/d gives [a/b, a/c, a/d].
     */
    XMLFieldInfo[] mergeXMLFieldInfo(XMLFieldInfo fieldInfo[], Vector conditionNode) {
        XMLFieldInfo tempXMLFieldInfo[] = fieldInfo;
        
        int nSize = conditionNode.size();
        for (int i = 0; i < nSize; i++) {
            tempXMLFieldInfo = addXMLFieldInfo(tempXMLFieldInfo, (XMLFieldInfo) conditionNode.elementAt(i));
        }
        return tempXMLFieldInfo;
    }

    /**
     * A field whose path already exists is not added again. Otherwise it is appended to a copy one
     * slot longer, and the input array is left as it was.
     */
    XMLFieldInfo[] addXMLFieldInfo(XMLFieldInfo fieldInfo[], XMLFieldInfo newFieldInfo) {
        for (int i = 0; i < fieldInfo.length; i++) {
            if (fieldInfo[i].equalsPath(newFieldInfo)) {
                return fieldInfo;
            }
        }
        
        XMLFieldInfo tempXMLFieldInfo[] = new XMLFieldInfo[fieldInfo.length + 1];
        for (int i = 0; i < fieldInfo.length; i++) {
            tempXMLFieldInfo[i] = fieldInfo[i];
        }
        tempXMLFieldInfo[fieldInfo.length] = newFieldInfo;
        return tempXMLFieldInfo;
    }                                                             

    /**
     * Loads the row's values into every leaf of the tree and then evaluates the root. A root that
     * is neither an operator nor a condition node rejects the row.
     */
    boolean isRowAccepted(Object obj[]) {
        if (conditionRoot == null) {
            return true;
        }
        setConditionNode(obj, conditionRoot);
        if (conditionRoot instanceof XMLOperatorNode) {
            XMLOperatorNode operatorNode = (XMLOperatorNode)conditionRoot;
            return operatorNode.execute();
        }
        else if (conditionRoot instanceof XMLConditionNode) {
            XMLConditionNode conditionNode = (XMLConditionNode) conditionRoot;
            return conditionNode.execute();
        }
        else 
            return false;
    }

    /**
     * Each leaf gets a one-element Vector holding the row value in the column whose path matches
     * its field. If no column matches, the index is -1 and the array access throws.
     */
    void setConditionNode(Object obj[], XMLDefaultTreeNode node) {
        int nChild = node.getChildCount();
        if (nChild == 0) {
            XMLConditionNode conditionNode = (XMLConditionNode)node;
            Vector inputData = new Vector();
            inputData.addElement(obj[getXMLFieldInfoIndex(conditionNode.getXMLFieldInfo())]);
            conditionNode.setInputData(inputData);
        }
        else {
            for (int i = 0; i < nChild; i++) {
                setConditionNode(obj, node.getChildAt(i));
            }
        }
    }

    /**
     * Linear search by path, returning the first matching column.
     */
    int getXMLFieldInfoIndex(XMLFieldInfo xmlFI) {
        for (int i = 0; i < this.leafNode.length; i++) {
            if (leafNode[i].equalsPath(xmlFI))
                return i;
        }
        System.out.println("XMLQueryResultSet:  Should Not happen 2!");
        return -1;
    }

    /**
     * The order matters: columns are merged first, then types are resolved over the merged
     * columns, then the subtree table is built, and the root's own values are folded in last.
     * Exceptions are printed and rethrown.
     */
    void createTable(Node node) throws Exception {
        try {
            leafNode = organizeXMLFieldInfo(leafNode, conditionRoot);
            setDataType();

            TableSet dataList = createTable(node, 1);
            
            dataList = getRootAttributes(node, dataList);

            records = dataList.getTable();
            nRow = records.size();

            metaData = new MetaData(dataType, fieldName);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Handles the table root at level 0 the same way createTable handles children. Only fields
     * with a one-step path match here, meaning text or attributes of the root element itself, and
     * their values are written into the rows built from its subtree.
     */
    TableSet getRootAttributes(Node node, TableSet dataList) throws Exception {

        Vector dataVector = new Vector();
       
        // True when two or more fields end at this node. Each of them then gets its own TableSet
        // with a copied row Vector and map, while the row arrays themselves stay shared.
        boolean isClone = cloneTable(node, 0);

        boolean leaf = true;
        // Index of the previous field that matched this node. A later match records it as its
        // related field so that processEltAndAttrNode can fold it into that field's set.
        int duplicate = -1;
        boolean duplicated = false;
        
        for (int i = 0; i < leafNode.length; i++) {
            if (this.equals(node, leafNode[i], 0)) {

                leaf = false;
                if (duplicate != -1) duplicated = true;
                
                dataVector = setData(dataVector, node, isClone ? dataList.cloneTable() : dataList, i, duplicate);
                duplicate = i;
            }
        }

        // No field ends at this node but its subtree produced rows, so they pass upward in a set
        // with index -1.
        if (leaf && dataList.getSize() > 0) {
            dataVector = addNewData(dataVector, dataList);
        }

        if (duplicated) {
            dataVector = processEltAndAttrNode(dataVector);
        }
        
        return processData(dataVector);
    }

    /**
     * The level is the index into each field path for the children of node; the root's children
     * are level 1. Example: for the path {orders, order, id}, an order child at level 1 is only on
     * the way down, while its id child at level 2 ends the path and fills the id column. Only
     * element children that lie on some field path are visited.
     */
    TableSet createTable(Node node, int level) throws Exception {

        TableSet dataList = new TableSet(leafNode.length);
 
        NodeList nl = node.getChildNodes();

        Vector dataVector = new Vector();
        boolean duplicated = false;
        for (int i = 0; i < nl.getLength(); i++) {
            Node node1 = nl.item(i);

            if (node1.getNodeType() == Node.ELEMENT_NODE && onTheWay(node1, level)) {

                // The child's own subtree table is built first, so values found at this child are
                // written into rows coming from below.
                TableSet tempDataList = createTable(node1, level + 1);
                boolean leaf = true;
                int duplicate = -1;
                boolean isClone = cloneTable(node1, level);

                for (int j = 0; j < leafNode.length; j++) {
                    if (this.equals(node1, leafNode[j], level)) {

                        leaf = false;
                        if (duplicate != -1) duplicated = true;
                        
                        dataVector = setData(dataVector, node1, isClone ? tempDataList.cloneTable() : tempDataList, j, duplicate);
                        duplicate = j;
                    }
                }
    
                if (leaf && tempDataList.getSize() > 0) {
                    dataVector = addNewData(dataVector, tempDataList);
                }
            }
        }

        // Only sets related to another field need folding; otherwise the sets go straight to
        // combination.
        if (duplicated) {
        
            dataVector = processEltAndAttrNode(dataVector);
        }

        dataList = processData(dataVector);
        
        return dataList;
    }

    /**
     * No sets gives an empty table, and one set gives its own table. Otherwise the sets are
     * grouped by appendTable and the groups are combined left to right. Example: a group of 3 rows
     * holding id with a 1-row group holding name copies name into all 3 rows; with a 2-row name
     * group the cross product gives 6 rows.
     */
    TableSet processData(Vector dataVector) throws Exception {
        int nSize = dataVector.size();
        if (nSize == 0) {
            return new TableSet(this.leafNode.length);
            
        }
        else if (nSize == 1) {
            return ((DataSet) dataVector.elementAt(0)).getTableSet();
        }

        // Empty tables are dropped here, so the group count can fall to zero.
        dataVector = appendTable(dataVector);

        nSize = dataVector.size();
        if (nSize == 0) 
            return new TableSet(this.leafNode.length);
        
        TableSet dataList = (TableSet) dataVector.elementAt(0);
        for (int i = 1; i < nSize; i++) {
            dataList = processData(dataList, (TableSet) dataVector.elementAt(i));
        }

        return dataList;
    }
    
    // Folds each data set into the set of the column it is related to
    Vector processEltAndAttrNode(Vector dataVector) throws Exception {
    
        Vector temp = new Vector();
        while (dataVector.size() > 0) {
            // Popping from the end lets a later related set be folded into its earlier target
            // before that target is itself taken out.
            DataSet dataSet1 = (DataSet) dataVector.elementAt(dataVector.size() - 1);
            dataVector.removeElementAt(dataVector.size() - 1);

            
            int relatedFieldInfo = dataSet1.getRelatedFieldInfo();
            if (relatedFieldInfo == -1) {
                temp.insertElementAt(dataSet1, 0); // must be at the beginning.
                continue;
            }
            
            int nSize = dataVector.size();
            boolean found = false;
            for (int j = 0; j < nSize; j++) {
                DataSet dataSet2 = (DataSet) dataVector.elementAt(j);
                if (dataSet2.getFieldInfoIndex() == relatedFieldInfo) {

                    // listData lines up the two tables row by row, so text and attribute values of
                    // the same element end up in the same rows.
                    dataSet2.listData(dataSet1);
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                System.out.println("XMLQueryResultSet:  SHOULD NOT HAPPEN!!!");
                temp.insertElementAt(dataSet1, 0);
                
            }
        }
        return temp;
    }
    
    /**
     * Sets that share any mapped column are stacked as extra rows of the first such group, and
     * every other set starts a new group. Each group is the DataSet's own TableSet object, so
     * stacking changes it in place. The input Vector is emptied.
     */
    Vector appendTable(Vector dataVector) throws Exception {
    
        Vector dataVector1 = new Vector();
        
        while (dataVector.size() > 0) {
        
            TableSet dataList1 = ((DataSet) dataVector.elementAt(0)).getTableSet();
            
            if (dataList1.getSize() == 0) {

                dataVector.removeElementAt(0);
                continue;
            }
            
            int nSize1 = dataVector1.size();
            boolean newTable = true;
            int j = 0;
            for (j = 0; j < nSize1; j++) {
                TableSet dataList2 = (TableSet) dataVector1.elementAt(j);
                
                if (appendTable(dataList2, dataList1)) {
                    dataList2.addTable(dataList1);
                    newTable = false;
                    break;
                }
            }
            
            if (newTable) {
                dataVector1.addElement(dataList1);
            }
            dataVector.removeElementAt(0);
        }
        return dataVector1;
    }
    
    /**
     * When either side has exactly one row, that row's mapped columns are copied into every row of
     * the other; otherwise the two are cross-multiplied.
     */
    TableSet processData(TableSet dataList1, TableSet dataList2) {
        if (dataList1.getSize() == 1) {
            return mergeData(dataList2, dataList1);
        }
        else if (dataList2.getSize() == 1) {
            return mergeData(dataList1, dataList2);
        }
        else return permutation(dataList1, dataList2);
    }

    /**
     * Copies each column mapped in dataList2, taken from its row 0, into every row of dataList1,
     * and returns dataList1 changed in place.
     */
    TableSet mergeData(TableSet dataList1, TableSet dataList2) {

        for (int i = 0; i < this.leafNode.length; i++) {
            if (dataList2.isMapped(i)) {
                dataList1.setObject(dataList2.getObject(0, i), i);
            }
        }
        return dataList1;
    }    
    
    /**
     * Each result row is a fresh copy of a dataList1 row overlaid with the mapped columns of a
     * dataList2 row. Example: 2 rows by 3 rows gives 6, ordered by dataList1 row first. The result
     * map is the union of both maps.
     */
    TableSet permutation(TableSet dataList1, TableSet dataList2) {
        boolean map[] = dataList1.combineMap(dataList2);
        Vector vector = new Vector();
        int nSize1 = dataList1.getSize();
        int nSize2 = dataList2.getSize();

        for (int i = 0; i < nSize1; i++) {
            for (int j = 0; j < nSize2; j++) {
                Object row1[] = this.clone(dataList1.getRow(i));
                Object row2[] = dataList2.getRow(j);

                for (int m = 0; m < this.leafNode.length; m++) {
                    if (dataList2.isMapped(m)) {
                        row1[m] = row2[m];
                    }
                }
                vector.addElement(row1);
            }
        }
        
        TableSet dataList = new TableSet(this.leafNode.length);
        dataList.setTable(vector);
        dataList.setMap(map);
        return dataList;
    }

    /**
     * True when both tables hold values in at least one common column, which marks them as repeats
     * of the same data to be stacked.
     */
    boolean appendTable(TableSet dataList1, TableSet dataList2) {
        for (int i = 0; i < this.leafNode.length; i++) {
            if (dataList1.isMapped(i) && dataList2.isMapped(i))
                return true;
        }
        return false;
    }
    
    /**
     * An empty table gets one new row holding only this column. Otherwise the converted value is
     * written into that column of every existing row, and those row arrays may be shared with
     * cloned tables.
     */
    TableSet processData(TableSet dataList, Node node, int colno) throws Exception {
        Object obj = getData(node, leafNode[colno], dataType[colno]);
        
        int nSize = dataList.getSize();
        if (nSize == 0) {
            Object row[] = new Object[leafNode.length];
            row[colno] = obj;
            dataList.addRow(row, colno);
            return dataList;
        }
        
        for (int i = 0; i < nSize; i++) {
            dataList.setObject(obj, i, colno);
        }

        return dataList;
    }      

    /**
     * If a set for this column already exists, the node is a repeated sibling. For an expandable
     * field its rows are added to that set; otherwise the first occurrence wins and later ones are
     * dropped. A first occurrence creates a new set with duplicate as its related field.
     */
    Vector setData(Vector dataVector, Node node, TableSet dataList, int colno, int duplicate) throws Exception {
        for (int i = 0; i < dataVector.size(); i++) {
            DataSet dataSet = (DataSet)dataVector.elementAt(i);
            
            if (dataSet.getFieldInfoIndex() == colno) {
                if (leafNode[colno].isExpandable()) {
                    dataSet.addData(processData(dataList, node, colno));
                }
                return dataVector;
            }
        }

        dataVector.addElement(new DataSet(processData(dataList, node, colno), colno, duplicate));
        DataSet dataSet1 = (DataSet) dataVector.lastElement();
        
        return dataVector;
    }

    /**
     * -1 for both indexes marks a set that belongs to no column and folds into no other set.
     */
    Vector addNewData(Vector dataVector, TableSet dataList) {
        dataVector.addElement(new DataSet(dataList, -1, -1));
        return dataVector;
    }
    
    /**
     * Matches only when the path ends exactly at this depth (length level+1) and each ancestor
     * name matches its path step, case-insensitively. Example: level 2 with path {orders, order,
     * id} needs the node to be id, its parent order and its grandparent orders.
     */
    boolean equals(Node node, XMLFieldInfo xmlFieldInfo, int level) {
        String path[] = xmlFieldInfo.getPath();
        Node node1 = node;
        
        if (level != path.length - 1) {
            return false;
        }
        
        for (int i = level; i >= 0; i--) {
            if (!path[i].equalsIgnoreCase(node1.getNodeName())) 
                return false;
            node1 = node1.getParentNode();
        }
        
        return true;
    }             

    /**
     * The second field found ending at this node settles the answer, so one match alone returns
     * false.
     */
    boolean cloneTable(Node node, int level) {
        boolean flag = false;
        
        for (int i = 0; i < leafNode.length; i++) {
            if (this.equals(node, leafNode[i], level)) {
                if (flag) {
                    return true;
                }
                else flag = true;
            }
        }
        return false;
    }           

    /**
     * Compares path steps case-sensitively, unlike equals and onTheWay; a null first argument
     * gives false.
     */
    boolean equalsPath(XMLFieldInfo xmlFI1, XMLFieldInfo xmlFI2) {
        if (xmlFI1 == null) return false;
    
        String path1[] = xmlFI1.getPath();
        String path2[] = xmlFI2.getPath();
        
        if (path1.length != path2.length) return false;
        for (int i = 0; i < path1.length; i++)  {
            if (!path1[i].equals(path2[i])) return false;
        }
        return true;
    }
    
    /**
     * True if any field path passes through, or ends at, this node at this depth.
     */
    boolean onTheWay(Node node, int level) {

        for (int i = 0; i < leafNode.length; i++) {
            if (this.onTheWay(node, leafNode[i], level)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Like equals, but also accepts paths that continue below this depth (level < path length), so
     * intermediate elements are descended into.
     */
    boolean onTheWay(Node node, XMLFieldInfo xmlFieldInfo, int level) {
        String path[] = xmlFieldInfo.getPath();
        Node node1 = node;
        
        if (level >= path.length) {
            return false;
        }
        
        for (int i = level; i >= 0; i--) {
            if (!path[i].equalsIgnoreCase(node1.getNodeName())) 
                return false;
            node1 = node1.getParentNode();
        }
        
        return true;
    }
    
    /**
     * Shallow copy, so permutation can overwrite columns without changing the source row.
     */
    Object[] clone(Object[] obj) {
        Object copy[] = new Object[obj.length];
        for (int i = 0; i < obj.length; i++) {
            copy[i] = obj[i];
        }
        return copy;
    }
    
    /**
     * DATE columns are parsed with the field's own date format, and all other types go through
     * DataType with the mapped type. A missing value arrives here as null.
     */
    Object getData(Node node, XMLFieldInfo fieldInfo, int dataType) throws Exception {
        String obj = getObject(node, fieldInfo);
        
        if (dataType == Types.DATE) {
            return XMLDataTypeUtil.getDate(obj, fieldInfo.getDateFormat());
        }
        return DataType.createObject(obj, DataType.mapType(dataType));
    }    

    /**
     * Element fields read the element's text and attribute fields read the named attribute; any
     * other XML type gives null.
     */
    String getObject(Node node, XMLFieldInfo fieldInfo) throws Exception {
        
        String obj = null;

        if (fieldInfo.getXMLType() == 1) {
            obj = getData(node);
        }
        else if (fieldInfo.getXMLType() == 2) {
            obj = getAttribute(node, fieldInfo.getAttributeName());
        }
        
        if (obj == null)
            return null;
        return obj;
    }

    /**
     * Concatenates direct text and CDATA children, plus the contents of entity references
     * recursively. Text inside child elements is not included. Example: x<![CDATA[y]]> gives "xy".
     * Returns null rather than an empty string when there is no text.
     */
    String getData(Node node) {

        if (node == null)  return null;

        NodeList nl = node.getChildNodes();
        String attrValue = null;
        
        for (int i = 0; i < nl.getLength(); i++) {
        
            Node node1 = nl.item(i);
        
            switch (node1.getNodeType()) {
            
                case Node.TEXT_NODE:

                    String tempAttrValue = node1.getNodeValue();
                    if (tempAttrValue != null) {
                        attrValue = (attrValue == null) ? tempAttrValue : attrValue + tempAttrValue;
                    }
                    break;
                case Node.CDATA_SECTION_NODE:

                    String tempAttrValue1 = node1.getNodeValue();
                    if (tempAttrValue1 != null) {
                        attrValue = (attrValue == null) ? tempAttrValue1 : attrValue + tempAttrValue1;
                    }
                    break;
                case Node.ENTITY_REFERENCE_NODE:

                    String tempAttrValue2 = getData(node1);
                    if (tempAttrValue2 != null) {
                        attrValue = (attrValue == null) ? tempAttrValue2 : attrValue + tempAttrValue2;
                    }
                    break;
            }
        }
        
        return attrValue;
    }       

    String getAttribute(Node node, String attributeName) {

        NamedNodeMap namedNodeMap = node.getAttributes();
        // A missing attribute returns null, which becomes a null column value.
        Node node1 = namedNodeMap.getNamedItem(attributeName);

        if (node1 != null) {
            return node1.getNodeValue();
        }
        return null;
    }

    /**
     * Only the cursor is reset; the rows remain, so a later next() starts again from the first
     * row.
     */
    public void close() {
        currentRow = -1;
    }

    public IRSMetaData getMetaData() {
        return metaData;
    }

    /**
     * Delegates to MetaData, which reports nCol.
     */
    public int getColumnCount() {
        return metaData.getColumnCount();
    }

    /**
     * Rows rejected by the condition are skipped. At the end it returns false and leaves
     * currentRow at nRow, so later calls keep returning false.
     */
    public boolean next() {

        currentRow++;
        
        Object row[] = null;
        while (currentRow < nRow) {
            row = (Object[]) records.elementAt(currentRow);
            if (isRowAccepted(row)) return true;
            currentRow++;
        }
        return false;
    }

    /**
     * Column indexes are 1-based and read the row next() last accepted; calling this before next()
     * uses index -1 and throws.
     */
    public Object getObject(int columnIndex) {

        Object row[] = (Object[]) records.elementAt(currentRow);
        return row[columnIndex - 1];
    }
    
    /**
     * A TableSet tagged with the column it was built for (-1 for pass-through subtree data) and
     * the earlier field ending at the same node (-1 if none).
     */
    class DataSet {

        TableSet dataList;   
        int fieldInfoIndex;
        int relatedFieldInfo = -1;
                
        public DataSet(TableSet dataList, int fieldInfoIndex, int relatedFieldInfo) {
            this.dataList = dataList;
            this.fieldInfoIndex = fieldInfoIndex;
            this.relatedFieldInfo = relatedFieldInfo;
        }

        public void addData(TableSet dataList) {
            this.dataList.addTable(dataList);
        }

        public int getFieldInfoIndex() {
            return fieldInfoIndex;
        }

        public Object[] getData(int rowindex) {
            return dataList.getRow(rowindex);
        }
        
        public int getSize() {
            return dataList.getSize();
        }

        public TableSet getTableSet() {
            return dataList;
        }
        
        public int getRelatedFieldInfo() {
            return relatedFieldInfo;
        }
        
        /**
         * Merges the other set's rows into this one side by side; see TableSet.listData.
         */
        public void listData(DataSet dataSet) {
            dataList.listData(dataSet.dataList);
        }
    }

    /**
     * Rows are Object[] of leafNode.length, and map marks which columns this table has set, so
     * combining steps copy only those columns.
     */
    class TableSet {
        Vector table;
        boolean map[];
        
        public TableSet(int colnum) {
            this.map = new boolean[colnum];
            this.table = new Vector();
        }
        
        /**
         * The row Vector and map are copied, but both tables still refer to the same row arrays.
         */
        public TableSet cloneTable() {
            TableSet dataList = new TableSet(map.length);
            dataList.table = (Vector) this.table.clone();
            for (int i = 0; i < map.length; i++)
                dataList.map[i] = this.map[i];
            return dataList;
        }

        public Vector getTable() {
            return table;
        }
        
        public void setTable(Vector table) {
            this.table = table;
        }
        
        public int getSize() {
            return table.size();
        }

        /**
         * Marks the column as mapped so that merges copy it.
         */
        public void addRow(Object[] obj, int colno) {
            table.addElement(obj);
            map[colno] = true;
        }

        /**
         * Stacks the other table's row arrays under these rows, without copying them, and unions
         * the maps.
         */
        public void addTable(TableSet tdata) {
            for (int i = 0; i < tdata.getSize(); i++) {
                table.addElement(tdata.getRow(i));
            }
            map = combineMap(tdata);
        }

        /**
         * Returns a new array with the OR of both maps, leaving this map untouched.
         */
        public boolean[] combineMap(TableSet tdata) {
            boolean tmap[] = new boolean[map.length];
            for (int i = 0; i < map.length; i++)
                tmap[i] = map[i] || tdata.isMapped(i);
            return tmap;
        }
        
        public Object[] getRow(int rowno) {
            return (Object[]) table.elementAt(rowno);
        }

        public void setObject(Object obj, int rowno, int colno) {
            Object[] row = (Object[]) table.elementAt(rowno);
            row[colno] = obj;
            map[colno] = true;
        }

        /**
         * Writes the value into the column of every row; on an empty table nothing is written and
         * the map stays unchanged.
         */
        public void setObject(Object obj, int colno) {
            for (int i = 0; i < this.getSize(); i++) {
                setObject(obj, i, colno);
            }
        }

        public Object getObject(int rowno, int colno) {
            return getRow(rowno)[colno];
        }

        public boolean isMapped(int colno) {
            return map[colno];
        }

        public void setMap(boolean map[]) {
            this.map = map;
        }

        // Combines both tables row by row, padding the shorter one with nulls
        void listData(TableSet dataList) {
            // Example: this table with 3 rows in column a and the other with 1 row in column b
            // gives 3 rows, with b filled only in the first.
            Vector tempTable = new Vector();
            
            int f1 = this.getSize();
            int f2 = dataList.getSize();

            int f = f1 > f2 ? f1 : f2;

            for (int i = 0; i < f; i++) {
                Object row[] = new Object[map.length];
                if (i < f1) {
                    for (int j = 0; j < map.length; j++) {
                        if (this.isMapped(j)) {
                            row[j] = this.getObject(i, j);
                        }
                    }
                }
                if (i < f2) {
                    for (int j = 0; j < map.length; j++) {
                        if (dataList.isMapped(j)) {
                            row[j] = dataList.getObject(i, j);
                        }
                    }
                }
                
                tempTable.addElement(row);
            }
            map = combineMap(dataList);
            table = tempTable;
        }
        
        /**
         * Prints the map and then each row, with nulls shown as NULL, to standard output.
         */
        void print(String name) {
            System.out.println(name);
            for (int j = 0; j < XMLQueryResultSet.this.leafNode.length; j++) {
                System.out.print(isMapped(j) + "\t");
            }
            System.out.println("");
            int nSize = this.getSize();

            for (int i = 0; i < nSize; i++) {
                Object obj[] = this.getRow(i);
                for (int j = 0; j < obj.length; j++) {
                    System.out.print(obj[j] != null ? obj[j].toString() + "\t" : "NULL\t");
                }
                System.out.println("");
            }
        }
    }

    /**
     * Holds the type and alias arrays passed in, which cover every merged column, but reports only
     * nCol columns.
     */
    class MetaData implements IRSMetaData {
        
        int dataType[];         //  SQL Type
        String fieldName[];     //  Alias
        
        public MetaData(int dataType[], String fieldName[]) {
            this.fieldName = fieldName;
            this.dataType = dataType;
        }

        public int getColumnCount() {
            // Uses the outer nCol rather than the array length, so appended condition columns are
            // not reported.
            return nCol;
        }

        public String getColumnName(int columnIndex) {
            return fieldName[columnIndex - 1];
        }

        public String getTableName(int columnIndex) {
            // Always an empty name for every column.
            return "";
        }

        public int getColumnType(int columnIndex) {
            return dataType[columnIndex - 1];
        }
    }
}
