package sellerio.common.util.xmlcondition;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Types;
import java.text.ParseException;
import java.util.Vector;

import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLConditionNode;
import sellerio.common.util.internal.XMLConditionType;
import sellerio.common.util.internal.XMLDataTypeUtil;
import sellerio.common.util.internal.XMLDefaultTreeNode;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.common.util.internal.XMLOperatorNode;

/**
 * ConditionParser: reads the condition text of an XML file query
 * (XMLFileQueryInfo.getCondition()) and builds the condition tree that
 * XMLQueryResultSet evaluates for each row: an XMLOperatorNode (AND / OR) with
 * exactly two children, and an XMLConditionNode for each comparison.
 *
 * Grammar (keywords in any case; AND binds tighter than OR, both group left):
 *   condition  := orExpr END
 *   orExpr     := andExpr { OR andExpr }
 *   andExpr    := term { AND term }
 *   term       := "(" orExpr ")" | comparison
 *   comparison := field ( "=" | "!=" | "<>" | ">" | ">=" | "<" | "<=" ) value
 *               | field IN "(" value { "," value } ")"
 *               | field BETWEEN value AND value
 *   field      := element path with an optional attribute, e.g. /catalog/book/@year
 *   value      := 'text' | "text" | word        (a quote inside is doubled)
 *
 * A field is looked up by path and attribute name in the XMLFieldInfo array
 * handed to parse (the query's condition fields), which gives its data type; a
 * field not in the array is taken as a string field. Each value is converted
 * to the field's type the same way XMLQueryResultSet converts the data it
 * reads (dates in the field's date format).
 */
public class ConditionParser {
	static final int END = 0;
	static final int WORD = 1;
	static final int STRING = 2;
	static final int SYMBOL = 3;

	static final String SPECIAL = "()=!<>,'\"";

	InputStream stream;
	XMLFieldInfo[] fieldInfo;

	String text;     // the condition text
	int pos;         // read position in text
	int kind;        // kind of the current token
	String token;    // the current token
	int tokenPos;    // where the current token starts

	public ConditionParser(InputStream stream) {
		this.stream = stream;
	}

