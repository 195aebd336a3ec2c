/*
 * The panel a viewer shows a chart in: its ViewPanel (inside a scroll pane) in the center, the
 * axis rulers of a 2D chart north, west and east of it, and for a 3D chart the navigation
 * ControlPanel at the south while navexist. It keeps the viewing state that ViewPanel, CPopupMenu,
 * DrillDownMenu and the API read and write: parentChart is the root of the drill-down (the
 * displayed chart is chart), linkhistory and zoomHistVector are the back stacks of hyperlinks and
 * zooms. setChart follows a changed chart (reload, zoom, API change) and keeps parentChart and the
 * chart holder on it when the shown chart was the root; do_openChart shows another chart (drill
 * step, type change, hyperlink) without touching the holder.
 */
package sellerio.chartviewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.DrillDownNode;
import sellerio.chart.DrillHistory;
import sellerio.chart.LoadChart;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ReloadChart;
import sellerio.common.client.ServerMessage;
import sellerio.util.HyperLink;
import sellerio.util.IHintBoxInfo;
import sellerio.util.internal.IOUtil;

public class Viewer3DPanel extends PanelAction
{
    public Chart parentChart;
    public Chart chart;
    public ViewPanel viewPanel;
    public String filename;
    public boolean hidepanel = false;
    public boolean navexist = true;
    public boolean loading = false;
    public boolean isBack = false;
    public Vector linkhistory = new Vector();
    public Vector zoomHistVector = new Vector();
    public DrillHistory drillHistory;
    public Vector originalMetaData;
    public IChartHolder chartHolder;

    ControlPanel controlPanel;
    AxisRuler ruler = new AxisRuler();
    RulerPanel xRulerPanel;
    RulerPanel yRulerPanel;
    RulerPanel sRulerPanel;
    IHintBoxInfo hintBoxInfo;

    public Viewer3DPanel(Chart chart)
    {
        super();
        this.chart = chart;
        parentChart = chart;
        setLayout(new BorderLayout());
        viewPanel = new ViewPanel(this, chart);
        add("Center", viewPanel.getChartComponent());
        setPanels();
    }

    public Viewer3DPanel(Chart chart, IChartHolder holder)
    {
        this(chart);
        chartHolder = holder;
    }

    public Chart getChart()
    {
        return chart;
    }

    /**
     * Shows the chart that replaced the shown one. If the shown chart was the drill-down root,
     * the new one becomes the root and the chart holder's chart.
     */
    public void setChart(Chart c)
    {
        if (chart == parentChart)
        {
            setParentChart(c);
            if (chartHolder != null)
                chartHolder.setChartHolder(c);
        }
        chart = c;
        viewPanel.setrepaint(c);
        setPanels();
    }

    /**
     * Builds a new ViewPanel for the chart, as its scroll bar option is read only when a
     * ViewPanel is made, moves the mouse listeners others put on the old one to it and hands it
     * to the chart holder.
     */
    public void setViewPanel(Chart c)
    {
        remove(viewPanel.getChartComponent());
        viewPanel.removeViewPanelListener();
        MouseListener[] ml = viewPanel.getMouseListeners();
        MouseMotionListener[] mml = viewPanel.getMouseMotionListeners();
        chart = c;
        viewPanel = new ViewPanel(this, c);
        for (int i = 0; i < ml.length; i++)
            viewPanel.addMouseListener(ml[i]);
        for (int i = 0; i < mml.length; i++)
            viewPanel.addMouseMotionListener(mml[i]);
        add("Center", viewPanel.getChartComponent());
        if (controlPanel != null)
            controlPanel.viewPanel = viewPanel;
        if (chartHolder != null)
            chartHolder.setViewPanel(viewPanel);
        setPanels();
    }

