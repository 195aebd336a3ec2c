package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Date;
import java.util.Vector;

import sellerio.util.internal.DateTime;

/**
 *  Main axis ticker class.
 *
 */
public abstract class Ticker
{
    /**
     * Axis reference.
     */
    public Axis axis;
    /**
     * Axis value labels.
     */
    public Object[] name;
    /**
     * Axis labels.
     */
    public CString[] label;
    String[] tickerLabel = null;
    int tickerLabelCount = 0;
    /**
     * Length of ticker.
     */
    public int length;
    /**
     * Ticker color.
     */
    public Color color = Color.black;
    /**
     * Label color.
     */
    public Color label_color = Color.black;
    /**
     * Axis label font.
     */
    public Font font = CString.defaultfont;
    /**
     * Displacement position for graphs.
     */
    public int displacement = 0;
    /**
     * Ticker width.
     */
    public int twidth = 6;
    /**
     * Axis label angle.
     */
    public int angle;
    /**
     * Auto angle placement parameter.
     */
    public boolean automatic = true;
    /**
     * Center labels?
     */
    public boolean centerLabels = true;
    public boolean showline = true;
    /**
     * Show axis label text?
     */
    public boolean showText = true;
    /**
     * Show reverse side?
     */
    public boolean reverseSide;
    /**
     * On top?
     */
    public boolean onTop = false;
    /**
     * Y coordinate used for labels placed on top.
     */
    public int topY = 0;
    /**
     * Ticker point array (using point3d).
     */
    public Point3D point[];
    public Point maxp;
    public Point minp;
    protected boolean xyzchart;
    private boolean initMinMax;

