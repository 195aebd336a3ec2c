package sellerio.chart.designer;

import java.awt.Frame;

/*
 * Stand-in for sellerio.chart.designer.ChartMain, the main frame of the chart designer, a
 * separate program of the product. sellerio.awt.MessageDialog checks for it and, when the user
 * answers "No", clears the designer's current file name with setFilenameToNull.
 */
public class ChartMain extends Frame {
    String filename;

    /** Forget the current file name, so the next save asks for one. */
    public void setFilenameToNull() {
        filename = null;
    }
}
