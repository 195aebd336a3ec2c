/*
 * Draws a line and a text through WMFGraphics, writes the placeable metafile and reads the
 * bytes back: header key and checksum, and the LINETO and TEXTOUT records.
 */
package sellerio.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WMFGraphicsTest {

	/**
	 * Reads a little-endian 16-bit word at byte i, the byte order of WMF; dword joins two words,
	 * low word first.
	 */
	private static int word(byte[] b, int i) {return (b[i] & 255) | ((b[i + 1] & 255) << 8);}

	private static int dword(byte[] b, int i) {return word(b, i) | (word(b, i + 2) << 16);}

	@Test
	public void recordsLineAndText() throws Exception {
		WMF wmf = new WMF();
		WMFGraphics g = new WMFGraphics(wmf, 200, 100);
		g.setColor(Color.red);
		g.drawLine(10, 20, 150, 80);
		g.setFont(new Font("Dialog", Font.BOLD, 14));
		g.drawString("Sales", 30, 40);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wmf.writePlaceableWMF(out, 0, 0, 200, 100, 96);
		g.dispose();
		byte[] b = out.toByteArray();

		assertEquals(0x9AC6CDD7, dword(b, 0));
		assertEquals(200, word(b, 10));
		assertEquals(100, word(b, 12));
		assertEquals(96, word(b, 14));
		// The placeable header's checksum is the XOR of its first ten words.
		int sum = 0;
		for (int i = 0; i < 20; i += 2) sum ^= word(b, i);
		assertEquals(sum, word(b, 20));
		// The standard header begins at byte 22 and is 9 words long, and its size field counts the
		// words after the 22-byte placeable header.
		assertEquals(9, word(b, 24));
		assertEquals(b.length - 22, 2 * dword(b, 28));

		boolean line = false, text = false, eof = false;
		// Records start at byte 40, after the 22 plus 18 header bytes. Each begins with its size
		// in words, so adding twice that size reaches the next record, and its function code is
		// the word at i + 4.
		for (int i = 40; i < b.length; i += 2 * dword(b, i)) {
			int f = word(b, i + 4);
			if (f == 0x0213) { // META_LINETO: y, x
				line = word(b, i + 6) == 80 && word(b, i + 8) == 150;
			} else if (f == 0x0521) { // META_TEXTOUT: length, text, y, x
				int n = word(b, i + 6);
				String s = new String(b, i + 8, n, "US-ASCII");
				// The text is padded to even length: "Sales" has 5 bytes, so y sits at i + 14.
				int p = i + 8 + n + n % 2;
				text = s.equals("Sales") && word(b, p) == 40 && word(b, p + 2) == 30;
			} else if (f == 0) {
				// The end record is 6 bytes long and must close the file exactly.
				eof = i + 6 == b.length;
			}
		}
		assertTrue(line);
		assertTrue(text);
		assertTrue(eof);
	}

	@Test
	public void childClipEndsWithTheChild() throws Exception {
		WMF wmf = new WMF();
		WMFGraphics g = new WMFGraphics(wmf, 200, 100);
		java.awt.Graphics child = g.create();
		child.clipRect(0, 0, 50, 50);
		child.fillRect(0, 0, 50, 50);
		child.dispose();
		g.fillRect(100, 0, 50, 50);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wmf.writePlaceableWMF(out, 0, 0, 200, 100, 96);
		byte[] b = out.toByteArray();

		StringBuffer order = new StringBuffer();
		for (int i = 40; i < b.length; i += 2 * dword(b, i)) {
			int f = word(b, i + 4);
			if (f == 0x001E || f == 0x0416 || f == 0x0127 || f == 0x041B) // SAVEDC, INTERSECTCLIPRECT, RESTOREDC, RECTANGLE
				order.append(Integer.toHexString(f)).append(' ');
		}
		// The child's save, clip and rectangle precede its restore, and the parent's rectangle
		// follows the restore, so it is drawn outside the child's clip.
		assertEquals("1e 416 41b 127 41b ", order.toString());
	}
}
