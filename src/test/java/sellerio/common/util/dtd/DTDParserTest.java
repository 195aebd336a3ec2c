package sellerio.common.util.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDAttribute;
import sellerio.common.util.dtd.elements.DTDCardinal;
import sellerio.common.util.dtd.elements.DTDContainer;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.DTDItem;
import sellerio.common.util.dtd.elements.DTDMixed;
import sellerio.common.util.dtd.elements.DTDName;
import sellerio.common.util.dtd.elements.DTDPCData;
import sellerio.common.util.dtd.elements.DTDSequence;
import sellerio.common.util.dtd.parser.DTDParser;
import sellerio.common.util.internal.DTDUtil;
import sellerio.common.util.internal.XMLFieldInfo;

public class DTDParserTest {

	private static final String CATALOG = "<!ELEMENT catalog (book*)>\n"
			+ "<!ELEMENT book (title, price?)>\n"
			+ "<!ATTLIST book id ID #REQUIRED year CDATA #IMPLIED>\n"
			+ "<!ELEMENT title (#PCDATA)>\n"
			+ "<!ELEMENT price (#PCDATA)>\n";

	private static DTD parse(String text) throws Exception {
		return DTDParser.parse(new DataInputStream(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}

	/** content model as text, e.g. seq(title,price?) */
	private static String describe(DTDItem item) {
		String s;
		if (item instanceof DTDName) {
			s = ((DTDName) item).getValue();
		} else if (item instanceof DTDPCData) {
			s = "#PCDATA";
		} else {
			DTDItem[] items = ((DTDContainer) item).getItems();
			s = (item instanceof DTDSequence ? "seq(" : item instanceof DTDMixed ? "mixed(" : "choice(");
			for (int i = 0; i < items.length; i++) {
				s += (i > 0 ? "," : "") + describe(items[i]);
			}
			s += ")";
		}
		DTDCardinal c = item.getCardinal();
		return s + (c == DTDCardinal.OPTIONAL ? "?" : c == DTDCardinal.ZEROMANY ? "*" : c == DTDCardinal.ONEMANY ? "+" : "");
	}

	@Test
	public void parsesElementsAndAttributes() throws Exception {
		DTD dtd = parse(CATALOG);

		assertEquals("catalog", dtd.getRootElement().getName());
		assertEquals(4, dtd.getElements().size());
		assertEquals("seq(book*)", describe(dtd.getRootElement().getContent()));

		DTDElement book = (DTDElement) dtd.getElements().get("book");
		assertEquals("seq(title,price?)", describe(book.getContent()));
		DTDAttribute[] attrs = book.getAttributes();
		assertEquals(2, attrs.length);
		assertEquals("id", attrs[0].getName());
		assertFalse(attrs[0].isCDATAType());
		assertEquals("year", attrs[1].getName());
		assertTrue(attrs[1].isCDATAType());

		DTDElement title = (DTDElement) dtd.getElements().get("title");
		assertEquals("mixed(#PCDATA)", describe(title.getContent()));
		assertTrue(title.isMixedLeaf());
		assertFalse(book.isMixedLeaf());
	}

	@Test
	public void binaryFormRoundTrip() throws Exception {
		DTD dtd = parse(CATALOG);
		DTDElement price = (DTDElement) dtd.getElements().get("price");
		price.setDataType("date");
		price.setDateFormat("YYYY-MM-DD");
		((DTDElement) dtd.getElements().get("book")).getAttributes()[1].setDataType("int");

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		dtd.write(new DataOutputStream(bout));
		DTD read = (DTD) new DTD().read(new DataInputStream(new ByteArrayInputStream(bout.toByteArray())), 1);

		assertEquals("catalog", read.getRootElement().getName());
		assertEquals(dtd.getElements().keySet(), read.getElements().keySet());
		for (java.util.Iterator it = dtd.getElements().keySet().iterator(); it.hasNext();) {
			Object name = it.next();
			DTDElement a = (DTDElement) dtd.getElements().get(name);
			DTDElement b = (DTDElement) read.getElements().get(name);
			assertEquals(describe(a.getContent()), describe(b.getContent()));
			assertEquals(a.getAttributes().length, b.getAttributes().length);
		}

		// the field list DTDUtil builds for an XML file query
		XMLFieldInfo[] fields = DTDUtil.getXMLAllFields(read);
		assertEquals(4, fields.length);
		assertEquals("/catalog/book/title", fields[0].getDisplayName());
		assertEquals("string", fields[0].getElementDataType());
		assertEquals("/catalog/book/price", fields[1].getDisplayName());
		assertEquals("date", fields[1].getElementDataType());
		assertEquals("YYYY-MM-DD", fields[1].getDateFormat());
		assertEquals("/catalog/book/@id", fields[2].getDisplayName());
		assertEquals("/catalog/book/@year", fields[3].getDisplayName());
		assertEquals("int", fields[3].getAttributeDataType());
	}
}
