/*
 * Holds how one XML node maps onto a named target field: an element, or an attribute of an
 * element, reached by a sequence of element names, plus its data type, date format and expandable,
 * required and recursive flags. The constructors derive the field alias from the last path step.
 * Static helpers split '/'-separated strings into the element path and the '@' attribute name, and
 * join them back. The object is persisted two ways: a binary form through write and
 * createXMLFieldInfo, whose field order must match exactly, and an XML form through writeXML and
 * readXML. Readers are given the writer's version, so older streams that lack the recursive flag
 * still parse.
 */
package sellerio.common.util.internal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DML/通用的XML进入表的字段映射信息类.
 */
public class XMLFieldInfo {
	/**
	 * Element names from the top downward, without the attribute step; getDefaultAlias, write and
	 * writeXML read its length, so it must be set before any of them runs.
	 */
	String[] path; // 记录当前结点的relative path
	String eltDataType = "string"; // 结点数据类型
	String attrName = null; // 如果attribute name为空,表明映射到element结点, 否则为attribute结点.
	String attrDataType = null; // 数据类型
	String dateFormat = null; // 日期类型的格式化信息
	/**
	 * 1 means the mapping targets the element text and 2 the attribute named attrName; write, read
	 * and writeXML emit type-specific fields only for these two values.
	 */
	int xmlType = 1; // 映射的xml类型, 目前支持的类型有1(element)和2(attribute)
	boolean isExpandable = true; // 结点是否可扩展
	boolean isRequired = false; // 结点是否必须存在
	/**
	 * When null, getAlias falls back to the full slash path.
	 */
	String alias; // 目标表中的字段名
	boolean recursive = false; // 结点是否允许递归标识

	public static final String XMLTAG = "XMLFIELDINFO"; // XML tag name
	/**
	 * Version 2 adds the trailing recursive flag; read consumes it only when the caller passes a
	 * version above 1.
	 */
	public static final int VERSION = 2; // version: +(recursive)

	/**
	 * construct function.
	 */
	public XMLFieldInfo() {
	}

	/**
	 * Element mapping; the alias becomes the last path step, e.g. {"HORIZON","WELL"} gives "WELL".
	 */
	public XMLFieldInfo(String[] path) {
		this.path = path;
		alias = getDefaultAlias();
	}

	public XMLFieldInfo(String[] path, String attrName) {
		this.path = path;
		this.attrName = attrName;
		// A non-empty attribute name switches the mapping to attribute type with a string data
		// type; null or "" leaves it an element mapping, with attrName kept as given.
		if (attrName != null && !attrName.equals("")) {
			// attribute
			xmlType = 2;
			attrDataType = "string";
		}
		// The alias is computed after attrName is set, so it gains the "/@name" suffix, e.g.
		// {"HORIZON","WELL"} with "NAME" gives "WELL/@NAME".
		alias = getDefaultAlias();
	}

