package sellerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Types;

import org.junit.Test;

import sellerio.chart.ColData;

public class XMLResultSetTest {

	@Test
	public void readsBackTheDataColDataWritesAsXML() throws Exception {
		ColData[] cols = new ColData[4];
		cols[0] = new ColData("Region & <City>", Types.VARCHAR);
		cols[1] = new ColData("Sales", Types.INTEGER);
		cols[2] = new ColData("Day", Types.DATE);
		cols[3] = new ColData("Count", Types.INTEGER); // the trailing row-index column, not written
		cols[0].add("East");
		cols[1].add(new Integer(120));
		cols[2].add(java.sql.Date.valueOf("2003-01-15"));
		cols[0].add("West");
		cols[1].add(null);
		cols[2].add(java.sql.Date.valueOf("2003-02-01"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes);
		ColData.print(out, cols, ColData.SPACE, ColData.XMLFORMAT);
		out.flush();

		XMLResultSet rs = new XMLResultSet(new ByteArrayInputStream(bytes.toByteArray()));
		IRSMetaData md = rs.getMetaData();
		assertEquals(3, md.getColumnCount());
		assertEquals("Region & <City>", md.getColumnName(1));
		assertEquals("Sales", md.getColumnName(2));
		assertEquals("Day", md.getColumnName(3));
		assertEquals(Types.VARCHAR, md.getColumnType(1));
		assertEquals(Types.INTEGER, md.getColumnType(2));
		assertEquals(Types.DATE, md.getColumnType(3));

		assertTrue(rs.next());
		assertEquals("East", rs.getObject(1));
		assertEquals(new Integer(120), rs.getObject(2));
		assertEquals(java.sql.Date.valueOf("2003-01-15"), rs.getObject(3));
		assertTrue(rs.next());
		assertEquals("West", rs.getObject(1));
		assertNull(rs.getObject(2));
		assertEquals(java.sql.Date.valueOf("2003-02-01"), rs.getObject(3));
		assertFalse(rs.next());
		rs.close();
	}
}
