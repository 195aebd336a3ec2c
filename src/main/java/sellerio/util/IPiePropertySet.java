package sellerio.util;

import java.awt.Color;

/**
 * You can create a Pie property set that allow programmer
 * control a pie chart. The Pie type property set controls
 * the look of the pie chart. Use this property set to set
 * properties such as the appearance of the pie sector exploding,
 * color of the pie sector boundaries, labels to display,
 * label position, etc.
 *
 * @visible false
 */
public interface IPiePropertySet {
    /**
     * Get the rotation angle for a Pie chart.
     *
     * @return angle
     */
    int getRotationAngle();

    /**
     * Set the rotation angle for a Pie chart.
     *
     * @param val rotation angle
     */
    void setRotationAngle(int val);

    /**
     * Get the explode attribute.
     *
     * @param which index.
     * @return explode value
     */
    boolean isExploded(int which);

    /**
     * Set whether the currently selected pie sector should be exploded.
     *
     * @param which index
     * @param val value
     */
    void setExploded(int which, boolean val);

    /**
     * True to use sector gap for Pie Slice explosion. False
     * if to use full gap. That is, the radial distance of
     * the Pie Slice is determined by the positioning
     * of enclosed rectangle of oval.
     * If True, if the overall "box" for a PIE chart is
     * equal to the greatest radial distance possible,
     * a SECTOR_GAP does underlies between a fully collapsed
     * sector and a fully exploded sector. Otherwise, the
     * fully collapsed sector is centered at the origin.
     *
     * @return true if set sector gap
     */
    boolean isExplodeUsingSectorGap();

    /**
     * Set whether the Sector Gap should be broken open
     * for the fully exploded sector or if a it should be
     * centered at the olgin inside the full radial distance.
     *
     * @param val explode using sector gap
     */
    void setExplodeUsingSectorGap(boolean val);

    /**
     * Get radial distance to the labels (outside border).
     * Defined as a percentage of the overall radius.
     *
     * @return radial distance
     */
    float getExplodeRadialPos();

    /**
     * Set the radial distance to the labels (outside border).
     * Defined as a percentage of the overall radius.
     *
     * @param fRadialPos the radial distance
     */
    void setExplodeRadialPos(float fRadialPos);

    /**
     * Provide the client application a means to retrieve
     * a label handle from the corresponding property set object.
     *
     * @param set label set.
     * @return the label
     */
    ILabel gethLabel(int set);

    /**
     * Get a label at a given set and index.
     *
     * @param set series index
     * @param pos index of the property set
     * @return the label
     */
    ILabel gethLabel(int set, int pos);

    /**
     * Provide the client application a means to retrieve
     * a category label handle from the corresponding
     * property set object. This function first let Sellerio
     * create the labels as required, then retrieved by index.
     *
     * @param which the label index.
     * @return ILabel object.
     */
    ILabel gethCategoryLabel(int which);

    /**
     * Get a value label at a given set and index.
     *
     * @param set series index
     * @param pos index of the property set
     * @return the label
     */
    ILabel gethValueLabel(int set, int pos);

    /**
     * Provide the client application a means to retrieve
     * a value label handle from the corresponding
     * property set object. This function first let Sellerio
     * create the labels as required, then retrieved by index.
     *
     * @param set label set.
     * @return label object.
     */
    ILabel gethValueLabel(int set);

    /**
     * Get a percentage label at a given set and index
     *
     * @param set series index
     * @param pos index of the property set
     * @return this label
     */
    ILabel gethPercentLabel(int set, int pos);

    /**
     * Provide the client application a means to retrieve
     * a percent label handle from the corresponding
     * property set object. This function first let Sellerio
     * create the labels as required, then retrieved by index.
     *
     * @param set label set.
     * @return a label object.
     */
    ILabel gethPercentLabel(int set);

    /**
     * Get the radial distance to the labels (outside border).
     * Defined as a percentage of the overall radius.
     *
     * @return radial distance
     */
    float getLabelRadialPos();

    /**
     * Set the radial distance to the labels (outside border).
     * Defined as a percentage of the overall radius.
     *
     * @param fRadialPos the radial distance
     */
    void setLabelRadialPos(float fRadialPos);

