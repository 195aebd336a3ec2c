package sellerio.common.util.barcode.encoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.OneDimensionalCodeWriter;
import com.google.zxing.oned.UPCEWriter;

import sellerio.common.util.barcode.BarCode;

/*
 * Draws a BarCode as black bars on white, starting at its left margin and
 * spread over its width, and writes the picture to a file in the named
 * image format ("GIF", "PNG", "JPEG", ...) through javax.imageio. The bar
 * pattern of the symbology comes from zxing; in the symbologies with wide and
 * narrow bars (Code 39, Interleaved 2 of 5, Codabar) a wide bar is N narrow
 * ones. Exceptions while writing are printed.
 */
public class barCodeEncoder {

	public barCodeEncoder(BarCode bc, String format, String file) {
		// UPC-A is EAN-13 with a leading 0
		String text = bc.barType == BarCode.UPCA ? "0" + bc.code : bc.code;
		boolean[] bars = getWriter(bc.barType).encode(text);
		boolean wideNarrow = bc.barType == BarCode.CODE39
				|| bc.barType == BarCode.INTERLEAVED25
				|| bc.barType == BarCode.CODABAR;

		// the pattern as runs of equal modules; in wide/narrow symbologies
		// a run longer than one module is a wide bar or space
		int[] runs = new int[bars.length];
		int nRuns = 0;
		for (int i = 0; i < bars.length; nRuns++) {
			int j = i;
			while (j < bars.length && bars[j] == bars[i])
				j++;
			runs[nRuns] = j - i;
			i = j;
		}

		double units = 0;
		for (int i = 0; i < nRuns; i++) {
			if (!wideNarrow)
				units += runs[i];
			else
				units += runs[i] > 1 ? bc.N : 1;
		}
		int narrow = Math.max(1, (int) ((bc.width - 2 * bc.leftMargin) / units));
		int wide = (int) Math.round(bc.N * narrow);

		BufferedImage image = new BufferedImage(bc.width, bc.height, BufferedImage.TYPE_BYTE_GRAY);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, bc.width, bc.height);
		g.setColor(Color.black);
		int x = bc.leftMargin;
		boolean black = true;	// every pattern starts with a bar
		for (int i = 0; i < nRuns; i++) {
			int w;
			if (!wideNarrow)
				w = runs[i] * narrow;
			else
				w = runs[i] > 1 ? wide : narrow;
			if (black)
				g.fillRect(x, 0, w, bc.height);
			x += w;
			black = !black;
		}
		g.dispose();

		try {
			ImageIO.write(image, format, new File(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static OneDimensionalCodeWriter getWriter(int barType) {
		switch (barType) {
			case BarCode.CODE39:
				return new Code39Writer();
			case BarCode.INTERLEAVED25:
				return new ITFWriter();
			case BarCode.CODABAR:
				return new CodaBarWriter();
			case BarCode.CODE93:
				return new Code93Writer();
			case BarCode.UPCA:
			case BarCode.EAN13:
				return new EAN13Writer();
			case BarCode.EAN8:
				return new EAN8Writer();
			case BarCode.UPCE:
				return new UPCEWriter();
			case BarCode.CODE128:
				return new Code128Writer();
		}
		throw new IllegalArgumentException("unknown barType " + barType);
	}
}
