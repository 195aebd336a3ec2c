/*
 * Feeds a small in-memory XML data set to the query processor that ChartDelegate creates for the
 * selection column's type, then reads the grouped rows it outputs. The process helper checks which
 * processor class was chosen, hands it the rows and the PreprocInfo, runs it and returns its
 * output rows. The two tests cover range counts over an integer column and unrounded counts over
 * timestamps.
 */
package sellerio.queryproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Types;

import org.junit.Test;

import sellerio.chart.PreprocInfo;
import sellerio.util.IResultSet;
import sellerio.util.XMLResultSet;

public class ChartDelegateTest {

	// XML data file with a date or time column and an integer column
	private static IResultSet data(String type, String rows) throws Exception {
		// The DataType and FieldName elements give the types and names of the Day and Sales
		// columns ahead of the Row elements.
		String xml = "<?xml version=\"1.0\"?>\n<Sales>\n"
				+ "  <DataType>" + type + "</DataType>\n  <DataType>Integer</DataType>\n"
				+ "  <FieldName>Day</FieldName>\n  <FieldName>Sales</FieldName>\n"
				+ rows + "</Sales>\n";
		return new XMLResultSet(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private static String row(String day, int sales) {
		return "  <Row><Data>" + day + "</Data><Data>" + sales + "</Data></Row>\n";
	}

	private static IResultSet process(PreprocInfo p, IResultSet in, Class expected) throws Exception {
		IQueryProc q = new ChartDelegate().createQueryProc(p.getSelectionColType(), false);
		assertEquals(expected, q.getClass());
		q.setInputResultSet(in);
		q.setInputInfo(p);
		q.run();
		return q.getOutputRows();
	}

	@Test
	public void countsNumbersInHistogramRanges() throws Exception {
		// Selection on column 2, Sales, as INTEGER, counted per range. From values 3, 25, 12, 7
		// and 28, the ranges starting at 0, 10 and 20 hold 3 and 7, then 12, then 25 and 28,
		// giving counts 2, 1 and 2.
		PreprocInfo p = new PreprocInfo(Types.INTEGER);
		p.selectColIndex = 2;
		p.aggrColIndex[0] = 2;
		p.aggrOp[0] = Aggregator.COUNT;
		p.bRounded = true;
		p.intervalNum = new Integer(10);

		IResultSet out = process(p, data("Date", row("2003-01-01", 3) + row("2003-01-02", 25)
				+ row("2003-01-03", 12) + row("2003-01-04", 7) + row("2003-01-05", 28)), NumberQueryProc.class);
		int[] from = {0, 10, 20};
		int[] count = {2, 1, 2};
		for (int i = 0; i < from.length; i++) {
			assertTrue(out.next());
			assertEquals(new Integer(from[i]), out.getObject(1));
			assertEquals(new Integer(count[i]), out.getObject(2));
		}
		assertFalse(out.next());
	}

	@Test
	public void keepsEachTimeWhenTimesAreNotRounded() throws Exception {
		// Without rounding, only equal timestamps share a row and tenths of a second are kept. The
		// two 10:00:00.1 rows count 2 and 10:00:00.6 counts 1.
		PreprocInfo p = new PreprocInfo(Types.TIMESTAMP);
		p.selectColIndex = 1;
		p.aggrColIndex[0] = 2;
		p.aggrOp[0] = Aggregator.COUNT;
		p.bRounded = false;

		IResultSet out = process(p, data("Timestamp", row("2003-01-01 10:00:00.1", 3) + row("2003-01-01 10:00:00.1", 25)
				+ row("2003-01-01 10:00:00.6", 12)), DateQueryProc.class);
		String[] time = {"2003-01-01 10:00:00.1", "2003-01-01 10:00:00.6"};
		int[] count = {2, 1};
		for (int i = 0; i < time.length; i++) {
			assertTrue(out.next());
			assertEquals(time[i], out.getObject(1).toString());
			assertEquals(new Integer(count[i]), out.getObject(2));
		}
		assertFalse(out.next());
	}
}
