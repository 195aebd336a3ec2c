/*
 * Turns a parsed DTD into a Swing tree of elements and attributes, flattens that tree into field
 * descriptors, and reads and writes DTD items and whole DTDs as binary streams. buildTree,
 * addContent and addAttribute recurse from the root element, looking each child name up in the
 * element table and stopping at any element already on its own ancestor path. getXMLAllFields
 * walks the finished tree breadth-first and keeps a descriptor for each leaf or mixed-leaf node.
 * writeItem and readItem must agree on the integer tag placed before each item, and
 * writeDTDTreeFile writes a version number that readDTD reads back before the DTD body.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDAny;
import sellerio.common.util.dtd.elements.DTDAttribute;
import sellerio.common.util.dtd.elements.DTDChoice;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.DTDEmpty;
import sellerio.common.util.dtd.elements.DTDItem;
import sellerio.common.util.dtd.elements.DTDMixed;
import sellerio.common.util.dtd.elements.DTDName;
import sellerio.common.util.dtd.elements.DTDPCData;
import sellerio.common.util.dtd.elements.DTDSequence;
import sellerio.common.util.dtd.parser.DTDParser;
import sellerio.common.util.dtd.parser.ParseException;

/** 
 * This class contains all Utility APIs for DTD Component.
 */

public class DTDUtil {
	
	
	/**
	* Build all children for the given node. The children info is got from
	* the rtdElementTab table which is created from Parser.
	*	Run Recurrently. 
	*/
	public static DefaultMutableTreeNode buildTree(
	    DTDElement root, 
	    java.util.Hashtable rtdElementTab,
		DefaultMutableTreeNode current, 
		boolean isExpand) {
		
		// The node's user object must be a DTDElement; its name is the key into the element table.
		DTDElement currentElement = (DTDElement)(current.getUserObject());
		
		// An element with no entry in the table, or no table at all, gets no children and is
		// returned as is.
		if (rtdElementTab == null || !rtdElementTab.containsKey(currentElement.getName())) {
			return current;
		}
		
		// Content children are added first, then attribute nodes, so attributes follow child
		// elements under each node.
		addContent(root, currentElement, rtdElementTab, current, isExpand);
		addAttribute(root, currentElement, rtdElementTab, current, isExpand);
		
		return current;
	}
	
