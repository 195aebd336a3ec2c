/*
 * Makes a column chart from inline column data (as the viewer's sourceData parameter does) and
 * exports it through Chart.get_directExport in every format, then reads each file back: the
 * images through ImageIO, the PDF through OpenPDF, the SVG as XML, the WMF placeable header, the
 * VRML text, the CHT and TPL files through LoadChart, the data file through DataFileInput and
 * the image map beside a chart with hyperlinks. The chart is drawn on a plain Panel, which works
 * headless; WMF (screen resolution) and VRML (off-screen frame) need a display.
 */
package sellerio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import sellerio.common.client.ServerMessage;
import sellerio.util.HyperLink;

public class ExportChartTest {

	static final String DATA = "string string double|Region Quarter Sales|East Q1 10|East Q2 14|West Q1 7|West Q2 12";
	static final int W = 400, H = 300;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static boolean useServer;
	private final Panel panel = new Panel();
	private String name;

	@BeforeClass
	public static void local() {
		useServer = ServerMessage.useServer;
		ServerMessage.useServer = false;
	}

	@AfterClass
	public static void restore() {
		ServerMessage.useServer = useServer;
	}

	/** A chart of the type (0 column, 1 bar): series Region, category Quarter, value Sales. */
	private Chart chart(int type, boolean is2D) throws Exception {
		return chart(type, is2D, IOUtil2.getColData(DATA));
	}