    /**
     * Notify number of Sectors for this chart.
     *
     * @return number of sectors
     */
    int getSectorCount();

    /**
     * Set the number of Sectors.
     *
     * @param which index
     */
    void setSectorCount(int which);

    /**
     * Decide if the normal Percentage Label information
     * in the Legend should be displayed.
     *
     * @return the percentage legend visibility.
     */
    boolean isPercentVisibleInLegend();

    /**
     * Set the percentage legend should be visible.
     *
     * @param val boolean value
     */
    void setPercentVisibleInLegend(boolean val);

    /**
     * True to have the radial White Border (Stroke)
     * visible at 0.
     *
     * @return true if drawn
     */
    boolean isRadialBorderDrawnForZero();

    /**
     * This flag controls whether the radial White Border (Stroke) visible at 0.
     *
     * @param val flag value
     */
    void setRadialBorderDrawnForZero(boolean val);

    /**
     * Get the number of arcs that should be drawn for Pie.
     *
     * @return arc count
     */
    int getRepeatArcCount();

    /**
     * This method allows Application Programmers to specify the
     * number of arcs that should be drawn for Pie or Radar Charts.
     *
     * @param i arc count
     */
    void setRepeatArcCount(int i);

    /**
     * Check if to show or hide Labels for 0 values.
     *
     * @return true if visible
     */
    boolean isZeroLabelsVisible();

    /**
     * Set the label's visibility for 0 values.
     *
     * @param val flag
     */
    void setZeroLabelsVisible(boolean val);

    /**
     * Return a char as the single character designated to
     * be the text field separator.
     *
     * @return text field separator.
     */
    char getSepSymbol();

    /**
     * Set this char as the single character designated to
     * be the text field separator.
     *
     * @param c text field separator.
     */
    void setSepSymbol(char c);

    /**
     * Returns the border color for internal sector exchanges as
     * well as the external bounding arc of a Pie Chart.
     *
     * @return border color
     */
    Color getBorderColor();

    /**
     * Set the border color for internal sector exchanges as
     * well as the external bounding arc of a Pie Chart.
     *
     * @param c border color
     */
    void setBorderColor(Color c);

    /**
     * Get the extend line drawn
     *
     * @return true if line drawn
     */
    boolean isExtendLineDrawn();

    /**
     * Pie Chart property that allow you to control whether to draw
     * a short line at the percentage value point to the edge of the Label Border
     * (but not across it) when Pie Sectors are Exploded.
     *
     * @param b line drawn
     */
    void setExtendLineDrawn(boolean b);
	/**
	 * This method allows programmers to specify the number of pies
	 * are drawn per ROW on the DRAWING AREA.
	 * @param i -- pie per row.
	 */
	public void setPiePerRow(int i);
	/**
	 * User can use this method to retrieve the PPR value of the
	 * current pie/radar/3D pie chart set.
	 * @return int
	 */
	public int getPiePerRow();	
	/**
	 * Application program can call this method to decide whether
	 * Sellerio should draw the Pie Charts linearly (i.e. horizontally
	 * left to right).
	 * @param b -- set draw linearly.
	 */
	public void setDrawLinearly(boolean b);
	/**
	 * This method allows programmer determine if the pies are drawn
	 * linearly.
	 * @return boolean
	 */
	public boolean isDrawLinearly();	
	/**
	 * This method allows you to specify that a Pie or Radar Chart
	 * can be stretched to fit the height of the row upon determining
	 * PPR or the width of the column upon determining when to start
	 * plotting the next row, respectively.
	 * @param b -- best fit flag
	 */
	public void setBestFit(boolean b);
	/**
	 * Application program can use this property point to decide
	 * whether a Pie/Radar Chart can be stretched to fit the height
	 * of the row upon determining PPR or the width of the column
	 * upon determining when to start plotting the next row,
	 * respectively.
	 * @param b -- best fit hint.
	 * @return boolean
	 */
	public boolean isBestFit(boolean b);
	/**
	 * Set the gap ratio between pies.
	 * @param d -- gap ratio.
	 */
	public void setGapRatioBetweenPies(double d);
	/**
	 * Get the gap ratio between pies.
	 * @return gap ratio.
	 */
	public double getGapRatioBetweenPies();	
}
