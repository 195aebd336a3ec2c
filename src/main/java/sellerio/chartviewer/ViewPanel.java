/*
 * Shows a chart in an AWT panel and turns mouse and keyboard input into chart actions: moving and
 * resizing, axis zoom, hyperlinks, drill-down, popup menus and 3D rotation. Drawing uses two
 * off-screen images. offScreenImage holds the rendered chart, and offScreenImage2 holds a clean
 * snapshot that hint boxes, drag frames and rubber-band lines are layered over before the result
 * is copied to the screen. mousePressed classifies a press by its modifier mask and click count,
 * and records a drag target and deferred-action flags. mouseDragged draws feedback from that
 * state, and mouseReleased commits it. Link, zoom and drill histories live on the owning
 * Viewer3DPanel, which also reopens charts, while a background thread orbits the 3D camera during
 * animation.
 */
package sellerio.chartviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.DrillDownNode;
import sellerio.chart.DrillHistory;
import sellerio.chart.FaceData;
import sellerio.chart.GraphicsTable;
import sellerio.chart.HintInterface;
import sellerio.chart.IOUtil2;
import sellerio.chart.Legend;
import sellerio.chart.LoadChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ReloadChart;
import sellerio.chart.ValueTable;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.DataType;
import sellerio.util.HyperLink;
import sellerio.util.PickData;
import sellerio.util.internal.IOUtil;

public class ViewPanel extends PanelAction implements Runnable,HintInterface, KeyListener
{
    /**
     * Chart being displayed and edited. Drill-down, query reload and template loading replace it
     * with a new instance, which is then handed to panel3d.
     */
    public Chart            chart;
    /**
     * Rendered chart image. update redraws the chart into it and copies it to the screen, and drag
     * and rubber-band feedback are drawn onto it through backbuffer.
     */
    public Image            offScreenImage;
    /**
     * Clean background snapshot. initBackImage fills it, hint boxes are drawn into it, and drag
     * feedback restores backbuffer from it before each frame so earlier frames do not pile up.
     */
    public Image            offScreenImage2;
    Graphics                backbuffer;
    Graphics                backbuffer2;
    /**
     * Lower bound for getPreferredSize. setSize raises it to the larger of the requested size and
     * the scroll pane's view size.
     */
    public int              prefWidth=400;
    public int              prefHeight=300;
    public int              width;
    public int              height;
    /**
     * Chart saved when a hyperlink is followed from a chart with no file name, so goBackHyperLink
     * can reopen it when it pops the NONAME marker.
     */
    public Chart            firstChart;

    /**
     * Marker pushed onto the link history instead of a file name when the current chart has none.
     * goBackHyperLink compares entries against it to decide whether to reopen firstChart.
     */
    final static String NONAME = "EspressChartV1.3.abc.xyz.noname";

    /**
     * Written by stop on one thread and read by the animator loop on another, hence volatile. The
     * loop returns on its next pass once it sees true.
     */
    volatile boolean please_stop;
    /**
     * Forces update to recreate offScreenImage even when the size has not changed. setrepaint sets
     * it after a chart swap, and update clears it once it has drawn.
     */
    boolean repaintflag = true;
    Thread animator = null;
    /**
     * While true, paint returns early once a back buffer exists, presses only toggle the control
     * panel on a double click, hover hints are suppressed, and run keeps rotating the camera.
     */
    boolean animation = false;

    MouseThread mouseThread = null;
    /**
     * Set by mousePressed when a drag, resize or canvas-resize gesture grabbed a target.
     * mouseReleased commits that gesture only while this is set, and then clears it.
     */
    boolean dragResizeInit = false;
    /**
     * What the current press grabbed: the chart, a legend, the graphics table, or the string
     * XSCROLLBAR or YSCROLLBAR for the zoom scrollbars. Null when nothing was grabbed.
     */
    Object dragtarget = null;
    /**
     * Press position for drag and resize. Deltas in mouseDragged and mouseReleased are measured
     * from here, and processZoomX and processZoomY move it when clamping to the plot area.
     */
    int lastx;
    int lasty;
    /**
     * Offset of the current scrollbar drag or zoom rectangle. mouseDragged sets it, and drawFrame
     * and the zoom commit in mouseReleased read it.
     */
    int dx;
    int dy;
    /**
     * Press position. The rubber band draws its first line here, and getClosestBound uses firstX
     * as the lower pixel bound.
     */
    int firstX;
    int firstY;
    /**
     * Latest pointer position while rubber-banding. drawRubberBandLine draws the second line here
     * only when it lies to the right of firstX.
     */
    int previousX;
    int previousY;
    /**
     * Release position of a zoom gesture. getClosestBound uses lastX as the upper pixel bound.
     */
    int lastX;
    int lastY;

    /**
     * Press position of a pending drill, drill-up or popup. mouseReleased acts only if the release
     * lands on exactly this pixel, so any movement between press and release cancels the action.
     */
    int drillX;
    int drillY;

    /**
     * Proportional position or size captured at press time. Drags add the pointer delta divided by
     * the panel width or height to these values rather than to the live ones.
     */
    float old_XProp;
    float old_YProp;

    /**
     * Gesture kind chosen by mousePressed. mouseDragged narrows the two resize flags again using
     * the full modifier value, and mouseReleased clears whichever flag it commits.
     */
    boolean isResizeOp;
    boolean isDragOp;
    boolean isResizeCanvasOp;
    /**
     * Deferred actions armed by mousePressed and run by mouseReleased. mousePressed resets these
     * flags, together with isPopupTrigger, at the start of every press.
     */
    boolean isNextDrillOp = false;
    boolean isNextFieldDrillOp = false;
    boolean isPrevDrillOp = false;
    boolean isPopupMenuOp = false;
    /**
     * Popup-trigger flag that sticks once set. The press, click and release events can each set
     * it, and only the next press clears it, because AWT reports the popup trigger on different
     * events on different platforms.
     */
    boolean isPopupTrigger = false;

    int axisDim;

    /**
     * Link found by the last getLink call. It becomes the event argument when a data point is
     * right-clicked.
     */
    HyperLink selecthyperLink;

    Viewer3DPanel panel3d;

    /**
     * Allows a plain double click to show or hide the 3D navigation panel.
     */
    public boolean btogglepanel = true;
    /**
     * Feature switches for chart drag, chart resize, canvas resize and forward and back links. The
     * public setters near the end of the class change them.
     */
    boolean dragChart = true;
    boolean resizeChart = true;
    boolean resizeCanvas = true;
    boolean goForwLink = true;
    boolean goBackLink = true;
    AppletContext appletcontext;
    Applet applet;
    /**
     * Payload of the latest fireEvent, returned by getValue. Depending on the gesture it holds
     * pick data, a target name or a hyperlink.
     */
    public Object eventArg;
    public boolean showLink = true;
    public Color linkFontColor = Color.black;
    public Color linkBgColor = Color.yellow;
    public Color dataFontColor = Color.black;
    public Color dataBgColor = Color.yellow;
    public Font dataFont = CString.defaultfont;
    public Font linkFont = CString.defaultfont;
    /**
     * Enables the Ctrl+P, Ctrl+J and Ctrl+G export keys in keyPressed.
     */
    public boolean  printing = true;
    /**
     * Enables the Ctrl+R data refresh in keyPressed.
     */
    public boolean refreshData =true;
    /**
     * The key listener is added on the first paint, not in the constructor.
     * removeViewPanelListener therefore removes it only after that paint has happened.
     */
    boolean firstTime = true;
    /**
     * Set by mousePressed to 1 when the last press was a right click, otherwise 0. getModifier
     * returns it.
     */
    public int mouseModifier;

    CScrollPane pane;
    /**
     * Taken from the chart in the constructor. Value 2 turns off the scroll pane, so the panel
     * itself becomes the component returned by getChartComponent.
     */
    int scrollBarOption = 0;
    Adjustable vAdjust;
    Adjustable hAdjust;

    /**
     * True while a time-axis rubber-band zoom runs, from a zoom-mask press to its release.
     * mouseDragged also clears it as soon as the zoom modifier is let go.
     */
    boolean isZoomOp = false;
    /**
     * Data points under the press and the release of a zoom gesture. Either can be null when the
     * pointer was not on a point, and mouseReleased then falls back to getClosestBound.
     */
    PickData startZoom = null;
    PickData endZoom = null;
    /**
     * Records whether the chart was a time chart when the first zoom history entry was pushed.
     * zoomUndo calls cancelZoom before restoring the last remaining entry only when this is false.
     */
    boolean origChartProcessed  = false;

    /**
     * Pixel offsets added to the pointer position when placing data hints (hintX and hintY) and
     * link hints (linkX and linkY).
     */
    int hintX = 0;
    int hintY = 0;
    int linkX = 0;
    int linkY = 0;

    /**
     * True when the parent chart has drill-down entries. Alt+Z and the rubber-band zoom are
     * disabled while it is set, and the drill branches in mousePressed require it.
     */
    public boolean isDrillDownDefined = false;

    /**
     * Master switch for Alt+Z, zoom-mask presses and undo-zoom clicks.
     */
    boolean handleZEvents = true;
    /**
     * Modifier mask and click count pairs that select each gesture. mousePressed compares the
     * masks with the left-button bit removed, while the resize filter in mouseDragged and zoomUndo
     * compare the full modifier value.
     */
    private int dragMask = 0;
    private int dragClickCount = 1;
    private  int zoomMask = 2;
    private  int zoomClickCount = 1;
    private  int resizeMask = IOUtil.getRightMouseClickMask();
    private  int resizeClickCount = 1;
    /**
     * Canvas resize needs the button-2 and button-3 bits to be set together.
     */
    private  int resizeCanvasMask = MouseEvent.BUTTON3_MASK | MouseEvent.BUTTON2_MASK;
    private  int resizeCanvasClickCount = 1;
    private  int forwLinkMask = 0;
    private  int forwLinkClickCount = 1;
    private  int backLinkMask = IOUtil.getRightMouseClickMask();
    private  int backLinkClickCount = 1;
    private  int drillDownClickCount = 1;
    private  int undoZoomMask = 6;
    private  int undoZoomClickCount = 1;

    /**
     * Set while a data hint is on screen, so the next release, or a hover off the point, repaints
     * to erase it.
     */
    boolean dataPointSelected = false;

    /**
     * Pending chart size as fractions of the panel. mouseDragged only accepts values strictly
     * between 0.1 and 1, and mouseReleased applies them when both are non-zero.
     */
    float newChartWidth;
    float newChartHeight;

    CPopupMenu popupMenu;

    /**
     * Table edit gestures armed by mousePressed: a column border resize (at index cell), a move by
     * the table header, and a tab border drag (tabNum). mouseReleased clears all three.
     */
    boolean changeTableSize = false;
    boolean changeTabSize = false;
    boolean changeTablePosition = false;
    int cell;
    int tabNum;

    private boolean showScrollPane = true;

    /**
     * Builds the panel with manual layout and wraps it in a CScrollPane unless the chart's
     * scroll-bar option is 2. It then starts the low-priority MouseThread. Any exception during
     * setup is printed rather than thrown.
     */
    public ViewPanel(Viewer3DPanel viewer3DPanel, Chart chart)
    {
         super();
         setLayout(null);

         addMouseListener(this);
         addMouseMotionListener(this);
         this.chart = chart;
         panel3d = viewer3DPanel;
         try
         {
             if (chart != null)
             {
                 scrollBarOption = chart.getScrollBarOption();
             }
             if (scrollBarOption == 2)
             {
                showScrollPane = false;
             }
             else
             {
                 // setPane sizes the panel from chart.getSize, so the chart must already be
                 // assigned above.
                 pane = new CScrollPane(this, scrollBarOption);
                 setPane(pane);
             }

             // Null outside an applet. Status messages and the export shortcut are then skipped.
             applet = ServerMessage.getApplet();
             if (applet != null)
             {
                 appletcontext = applet.getAppletContext();
             }
             // Needs panel3d and its parentChart. A NullPointerException here is caught below, and
             // the mouse thread is then never started.
             if (panel3d.parentChart.drillDownVector!=null && panel3d.parentChart.drillDownVector.size()>0)
                 isDrillDownDefined = true;
             else
                 isDrillDownDefined = false;


             // The MouseThread also receives motion events, and it runs at minimum priority.
             mouseThread = new MouseThread(this);
             addMouseMotionListener(mouseThread);
             mouseThread.setPriority(Thread.MIN_PRIORITY);
             mouseThread.start();
         }
         catch (Exception  e)
         {
             e.printStackTrace();
         }
    }

