/*
 * Checks a pair of color and boundary arrays once, at construction. After that it answers color
 * lookups for numbers by scanning the boundaries in order.
 */
package sellerio.util;

import java.awt.Color;

/**
 * ColorSpectrum maps a numeric value to a color. The value array holds
 * ascending boundaries; a value less than or equal to value[i] (for the first
 * such i) gets color[i], and a value above the last boundary gets the last
 * color. Without a value array the spectrum has a single color.
 */

public class ColorSpectrum {
	double value[];

	Color color[];

	int nValue;

	/**
	 * Constructs a color spectrum for data series
	 * 
	 * @param color
	 *            the colors used
	 * @param value
	 *            the value to color boundaries, can be null
	 */
	public ColorSpectrum(Color color[], double value[])
			throws IllegalArgumentException {
		this.color = color;
		this.value = value;
		verify();
		// nValue is assigned only after verify succeeds, so a rejected argument throws before any
		// count is stored. Zero means there are no boundaries.
		nValue = value == null ? 0 : value.length;
	}

	public Color[] getColor() {
		return color;
	}

	public double[] getValue() {
		return value;
	}

	public int getValueCount() {
		return nValue;
	}

	/**
	 * With values {10, 20} and colors {A, B, C}: 5 and 10 give A, 15 gives B, and 25 falls through
	 * the loop and gives C.
	 */
	public Color getColor(double scaleValue) {
		if (nValue == 0) {
			return color[0];
		}
		for (int i = 0; i < nValue; i++) {
			if (value[i] >= scaleValue) {
				return color[i];
			}
		}
		// This is reached when scaleValue exceeds every boundary. A NaN also lands here, because
		// every comparison with it fails. verify guarantees nValue + 1 colors, so this index
		// exists.
		return color[nValue];
	}

	/**
	 * Enforces what getColor relies on. The color array must be non-null, with exactly one color
	 * when value is null, or otherwise one more color than values. Values must be strictly
	 * ascending, so equal neighbours are rejected.
	 */
	private void verify() {
		if (color == null) {
			throw new IllegalArgumentException(
					"A color spectrum must have at least one color");
		}

		if (value == null && color.length == 1) {
			return;
		}

		if (value == null) {
			throw new IllegalArgumentException(
					"The size of the color array must be 1 when value is null");
		}

		if (color.length != value.length + 1) {
			throw new IllegalArgumentException(
					"The color array must have one more element than the value array");
		}

		// This local shadows the field, which is still unassigned while verify runs.
		int nValue = value.length;

		if (nValue > 1) {
			for (int i = 0; i < nValue - 1; ++i) {
				if (value[i] >= value[i + 1]) {
					throw new IllegalArgumentException(
							"The value array must be in a ascending order");
				}
			}
		}
	}
}