	/**
	 * Parses the condition and returns the root of its tree.
	 *
	 * @param fieldInfo the fields the condition refers to
	 */
	public XMLDefaultTreeNode parse(XMLFieldInfo[] fieldInfo) throws Exception {
		this.fieldInfo = fieldInfo;

		Reader reader = new InputStreamReader(stream);
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[1024];
		int n;
		while ((n = reader.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		text = sb.toString();
		pos = 0;

		next();
		XMLDefaultTreeNode root = parseOr();
		if (kind != END) {
			throw error("unexpected '" + token + "'");
		}
		return root;
	}

	XMLDefaultTreeNode parseOr() throws Exception {
		XMLDefaultTreeNode node = parseAnd();
		while (isKeyword("OR")) {
			next();
			node = operator("OR", XMLOperatorNode.OR, node, parseAnd());
		}
		return node;
	}

	XMLDefaultTreeNode parseAnd() throws Exception {
		XMLDefaultTreeNode node = parseTerm();
		while (isKeyword("AND")) {
			next();
			node = operator("AND", XMLOperatorNode.AND, node, parseTerm());
		}
		return node;
	}

	XMLDefaultTreeNode parseTerm() throws Exception {
		if (isSymbol("(")) {
			next();
			XMLDefaultTreeNode node = parseOr();
			expect(")");
			return node;
		}
		return parseComparison();
	}

	XMLDefaultTreeNode parseComparison() throws Exception {
		if (kind != WORD) {
			throw error("field expected");
		}
		XMLFieldInfo info = findField(token);
		next();

		int type;
		Vector value = new Vector();
		if (isKeyword("IN")) {
			type = XMLConditionType.IN;
			next();
			expect("(");
			value.addElement(parseValue(info));
			while (isSymbol(",")) {
				next();
				value.addElement(parseValue(info));
			}
			expect(")");
		} else if (isKeyword("BETWEEN")) {
			type = XMLConditionType.BETWEEN;
			next();
			value.addElement(parseValue(info));
			if (!isKeyword("AND")) {
				throw error("AND expected");
			}
			next();
			value.addElement(parseValue(info));
		} else {
			type = comparisonType();
			next();
			value.addElement(parseValue(info));
		}

		return new XMLConditionNode(info.getDisplayName(), info, type, value);
	}

	int comparisonType() throws ParseException {
		if (kind == SYMBOL) {
			if (token.equals("=")) {
				return XMLConditionType.EQUAL;
			} else if (token.equals("!=") || token.equals("<>")) {
				return XMLConditionType.NOTEQUAL;
			} else if (token.equals(">")) {
				return XMLConditionType.GREATERTHAN;
			} else if (token.equals(">=")) {
				return XMLConditionType.GREATERTHANOREQUAL;
			} else if (token.equals("<")) {
				return XMLConditionType.LESSTHAN;
			} else if (token.equals("<=")) {
				return XMLConditionType.LESSTHANOREQUAL;
			}
		}
		throw error("comparison operator expected");
	}

	/** Reads a value and converts it to the data type of the field. */
	Object parseValue(XMLFieldInfo info) throws Exception {
		if (kind != WORD && kind != STRING) {
			throw error("value expected");
		}
		String str = token;
		next();

		String dataType = info.getXMLType() == 2 ? info.getAttributeDataType() : info.getElementDataType();
		int sqlType = DataType.findType(dataType);
		if (sqlType == Types.DATE) {
			return XMLDataTypeUtil.getDate(str, info.getDateFormat());
		}
		return DataType.createObject(str, DataType.mapType(sqlType));
	}

	/** Finds the condition field with the path (and attribute) of the name. */
	XMLFieldInfo findField(String name) {
		XMLFieldInfo probe = new XMLFieldInfo(XMLFieldInfo.createPathFromString(name),
				XMLFieldInfo.createAttributeNameFromString(name));
		if (fieldInfo != null) {
			for (int i = 0; i < fieldInfo.length; i++) {
				if (fieldInfo[i].equalsPath(probe)) {
					return fieldInfo[i];
				}
			}
		}
		return probe;
	}

	XMLOperatorNode operator(String name, int op, XMLDefaultTreeNode left, XMLDefaultTreeNode right) {
		XMLOperatorNode node = new XMLOperatorNode(name, op);
		node.add(left);
		node.add(right);
		return node;
	}

	boolean isKeyword(String keyword) {
		return kind == WORD && token.equalsIgnoreCase(keyword);
	}

	boolean isSymbol(String symbol) {
		return kind == SYMBOL && token.equals(symbol);
	}

	void expect(String symbol) throws ParseException {
		if (!isSymbol(symbol)) {
			throw error("'" + symbol + "' expected");
		}
		next();
	}

	ParseException error(String message) {
		return new ParseException(message + " at position " + tokenPos + " of condition: " + text, tokenPos);
	}

	/** Reads the next token. */
	void next() throws ParseException {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		tokenPos = pos;
		if (pos >= text.length()) {
			kind = END;
			token = "";
			return;
		}

		char ch = text.charAt(pos);
		if (ch == '\'' || ch == '"') {
			// quoted text, the quote doubled inside
			StringBuffer sb = new StringBuffer();
			pos++;
			while (true) {
				if (pos >= text.length()) {
					throw error("unclosed quote");
				}
				char c = text.charAt(pos++);
				if (c != ch) {
					sb.append(c);
				} else if (pos < text.length() && text.charAt(pos) == ch) {
					sb.append(c);
					pos++;
				} else {
					break;
				}
			}
			kind = STRING;
			token = sb.toString();
		} else if (ch == '(' || ch == ')' || ch == ',') {
			kind = SYMBOL;
			token = String.valueOf(ch);
			pos++;
		} else if (ch == '=' || ch == '!' || ch == '<' || ch == '>') {
			pos++;
			if (pos < text.length()) {
				String two = text.substring(tokenPos, pos + 1);
				if (two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=")) {
					pos++;
				}
			}
			kind = SYMBOL;
			token = text.substring(tokenPos, pos);
		} else {
			while (pos < text.length() && !Character.isWhitespace(text.charAt(pos))
					&& SPECIAL.indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			kind = WORD;
			token = text.substring(tokenPos, pos);
		}
	}
}
