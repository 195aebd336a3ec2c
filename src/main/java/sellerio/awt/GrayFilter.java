/*
 * An image filter that shows an image pressed: each pixel is ANDed with the darkness mask
 * (0xffafafaf by default in ImageButton), which darkens every colour channel alike.
 */
package sellerio.awt;

import java.awt.image.RGBImageFilter;

public class GrayFilter extends RGBImageFilter {
	private int darkness;

	public GrayFilter(int darkness) {
		this.darkness = darkness;
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		return rgb & darkness;
	}
}
