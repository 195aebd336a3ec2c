package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item of an element's content model: a child name, #PCDATA, EMPTY,
 * ANY or a choice/sequence/mixed group. Every item has a cardinal, which
 * is the first thing it writes in the binary DTD tree file; subclasses
 * write their own fields after it and read them back in the same order.
 */
public abstract class DTDItem {
	DTDCardinal cardinal = DTDCardinal.NONE;

	public DTDCardinal getCardinal() {
		return cardinal;
	}

	public void setCardinal(DTDCardinal cardinal) {
		this.cardinal = cardinal;
	}

	/**
	 * Write this item (without the type tag, see DTDUtil.writeItem).
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(cardinal.getType());
	}

	/**
	 * Read the fields written by write() into this item.
	 * @param ver version of the stream.
	 * @return this item.
	 */
	public Object read(DataInputStream in, int ver) throws IOException {
		cardinal = DTDCardinal.getCardinal(in.readInt());
		return this;
	}
}