    /**
     * Shows another chart: a drill-down step or a type change (parentChart set by the caller),
     * or, while not drilled down, a chart taken back from the link history, which then becomes
     * the root.
     */
    public void do_openChart(Chart c)
    {
        isBack = false;
        if (viewPanel.animation)
            stopAnimation();
        if (parentChart.getDrillNumber() <= 0)
            setParentChart(c);
        chart = c;
        viewPanel.setrepaint(c);
        setPanels();
        viewPanel.repaint();
    }

    /**
     * Follows a hyperlink. The default target loads the chart file into this panel and returns
     * true; any other target is shown by the browser and returns false.
     */
    public boolean do_openChart(String file, String target)
    {
        if (target != null && !target.equalsIgnoreCase(HyperLink.DEFAULT_TARGET))
        {
            Applet applet = ServerMessage.getApplet();
            if (applet != null)
            {
                try
                {
                    applet.getAppletContext().showDocument(new URL(applet.getDocumentBase(), file), target);
                }
                catch (Exception ex)
                {
                    System.out.println(ex);
                }
            }
            return false;
        }

        Chart newChart;
        ReadDataFile readfile = new ReadDataFile();
        try
        {
            if (IOUtil.isXMLFormat(file))
                newChart = readfile.createXMLChart(file, viewPanel);
            else
            {
                LoadChart lc = new LoadChart();
                newChart = lc.load(viewPanel, readfile.getInputStream(file), file.endsWith(".tpl"), null);
                newChart.currentNode = lc.getDrillDownNode();
            }
        }
        catch (Exception ex)
        {
            OurMessageDialog.showWarning(this, true, "Failed to open chart " + file + "\n" + ex);
            return false;
        }
        finally
        {
            try
            {
                readfile.close();
            }
            catch (Exception ex)
            {
            }
        }
        filename = file;
        openNewRoot(newChart);
        return true;
    }

    /**
     * Field drill-down: loads the chart file of a child of the shown chart's drill-down node with
     * the given query parameter values. Returns the chart shown before, for the link history, or
     * null if the file could not be loaded.
     */
    public Object do_openChart(String file, Object[] values)
    {
        Vector params = new Vector();
        params.addElement(values);
        Chart newChart;
        try
        {
            newChart = new LoadChart().loadChartFromFile(viewPanel, file, params);
        }
        catch (Exception ex)
        {
            OurMessageDialog.showWarning(this, true, "Failed to open chart " + file + "\n" + ex);
            return null;
        }

        if (chart.currentNode != null)
        {
            for (int i = 0; i < chart.currentNode.getChildCount(); i++)
            {
                DrillDownNode node = chart.currentNode.getChildAt(i);
                if (file.equals(node.getFileName()))
                {
                    newChart.currentNode = node;
                    break;
                }
            }
        }
        Chart oldChart = chart;
        openNewRoot(newChart);
        return oldChart;
    }

    /**
     * Re-reads the shown chart's data from its source and shows the new chart.
     */
    public void do_Reload()
    {
        loading = true;
        try
        {
            Chart newChart = ReloadChart.reloadData(chart, false);
            if (newChart != null)
            {
                setChart(newChart);
                viewPanel.repaint();
            }
        }
        finally
        {
            loading = false;
        }
    }

    /**
     * Redraws the chart after its records were changed.
     */
    public void setrepaint(Chart c)
    {
        c.newSurface();
        chart = c;
        viewPanel.setrepaint(c);
        viewPanel.repaint();
    }

    public AxisRuler getRuler()
    {
        return ruler;
    }

    public void setRuler(AxisRuler r)
    {
        ruler = r;
        setPanels();
    }

    /**
     * Scrolls the rulers with the chart: d is the scroll offset of the ViewPanel.
     */
    public void repaintRulerPanels(Dimension d)
    {
        if (xRulerPanel != null)
        {
            xRulerPanel.setScroll(d.width);
            xRulerPanel.repaint();
        }
        if (yRulerPanel != null)
        {
            yRulerPanel.setScroll(d.height);
            yRulerPanel.repaint();
        }
        if (sRulerPanel != null)
        {
            sRulerPanel.setScroll(d.height);
            sRulerPanel.repaint();
        }
    }

