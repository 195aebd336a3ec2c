/*
 * Parses a condition string with ConditionParser against two typed field descriptions and walks
 * the tree of operator and condition nodes it returns. The assertions fix three rules. AND binds
 * tighter than OR. Each literal is converted to the data type of its field. A path that matches a
 * given field reuses that same XMLFieldInfo object rather than a new one.
 */
package sellerio.common.util.xmlcondition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import sellerio.common.util.internal.XMLConditionNode;
import sellerio.common.util.internal.XMLConditionType;
import sellerio.common.util.internal.XMLDefaultTreeNode;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.common.util.internal.XMLOperatorNode;

public class ConditionParserTest {

	@Test
	public void parsesAndBeforeOrIntoTypedConditions() throws Exception {
		// Path plus attribute name with an int attribute type, so the 1990 and 1999 of the BETWEEN
		// come back as Integer, not as text.
		XMLFieldInfo year = new XMLFieldInfo(new String[] { "catalog", "book" }, "year");
		year.setAttributeDataType("int");
		// Path only, so this describes the price element's own value; its double type turns 10.5
		// into a Double.
		XMLFieldInfo price = new XMLFieldInfo(new String[] { "catalog", "book", "price" });
		price.setElementDataType("double");

		// In 'It''s XML' the doubled quote is read as one quote, as the last IN value shows.
		String condition = "/catalog/book/@year between 1990 and 1999 OR /catalog/book/price<10.5"
				+ " AND /catalog/book/title IN ('Java', 'It''s XML')";
		XMLDefaultTreeNode root = new ConditionParser(new ByteArrayInputStream(condition.getBytes()))
				.parse(new XMLFieldInfo[] { year, price });

		// year BETWEEN ... OR (price < 10.5 AND title IN (...))
		XMLOperatorNode or = (XMLOperatorNode) root;
		// The OR is the root because the AND pair on the right was grouped first.
		assertEquals(XMLOperatorNode.OR, or.getOp());

		XMLConditionNode between = (XMLConditionNode) or.getChildAt(0);
		assertSame(year, between.getXMLFieldInfo());
		assertEquals(XMLConditionType.BETWEEN, between.getConditionType());
		assertEquals(2, between.getValue().size());
		assertEquals(Integer.valueOf(1990), between.getValue().elementAt(0));
		assertEquals(Integer.valueOf(1999), between.getValue().elementAt(1));

		XMLOperatorNode and = (XMLOperatorNode) or.getChildAt(1);
		assertEquals(XMLOperatorNode.AND, and.getOp());

		XMLConditionNode less = (XMLConditionNode) and.getChildAt(0);
		assertSame(price, less.getXMLFieldInfo());
		assertEquals(XMLConditionType.LESSTHAN, less.getConditionType());
		assertEquals(Double.valueOf(10.5), less.getValue().elementAt(0));

		// a field not among the condition fields is a string element field
		XMLConditionNode in = (XMLConditionNode) and.getChildAt(1);
		assertArrayEquals(new String[] { "catalog", "book", "title" }, in.getFullPath());
		assertEquals(1, in.getXMLType());
		assertEquals(XMLConditionType.IN, in.getConditionType());
		assertEquals(2, in.getValue().size());
		assertEquals("Java", in.getValue().elementAt(0));
		assertEquals("It's XML", in.getValue().elementAt(1));
		assertEquals(0, in.getChildCount());
	}
}
