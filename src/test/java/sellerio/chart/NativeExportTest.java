/*
 * GIF_C and JPEG_C export of a column chart through QbChart.export with the chart server off,
 * so that ExportChart hands the pixels to NativeExport and the stand-in library qbimg (built by
 * the build into target/native, found through java.library.path). The images written are
 * compared with the same chart exported as PNG by the Java encoder.
 */
package sellerio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sellerio.ChartAPI.ColInfo;
import sellerio.ChartAPI.DbData;
import sellerio.ChartAPI.QbChart;
import sellerio.common.client.ServerMessage;

public class NativeExportTest {

	private static boolean oldUseServer;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() {
		oldUseServer = ServerMessage.useServer;
		QbChart.setChartServerUsed(false);
		QbChart.setForExportOnly(true); // no viewer panel, so it runs headless
	}

	@AfterClass
	public static void tearDownClass() {
		QbChart.setForExportOnly(false);
		QbChart.setChartServerUsed(oldUseServer);
	}

	private static QbChart chart() {
		return new QbChart((Applet) null, QbChart.VIEW2D, QbChart.COL,
				new DbData(new String[] { "string", "int" }, new String[] { "Region", "Sales" },
						new String[][] { { "East", "10" }, { "West", "25" }, { "North", "17" },
								{ "South", "12" } }),
				new ColInfo(-1, 0, -1, 1));
	}

	@Test
	public void gifAndJpegAreWrittenByTheNativeLibrary() throws Exception {
		QbChart qb = chart();
		String base = new File(tmp.getRoot(), "sales").getPath();
		qb.export(QbChart.PNG, base, 320, 240);
		qb.export(QbChart.GIF_C, base, 320, 240);
		qb.export(QbChart.JPEG_C, base, 320, 240);

		BufferedImage png = ImageIO.read(new File(base + ".png"));
		BufferedImage gif = ImageIO.read(new File(base + ".gif"));
		BufferedImage jpg = ImageIO.read(new File(base + ".jpg"));
		assertEquals(320, gif.getWidth());
		assertEquals(240, gif.getHeight());
		assertEquals(320, jpg.getWidth());
		assertEquals(240, jpg.getHeight());

		// the chart has few colours, so the GIF keeps every pixel; the JPEG (quality 99) stays close
		long jpgDiff = 0;
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 320; x++) {
				int p = png.getRGB(x, y);
				assertEquals("GIF pixel " + x + "," + y, p, gif.getRGB(x, y));
				int q = jpg.getRGB(x, y);
				for (int shift = 0; shift < 24; shift += 8)
					jpgDiff += Math.abs(((p >> shift) & 255) - ((q >> shift) & 255));
			}
		assertTrue("mean JPEG difference " + jpgDiff / (320 * 240 * 3.0), jpgDiff < 320 * 240 * 3 * 2);
	}

	@Test
	public void aFileThatCannotBeWrittenFails() throws Exception {
		try {
			chart().export(QbChart.GIF_C, new File(tmp.getRoot(), "missing/sales").getPath(), 320, 240);
			fail("no error");
		} catch (IOException e) {
			// the library loaded and returned 0 (a failed load says "Native export failed! ...")
			assertEquals("java.io.IOException: Export failed.", e.getMessage());
		}
	}
}
