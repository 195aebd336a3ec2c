/*
 * Describes one query over an XML file: the file name, the field mappings to extract, a condition
 * string with its own field mappings, an optional DTD name and a verify flag. All of this is
 * serialised in two forms, binary through write and read and XML through writeXML and readXML,
 * with each mapping delegated to XMLFieldInfo. The binary stream starts with this class's version
 * and the XMLFieldInfo version. This lets read skip the DTD data in old streams and tell
 * XMLFieldInfo whether a recursive flag follows.
 */
package sellerio.common.util.internal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***
 * Class XMLFileQueryInfo
 *
 */
public class XMLFileQueryInfo {
	/** xml file name */
	private String fileName;

	/** xml hierarchy */
	private XMLFieldInfo[] fieldInfo;

	/** xml condition */
	private String condition;

	/** xml condition info */
	private XMLFieldInfo[] conditionInfo;

	/** xml dtd */
	private String dtdName = null;
	/**
	 * Carried alongside dtdName and serialised with it; this class never acts on it itself.
	 */
	private boolean verify = false;

	public static final String XMLTAG = "XMLFILEQUERYINFO"; // XML tag name
	/**
	 * Version 3 adds the DTD name and verify flag at the end of the binary stream; read checks for
	 * a version above 2 before reading them.
	 */
	public static final int VERSION = 3; // version: +dtdname

	public XMLFileQueryInfo(String fileName, XMLFieldInfo[] fieldInfo, String condition, XMLFieldInfo[] conditionInfo) {
		this(fileName, fieldInfo, condition, conditionInfo, null, false);
	}

	/**
	 * Null arrays become empty arrays, so write and writeXML can take their length without null
	 * checks.
	 */
	public XMLFileQueryInfo(String fileName, XMLFieldInfo[] fieldInfo, String condition, XMLFieldInfo[] conditionInfo,
			String dtdname, boolean verify) {
		this.fileName = fileName;
		if (fieldInfo != null) {
			this.fieldInfo = fieldInfo;
		} else {
			this.fieldInfo = new XMLFieldInfo[0];
		}

		this.condition = condition;
		if (conditionInfo != null) {
			this.conditionInfo = conditionInfo;
		} else {
			this.conditionInfo = new XMLFieldInfo[0];
		}

		this.dtdName = dtdname;
		this.verify = verify;
	}

	/** get file name */
	public String getFileName() {
		return fileName;
	}

	/** set file name */
	public void setFileName(String name) {
		this.fileName = name;
	}

	/** get xml hierarchy information */
	public XMLFieldInfo[] getFieldInfo() {
		return fieldInfo;
	}

	/** set xml hierarchy information */
	public void setFieldInfo(XMLFieldInfo[] info) {
		this.fieldInfo = info;
	}

	/** get xml condition statement */
	public String getCondition() {
		return condition;
	}

	/** set xml condition statement */
	public void setCondition(String stmt) {
		this.condition = stmt;
	}

	/** get xml condition information */
	public XMLFieldInfo[] getConditionInfo() {
		return conditionInfo;
	}

	/** get dtd name */
	public String getDTDName() {
		return dtdName;
	}

	/** set dtd name */
	public void setDTDName(String dtd) {
		this.dtdName = dtd;
	}

