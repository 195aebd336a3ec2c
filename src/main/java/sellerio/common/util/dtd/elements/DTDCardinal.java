package sellerio.common.util.dtd.elements;

/**
 * How often an item of a content model may occur: once (no mark),
 * optional (?), zero or more (*) or one or more (+). The type code is
 * what the binary DTD tree file stores.
 */
public class DTDCardinal {
	public static final DTDCardinal NONE = new DTDCardinal(0);
	public static final DTDCardinal OPTIONAL = new DTDCardinal(1);
	public static final DTDCardinal ZEROMANY = new DTDCardinal(2);
	public static final DTDCardinal ONEMANY = new DTDCardinal(3);

	int type;

	private DTDCardinal(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Return the cardinal for the given type code.
	 */
	public static DTDCardinal getCardinal(int type) {
		switch (type) {
		case 1:
			return OPTIONAL;
		case 2:
			return ZEROMANY;
		case 3:
			return ONEMANY;
		default:
			return NONE;
		}
	}
}
