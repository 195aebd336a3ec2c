package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.util.internal.DTDUtil;

/**
 * A group of content items: the common part of DTDChoice, DTDSequence
 * and DTDMixed. The sub items are written with their type tags through
 * DTDUtil.writeItem and read back through DTDUtil.readItem.
 */
public abstract class DTDContainer extends DTDItem {
	Vector items = new Vector();

	public void add(DTDItem item) {
		items.addElement(item);
	}

	public DTDItem[] getItems() {
		DTDItem[] arr = new DTDItem[items.size()];
		items.copyInto(arr);
		return arr;
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(items.size());

		for (int i = 0; i < items.size(); i++) {
			DTDUtil.writeItem(out, (DTDItem) items.elementAt(i));
		}
	}

	public Object read(DataInputStream in, int ver) throws IOException {
		super.read(in, ver);
		int cnt = in.readInt();

		for (int i = 0; i < cnt; i++) {
			items.addElement(DTDUtil.readItem(in, ver));
		}

		return this;
	}
}