	public boolean isVerify() {
		return verify;
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	/**
	 * Every mapping is written with encode set to true and the file name is Coder-encoded, while
	 * condition and DTD name go through writeStr; read mirrors each of these choices exactly.
	 */
	public void write(DataOutput dataOut) throws IOException {
		// file version
		dataOut.writeInt(VERSION);
		// xml field info version
		dataOut.writeInt(XMLFieldInfo.VERSION);
		// file name
		IOUtil.writeString(dataOut, Coder.encode(fileName));
		// condition
		IOUtil.writeStr(dataOut, condition);

		// field info
		int length = fieldInfo.length;
		dataOut.writeInt(length);
		for (int i = 0; i < length; i++) {
			fieldInfo[i].write(dataOut, true);
		}

		length = conditionInfo.length;
		dataOut.writeInt(length);
		for (int i = 0; i < length; i++) {
			conditionInfo[i].write(dataOut, true);
		}

		/** version 3 xml format */
		IOUtil.writeStr(dataOut, dtdName);
		/** validate */
		dataOut.writeBoolean(verify);
	}

	/**
	 * The two leading ints let a stream from an older writer be read: fieldVersion is passed to
	 * every XMLFieldInfo read, and fileVersion decides whether the DTD block follows.
	 */
	public static XMLFileQueryInfo read(DataInput dataIn) throws IOException {
		// get the version of the file
		int fileVersion = dataIn.readInt();
		// get the version of the field info
		int fieldVersion = dataIn.readInt();

		// file name
		String fileName = Coder.decode(IOUtil.readString(dataIn, true));
		// condition
		String cond = IOUtil.readStr(dataIn);

		// field info
		int len = dataIn.readInt();
		XMLFieldInfo[] info = new XMLFieldInfo[len];
		for (int i = 0; i < len; i++) {
			info[i] = XMLFieldInfo.createXMLFieldInfo(dataIn, fieldVersion, true);
		}

		// condition info
		len = dataIn.readInt();
		XMLFieldInfo[] condinfo = new XMLFieldInfo[len];
		for (int i = 0; i < len; i++) {
			condinfo[i] = XMLFieldInfo.createXMLFieldInfo(dataIn, fieldVersion, true);
		}

		String dtdname = null;
		boolean verify = false;

		// Streams of version 2 or lower stop after the mappings, so the DTD name stays null and
		// verify stays false.
		if (fileVersion > 2) {
			// dtd name
			dtdname = IOUtil.readStr(dataIn);
			// verify
			verify = dataIn.readBoolean();
		}

		return new XMLFileQueryInfo(fileName, info, cond, condinfo, dtdname, verify);
	}

	// xml format
	/**
	 * <XMLFILEQUERYINFO> <FILENAME>1.xml</FILENAME>
	 * <CONDITION></CONDITION> <FIELDCOUNT>10</FIELDCOUNT> <XMLTAG>...
	 * </XMLTAG> <CONDFIELDCOUNT>0</CONDFIELDCOUNT> <DTDNAME></DTDNAME>
	 * <VERIFY>false</VERIFY> </XMLFILEQUERYINFO>
	 */

	public void writeXML(DataOutput dataOut) throws IOException {
		// Each count is written before its entries, and CONDFIELDCOUNT only after all field
		// entries; readXML relies on this order to tell the two lists apart.
		dataOut.writeBytes("<" + XMLTAG + ">" + "\n");
		dataOut.writeBytes("<FILENAME>" + XMLUtil.encodeXML(fileName) + "</FILENAME>" + "\n");
		dataOut.writeBytes("<CONDITION>" + XMLUtil.encodeXML(condition) + "</CONDITION>" + "\n");

		// field length
		int fieldLength = fieldInfo.length;
		dataOut.writeBytes("<FIELDCOUNT>" + fieldLength + "</FIELDCOUNT>" + "\n");
		for (int i = 0; i < fieldLength; i++) {
			fieldInfo[i].writeXML(dataOut);
		}

		// condition field count
		fieldLength = conditionInfo.length;
		dataOut.writeBytes("<CONDFIELDCOUNT>" + fieldLength + "</CONDFIELDCOUNT>" + "\n");
		for (int i = 0; i < fieldLength; i++) {
			conditionInfo[i].writeXML(dataOut);
		}

		// dtdname and verify
		dataOut.writeBytes("<DTDNAME>" + XMLUtil.encodeXML(dtdName) + "</DTDNAME>" + "\n");
		dataOut.writeBytes("<VERIFY>" + verify + "</VERIFY>" + "\n");

		dataOut.writeBytes("</" + XMLTAG + ">" + "\n");
	}

	/**
	 * Returns null for a node not named XMLFILEQUERYINFO.
	 */
	public static XMLFileQueryInfo readXML(Node dataIn, int version) throws Exception {
		if (!dataIn.getNodeName().equalsIgnoreCase(XMLTAG)) {
			return null;
		}

		int fieldCount = 0;
		int fieldIndex = 0;
		int condFieldCount = 0;
		int condFieldIndex = 0;

		String fileName = null;
		String condition = null;
		XMLFieldInfo[] fieldInfo = null;
		XMLFieldInfo[] conditionInfo = null;

		String dtdname = null;
		boolean verify = false;

		NodeList nodes = dataIn.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node.getNodeName().equalsIgnoreCase("FILENAME")) {
				fileName = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("CONDITION")) {
				condition = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("FIELDCOUNT")) {
				String str = XMLUtil.readText(node);
				fieldCount = Integer.parseInt(str);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("CONDFIELDCOUNT")) {
				String str = XMLUtil.readText(node);
				condFieldCount = Integer.parseInt(str);
				continue;
			}

			// Entries carry no marker saying which list they belong to: the first fieldCount
			// entries go to fieldInfo and later ones to conditionInfo. For example, FIELDCOUNT 2,
			// CONDFIELDCOUNT 1 and three entries give two fields, then one condition. Each array
			// is sized when the first entry of its list arrives, so the matching count must appear
			// before that entry.
			if (node.getNodeName().equalsIgnoreCase("XMLFIELDINFO")) {
				if (fieldInfo == null) {
					fieldInfo = new XMLFieldInfo[fieldCount];
				}
				if (fieldIndex < fieldInfo.length) {
					fieldInfo[fieldIndex] = XMLFieldInfo.readXML(node, version);
					fieldIndex++;
				} else {
					if (conditionInfo == null) {
						conditionInfo = new XMLFieldInfo[condFieldCount];
					}
					conditionInfo[condFieldIndex] = XMLFieldInfo.readXML(node, version);
					condFieldIndex++;
				}
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("DTDNAME")) {
				dtdname = XMLUtil.readText(node);
				continue;
			}

			if (node.getNodeName().equalsIgnoreCase("VERIFY")) {
				String str = XMLUtil.readText(node);
				verify = XMLUtil.parseBoolean(str);
				continue;
			}
		}

		// A list with no entries stays null here and becomes an empty array in the constructor.
		XMLFileQueryInfo qi = new XMLFileQueryInfo(fileName, fieldInfo, condition, conditionInfo, dtdname, verify);
		return qi;
	}
}
