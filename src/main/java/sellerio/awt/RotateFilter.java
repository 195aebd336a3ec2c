/*
 * An image filter that turns an image by an angle (radians, counterclockwise on the screen) into
 * the smallest image that holds it. Pixels of the mask colour, the white background that
 * RotateText draws its text on (black after reverseMask), and the corners outside the turned
 * image become transparent.
 */
package sellerio.awt;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class RotateFilter extends ImageFilter {
	private double angle;
	private int mask = 0xffffff;
	private int srcWidth, srcHeight;
	private int[] pixels;

	public RotateFilter(double angle) {
		this.angle = angle;
	}

	/** makes black, not white, the colour that becomes transparent */
	public void reverseMask() {
		mask = 0;
	}

	public void setDimensions(int w, int h) {
		srcWidth = w;
		srcHeight = h;
		pixels = new int[w * h];
	}

	public void setColorModel(ColorModel model) {
		consumer.setColorModel(ColorModel.getRGBdefault());
	}

	public void setHints(int hints) {
		consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | (hints & SINGLEFRAME));
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] p, int off, int scan) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * srcWidth + x + i] = model.getRGB(p[off + j * scan + i] & 0xff);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] p, int off, int scan) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * srcWidth + x + i] = model.getRGB(p[off + j * scan + i]);
	}

	public void imageComplete(int status) {
		if (status == IMAGEERROR || status == IMAGEABORTED || pixels == null) {
			consumer.imageComplete(status);
			return;
		}
		double cos = Math.cos(angle), sin = Math.sin(angle);
		int w = (int) Math.ceil(Math.abs(srcWidth * cos) + Math.abs(srcHeight * sin));
		int h = (int) Math.ceil(Math.abs(srcWidth * sin) + Math.abs(srcHeight * cos));
		int[] out = new int[w * h];
		double cx = srcWidth / 2.0, cy = srcHeight / 2.0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// the source point that the screen rotation by angle brings to (x, y)
				double dx = x + 0.5 - w / 2.0, dy = y + 0.5 - h / 2.0;
				int sx = (int) Math.floor(dx * cos - dy * sin + cx);
				int sy = (int) Math.floor(dx * sin + dy * cos + cy);
				if (sx >= 0 && sy >= 0 && sx < srcWidth && sy < srcHeight) {
					int rgb = pixels[sy * srcWidth + sx];
					if ((rgb & 0xffffff) != mask)
						out[y * w + x] = rgb | 0xff000000;
				}
			}
		}
		consumer.setDimensions(w, h);
		consumer.setPixels(0, 0, w, h, ColorModel.getRGBdefault(), out, 0, w);
		consumer.imageComplete(status);
	}
}