    public Ticker (Axis a)
    {
	axis     = a;
	maxp = new Point(0,0);
	minp = new Point(0,0);
    }
    /**
     * Gets the 3d data point array.
     */
    public Point3D[] getPoints()
    {
        return point;
    }
    /**
     * Set ticker labels.
     * @param _tickerLabel  Ticker label array.
     */
    public void setTickerLabels(String[] _tickerLabel)
    {
        tickerLabel = _tickerLabel;
    }
    /**
     * Get ticker labels.
     * @return  Ticker label array.
     */
    public String[] getTickerLabels()
    {
        return tickerLabel;
    }
    /**
     * Get original ticker labels.
     * @param  isString  Ticker labels will be returned as strings.
     * @return Object[]  Ticker label object array.
     */
    public Object[] getOriginalTickerLabels(boolean isString)
    {
        Vector vec = new Vector();
        int incr = axis.columnField.sepSize;
        int sepUnit = axis.columnField.sepUnit;
        
        if (sepUnit != -1) {
            Date cdate = null;
            
            if (axis.columnField.isAscending) {
                cdate = new Date(axis.columnField.getStartingDate().getTime());
            }
            else {
                cdate = new Date(axis.columnField.getEndingDate().getTime());
                incr *= -1;
            }
            
            Point3D[] sepPoints = new Point3D[2];
            int m = axis.columnField.tickerSepSize;
            int type = axis.columnField.dataType;
            
            for (int i = 0; i < length; i++) {
                int p = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                if (axis.columnField.isAscending) {
                    while (p > 0) {
                        cdate = DateTime.increment(sepUnit,incr,cdate);
                        p = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                    }
                }
                else {
                    while (p < 0) {
                        cdate = DateTime.increment(sepUnit,incr,cdate);
                        p = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                    }
                }
                
                if (p == 0) {
                    if (isString) {
                        vec.addElement(format(name[i]));
                    } else {
                        vec.addElement(name[i]);
                    }
                }
            }
        } else {
            for (int i=0; i<length; i+=incr) {
                if (isString) {
                    vec.addElement(format(name[i]));
                } else {
                    vec.addElement(name[i]);
                }
            }
        }
        
        Object obj[] = new Object[vec.size()];
        for(int i=0;i<vec.size();i++)
            obj[i] = vec.elementAt(i);
        
        return obj;
    }
    /**
     * Compute ticker parameters.
     *
     * @param _name    Label name array (use components of {@link sellerio.chart.Data Data}
     *                 to fill this array (Date,...).
     * @param _hasSepUnit  Has separation unit?
     * @param _point   Point array.
     * @param negative Negative boolean flag to indicate opposite side.
     * @param xyzchart XY Bubble chart boolean flag
     */
    public abstract void modify(Object[] _name,
                                Object _hasSepUnit,
                                Point3D[] _point,
                                boolean negative,
                                boolean xyzchart);
    /**
     * Compute ticker parameters.
     *
     * @param _name  Label name array (use components of {@link sellerio.chart.Data Data}
     *               to fill this array (Date,...).
     * @param _point   Point array.
     * @param negative Negative boolean flag to indicate opposite side.
     */
    public void modify(Object[] _name,
                       Point3D[] _point,
                       boolean negative)
    {
        length = _name.length;
        name   = _name;
        reverseSide = negative;
        point = _point;
        
	if(label!=null && automatic)
	    automatic = label[0].automatic;
	label = new CString[length];
        for (int i=0; i<length; i++) {
            label[i] = new CString(format(_name[i]));
	    label[i].setFont(font,angle);
	    label[i].setColor(label_color);
	    label[i].setAutomatic(automatic);
        }
    }
    String format(Object obj)
    {
        if (axis.columnField != null) {
            return Chart.formatLabel(obj,axis.columnField.dataFormat);
        }
        return obj.toString();
    }
    /**
     * Sets the font y coordinate.
     *
     * @param _y    Y coordinate to place the axis label font.
     */
    public final void setY(int _y)
    {
        topY = _y;
    }
    /**
     * Sets the font.
     *
     * @param _font  Axis label font
     */
    public final void setFont(Font _font)
    {
        setFont(_font,angle,automatic);
    }
    /**
     * Sets the font.
     *
     * @param _font   Axis label font
     * @param _angle  Axis label angle       
     */
    public final void setFont(Font _font,int _angle)
    {
        setFont(_font,_angle,automatic);
    }
    /**
     * Sets the font.
     *
     * @param _font    Axis label font
     * @param _angle   Axis label angle 
     * @param _automatic Axis label auto angle placement
     */
    public final void setFont(Font _font,int _angle,boolean _automatic)
    {
	font = _font;
	angle= _angle;
	axis.font = _font;
	automatic = _automatic;
	if (label != null) {
		for(int i=0;i<label.length;i++) {
			label[i].setAutomatic(_automatic);
	   		label[i].setFont(_font,_angle);
		}
	}
    }
    /**
     *  Gets the first axis label string object reference.
     *
     *  @return   CString Axis label string object reference.
     */
    public final CString getString()
    {
	if (label != null) {
		return label[0];
	} else {
		CString l = new CString();
		l.setFont(font,angle);
		return l;
	}
    }

    /**
     * Main draw method.
     *
     * @param g  Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     */
    public void draw(CGraphics g)
    {
        draw(g,point);
    }
    
    public abstract void copy3DptsArray(CGraphics g,Point3D[] p);