	private Chart chart(int type, boolean is2D, ColData[] data) throws Exception {
		Chart ch = Chart.createChart(panel, type, is2D, null, data);
		ch.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1, -1);
		name = new File(tmp.getRoot(), "chart").getPath();
		return ch;
	}

	private File export(Chart ch, int type, String ext) throws Exception {
		ch.get_directExport(name, name, type, W, H, panel, false, 99);
		return new File(name + ext);
	}

	private static BufferedImage image(File f) throws Exception {
		BufferedImage img = ImageIO.read(f);
		assertEquals(f.getName(), W, img.getWidth());
		assertEquals(f.getName(), H, img.getHeight());
		return img;
	}

	@Test
	public void rasterImagesHaveTheChartSize() throws Exception {
		Chart ch = chart(0, true);
		image(export(ch, ExportChart.BMP, ".bmp"));
		image(export(ch, ExportChart.JPEG, ".jpg"));
		image(export(ch, ExportChart.PNG, ".png"));
		image(export(ch, ExportChart.GIF, ".gif"));

		// GIF_N keeps only the drawn extent of the chart
		BufferedImage gif = ImageIO.read(export(ch, ExportChart.GIF_N, ".gif"));
		assertEquals(ch.getMaxX() - ch.getMinX(), gif.getWidth());
		assertEquals(ch.getMaxY() - ch.getMinY(), gif.getHeight());
		assertTrue(gif.getWidth() < W && gif.getHeight() < H);
	}

	@Test
	public void transparentGifClearsTheBackground() throws Exception {
		Chart ch = chart(0, true);
		ch.setBackgroundTransparent(true);
		BufferedImage gif = image(export(ch, ExportChart.GIF, ".gif"));
		int opaque = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (gif.getRGB(x, y) >>> 24 == 255) opaque++;
		assertEquals(0, gif.getRGB(0, 0) >>> 24);
		assertTrue(opaque > 0);
	}

	@Test
	public void pdfHoldsOnePageOfTheChartSize() throws Exception {
		byte[] pdf = Files.readAllBytes(export(chart(0, true), ExportChart.PDF, ".pdf").toPath());
		assertEquals("%PDF-", new String(pdf, 0, 5, "US-ASCII"));
		PdfReader reader = new PdfReader(pdf);
		assertEquals(1, reader.getNumberOfPages());
		Rectangle page = reader.getPageSize(1);
		// PDFEncoder puts a one point margin around the chart image
		assertEquals(W + 2, page.getWidth(), 0);
		assertEquals(H + 2, page.getHeight(), 0);
	}

	@Test
	public void svgIsAnSvgDocumentOfTheChartSize() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element svg = f.newDocumentBuilder().parse(export(chart(0, true), ExportChart.SVG, ".svg")).getDocumentElement();
		assertEquals("svg", svg.getTagName());
		Element background = (Element) svg.getElementsByTagName("rect").item(0);
		assertEquals(String.valueOf(W), background.getAttribute("width"));
		assertEquals(String.valueOf(H), background.getAttribute("height"));
	}

	private static int word(byte[] b, int i) {return (b[i] & 255) | ((b[i + 1] & 255) << 8);}

	@Test
	public void wmfHasThePlaceableHeaderAndBoundingBox() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		byte[] b = Files.readAllBytes(export(chart(0, true), ExportChart.WMF, ".wmf").toPath());
		assertEquals(0x9AC6CDD7, word(b, 0) | (word(b, 2) << 16));
		assertEquals(0, word(b, 6));
		assertEquals(0, word(b, 8));
		assertEquals(W, word(b, 10));
		assertEquals(H, word(b, 12));
		assertEquals(b.length - 22, 2 * (word(b, 28) | (word(b, 30) << 16))); // metafile size in words
	}

	@Test
	public void vrmlHasTheBarsOfThe3DChart() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		String wrl = new String(Files.readAllBytes(export(chart(0, false), ExportChart.VRML, ".wrl").toPath()), "US-ASCII");
		assertTrue(wrl.startsWith("#VRML V2.0 utf8\n"));
		assertTrue(wrl.contains("string [ \"Q1\"]") && wrl.contains("string [ \"West\"]"));
		// a double quote in a label is escaped in the VRML string
		Chart quoted = chart(0, false, IOUtil2.getColData(DATA.replace("Q2", "'Q\"2'")));
		assertTrue(new String(Files.readAllBytes(export(quoted, ExportChart.VRML, ".wrl").toPath()), "US-ASCII").contains("string [ \"Q\\\"2\"]"));

		// the face set has the four bar tops at 10, 14, 7 and 12 of the 0-15 axis over one floor
		Matcher m = Pattern.compile("IndexedFaceSet \\{\\s*coord Coordinate \\{\\s*point \\[([^\\]]*)\\]").matcher(wrl);
		assertTrue(m.find());
		Set ys = new HashSet();
		String[] points = m.group(1).split(",");
		for (int i = 0; i < points.length; i++)
			ys.add(new Integer((int) Float.parseFloat(points[i].trim().split("\\s+")[1])));
		boolean bars = false;
		for (java.util.Iterator it = ys.iterator(); it.hasNext() && !bars;) {
			int floor = ((Integer) it.next()).intValue();
			bars = ys.contains(new Integer(floor + 666)) && ys.contains(new Integer(floor + 933))
					&& ys.contains(new Integer(floor + 466)) && ys.contains(new Integer(floor + 800));
		}
		assertTrue(bars);
	}

	private static void assertSameData(ColData[] expected, ColData[] actual) {
		assertEquals(expected.length, actual.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i].getName(), actual[i].getName());
			assertEquals(expected[i].getVec(), actual[i].getVec());
		}
	}

	@Test
	public void chtAndTplLoadBackWithTypeAndData() throws Exception {
		// a chart read from a text data file, as the viewer's sourceFile does; a template keeps
		// only that source and reads the data from it again
		File data = tmp.newFile("sales.txt");
		Files.write(data.toPath(), DATA.replace('|', '\n').getBytes("US-ASCII"));
		Chart ch = chart(1, true, new DataFileInput().readProcessedData(data.getPath(), false, null, null));
		ch.sourceData = 2;
		ch.sourceFile = data.getPath();
		ch.annotationSet.addAnnotation(ch.annotationSet.newAnnotation("Note")); // not drawn yet

		Chart cht = new LoadChart().load(panel, new DataInputStream(new FileInputStream(export(ch, ExportChart.CHT, ".cht"))), false, null);
		assertEquals(1, cht.getChartType());
		assertTrue(cht.is2DimChart());
		assertSameData(ch.getColData(), cht.getColData());
		assertEquals("Note", ((CAnnotation) cht.annotationSet.getAnnotationList().elementAt(0)).getValues()[0]);

		Chart tpl = new LoadChart().load(panel, new DataInputStream(new FileInputStream(export(ch, ExportChart.TPL, ".tpl"))), true, null);
		assertEquals(1, tpl.getChartType());
		assertSameData(ch.getColData(), tpl.getColData());
	}

	@Test
	public void surfaceChecksItsGridAgainWhenTheColumnsChange() throws Exception {
		// X and Z make a 2 by 2 grid; W and Z don't
		Chart ch = Chart.createChart(panel, 12, false, null, IOUtil2.getColData("double double double double|X Z Y W|1 1 5 1|1 2 6 2|2 1 7 3|2 2 8 4"));
		Graphics g = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB).getGraphics();
		ch.draw(g, panel, W, H);
		ch.setChartType(new int[] {4}, 1, new int[] {3, 2, 1});
		for (int i = 0; i < 2; i++) {
			try {
				ch.draw(g, panel, W, H);
				fail();
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().contains("matrix"));
			}
		}
	}

	@Test
	public void horizontalLineShowsTheCategoriesInsideAValueZoom() throws Exception {
		ColData[] data = IOUtil2.getColData(DATA.replace("|West", "|East Q3 4|East Q4 9|West") + "|West Q3 3|West Q4 5");
		for (int series = -1; series <= 0; series++) { // one and two dimensions
			Chart ch = chart(3, true, data);
			ch.setDataColumn(series, 1, -1, 2, -1, -1, -1, -1, -1);
			ch.setLayout(1);
			ch.setZoomOption(1);
			Graphics g = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics();
			ch.draw(g, panel, 600, 300);
			ch.setYZoom(0.25f, 0.5f, true); // the middle two of four quarters
			ch.draw(g, panel, 600, 300);
			String shown = "";
			for (int i = 0; i < ch.a_y.ticker.point.length; i++) {
				int y = ch.a_y.ticker.point[i].y;
				if (y >= ch.chartyorigin && y <= ch.chartyorigin + ch.chartheight) shown += i;
				else assertEquals(-100, y);
			}
			assertEquals("12", shown);
		}
	}

	@Test
	public void dataFileReadsBack() throws Exception {
		Chart ch = chart(0, true);
		int[] delims = {ColData.SPACE, ColData.COMMA, ColData.SEMICOLON};
		String[] separators = {" ", ", ", "; "};
		for (int i = 0; i < delims.length; i++) {
			ch.exportDataFile(name, delims[i], ColData.TXTFORMAT);
			String text = new String(Files.readAllBytes(new File(name + ".txt").toPath()), "US-ASCII");
			assertTrue(text.contains("\"Region\"" + separators[i] + "\"Quarter\""));
			assertSameData(ch.getColData(), new DataFileInput().readProcessedData(name + ".txt", false, null, null));
		}
		ch.exportDataFile(name, ColData.SPACE, ColData.XMLFORMAT);
		assertSameData(ch.getColData(), new DataFileInput().readProcessedData(name + ".xml", false, null, null, DataFileInput.XMLFILE));
		// a value holding "]]>" comes back whole from the XML file
		ch = chart(0, true, IOUtil2.getColData(DATA.replace("Q2", "'Q]]>2'")));
		ch.exportDataFile(name, ColData.SPACE, ColData.XMLFORMAT);
		assertSameData(ch.getColData(), new DataFileInput().readProcessedData(name + ".xml", false, null, null, DataFileInput.XMLFILE));
	}

	@Test
	public void imageMapLinksTheBars() throws Exception {
		Chart ch = chart(0, true);
		ch.updateHyperLink(new HyperLink("East", "Q1", "", "http://example.com/east-q1"));
		image(export(ch, ExportChart.PNG, ".png"));
		String map = new String(Files.readAllBytes(new File(name + ".map").toPath()), "US-ASCII");
		assertTrue(map.startsWith("<MAP NAME=\"chart\">"));
		// the link is on the bar East Q1 and on the East legend entry, both inside the image
		Matcher m = Pattern.compile("href=\"http://example.com/east-q1\"[^>]*coords=\"(\\d+),(\\d+),(\\d+),(\\d+)\"").matcher(map);
		int links = 0;
		for (; m.find(); links++)
			assertTrue(Integer.parseInt(m.group(3)) <= W && Integer.parseInt(m.group(4)) <= H);
		assertEquals(2, links);
		// the other bars carry only their hint
		assertTrue(map.contains("<area title=\"(Region) West (Quarter) Q1 (Sales) 7 \""));
	}
}
