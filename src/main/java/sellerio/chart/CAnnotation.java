/*
 * Holds a chart annotation: one or more lines of text, resolved through the chart's value table
 * and split into tokens, drawn over a background area and a border area, with an optional marker
 * symbol per line. Setters only store values and clear the init flag. initialize(cg) rebuilds the
 * token list, measures it and sets width, height and delta. draw runs initialize when init is
 * false, then setAbsPosition turns the window-relative position into pixel coordinates for the
 * areas, symbols and strings. The position is a fraction of the chart window, added to the
 * reference object's position when there is one. write and read use one fixed field order, with
 * some fields gated by file version.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.awt.RotateText;
import sellerio.util.IAnnotation;
import sellerio.util.IReferenceObj;
import sellerio.util.Point_2D;
import sellerio.util.Position;
import sellerio.util.internal.IOUtil;

public class CAnnotation  implements IAnnotation
{
	/**
	 * When null, the relative position is measured from the window origin; otherwise it is an
	 * offset from this object's reference position.
	 */
	IReferenceObj refObj;

	public boolean visible = true;
	public Point_2D relativePos;
	public Point_2D pos;
	public Font font;
	public int fontangle;
	public Color fontcolor;

	public int height, width;

	Chart chart;
	public Area area;
	public Area framearea;

	/**
	 * Layout values reused by each setAbsPosition call: startx and starty track the pen position,
	 * and t is the step between lines.
	 */
	private int startx;
	private double starty;
	/**
	 * Width of the character 'A' in the current font, used as the padding unit around text and
	 * symbols.
	 */
	private int w;
	private double t;
	private int len;
	/**
	 * False whenever text, font, angle or chart change; draw and the relative size getters then
	 * re-measure before using any size.
	 */
	private boolean init = false;
	
	/**
	 * originalText holds the lines as set by the caller; text holds the resolved, tokenized lines,
	 * built by initialize.
	 */
	String[] originalText; 
	String[] text;

	int[] shape;
	/**
	 * lineShape and lineColor are indexed by original line; shape and color are rebuilt by setText
	 * so they run parallel to the token list.
	 */
	private int[] lineShape;

	Color[] color;
	private Color[] lineColor;
	Point3D[] symbol;
	public CString[] textCString;

	/**
	 * Extra space added above and below the background and border for rotated text, computed by
	 * setDelta.
	 */
	private int delta;
	private int ypos;
	private int xpos;
	private int maxwidth;
	private int maxheight;

	public Object selectedObj;
	FontMetrics fm;

	
	public CAnnotation(Chart chart, IReferenceObj refObj, String strArg)
	{
		this(chart,refObj,(String[]) null);
		setValue(strArg);
	}
	public CAnnotation(Chart chart, IReferenceObj refObj, String[] strArg)
	{
		this(chart,refObj,strArg,null,null);
	}

	public CAnnotation(Chart chart, IReferenceObj refObj, String[] strArg, int[] shape, Color[] color)
	{
		this.chart = chart;
		this.refObj = refObj;
		
		this.shape = shape;
		this.lineShape = shape;
		this.lineColor = color;
		this.color = color;		
		
		setValues(strArg);
		
		font = new Font("TimesRoman", Font.PLAIN, 10);
		fontangle = 0;
		fontcolor = Color.black;

		area = chart.newArea();
		area.drawArea = false;
		area.areaColor = Color.lightGray;

		framearea = chart.newArea();
		framearea.drawArea = false;
		framearea.drawBorder = false;

		relativePos = new Point_2D(0, 0);
		pos = new Point_2D();
	}
	public synchronized Object clone()
	{
		try{return super.clone();}
		catch(CloneNotSupportedException e){throw new InternalError();}
	}
	/**
	 * The clone is shallow, so the two areas are replaced with copies owned by newChart and are
	 * not shared with this annotation.
	 */
	CAnnotation copy(Chart newChart)
	{
		CAnnotation c = (CAnnotation)clone();
		c.area = newChart.copyArea(area);
		c.framearea = newChart.copyArea(framearea);

		return c;
	}

	private String[] getRunTimeValue(String[] s)
	{
		String[] values = new String[s.length];

		for(int i = 0; i < s.length; i++)
				values[i] = chart.valueTable.getRunTimeValue(s[i]);
		return values;
	}
	/**
	 * Flattens each line's tokens into one array and rebuilds shape and color in step with it. A
	 * line's first token takes that line's shape, and later tokens take 7. For example, lines
	 * {"a","b"} with lineShape {3,-1}, where the tokenizer splits "a" in two, give shape {3,7,-1}
	 * and color {c0,c0,c1}. The local lineShape shadows the field, so the field is never changed
	 * here.
	 */
	private String[] setText(String[] s)
	{
		Vector v = new Vector();
		Vector cv = new Vector();
		Vector sv = new Vector();

		String[] tmp;
		int[] lineShape = this.lineShape;
		for(int i = 0; i < s.length; i++)
		{
			tmp = CString.tokenizer(s[i]);

			for(int j = 0; j < tmp.length; j++)
			{
				v.addElement(tmp[j]);
				
				if(lineShape == null)
					{
						lineShape = new int[s.length];
						for(int k = 0; k < lineShape.length; k++) lineShape[k] = -1;
						sv.addElement(new Integer(7));
						cv.addElement(lineColor == null ? Color.black : lineColor[i]);				
					}
				else
				{
					if(j == 0) sv.addElement(new Integer(lineShape[i]));
					else sv.addElement(new Integer(7));
					cv.addElement(lineColor == null ? Color.black : lineColor[i]);				
				}
			}
		}

		String[] newS = new String[v.size()];
		if(lineShape != null)
		{
			shape = new int[sv.size()];
			color = new Color[cv.size()];
		}	

		for(int i = 0; i < v.size(); i++) 
		{
				newS[i] = (String)v.elementAt(i);
				if(shape != null)
				{
					shape[i] = ((Integer)sv.elementAt(i)).intValue();
					color[i] = (Color)cv.elementAt(i);	
				}
		}
		return newS;
	}
	void invalidate()
	{
		init = false;
	}	

	void setChart(Chart aChart)
	{
		// An annotation anchored to the chart itself follows it to the new chart.
		if(refObj == this.chart) refObj = aChart;

		chart = aChart;
		init = false;
	}

	/**
	 * The copy also becomes the per-line list, so the next setText maps these shapes onto tokens.
	 */
	void setShapeList(int[] arr)
	{
		shape = new int[arr.length];
		for(int i = 0; i < arr.length; i++)
		{
			shape[i] = arr[i];
		}
		lineShape = shape;
	}
	void setColorList(Color[] arr)
	{
		color = new Color[arr.length];
		for(int i = 0; i < arr.length; i++)
		{
			color[i] = arr[i];
		}
		lineColor = color;

	}
	// interface methods
	public String getValue()
	{
		int len = (text == null) ? 0 : text.length;

		if(len == 0)
		return null;
		else if(len == 1)
		return text[0];
		else
		{
			StringBuffer buf = new StringBuffer();
			for(int i = 0; i < len-1; i++)
			{
				buf.append(text[i]);
				buf.append('\n');
			}
			buf.append(text[len-1]);
			return buf.toString();
		}
	}
	public void setValue(String aValue)
	{
		// A null value becomes a single empty line, so originalText is never null after this call.
		if(aValue == null)
		{
			originalText = new String[1];
			originalText[0] = "";
			init = false;
            return;         
		}
		else
		{
			originalText = new String[1];
			originalText[0] = aValue;
			init = false;
		}

	}
	public String[] getValues()
	{
		return originalText;
	}
	public void setValues(String[] aValues)
	{
		if(aValues == null)
		{
			originalText = new String[1];
			originalText[0] = "";
			init = false;
            return;         
		}
		else
		{
			originalText = aValues;		
			init = false;
		}
	}

	public void setVisible(boolean value)
	{
		visible = value;
	}
	public boolean isVisible()
	{
		// An annotation with a reference object is shown only if the chart draws annotations and
		// the reference object is visible.
		boolean isAnnotVisible =  visible && (originalText != null);

		if(refObj == null)
		return isAnnotVisible;
		else
		return chart.doDrawAnnotation && isAnnotVisible && refObj.isVisible();
	}

	public IReferenceObj getReferenceObject()
	{
		return refObj;
	}
	public void setReferenceObject(IReferenceObj value)
	{
		refObj = value;
	}

	public void setRelativePosition(Point_2D pos)
	{
		relativePos = pos;

		// Before the first initialize there are no measured sizes, so only the flag is reset;
		// otherwise positions are recomputed at once. The given point is stored by reference,
		// while the getter returns a copy.
		if(textCString == null)
		init = false;
		else
		setAbsPosition();
	}
	public Point_2D getRelativePosition()
	{
		return new Point_2D(relativePos.x, relativePos.y);
	}
	/**
	 * Measures through a temporary graphics context when needed, so this works before any drawing.
	 */
	public float getRelativeWidth()
	{ 
		initialize();
		return ((float)width/chart.winWidth);
	}
	public void setRelativeWidth(float width) 
	{ 
		throw new NoSuchMethodError();
	}
	public float getRelativeHeight()
	{
		initialize();
		return ((float)height/chart.winHeight);
	}
	public void setRelativeHeight(float height) 
	{ 
		throw new NoSuchMethodError();
	}

	public Position getPosition()
	{
		Point_2D tmp = getXY();
		// Built from the clamped pixel point, so it never returns exactly 0 or 1.
		return new Position(tmp.x/chart.winWidth, tmp.y/chart.winHeight);
	}
	public void setPosition(Position aPos)
	{
		// Converts an absolute window fraction into an offset from the reference position, which
		// is the form relativePos keeps.
		if(refObj == null)
		setRelativePosition(new Point_2D(aPos.getX(), aPos.getY()));
		else
		{
			Position posRef = refObj.getReferencePosition();
			setRelativePosition(new Point_2D(aPos.getX()-posRef.getX(), aPos.getY()-posRef.getY()));
		}
	}

	public boolean isBorderVisible()
	{
		return framearea.drawBorder;
	}
	public void setBorderVisible(boolean value)
	{
		framearea.drawBorder = value;
	}
	public Color getBorderColor()
	{
		return framearea.areaColor;
	}
	public void setBorderColor(Color color)
	{
		framearea.areaColor = color;
	}
	public int getBorderThickness()
	{
		return framearea.depth;
	}
	public void setBorderThickness(int value)
	{
		framearea.depth = value;
	}

	public boolean isBackgroundVisible()
	{
		return area.drawArea;
	}
	public void setBackgroundVisible(boolean value)
	{
		area.drawArea = value;
	}
	public Color getBackgroundColor()
	{
		return area.areaColor;
	}
	public void setBackgroundColor(Color color)
	{
		area.areaColor = color;
	}
	public int getAppearance()
	{
		return area.appearance;
	}
	public void setAppearance(int appearance)
	{
		area.appearance = appearance;
	}

	public int getDepth()
	{
		return area.depth;
	}
	public void setDepth(int depth)
	{
		area.depth = depth;
	}