    public void draw(CGraphics g,Point3D[] p)
    {
    	if (label == null || (!(axis.showTicker||showline))) return;
    	
        int dx   = twidth; // length of tick
        int pos  = 0;
        boolean angled;
    	
    	if (automatic) {
    		automatic = label[0].automatic;
    	}
	
    	int scaley = label[0].getFontWidthHeight(g);
    	
	copy3DptsArray(g,p);

	int da = (angle>=0) ? angle : angle+360;
	pos = 0;
	if ((da >= 5 && da <= 85) || (da >= 185 && da <= 265)) {
		pos = 1;
	} else if ((da >= 95 && da <= 175) || (da >= 275 && da <= 355)) {
		pos = 2;
	}
	g.setColor(axis.grid.color);
        int m = axis.columnField.tickerSepSize;
        int sepUnit = axis.columnField.sepUnit ;
        boolean draw = false;
        int d = 0;
        tickerLabelCount = 0;
        
        for (int i=0; i<length; i++) {
            draw = false;
            if (sepUnit == -1) {
                draw = ((i%m == 0) ? true : false);
            }
            
	    if (g.chart != null) {
	    	d  = scaley*(i%g.chart.xlabelrow);
	    } else {
	    	d = 0;
	    }
            // Horizontal axes place labels above or below the tick
            if ((axis.orient == 0) ||
                ((axis.orient == 3) &&
                 ((axis.startp.y == axis.endp.y) ||
                  axis.reversexlabel))) {
                
		    if (axis.orient==3) d=0;
                    if (axis.orient == 0 && axis.isLabelOutsidePlotArea()) {
                        this.reverseSide = false;
                    }
                    boolean isOnTop = ((axis.orient == 0 && onTop) ? true : false);
                    if (isOnTop) {
                        p[i].y = topY ;
                    }
                    
                    if (this.reverseSide || isOnTop) {
                        if (!axis.reversexlabel) {
                            label[i].pos.y = p[i].y + (axis.thickness/2+dx) + d;
                        } else {
                            label[i].pos.y = p[i].y + dx + d;
                        }
                        label[i].placement = (pos==0) ? 1 : ((pos==1) ? 5 : 8);
                        if (draw) {
                            drawLine(g, p[i].x, label[i].pos.y-dx+4, i, p);
                        }
                    } else {
                        if (g.chart != null && g.chart.is2DimChart() && axis.isLabelOutsidePlotArea()) {
                            label[i].pos.y  = g.chart.a_y.startp.y - (axis.thickness/2+dx+2) - d;
                            label[i].placement = (pos==0) ? 3 : ((pos==1) ? 7 : 6);
                            if (draw) {
                                drawLine(g,p[i].x,label[i].pos.y+dx-4,p[i].x,g.chart.a_y.startp.y);
                            }
                        } else {
                            label[i].pos.y  = p[i].y - (axis.thickness/2+dx+2) - d;
                            label[i].placement = (pos==0) ? 3 : ((pos==1) ? 7 : 6);
                            if (draw) {
                                drawLine(g, p[i].x, label[i].pos.y+dx-4, i, p);
                            }
                        }
                    }
                    label[i].pos.x = p[i].x + displacement;
            } else {
                if (axis.orient == 1 && axis.isLabelOutsidePlotArea()) {
                    this.reverseSide = false;
                }
                if (this.reverseSide) {
                    label[i].pos.x = p[i].x + axis.thickness/2 + dx;
                    if (axis.orient == 2) {
                        label[i].placement = (pos==0) ? 3 : ((pos==1) ? 7 : 6);
                    } else {
                        label[i].placement = (pos==0) ? 2 : ((pos==1) ? 6 : 5);
                    }
                    if (draw) {
                        drawLine(g, label[i].pos.x-dx+3, p[i].y, i, p);
                    }
                } else {
                    if (g.chart != null && g.chart.is2DimChart() && axis.isLabelOutsidePlotArea()) {
                        label[i].pos.x = g.chart.a_x.startp.x - (axis.thickness/2 + dx);
                        label[i].placement = (pos==0) ? 4 : ((pos==1) ? 7 : 8);
                        if (draw) {
                            drawLine(g, label[i].pos.x+dx-4, p[i].y, g.chart.a_x.startp.x, p[i].y);
                        }
                    } else {
                        label[i].pos.x = p[i].x - (axis.thickness/2 + dx);
                        label[i].placement = (pos==0) ? 4 : ((pos==1) ? 7 : 8);
                        if (draw) {
                            drawLine(g, label[i].pos.x+dx-4, p[i].y, i, p);
                        }
                    }
                }
                label[i].pos.y = p[i].y + displacement;
            }
        }

        // Rotate the labels when neighbouring labels overlap
        if ((axis.orient == 0 || axis.orient == 2) && automatic) {
            angled = false;
            angle  = 0;
            for (int i=0; i<length-1; i++) {
                if (label[i+1].pos.x - label[i].pos.x < g.getFontMetrics(label[i].font).stringWidth(label[i].str)+3) {
                    angle = 90;
                    for(int j=0;j<length;j++)
                    	label[j].setDirection(2);
                    angled = true;
                    break;
                }
            }
            if (!angled)
                for(int i=0;i<length;i++)
                    label[i].setDirection(0);
        }

        // the other elements of axes
        if (axis.showTicker) {
            initMinMax = true;
            if (sepUnit != -1) {
                int incr = axis.columnField.sepSize;
		Date cdate = null;
                
                if (axis.columnField.isAscending) {
                    cdate = new Date(axis.columnField.getStartingDate().getTime());
                } else {
                    cdate = new Date(axis.columnField.getEndingDate().getTime());
                    incr *= -1;
                }
            
                Point3D[] sepPoints = new Point3D[2];
                int m1 = axis.columnField.tickerSepSize;
                int type = axis.columnField.dataType;
                
                for (int i = 0; i < length; i++) {
                    int p1 = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                    if (axis.columnField.isAscending) {
                        while (p1 > 0) {
                            cdate = DateTime.increment(sepUnit,incr,cdate);
                            p1 = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                        }
                    } else {
                        while (p1 < 0) {
                            cdate = DateTime.increment(sepUnit,incr,cdate);
                            p1 = DateTime.compare(sepUnit,(Date) name[i],cdate,type);
                        }
                    }
                
                    if (p1 == 0) {
                        drawLabel(g,i,maxp,minp);
                        if(axis.orient == 0) {
                            if (axis.isLabelOutsidePlotArea()) {
                                drawLine(g,p[i].x,label[i].pos.y + dx-4,p[i].x,g.chart.a_y.startp.y);
                            } else {
                                drawLine(g, p[i].x, label[i].pos.y + dx-4, i, p);
                            }
                        } else {
                            if (axis.isLabelOutsidePlotArea()) {
                                drawLine(g,label[i].pos.x + dx-4,p[i].y,g.chart.a_x.startp.x,p[i].y);
                            } else {
                                drawLine(g, label[i].pos.x + dx-4, p[i].y, i, p);
                            }
                        }
                        
                        cdate = DateTime.increment(sepUnit,incr,cdate);    
                    }
                    // Minor ticks between date separators, 2D only
                    if ((p1 == 0) && !axis.is3D) {
                        if (sepPoints[0] != null) {
                            if (axis.orient == 0) {
                                int dm = (p[i].x-sepPoints[0].x)/m1;
                                for (int k=1; k<m1; k++) {
                                    sepPoints[0].x += dm;
                                    sepPoints[1].x += dm;
                                    drawLine(g,sepPoints[0].x,sepPoints[0].y,1,sepPoints);
                                }
                            } else {
                                int dm = (p[i].y-sepPoints[0].y)/m1;
                                for (int k=1; k<m1; k++) {
                                    sepPoints[0].y += dm;
                                    sepPoints[1].y += dm;
                                    drawLine(g,sepPoints[0].x,sepPoints[0].y,1,sepPoints);
                                }
                            }
                        }
                        if (axis.orient == 0) {
                            sepPoints[0] = new Point3D(p[i].x,label[i].pos.y+dx-4);
                            if (axis.isLabelOutsidePlotArea()) {
                                sepPoints[1] = new Point3D(p[i].x,g.chart.a_y.startp.y);
                            } else {
                                sepPoints[1] = new Point3D(p[i].x,p[i].y);
                            }
                        } else {
                            sepPoints[0] = new Point3D(label[i].pos.x+dx-4,p[i].y);
                            if (axis.isLabelOutsidePlotArea()) {
                                sepPoints[1] = new Point3D(g.chart.a_x.startp.x,p[i].y);
                            } else {
                                sepPoints[1] = new Point3D(p[i].x,p[i].y);
                            }
                        }
                    }
               
                }
            } else {
                int minc = axis.columnField.sepSize;
                for (int i=0; i<length; i+=minc) {
                    drawLabel(g,i,maxp,minp);
                }
            }
        }
    }
    