    /**
     * Detaches the listeners and drops the chart, applet and panel references. Most methods
     * dereference chart or panel3d, so the panel is not usable afterwards.
     */
    public void disposeObject()
    {
        removeViewPanelListener();

        chart = null;
        firstChart = null;
        applet = null;
        appletcontext = null;

        pane = null;
        panel3d = null;
   }

   /**
    * Stops the mouse thread and removes listeners. It can run more than once, because the thread
    * is stopped only while mouseThread is non-null and the key listener is removed only after the
    * first paint added it.
    */
   public void removeViewPanelListener()
   {
       if (mouseThread != null)
       {
           try{
            removeMouseMotionListener(mouseThread);
            mouseThread.stop();
           }catch(Exception ex){
           }
           mouseThread = null;
       }

       removeMouseListener(this);
       removeMouseMotionListener(this);
       if (!firstTime)
           removeKeyListener(this);
   }

   /**
    * Stores the pane, multiplies both scroll unit increments by five, and sizes the panel to the
    * chart. Calling it again multiplies the increments by five once more.
    */
   public void setPane(CScrollPane p)
   {
        pane = p;
        vAdjust = pane.getVAdjustable();
        hAdjust = pane.getHAdjustable();
        vAdjust.setUnitIncrement(5*vAdjust.getUnitIncrement());
        hAdjust.setUnitIncrement(5*hAdjust.getUnitIncrement());
        setSize(chart.getSize());
   }

   /**
    * Never smaller than prefWidth by prefHeight. For example, a 300x500 chart with a 400x300
    * preference gives 400x500. Without a scroll pane the layout's default is returned.
    */
   public Dimension getPreferredSize()
   {
       if (!showScrollPane)
           return super.getPreferredSize();
       if (chart==null)
           return new Dimension(prefWidth,  prefHeight);

       Dimension size = chart.getSize();

       return new Dimension(Math.max(size.width, prefWidth), Math.max(size.height, prefHeight));
   }

   /**
    * Without a scroll pane this returns super's preferred size instead of its minimum.
    */
   public Dimension getMinimumSize()
   {
       if (!showScrollPane)
           return super.getPreferredSize();
       return new Dimension(prefWidth, prefHeight);
   }

   public void setSize(Dimension d)
   {
       setSize(d.width, d.height);
   }

   /**
    * Resizes the chart first, then the panel. With a scroll pane the panel is at least the pane's
    * view size, so a 600x400 view and a 500x450 request give 600x450. prefWidth and prefHeight
    * keep that size for getPreferredSize.
    */
   public void setSize(int w, int h)
   {
       // Requires a non-null chart; the chart is resized only when its size actually differs.
       Dimension oldSize = chart.getSize();
       if (oldSize.width != w || oldSize.height != h )
       {
           chart.setSize(w,h);
       }

       if (!showScrollPane)
       {
           super.setSize(w,h);
           return;
       }
       if (pane != null)
       {
          Dimension size=pane.getViewSize();
          prefWidth =  Math.max(size.width,w);
          prefHeight = Math.max(size.height,h);
       }
       else
       {
           prefWidth = w;
           prefHeight = h;
       }

       super.setSize(prefWidth,prefHeight);
   }

   /**
    * Returns the component to put into a container: the scroll pane when there is one, otherwise
    * the panel itself.
    */
   public Component getChartComponent()
   {
        if(showScrollPane)
            return pane;
        return this;
    }

    public void setPanelBorder(Object border)
    {
        super.setPanelBorder(border);
        if (pane!=null)
            pane.setPanelBorder(border);

    }

    public void setOpaque(boolean b)
    {
        super.setOpaque(b);
        if (pane!=null)
            pane.setOpaque(b);
    }
    /**
     * Paints immediately, outside the AWT paint cycle. It does nothing while the panel has no
     * graphics context, for example before it is shown.
     */
    public void paint()
    {
        if (getGraphics() != null)
            paint(getGraphics());
    }
  
    public void repaint()
    {
        super.repaint();
    }

    /**
     * Ignores the rectangle and repaints the whole panel, since the chart is drawn as a single
     * image.
     */
    public void repaint(Rectangle r)
    {
        super.repaint();
    }

    /**
     * Draws the chart into offScreenImage and copies it to g. The image is recreated when it is
     * missing, when the panel size changed since the last call, or when repaintflag is set;
     * otherwise the existing buffer is drawn over. Afterwards, if the host applet is a Viewer, its
     * thread is started.
     */
    public void update(Graphics g)
    {
        if (g==null || chart==null)
            return;
        // Previous size, compared below to decide whether the off-screen image must be rebuilt.
        int oldwidth   = width;
        int oldheight  = height;

        width  = getSize().width;
        height = getSize().height;

       if (showScrollPane)
       {
            // Lays out the pane and clips g to its viewport before anything is drawn.
            pane.doLayout();
            g = pane.getClippedGraphics(g);
       }
        // A panel of zero size draws nothing and returns before repaintflag is cleared, so the
        // flag is still honored on the first real paint.
        if (width <= 0 || height <= 0)
            return;

        try
        {
            if(offScreenImage == null || oldwidth!=width || oldheight!=height || repaintflag)
            {
                flushImage();
                offScreenImage = createImage(width,height);
                backbuffer = offScreenImage.getGraphics();
            }
            repaintflag = false;

            // The chart is drawn off screen and copied in a single drawImage, so the screen never
            // shows a partly drawn chart.
            chart.draw(backbuffer,this,width,height);
            g.drawImage(offScreenImage,0,0,this);
        }
        catch(Exception  e)
        {
            e.printStackTrace();
        }

        width = getSize().width;
        height = getSize().height;

        if (applet instanceof Viewer)
            ((Viewer)applet).startThread();

    }

    /**
     * Swaps in a new chart, forces a fresh off-screen image on the next update, and resizes the
     * panel to the new chart's size.
     */
    public void setrepaint(Chart chart)
    {
        this.chart = chart;
        repaintflag = true;
        setSize(chart.getSize());
    }

    /**
     * Drops the image reference without flushing it; the next update sees null and creates a new
     * image.
     */
    public void redoOffScreenImage()
    {
         offScreenImage = null;
    }

    /**
     * Skipped during animation once a back buffer exists, because run draws its own frames through
     * threadPaint. The first call registers the key listener, then the chart is painted and the
     * rulers are repainted at the current scroll offset.
     */
    public void paint (Graphics g)
    {
        if (animation && backbuffer != null)
            return;

       if(firstTime)
       {
           addKeyListener(this);
           firstTime = false;
       }
       update(g);
       panel3d.repaintRulerPanels(getScrollCoord());
    }

    /**
     * Draws one animation frame: clears the back buffer to the panel background, redraws the chart
     * and copies the image to g. It needs backbuffer, which run waits for, and it is synchronized
     * with start and stop on this panel.
     */
    public synchronized void threadPaint(Graphics g)
    {
        backbuffer.setColor(getBackground());
        backbuffer.fillRect(0,0,width,height);
        chart.draw(backbuffer);
        if (showScrollPane)
            g = pane.getClippedGraphics(g);
        g.drawImage(offScreenImage,0,0,this);
    }

    /**
     * Starts the rotation thread with scrolling disabled. A new Thread is made only when animator
     * is null, which stop ensures by clearing it.
     */
    public synchronized void start()
    {
        if (showScrollPane)
        {
              pane.setScrollingEnabled(false);
        }

        please_stop = false;
        if ( animator == null )
        {
             animator = new Thread(this);
        }

        animator.setPriority(Thread.MIN_PRIORITY);
        animator.start();
    }

    /**
     * Sets please_stop so run exits, stops the thread, clears animator so that start builds a
     * fresh one, and re-enables scrolling.
     */
    public synchronized void stop()
    {
        if (showScrollPane)
        {
             pane.setScrollingEnabled( true);
        }

        if ( animator != null )
        {
            please_stop = true;
            try{
             animator.stop();
            }catch(Exception ex){
           }
            animator = null;
        }
    }

    public void keyReleased(KeyEvent e){}
    public void keyTyped(KeyEvent e){}

    /**
     * Opens the zoom dialog for the chart. Before the dialog is shown, its current range, scale
     * and linearity are pushed onto the shared zoom history, so zoomUndo can go back to them.
     */
    public void do_Zoom()
    {
        int categoryType =  chart.getCategoryType();
        ZoomFrame zFrame = null;

            if (chart.showTable())
                GraphicsTable.recoverTableSize(chart);
            zFrame = new ZoomFrame(panel3d, categoryType);
            // origChartProcessed is fixed only at the first zoom level, while the history is still
            // empty.
            if (panel3d.zoomHistVector.size() == 0)
            {
                if (chart.isTimeChart())
                    origChartProcessed = true;
                else
                    origChartProcessed = false;
            }
            panel3d.zoomHistVector.addElement(new ZoomHistory(zFrame.zoomOpts.getRangeValue(0),
                                              zFrame.zoomOpts.getRangeValue(1), zFrame.zoomOpts.getScaleValue(),
                                              zFrame.zoomOpts.getScaleUnit(), zFrame.zoomOpts.isLinearScale() ));
            zFrame.setVisible(true);

    }

    /**
     * Keyboard shortcuts: Alt+Z opens the zoom dialog; Ctrl+P, Ctrl+J and Ctrl+G export the image
     * to the server and open it; Ctrl+R reloads data; Ctrl+E collects query parameters; Home
     * clears axis zoom. The checks are an else-if chain, so at most one runs per key.
     */
    public void keyPressed(KeyEvent e)
    {
        int categoryType =  chart.getCategoryType();
        int key = e.getKeyCode();
        ZoomFrame    zFrame = null;

        // 91, 92 and 93 are the three category types that getZoomBound parses as date, time and
        // timestamp. The dialog is also limited to time charts without drill-down.
        if (handleZEvents &&  e.isAltDown() && key == KeyEvent.VK_Z &&
              (categoryType == 91 ||
               categoryType ==  92 ||
               categoryType ==  93 ) && chart.isTimeChart()&& !isDrillDownDefined)
          {
               do_Zoom();
          }
        else if (e.isControlDown() && printing &&
                 ( key == KeyEvent.VK_P || key == KeyEvent.VK_J || key == KeyEvent.VK_G)
                 && applet != null)
        {
          try
          {
             // Export name is the last path segment of the chart file (or of the document URL)
             // without its extension, placed in the document's directory. For example, file
             // charts\sales.cht and document .../app/view.html give .../app/sales.
             String s = panel3d.filename != null ? panel3d.filename:(applet.getDocumentBase()+"");
             s = s.replace('\\','/');
             int idx = s.lastIndexOf('/');
             if(idx >= 0)
                 s = s.substring(idx+1);
             idx = s.lastIndexOf('.');
             if(idx >= 0)
                s = s.substring(0,idx);
             String base = applet.getDocumentBase()+"";
             idx = base.lastIndexOf('/');
             if(idx >= 0)
                 base = base.substring(0,idx);
             base = base + "/" + s;
            // Relies on appletcontext being set whenever applet is non-null, as the constructor
            // arranges.
            appletcontext.showStatus("Exporting... Please wait...");
             // Defaults to the .gif output. P and J switch both the export type code and the
             // extension of the page opened afterwards.
             int exportType = 5;
             String extension = ".gif";
             if(key == KeyEvent.VK_P)
             {
                   exportType = 4;
                   extension = "_PNG.html";
             }
              else if(key == KeyEvent.VK_J)
             {
                  exportType = 3;
                  extension = ".jpg";
             }
             // Exports offScreenImage, so the file shows the last painted frame, without any hint
             // box currently on screen.
             IOUtil2.exportToServer(exportType, offScreenImage, base, true, 99);
             appletcontext.showDocument(new URL(base+extension),"chart");
          }
          catch(Exception ex)
          {
              System.out.println(ex);
          }
            finally
            {
                // Clears the status line whether the export succeeded or not.
                appletcontext.showStatus("");
            }
        }
        else if(e.isControlDown() && key == KeyEvent.VK_R && refreshData)
        {
            do_Refresh();
        }
        else if(e.isControlDown() && key == KeyEvent.VK_E && chart.getQueryFileInfo() != null)
        {
            do_Query();
        }
        else if (key == KeyEvent.VK_HOME && chart.checkZoomStatus())
        {
             // Home resets any zoomed axis to the full range 0 to 1.
             if (chart.isXZoomed)
                 chart.setXZoom(0.0f,1.0f,false);
             if (chart.isYZoomed)
                 chart.setYZoom(0.0f,1.0f,false);

            // Both buffers are dropped and the chart is redrawn synchronously. initBackImage then
            // finds offScreenImage null and redraws the chart into a fresh snapshot.
            flushImage();
            flushImage2();
            update(getGraphics()); 
            redoOffScreenImage();
            initBackImage(true);
            repaint();
        }
    }

