/*
 * Transposes a three-column text result set whose two year columns are flagged true. Each input
 * row yields one row per flagged column: the kept Region value, that column's header as an INTEGER
 * ColumnLabel, and its value, so 2 rows by 2 years give 4 rows.
 */
package sellerio.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import sellerio.util.IResultSet;
import sellerio.util.StreamResultSet;

public class TransposeRSTest {

	@Test
	public void turnsYearColumnsIntoRows() throws Exception {
		// Line one lists the column types, line two the column names, then the data rows.
		String data = "string int int\nRegion \"2001\" \"2002\"\nEast 10 11\nWest 5 6\n";
		IResultSet in = new StreamResultSet(new ByteArrayInputStream(data.getBytes("UTF-8")));
		IResultSet out = TransposeRS.doTranspose(in, new boolean[] {false, true, true});

		assertEquals(3, out.getMetaData().getColumnCount());
		assertEquals("ColumnLabel", out.getMetaData().getColumnName(2));
		assertEquals(java.sql.Types.INTEGER, out.getMetaData().getColumnType(2));
		Object[][] rows = {{"East", 2001, 10}, {"East", 2002, 11}, {"West", 2001, 5}, {"West", 2002, 6}};
		for (int i = 0; i < rows.length; i++) {
			assertTrue(out.next());
			for (int c = 0; c < 3; c++)
				assertEquals(rows[i][c], out.getObject(c + 1));
		}
		assertFalse(out.next());
	}
}