    /**
     * Draw ticker label.
     *
     * @param g      Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     * @param index  Index.
     * @param maxp    Maximum point.
     * @param minp    Minimum point.
     *
     */
    public void drawLabel(CGraphics g,int index,Point maxp,Point minp)
    {
        CString lbl = label[index];
        if (tickerLabel != null && 
            tickerLabelCount < tickerLabel.length &&
            tickerLabel[tickerLabelCount] != null &&
            !tickerLabel[tickerLabelCount].equals("")) {
            lbl.setString(tickerLabel[tickerLabelCount]);
        }
        tickerLabelCount++;
        if (showText) {
            lbl.draw(g,centerLabels);
        }
	if(lbl.str.equals(""))
		return;
        if(initMinMax) {
		minp.x = lbl.minx;
		minp.y = lbl.miny;
		maxp.x = lbl.maxx;
		maxp.y = lbl.maxy;
		initMinMax = false;
	} else {
		if(lbl.minx<minp.x)
			minp.x=lbl.minx;
		if(lbl.miny<minp.y)
			minp.y=lbl.miny;
		if(lbl.maxx>maxp.x)
			maxp.x=lbl.maxx;
		if(lbl.maxy>maxp.y)
			maxp.y=lbl.maxy;
       	}
    }

    public abstract void drawLine(CGraphics g, int x, int y, int i, Point3D[] p);