//~ interface

	void setAbsPosition()
	{
		// Text angles of 90 or 270 degrees (mod 180) lay the lines side by side, stepping x by
		// maxwidth, and draw no symbols. Any other angle stacks the lines, taking maxheight off y
		// for each next line. When the chart's reference is at the top, y is flipped against
		// winHeight.
		if(!isVisible())
		return;

		pos = getXY();

		int x = (int) pos.x;
		int y = (int) pos.y;

		if((fontangle+90)%180 == 0)
		{
			if(!chart.isReferenceAtTop())
			{
				xpos = x - width/2;
				ypos = y;

				startx = xpos + (int)(w/4.0);
				starty = y + height/2;
			}
			else
			{
				xpos = x;
				ypos = chart.winHeight - y - height;

				startx = xpos + (int)(w/4.0);
				starty = ypos + height/2;
			}
			t = (double)maxwidth;
			symbol = null;

			 for(int i = 0; i < len; i++)
			 {
				textCString[i].setpos(new Point3D(startx, (int)starty));
				startx = (int)(startx+t);
			 }
		}
		else
		{
			if(!chart.isReferenceAtTop())
			{
				xpos = x;
				ypos = y - height/2;

				// Since setAnnotationSize sets width to maxwidth + 2*w, the centering term is
				// zero, and startx is xpos + w.
				startx = xpos + (int)(w+(width-(2*w+maxwidth))/2.0);
				starty = y + height/2 - maxheight/2;
			}
			else
			{
				xpos = x;
				ypos = chart.winHeight - y - height;

				startx = xpos + (int)(w+(width-(2*w+maxwidth))/2.0);
				starty = ypos + height - maxheight/2;
			}
			t = (double) maxheight;
			 
			 if(shape != null)
			 {
				symbol = new Point3D[len];
			 
				 for(int i = 0; i < len; i++)
				 {
					 // A symbol sits half a padding unit right of startx and its text two units
					 // right; shape -1 leaves the symbol slot empty.
					 if(shape[i] !=  -1)			
                    	symbol[i] = new Point3D(startx+w/2, (int)starty, color[i], shape[i]);
					 else symbol[i] = null;

					 textCString[i].setpos(new Point3D(startx+2*w, (int)starty));
					 starty -= t;
				 }
			}
			else
			{
				for(int i = 0; i < len; i++)
			    {
					textCString[i].setpos(new Point3D(startx, (int)starty));
					starty -= t;
				}
			}
		 }
	}
	/**
	 * Converts relative coordinates to pixels and clamps them into the window. For example, with
	 * winWidth 400 and x fraction 0.25, x is 100; a result of -5 becomes 2, and one of 400 or more
	 * becomes 398.
	 */
	Point_2D getXY()
	{
		int x, y;

		if(refObj == null)
		{
			x = (int) (chart.winWidth*relativePos.x);
			y = (int) (chart.winHeight*relativePos.y);
		}
		else
		{
			Position posRef = refObj.getReferencePosition();

			x = (int) (chart.winWidth*(posRef.getX()+relativePos.x));
			y = (int) (chart.winHeight*(posRef.getY()+relativePos.y));
		}

		if(x <= 0)
			x = 2;
		else if(x >= chart.winWidth)
			x = chart.winWidth-2;

		if(y <= 0)
			y = 2;
		else if(y >= chart.winHeight)
			y = chart.winHeight-2;

		return new Point_2D(x, y);
	}
	private void initialize()
	{
		// The 500x500 context built from the chart component is used only to get font metrics and
		// rotated-text sizes for measuring.
		initialize(new CGraphics(null, chart.component, 500, 500, null));	
	}
	public void initialize(CGraphics cg)
	{
		if(!isVisible() || init)
		return;

		// Values are resolved through the value table on each rebuild, so changed run-time values
		// show up only after the annotation is invalidated.
		text = setText(getRunTimeValue(originalText));
		len = (text == null) ? 0 : text.length;
		if(len == 0) return;

		fm = cg.component.getFontMetrics(font);
		w = fm.charWidth('A');

		textCString = new CString[len];

		for(int i = 0; i < len; i++)
			textCString[i] = new CString(text[i], font, null, fontcolor, 2, fontangle);

		// Order matters: setMaxWidth and setMaxHeight need fm, w and textCString, and
		// setAnnotationSize uses the maxima they compute.
		setMaxWidth(cg);
		setMaxHeight(cg);
		setDelta(cg);
		setAnnotationSize();
		init = true;
	}
	public void draw(CGraphics cg)
	{
		if(!isVisible())
		return;

		if(!init)	initialize(cg);

		setAbsPosition();

		// The background and border share one rectangle, stretched by delta above and below.
		int y1 = ypos + height + delta;

		area.setpos(xpos, ypos - delta, xpos + width, y1);
		framearea.setpos(xpos, ypos - delta, xpos + width, y1);

		area.draw(cg);
		framearea.draw(cg);
		
		if((symbol != null))
         	for(int i = 0; i < symbol.length; i++)
            	if(symbol[i] != null)
                   symbol[i].drawPt(cg);

		// The strings were already split by setText, so tokenizing is switched off while drawing
		// them and switched back on afterwards.
		CString.setTokenizerEnabled(false);
		CString.drawCStrings(cg, textCString);
		CString.setTokenizerEnabled(true);
	}

	void copyAttrib(CAnnotation annot)
	{
		visible = annot.visible;
		area.copy(annot.area);
		framearea.copy(annot.framearea);
		font = annot.font;
		fontangle = annot.fontangle;
		fontcolor = annot.fontcolor;
	}
	public Font getFont()
    {
		return font;
	}
	public int getAngle()
	{
		return fontangle;
	}
	public void setColor(Color color)
	{
		setfontColor(color);
	}
	public void setfontColor(Color c)
	{
		fontcolor = c;

		if(textCString != null)
		{
			int len = textCString.length;
			for(int i = 0; i < len; i++)
				textCString[i].setColor(c);
		}
	}
	public Color getColor()
    {
		return getfontColor();
    }
	public Color getfontColor()
	{
		return fontcolor;
	}

	public void setFont(Font value)
    {
		setFont(value, 0);
	}
	public void setFont(Font value, int anAngle)
	{
		font = value;
		fontangle = anAngle;
		init = false;
	}
	public void setAngle(int anAngle)
	{
		fontangle = anAngle;
		init = false;
	}

	public void setBackground(Area a)
	{
		area = a;
	}
	public Area getBackground()
	{
		return area;
	}
	public void setBorder(Area a)
	{
		framearea = a;
	}
	public Area getBorder()
	{
		return framearea;
	}

	/**
	 * Records the rectangle and color in the area so that later selection tests match what was
	 * filled.
	 */
	static void fillSetArea(CGraphics cg, Area area, Color color, int x1, int y1, int x2, int y2)
	{
		area.areaColor = color;
		area.p1.x = x1;
		area.p1.y = y1;
		area.p2.x = x2;
		area.p2.y = y2;
		cg.setColor(color);
		cg.fillArea(x1, y1, x2, y2, 1);	
	}
	void setMaxWidth(CGraphics cg)
	{
 		maxwidth = 0;
		int w;

		// Rotated lines get a RotateText image, stored on each CString, and are measured by that
		// image; unrotated lines use the font metrics. Unless the text runs vertically, 2*w is
		// added to leave room for the symbol column.
		if(fontangle%180 != 0)
		{
			for(int i = 0; i < len; i++)
			{
				String stmp = textCString[i].str;
				boolean isRenderRotateText = cg.chart.isJ2DRotateEnabled();
				textCString[i].rText = new RotateText(stmp, cg.component, fontangle, isRenderRotateText);

				RotateText rotText = textCString[i].rText;

				rotText.setFont(font);
				rotText.setColor(fontcolor);
				rotText.prepareImage(cg.g);

				w = rotText.getWidth();

				if(w > maxwidth) maxwidth = w;
			}
		}
		else
		{
			 for(int i = 0; i < len; i++)
			 {
				w = fm.stringWidth(text[i]);
				if(w > maxwidth) maxwidth = w;
			 }
		}
		if(shape != null && (fontangle+90)%180 != 0) maxwidth += 2*this.w;
	}
	/**
	 * Rotated text takes the tallest rotated image; unrotated text uses the font's line height,
	 * whatever the line count.
	 */
	void setMaxHeight(CGraphics cg)
	{
		maxheight = 0;
		 
		int h;

		if(fontangle%180 != 0)
		{
			for(int i = 0; i < len; i++)
			{
				String stmp = textCString[i].str;
				boolean isRenderRotateText = cg.chart.isJ2DRotateEnabled();
				textCString[i].rText = new RotateText(stmp, cg.component, fontangle, isRenderRotateText);

				RotateText rotText = textCString[i].rText;

				rotText.setFont(font);
				rotText.setColor(fontcolor);
				rotText.prepareImage(cg.g);

				h = rotText.getHeight();

				if(h > maxheight) maxheight = h;
			}
		}
		else
		{
			maxheight = fm.getHeight();
 		}
	}
    /**
     * For rotated text, delta is half the gap between the height of a rotated "H" and the width of
     * 'A'; unrotated text gets 0.
     */
    void setDelta(CGraphics cg)
	{
		if(fontangle%180 != 0)
		{
			boolean isRenderRotateText = cg.chart.isJ2DRotateEnabled();	
			RotateText rotText = new RotateText("H", cg.component, fontangle, isRenderRotateText);
			rotText.setFont(font);
			rotText.prepareImage(cg.g);
			FontMetrics fm = cg.getFontMetrics(font);
			delta = (rotText.getHeight()-fm.charWidth('A'))/2;
		}
		else
		{
			delta = 0;
		}
	}
	/**
	 * For vertical text, lines sit side by side. Otherwise, for example, 3 lines at maxheight 12
	 * give a height of (int)(36 + 3) = 39.
	 */
	void setAnnotationSize() 
	{	
		if((fontangle+90)%180 == 0)
		{
			height =  maxheight + 2*w;
			width = len*maxwidth;
		}
		else
		{

			height = (int)(len*maxheight + (0.25 * maxheight));
			width = maxwidth + 2*w ;
		}
	}

	/**
	 * Standalone annotations are tried before data-line annotations; null means neither matched.
	 */
	public static CAnnotation select(CGraphics cg, int sx, int sy)
	{
		Chart chart = cg.chart;
		CAnnotation selected = null;

		if((selected=chart.annotationSet.select(cg, sx, sy)) != null)
		return selected;

		if((selected=chart.dataLineSet.selectAnnotation(cg, sx, sy)) != null) 
		return selected;

		return selected;		
	}

	/**
	 * Hit tests run in order text, background, border, so text wins where they overlap; the
	 * matched part's name is stored on the chart.
	 */
	Object selectPart(CGraphics cg, int sx, int sy)
	{
		if(isVisible())
		{
			selectedObj = null;
			if((selectedObj = selectText(cg, sx, sy)) != null)
			{
				chart.targetName = "annotation text";
				return selectedObj;
			}
			else if((selectedObj = selectBackground(cg, sx, sy)) != null)
			{
				chart.targetName = "annotation background";
				return selectedObj;
			}
			else if((selectedObj = selectBorder(cg, sx, sy)) != null)
			{
				chart.targetName = "annotation border";	
				return selectedObj;
			}
			else
			{
				return null;
			}
		}
		return null;
	}

	Area selectBorder(CGraphics cg, int sx, int sy)
	{
		return ((framearea.borderSelect(cg, sx, sy))? framearea : null);
	}
	CString selectText(CGraphics cg, int sx, int sy)
	{
		return CString.selectStrings(cg, sx, sy, textCString);
	}
	Area selectBackground(CGraphics cg, int sx, int sy)
	{
		return ((area.select(cg, sx, sy))? area : null);
	}

