package sellerio.util.gif;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/*
 * Writes an image as an opaque, non-interlaced GIF 87a file. Only the drawn extent
 * minX..maxX, minY..maxY of the image is kept; when no extent was recorded (all zero) the whole
 * width x height is written. Pixels the image leaves transparent get the background colour.
 * The javax.imageio GIF writer builds the palette (at most 256 colours) and does the encoding.
 * The static helpers are shared with GifEncoder, the transparent GIF 89a variant.
 */
public class GifEncoder87a {
	Image image;
	int width, height, minX, minY, maxX, maxY, bgRGB;

	/**
	 * @param image the image to write
	 * @param width the image width
	 * @param height the image height
	 * @param minX left edge of the drawn extent
	 * @param minY top edge of the drawn extent
	 * @param maxX right edge (exclusive) of the drawn extent
	 * @param maxY bottom edge (exclusive) of the drawn extent
	 * @param bgRGB the background colour as RGB
	 */
	public GifEncoder87a(Image image, int width, int height, int minX, int minY, int maxX, int maxY, int bgRGB) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.bgRGB = bgRGB;
	}

	/** Write the GIF 87a data to the output stream, which is left open. */
	public void Write(OutputStream out) throws IOException, InterruptedException {
		BufferedImage bi = grab(image, width, height, minX, minY, maxX, maxY, bgRGB, null);
		write(bi, "87a", out);
	}

	/**
	 * Grab the kept extent of the image. Pixels the image leaves transparent get the background
	 * colour; when a transparent colour is given, the pixels of that colour become fully
	 * transparent in the returned ARGB image, otherwise an RGB image is returned.
	 */
	static BufferedImage grab(Image image, int width, int height, int minX, int minY, int maxX, int maxY,
							  int bgRGB, Color transparent) throws InterruptedException {
		int x = 0, y = 0, w = width, h = height;
		if (maxX > minX && maxY > minY) {
			x = minX;
			y = minY;
			w = maxX - minX;
			h = maxY - minY;
		}
		int[] pixels = new int[w * h];
		PixelGrabber pg = new PixelGrabber(image, x, y, w, h, pixels, 0, w);
		pg.grabPixels();

		int bg = 0xff000000 | bgRGB;
		int clear = (transparent == null) ? 0 : 0xff000000 | transparent.getRGB();
		for (int i = 0; i < pixels.length; i++) {
			if ((pixels[i] >>> 24) == 0)
				pixels[i] = bg;
			if (transparent != null && pixels[i] == clear)
				pixels[i] = 0;
		}

		BufferedImage bi = new BufferedImage(w, h, (transparent == null) ? BufferedImage.TYPE_INT_RGB
																		  : BufferedImage.TYPE_INT_ARGB);
		bi.setRGB(0, 0, w, h, pixels, 0, w);
		return bi;
	}

	/** Encode the image as a non-interlaced GIF of the given version ("87a" or "89a"). */
	static void write(BufferedImage bi, String version, OutputStream out) throws IOException {
		Iterator writers = ImageIO.getImageWritersByFormatName("gif");
		ImageWriter writer = (ImageWriter) writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setProgressiveMode(ImageWriteParam.MODE_DISABLED);

		IIOMetadata streamData = writer.getDefaultStreamMetadata(param);
		String format = streamData.getNativeMetadataFormatName();
		IIOMetadataNode root = new IIOMetadataNode(format);
		IIOMetadataNode node = new IIOMetadataNode("Version");
		node.setAttribute("value", version);
		root.appendChild(node);
		streamData.mergeTree(format, root);

		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(streamData, new IIOImage(bi, null, null), param);
		} finally {
			try {
				ios.close();    // flushes into out without closing it
			} finally {
				writer.dispose();
			}
		}
	}
}