    /**
     * Draw line.
     *
     * @param g    Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     * @param p1x    First x endpoint for line.
     * @param p1y    First y endpoint for line.
     * @param p2x    Second x endpoint for line.
     * @param p2y    Second y endpoint for line.
     *
     */
    public abstract void drawLine(CGraphics g, int p1x, int p1y, int p2x, int p2y);
    /**
     *  Method for selecting the axis label.
     *
     * @param g    Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     * @param x    X coordinate of hotspot.
     * @param y    Y coordinate of hotspot.
     *
     * @return boolean Selected?
     */
    public abstract boolean select(CGraphics g,int x,int y);
    /**
     *  Method for selecting the axis label.
     *
     * @param g    Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     * @param x    X coordinate of hotspot.
     * @param y    Y coordinate of hotspot.
     *
     * @return boolean Selected?
     */
    public final boolean selectLabel(CGraphics g,int x,int y)
    {
        CString str = CString.selectStrings(g,x,y,label);
        if (str != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     *  Method for passing out selected string.
     *
     * @param g    Graphics Graphics object of subclass type {@link sellerio.chart.CGraphics CGraphics}.
     * @param x    X coordinate of hotspot.
     * @param y    Y coordinate of hotspot.
     * @return string Selected axis label.
     */
    public final String getSelectedLabel(CGraphics g,int x,int y)
    {
        CString str = CString.selectStrings(g,x,y,label);
        if (str == null) {
            return null;
        }
        return str.str;
    }
    /**
     * Copy ticker.
     *
     * @param t    Ticker to copy to.
     * @return Ticker Ticker copy.
     */
    public final Ticker copy(Ticker t)
    {
        t.label     = label;
        t.tickerLabel = tickerLabel;
        t.showline = showline;
        t.showText  = showText;
        t.color     = color;
        t.label_color=label_color;
        t.font      = font;
        t.angle     = angle;
        t.twidth    = twidth;
        t.displacement = displacement;
        t.onTop     = onTop;
        t.topY      = topY;
	    t.automatic=automatic;
        return t;
    }
    /**
     * Set ticker color.
     * @param c   New color
     */
    public final void setTickerColor(Color c)
    {
        color = c;
    }
    /**
     * Set label color.
     * @param c   New color
     */
    public final void setLabelColor(Color c)
    {
        label_color = c;
	if(label!=null)
		for(int i=0;i<label.length;i++)
			label[i].setColor(label_color);
    }
    /**
     * Get glb
     * @param x coordinate.
     * @return Object.
     */
    public final Object getGLBound(int x)
    {
        int i;
        for(i=point.length-1;i>=0 && point[i].x>x;i--);
        if(i>-1)
            return name[i];
        return null;
    }
    /**
     * Get lub
     * @param x coordinate.
     * @return Object.
     */
    public final Object getLUBound(int x)
    {
        int i;
        for(i=0;i<point.length && point[i].x<x;i++);
        if(i<point.length)
            return name[i];
        return null;
    }
}
