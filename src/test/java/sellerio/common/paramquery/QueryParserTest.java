/*
 * QueryParser on parameterized SQL: the column a parameter is compared with (which AvailColumn
 * takes the parameter's choices from) when the comparison is written without spaces, and the
 * printout of its main, the query made ready for that search.
 */
package sellerio.common.paramquery;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class QueryParserTest {

	@Test
	public void columnOfAComparisonWithoutSpaces() {
		String sql = "select * from t where amount>:low and amount<:high";
		assertEquals("[amount]", QueryParser.getColumnName(sql, "low").toString());
		assertEquals("[amount]", QueryParser.getColumnName(sql, "high").toString());
		// <>, <= and >= stay whole
		assertEquals("[a, b, c]", QueryParser.getColumnName("select * from t where a<>:p or b<=:p or c>=:p", "p").toString());
	}

	@Test
	public void mainPrintsTheQueryMadeReady() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			QueryParser.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// its parameter is :param, so none of the columns it asks for (param1, param2) is found
		String[] lines = buf.toString().split("\r?\n");
		assertEquals(1, lines.length);
		assertEquals("select * from table1 where :param > 3 ", lines[0]);
	}
}
