package sellerio.common.util.internal;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLUtil: static helpers for the hand-written XML of the query and database
 * info classes (XMLFieldInfo, XMLFileQueryInfo, DBInfoBasic, QueryInParam).
 * encodeXML escapes a value for element text or an attribute value; the
 * writers put it out with DataOutput.writeBytes, which keeps only the low byte
 * of each char, so every character outside printable ASCII is written as a
 * character reference. readText and readCDATA give back the text or the CDATA
 * content of an element, and parseBoolean reads the written true/false flags.
 */
public class XMLUtil {

	/**
	 * Escapes a string for XML text or attribute values. A null string gives "".
	 */
	public static String encodeXML(String str) {
		if (str == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				if (ch < 0x20 || ch > 0x7e) {
					// line breaks, tabs and non-ASCII characters
					int cp = str.codePointAt(i);
					sb.append("&#" + cp + ";");
					i += Character.charCount(cp) - 1;
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the text content of an element (its text children, entity
	 * references resolved), or "" if it has none. CDATA sections are left out.
	 */
	public static String readText(Node node) {
		StringBuffer sb = new StringBuffer();
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.getNodeType() == Node.TEXT_NODE) {
				sb.append(child.getNodeValue());
			} else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				sb.append(readText(child));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the content of the CDATA sections of an element, or "" if it has
	 * none.
	 */
	public static String readCDATA(Node node) {
		StringBuffer sb = new StringBuffer();
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(child.getNodeValue());
			}
		}
		return sb.toString();
	}

	/**
	 * "true" (any case) gives true, anything else false.
	 */
	public static boolean parseBoolean(String str) {
		return str != null && str.trim().equalsIgnoreCase("true");
	}
}
