/*
 * Property set for a secondary chart that is combined with the main chart. It exposes a
 * combination type; handles to its own legend, axis and axis ruler; per-series arrays of line
 * styles, point shapes, point sizes, line thickness and colors; and flags for points, point
 * borders, connecting lines, swapped axes, aligned axis scale and use of the primary axis. Step
 * lines can be switched on for every series or chosen per series through a boolean array.
 */
package sellerio.util;

import java.awt.Color;

public interface ISecondaryChart {
    int getCombinationType();

    void setCombinationType(int combinationType);

    ILegend gethLegend();

    IAxis gethAxis();

    int[] getLineStyles();

    void setLineStyles(int[] value);

    boolean arePointsVisible();

    void setPointsVisible(boolean visible);

    boolean isPointBorderVisible();

    void setPointBorderVisible(boolean visible);

    void setConnectLinesVisible(boolean visible);

    boolean areConnectLinesVisible();

    boolean isStepLineDrawn();

    boolean isSelectiveStepLineUsed();

    double getStepLineRatio();

    void setStepLineRatio(double lineratio);

    boolean[] getSelectiveStepLineDrawn();

    void setStepLineDrawn(boolean bStepLine);

    void setSelectiveStepLineDrawn(boolean[] bStepLine);

    /**
     * This overload sets the step-line flag and the step ratio together, instead of calling
     * setStepLineRatio separately.
     */
    void setStepLineDrawn(boolean bStepLine, double ratio);

    /**
     * Sort order can only be written here; no matching getter is declared.
     */
    void setValueSortOrder(int order);

    int[] getPointShapes();

    void setPointShapes(int[] shapes);

    int[] getPointSizes();

    void setPointSizes(int[] sizes);

    int[] getDataLineThickness();

    void setDataLineThickness(int[] thickness);

    Color[] getColors();

    void setColors(Color[] colors);

    IAxisRuler gethAxisRuler();

    void setSwapAxis(boolean bValue);

    boolean isSwapAxis();

    void setAlignAxisScale(boolean bValue);

    boolean isAlignAxisScale();

    void setUsingPrimaryAxis(boolean usingPrimary);

    boolean isUsingPrimaryAxis();

}
