package sellerio.util.gif;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

/*
 * Writes an image as a non-interlaced GIF 89a file with a transparent colour. Like GifEncoder87a
 * it keeps only the drawn extent minX..maxX, minY..maxY (the whole width x height when no extent
 * was recorded) and gives uncovered pixels the background colour; the pixels of the colour set
 * with setTransparentColor are then marked transparent. javax.imageio does the encoding.
 */
public class GifEncoder {
	Image image;
	int width, height, minX, minY, maxX, maxY, bgRGB;
	OutputStream out;
	Color transparent;

	/**
	 * @param image the image to write
	 * @param width the image width
	 * @param height the image height
	 * @param minX left edge of the drawn extent
	 * @param minY top edge of the drawn extent
	 * @param maxX right edge (exclusive) of the drawn extent
	 * @param maxY bottom edge (exclusive) of the drawn extent
	 * @param bgRGB the background colour as RGB
	 * @param out the stream encode() writes to
	 */
	public GifEncoder(Image image, int width, int height, int minX, int minY, int maxX, int maxY,
					  int bgRGB, OutputStream out) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.bgRGB = bgRGB;
		this.out = out;
	}

	/** Set the colour written as transparent. */
	public void setTransparentColor(Color color) {
		transparent = color;
	}

	/** Write the GIF 89a data to the output stream, which is left open. */
	public void encode() throws IOException, InterruptedException {
		GifEncoder87a.write(GifEncoder87a.grab(image, width, height, minX, minY, maxX, maxY, bgRGB, transparent),
							"89a", out);
	}
}
