/*
 * Writes barcodes through ExportBarcode (local, no chart server) as GIF files and reads them
 * back with zxing: the image has the requested size and decodes to the text written.
 */
package sellerio.common.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import sellerio.common.client.ServerMessage;

public class ExportBarcodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds the static ServerMessage.useServer from before each test so restore can put it back
	 * and the local setting does not leak into other tests.
	 */
	private boolean useServer;

	@Before
	public void local() {
		useServer = ServerMessage.useServer;
		ServerMessage.useServer = false;
	}

	@After
	public void restore() {
		ServerMessage.useServer = useServer;
	}

	/**
	 * Writes text as barcode type barType to a GIF named after the type and checks that export
	 * reports success and the 400 by 80 size. It returns what zxing reads from the pixels; decode
	 * throws when it finds no barcode, which fails the calling test.
	 */
	private Result export(String text, int barType) throws Exception {
		File file = new File(tmp.getRoot(), "code" + barType + ".gif");
		assertTrue(new ExportBarcode(file.getPath(), text, barType, 400, 80, 20).export());
		BufferedImage image = ImageIO.read(file);
		assertEquals(400, image.getWidth());
		assertEquals(80, image.getHeight());
		return new MultiFormatReader().decode(
				new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))));
	}

	/**
	 * Type 0 must decode as CODE_39 with the letters, digits and hyphen intact.
	 */
	@Test
	public void code39ReadsBack() throws Exception {
		Result r = export("SELLERIO-42", 0);
		assertEquals("SELLERIO-42", r.getText());
		assertEquals("CODE_39", r.getBarcodeFormat().toString());
	}

	/**
	 * Type 4 must decode as CODABAR; the text here is digits only.
	 */
	@Test
	public void codabarWithWideRatio3ReadsBack() throws Exception {
		Result r = export("31415926", 4);
		assertEquals("31415926", r.getText());
		assertEquals("CODABAR", r.getBarcodeFormat().toString());
	}
}
