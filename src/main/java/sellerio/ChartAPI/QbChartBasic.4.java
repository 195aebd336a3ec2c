/*
 * Exposes the settings of one chart through small adapter classes, each implementing a public
 * interface by forwarding to the shared chart field and, for rulers and scrolling, to vpanel3d.
 * The adapters hold no state of their own, except the ruler's axis id. They read chart and the
 * panels each time a method is called, so those fields must be assigned before any adapter is
 * used, or the call throws NullPointerException. Mutators of rulers and data lines end with
 * setrepaint to request a redraw. Canvas resizing goes to vpanel unless forExportOnly is set.
 */
package sellerio.ChartAPI;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import sellerio.chart.Chart;
import sellerio.chart.GraphicsTable;
import sellerio.chart.TrendLine;
import sellerio.chartviewer.AxisRuler;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.chartviewer.Viewer3DPanel;
import sellerio.util.ControlRange;
import sellerio.util.HyperLink;
import sellerio.util.IAnnotation;
import sellerio.util.IAnnotationSet;
import sellerio.util.IAxisRuler;
import sellerio.util.ICanvas;
import sellerio.util.IControlLine;
import sellerio.util.IControlRangeSet;
import sellerio.util.IDataLine;
import sellerio.util.IDataLineSet;
import sellerio.util.IDropBarSet;
import sellerio.util.IFloatingLineSet;
import sellerio.util.IFloatingTextSet;
import sellerio.util.IFunction;
import sellerio.util.IFunctionLine;
import sellerio.util.IHint;
import sellerio.util.IHorzVertLine;
import sellerio.util.IHyperLinkSet;
import sellerio.util.IMapConstants;
import sellerio.util.IReferenceObj;
import sellerio.util.ITextString;
import sellerio.util.ITrendLine;
import sellerio.util.ITrendLineSet;
import sellerio.util.PolyLine;
import sellerio.util.internal.ImageData;

public abstract class QbChartBasic extends QbChartPanel implements ActionListener, IMiscConstants, IMapConstants, Externalizable, IChartHolder {
    // ---------------------- Context ------------------------------
	protected static boolean forExportOnly = false;
    /**
     * Every inner class dereferences this field at call time, so assigning a new Chart redirects
     * all existing adapters to it.
     */
    protected Chart chart;
    