    public void setNavControl(boolean b)
    {
        navexist = b;
        hidepanel = !b;
        setPanels();
    }

    public void ToggleNavControl()
    {
        setNavControl(!hidepanel);
    }

    /**
     * The 3D control panel, made when first asked for; it is shown only for a 3D chart.
     */
    public ControlPanel getControlPanel()
    {
        if (controlPanel == null)
            controlPanel = new ControlPanel(this, viewPanel);
        return controlPanel;
    }

    public IHintBoxInfo getHintBoxInfo()
    {
        return hintBoxInfo;
    }

    public void setHintBoxInfo(IHintBoxInfo info)
    {
        hintBoxInfo = info;
    }

    public void stopAnimation()
    {
        viewPanel.animation = false;
        viewPanel.stop();
        if (controlPanel != null)
        {
            controlPanel.animateButton.setState(false);
            controlPanel.setEnableNavControl(true);
        }
        viewPanel.repaint();
    }

    /**
     * Clears the hint text in the status line before the chart starts turning.
     */
    public void hideText()
    {
        viewPanel.displayHint("");
    }

    /**
     * Zoom meter of the control panel: grows or shrinks the drawing area.
     */
    public void zooming(double value)
    {
        viewPanel.setZoom((int) value);
        viewPanel.repaint();
    }

    public Object getValue()
    {
        return viewPanel.getValue();
    }

    public int getModifier()
    {
        return viewPanel.getModifier();
    }

    void setParentChart(Chart c)
    {
        parentChart = c;
        viewPanel.isDrillDownDefined = c.drillDownVector != null && c.drillDownVector.size() > 0;
    }

    void openNewRoot(Chart c)
    {
        drillHistory = null;
        originalMetaData = null;
        setParentChart(c);
        do_openChart(c);
    }

    /**
     * Puts the rulers (2D) or the control panel (3D) around the ViewPanel for the shown chart.
     */
    void setPanels()
    {
        if (xRulerPanel != null)
            remove(xRulerPanel);
        if (yRulerPanel != null)
            remove(yRulerPanel);
        if (sRulerPanel != null)
            remove(sRulerPanel);
        xRulerPanel = yRulerPanel = sRulerPanel = null;

        if (chart.is2DimChart())
        {
            if (controlPanel != null)
                remove(controlPanel);
            Component pane = viewPanel.getChartComponent();
            boolean showY = ruler.isVisibleYRuler();
            boolean showS = ruler.isVisibleSRuler() && chart.showSecAxis();
            if (ruler.isVisibleXRuler())
                add("North", xRulerPanel = new RulerPanel(chart.a_x, pane, viewPanel,
                                                          ruler.isVisibleXLabel(), showY, showS));
            if (showY)
                add("West", yRulerPanel = new RulerPanel(chart.a_y, pane, viewPanel, ruler.isVisibleYLabel()));
            if (showS)
                add("East", sRulerPanel = new RulerPanel(chart.a_s, pane, viewPanel, ruler.isVisibleSLabel()));
        }
        else
        {
            if (controlPanel == null)
                getControlPanel();
            else
            {
                controlPanel.updatePanel();
                controlPanel.setXScale();
                controlPanel.setYScale();
                controlPanel.setZScale();
                controlPanel.setThickScale();
                controlPanel.setSpeedMeter();
                controlPanel.xlight_bar.setValue(chart.getlightpos_x());
                controlPanel.ylight_bar.setValue(chart.getlightpos_y());
                controlPanel.zlight_bar.setValue(chart.getlightpos_z());
            }
            controlPanel.setDrawMode();
            if (!navexist)
                remove(controlPanel);
            else if (controlPanel.getParent() != this)
                add("South", controlPanel);
        }
        validate();
    }
}
