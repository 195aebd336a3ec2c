package sellerio.common.util.dtd.parser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import com.wutka.dtd.DTDAttlist;
import com.wutka.dtd.DTDEnumeration;
import com.wutka.dtd.DTDParseException;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDAny;
import sellerio.common.util.dtd.elements.DTDAttribute;
import sellerio.common.util.dtd.elements.DTDCardinal;
import sellerio.common.util.dtd.elements.DTDChoice;
import sellerio.common.util.dtd.elements.DTDContainer;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.DTDEmpty;
import sellerio.common.util.dtd.elements.DTDItem;
import sellerio.common.util.dtd.elements.DTDMixed;
import sellerio.common.util.dtd.elements.DTDName;
import sellerio.common.util.dtd.elements.DTDPCData;
import sellerio.common.util.dtd.elements.DTDSequence;

/**
 * Reads a DTD file into the DTD classes of sellerio.common.util.dtd.elements.
 * The parsing itself is done by com.wutka.dtd (dtdparser 1.21); this class
 * copies its elements, content models and attribute lists, in the order
 * of the file.
 */
public class DTDParser {

	/**
	 * Parse the DTD read from the stream (UTF-8).
	 */
	public static DTD parse(DataInputStream in) throws ParseException, IOException {
		com.wutka.dtd.DTD wdtd;

		try {
			// true: let the parser guess the root element
			wdtd = new com.wutka.dtd.DTDParser(new InputStreamReader(in, "UTF-8")).parse(true);
		} catch (DTDParseException e) {
			throw new ParseException(e.getMessage());
		}

		DTD dtd = new DTD();
		Hashtable elements = dtd.getElements();
		Vector items = wdtd.items;
		DTDElement first = null;

		// elements
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof com.wutka.dtd.DTDElement) {
				com.wutka.dtd.DTDElement welement = (com.wutka.dtd.DTDElement) items.elementAt(i);
				DTDElement element = new DTDElement(welement.getName());
				element.setContent(convert(welement.getContent()));
				elements.put(element.getName(), element);

				if (first == null) {
					first = element;
				}
			}
		}

		// attribute lists; a list for an undeclared element is dropped
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof DTDAttlist) {
				DTDAttlist list = (DTDAttlist) items.elementAt(i);
				DTDElement element = (DTDElement) elements.get(list.getName());

				if (element == null) {
					continue;
				}

				com.wutka.dtd.DTDAttribute[] attrs = list.getAttribute();

				for (int j = 0; j < attrs.length; j++) {
					element.addAttribute(new DTDAttribute(attrs[j].getName(), getTypeName(attrs[j].getType())));
				}
			}
		}

		// root: the one element no other element contains, else the first declared
		if (wdtd.rootElement != null) {
			dtd.setRootElement((DTDElement) elements.get(wdtd.rootElement.getName()));
		} else {
			dtd.setRootElement(first);
		}

		return dtd;
	}

	/**
	 * Copy a content item of com.wutka.dtd with its sub items.
	 */
	private static DTDItem convert(com.wutka.dtd.DTDItem witem) {
		DTDItem item;

		if (witem instanceof com.wutka.dtd.DTDName) {
			item = new DTDName(((com.wutka.dtd.DTDName) witem).getValue());
		} else if (witem instanceof com.wutka.dtd.DTDPCData) {
			item = new DTDPCData();
		} else if (witem instanceof com.wutka.dtd.DTDEmpty) {
			item = new DTDEmpty();
		} else if (witem instanceof com.wutka.dtd.DTDAny) {
			item = new DTDAny();
		} else {
			DTDContainer container;

			if (witem instanceof com.wutka.dtd.DTDChoice) {
				container = new DTDChoice();
			} else if (witem instanceof com.wutka.dtd.DTDMixed) {
				container = new DTDMixed();
			} else {
				container = new DTDSequence();
			}

			com.wutka.dtd.DTDItem[] witems = ((com.wutka.dtd.DTDContainer) witem).getItems();

			for (int i = 0; i < witems.length; i++) {
				container.add(convert(witems[i]));
			}

			item = container;
		}

		item.setCardinal(DTDCardinal.getCardinal(witem.getCardinal().type));

		return item;
	}

	/**
	 * Return the declared type of an attribute: the keyword (CDATA, ID,
	 * NMTOKEN, ...), ENUMERATION for (a|b) or NOTATION.
	 */
	private static String getTypeName(Object type) {
		if (type instanceof String) {
			return (String) type;
		} else if (type instanceof DTDEnumeration) {
			return "ENUMERATION";
		}

		return "NOTATION";
	}
}
