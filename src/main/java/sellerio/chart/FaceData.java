/*
 * Holds one four-cornered face of a chart as corner Coordinates plus its owning Chart, along with
 * an optional hyperlink, hint and target. The x and z tests compare against corner values exactly
 * rather than checking a range.
 */
package sellerio.chart;

public class FaceData {

    private Coordinate upperLeft;
    private Coordinate upperRight;
    private Coordinate lowerLeft;
    private Coordinate lowerRight;

    private Chart chart;

    private String hyperLink = null;
    private String hint = null;
    private String target = null;

    /**
     * Corners arrive in the order lower left, lower right, upper right, upper left, which differs
     * from the field order.
     */
    public FaceData(
        Coordinate lowerLeftCoord,
        Coordinate lowerRightCoord,
        Coordinate upperRightCoord,
        Coordinate upperLeftCoord,
        Chart chart) {
        upperLeft = upperLeftCoord;
        upperRight = upperRightCoord;
        lowerLeft = lowerLeftCoord;
        lowerRight = lowerRightCoord;

        this.chart = chart;
    }

    public Coordinate getUpperLeftCoord() {
        return upperLeft;
    }

    public Coordinate getUpperRightCoord() {
        return upperRight;
    }

    public Coordinate getLowerLeftCoord() {
        return lowerLeft;
    }

    public Coordinate getLowerRightCoord() {
        return lowerRight;
    }

    /**
     * True only when a corner's x equals x exactly; for corners at x 0 and 10, an x of 5 returns
     * false.
     */
    public boolean isxWithinFaceData(double x) {
        boolean result = false;
        if (upperLeft.getx() == x)
            return true;
        if (upperRight.getx() == x)
            return true;
        if (lowerLeft.getx() == x)
            return true;
        if (lowerRight.getx() == x)
            return true;
        return result;
    }

    public boolean iszWithinFaceData(double z) {
        boolean result = false;
        if (upperLeft.getz() == z)
            return true;
        if (upperRight.getz() == z)
            return true;
        if (lowerLeft.getz() == z)
            return true;
        if (lowerRight.getz() == z)
            return true;
        return result;
    }

    /**
     * True only when the chart's chartType code is 12.
     */
    public boolean isSurfaceChart() {
        if (chart.chartType == 12)
            return true;
        return false;
    }

    public String getHyperLink() {
        return hyperLink;
    }

    public String getHint() {
        return hint;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Sets link, hint and target together; passing null clears any of them.
     */
    public void setHyperLink(String url, String hint, String target) {
        hyperLink = url;
        this.target = target;
        this.hint = hint;

    }

}
