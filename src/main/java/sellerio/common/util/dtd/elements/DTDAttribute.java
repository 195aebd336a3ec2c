package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.util.internal.IOUtil;

/**
 * An attribute declared for an element by an ATTLIST. Besides its name
 * and declared type (CDATA, ID, NMTOKEN, ..., ENUMERATION or NOTATION)
 * it keeps the data type and date format the user maps it to for an XML
 * file query.
 */
public class DTDAttribute {
	String name;
	String type;
	String dataType;
	String dateFormat;

	public DTDAttribute() {
	}

	public DTDAttribute(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Return true if the attribute is declared as CDATA.
	 */
	public boolean isCDATAType() {
		return "CDATA".equals(type);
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

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		IOUtil.writeStr(out, type);
		IOUtil.writeStr(out, dataType);
		IOUtil.writeStr(out, dateFormat);
	}

	public Object read(DataInputStream in, int ver) throws IOException {
		name = in.readUTF();
		type = IOUtil.readStr(in);
		dataType = IOUtil.readStr(in);
		dateFormat = IOUtil.readStr(in);
		return this;
	}
}
