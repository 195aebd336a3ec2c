package sellerio.util;

import java.awt.Color;

/**
 * You can create a Plot property set that allow programmers control
 * plot layout on a Chart Draw Window. The plot area can be thought
 * as a rectangular region for data visualisation.
 *
 * @visible false
 */
public interface IPlot{

    /**
     * Get the width of the Plot Area relative to the drawings.
     *
     * @return width value
     */
    float getRelativeWidth();

    /**
     * You can specify the relative relationship
     * of the width between the Plot Area and the drawings.
     *
     * @param value float value
     */
    void setRelativeWidth(float value);

    /**
     * Get the height of the Plot Area relative to the drawings.
     *
     * @return height value
     */
    float getRelativeHeight();

    /**
     * You can specify the relative relationship
     * of the height between the Plot Area and the drawings.
     *
     * @param value float value
     */
    void setRelativeHeight(float value);

    /**
     * Get the position of the underlying axes.
     *
     * @return the position
     */
    Position getPosition();

    /**
     * Set the position of the underlying axes.
     *
     * @param apos Position object
     */
    void setPosition(Position apos);

    /**
     * Whether the border of a chart plot is visible.
     *
     * @return the border visibility
     */
    boolean isBorderVisible();

    /**
     * Set whether the border of a chart plot is visible.
     *
     * @param b flag
     */
    void setBorderVisible(boolean b);

    /**
     * Get the border color.
     *
     * @return the border color
     */
    Color getBorderColor();

    /**
     * Specify the border color.
     *
     * @param value border color
     */
    void setBorderColor(Color value);

    /**
     * Get the border thickness.
     *
     * @return the border thickness
     */
    int getBorderThickness();

    /**
     * Set the border thickness.
     *
     * @param value border thickness
     */
    void setBorderThickness(int value);

    /**
     * Check whether the background of the plot area is visible.
     *
     * @return background visibility
     */
    boolean isBackgroundVisible();

    /**
     * Set whether the background of the plot area is visible.
     *
     * @param value background visibility
     */
    void setBackgroundVisible(boolean value);

    /**
     * Get the background color.
     *
     * @return color
     */
    Color getBackgroundColor();

    /**
     * Set the background color.
     *
     * @param value color
     */
    void setBackgroundColor(Color value);

    /**
     * Get the appearance for a property set object.
     *
     * @return appearance
     */
    int getAppearance();

    /**
     * Set the appearance for a property set object.
     *
     * @param value appearance
     */
    void setAppearance(int value);

    /**
     * Get the depth of a chart.
     *
     * @return depth
     */
    int getDepth();

    /**
     * Set the depth of a chart.
     *
     * @param value depth
     */
    void setDepth(int value);
}