//------------------------------------io----------------------

	void write(DataOutput out) throws IOException
	{
		// Field order here must match readCAnnotation exactly.
		out.writeInt(0);	// CAnnotation marker

		out.writeBoolean(refObj != null);

		int len = (originalText == null) ? 0 : originalText.length;
		out.writeInt(len);
		for(int i = 0; i < len; i++)
			IOUtil.writeString(out,originalText[i]);

		out.writeBoolean(visible);
		out.writeFloat(relativePos.x);
		out.writeFloat(relativePos.y);

		IOUtil.writeFont(out, font);
		out.writeInt(fontangle);
		IOUtil.writeColor(out, fontcolor);

		IOUtil2.writeArea(out, area);
		out.writeInt(area.appearance);
		out.writeInt(area.depth);
	
		// Written even when null, as count 0, so the reader can skip the list.
		len = (shape == null) ? 0 : shape.length;	// no shape list before the first drawing
		out.writeInt(len);
		IOUtil.writeInts(out, shape, len);
		IOUtil.writeColorList(out, color);
	
		IOUtil2.writeArea(out, framearea);
	}

	static IAnnotation read(DataInput in, int ver, Chart aChart, IReferenceObj aRefObj) throws IOException
	{
		// Streams of version 70 or below, or with a marker other than 0, yield no annotation.
		if(ver > 70)
		{
			if(in.readInt() == 0)	// CAnnotation
				return readCAnnotation(in, ver, aChart, aRefObj);
			else
				return null;
		}
		else
			return null;
	}
	static CAnnotation readCAnnotation(DataInput in, int ver, Chart aChart, IReferenceObj aRefObj) throws IOException
	{
		boolean refObjDependent = true;
		// Streams up to version 71 carry no reference flag, so the annotation is always tied to
		// the given reference object.
		if(ver > 71)
			refObjDependent = in.readBoolean();
	
		
		String text[] = null;
		int len = in.readInt();
		// A count of 0 leaves text null, which the constructor turns into a single empty line.
		if(len > 0)
		{
			text = new String[len];
			for(int i = 0; i < len; i++)
				text[i] = IOUtil.readString(in,true);
		}
		CAnnotation ca = new CAnnotation(aChart, refObjDependent ? aRefObj : null, text);
		ca.setVisible(in.readBoolean());
		
		float x = in.readFloat();
		float y = in.readFloat();
		ca.setRelativePosition(new Point_2D(x, y));

		// setFont(Font) resets the angle to 0, so the stored angle must be applied after it.
		ca.setFont(IOUtil.readFont(in, true));
		ca.setAngle(in.readInt());
		ca.setColor(IOUtil.readColor(in));

		ca.area = IOUtil2.readArea(in, ver, aChart);
		if(ver > 76)
		{
			ca.area.appearance = in.readInt();
			ca.area.depth = in.readInt();
		}
	
		// Shape and color lists exist only in versions 174 to 185 and 190 onward; an empty list
		// keeps whatever the constructor set.
		if(ver>=190 || (ver>=174 && ver<=185))
		{
			int tt[] = IOUtil.readInts(in, in.readInt());
			if(tt.length > 0)
				ca.setShapeList(tt);
			Color cl[] = IOUtil.readColorList(in);
			if(cl != null)
				ca.setColorList(cl);
		}


		// The border is read last, replacing the constructor's default; for versions 77 and later,
		// the area's appearance and depth come from the stream.
		ca.framearea = IOUtil2.readArea(in, ver, aChart);

		return ca;
	}

	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("<< CAnnotation >>\n");
		// Lists the resolved lines, so nothing is shown before initialize.
		int len = (text==null)?0:text.length;
		for(int i = 0; i < len; i++)
			str.append("line "+i+": "+text[i]+"\n");
	
		str.append("visible\t= "+visible+"\n");
		str.append("font\t\t= "+font+"\n");
		str.append("fontColor\t= "+fontcolor+"\n");
		str.append("background\t= "+area);
		str.append("border\t\t= "+framearea);
		return str.toString();
	}
}
