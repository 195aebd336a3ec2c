/*
 * Declares the view, lighting and rendering settings of a 3D chart, including view direction and
 * translation, zoom, per-axis distortion factors, the wall frame and a ColorSpectrum mapping
 * values to colors. A spectrum built through its constructor has already passed its array checks,
 * but null can still be passed to the setter. The setters and getters are meant to be used as
 * pairs, each getter returning what the matching setter stored.
 */
package sellerio.util;

import java.awt.Color;

public interface I3DPropertySet {
	/**
	 * Four distinct direction codes, 0 to 3, held as plain int constants shared by every
	 * implementation.
	 */
	public final static int UP = 0;

	public final static int DOWN = 1;

	public final static int LEFT = 2;

	public final static int RIGHT = 3;

	/**
	 * Speed is a plain int, and the interface sets no range for it.
	 */
	public int getAnimationSpeed();

	public void setAnimationSpeed(int s);

	/**
	 * Sets the Renderring Mode
	 */
	public void setRenderMode(int i);

	/**
	 * Returns the Renderring Mode
	 */
	public int getRenderMode();

	/**
	 * Sets the viewing direction as an array of 4 <code>Point_3D</code>:
	 * [0]=x-axis [1]=Horizontal Line [2]=Incoming Ray [3]=Vertical Line
	 */
	public void setViewDirection(Point_3D[] mat);

	/**
	 * Used to obtain the viewing direction set by setViewDirection
	 */
	public Point_3D[] getViewDirection();

	/**
	 * Translates chart in 3D (slew)
	 */
	public void setViewTranslation(Point_3D direction);

	/**
	 * Only the signature is fixed here; how position, x and y move the view is left to the
	 * implementation.
	 */
	public void move(boolean position, int x, int y);

	/**
	 * Used to obtain the viewing translation set by setViewTranslation
	 */
	public Point_3D getViewTranslation();

	/**
	 * Set position of ONE intesity light shining on the chart. Intensity of the
	 * light (color) is given by setLight
	 */
	public void setLightPosition(Point_3D position);

	/**
	 * Used to obtain the light position set by setLightPosition
	 */
	public Point_3D getLightPosition();

	/**
	 * Sets ambient color used in calculation of shadows on the chart
	 */
	public void setAmbientLight(Color c);

	/**
	 * Obtained ambient color used in calculation of shadows on the chart
	 */
	public Color getAmbientLight();

	/**
	 * Sets color of the light shining from the position given by
	 * setLightPosition
	 */
	public void setLight(Color c);

	/**
	 * Obtains color of the light shining from the position given by
	 * setLightPosition
	 */
	public Color getLight();

	/**
	 * Sets Zoom factor.
	 */
	public void setZoomFactor(int i);

	/**
	 * Obtains Zoom factor.
	 */
	public int getZoomFactor();

	/**
	 * Returns the factor that is used to distort the X coefficients.
	 */
	public float getXScale();

	/**
	 * Sets the factor that is used to distort the X coefficients.
	 */
	public void setXScale(float f);

	/**
	 * Returns the factor that is used to distort the Y coefficients.
	 */
	public float getYScale();

	/**
	 * Sets the factor that is used to distort the Y coefficients.
	 */
	public void setYScale(float f);

	/**
	 * Returns the factor that is used to distort the Z coefficients.
	 */
	public float getZScale();

	/**
	 * Sets the factor that is used to distort the Z coefficients.
	 */
	public void setZScale(float f);

	/**
	 * A float ratio of bar width to bar thickness, with no range given by the interface.
	 */
	public float getBarWidthToThicknessRatio();

	public void setBarWidthToThicknessRatio(float val);

	/**
	 * Used for turning on and off the visibility of the display of the 3D . The
	 * wall and surrounding lines are drawn <br>
	 * caution: wall may be too "thick" given current coefficients. set
	 * appropriate values for Cube shearing
	 */
	public boolean isWallFrameVisible();

	/**
	 * Used for displaying the 3D . The wall and surrounding lines are drawn
	 * <br>
	 * caution: wall may be too "thick" given current coefficients. set
	 * appropriate values for Cube shearing
	 */
	public void setWallFrameVisible(boolean state);

	/**
	 * returns Color of the walls of the 3D
	 */
	public Color getWallColor();

	/**
	 * Sets color of the walls of the 3D chart
	 */
	public void setWallColor(Color color);

	/**
	 * set the color spectrum.
	 * 
	 */
	public void setColorSpectrum(ColorSpectrum colorSpectrum);

	/**
	 * get the color spectrum.
	 * 
	 */
	public ColorSpectrum getColorSpectrum();

	/**
	 * Returns weather series are drawn on category axis
	 */
	public boolean isDrawSeriesOnCategoryAxis();

	/**
	 * Determines if series are drawn on category axis
	 */
	public void setDrawSeriesOnCategoryAxis(boolean draw);

	/**
	 * The two-argument form also supplies a point count, and getApproximationThreshold reads back
	 * an int threshold. The interface does not state how the count and the threshold relate.
	 */
	public void set3DApproximationUsed(boolean use);

	public void set3DApproximationUsed(boolean use, int numberOfPoints);

	public boolean is3DApproximationUsed();

	public int getApproximationThreshold();
}
