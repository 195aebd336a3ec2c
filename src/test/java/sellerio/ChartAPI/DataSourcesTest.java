/*
 * Checks that charts can be built from XML data files, XML files read through a DTD-typed query,
 * plain and parameterized class files, an EJB finder and several sheets merged into one chart.
 * Each test writes its inputs into its own temporary folder, builds a QbChart or calls the readers
 * directly, and compares column values printed as Vector text through values. Before each test the
 * chart server is switched off and export-only mode on, and after it export-only is set back to
 * false. Class-file and EJB sources are nested classes of SourceFixtures, named through the
 * FIXTURES prefix.
 */
package sellerio.ChartAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.chart.ColData;
import sellerio.chart.DataFileInput;
import sellerio.chart.ReloadChart;
import sellerio.common.paramquery.QueryClassFileInfo;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.internal.ClassFileUtil;
import sellerio.common.util.internal.DTDUtil;
import sellerio.common.util.internal.XMLDataSheetProc;
import sellerio.common.util.internal.XMLFieldInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;

/** Chart sources other than the database: XML data and XML query files, class files, an EJB, merged sheets */
public class DataSourcesTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so files written by one test
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Read with the argument order of QbChartTest's MAP: column 0 feeds the categories and column
	 * 1 the values, and -1 leaves the series and sum-by slots unmapped.
	 */
	static final ColInfo MAP = new ColInfo(-1, 0, -1, 1);
	/**
	 * Binary-name prefix for nested classes, with '$' joining outer and nested names, so FIXTURES
	 * + "Sales" names SourceFixtures.Sales.
	 */
	static final String FIXTURES = "sellerio.ChartAPI.SourceFixtures$";

	@Before
	public void local() {
		// With the chart server off, the charts below are built in this process and chart.chart
		// can be read directly.
		QbChart.setChartServerUsed(false);
		QbChart.setForExportOnly(true); // no viewer panel: the charts are only read here
	}

	@After
	public void restore() {
		// Export-only is a static setting, so it is put back after every test; the server flag is
		// left off.
		QbChart.setForExportOnly(false);
	}

	/** the values of the named column, as text */
	static String values(ColData[] cols, String name) {
		// Exact, case-sensitive match; the first column with that name wins.
		for (int i = 0; i < cols.length; i++)
			if (cols[i].getName().equals(name))
				return cols[i].getVec().toString();
		// A message instead of null makes a failed assertEquals show which column was absent.
		return "no column " + name;
	}

	/**
	 * Writing an existing name again overwrites the file, which the query test uses to change the
	 * catalog after a chart was saved.
	 */
	String write(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		// Closing flushes the writer; an unclosed file could be read back partly written.
		w.close();
		return f.getPath();
	}

	/** an XML data file as ColData.print writes it */
	String writeXmlDataFile() throws Exception {
		File f = new File(dir.getRoot(), "units.xml");
		PrintStream out = new PrintStream(f);
		// The three rows Q1..Q3 with Units 5, 7, 9 are typed string and int, then written by the
		// library's own printer in XMLFORMAT rather than as hand-made XML.
		ColData.print(out, new DbData(new String[] { "string", "int" }, new String[] { "Quarter", "Units" },
				new String[][] { { "Q1", "5" }, { "Q2", "7" }, { "Q3", "9" } }).getColData(), ColData.SPACE, ColData.XMLFORMAT);
		out.close();
		return f.getPath();
	}

	@Test
	public void xmlDataFile() throws Exception {
		String file = writeXmlDataFile();
		// the viewer's sourceFile
		ColData[] cols = new DataFileInput().readProcessedData(file, false, null, null);
		assertEquals("[Q1, Q2, Q3]", values(cols, "Quarter"));
		assertEquals("[5, 7, 9]", values(cols, "Units"));
		// QbChart, fileType 2
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, 2, file, false, MAP, null);
		assertEquals(4, chart.chart.sourceData);
		assertEquals("[5, 7, 9]", values(chart.chart.getColData(), "Units"));
	}

	@Test
	public void xmlQueryConditionSelectsRows() throws Exception {
		// Every element and the year attribute start untyped; price and year get their types
		// before the fields are taken from the DTD.
		String dtdFile = write("catalog.dtd", "<!ELEMENT catalog (book*)>\n<!ELEMENT book (title, price)>\n"
				+ "<!ATTLIST book year CDATA #REQUIRED>\n<!ELEMENT title (#PCDATA)>\n<!ELEMENT price (#PCDATA)>\n");
		String xml = write("catalog.xml", "<catalog><book year='1995'><title>Java</title><price>30.5</price></book>"
				+ "<book year='1999'><title>XML</title><price>12</price></book>"
				+ "<book year='2003'><title>AWT</title><price>8.25</price></book></catalog>");
		DTD dtd = DTDUtil.getDTDFromParser(dtdFile);
		((DTDElement) dtd.getElements().get("price")).setDataType("double");
		((DTDElement) dtd.getElements().get("book")).getAttributes()[0].setDataType("int");
		// Fields are read after the types are set, so year compares as an int and price comes back
		// as double: 12 prints as 12.0.
		XMLFieldInfo[] fields = DTDUtil.getXMLAllFields(dtd);
		// Of the years 1995, 1999 and 2003, the condition keeps the last two, in document order.
		XMLFileQueryInfo query = new XMLFileQueryInfo(xml, fields, "/catalog/book/@year >= 1999", fields, dtdFile, false);

		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, query, false, null, MAP, null);
		assertEquals(7, chart.chart.sourceData);
		assertEquals("[XML, AWT]", values(chart.chart.getColData(), "title"));
		assertEquals("[12.0, 8.25]", values(chart.chart.getColData(), "price"));

		// saved as CHT (rows kept) and TPL (rows read again through the query)
		String saved = new File(dir.getRoot(), "books").getPath();
		chart.export(QbChart.CHT, saved);
		chart.export(QbChart.TPL, saved);
		// Of the two new books only year 2005 passes the condition, so the template reads back
		// [New] while the CHT still holds [XML, AWT].
		write("catalog.xml", "<catalog><book year='2005'><title>New</title><price>3</price></book>"
				+ "<book year='1990'><title>Old</title><price>1</price></book></catalog>");
		assertEquals("[XML, AWT]", values(new QbChart((Applet) null, saved + ".cht").chart.getColData(), "title"));
		QbChart template = new QbChart((Applet) null, saved + ".tpl");
		assertEquals(7, template.chart.sourceData);
		assertEquals("[New]", values(template.chart.getColData(), "title"));

		// a record with an empty date still lets the query return its rows
		String datedDtd = write("dated.dtd", "<!ELEMENT sales (sale*)>\n<!ELEMENT sale (region, units, day)>\n"
				+ "<!ELEMENT region (#PCDATA)>\n<!ELEMENT units (#PCDATA)>\n<!ELEMENT day (#PCDATA)>\n");
		// The day element is typed as a date with a format, so West's empty day goes through date
		// handling while both rows must still return.
		dtd = DTDUtil.getDTDFromParser(datedDtd);
		((DTDElement) dtd.getElements().get("units")).setDataType("int");
		((DTDElement) dtd.getElements().get("day")).setDataType("date");
		((DTDElement) dtd.getElements().get("day")).setDateFormat("YYYY-MM-DD");
		fields = DTDUtil.getXMLAllFields(dtd);
		String dated = write("dated.xml", "<sales><sale><region>East</region><units>5</units><day>2003-01-05</day></sale>"
				+ "<sale><region>West</region><units>7</units><day></day></sale></sales>");
		// Neither region is North, so a row missing from the result could only be the one with the
		// empty date.
		query = new XMLFileQueryInfo(dated, fields, "/sales/sale/region != 'North'", fields, datedDtd, false);
		assertEquals("[East, West]", values(new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, query, false, null, MAP, null).chart.getColData(), "region"));

		// a file that isn't there is an error, not an empty result
		String missing = new File(dir.getRoot(), "missing.xml").getPath();
		// fail() throws an AssertionError, which catch (Exception) does not catch, so the test
		// fails if executeQuery returns normally.
		try {
			new XMLDataSheetProc().executeQuery(new XMLFileQueryInfo(missing, fields, null, fields, datedDtd, false), 0, 10);
			fail();
		} catch (Exception e) {
		}
		// A DTD path that doesn't exist gives null fields rather than an exception.
		assertNull(DTDUtil.getXMLAllFields(missing + ".dtd"));
	}

	@Test
	public void classFilePlainAndParameterized() throws Exception {
		String[] plain = { "Sales", "DesignerSales" };
		// One class returns the chart's result-set type and the other the designer's; both must
		// give all three regions in order.
		for (int i = 0; i < plain.length; i++) {
			QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, 3, FIXTURES + plain[i], false, MAP, null);
			assertEquals(6, chart.chart.sourceData);
			assertEquals("[East, West, North]", values(chart.chart.getColData(), "Region"));
		}
		// the values the parameter dialog hands back reach the class
		String[] parameterized = { "ParamSales", "DesignerParamSales" };
		for (int i = 0; i < parameterized.length; i++) {
			String name = FIXTURES + parameterized[i];
			// The parameter starts at the class's default 0; set to 20, the row with Sales 10
			// drops and 25 and 40 stay.
			assertTrue(ClassFileUtil.isParameterized(name));
			QueryInParamSet set = new QueryClassFileInfo(name).getInSet();
			assertEquals("minSales", set.getParameter()[0].getParamName());
			assertEquals(Double.valueOf(0), set.getParameter()[0].getValue()); // the class's own value
			set.getParameter()[0].setValue(Double.valueOf(20));
			// The changed set is passed in, so the class's getResultSet receives 20 instead of its
			// default.
			ColData[] cols = new DataFileInput().readProcessedData(name, false, null, null, null, set);
			assertEquals("[West, North]", values(cols, "Region"));
			assertEquals("[25.0, 40.0]", values(cols, "Sales"));
		}
	}

	@Test
	public void ejbThroughStandInContainer() throws Exception {
		// Binds the home bean in the naming service that this factory class provides; the chart
		// looks it up under the same name with the same env.
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "ejbhost.ContainerContextFactory");
		new InitialContext(env).bind("ejb/SaleHome", new SourceFixtures.SaleHomeBean());

		// JNDI name, home and remote interface names, finder method and its single argument 20;
		// the finder keeps sales of 20 or more.
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, "ejb/SaleHome",
				FIXTURES + "SaleHome", FIXTURES + "Sale", "findByMinSales", new Object[] { Double.valueOf(20) },
				env, MAP, null, false, null);
		assertEquals(5, chart.chart.sourceData);
		assertEquals("[West, North]", values(chart.chart.getColData(), "Region"));
		assertEquals("[25.0, 40.0]", values(chart.chart.getColData(), "Sales"));
		// a refresh calls the finder again
		assertEquals("[West, North]", values(ReloadChart.getOriginalColData(chart.chart, false), "Region"));
	}

	@Test
	public void dataSheetsMerged() throws Exception {
		// A types line, a names line, then three rows; the double type makes 6 print as 6.0.
		String text = write("targets.dat", "string double\nQuarter Target\nQ1 6\nQ2 8\nQ3 10\n");
		// Three sheets from three kinds of source: the text file, the XML data file passed with
		// type 2 and the Sales class with type 3, the same numbers the single-source tests pass to
		// QbChart.
		DataSheet[] sheets = { new DataSheet(null, text, false), new DataSheet(null, writeXmlDataFile(), false, null, 2),
				new DataSheet(null, FIXTURES + "Sales", false, null, 3) };
		QbChart chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, sheets, false, MAP, null);
		assertEquals(3, chart.chart.sourceData);
		ColData[] cols = chart.chart.getColData();
		// Each sheet's columns appear in the merged data with their own three values.
		assertEquals("[6.0, 8.0, 10.0]", values(cols, "Target"));
		assertEquals("[5, 7, 9]", values(cols, "Units"));
		assertEquals("[10.0, 25.0, 40.0]", values(cols, "Sales"));
		// each sheet is read again from its own source
		assertEquals("[5, 7, 9]", values(ReloadChart.getOriginalColData(chart.chart, false), "Units"));

		// a sheet of arrays has no source to read again
		DataSheet arrays = new DataSheet(null, new DbData(new String[] { "Plan" },
				new Object[][] { { Integer.valueOf(1) }, { Integer.valueOf(2) } }), false);
		// The array sheet has two rows against the text sheet's three, so Plan is padded with null
		// for the third row.
		chart = new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL, new DataSheet[] { sheets[0], arrays }, false, MAP, null);
		assertEquals(0, chart.chart.sourceData);
		assertEquals("[1, 2, null]", values(chart.chart.getColData(), "Plan"));
	}
}
