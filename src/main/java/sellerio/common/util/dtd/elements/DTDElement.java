package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.util.internal.DTDUtil;
import sellerio.common.util.internal.IOUtil;

/**
 * An element declared in a DTD: its name, content model and attributes,
 * and the data type and date format the user maps it to for an XML file
 * query. The cardinal and the expand flag are set by DTDUtil.buildTree
 * from where the element is used, so they are not written.
 */
public class DTDElement {
	String name;
	DTDItem content;
	Vector attributes = new Vector();
	DTDCardinal cardinal = DTDCardinal.NONE;
	String dataType;
	String dateFormat;
	boolean expand = true;

	public DTDElement() {
	}

	public DTDElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public DTDItem getContent() {
		return content;
	}

	public void setContent(DTDItem content) {
		this.content = content;
	}

	public void addAttribute(DTDAttribute attr) {
		attributes.addElement(attr);
	}

	public DTDAttribute[] getAttributes() {
		DTDAttribute[] arr = new DTDAttribute[attributes.size()];
		attributes.copyInto(arr);
		return arr;
	}

	public void setCardinal(DTDCardinal cardinal) {
		this.cardinal = cardinal;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Return false if the element is used inside itself (recursion), so
	 * its children are not expanded again.
	 */
	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * Return true if the element has mixed content: it holds text, so it
	 * is a field even when it has child nodes.
	 */
	public boolean isMixedLeaf() {
		return content instanceof DTDMixed;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		IOUtil.writeStr(out, dataType);
		IOUtil.writeStr(out, dateFormat);
		DTDUtil.writeItem(out, content);
		out.writeInt(attributes.size());

		for (int i = 0; i < attributes.size(); i++) {
			((DTDAttribute) attributes.elementAt(i)).write(out);
		}
	}

	public Object read(DataInputStream in, int ver) throws IOException {
		name = in.readUTF();
		dataType = IOUtil.readStr(in);
		dateFormat = IOUtil.readStr(in);
		content = DTDUtil.readItem(in, ver);
		int cnt = in.readInt();

		for (int i = 0; i < cnt; i++) {
			attributes.addElement(new DTDAttribute().read(in, ver));
		}

		return this;
	}
}