	/**
	* Find all Content Item for the given element. Add these Item to super node
	* which is valid XML file.
	*/
	private static void addContent(DTDElement root, 
		DTDElement currentElement, 
		java.util.Hashtable rtdElementTab, 
		DefaultMutableTreeNode current, 
		boolean isExpand) {
	
		
		//if this node doesn't expand, them all children nodes
		//can't expand.
		if (isExpand == false) return;
		
		// Only mixed, sequence and choice content add children; any other content type leaves the
		// node without element children.
		DTDItem content = currentElement.getContent();
	
		if (content instanceof DTDMixed) {
			
			DTDItem[] items = ((DTDMixed)content).getItems();
			
			/*
			* Mixed content Item
			*/
			for (int i=0; i<items.length; i++) {
	
				/*
				* DTDPCData is item's leaf
				*/
				if (items[i] instanceof DTDPCData) {
	
					// A text item adds no node; instead the element's data type defaults to
					// string, and a date type with no format gets MM-DD-YYYY.
					if (currentElement.getDataType() == null || currentElement.getDataType().trim().equals("")) {
						currentElement.setDataType("string");
					}
	
					if (currentElement.getDataType().equals("date") 
						&& (currentElement.getDateFormat() == null || currentElement.getDateFormat().trim().equals("")) )
						  
						currentElement.setDateFormat("MM-DD-YYYY");
	
					continue;
	
	
				/*
				* DTDName is item's leaf
				*/
				} else if (items[i] instanceof DTDName) {
						  
					String name = ((DTDName)items[i]).getValue();
	
					if (rtdElementTab.containsKey(name)) {
						
						// The element comes straight from the table, so setCardinal and setExpand
						// change the one instance shared by every place it appears; a name
						// referenced from several parents keeps the values of the last one
						// visited.
						DTDElement element = (DTDElement)rtdElementTab.get(name);
						element.setCardinal(((DTDName)items[i]).getCardinal());
						// isExpand is false when this name is already on the path to current, so
						// the child is added but buildTree stops at it, because addContent and
						// addAttribute return at once.
						element.setExpand(isExpand(name, current));
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
						current.add(child);
						buildTree(root, 
							rtdElementTab, child, isExpand(name, current));
	
					} else {
						System.out.println("Dialog, cann't find this DTDName");
					}
	
				} else {
					System.out.println("Dialog, not DTDName or DTDPCData.");
				}
			}
	
			return;
	
		} else if (content instanceof DTDSequence) {
			
			DTDItem[] items = ((DTDSequence)content).getItems();
			
			/*
			* Sequence content Item
			*/
			for (int i=0; i<items.length; i++) {
	
				if (items[i] instanceof DTDName) {
								
					String name = ((DTDName)items[i]).getValue();
					
					// Names missing from the table are skipped silently in sequence and choice
					// content, unlike the mixed case, which prints a message.
					if (rtdElementTab.containsKey(name)) {
													
						DTDElement element = (DTDElement)rtdElementTab.get(name);
						element.setCardinal(((DTDName)items[i]).getCardinal());
						element.setExpand(isExpand(name, current));
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
						current.add(child);
						buildTree(root, 
							rtdElementTab, child, isExpand(name, current));
					}
	
				} else if (items[i] instanceof DTDChoice) {
						
					// A choice nested in a sequence contributes each of its named alternatives as
					// a direct child of current; items inside the choice that are not DTDName are
					// ignored.
					DTDItem[] names = ((DTDChoice)items[i]).getItems();
	
					for (int j=0; j<names.length; j++) {
							  
						if (names[j] instanceof DTDName) {
							
							String name = ((DTDName)names[j]).getValue();
	
							if (rtdElementTab.containsKey(name)) {
	
								DTDElement subElement = (DTDElement)rtdElementTab.get(name);
								subElement.setCardinal(((DTDName)names[j]).getCardinal());
								subElement.setExpand(isExpand(name, current));
								
								DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(subElement);
								current.add(subNode);
								buildTree(root, 
									rtdElementTab, 
									subNode, 
									isExpand(name, current));
							}		  			
						}
					}
						
				}
			}
				
			return;
	
		} else if (content instanceof DTDChoice) {
			
			DTDItem[] items = ((DTDChoice)content).getItems();
			
			/*
			* Choice content Item
			*/
			for (int i=0; i<items.length; i++) {
	
				if (items[i] instanceof DTDName) {
									
					String name = ((DTDName)items[i]).getValue();
							
					if (rtdElementTab.containsKey(name)) {
							
						DTDElement element = (DTDElement)rtdElementTab.get(name);
						element.setCardinal(((DTDName)items[i]).getCardinal());
						element.setExpand(isExpand(name, current));
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
						current.add(child);
						buildTree(root, 
							rtdElementTab, child, isExpand(name, current));
					}
				}
			}
				
			return;
		}
	}
		
	
	/**
	* return "false" if name equals the name of the current node or of any
	* of its ancestors, so that recursive elements are not expanded again.
	*/
	private static boolean isExpand(String name, DefaultMutableTreeNode current) {
	
		// getUserObjectPath runs from the tree root to current, inclusive. Example: with A
		// containing B containing A, adding A under the path [A, B] finds A and returns false, so
		// the inner A stays a leaf and is later flagged recursive.
		Object[] path = current.getUserObjectPath();
		for (int i=0; i<path.length; i++) {
			if (path[i] instanceof DTDElement && name.equals(((DTDElement)path[i]).getName())) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	* Find all Attribute item for the given choice or sequence element,
	* and add the attribute item node, it mustn't be expanded.
	*/
	private static void addAttribute(DTDElement root, 
		DTDElement currentElement, java.util.Hashtable rtdElementTab, 
		DefaultMutableTreeNode current, boolean isExpand) {
	
		//if this node doesn't expand, them all children nodes
		//can't expand.
		if (isExpand == false) return;
				
		// Every attribute becomes a leaf node whether or not it is CDATA; only CDATA attributes
		// get the string and date defaults.
		DTDAttribute[] attributes = currentElement.getAttributes();
	
		if (attributes == null) return;
			
		for (int i=0; i<attributes.length; i++) {
				
			if (attributes[i].isCDATAType()) {
				
				if (attributes[i].getDataType() == null || attributes[i].getDataType().equals("")) {
					attributes[i].setDataType("string");
				}
	
				if (attributes[i].getDataType().equals("date") 
					&& (attributes[i].getDateFormat() == null || attributes[i].getDateFormat().trim().equals("")) )
					  
					attributes[i].setDateFormat("MM-DD-YYYY");
			}
			
			current.add(new DefaultMutableTreeNode(attributes[i]));
		}
		
		return;
	}
	
	/**
	* Write DTDItem object and its sub-class object
	*/
	public static void writeItem(DataOutputStream out, DTDItem item) {
			
		try {
				
			if (item instanceof DTDPCData) {
					
				// Each tag must equal the value readItem tests for the same class, so the reader
				// can rebuild the right subclass.
				out.writeInt(10);
				DTDPCData pCData = (DTDPCData)item;
					
				pCData.write(out);
					
			} else if (item instanceof DTDName) {
					
				out.writeInt(8);
				DTDName name = (DTDName)item;
					
				name.write(out);
					
			} else if (item instanceof DTDEmpty) {
					
				out.writeInt(5);
				DTDEmpty empty = (DTDEmpty)item;
					
				empty.write(out);
					
			} else if (item instanceof DTDAny) {
					
				out.writeInt(3);
				DTDAny any = (DTDAny)item;
					
				any.write(out);
					
			} else if (item instanceof DTDChoice) {
					
				out.writeInt(4);
				DTDChoice choice = (DTDChoice)item;
					
				choice.write(out);
					
			} else if (item instanceof DTDMixed) {
					
				out.writeInt(7);
				DTDMixed mixed = (DTDMixed)item;
					
				mixed.write(out);
					
			} else if (item instanceof DTDSequence) {
					
				out.writeInt(11);
				DTDSequence seq = (DTDSequence)item;
					
				seq.write(out);
			} else {
				
				// unknown item type: written without a type tag
				item.write(out);
			}
			
		} catch (Exception e) {
				
			// Any I/O failure is rethrown unchecked, so callers see a RuntimeException wrapping
			// the cause.
			throw new RuntimeException(e);
		}
	}
		
	/**
	* Read the object with given data stream. This object must be a DTDItem
	* or its sub-class.
	*
	*	@param in	Stream's input stream.
	*	@param ver	Version of the stream.
	*/
	public static DTDItem readItem(DataInputStream in, int ver) {
			

		try {
				
			// An unrecognised tag leaves item null, which is returned without reading further
			// bytes.
			int ItemType = in.readInt();
				
			DTDItem item = null;
				
			if (ItemType == 10) {
				item = (DTDPCData)(new DTDPCData().read(in, ver));
					
			} else if (ItemType == 8) {
				item = (DTDName)(new DTDName().read(in, ver));
					
			} else if (ItemType == 5) {
				item = (DTDEmpty)(new DTDEmpty().read(in, ver));
					
			} else if (ItemType == 3) {
				item = (DTDAny)(new DTDAny().read(in, ver));
										
			} else if (ItemType == 4) {
				item = (DTDChoice)(new DTDChoice().read(in, ver));
								
			} else if (ItemType == 7) {
				item = (DTDMixed)(new DTDMixed().read(in, ver));
								
			} else if (ItemType == 11) {
				item = (DTDSequence)(new DTDSequence().read(in, ver));
										
			}
				
			return item;
						
		} catch (Exception e) {
				
			throw new RuntimeException(e);
		}
	}
	 		
	/** 
	 * Get the DTD Object, if has problems, then Throw the ParseException.
	 * @param	DTDFileName	DTD's file name.
	 */
	public static DTD getDTDFromParser(String DTDFileName) throws ParseException, Exception {
	
		DTD dtd = null;
		// Parses DTD source text, unlike readDTD, which reads the binary form produced by
		// writeDTDTreeFile.
		DataInputStream dtdInput = new ReadDataFile().getInputStream(DTDFileName);
		dtd = DTDParser.parse(dtdInput);
		
		return dtd;
	}

	
	/** 
	 * Read the DTD Object from the DTD Stream File.
	 */
	public static DTD readDTD(String DTDFileName) {
	
		try{
			
			DTD dtd = null;
		
			DataInputStream inputDTD = new ReadDataFile().getInputStream(DTDFileName);
			// The leading int is the version writeDTDTreeFile wrote; it is passed on so DTD.read
			// can interpret the rest of the stream.
			int ver = inputDTD.readInt();
			dtd = (DTD)(new DTD().read(inputDTD, ver));
		
			inputDTD.close();
			
			return dtd;
			
		}catch(IOException  ioe){
			
			ioe.printStackTrace();
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
		// Any read or parse failure is printed and reported to callers as null.
		return null;
		
	}

	
	/** 
	 * Write the DTD Tree information to the serial file.
	 */
	public static void writeDTDTreeFile(DTD dtd, 
										String DTDFileName, 
										int ver){
		
		try{
			
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
	        DataOutputStream out;
		
			out = new DataOutputStream(os);
			
			// The version must precede the DTD body because readDTD reads it first.
			out.writeInt(ver);
			
			dtd.write(out);
			
			// The whole DTD is serialised into memory first and handed to WriteDataFile in one
			// piece; closing out afterwards only affects the in-memory stream.
			byte[] data = os.toByteArray();
							
			new WriteDataFile().output(data, DTDFileName);
													
			out.flush();
			out.close();
			
				
		}catch(IOException ioe){
			
			ioe.printStackTrace();
			
		}catch(Exception e){
			
			// Failures are printed only; the caller gets no signal that the file was not written.
			e.printStackTrace();
		}
	}
	
	/** Get all Fields for XML Data type mapping tab.
	 * @return	Array of field descriptors, or null when the DTD file can't be read.
	 */
	public static XMLFieldInfo[] getXMLAllFields(String DTDFileName){
	
		DTD dtd = readDTD(DTDFileName);
		// A null result means the file could not be read, not that it has no fields.
		return (dtd == null) ? null : getXMLAllFields(dtd);
	}
	
	/** Get all Fields for XML Data type mapping tab.
	 * @return	Array of field descriptors.
	 */
	 
	public static XMLFieldInfo[] getXMLAllFields(DTD dtd){
	
		Vector allFieldsName = new Vector();

		//get Root element
		DTDElement rootElement = dtd.getRootElement();
		
		//Build root node
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootElement);
		
		// Expansion starts as true at the root so the whole reachable tree is built.
		rootNode = DTDUtil.buildTree(rootElement, 
									dtd.getElements(), 
									rootNode, 
									true);
	
		// Breadth-first order lists fields level by level. Example: root R with leaf A and element
		// B holding leaf C yields A (path R, A) then C (path R, B, C); R and B are skipped unless
		// B is a mixed leaf.
		Enumeration surperEnumeration = rootNode.breadthFirstEnumeration();
				
		while(surperEnumeration.hasMoreElements()){
			
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)surperEnumeration.nextElement();
			
			XMLFieldInfo currentField = DTDUtil.getXMLFieldInfo(node);
			
			if(currentField != null){
				
				allFieldsName.addElement(currentField);
			}
		}

		Object[] dataObj = allFieldsName.toArray();
		XMLFieldInfo[] allFields = new XMLFieldInfo[dataObj.length];
		
		for(int j=0; j<dataObj.length; j++){
			
			allFields[j] = (XMLFieldInfo)(dataObj[j]);
		}
		
		return allFields;
	}	
		 
	
	/** Return the xml field descripptor based on the node.
	 */	 
 	public static XMLFieldInfo getXMLFieldInfo(DefaultMutableTreeNode node){
		
		XMLFieldInfo curField = null;
		Object currentObj = node.getUserObject();
		
		// Only leaves and mixed-leaf elements, which hold text beside children, yield a
		// descriptor; any other node returns null through curField.
		if(node.isLeaf() 
			|| ((currentObj instanceof DTDElement) && ((DTDElement)currentObj).isMixedLeaf())) {
	
			int XMLType = 0;
					
			Object[] path = node.getUserObjectPath();
			// The last path entry is the node's own user object.
			currentObj = path[path.length-1];
			curField = null;
			
			XMLFieldInfo info = null;
			
			if(currentObj instanceof DTDElement){
				
				// For an element the path array keeps its full length, so the element's own name
				// is the last entry.
				String[] dtdPath = new String[path.length];
				for(int i=0; i<dtdPath.length; i++){
					
					if(path[i] instanceof DTDElement){
						
						dtdPath[i] = ((DTDElement)path[i]).getName();
					}
				}
				
				info = new XMLFieldInfo(dtdPath);
				
				DTDElement currentElement = (DTDElement)currentObj;

				// element field
				XMLType = 1;
				info.setXMLType(XMLType);
				// A missing data type defaults to string; a date format is copied only for date
				// fields.
				if(currentElement.getDataType() == null){
					info.setElementDataType("string");
				} else{
					info.setElementDataType(currentElement.getDataType());
					
				}
				
				if(info.getElementDataType().equals("date")){
					info.setDateFormat(currentElement.getDateFormat());
				}
				
				// An element left unexpanded because it repeats an ancestor is marked recursive.
				if(!currentElement.isExpand()){
					info.setRecursive(true);
				}
				
			} else if(currentObj instanceof DTDAttribute){
				
				// For an attribute the last path entry is the attribute itself, so the array drops
				// it and the attribute name is passed separately.
				String[] dtdPath = new String[path.length-1];
				for(int i=0; i<dtdPath.length; i++){
					
					if(path[i] instanceof DTDElement){
						
						dtdPath[i] = ((DTDElement)path[i]).getName();
					}			
				}
								
				info = new XMLFieldInfo(dtdPath, ((DTDAttribute)currentObj).getName());


				// attribute field
				XMLType = 2;
				info.setXMLType(XMLType);

				DTDAttribute currentAttribute = (DTDAttribute)currentObj;
												
				if(currentAttribute.getDataType() == null){
					info.setAttributeDataType("string");
				} else{
					
					info.setAttributeDataType(currentAttribute.getDataType().toString());
				}

				if(info.getAttributeDataType().equals("date")){
					info.setDateFormat(currentAttribute.getDateFormat());
				}
			} else {
				// A leaf whose object is neither element nor attribute yields no descriptor.
				return null;
			}

			return info;
		}
		
		
		return curField;
	}
	
	public static String getXMLFieldFullName(String[] xmlpath, 
		String fieldName){
	
		return XMLFieldInfo.getDisplayName(xmlpath, fieldName);
	}	
}