    /**
     * Reloads the data through panel3d, showing a status message while it runs. Errors are
     * printed, and the status is cleared either way.
     */
    void do_Refresh()
    {
      if(appletcontext != null)
        appletcontext.showStatus("Refresh Data...");
        try
        {
            panel3d.do_Reload();
            repaint();
        }
        catch(Exception ex)
        {
            System.out.println(ex);
        }
        finally
        {
            if(appletcontext != null)
                appletcontext.showStatus("");
        }
    }

    /**
     * Collects query parameters, from the query file when queryFilename is set or from the stored
     * query info otherwise. A non-null result reloads the chart with them and gives the new chart
     * to panel3d. A failure while collecting leaves everything unchanged.
     */
    void do_Query()
    {
         Vector parameter = null;
         try
         {
            if (chart.queryFilename != null)
            {
               parameter = QueryFileInfo.getParameter( chart.dbInfo.getQuery(), chart.queryFilename, true);
            }
            else
            {
                parameter = QueryFileInfo.getParameter( chart.getQueryFileInfo(), true, false, true, false, true);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        if (parameter != null)
        {
             chart.getQueryFileInfo().setParameter(parameter);
             chart.usedColumns = null;
             // reloadData returns a chart instance that replaces the field here and is also handed
             // to panel3d on the next line.
             chart = ReloadChart.reloadData(chart, true);
             panel3d.setChart(chart);
             if (chart.showTable())
                   GraphicsTable.recoverTableSize(chart);
             repaint();
        }
    }

    /**
     * Animation loop for 3D charts. It returns at once for 2D charts, when there is no Space, when
     * stopped, or when a frame fails to paint.
     */
    public void run()
    {

        if(chart.is2DimChart())
            return;
        // The first paint creates backbuffer. The loop polls once a second until it exists before
        // drawing any frames.
        if(!please_stop && animation && backbuffer == null)
        {

            while( backbuffer == null){
                try{ Thread.sleep(1000);}catch( Exception  ex){}
            }
        }

        Space space = (Space)chart.getSpace();
        if(space == null)
            return;

        float scale = space.spaceScale;
        // The view vector points from the eye to the target, so negating it gives the eye's
        // direction. For example, viewVec (0,0,-1) gives alpha = atan2(1,0) = pi/2 and pheta =
        // asin(0) = 0, which places the eye at lookto plus (0,0,scale).
        double alpha = Math.atan2(-space.viewVec.k,-space.viewVec.i);
        double pheta = Math.asin(-space.viewVec.j);
        double pi2 = 2.0*Math.PI;

        // Horizontal radius cos(pheta)*scale and height sin(pheta)*scale stay fixed, and only
        // alpha changes, so the eye orbits lookto at a constant distance.
        double t = Math.cos(pheta)*scale;
        double t2 = Math.sin(pheta)*scale;
        while (true)
        {
            if (please_stop || !animation)
                return;
            chart.setlookfrom_x((float)(t*Math.cos(alpha) + chart.getlookto_x()));
            chart.setlookfrom_y((float)(t2 + chart.getlookto_y()));
            chart.setlookfrom_z((float)(t*Math.sin(alpha) + chart.getlookto_z()));

            space.lookat(chart.getlookfrom_x(),
                         chart.getlookfrom_y(),
                         chart.getlookfrom_z(),
                         chart.getlookto_x(),
                         chart.getlookto_y(),
                         chart.getlookto_z());
            try
            {
                threadPaint(getGraphics());
            }
            catch(Exception ex)
            {
                return;
            }

            // Wraps alpha back by one full turn once it passes 2*pi. For example, 6.2 plus speed
            // 0.2 is 6.4, which becomes about 0.117.
            if((alpha += chart.getAnimateSpeed()) > pi2)
                alpha -= pi2;
        }
    }

    /**
     * Cursor feedback over the graphics table only: a hand over axis tabs (when a second legend is
     * shown) and over series tabs, east-west resize over column or tab borders, and default
     * elsewhere. Outside that case the cursor is left as it is.
     */
    public void mouseMoved(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

         if(chart != null && chart.showTable() && !chart.gt.clear )
        {
            if(chart.showLegend2() && chart.gt.atAxisTab(x,y) >= 0)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else if(chart.gt.tabPanel && chart.gt.atSeriesTab(x,y) >= 0)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else if(chart.gt.atCBorder(x,y) >= 0 || chart.gt.atTBorder(x,y) >= 0)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }
            else
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Keeps a popup trigger reported on the click event, since some platforms report it there
     * rather than on press.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (!isPopupTrigger)
        {
              isPopupTrigger = e.isPopupTrigger();
        }
    }

    /**
     * Detaches listeners and stops the mouse thread if the panel is collected without
     * disposeObject having been called.
     */
    protected void finalize() throws Throwable
    {
        removeViewPanelListener();
    }

    /**
     * Hover hint. Hit-tests (x,y), and over a data point with no popup open it draws the pick data
     * hint into the snapshot and copies the snapshot to the screen. A null chart detaches the
     * listeners instead.
     */
    public void showDataBox(int x, int y)
    {
        if(animation)
            return;
        if(chart == null)
        {
            removeViewPanelListener();
            return;
        }
        Graphics g = getGraphics();
        if(showScrollPane)
            g = pane.getClippedGraphics(g);

        // CGraphics takes the height before the width, and every call in this class passes them in
        // that order.
        CGraphics cg = new CGraphics(g,this, height, width, chart);
        Object selectobj = chart.select(cg,x,y);
         if(!(selectobj instanceof MultiDimData))
             return;
        if(popupMenu != null && popupMenu.isVisible())
            return;

        // Copies the current chart image into the snapshot first, so the hint sits on an
        // up-to-date picture.
        initBackImage(true);
        dataPointSelected = true;
        eventArg = chart.pickdata;
        if(chart.getShowDataState())
            displayHint(chart.pickdata, dataBgColor,  dataFontColor,dataFont,x+hintX,y+hintY);
        g.drawImage(offScreenImage2, 0,0,this);
    }

    /**
     * Erases a hover hint: when a hint is showing and (x,y) is no longer over a data point, the
     * panel repaints and the flag is cleared.
     */
    public void removeDataBox(int x, int y)
    {
        if(animation)
            return;

        if(chart == null)
        {
            removeViewPanelListener();
            return;
        }
        Graphics g = getGraphics();
        if(showScrollPane)
            g = pane.getClippedGraphics(g);
        CGraphics cg = new CGraphics(g, this,height, width,chart);
        Object selectobj = chart.select(cg, x,y);

        if(!(selectobj instanceof  MultiDimData) && dataPointSelected)
        {
            repaint();
            dataPointSelected = false;

        }
    }

    /**
     * Returns a copy of the pick data for the point at (x,y), or null when no data point is hit.
     * chart.pickdata is cleared afterwards, so later reads do not see this selection.
     */
    public PickData getPickData(int x, int y)
    {
        Graphics g = getGraphics();
        if(showScrollPane)
            g = pane.getClippedGraphics(g);
        CGraphics cg = new CGraphics(g, this,height, width,chart);
        Object selectobj = chart.select(cg, x,y);

        if(!(selectobj instanceof  MultiDimData) ||  chart.pickdata==null)
            return null;

        PickData tmp = new PickData(chart.pickdata);
        chart.pickdata.clear();
        return tmp;

    }

    /**
     * Classifies a press. The order of checks is: table tabs and borders, drag targets (legend,
     * second legend, table, chart, zoom scrollbars), resize, zoom start, data-line hints, forward
     * links and drill-down, back links with drill-up and popup, data point hints, event firing,
     * undo zoom, and a double-click toggle. Several branches return early, so for example a
     * zoom-mask press never reaches the link checks.
     */
    public void mousePressed(MouseEvent e)
    {
        //Ignore the left-button bit when matching against the modifier masks
        int mouseMask = e.getModifiers() & ~MouseEvent.BUTTON1_MASK;
        if(animation)
        {
            // During animation the only gesture is a plain double click, which toggles the control
            // panel.
            if(mouseMask == 0 && e.getClickCount() >= 2)
            {
                toggle3DControlPanel();
            }
            return;
        }
        Graphics g = getGraphics();
        if (showScrollPane)
            g = pane.getClippedGraphics(g);
        int x = e.getX();
        int y = e.getY();
        // Records the press point for rubber-banding and zoom bounds, and resets the
        // deferred-action flags from any earlier press.
        previousX = x;
        firstX  = x;
        previousY = y;
        firstY  = y;
        isPopupTrigger = false;
        isPopupMenuOp = false;
        isPrevDrillOp = false;
        isNextFieldDrillOp = false;
        isNextDrillOp = false;
        CGraphics cg = new CGraphics(g,this, height,width,chart);

        if(chart.showTable())
        {
            // A click on an axis tab loads the table with the first data set for tab 0 and the
            // second for any other tab, and clears the column borders.
            int ax_n = chart.gt.atAxisTab(x,y);
            if(chart.showLegend2()&& ax_n >= 0)
            {
               if(ax_n == 0)
                   chart.gt.setData(chart,chart.mData);
               else
                   chart.gt.setData(chart,chart.mData2);

               chart.gt.select_axis = ax_n;
               chart.gt.cBorder = null;
               chart.gt.paint();
               paint();
            }

            int series = chart.gt.atSeriesTab(x,y);
            if(chart.gt.tabPanel && series >= 0)
            {
                chart.gt.select_tab = series;
                chart.gt.paint();
                paint();
            }
            // Pressing a column border, the table header or a tab border arms a table edit that
            // mouseDragged carries out. These checks do not stop the rest of the method.
            cell = chart.gt.atCBorder(x,y);
            if(cell >= 0) {
                changeTableSize = true;
            }
            if ((chart.gt.atHead(x,y))){
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                changeTablePosition = true;
            }
            tabNum = chart.gt.atTBorder(x,y);
            if (tabNum >= 0){
                changeTabSize = true;
                chart.gt.dragged = true;
            }
        }

        dragtarget = null;

          mouseModifier = IOUtil.isRightMouseClicked(e)?1:0;    //right button corresponds to 1.

        // Drag applies when an axis zoom option is set (not -1) or dragging is enabled. The mask
        // must match unless zoom is set, and the click count must match. So with zoom set, any
        // button combination with the right click count starts a drag.
        isDragOp = (chart.getZoomOption() != -1 || dragChart) &&
            (mouseMask == dragMask || chart.getZoomOption() != -1) &&
            e.getClickCount() == dragClickCount;
        if(isDragOp)
        {
            // The legend is hidden while the snapshot is drawn, so drawFrame can redraw it at its
            // new offset over a background that does not show it.
            if (chart.legend.select(cg,x,y) != null)
            {
                old_XProp = chart.getLegendXOffset();
                old_YProp = chart.getLegendYOffset();
                dragtarget = chart.legend;
                chart.setLegendState(false);
                initBackImage(false);
                chart.setLegendState(true);
            }
            else if (chart.showLegend2() && chart.legend2.select(cg,x,y)!= null)
            {
                old_XProp = chart.getLegendXOffset2();
                old_YProp = chart.getLegendYOffset2();
                dragtarget = chart.legend2;
                chart.setLegendState2(false);
                initBackImage(false);
                chart.setLegendState2(true);
            }

            // The table's drag area spans its full length, and its height minus tInterval,
            // starting below the tab strip when tabs are shown. A table hit replaces a legend hit
            // found above.
            if(chart.showTable())
            {
                int dy = chart.gt.y;
                if(chart.gt.tabPanel) dy+=chart.gt.tab_height;

                if(x > chart.gt.x && x < chart.gt.x + chart.gt.totalLength
                   && y > dy && y < dy + chart.gt.getHeight() - chart.gt.tInterval)
                {
                    dragtarget = chart.gt;
                    initBackImage(false);
                }
            }
             // The chart itself is grabbed only when no legend or table was.
             if (dragtarget == null && chart.inside(x,y))
            {
                  old_XProp = chart.getChart_XProp();
                  old_YProp = chart.getChart_YProp();
                  dragtarget = chart;
                  initBackImage(false);
            }

            // With X zoom (option 0 or 2), a 9-pixel strip starting at the plot's bottom edge acts
            // as a horizontal scrollbar, matching the one drawFrame draws.
            if((dragtarget == null) &&
               (chart.getZoomOption() == 0 || chart.getZoomOption() == 2))
            {
                Rectangle rect = new Rectangle(chart.chartxorigin, chart.winHeight-chart.chartyorigin,
                                               chart.chartwidth,9);
                if(rect.contains(x,y))
                {
                     dragtarget = "XSCROLLBAR";
                     initBackImage(false);
                }
            }

            // With Y zoom (option 1 or 2), a 9-pixel strip 11 pixels left of the plot acts as a
            // vertical scrollbar.
            if ((dragtarget == null) &&
                ( chart.getZoomOption() == 1 || chart.getZoomOption() == 2))
            {
                Rectangle rect = new Rectangle(chart.chartxorigin-11,
                                               chart.winHeight-chart.chartyorigin-chart.chartheight,
                                               9,
                                               chart.chartheight);
                if(rect.contains(x,y))
                {
                     dragtarget = "YSCROLLBAR";
                     initBackImage(false);
                }
            }
        }

        // Resize applies only when nothing was grabbed and the press is inside the chart. Chart
        // resize takes precedence over canvas resize, which also needs a scroll pane.
        if(dragtarget == null && chart.inside(x,y) )
        {
             isResizeOp =  mouseMask == resizeMask && resizeChart &&
                           e.getClickCount() == resizeClickCount;
             isResizeCanvasOp = !isResizeOp && showScrollPane &&
                                  mouseMask == resizeCanvasMask  && resizeCanvas &&
                                  e.getClickCount() == resizeCanvasClickCount;
             if(isResizeOp || isResizeCanvasOp)
             {
                  old_XProp = chart.getChartWidthProp();
                  old_YProp = chart.getChartHeightProp();
                  dragtarget = chart;
                  initBackImage(false);
             }
        }

        // The start point is remembered only when a gesture grabbed something, and dragResizeInit
        // tells mouseReleased that such a gesture is active.
        if (dragtarget != null && (isDragOp ||  isResizeOp || isResizeCanvasOp))
        {
               dragResizeInit = true;
               lastx = x;
               lasty = y;
        }

        // Hit-tests once; the result drives the zoom, hint, link, drill and popup handling below.
        Object selectobj = chart.select(cg,x,y);

        //To zoom the chart length wise
        if(mouseMask == zoomMask && e.getClickCount() == zoomClickCount && handleZEvents)
        {
            // The rubber band is armed only for time charts without drill-down, but the start
            // point is recorded and the event fired either way.
            if (chart.isTimeChart() && !isDrillDownDefined)
                isZoomOp = true;
            initBackImage(true);
            // The start point is a copy of the pick under the press. It is null when no point was
            // hit, which makes mouseReleased fall back to getClosestBound.
            if(selectobj instanceof  MultiDimData)
            {
                eventArg = chart.pickdata;
                startZoom = new PickData((PickData)eventArg);
            }
            else
                startZoom = null;
            fireEvent(this,0);

            return;
        }

        // A data line under a plain click shows the chart's target name and, when enabled, the
        // line's value hint. The target name becomes the event argument, and the method returns.
        if((selectobj instanceof DataLine) && (popupMenu == null || !popupMenu.isVisible()))
        {
            initBackImage(true);
            if(mouseMask == 0 && chart.getShowDataState())
            {
                Vector vec = new Vector();
                vec.addElement(chart.targetName);
                DataLine dLine = (DataLine) selectobj;
                if (dLine.getShowHintValue())
                   vec.addElement(dLine.getValueHint()+ " " + dLine.getLineValue());
                displayHint(vec, dataBgColor,  dataFontColor,dataFont,x+hintX,y+hintY);
            }
             g.drawImage(offScreenImage2, 0,0,this);
             eventArg = chart.targetName;
             fireEvent(this,0);
            return;
        }

        // With the forward-link mask, a parent-chart drill-down takes priority over a field
        // drill-down, which takes priority over following a hyperlink. Drills are only armed here
        // and run on release at the same pixel, while links are followed at once.
        if(goForwLink && mouseMask == forwLinkMask)
        {
            // if it's a drill down event
            if(selectobj instanceof MultiDimData &&
               e.getClickCount() == drillDownClickCount && isDrillDownDefined && panel3d.parentChart != null
               && panel3d.parentChart.isDrillDownDefined())
            {
                 drillX = x;
                 drillY = y;
                  isNextDrillOp = true;
            }
            else if (selectobj instanceof MultiDimData &&
               e.getClickCount() == drillDownClickCount && isFieldDrillDownEnabled())
            {
                 drillX = x;
                 drillY = y;
                  isNextFieldDrillOp = true;
            }
            else if (e.getClickCount() == forwLinkClickCount && gotoHyperLink(chart.select(cg,x,y),x,y))
            {
                fireEvent(this,0);
                return;
            }
        }
        // Back-link mask with the drill-down click count.
        if(goBackLink && mouseMask == backLinkMask && e.getClickCount() == drillDownClickCount)
        {
             drillX = x;
             drillY = y;
            // if it's a drill up event
             if(isDrillDownDefined && panel3d.parentChart != null &&
                    panel3d.parentChart.getDrillNumber() > 0){
                   // When drilled down, and popup menus are disabled, any press drills up. With
                   // popups enabled, only a press on a data point drills up, and a press elsewhere
                   // arms the popup.
                   if (!chart.isPopupMenuEnabled()){
                        isPrevDrillOp = true;
                   }
                   else if (selectobj instanceof MultiDimData)
                        isPrevDrillOp = true;
                   else{
                        if (!isPopupTrigger)
                        {
                             isPopupTrigger = e.isPopupTrigger();
                        }
                       isPopupMenuOp = true;
                   }
             }
            else if(selectobj instanceof MultiDimData){
                // When not drilled down and on a data point, going back in the link history comes
                // first. Otherwise the popup is armed if the point has no hyperlink and popups are
                // enabled.
                if (e.getClickCount() == backLinkClickCount && goBackHyperLink()){
                    fireEvent(this,0);
                    return ;
                }
                if (!isHyperLinkExisted(chart.select(cg,x,y)) && chart.isPopupMenuEnabled()){
                    if (!isPopupTrigger)
                    {
                        isPopupTrigger = e.isPopupTrigger();
                    }
                    isPopupMenuOp = true;
                }
            }
             else if (chart.isPopupMenuEnabled())
            {
                 // Off any data point, the popup takes priority over going back in the link
                 // history.
                 if (!isPopupTrigger)
                 {
                        isPopupTrigger = e.isPopupTrigger();
                 }
                 isPopupMenuOp = true;
            }
            else if (e.getClickCount() == backLinkClickCount && goBackHyperLink())
            {
                    fireEvent(this,0);
                    return ;
            }
        }

        // For data points and faces with no popup open, a plain click shows the data hint and a
        // right click shows the hyperlink, or its hint text when there is one. A face under a
        // plain click, or a right click with no link, fires the event and returns.
        if((selectobj instanceof MultiDimData || selectobj instanceof FaceData) &&
           (popupMenu == null || !popupMenu.isVisible()))
        {
            initBackImage(true);
            if(mouseMask == 0)
            {
                boolean instMulti = (selectobj instanceof MultiDimData);
                if(!instMulti)
                {
                    fireEvent(this,0);
                    return;
                }
                // Tells mouseReleased to repaint and erase the hint.
                dataPointSelected = true;
                eventArg = chart.pickdata;
                if(chart.getShowDataState())
                    displayHint(chart.pickdata, dataBgColor,  dataFontColor,dataFont,x+hintX,y+hintY);
            }
            else if( mouseMask == IOUtil.getRightMouseClickMask())
            {
                String link = null;
                String hyperHint = null;
                if(selectobj instanceof MultiDimData)
                {
                    HyperLink lnk = getLink();
                    if(lnk == null)
                    {
                        fireEvent(this,0);
                        return;
                    }
                    link = lnk.link;
                    hyperHint = lnk.getHintValue();
                }
                else
                {
                    FaceData faceData = ((FaceData)selectobj);
                    if(faceData == null ||  faceData.getHyperLink() == null ||
                       faceData.getHyperLink().trim().equals(""))
                    {
                        fireEvent(this,0);
                        return;
                    }
                    link  = faceData.getHyperLink();
                    hyperHint = faceData.getHint();
                }
                Vector svec = new Vector();
                if(hyperHint != null && !hyperHint.trim().equals(""))
                    svec.addElement(hyperHint);
                else
                    svec.addElement(link);
                eventArg = selecthyperLink;

                if(showLink)
                    displayHint(svec, linkBgColor,  linkFontColor,linkFont,x+linkX,y+linkY);
            }
            g.drawImage(offScreenImage2, 0,0,this);
            fireEvent(this,0);
        }

        // Any hit that is not a string also fires an event carrying the chart's target name. This
        // can follow an event already fired above for the same press.
        if(selectobj != null && !(selectobj instanceof String))
        {
            eventArg = chart.targetName;
            fireEvent(this,0);
        }

        // Undo zoom compares the full modifier value, including the left-button bit, unlike the
        // masks above.
        if(zoomUndo(e))
            return;

        // A plain double click that got this far toggles the 3D control panel.
        if(mouseMask == 0 && e.getClickCount() >= 2)
        {
            toggle3DControlPanel();
        }
   }

    /**
     * Flips panel3d.hidepanel and lets panel3d show or hide its navigation controls. It does
     * nothing for 2D charts or when btogglepanel is off.
     */
    private void toggle3DControlPanel()
    {
        if (btogglepanel && !chart.is2DimChart())
        {
            panel3d.hidepanel = !panel3d.hidepanel;
            panel3d.ToggleNavControl();
        }
    }


    /**
     * Carries on the gesture set up by mousePressed. Table edits change the table directly. Chart
     * and legend drags recompute their position from the press point on every event, other drags
     * record dx and dy, resize computes new size fractions, and zoom redraws the rubber band.
     */
    public void mouseDragged(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // ignore tiny movements and drags near the panel edges
        if (Math.abs(lastx-x) < 5 && Math.abs(lasty-y)<5 || x <=5 || x >= width-5 || y <=5 || y >= height-5)
            return;

        if (chart.showTable())
        {
            if(changeTableSize)
            {
                // A column border moves by the change since the last event and never below zero,
                // and lastx advances. For example, border 80 with lastx 100 and x 112 becomes 92.
                int change = x-lastx;
                chart.gt.cBorder[cell] = Math.max(0,chart.gt.cBorder[cell]+change);
                update(getGraphics());
                lastx = x;
                return;
            }else if (changeTablePosition){
                // Table move: ox and oy track the outline that drawFrame draws, and Rect marks it
                // as moving. The table's own x and y are set on release.
                int changex = chart.gt.ox + x - lastx;
                int changey = chart.gt.oy + y - lasty;

                chart.gt.Rect = true;
                chart.gt.ox = changex;
                chart.gt.oy = changey;
                lastx = x;
                lasty = y;
            }

        }
        if(isDragOp)
        {
            // Chart move with zoom off: the new position is the press value plus the pixel delta
            // over the panel size. For example, old X 0.1 dragged 40 px on a 400 px panel gives
            // 0.2. The table then follows, below the chart for direction 2 and to its right
            // otherwise.
            if(dragtarget == chart && chart.getZoomOption() == -1 )
            {
                  chart.setChart_XProp(old_XProp+(float)(x-lastx)/width);
                  chart.setChart_YProp(old_YProp+(float)(y-lasty)/height);
                  if(chart.gt.direction == 2)
                  {
                        chart.gt.x = (int) (chart.winWidth*chart.chart_XProp+chart.aTCX);
                        chart.gt.y = (int) (chart.winHeight*(chart.chart_YProp+chart.chart_heightProp)+chart.aTCY);
                  }
                  else
                  {
                        chart.gt.x = (int) (chart.winWidth*(chart.chart_XProp+chart.chart_widthProp)+chart.aTCX);
                        chart.gt.y = (int) (chart.winHeight*chart.chart_YProp+chart.aTCY);
                  }
            }
            else if(dragtarget == chart.legend)
            {
                // The legend's Y offset moves against screen y unless the reference point is at
                // the top.
                chart.setLegendXOffset(old_XProp+(float)(x-lastx)/width);
                if(!chart.isReferenceAtTop())
                    chart.setLegendYOffset(old_YProp-(float)(y-lasty)/height);
                else
                    chart.setLegendYOffset(old_YProp+(float)(y-lasty)/height);
            }
            else if(dragtarget == chart.legend2)
            {
                chart.setLegendXOffset2(old_XProp+(float)(x-lastx)/width);
                if(!chart.isReferenceAtTop())
                    chart.setLegendYOffset2(old_YProp-(float)(y-lasty)/height);
                else
                    chart.setLegendYOffset2(old_YProp+(float)(y-lasty)/height);
            }
            else
            {
               // Other targets (the scrollbars, or the chart when zoom is on) only record the
               // delta, and the zoom or scroll is applied on release.
               dx = x-lastx;
               dy = y-lasty;
            }
            drawFrame();
            return;
        }

        // Filter MouseEvents for Right and Middle Button clicks
        isResizeOp = isResizeOp &&  e.getModifiers() == resizeMask;
        // Once the modifiers change mid-drag a resize flag turns off, and it stays off for the
        // rest of the gesture.
        isResizeCanvasOp = isResizeCanvasOp && !isResizeOp
                            && e.getModifiers() == resizeCanvasMask;
        if(isResizeOp || isResizeCanvasOp)
        {

            if(dragtarget == chart)
            {
                // New size as a fraction of the panel: the current fraction plus the delta over
                // the panel size, kept only strictly between 0.1 and 1. For example, 0.5 on a 400
                // px panel dragged +40 gives 0.6. Past the limits the last valid value stays.
                float tempWidth = (chart.chart_widthProp*width+(x-lastx))/width;
                if(tempWidth > .1  && tempWidth < 1.0f)
                    newChartWidth  = tempWidth;
                float tempHeight = (chart.chart_heightProp*height+(y-lasty))/height;
                if(tempHeight > .1  && tempHeight < 1.0f)
                    newChartHeight = tempHeight;
            }
            drawFrame();
            return;
        }
        if(isZoomOp)
        {
               // Zoom continues only while the zoom mask, ignoring the left button, is still held.
               // Letting go of the modifier ends the gesture and repaints.
               isZoomOp = isZoomOp && (e.getModifiers() & ~MouseEvent.BUTTON1_MASK) == zoomMask ;
               if (isZoomOp)
               {
                  previousX  = x;
                  previousY  = y;
                  drawRubberBandLine();
                  return;
               }
               else
                   repaint();
        }
    }

    /**
     * Finishes a gesture. It ends table edits, runs any armed drill, field drill, drill-up or
     * popup if the release is at the press pixel, commits a drag or resize, then a rubber-band
     * zoom, and finally erases a data hint. Each committed action returns.
     */
    public void mouseReleased(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        if (chart.showTable()){
            // Moves the table to where its outline was dragged.
            if (changeTablePosition){
                chart.gt.Rect = false;
                chart.gt.x = chart.gt.ox;
                chart.gt.y = chart.gt.oy;
                paint();
            }
            changeTableSize = false;
            changeTabSize = false;
            changeTablePosition = false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        if(isNextDrillOp &&  x == drillX && y== drillY)
        {
            isNextDrillOp = false;
            nextDrillDown();
            return;
        }
        if(isNextFieldDrillOp &&  x == drillX && y== drillY)
        {
            isNextFieldDrillOp = false;
            nextFieldDrillDown();
            return;
        }

        if(isPrevDrillOp &&  x == drillX && y== drillY)
        {
            isPrevDrillOp = false;
            previousDrillDown();
            return;
        }
        if(isPopupMenuOp &&  x == drillX && y== drillY)
        {
            isPopupMenuOp = false;

            if (!isPopupTrigger)
                isPopupTrigger = e.isPopupTrigger();

            // The menu opens only if some event of this press reported a popup trigger. Otherwise
            // handling falls through to the steps below.
            if(isPopupTrigger) //Popup with a menu
            {
                // Erases any data hint before the menu is shown.
                removeDataBox(x, y);
                popupMenu = new CPopupMenu(panel3d);
                if(popupMenu.getItemCount() > 0)
                {
                    add(popupMenu);
                    popupMenu.show(this, x, y);
                }
                return;
            }
        }

        if(dragResizeInit)
        {
            dragResizeInit = false;

            if(isResizeOp)
            {
                isResizeOp = false;

                // Both fractions must have been set by an accepted drag. They start at 0, so a
                // resize with no accepted movement changes nothing.
                if(newChartWidth != 0.0f && newChartHeight != 0.0f)
                {
                     chart.chart_widthProp = newChartWidth;
                     chart.chart_heightProp = newChartHeight;
                     redoOffScreenImage();
                }
            }
            else if (isResizeCanvasOp)
            {
                isResizeCanvasOp = false;
                if (showScrollPane)
                {
                    // The canvas grows or shrinks by the whole drag, and setSize keeps it at least
                    // the scroll pane's view size.
                    setSize(width+(x-lastx),height+(y-lasty));
                    redoOffScreenImage();
                }
            }
            else if (isDragOp)
            {
                isDragOp = false;
                if(dragtarget == chart)
                {
                    // Zoom option 0 zooms X, 1 zooms Y and 2 zooms both. Holding Ctrl passes
                    // false, the opposite of a plain release.
                    if(chart.getZoomOption() == 0)
                    {
                        processZoomX(x,!e.isControlDown());
                    }
                    else if(chart.getZoomOption() == 1)
                    {
                        processZoomY(y,!e.isControlDown());
                    }
                    else if(chart.getZoomOption() == 2)
                    {
                        processZoomY(y,!e.isControlDown());
                        processZoomX(x,!e.isControlDown());
                    }
                }
                else if (dragtarget.toString().equals("XSCROLLBAR"))
                {
                    // A scrollbar drag shifts the window by the drag as a fraction of the plot,
                    // divided by the current ratio. For example, dx 30 on a 300 px plot with
                    // xratio 0.5 gives 0.2. The Y case is negated because screen y grows downward.
                    chart.setXZoom((float)dx/chart.chartwidth/chart.xratio,1.0f,true);
                }
                else if (dragtarget.toString().equals("YSCROLLBAR"))
                {
                    chart.setYZoom(-(float)dy/chart.chartheight/chart.yratio,1.0f,true);
                }
               // Draws synchronously, then drops the image so the repaint below rebuilds it.
               update(getGraphics());
               redoOffScreenImage();
            }
            repaint();
            dragtarget = null;

            return;
        }

        ZoomFrame zFrame = null;
        Timestamp ts1 = null;
        Timestamp ts2 = null;
        int categoryType =  chart.getCategoryType();
        // Rubber-band zoom on date, time or timestamp categories. Each end comes from the data
        // point under it or, failing that, from an axis tick bound at the press or release x.
        if (isZoomOp &&
             (categoryType == 91 ||
              categoryType ==  92 ||
              categoryType ==  93 ))
        {
            Graphics g = getGraphics();
            if(showScrollPane)
                g = pane.getClippedGraphics(g);
            lastX = x;
            lastY = y;
            CGraphics cgraphics = new CGraphics(g, this, height, width,chart);
            Object selectobj = chart.select(cgraphics,x,y);
            if (selectobj instanceof  MultiDimData)
                endZoom = new PickData(chart.pickdata);
            else
                endZoom = null;

            if (startZoom != null)
                ts1 = getZoomBound(startZoom);
            else
                ts1 = getClosestBound(0);

            if (endZoom != null)
                ts2 = getZoomBound(endZoom);
            else
                ts2 = getClosestBound(1);

            // No zoom is made when either bound is missing or the start is later than the end.
            if (ts1 == null || ts2 == null || ts1.after(ts2))
            {
                zFrame = null;
            }
            else
            {
                zFrame = new ZoomFrame(panel3d, chart.getCategoryType());

                if (panel3d.zoomHistVector.size() == 0)
                {
                    if (chart.isTimeChart())
                        origChartProcessed = true;
                    else
                        origChartProcessed = false;
                }

                // The dialog's current settings are pushed onto the history before the new range
                // is applied, so zoomUndo can return to them.
                panel3d.zoomHistVector.addElement(new ZoomHistory(zFrame.zoomOpts.getRangeValue(0),
                                                  zFrame.zoomOpts.getRangeValue(1), zFrame.zoomOpts.getScaleValue(),
                                                  zFrame.zoomOpts.getScaleUnit(),zFrame.zoomOpts.isLinearScale()));
                // ts1 cannot be after ts2 here, so the else branch runs only when both bounds are
                // equal.
                if (ts1.before(ts2))
                {
                    zFrame.zoomOpts.setRangeValue(0,ts1);
                    zFrame.zoomOpts.setRangeValue(1,ts2);
                }
                else
                {
                    zFrame.zoomOpts.setRangeValue(0,ts2);
                    zFrame.zoomOpts.setRangeValue(1,ts1);

                }
                // Clears both disable checkboxes, so the lower and upper bounds are both applied.
                zFrame.zoomOpts.disableLowerBound.setState(false);
                zFrame.zoomOpts.disableUpperBound.setState(false);
                zFrame.performZoom();
            }
        }
        if(isZoomOp)
        {
            isZoomOp = false;
            repaint();
            return ;
        }

        if(dataPointSelected)
        {
            repaint();
            dataPointSelected = false;
        }
    }

    /**
     * Parses a pick's category text into a Timestamp by category type: 91 through Date.valueOf
     * (yyyy-mm-dd), 92 through Time.valueOf (hh:mm:ss), 93 through Timestamp.valueOf. Other types
     * give null, which mouseReleased treats as no zoom. Text in another format throws
     * IllegalArgumentException.
     */
    Timestamp getZoomBound(PickData pdObject)
    {
        int categoryType =  chart.getCategoryType();
        Timestamp tsValue = null;

        switch (categoryType)
        {
            case 91:
                tsValue = new Timestamp(java.sql.Date.valueOf(pdObject.category).getTime());
                break;
            case 92:
                tsValue = new Timestamp(java.sql.Time.valueOf(pdObject.category).getTime());
                break;
            case 93:
                tsValue = Timestamp.valueOf(pdObject.category);
                break;
            default:
                break;
        }

        return tsValue;
    }

    /**
     * Gets an x-axis tick value from the ticker: getLUBound at the press x for highBound 0, or
     * getGLBound at the release x for highBound 1. Its toString text is then converted as in
     * getZoomBound. Returns null when the ticker has no value.
     */
    Timestamp getClosestBound(int highBound)
    {
        Timestamp tsValue = null;
        java.util.Date lValue = null;
        int categoryType =  chart.getCategoryType();

        int smallX = firstX;
        int bigX = lastX;

        if (highBound == 1)
            lValue = (java.util.Date)chart.a_x.ticker.getGLBound(bigX);
        else
            lValue = (java.util.Date)chart.a_x.ticker.getLUBound(smallX);

        if (lValue == null)
            return null;
        String lString = lValue.toString();

        switch (categoryType)
        {
            case 91:
                 tsValue = new Timestamp(java.sql.Date.valueOf(lString).getTime());
                break;
            case 92:
                tsValue = new Timestamp(java.sql.Time.valueOf(lString).getTime());
                break;
            case 93:
                tsValue = Timestamp.valueOf((lString));
                break;
            default:
                break;
        }

        return tsValue;
    }

    /**
     * Scales the panel by 4 pixels per step relative to the last value, keeping the aspect ratio.
     * For example, going from 20 to 25 on 400x300 gives delta 20 and a size of 420x315.
     */
    int oldZoom = 20;
    void  setZoom(int value)
    {
        int delta = 4*(value - oldZoom);
        setSize(width+delta, height +delta*height/width);
        oldZoom = value;
    }

   public final Object getValue()
    {
        return eventArg;
    }

    public final int getModifier()
    {
        return mouseModifier;
    }

    /**
     * Prepares offScreenImage2 at the panel size, recreating it when it is missing or the wrong
     * size. Drag starts pass false after hiding the grabbed legend, so the snapshot is redrawn
     * without it.
     */
    void initBackImage(boolean copy)
    {
        if(offScreenImage2 == null  || offScreenImage2.getHeight(null) != height
           || offScreenImage2.getWidth(null) != width)
        {
            flushImage2();

            offScreenImage2 = createImage(width,height);
            backbuffer2 = offScreenImage2.getGraphics();
        }
        // Copying reuses the last rendered frame; with no frame yet the chart is redrawn instead.
        if(copy && offScreenImage != null)
            backbuffer2.drawImage(offScreenImage, 0,0, this);
        else
            chart.draw(backbuffer2);
    }


    /**
     * Draws the zoom band onto the live buffer. It restores the buffer from the snapshot, draws a
     * vertical line with a small circle at the press point and, when the pointer is to its right,
     * at the pointer too, then copies to the screen. The listed chart types get no band and end
     * the zoom gesture.
     */
    void drawRubberBandLine()
    {
         if (chart.chartType != 6 &&
            chart.chartType != 8 &&
            chart.chartType != 1 &&
            chart.chartType != 5 &&
            chart.chartType != 2 &&
            chart.chartType != 17 &&
            chart.chartType != 16)
        {
             backbuffer.drawImage(offScreenImage2, 0,0, this);

            // When the border color equals the background, the band is drawn in its RGB inverse so
            // it stays visible. For example, (200,200,255) gives (55,55,0).
            if(chart.border.areaColor.equals(chart.desktopArea.areaColor))
            {
                Color c = chart.desktopArea.areaColor;
                backbuffer.setColor(new Color(255-c.getRed(), 255-c.getGreen(), 255-c.getBlue()));
            }
            else
                backbuffer.setColor(chart.border.areaColor);
            backbuffer.drawLine(firstX, 0, firstX, height);
            backbuffer.drawOval(firstX-5, firstY-5, 9, 9);
            if (previousX > firstX)
            {
                backbuffer.drawLine( previousX, 0, previousX, height);
                backbuffer.drawOval(previousX-5, previousY-5, 9, 9);
            }
            Graphics graphics =getGraphics();
            if(showScrollPane)
                graphics = pane.getClippedGraphics(graphics);
            graphics.drawImage(offScreenImage, 0,0, this);
            panel3d.repaintRulerPanels(getScrollCoord() );
        }
        else
        {
            isZoomOp = false;
        }
    }

    /**
     * Paints drag or resize feedback: legends at their new offsets, the table outline, a scrollbar
     * thumb, or the chart outline. Each case first restores backbuffer from the snapshot, then the
     * image is copied to the screen and the rulers are repainted.
     */
    void drawFrame()
    {
        if(dragtarget == null)
            return;
        // Objects other than the chart and the scrollbar strings (the legends and the table) are
        // redrawn over the snapshot.
        if(dragtarget != chart && !(dragtarget instanceof String))
        {
            CGraphics g = new CGraphics(backbuffer,this,height,width, chart);
            g.chart = chart;
            backbuffer.drawImage(offScreenImage2, 0,0, this);

            if (dragtarget instanceof Legend)
            {
                chart.legend.draw(g);
                chart.legend2.draw(g);
            }
            else if (chart.showTable() && (dragtarget instanceof GraphicsTable))
            {
                int adx = 0;
                if(!chart.gt.clear && chart.gt.tabPanel) adx = chart.gt.tab_height;
                backbuffer.setColor(Color.black);
                backbuffer.drawRect(chart.gt.ox,chart.gt.oy+adx,chart.gt.totalLength,
                                    chart.gt.Rrow*chart.gt.hpc);
            }
        }
        else if (dragtarget instanceof String)
        {
            if(dragtarget.toString().equals("XSCROLLBAR"))
            {
                // The thumb starts at the zoom start plus the drag and is clamped to the track,
                // and its width is the ratio times the plot width. For example, a plot at 50 that
                // is 300 wide, with xmin 0.2, xratio 0.5 and dx 200, gives newX 311; that passes
                // 50+300-150, so it clamps to 200.
                int xMin = chart.chartxorigin;
                int cwidth =chart.chartwidth;
                int yMin = chart.winHeight - chart.chartyorigin;
                int newX = xMin+1+(int) (cwidth*chart.xmin)+dx;
                int newW = (int) (cwidth*chart.xratio);
                if( newX < xMin+1)
                    newX = xMin+1;
                else if(newX + newW > xMin + cwidth)
                     newX = xMin+cwidth-newW;
                 backbuffer.drawImage(offScreenImage2, 0,0, this);
                backbuffer.setColor(Color.black);
                backbuffer.drawRect(xMin+1, yMin, cwidth, 9);
                backbuffer.setColor(Color.white);
                backbuffer.fillRect(xMin+2, yMin+1, cwidth-2, 7);
                backbuffer.setColor(Color.black);
                backbuffer.fillRect(newX, yMin+2, newW, 5);
            }
            else if(dragtarget.toString().equals("YSCROLLBAR"))
            {
               int yMin = chart.winHeight - chart.chartyorigin-chart.chartheight;

               int cheight = chart.chartheight;
               int xMin = chart.chartxorigin;
                int newY = 0;
               // Screen y grows downward, so the thumb top sits 1 - ymin - yratio of the track
               // below the track top.
               newY = yMin + 1 +  (int) (cheight*(1.0f-chart.ymin-chart.yratio))+dy;
               int newH = (int)(cheight*chart.yratio);
               if( newY < yMin)
                   newY = yMin;
               else if( newY +newH  > yMin+cheight )
                   newY  = yMin+cheight-newH;

                backbuffer.drawImage(offScreenImage2, 0,0, this);

                backbuffer.setColor(Color.black);
                backbuffer.drawRect(xMin-11, yMin, 9, cheight);
                backbuffer.setColor(Color.white);
                backbuffer.fillRect(xMin-10,yMin+1, 7,cheight-2);
                backbuffer.setColor(Color.black);
                backbuffer.fillRect(xMin-9, newY,5,newH);
            }
        }
        else
        {
            backbuffer.drawImage(offScreenImage2, 0,0, this);
            if(chart.border.areaColor.equals(chart.desktopArea.areaColor))
            {
                Color c = chart.desktopArea.areaColor;
                backbuffer.setColor(new Color(255-c.getRed(), 255-c.getGreen(), 255-c.getBlue()));
            }
            else
                backbuffer.setColor(chart.border.areaColor);

            // For 2D charts the outline is the plot area at its dragged position, or, with zoom
            // on, the rectangle from the press point spanned by dx and dy. During a resize it uses
            // the pending fractions instead.
            if(chart.is2DChart)
            {
                if(!isResizeOp && !isResizeCanvasOp)
                {
                    if(chart.getZoomOption() == -1)
                    {
                        int h = (int)(height*chart.chart_heightProp);
                        int w = (int)(width*chart.chart_widthProp);
                       backbuffer.drawRect((int)(width*chart.chart_XProp),
                                            (int)(height*chart.chart_YProp),
                                            w,h);
                    }
                    else
                    {
                        // Negative deltas move the corner, so drawRect always gets a positive
                        // width and height.
                        backbuffer.drawRect((dx<0)?lastx+dx:lastx,(dy<0)?lasty+dy:lasty,(dx<0)?-dx:dx,(dy<0)?-dy:dy);
                    }
                }
                else
                {
                    int h = (int)(height*newChartHeight);
                    int w = (int)(width*newChartWidth);
                    backbuffer.drawRect((int)(width*chart.chart_XProp),(int)(height*chart.chart_YProp),w,h);
                }
            }
            else
            {
                if(!isResizeOp  && !isResizeCanvasOp)
                {
                    // For 3D charts the outline is the chart's computed bounding box.
                    chart.computeBoundingBox();
                    backbuffer.drawRect(chart.xboundmin, chart.yboundmin,
                                        chart.xboundmax-chart.xboundmin,
                                        chart.yboundmax-chart.yboundmin);
                }
                else
                {
                    // During a 3D resize the box keeps its aspect ratio by cutting back the side
                    // that grew relatively more. For example, a 200x100 box stretched to 260x110
                    // has ratio 2.36, above 2, so its width becomes 200*110/100 = 220.
                    int oldWidth =  chart.xboundmax-chart.xboundmin;
                    int oldHeight =  chart.yboundmax-chart.yboundmin;
                    float oldRatio = (float)oldWidth/(float)oldHeight;
                    int newWidth = chart.xboundmax-chart.xboundmin +
                    (int)((newChartWidth-chart.chart_widthProp)*width);
                    int newHeight  = chart.yboundmax-chart.yboundmin+
                          (int)((newChartHeight-chart.chart_heightProp)*height);
                    float newRatio = (float)newWidth/(float)newHeight;
                    if(newRatio > oldRatio)
                        newWidth  = (int)((float)(oldWidth*newHeight)/(float)oldHeight);
                    else  if(newRatio < oldRatio)
                        newHeight = (int)((float)(oldHeight*newWidth)/(float)oldWidth);
                    backbuffer.drawRect(chart.xboundmin,chart.yboundmin,newWidth, newHeight);
                }
             }
            chart.validatePosition();
        }
        Graphics graphics =getGraphics();
        if(showScrollPane)
            graphics = pane.getClippedGraphics(graphics);

        if(offScreenImage != null)
            graphics.drawImage(offScreenImage, 0,0, this);
        // This Graphics came from getGraphics, so it is disposed here once the frame is drawn.
        graphics.dispose();
        panel3d.repaintRulerPanels(getScrollCoord() );
    }

    /**
     * True when the hit has a usable link: a data point with a non-blank link from getLink, or a
     * face with a non-blank hyperlink. For data points it also updates selecthyperLink.
     */
    private boolean isHyperLinkExisted(Object selectobj) {

        if(selectobj instanceof MultiDimData)
        {
            HyperLink lnk = getLink();
            if(lnk == null)
                return false;
        }
        else
        {
            if(!(selectobj instanceof FaceData))
                return false;
            FaceData faceData = ((FaceData)selectobj);
            if(faceData == null ||  faceData.getHyperLink() == null ||
               faceData.getHyperLink().trim().equals(""))
                return false;
        }
        return true;
    }


    boolean gotoHyperLink(Object selectobj)
    {
       return gotoHyperLink(selectobj,-1,-1);
    }

    /**
     * Follows the link of the hit: the data point's link, the face's link, or, when the chart uses
     * an image map, the region containing (x,y). Returns true whenever a link was found, even if
     * opening it fails.
     */
    boolean gotoHyperLink(Object selectobj, int x, int y)
    {

            chart.draw(getGraphics());
            String link = null;
            String target = null;

            if(selectobj instanceof MultiDimData)
            {
                HyperLink lnk = getLink();
                if(lnk == null)
                    return false;
                link = lnk.link;
                target = lnk.target;
            }
            else if(selectobj instanceof FaceData)
            {
                FaceData faceData = ((FaceData)selectobj);
                if(faceData == null ||  faceData.getHyperLink() == null ||
                   faceData.getHyperLink().trim().equals(""))
                    return false;
                link  = faceData.getHyperLink().trim();
                target = faceData.getTarget();
            }
            else if(chart.cgraphics.imagemap)
            {
                String[] lnkInfo = chart.cgraphics.findLinkContaining(x,y);
                if(lnkInfo == null)
                    return false;
                link = lnkInfo[0].trim();
                target = lnkInfo[1];
            }
            else
                return false;
            // If panel3d opens the target, the current file name goes onto the link history and
            // the zoom history is cleared. When there is no file name, NONAME is pushed and
            // firstChart keeps the current chart.
            String historyName = (panel3d.filename);
            if(historyName == null)
            {
                firstChart = chart;
                historyName = NONAME;
            }
            if(panel3d.do_openChart(link,target))
            {
                panel3d.linkhistory.addElement(historyName);
                panel3d.zoomHistVector.removeAllElements();
            }
            return true;
    }

    /**
     * Pops the newest link history entry, which is either a Chart to reopen directly or a name.
     * NONAME reopens firstChart. Returns false when the history is empty.
     */
    boolean goBackHyperLink()
    {
            if(panel3d.linkhistory.size() > 0)
            {
                if (panel3d.linkhistory.lastElement() instanceof  Chart)
                {
                     Chart tmpCht  =(Chart) panel3d.linkhistory.lastElement();
                     panel3d.linkhistory.removeElement(tmpCht);
                     panel3d.do_openChart(tmpCht);
                }
                else
                {
                      String lastName = (String)panel3d.linkhistory.lastElement();
                      panel3d.linkhistory.removeElement(lastName);
                      panel3d.zoomHistVector.removeAllElements();

                      if(lastName.equals(NONAME))
                          panel3d.do_openChart(firstChart);
                       else
                         panel3d.do_openChart(lastName,"EspressChart");
                }
                return true;
            }
            return false;
    }

    /**
     * Finds the hyperlink for the current pick data in the chart's link list, and stores it in
     * selecthyperLink even when its text is blank. Returns null when there is no link or its text
     * is blank.
     */
    HyperLink getLink()
    {
        selecthyperLink = new HyperLink(chart.pickdata).findNewLink(chart.getHyperLinkList());
        if(selecthyperLink == null)
        {
            return null;
        }
        String s= selecthyperLink.link.trim();
        if(s.equals(""))
        {
            return null;
        }
        return selecthyperLink;
    }

    /**
     * Shows s in the browser status line when running in an applet.
     */
    public void displayHint(String s)
    {
        if(appletcontext != null)
            appletcontext.showStatus(s);
    }

    /**
     * Releases the image's resources and clears the field, so update creates a new image.
     */
    public void flushImage()
    {
        if(offScreenImage != null)
        {
            offScreenImage.flush();
            offScreenImage = null;
        }
    }

    public void flushImage2()
    {
        if(offScreenImage2 != null)
        {
            offScreenImage2.flush();
            offScreenImage2 = null;
        }
    }

    /**
     * Uses the custom hint from panel3d's hint box info when it has one for this pick, otherwise
     * the pick data's own lines.
     */
    private void displayHint(PickData pd, Color bgColor, Color fnColor, Font font, int x, int y)
    {
        if (panel3d.getHintBoxInfo() != null && panel3d.getHintBoxInfo().getHint(pd) != null)
            displayHint(panel3d.getHintBoxInfo().getHint(pd),bgColor,fnColor,dataFont,x,y);
        else
            displayHint(pd.toVec(),bgColor,fnColor,dataFont,x,y);
    }

    public Dimension getHintBoxOffset()
    {
        return new Dimension(hintX,hintY);
    }

    public void setHintBoxOffset(Dimension dimension)
    {
        hintX = dimension.width;
        hintY = dimension.height;
    }

    public Dimension getHyperLinkOffset()
    {
        return new Dimension(linkX,linkY);
    }

    public void setHyperLinkOffset(Dimension dimension)
    {
        linkX = dimension.width;
        linkY = dimension.height;
    }

    /**
     * Draws a raised box into the snapshot, as wide as the widest line plus one character width on
     * each side, and as tall as one text height per line plus 4. The box is shifted left or up to
     * stay inside the panel. For example, an 80 px line, a 7 px character and two 12 px lines give
     * 94x28. Callers copy the snapshot to the screen.
     */
    private  void displayHint(Vector svec, Color bgColor, Color fnColor, Font font, int x, int y)
    {
        int w  = 0;
        FontMetrics fm = backbuffer2.getFontMetrics(font);
        int cw = fm.stringWidth("A");
        for(int i = 0; i < svec.size(); i++)
            w = Math.max(w,fm.stringWidth((String)svec.elementAt(i)));
        w+=2*cw;
        int txtheight = fm.getMaxAscent()+fm.getMaxDescent();
        int h = (txtheight)*svec.size()+4;
        if(x + w > width)
            x = width - w;
        if(y + h > height)
            y = height  - h;
        backbuffer2.setColor(bgColor);
        backbuffer2.fill3DRect(x-2, y, w, h,true);
        backbuffer2.setColor(fnColor);
        backbuffer2.setFont(font);
        for(int i = 0; i < svec.size(); i++)
            backbuffer2.drawString(svec.elementAt(i).toString(), x+cw, y+(i+1)*txtheight);
    }

    /**
     * Turns the scrollbar positions into a pixel offset: value over (max - min), times the panel
     * size. For example, value 50 in range 0 to 200 on an 800 px tall panel gives a height offset
     * of 200. Without a scroll pane the offset is zero.
     */
    Dimension getScrollCoord()
    {
        Dimension d = new Dimension();
        if (showScrollPane)
        {
            double delta = ((double)vAdjust.getValue())/((double)(vAdjust.getMaximum() - vAdjust.getMinimum()));
            d.height = (int)(delta* getSize().height);
            delta = ((double)hAdjust.getValue())/((double)(hAdjust.getMaximum() - hAdjust.getMinimum()));
            d.width = (int)(delta* getSize().width);
            return d;
        }
        return d;
    }

    /**
     * Undo zoom needs the full modifier value to equal undoZoomMask and the click count to match.
     */
    final boolean zoomUndo(MouseEvent e)
    {
        if (handleZEvents && undoZoomMask == e.getModifiers() && e.getClickCount() ==  undoZoomClickCount)
            return zoomUndo();
        return false;
    }

    /**
     * Restores the newest zoom history entry through a new ZoomFrame and pops it. Returns false
     * when the history is empty.
     */
    final boolean zoomUndo()
    {
         ZoomFrame    zFrame = null;
         if (panel3d.zoomHistVector.size() == 0)
            return false;
         zFrame = new ZoomFrame(panel3d, chart.getCategoryType());
         // For the last entry, the zoom is cancelled first when the chart was not a time chart at
         // the first zoom.
         if (1 == panel3d.zoomHistVector.size() && !origChartProcessed)
         {
              zFrame.zoomOpts.cancelZoom(true);
         }

         ZoomHistory lastZoom = (ZoomHistory) panel3d.zoomHistVector.lastElement();

         zFrame.zoomOpts.setRangeValue(0,lastZoom.ts1);
         zFrame.zoomOpts.setRangeValue(1,lastZoom.ts2);
         zFrame.zoomOpts.setScaleValue(lastZoom.scaleValue);
         zFrame.zoomOpts.setScaleUnit(lastZoom.scaleUnit);
         zFrame.zoomOpts.setLinearScale(lastZoom.linearScale);
         zFrame.performZoom();
         panel3d.zoomHistVector.removeElement(lastZoom);
         return true;
    }

        // DRILL DOWN:  PREVIOUS NEXT DRILL DOWN
        public void previousDrillDown()
        {
            // Drills up one level. When the drill number falls to zero or below, the parent's data
            // is reloaded, the drill history is dropped and the parent is reopened. Otherwise a
            // chart for the previous level is rebuilt from the drill history, with that level's
            // template applied when one exists.
            String tplName  = null;

            if(panel3d.parentChart == null)
                return ;

            // The counter is lowered before the test, so drilling up from level 1 returns to the
            // parent chart.
            panel3d.parentChart.decrementDrillNumber();

            if(panel3d.parentChart.getDrillNumber() <= 0)
            {
               panel3d.parentChart.usedColumns = null;
               if(panel3d.parentChart.showTable())
                    GraphicsTable.recoverTableSize(panel3d.parentChart);
               panel3d.parentChart = ReloadChart.reloadData(panel3d.parentChart, true);
               panel3d.drillHistory = null;
               chart.valueTable.setDrillHistory(null);
               panel3d.do_openChart(panel3d.parentChart);
               return;
            }

            if(!panel3d.parentChart.isDrillDownDefined())
                return;

            if (panel3d.drillHistory == null)
                return;

            if (panel3d.originalMetaData == null)
            {
                panel3d.originalMetaData = ReloadChart.getMetaDataInfo(panel3d.parentChart);
            }

            // Steps back one more level to read the map, dimension and chart type of the level
            // being returned to, then restores the counter.
            panel3d.parentChart.decrementDrillNumber();
            int [] map = panel3d.parentChart.getDrillDownMap();
            int dim = panel3d.parentChart.getDrillDownDimension();
            int cType = panel3d.parentChart.getDrillDownType();
            boolean dType = panel3d.parentChart.isDrillDown2D();
            panel3d.parentChart.incrementDrillNumber();

            int valCol = panel3d.parentChart.getValueMap();
            int subvalCol = panel3d.parentChart.getSubValueMap();

            // Summary charts map value and sub-value columns through originalMap before building
            // the preprocessing info. A negative sub-value column is left unmapped.
            if (panel3d.parentChart.summaryChart)
            {
                 valCol = panel3d.parentChart.originalMap[valCol];
                 if (subvalCol >= 0 )
                     subvalCol = panel3d.parentChart.originalMap[subvalCol];
            }

            PreprocInfo tsInfo = panel3d.drillHistory.createPreprocInfo(map, dim,valCol,subvalCol,
                                                                        cType,dType,
                                                                        panel3d.parentChart.primaryAggregate,
                                                                        panel3d.parentChart.secondaryAggregate);

            // The value table is carried over to the rebuilt chart as a new ValueTable built from
            // the old one.
            ValueTable valueTableSave = chart.valueTable;

            chart = Chart.createChart(this, cType, dType, null,
                                       panel3d.drillHistory.previousDrill(tsInfo),null);
            panel3d.drillHistory.setChartType(chart,tsInfo);
            if(valueTableSave != null)
            {
                chart.valueTable = new ValueTable(chart, valueTableSave);
                valueTableSave = null;
            }
            // When a template exists for this drill level it is loaded onto the chart; otherwise
            // the rebuilt chart is opened as it is.
            tplName = createDrillTemplateName();
            if (doesTemplateFileExist(tplName))
            {
                 do_loadTemplate(tplName);
                 if (chart.showTable())
                    GraphicsTable.recoverTableSize(chart);
            }
            else
            {
                if(chart.showTable())
                    GraphicsTable.recoverTableSize(chart);
                panel3d.do_openChart(chart);
            }
        }

        /**
         * Field drill-down is available only when the chart has a current drill node with at least
         * one child.
         */
        boolean isFieldDrillDownEnabled()
        {
              if(chart.currentNode == null)
                  return false;
              if(chart.currentNode.getChildCount() <= 0)
                  return false;
              return true;
        }

        /**
         * Opens the first child node's file, with parameter values taken from the clicked point.
         * Each mapped column is matched by name to the pick's value, series or category; a value
         * that cannot be converted becomes an empty string, and unmatched columns stay null. A
         * non-null result goes onto the link history and the zoom history is cleared.
         */
        void nextFieldDrillDown()
        {
            DrillDownNode  cNode = chart.currentNode.getChildAt(0);
            int[] mapping = cNode.getColumnMapping();
            if (mapping == null)
            {
                System.out.println("MAPPING IS NULL");
            }
            Object[] value = new Object[mapping.length];
            for(int i = 0; i < mapping.length; i++)
            {
                String param = chart.colData[mapping[i]].getName();
                if(param.equals(chart.pickdata.valueName))
                {
                   try
                   {
                      // Converts the value's string form to the column's data type.
                      value[i] = (DataType.createObject(chart.pickdata.value+"",
                                                        chart.colData[mapping[i]].getDataType()));
                   }
                   catch(Exception  ex)
                   {
                       System.out.println("VIEWPANEL:  CANNOT GET FIELD DATA!");
                       value[i] = "";
                   }
                }
                else if (param.equals(chart.pickdata.seriesName))
                {
                    value[i] = chart.pickdata.series;
                }
                else if (param.equals(chart.pickdata.categoryName))
                {
                    value[i] = chart.pickdata.category;
                }
            }
            Object obj = panel3d.do_openChart(cNode.getFileName(),value);
            if(obj != null)
            {
                panel3d.linkhistory.addElement(obj);
                panel3d.zoomHistVector.removeAllElements();
            }
        }
        /**
         * Drills into the clicked point. The first drill makes the current chart the parent, if
         * there is none yet, and creates the drill history from the parent's original metadata.
         * The next level's data comes from the history for the pick. If the new chart has too
         * little data, a warning is shown and the history step is undone; otherwise the drill
         * number goes up and the level's template, if any, is applied.
         */
        public void nextDrillDown()
        {
            if(panel3d.parentChart == null)
                panel3d.parentChart = chart;

            if(!panel3d.parentChart.isDrillDownDefined())
                return;
            if(panel3d.drillHistory == null)
            {
                if (panel3d.originalMetaData == null)
                    panel3d.originalMetaData = ReloadChart.getMetaDataInfo(panel3d.parentChart);
                panel3d.drillHistory = new DrillHistory(panel3d.parentChart, panel3d.originalMetaData);
               chart.valueTable.setDrillHistory(panel3d.drillHistory);
            }
            if(panel3d.parentChart.drillDownVector.size()>0)
                isDrillDownDefined = true;
            else
                isDrillDownDefined = false;
            int [] map = panel3d.parentChart.getDrillDownMap();
            int dim = panel3d.parentChart.getDrillDownDimension();
            int cType = panel3d.parentChart.getDrillDownType();
            boolean dType = panel3d.parentChart.isDrillDown2D();
            int valCol = panel3d.parentChart.getValueMap();
            int subvalCol = panel3d.parentChart.getSubValueMap();

            if (panel3d.parentChart.summaryChart)
            {
                 valCol = panel3d.parentChart.originalMap[valCol];
                 if (subvalCol >= 0 )
                     subvalCol = panel3d.parentChart.originalMap[subvalCol];
            }

            PreprocInfo tsInfo =panel3d.drillHistory.createPreprocInfo(map,dim,valCol,subvalCol,
                                                                        cType,dType,
                                                                        panel3d.parentChart.primaryAggregate,
                                                                        panel3d.parentChart.secondaryAggregate);
            ValueTable valueTableSave = chart.valueTable;

            Chart tempChart = Chart.createChart(this, cType, dType, null,
                                            panel3d.drillHistory.nextDrill(chart.pickdata,tsInfo),null);
              // removeLastDrill undoes the nextDrill step, so the history still matches the chart
              // on screen.
              if (tempChart.notEnoughData())
               {
                    OurMessageDialog.showWarning(this,true,"Not enough data available to plot");
                    panel3d.drillHistory.removeLastDrill(tsInfo);

                    return;
               }
               chart = tempChart;

             panel3d.drillHistory.setChartType(chart,tsInfo);
             panel3d.parentChart.incrementDrillNumber();

               if(valueTableSave != null)
               {
                   chart.valueTable = new ValueTable(chart, valueTableSave);
                   valueTableSave = null;
               }
            String tplName = createDrillTemplateName();
            if (doesTemplateFileExist(tplName))
            {
                 do_loadTemplate(tplName);
                 if (chart.showTable())
                    GraphicsTable.recoverTableSize(chart);
            }
            else
            {
              if(chart.showTable())
                    GraphicsTable.recoverTableSize(chart);
                panel3d.do_openChart(chart);
            }
       }

    /**
     * Loads a template, adding .tpl when it is missing, applies it to the current chart and opens
     * the result. If the stream cannot be opened, or loading throws an exception or an Error, the
     * chart is left unchanged.
     */
    public void do_loadTemplate(String file)
    {
            if(file == null)
                return;
            if (!file.endsWith(".tpl"))
            	file += ".tpl";
            ReadDataFile readfile = new ReadDataFile();
            DataInputStream din = null;
            Chart newChart;

                try
                {
                    din = readfile.getInputStream(file);
                    newChart = null;
                }
                catch(Exception ex)
                {
                    System.out.println("Error"+ex.toString());
                    return;
                }
            try{
               newChart  = new LoadChart().loadTemplate(chart,din);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                try{
                 readfile.close();
                }catch(Exception ex2){}
                return;
            }
            catch( Error err)
            {
               try{
                 readfile.close();
                }catch(Exception ex2){}
                return;
            }

            try{
                 readfile.close();
            }catch(Exception ex2){}

           chart = newChart;
           panel3d.do_openChart(chart);
    }

    /**
     * Builds the template path for the current drill level. Dynamic drill-down uses one template
     * for every level; otherwise the zero-based level is appended, so name drill with path tpl/ at
     * drill number 2 gives tpl/drill1.tpl. A name containing a colon is used without the path
     * prefix. Returns null when no drill-down is defined.
     */
    public String createDrillTemplateName()
    {
        if(panel3d.parentChart == null)
          panel3d.parentChart = chart;

        if(panel3d.parentChart.drillDownVector.size()>0)
            isDrillDownDefined = true;
        else
            isDrillDownDefined = false;

       if(panel3d.parentChart.drillDownVector.size() <= 0)
            return null;
       int num = panel3d.parentChart.getDrillNumber()-1;
       if(num < 0) num = 0;
       String drillTName = null;
       int index = panel3d.parentChart.drillTemplateName.indexOf(':');
       if (panel3d.parentChart.isDynamicDrillDown)
       {
            if (index < 0)
                  drillTName = panel3d.parentChart.drillTemplatePath+panel3d.parentChart.drillTemplateName;
            else
                  drillTName = panel3d.parentChart.drillTemplateName;

             if(!drillTName.endsWith(".tpl"))
                 drillTName += ".tpl";
       }
       else
       {
           if (index < 0)
                  drillTName = panel3d.parentChart.drillTemplatePath+panel3d.parentChart.drillTemplateName+num+".tpl";
           else
               drillTName = panel3d.parentChart.drillTemplateName+num+".tpl";

       }
        return drillTName;

    }

    /**
     * Tells whether the template can be read by opening an input stream and closing it again. Any
     * exception while opening counts as the file not existing.
     */
    public boolean doesTemplateFileExist(String file)
    {
            boolean exist = true;
            if(file == null)
            return false;
            if (!file.endsWith(".tpl"))
                file += ".tpl";
            ReadDataFile readfile = new ReadDataFile();
            DataInputStream din = null;
           try
            {
                din = readfile.getInputStream(file);
            }
            catch(Exception ex)
            {
                 try{
                    readfile.close();
                  }catch(Exception ex2){}
                  return false;
            }
           try{
               readfile.close();
            }catch(Exception  ex2){}
           return exist;
    }


   /**
    * Getters for the gesture bindings and feature switches, which the mouse and key handlers read
    * on each event.
    */
   public final int getDragModifier()
    {
        return dragMask;
    }

   public final int getDragClickCount()
    {
        return dragClickCount;
    }

    public final int getZoomModifier()
    {
        return zoomMask;
    }

    public final int getZoomClickCount()
    {
        return zoomClickCount;
    }

   public final int getResizeModifier()
    {
        return resizeMask;
    }

    public final int getResizeClickCount()
    {
        return resizeClickCount;
    }

    public final int getResizeCanvasModifier()
    {
        return resizeCanvasMask;
    }

    public final int getResizeCanvasClickCount()
    {
        return resizeCanvasClickCount;
    }

    public final int getForwardLinkModifier()
    {
        return forwLinkMask;
    }

    public final int getForwardLinkClickCount()
    {
        return forwLinkClickCount;
    }

    public final int getBackLinkModifier()
    {
        return backLinkMask;
    }

    public final int getBackLinkClickCount()
    {
        return backLinkClickCount;
    }

    public final int getUndoZoomModifier()
    {
        return undoZoomMask;
    }

    public final int getUndoZoomClickCount()
    {
        return undoZoomClickCount;
    }

    public final boolean areZoomEventsEnabled()
    {
        return handleZEvents;
    }

    public final boolean isDragEnabled()
    {
        return dragChart;
    }

    public final boolean isResizeEnabled()
    {
        return resizeChart;
    }

    public final boolean isResizeCanvasEnabled()
    {
        return resizeCanvas;
    }

     public final boolean isForwardLinkEnabled()
    {
        return goForwLink;
    }

    public final boolean isBackLinkEnabled()
    {
        return goBackLink;
    }

    /**
     * Setters for the same bindings. A new mask or click count applies from the next mouse event.
     */
    public  final void setDragModifier(int m)
    {
        dragMask = m;
    }

    public  final void setDragClickCount(int c)
    {
        dragClickCount = c;
    }

    public  final void setZoomModifier(int m)
    {
        zoomMask = m;
    }

    public  final void setZoomClickCount(int c)
    {
        zoomClickCount = c;
    }

    public  final void setResizeModifier(int m)
    {
        resizeMask = m;
    }

    public  final void setResizeClickCount(int c)
    {
        resizeClickCount = c;
    }

    public  final void setResizeCanvasModifier(int m)
    {
        resizeCanvasMask = m;
    }

    public  final void setResizeCanvasClickCount(int c)
    {
        resizeCanvasClickCount = c;
    }

    public  final void setForwardLinkModifier(int m)
    {
        forwLinkMask = m;
    }

    public  final void setForwardLinkClickCount(int c)
    {
        forwLinkClickCount = c;
    }

    public  final void setBackLinkModifier(int m)
    {
        backLinkMask = m;
    }

    public final void setBackLinkClickCount(int c)
    {
        backLinkClickCount = c;
    }

    public  final void setUndoZoomModifier(int m)
    {
        undoZoomMask = m;
    }

    public  final void setUndoZoomClickCount(int c)
    {
        undoZoomClickCount = c;
    }

    public  final void setZoomEventsEnabled(boolean b)
    {
        handleZEvents = b;
    }

    public  final void setDragEnabled(boolean b)
    {
        dragChart = b;
    }
    public  final void setResizeEnabled(boolean b)
    {
        resizeChart = b;
    }

    public  final void setResizeCanvasEnabled(boolean b)
    {
        resizeCanvas = b;
    }

    public  final void setForwardLinkEnabled(boolean b)
    {
        goForwLink = b;
    }

    public  final void setBackLinkEnabled(boolean b)
    {
        goBackLink = b;
     }

    /**
     * One saved zoom setting: the range bounds in ascending order, the scale text, the unit and
     * the linearity, as restored by zoomUndo. Equal bounds go through the else branch and are
     * stored as given.
     */
    private class ZoomHistory{
        Timestamp ts1 = null;
        Timestamp ts2 = null; 
        String scaleValue = null;
        int scaleUnit = 0;
        boolean linearScale = false;
        ZoomHistory(Timestamp lb, Timestamp ub, String sValue, int sUnit, boolean lScale)
        {
            if (lb.before(ub))
            {
                ts1 = lb;
                ts2 = ub;
            }
            else
            {
                ts1 = ub;
                ts2 = lb;
            }
            scaleValue =sValue;
            scaleUnit = sUnit;
            linearScale = lScale;
        }
    }

    /**
     * Turns the horizontal drag into an X zoom window given as fractions of the plot width, using
     * dx from the last drag event. A release left of the plot clamps the start to the plot edge,
     * one right of it clamps the span, and a leftward drag moves the start to the release point.
     * For example, a plot at 50 that is 300 wide, with lastx 110 and dx 90, gives start 0.2 and
     * ratio 0.3.
     */
    void processZoomX(int currX, boolean isZoomIn)
    {
        int minXPix = chart.chartxorigin;
        int deltaXPix = chart.chartwidth;
        int maxXPix = minXPix + deltaXPix;

        if(currX < minXPix)
        {
            dx = lastx-minXPix;
            lastx = minXPix;
        }
        else if(currX > maxXPix)
            dx = maxXPix-lastx;
        // For a leftward drag the window starts at the release point and the span becomes
        // positive.
        if(dx < 0)
        {
            lastx = currX;
            dx = -dx;
        }

        float startX = (float)(lastx-minXPix)/deltaXPix;
        float ratio= (float)dx/deltaXPix;
        chart.setXZoom(startX,ratio,isZoomIn);
    }

    /**
     * Y version of processZoomX, measured upward from the plot bottom: the start is the distance
     * from the bottom edge to lasty over the plot height. For example, bottom 350 and height 300,
     * with a drag between 200 and 290, leave lasty at 290 (the lower point) in either direction
     * and give start 0.2 and ratio 0.3.
     */
    void processZoomY(int currY, boolean isZoomIn)
    {
       int maxYPix = chart.winHeight - chart.chartyorigin;
       int deltaYPix = chart.chartheight;

       int minYPix = maxYPix - deltaYPix;
       if(currY < minYPix)
            dy = lasty-minYPix;
        else if(currY > maxYPix)
        {
            dy = maxYPix-lasty;
            lasty = maxYPix;
        }
        // An upward drag keeps lasty at the press point, which is then the lower end. A downward
        // drag inside the plot moves lasty to the release point.
        if(dy < 0)
            dy = -dy;
        else if(currY >= minYPix && currY <= maxYPix)
            lasty = currY;
        float ratio = (float)dy/deltaYPix;
        float startY = 0;
        startY = (float)(maxYPix-lasty)/deltaYPix;
        chart.setYZoom(startY, ratio, isZoomIn);
    }
}