    /**
     * Stays null until assigned; CAxisRuler methods and CCanvas.setScrollBarOption dereference it.
     */
    Viewer3DPanel vpanel3d = null;
    ViewPanel vpanel = null;
    /**
     * Default width and height, 500 and 375.
     */
    int width = 500;
    int height = 375;
    // =======================================================================
    // Internal classes
    // =======================================================================
    public class CAxisRuler implements IAxisRuler {
        int axisId;
        CAxisRuler(int ax){axisId=ax;}
        /**
         * The ruler is fetched from vpanel3d on every call rather than cached, so a replaced ruler
         * is picked up.
         */
        public final boolean isVisible(){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: return ruler.isVisibleXRuler();
            case 1: return ruler.isVisibleYRuler();
            case 3: return ruler.isVisibleSRuler();
            default: return false;
            }
        }
        public final void setVisible(boolean b){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: ruler.setVisibleXRuler(b); break;
            case 1: ruler.setVisibleYRuler(b); break;
            case 3: ruler.setVisibleSRuler(b); break;
            default: break;
            }
            // Runs even for an unrecognised axis id, so a repaint is requested although nothing
            // changed.
            setrepaint(true);
        }
        
        /**
         * Uses the same id mapping as isVisible, but reads label visibility instead of the ruler
         * line.
         */
        public final boolean isLabelVisible(){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: return ruler.isVisibleXLabel();
            case 1: return ruler.isVisibleYLabel();
            case 3: return ruler.isVisibleSLabel();
            default: return false;
            }
        }
        public final void setLabelVisible(boolean b){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: ruler.setVisibleXLabel(b); break;
            case 1: ruler.setVisibleYLabel(b); break;
            case 3: ruler.setVisibleSLabel(b); break;
            default: break;
            }
            setrepaint(true);
        }
    }
    
    
    /**
     * Reads and writes canvas size, scroll, fit and background settings on chart and on its
     * desktop area and background image.
     */
    class CCanvas implements ICanvas{
        // Composite object settings
        public final Dimension getSize(){return new Dimension(chart.getSize());}
        /**
         * The order matters: invalid sizes are rejected first, then the table is repositioned and
         * the font ratio is computed from the old size, and only then is the new size applied.
         */
        public final void setSize(Dimension d){
            if(d.width<=0 || d.height<=0) throw new IllegalArgumentException("Size must be greater than zero");
            if(chart.showTable()){
                GraphicsTable gt = chart.gt;
                // The table offset scales with the new size relative to winWidth and winHeight.
                // For example, gt.x 100 with winWidth 500 and a new width of 750 gives 150.
                gt.x = (int)(gt.x * (((double)d.width)/chart.winWidth));
                GraphicsTable gt1 = chart.gt;
                gt1.y = (int)(gt1.y * (((double)d.height)/chart.winHeight));
            }
            Dimension od = chart.getSize();
            // Averages the relative changes in width and height. Going from 500x375 to 750x375
            // gives (250/500 + 0/375)/2 = 0.25, which is passed to resizeFont.
            float ratio = ((float)(d.width-od.width)/od.width + (float)(d.height-od.height)/od.height)/2;
            chart.resizeFont(ratio);
            
            // With forExportOnly the chart is resized directly; otherwise vpanel is resized
            // instead.
            if(forExportOnly) chart.setSize(d);
            else vpanel.setSize(d);
        }
        public final float getFontResizeRatio(){return chart.getFontResizeRatio();}
        public final void setFontResizeRatio(float ratio){chart.setFontResizeRatio(ratio);}
        public final int getScrollBarOption(){return chart.getScrollBarOption();}
        public final void setScrollBarOption(int option){
            chart.setScrollBarOption(option);
            // The chart is passed to vpanel3d again after the option changes.
            vpanel3d.setViewPanel(chart);
        }
        public final Component getCanvasArea(){return vpanel;}
        
        public final boolean isFitOnCanvas(){return chart.isFitOnCanvas();}
        public final void setFitOnCanvas(boolean state){
            chart.setFitOnCanvas(state);            
        }
        public final boolean isChartVisible(){return chart.isChartVisible();}
        public final void setChartVisible(boolean b){chart.setChartVisible(b);}
        // Canvas settings
        public final boolean isBackgroundVisible(){return chart.getDesktopArea().drawArea;}
        public final void setBackgroundVisible(boolean b){chart.getDesktopArea().drawArea=b;}
        public final Color getBackgroundColor(){return chart.getDesktopArea().areaColor;}
        public final void setBackgroundColor(Color c){chart.getDesktopArea().areaColor=c;}
        public final URL getBackgroundImageURL(){return chart.getBackgroundImage().getUrl();}
        public final void setBackgroundImageURL(URL url){
            // The URL is stored with option argument 0 first. The image is then loaded through
            // ImageData.retrieveImage, with this outer panel as the second argument, and attached
            // to the same background image object.
            chart.setBackgroundImage(url,0);
            chart.getBackgroundImage().setImage(ImageData.retrieveImage(url,QbChartBasic.this));
            
        }
        public final int getImageMode(){
            return chart.getBackgroundImage().getOption();
        }
        public final void setImageMode(int x){
            chart.getBackgroundImage().setOption(x);
        }
        public final boolean isReferenceAtTop(){return chart.isReferenceAtTop();}
        public final void setReferenceAtTop(boolean b){chart.setReferenceAtTop(b);}
    }
    
    /**
     * Forwards floating-text operations to the chart's text list. elements() enumerates that live
     * list rather than a snapshot.
     */
    class CFloatingTextSet implements IFloatingTextSet{
        public final void add(ITextString t){
            chart.addText(t);
        }
        public final void remove(ITextString t){
            chart.removeText(t);
        }
        public final void removeAll(){
            chart.getTextList().removeAllElements();
        }
        public final Enumeration elements(){
            return chart.getTextList().elements();
        }
        /**
         * Clears the existing list before adding, so the enumeration replaces the texts rather
         * than appending to them.
         */
        public final void set(Enumeration e){
            chart.getTextList().removeAllElements();
            while(e.hasMoreElements()){
                ITextString t=(ITextString)e.nextElement();
                // TextString wrappers are unwrapped, so the chart list receives their pstring
                // rather than the wrapper.
                if(t instanceof TextString){
                    chart.addText(((TextString)t).pstring);
                }else chart.addText(t);
            }
        }
    }
    
    /**
     * Each operation branches on chartType 12. That type keeps links in a separate surface-link
     * store keyed by x and z values. Every other type uses the hyperlink list.
     */
    class CHyperLinkSet implements IHyperLinkSet{
        public final void add(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
                    String hint="";
                    // A null hint becomes an empty string before the surface link is added.
                    if (l.hint!=null) hint=l.hint;
        	        chart.addNewSurfaceLink(l.link, l.target, hint, l.xValue, l.zValue);
            } else {
        	    chart.updateHyperLink(l);
            }
        }
        public final HyperLink match(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
        		return chart.closestMatch(l);
        	} else {
        		return l.findNewLink(chart.getHyperLinkList());
        	}
        }
        public final void remove(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
        		chart.removeSurfaceLink(chart.findSurfaceLink(l));
        	}
        	else chart.removeHyperLink(chart.findLink(l));
        }
        public final void removeAll(){
            if(chart.chartType==12){ // 3-d surface chart
        		chart.removeAllSurfaceLink();
        	}else chart.getHyperLinkList().removeAllElements();
        }
        public final Enumeration elements(){
            if(chart.chartType==12) { // 3-d surface chart
        		throw new IllegalArgumentException("elements() not supported for surface chart!");
        	}
        	return (chart.getHyperLinkList()).elements();            
        }
        public final void set(Enumeration e){
            // The enumeration is drained into a Vector before the chart type is checked, so for
            // type 12 it is consumed and then the exception is thrown.
            Vector v=new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            
            if(chart.chartType==12) { // 3-d surface chart
                throw new IllegalArgumentException("Surface chart does not support set(Enumeration e)");
            }else {
                chart.setHyperLinkList(checkHyperLinkList(v));
            }
        }
        /**
         * Returns a fresh CHyperLinkHint on every call.
         */
        public final IHint gethHint(){return new CHyperLinkHint();}
    }
    
    /**
     * Trend lines share the chart's data line list with the other data line kinds. add casts to
     * TrendLine, so any other ITrendLine implementation throws ClassCastException.
     */
    class CTrendLineSet implements ITrendLineSet {
        public ITrendLine newInstance(){
            return chart.dataLineSet.newTrendLine(chart);
        }
        public final void add(ITrendLine l){
            // Unlike remove, removeAll and set, add requests no repaint.
            chart.dataLineSet.updateDataLine((TrendLine)l);
        }
        public final void remove(ITrendLine l){
            chart.dataLineSet.removeDataLine((TrendLine)l);
            // Passes true only when the chart is not two-dimensional.
            setrepaint(!chart.is2DimChart());
        }
        public final void removeAll(){
            chart.dataLineSet.getDataLineList().removeAllElements();
            setrepaint(!chart.is2DimChart());
        }
        public final Enumeration elements(){
            return chart.dataLineSet.getDataLineList().elements();
        }
        public final void set(Enumeration e){
            Vector v = new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            // The list is replaced wholesale, and its elements are not type-checked here.
            chart.dataLineSet.setDataLineList(v);
            setrepaint(!chart.is2DimChart());
        }
    }
    
    /**
     * Creates data lines through the chart's dataLineSet factories and manages the same list as
     * CTrendLineSet, with the same repaint rule on removal and replacement.
     */
    class CDataLineSet implements IDataLineSet {
        public ITrendLine newTrendLine(int linetype, int coeff, String title){
            return chart.dataLineSet.newTrendLine(linetype,coeff,title);
        }
        public IHorzVertLine newHorzVertLine(int linetype, String label){
            return chart.dataLineSet.newHorzVertLine(linetype, label);
        }
        public IControlLine newControlLine(int linetype, String label){
            return chart.dataLineSet.newControlLine(linetype,label);
        }
        public IFunctionLine newFunctionLine(IFunction function, String label){
            return chart.dataLineSet.newFunctionLine(function, label);
        }
        public final void add(IDataLine l){
            chart.dataLineSet.updateDataLine(l);
        }
        public final void remove(IDataLine l){
            chart.dataLineSet.removeDataLine(l);
            setrepaint(!chart.is2DimChart());
        }
        public final void removeAll(){
            chart.dataLineSet.getDataLineList().removeAllElements();
            setrepaint(!chart.is2DimChart());
        }
        public final Enumeration elements(){
            return chart.dataLineSet.getDataLineList().elements();
        }
        public final void set(Enumeration e){
            Vector v = new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            chart.dataLineSet.setDataLineList(v);
            setrepaint(!chart.is2DimChart());
        }
    }
    
    /**
     * Vector-style view over the chart's control range list. Index arguments go straight to
     * Vector, so an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    class CControlRangeSet implements IControlRangeSet {
        public int size(){return chart.getControlRangeList().size();}
        public int indexOf(ControlRange c){return chart.getControlRangeList().indexOf(c);}
        public void addElement(ControlRange c){chart.getControlRangeList().addElement(c);}
        public void insertElementAt(ControlRange c, int i){chart.getControlRangeList().insertElementAt(c,i);}
        public void removeAllElements(){chart.getControlRangeList().removeAllElements();}
        public void removeElement(ControlRange c){chart.getControlRangeList().removeElement(c);}
        public void removeElementAt(int i){chart.getControlRangeList().removeElementAt(i);}
        public int getThickness() {return chart.getControlRangeThickness();}
        public void setThickness(int t) {chart.setControlRangeThickness(t);}
    }
    
    /**
     * Drop bar settings stored on the chart: visibility, border, up and down colours, and the pair
     * of series compared.
     */
    class CDropBarSet implements IDropBarSet {
        public int getSeriesCount(){
            // Below two data dimensions the count is 0; otherwise it is mDataLen[0].
            if(chart.dataDim>=2){
                return chart.mDataLen[0];
            }else return 0;
        }
        public boolean isVisible(){return chart.isShowDropBarForLine();}
        public void setVisible(boolean b){chart.setShowDropBarForLine(b);}
        
        public boolean isBorderVisible(){return chart.getDropBarBorderState();}
        public void setBorderVisible(boolean b){chart.setDropBarBorderState(b);}
        
        public Color getUpBarColor(){return chart.getDropBarColor();}
        public void setUpBarColor(Color c){chart.setDropBarColor(c);}

        public Color getDownBarColor(){return chart.getDropBarColor2();}
        public void setDownBarColor(Color c){chart.setDropBarColor2(c);}
        
        /**
         * Builds a new two-element array on each call. For example, series 0 and 2 yield {0, 2}.
         */
        public int[] getSeriesSet(){
            int[] range = new int[2];
            range[0]=chart.getDropBarSeries1();
            range[1]=chart.getDropBarSeries2();
            return range;
        }
        /**
         * Stores both series indexes as given, without checking them against getSeriesCount.
         */
        public void setSeriesSet(int seriesA, int seriesB){chart.setDropBarSeries1(seriesA);chart.setDropBarSeries2(seriesB);}
    }

    /**
     * Every call is forwarded to chart.annotationSet, which creates, stores and removes the
     * annotations.
     */
    class CAnnotationSet implements IAnnotationSet {
        
        public Vector getAnnotationList(){
            return chart.annotationSet.getAnnotationList();
        }
        public IAnnotation newAnnotation(String text){
            return chart.annotationSet.newAnnotation(text);
        }
        public IAnnotation newAnnotation(String[] text){
            return chart.annotationSet.newAnnotation(text);
        }
        public IAnnotation newAnnotation(String[] text, int[] shape, Color[] color){
            return chart.annotationSet.newAnnotation(text, shape, color);
        }
        public IAnnotation newAnnotation(String text, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, refObj);
        }
        public IAnnotation newAnnotation(String[] text, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, refObj);
        }
        public IAnnotation newAnnotation(String[] text, int[] shape, Color[] color, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, shape, color, refObj);
        }
        public void addAnnotation(IAnnotation anno){
            chart.annotationSet.addAnnotation(anno);
        }
        public boolean removeAnnotation(IAnnotation anno){
            return chart.annotationSet.removeAnnotation(anno);
        }
    }
    
    /**
     * Manages the chart's poly-line list. elements() enumerates it live, and set replaces it as a
     * whole.
     */
    class CFloatingLineSet implements IFloatingLineSet{
        public final void add(PolyLine t){
            chart.addLine(t);
        }
        public final void remove(PolyLine t){
            chart.removeLine(t);
        }
        public final void removeAll(){
            chart.removeAllLine();
        }
        public final Enumeration elements(){
            return chart.getLineList().elements();
        }
        /**
         * Every element is checked before the chart is touched, so a non-PolyLine throws
         * IllegalArgumentException and leaves the existing lines unchanged.
         */
        public final void set(Enumeration e){
            Vector lines = new Vector();
            while(e.hasMoreElements()){
                Object x=e.nextElement();
                if( !(x instanceof PolyLine)){
                    throw new IllegalArgumentException("Invalid object type:" +x);
                }else lines.addElement((PolyLine)x);
            }
            // The collected lines replace the whole list in one call.
            chart.setPolyLines(lines);
        }
    }
    
}
