package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A reference to a child element by its name in a content model.
 */
public class DTDName extends DTDItem {
	String value;

	public DTDName() {
	}

	public DTDName(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeUTF(value);
	}

	public Object read(DataInputStream in, int ver) throws IOException {
		super.read(in, ver);
		value = in.readUTF();
		return this;
	}
}
