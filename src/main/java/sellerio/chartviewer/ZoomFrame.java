/*
 * The window that zooms a time chart: its ZoomOptions start from the chart's current
 * preprocessing (bounds, scale, linear), and OK or performZoom writes them back into the chart,
 * re-reads the data through ReloadChart and shows the result in the Viewer3DPanel. ViewPanel also
 * builds one without showing it, to replay a drag zoom or an undo, and calls performZoom itself.
 */
package sellerio.chartviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import sellerio.chart.Chart;
import sellerio.chart.GraphicsTable;
import sellerio.chart.ReloadChart;

public class ZoomFrame extends OurFrame implements ActionListener
{
    public ZoomOptions zoomOpts;
    Viewer3DPanel panel3d;

    public ZoomFrame(Viewer3DPanel panel3d, int categoryType)
    {
        super("Zoom");
        this.panel3d = panel3d;
        setBackground(Color.lightGray);

        zoomOpts = new ZoomOptions("Zoom", categoryType, false);
        zoomOpts.extractPreprocInfo(panel3d.getChart());
        zoomOpts.addActionListener(this);
        add("Center", zoomOpts);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });

        pack();
        Dimension scrDim = getToolkit().getScreenSize();
        Dimension size = getSize();
        setLocation((scrDim.width - size.width) / 2, (scrDim.height - size.height) / 2);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == zoomOpts.okButton)
        {
            if (!zoomOpts.checkBounds())
            {
                OurMessageDialog.showWarning(this, true, "The lower bound must not be after the upper bound");
                return;
            }
            if (!zoomOpts.isValidScale(panel3d.getChart()))
            {
                OurMessageDialog.showWarning(this, true, "Invalid scale");
                return;
            }
            performZoom();
        }
        else if (e.getSource() == zoomOpts.cancelButton)
            dispose();
    }

    public void performZoom()
    {
        Chart chart = panel3d.getChart();
        zoomOpts.fillPreprocInfo(chart);
        Chart newChart = ReloadChart.reloadData(chart, true);
        if (newChart != null)
        {
            panel3d.setChart(newChart);
            if (newChart.showTable())
                GraphicsTable.recoverTableSize(newChart);
            panel3d.viewPanel.repaint();
        }
        dispose();
    }
}
