package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A parsed DTD: its elements by name and the root element. DTDUtil
 * builds the field tree of an XML file query from it and stores it in
 * the binary DTD tree file through write()/read().
 */
public class DTD {
	Hashtable elements = new Hashtable();
	DTDElement rootElement;

	/**
	 * Return the elements, keyed by element name.
	 */
	public Hashtable getElements() {
		return elements;
	}

	public DTDElement getRootElement() {
		return rootElement;
	}

	public void setRootElement(DTDElement rootElement) {
		this.rootElement = rootElement;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(elements.size());
		Enumeration en = elements.elements();

		while (en.hasMoreElements()) {
			((DTDElement) en.nextElement()).write(out);
		}

		out.writeUTF(rootElement.getName());
	}

	public Object read(DataInputStream in, int ver) throws IOException {
		int cnt = in.readInt();

		for (int i = 0; i < cnt; i++) {
			DTDElement element = (DTDElement) new DTDElement().read(in, ver);
			elements.put(element.getName(), element);
		}

		rootElement = (DTDElement) elements.get(in.readUTF());

		return this;
	}
}