	/**
	 * 比较 path 信息,略过 estDataType, attrDataType, isExpandable, isRequired, alias.
	 * 
	 * @param fi
	 *            XMLFieldInfo对象
	 */
	public boolean equalsPath(XMLFieldInfo fi) {
		// This class does not override equals, so this is a same-object shortcut.
		if (this.equals(fi)) {
			return true;
		}
		// Type, path length, each path step and the attribute name are compared in turn; data
		// types, date format, flags and alias are ignored.
		if (xmlType != fi.xmlType) {
			return false;
		}

		if (path.length != fi.path.length) {
			return false;
		}
		for (int i = 0; i < path.length; i++) {
			if (!path[i].equals(fi.path[i])) {
				return false;
			}
		}
		// When this side has no attribute name, the attribute comparison is skipped entirely.
		if (attrName != null && !attrName.equals(fi.attrName)) {
			return false;
		}
		return true;
	}

	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}

	/**
	 * 该函数用于构造用户界面中包含属性的路径. 如果属性名为null或空,表明不是attribute结点.
	 */
	public String getDisplayName() {
		// trim() makes a blank attribute name count as absent, so only the element path is
		// returned.
		if (attrName != null && !attrName.trim().equals("")) {
			return getPathToString() + "/@" + attrName;
		}
		return getPathToString();
	}

	/**
	 * Called only by the constructors; an empty path array yields "".
	 */
	private String getDefaultAlias() {
		if (path.length >= 1) {
			if (attrName != null && !attrName.trim().equals("")) {
				return path[path.length - 1] + "/@" + attrName;
			} else {
				return path[path.length - 1];
			}
		}
		return "";
	}

	/**
	 * 根据级数构造path string.
	 */
	public String getPathToString() {
		// Returns null rather than "" for a missing or empty path, unlike the static
		// getDisplayName.
		if (path == null || path.length == 0) {
			return null;
		}

		// For example, {"A","B","C"} builds "/A/B/C", always with a leading slash.
		String tmp = "/" + path[0];
		for (int i = 1; i < path.length; i++) {
			tmp = tmp + "/" + path[i];
		}

		return tmp;
	}

	/**
	 * 根据节点名称(以'/'分割)和属性名(""或null) 构造名称字符串.
	 * <p>
	 *
	 * 例如: names={"foo","bar"}, attrName="abc", 返回/foo/bar/@abc.<br>
	 * names={"foo"}, attrName="", 返回/foo.
	 *
	 * @param names
	 *            path
	 * @param attrName
	 *            attribute name
	 */
	public static String getDisplayName(String[] names, String attrName) {
		// A null or empty array gives "" with no attribute suffix, even when attrName is set.
		if (names == null || names.length == 0) {
			return "";
		}

		String tmp = "/" + names[0];
		for (int i = 1; i < names.length; i++) {
			tmp = tmp + "/" + names[i];
		}

		if (attrName != null && !attrName.trim().equals("")) {
			return tmp + "/@" + attrName;
		} else {
			return tmp;
		}
	}

	/**
	 * 将由'/'分割的字符串赋给一个字符串."/"规则<br>
	 * 例子: 字符串 "HORIZON/WELL/@NAME" 会分析为 {"HORIZON", "WELL"}, 属性名@NAME会忽略掉.<br>
	 * 字符串 "/HORIZON/WELL/@NAME" 以'/'开头,但是不影响结果
	 *
	 * @param srcName
	 *            要分隔的字符串
	 */
	public static String[] createPathFromString(String srcName) {
		return createPathFromString(srcName, "/");
	}

	public static String[] createPathFromString(String srcName, String sep) {
		Vector tmp = new Vector();

		// Only a leading '/' is stripped, whatever sep is; with the default separator,
		// StringTokenizer would skip the empty leading token anyway.
		if (srcName.startsWith("/")) {
			srcName = srcName.substring(1);
		}

		StringTokenizer st = new StringTokenizer(srcName, sep);
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if (!str.startsWith("@")) {
				tmp.addElement(str);
			}
		}

		// Copies the Vector into a String array; input made only of separators or attribute tokens
		// yields a zero-length array.
		String[] tmpStr = new String[tmp.size()];
		for (int i = 0; i < tmp.size(); i++) {
			tmpStr[i] = (String) tmp.elementAt(i);
		}

		return tmpStr;
	}

	/**
	 * 获取path中的attabute name"/HORIZON/WELL/@NAME"->"NAME".
	 *
	 * @param srcName
	 *            path字符串
	 * @return 属性名称.
	 */
	public static String createAttributeNameFromString(String srcName) {
		return createAttributeNameFromString(srcName, "/");
	}

	public static String createAttributeNameFromString(String srcName, String sep) {
		StringTokenizer st = new StringTokenizer(srcName, sep);
		String str;
		while (st.hasMoreTokens()) {
			str = st.nextToken();
			if (str.startsWith("@")) {
				// Tokens after the attribute only trigger a console warning; the attribute name is
				// still returned.
				if (st.hasMoreTokens()) {
					System.out.println("attribute shouldn't follow by element name!");
				}
				return str.substring(1);
			}
		}
		return null;
	}

	/**
	 * get datatype.
	 */
	public String getElementDataType() {
		return eltDataType;
	}

	/**
	 * set datatype.
	 */
	public void setElementDataType(String eltDataType) {
		this.eltDataType = eltDataType;
	}

	/**
	 * get datatype.
	 */
	public String getAttributeDataType() {
		return attrDataType;
	}

	/**
	 * set datatype.
	 */
	public void setAttributeDataType(String attrDataType) {
		this.attrDataType = attrDataType;
	}

	/**
	 * get attribute name.
	 */
	public String getAttributeName() {
		return attrName;
	}

	/**
	 * set attribute name.
	 */
	public void setAttributeName(String attrName) {
		this.attrName = attrName;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int getXMLType() {
		return xmlType;
	}

	public void setXMLType(int type) {
		this.xmlType = type;
	}

	public boolean isExpandable() {
		return isExpandable;
	}

	public void setIsExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * Returns the stored alias, or the slash path such as "/A/B" when alias is null.
	 */
	public String getAlias() {
		if (alias != null) {
			return alias;
		}
		return getPathToString();
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void write(DataOutput dataOut) throws IOException {
		write(dataOut, false);
	}

	/**
	 * Binary layout: path count and steps, xmlType, a type-specific block, expandable, required,
	 * alias, then recursive; read must consume the same sequence. With encode set, each string
	 * passes through Coder.encode first.
	 */
	public void write(DataOutput dataOut, boolean encode) throws IOException {
		// path
		int len = path.length;
		dataOut.writeInt(len);
		for (int i = 0; i < len; i++) {
			if (encode) {
				IOUtil.writeString(dataOut, Coder.encode(path[i]));
			} else {
				IOUtil.writeString(dataOut, path[i]);
			}
		}

		// xmltype: 1: element node; 2: attribute node
		dataOut.writeInt(xmlType);
		// The date format is written only when the relevant data type is exactly "date", so other
		// types carry no format slot; any other xmlType writes no type block at all.
		if (xmlType == 1) {
			if (encode) {
				IOUtil.writeString(dataOut, Coder.encode(eltDataType));
				if (eltDataType.equals("date")) {
					IOUtil.writeString(dataOut, Coder.encode(dateFormat));
				}
			} else {
				IOUtil.writeString(dataOut, eltDataType);
				if (eltDataType.equals("date")) {
					IOUtil.writeString(dataOut, dateFormat);
				}
			}
		} else if (xmlType == 2) {
			if (encode) {
				IOUtil.writeString(dataOut, Coder.encode(attrName));
				IOUtil.writeString(dataOut, Coder.encode(attrDataType));
				if (attrDataType.equals("date")) {
					IOUtil.writeString(dataOut, Coder.encode(dateFormat));
				}
			} else {
				IOUtil.writeString(dataOut, attrName);
				IOUtil.writeString(dataOut, attrDataType);
				if (attrDataType.equals("date")) {
					IOUtil.writeString(dataOut, dateFormat);
				}
			}
		}

		dataOut.writeBoolean(isExpandable);
		dataOut.writeBoolean(isRequired);
		if (encode) {
			IOUtil.writeString(dataOut, Coder.encode(alias));
		} else {
			IOUtil.writeString(dataOut, alias);
		}
		// Always written, so readers of this stream must pass a version above 1, or this byte is
		// left unread.
		dataOut.writeBoolean(recursive);
	}

	public static XMLFieldInfo createXMLFieldInfo(DataInput dataIn, int vers) throws IOException {
		return createXMLFieldInfo(dataIn, vers, false);
	}

	/**
	 * Builds an empty instance and fills it from the stream; the no-argument constructor leaves
	 * path null until read sets it.
	 */
	public static XMLFieldInfo createXMLFieldInfo(DataInput dataIn, int vers, boolean encode) throws IOException {
		XMLFieldInfo info = new XMLFieldInfo();
		info.read(dataIn, vers, encode);
		return info;
	}

	/**
	 * decode must match the encode flag used when writing, and vers must match the writer's
	 * VERSION; both change how much of the stream is consumed.
	 */
	private void read(DataInput dataIn, int vers, boolean decode) throws IOException {
		// path
		int len = dataIn.readInt();
		path = new String[len];
		for (int i = 0; i < len; i++) {
			if (decode) {
				path[i] = Coder.decode(IOUtil.readString(dataIn, true));
			} else {
				path[i] = IOUtil.readString(dataIn, true);
			}
		}

		// path dataType: 1:element node 2: attribute node
		xmlType = dataIn.readInt();
		// Reads the type block mirroring write: a date format is present only for a "date" type.
		if (xmlType == 1) {
			if (decode) {
				eltDataType = Coder.decode(IOUtil.readString(dataIn, true));
				if (eltDataType.equals("date")) {
					dateFormat = Coder.decode(IOUtil.readString(dataIn, true));
				}
			} else {
				eltDataType = IOUtil.readString(dataIn, true);
				if (eltDataType.equals("date")) {
					dateFormat = IOUtil.readString(dataIn, true);
				}
			}
		} else if (xmlType == 2) {
			if (decode) {
				attrName = Coder.decode(IOUtil.readString(dataIn, true));
				attrDataType = Coder.decode(IOUtil.readString(dataIn, true));
				if (attrDataType.equals("date")) {
					dateFormat = Coder.decode(IOUtil.readString(dataIn, true));
				}
			} else {
				attrName = IOUtil.readString(dataIn, true);
				attrDataType = IOUtil.readString(dataIn, true);
				if (attrDataType.equals("date")) {
					dateFormat = IOUtil.readString(dataIn, true);
				}
			}
		}

		isExpandable = dataIn.readBoolean();
		isRequired = dataIn.readBoolean();

		if (decode) {
			alias = Coder.decode(IOUtil.readString(dataIn, true));
		} else {
			alias = IOUtil.readString(dataIn, true);
		}

		// Version 1 streams end before the recursive flag, which then keeps its default of false.
		if (vers > 1) {
			recursive = dataIn.readBoolean();
		}
	}

	// xml format
	/*
	 * <XMLFIELDINFO> <PATHLENGTH>9</PATHLENGTH>
	 * <PATHSTRING>HardwareConfiguration/SurveyLineItem/WorkOrderLineItem/
	 * acquisition_system</PATHSTRING>
	 * <XMLTYPE>1</XMLTYPE><ELTDATATYPE>string</ELTDATATYPE>
	 * <EXPANDABLE>true</EXPANDABLE> <REQUIRED>true</REQUIRED>
	 * <ALIAS>acquisition_system</ALIAS> <RECURSIVE>false</RECURSIVE>
	 * </XMLFIELDINFO>
	 */
	public void writeXML(DataOutput dataOut) throws IOException {
		// Unlike the binary form, the date format is written whenever it is non-blank, whatever
		// the data type, and the path is stored as one slash string with its length alongside.
		dataOut.writeBytes("<" + XMLTAG + ">" + "\n");
		dataOut.writeBytes("<PATHLENGTH>" + path.length + "</PATHLENGTH>" + "\n");
		// path node
		dataOut.writeBytes("<PATHSTRING>" + XMLUtil.encodeXML(getPathToString()) + "</PATHSTRING>" + "\n");

		// xml type
		dataOut.writeBytes("<XMLTYPE>" + xmlType + "</XMLTYPE>" + "\n");
		if (xmlType == 1) {
			dataOut.writeBytes("<ELTDATATYPE>" + eltDataType + "</ELTDATATYPE>" + "\n");
		} else if (xmlType == 2) {
			dataOut.writeBytes("<ATTRNAME>" + XMLUtil.encodeXML(attrName) + "</ATTRNAME>" + "\n");
			dataOut.writeBytes("<ATTRDATATYPE>" + attrDataType + "</ATTRDATATYPE>" + "\n");
		}

		if (dateFormat != null && !dateFormat.trim().equals("")) {
			dataOut.writeBytes("<DATEFORMAT>" + XMLUtil.encodeXML(dateFormat) + "</DATEFORMAT>" + "\n");
		}

		dataOut.writeBytes("<EXPANDABLE>" + isExpandable + "</EXPANDABLE>" + "\n");
		dataOut.writeBytes("<REQUIRED>" + isRequired + "</REQUIRED>" + "\n");
		dataOut.writeBytes("<ALIAS>" + XMLUtil.encodeXML(alias) + "</ALIAS>" + "\n");
		dataOut.writeBytes("<RECURSIVE>" + recursive + "</RECURSIVE>" + "\n");
		dataOut.writeBytes("</" + XMLTAG + ">" + "\n");
	}

	/**
	 * Returns null when the node is not an XMLFIELDINFO element. Children are matched by name
	 * case-insensitively and in any order, and unknown children are ignored; absent children keep
	 * the defaults below.
	 */
	public static XMLFieldInfo readXML(Node dataIn, int vers) throws Exception {
		if (!dataIn.getNodeName().equalsIgnoreCase(XMLTAG)) {
			return null;
		}
		int pathLength = 0;
		String pathString = null;
		int xmlType = 1;

		String eltDataType = null;

		String attrName = null;
		String attrDataType = null;
		String dateFormat = null;

		boolean expandable = true;
		boolean required = false;
		String alias = null;
		boolean recursive = false;

		String str = null;
		NodeList nodes = dataIn.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equalsIgnoreCase("PATHLENGTH")) {
				str = XMLUtil.readText(node);
				pathLength = Integer.parseInt(str);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("PATHSTRING")) {
				pathString = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("XMLTYPE")) {
				str = XMLUtil.readText(node);
				xmlType = Integer.parseInt(str);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("ELTDATATYPE")) {
				eltDataType = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("ATTRNAME")) {
				attrName = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("ATTRDATATYPE")) {
				attrDataType = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("DATEFORMAT")) {
				dateFormat = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("EXPANDABLE")) {
				str = XMLUtil.readText(node);
				expandable = XMLUtil.parseBoolean(str);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("REQUIRED")) {
				str = XMLUtil.readText(node);
				required = XMLUtil.parseBoolean(str);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("ALIAS")) {
				alias = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("RECURSIVE")) {
				str = XMLUtil.readText(node);
				recursive = XMLUtil.parseBoolean(str);
				continue;
			}

		}

		// Splits the path string on '/' and keeps at most PATHLENGTH steps, e.g. "/A/B/C" with
		// length 2 gives {"A","B"}.
		String[] ps = new String[pathLength];
		StringTokenizer st = new StringTokenizer(pathString, "/");
		int i = 0;
		while (st.hasMoreTokens() && i < pathLength) {
			ps[i] = st.nextToken();
			i++;
		}

		// The constructor derives a default alias before attrName is set, so that alias has no
		// "/@" suffix; an ALIAS child overrides it below.
		XMLFieldInfo info = new XMLFieldInfo(ps);
		info.setXMLType(xmlType);
		// Setters run only for values present in the XML, so missing ones keep the constructor
		// defaults, such as "string" for the element data type.
		if (eltDataType != null) {
			info.setElementDataType(eltDataType);
		}

		if (attrName != null) {
			info.setAttributeName(attrName);
		}

		if (attrDataType != null) {
			info.setAttributeDataType(attrDataType);
		}

		if (dateFormat != null) {
			info.setDateFormat(dateFormat);
		}

		info.setIsExpandable(expandable);
		info.setIsRequired(required);
		if (alias != null) {
			info.setAlias(alias);
		}

		info.setRecursive(recursive);
		return info;
	}

	/**
	 * Multi-line debug dump; the alias is shown through getAlias, so a null alias displays as the
	 * path.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<< XMLFieldInfo >>" + "\n");
		sb.append("path   = " + getPathToString() + "\n");
		sb.append("xmlType      = " + xmlType + "\n");
		sb.append("eltDataType   = " + getElementDataType() + "\n");
		sb.append("attrName   = " + getAttributeName() + "\n");
		sb.append("attrDataType   = " + getAttributeDataType() + "\n");
		sb.append("dateFormat   = " + getDateFormat() + "\n");
		sb.append("isExpandable = " + isExpandable() + "\n");
		sb.append("isRequired = " + isRequired() + "\n");
		sb.append("alias    = " + getAlias() + "\n");
		sb.append("recursive    = " + isRecursive() + "\n");

		return sb.toString();
	}
}
