package sellerio.chart;

/**
 * Interface through which a chart interacts with an underlying PieChart.
 */

public interface IPieChart {
    /**
     Return the underlying PieChart.
     */
    public PieChart getPieChart();

    /**
     Copy all the attributes from other to this.
     */

    public void copyAttributes(IPieChart other);

    /**
     3D effect routines
     */
    public void transformPoint(Point3D p);
    
    /**
     * reset array only used when hidden is calculated
     */
    public void resetHiddenSurface();
}
