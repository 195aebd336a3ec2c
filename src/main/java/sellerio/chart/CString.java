package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.awt.RotateText;
import sellerio.util.internal.IWMFGraphics;

public class CString {
   /**
    * Declare Attributes
    *
    */
   public Font font;
   public Color color = Color.black;
   public String str;
   transient String runTimeValue;
   public int width;
   public int height;
   public int ascent;
   public int descent;
   public Point3D pos;
   public boolean initFont = true;
   public boolean bshow = true;
   public boolean invalid = true;
   public int placement = 0;
   public int direction = 0;
   public RotateText rText;
   public double angle = 0;
   public int minx, maxx, miny, maxy;
   public static final Font defaultfont = new Font("TimesRoman", Font.PLAIN, 10);
   public static final int HORZ = 0;
   public static final int ROTATE = 2;

   public static final int C = 0;
   public static final int N = 1;
   public static final int E = 2;
   public static final int S = 3;
   public static final int W = 4;
   public static final int NE = 5;
   public static final int SE = 6;
   public static final int SW = 7;
   public static final int NW = 8;

   private static boolean enableTokenizer = true;

   private static boolean legendText = false;

   public boolean automatic = true;



   /**
    * Constructors
    *
    */

   /**
    * CString Constructor
    * pass "str" to CString, using the global default font,
    * color is set to black, located at the given placement
    *
    * @param  str	the string value
    * @param  placement	the placement of the string
    */
   public CString(String str, int placement) {
     this(str,defaultfont,new Point3D(),Color.black,placement);
   }

   /**
    * CString Constructor
    * pass "str" to CString, using the global default font,
    * color is set to black, and located in Center by default
    *
    * @param  str	the string value
    */
   public CString(String str) {
      this(str,defaultfont,new Point3D(),Color.black,C);
   }

   /**
    * CString Constructor
    * the string is set to empty
    * using the global default font,
    * color is set to black, and located in center by default
    *
    */
   public CString() {
      this("",defaultfont,new Point3D(),Color.black,C);
   }

	/**
	 * CString Constructor
	 * pass "str" to CString, using the given font,
	 * color is set to black, located at the given placement
	 *
	 * @param str	the string value
	 * @param f	the font of the string
	 * @param placement	the placement of the string
	 */
	public CString(String str, Font f, int placement) {
		this(str,f,new Point3D(),Color.black,placement);
	}

   /**
    * CString Constructor
    * pass "str" to CString, using the given font,
    * color is set to black, located in Center by default
    *
    * @param  str	the string value
    * @param  f	the font of the string
    */
   public CString(String str, Font f) {
      this(str,f,new Point3D(),Color.black,C);
   }

   /**
    * CString Constructor
    * pass "str" to CString, using the given font,
    * color is set to black, located in the specified pos
    *
    * @param  str	the string value
    * @param  f	the font of the string
    * @param  pos	the loc of the string
    * @param  placement	the placement of the string
    */
   public CString(String str, Font f, Point3D pos, int placement) {
     this(str,f,pos,Color.black,placement);
   }

   /**
    * CString Constructor
    * pass "str" to CString, using the global default font,
    * located in the specified pos
    *
    * @param  str	the string value
    * @param  pos	the loc of the string
    */
   public CString(String str, Point3D pos) {
      this(str,defaultfont,pos,Color.black,C);
   }

   /**
    * CString Constructor
    *
    * @param str	the string value
    * @param f	the font of the CString
    * @param pos	the position where the CString is located
    * @param color	the color of the CString
    * @param placement	the immediate point of the CString
    */
   public CString(String str, Font f, Point3D pos, Color color, int placement) {
      this.str = str.trim();
      this.font = f;
      this.pos = pos;
      this.color = color;
      this.placement = placement;
   }

	/**
	 * CString Constructor
	 * @param str	the string value
	 * @param f	the font of the CString
	 * @param pos	the position where the CString is located
	 * @param color	the color of the CString
	 * @param placement	the immediate point of the CString
	 * @param angle	the rotate angle of the CString
	 */
	public CString(String str, Font f, Point3D pos, Color color, int placement, double angle) {
		this(str,f,pos,color,placement);
		this.setAngle( angle );
	}

	/**
	 * setText
	 * set the text of this CString
	 *
	 * @param	t	The text of this cstring
	 */
	public final void setText(String t) {
		str = t;
		invalid = true;
		initFont = true;
		bshow = true;
		if (str.equals("")) bshow = false;
	}

	/**
	 * SetAngle
	 * Set the angle for this CString, truncated to whole degrees
	 *
	 */
	public final void setAngle(double angle) {
		setAngle((int) angle);
	}

   /**
    *  setpos
    *  set the position of this string
    *
    * @param  pos	the new position
    */
   public void setpos(Point3D pos) {
      this.pos = pos;
      if (rText != null)
         rText.setPos(this.pos.x, this.pos.y);
   }

   /**
    *  setpos
    *  set the text and the position of this string
    *
    * @param  x	the x position
    * @param  y	the y position
    * @param  s	the new text
    */
   public final void setpos(int x, int y, String s) {
      setString(s);
      if (pos != null) {
         pos.x = x;
         pos.y = y;
         pos.z = 0;
      }
      else
         pos = new Point3D(x, y);
      if (rText != null)
         rText.setPos(pos.x, pos.y);
   }

   /**
    * setpos
    * set this string to given position, the placement is specified in the
    * second parameter
    *
    * @param	new_pos	The new position of this cstring
    * @param	new_placement	The new placement of this cstring, this parameter
    *			is specified by E(ast), W(est), S(outh), N(orth), etc
    *			and the default value is C(enter)
    */
   public final void setpos(Point3D new_pos, int new_placement) {
      invalid = true;
      pos = new_pos;
      placement = new_placement;
   }



   /**
    * setPlacement
    * set the placement of this cstring
    *
    * @param	p	The new placement of this cstring, this parameter
    *			is specified by E(ast), W(est), S(outh), N(orth), etc
    *			and the default value is C(enter)
    */
   public final void setPlacement(int p) {
      if (p == placement) return;
      invalid = true;
      placement = p;
   }

   /**
    * getPlacement
    * get the placement of this cstring
    *
    * @ return p   The placement of this cstring, this parameter
    *         is specified by E(ast), W(est), S(outh), N(orth), etc
    *         and the default value is C(enter)
    */
   public final int getPlacement(){
      return placement;
   }

   /**
    * setDirection
    * set the direction of this cstring
    *
    * @param	dir	The direction of this cstring, ROTATE sets the angle to 90,
    *			anything else to 0
    */
   public final void setDirection(int dir) {
      if (direction == dir) return;
      direction = dir;
      angle = (direction == ROTATE) ? 90:0.0;
      invalid =  true;
   }

   /**
    * setFont
    * set the font and angle of this cstring
    *
    * @param	font	The font of this cstring
    * @param	angle	The angle of this cstring
    */
   public final void setFont(Font font, double angle) {
      if(((this.font).equals(font)) && (this.angle == angle))
         return;

	   this.angle = angle;
      this.font = font;
      this.direction = (angle == 0.0) ? HORZ:ROTATE;
      invalid = true;
      initFont = true;
      automatic=false;
   }

   public final void setAutomatic(boolean b){
      automatic=b;
   }

	/**
	 * setFont
	 * set the font and angle of this cstring
	 *
	 * @param	font	The font of this cstring
	 * @param	angle	The angle of this cstring
	 */
	public final void setFont(Font font, int angle) {
		setFont(font,(double) angle);
	}

	public final void setFont(Font font, int angle, boolean auto) {
		setFont(font,(double) angle);
      setAutomatic(auto);
	}

	/**
	 * draw the string
	 *
	 * @param g	the CGraphics to draw on
	 */
	public void draw(CGraphics g) {
		this.draw(g,true);
	}

	/**
	 * draw the string
	 * Parameters
	 *
	 * @param g	the CGraphics to draw on
	 * @param fix_neg_angle	If true then fix cstring of negative angle
	 */
	public void draw(CGraphics g, boolean fix_neg_angle) {
		if (bshow == false || str.trim().equals(""))	return;
		g.setFont(font);
		g.setColor(color);
		if (direction == 1) System.out.println("Draw Vertical Font");
		if (direction == HORZ) {
			drawHorizontalFont(g,fix_neg_angle);
                }
		else	 {
			drawRotateFont(g);
		}
		g.setX(minx);
		g.setX(maxx);
		g.setY(miny);
		g.setY(maxy);
	}

   private String getRunTimeValue(CGraphics g, String str) {
      if(g.chart == null) return str;
      return g.chart.valueTable.getRunTimeValue(str);
   }

   public int getFontWidthHeight(CGraphics g) {
      FontMetrics fontmetrics = g.getFontMetrics(font);
      runTimeValue = getRunTimeValue(g, str);
      width = getStringWidth(runTimeValue, fontmetrics);
      ascent = fontmetrics.getMaxAscent();
      descent = fontmetrics.getMaxDescent();
      height = ascent + descent;
      return height;
   }

   public void drawHorizontalFont(CGraphics g,boolean fix_neg_angle) {
      int x = 0;
      int y = 0;

      if (initFont) {
         initFont = false;
         getFontWidthHeight(g);
      }
      switch (placement) {
         case N:  {
                     x = pos.x - width / 2;
                     y = pos.y + (ascent + descent) / 2;
                     break;
                  }
         case S:  {
                     x = fix_neg_angle ? pos.x - width / 2 : pos.x;
                     y = pos.y - (ascent + descent);
                     break;
                  }
         case W:  {
                     x = pos.x - width;
                     y = pos.y - (ascent - descent) / 2;
                     break;
                  }
         case E:  {
                     x = pos.x;
                     y = pos.y - (ascent - descent) / 2;
                     break;
                  }
         case NE: {
                     x = pos.x;
                     y = pos.y + (ascent + descent) / 2;
                     break;
                  }
         case SE: {
                     x = pos.x;
                     y = pos.y - (ascent + descent) / 2;
                     break;
                  }
         case SW: {
                     x = pos.x - width;
                     y = pos.y - (ascent + descent) / 2;
                     break;
                  }
         case NW: {
                     x = pos.x - width;
                     y = pos.y + (ascent + descent) / 2;
                     break;
                  }
         case C:
         default: {
                     x = pos.x - width / 2;
                     y = pos.y - (ascent - descent) / 2 ;
                     break;
                  }
      }

      runTimeValue = getRunTimeValue(g, str);
      String[] strs = tokenizer(runTimeValue);
      for (int i = 0; i < strs.length; i++) {
         g.drawString(strs[i], x, y);
         y -= (ascent + descent);
      }

      y += (ascent + descent);

      minx = x; miny = y - descent; maxx = minx + width;
      maxy = miny + ((height) * (strs.length));
   }

   /**
    * drawRotateFont
    * Draw rotate font for different types of graphics interface
    *
    * @param	g	The CGraphics where this cstring will be drawn to
    */
   public void drawRotateFont(CGraphics g) {
      String newVal = getRunTimeValue(g, str);
      if(runTimeValue == null || !newVal.equals(runTimeValue)) {
         invalid = true;
         runTimeValue = newVal;
      }
      if(g.chart != null && g.chart.getStringCustomizer() != null)
         runTimeValue = g.chart.getStringCustomizer().encodeString(runTimeValue);
         boolean useJ2DRotate = g.chart == null? false : g.chart.isJ2DRotateEnabled();
         if(rText == null || rText.getImage() == null || invalid || rText.isJava2DRotateTextEnabled() != useJ2DRotate) {
            rText = new RotateText(runTimeValue,g.component,angle, useJ2DRotate);
            rText.setFont(font);
            rText.setColor(color);
            rText.prepareImage(g.g);
            width = rText.getWidth();
            height = rText.getHeight();
            invalid = false;
         }
         setRotateFontPos(g);
         rText.draw(g.g);
   }

	/**
	 * setRotateFontPos
	 *
	 * @param	g	The CGraphics where this cstring will be drawn to
	 */
	void setRotateFontPos(CGraphics g) {
		if (rText == null) return;
		int x=0,y=0;
		int w = rText.getWidth();
		int h = rText.getHeight();
		switch (placement) {
			case N:
				x = pos.x - w / 2;
				y = pos.y + h;
				break;
			case S:
				x = pos.x - w / 2;
				y = pos.y;
				break;
			case W:
				x = pos.x - w;
				y = pos.y + h / 2;
				break;
			case E:
				x = pos.x;
				y = pos.y + h / 2;
				break;
			case NE:
				x = pos.x;
				y = pos.y + h;
				break;
			case SE:
				x = pos.x;
				y = pos.y;
				break;
			case SW:
				x = pos.x - w;
				y = pos.y;
				break;
			case NW:
				x = pos.x - w;
				y = pos.y + h;
				break;
			case C:
			default:
				x = pos.x - w / 2;
				y = pos.y + h / 2;
				break;
		}
		minx = x; miny = y - h; maxx = x + w; maxy = y;

		if (g.g instanceof IWMFGraphics) {
		  if (angle < 45 || angle >= 315)
		    rText.setPos(x - w, g.height - y);
		  else if (angle >= 45 && angle < 135)
		    rText.setPos(x + w / 2, g.height - y + h);
		  else if (angle >= 135 && angle < 225)
		    rText.setPos(x + w, g.height - y + h);
		  else if (angle >= 225 && angle < 315)
		    rText.setPos(x + w / 2, g.height - y);
		} else rText.setPos(x, g.height - y);
	}

	/**
	 * getStringWidth
	 * calculate the dimension of the string after tokenization
	 * @param s
	 * @param fm
	 * @return the width of the widest line
	 */
	public static int getStringWidth(String s, FontMetrics fm) {
		String[] ss = tokenizer(s);
		int fatx = 0; // fats look like fat character(fat_a)
		for (int i = 0 ; i < ss.length ; i++) {
			int thisfatx= fm.stringWidth(ss[i]);
			if (thisfatx > fatx) fatx = thisfatx;
		}
		return fatx;
	}

	/**
	 * tokenizes a string into lines. 
	 * uses \r, \n, \r\n as line seperators.
	 *@param str the string to be tokenized
	 *@return an array of tokenized lines
	 */
	public static String[] tokenizer(String str) {
		if (!isTokenizerEnabled())
			return new String[]{ str };

		String tmpstr = "";
		int len = str.length();
		boolean justFounded = false;
		for (int i = 0 ; i < len ; i++) {
			char c = str.charAt(i);
			if (c == '\\' && !justFounded) { // '\\'
				justFounded = true;
				continue;
			} else if ((c == 'n' || c == 'r') && justFounded) {
				c = '\n';
				justFounded = false;
				tmpstr += c;
				continue;
			} else if (c != '\\' && justFounded) {
				tmpstr += '\\';
			}
			justFounded = false;
			tmpstr += c;
		}
		StringTokenizer tokens = new java.util.StringTokenizer(tmpstr,"\r\n");
		if (tokens.countTokens() <= 0)
			return new String[]{ str };

		if (isLegendText()) {
			String[] tokenizedStrings = new String[1];
			tokenizedStrings[0] = tokens.nextToken();
			while (tokens.hasMoreTokens()) {
				tokenizedStrings[0] += " " + tokens.nextToken();
			}
			return tokenizedStrings;
		}

		int cnt = 0;
		String[] tokenizedStrings = new String[tokens.countTokens()];
		while (tokens.hasMoreTokens()) {           String line = tokens.nextToken();
			tokenizedStrings[cnt++] = line;
		}

		return tokenizedStrings;
	}

	static boolean isTokenizerEnabled() {
		return enableTokenizer;
	}

	static void setTokenizerEnabled(boolean enableTokenizer) {
		CString.enableTokenizer = enableTokenizer;
	}

	static boolean isLegendText() {
		return legendText;
	}

	static void setLegendText(boolean legendText) {
		CString.legendText = legendText;
	}

	public CString copy() {
		CString newcs = new CString(new String(str),font,pos.copy(),color, placement);
		newcs.initFont = true;
		newcs.bshow = true;
		newcs.invalid = true;
		newcs.placement = this.placement;
		newcs.direction = this.direction;
		newcs.angle = this.angle;
		newcs.automatic = this.automatic;
		return newcs;
	}

   /**
    * select
    * if the current mouse position if inside this CString
    *
    * @param x	x coordinates of mouse loc
    * @param y	y coordinatees of mouse loc
    * @return
    * true if the mouse loc(x,y) is located insidethis CString
    * false if the mouse loc(x,y) is located outside pf this CString
    */
   public boolean select(CGraphics g, int x, int y) {
	   return Area.inside(maxx,maxy,minx,miny,x,g.height - y);
   }

   public boolean select(int x, int y) {
      return Area.inside(maxx,maxy,minx,miny,x,y);
   }

   /////////////////////////// static methods ///////////////////
   /**
    * drawcstrings
    * Draw the CStrings for the 1D array reference type
    *
    * @param	g	The CGraphics where these cstrings will be drawn to
    * @param	csa	1D array reference to cstrings
    */
   public static final void drawCStrings(CGraphics g, CString[] csa) {
      if (csa == null) return;
      for (int i = 0; i < csa.length; i++) {
         csa[i].draw(g);
      }
   }

   /**
    * drawCStrings
    * Draw the CStrings for the Vector reference type
    *
    * @param	g	The CGraphics where these cstrings will be drawn to
    * @param	cs	vector reference to cstrings
    */
      public static final void drawCStrings(CGraphics g, Vector cs) {
      if (cs == null) return;
      for (int i = 0; i < cs.size(); i++) {
         ((CString)cs.elementAt(i)).draw(g);
      }
   }

   /**
    * selectStrings
    * which cstring is currently been selected, given a 1D array reference of
    * cstrings
    *
    * @param	g	The CGraphics where these cstrings will be drawn
    * @param	x	The x position of the mouse currently
    * @param	y	The y position of the mouse currently
    * @param	cs	The strings where the mouse move on
    * @return	The cstring that the mouse move on, or null
    */
   public static final CString selectStrings(CGraphics g, int x, int y, CString[] cs) {
      if (cs == null) return null;
      for (int i = 0; i < cs.length; i++) {
         if (cs[i].select(g,x,y)) return cs[i];
      }
      return null;
   }

   /**
    * selectStrings
    * which cstring is currently been selected, given a 2D array reference of
    * cstrings
    *
    * @param	g	The CGraphics where these cstrings will be drawn
    * @param	x	The x position of the mouse currently
    * @param	y	The y position of the mouse currently
    * @param	cs	The strings where the mouse move on
    * @return	The cstring that the mouse move on, or null
    */
   public static final CString selectStrings(CGraphics g, int x, int y, CString[][] cs) {
      if (cs == null) return null;
      for (int i = 0; i < cs.length; i++) {
         for (int j = 0; j < cs[i].length; j++) {
            if (cs[i][j].select(g,x,y)) return cs[i][j];
         }
      }
      return null;
   }

   /**
    * selectStrings
    * which cstring is currently been selected, given a vector reference of cstrings
    *
    * @param	g	The CGraphics where these cstrings will be drawn
    * @param	x	The x position of the mouse currently
    * @param	y	The y position of the mouse currently
    * @param	cs	The strings where the mouse move on
    * @return	The cstring that the mouse move on, or null
    */
   public static final CString selectStrings(CGraphics g, int x, int y, Vector cs) {
      if (cs == null) return null;
      for (int i = 0; i < cs.size(); i++) {
         if  (((CString)cs.elementAt(i)).select(g,x,y)) return (CString)cs.elementAt(i);
      }
      return null;
   }

   /**
    * selectStringIndex
    * which cstring is currently been selected, given a 1D array reference of cstrings
    * @param	g	The CGraphics where these cstrings will be drawn
    * @param	x	The x position of the mouse currently
    * @param	y	The y position of the mouse currently
    * @param	cs	The strings where the mouse move on
    * @return	The index of the cstring that the mouse move on, or -1
    */
   public static final int selectStringIndex(CGraphics g, int x, int y, CString[] cs) {
      if (cs == null) return -1;
      for (int i = 0; i < cs.length; i++) {
         if (cs[i].select(g,x,y)) return i;
      }
      return -1;
   }

   /**
    * setStringsColor
    * set the color for the given 2D array reference of cstring
    */
   public static final void setStringsColor(CString[][] cs, Color col) {
      if (cs == null) return;
      for (int i = 0; i < cs.length; i++) {
         for (int j = 0; j < cs[i].length; j++) {
            cs[i][j].setColor(col);
         }
      }
   }

   /**
    * setStringsColor
    * set the color for the given 1D array reference of cstring
    */
   public static final void setStringsColor(CString[] cs, Color col) {
      if (cs == null) return;
      for (int i = 0; i < cs.length; i++) {
         cs[i].setColor(col);
      }
   }

   /**
    * setStringsColor
    * set the color for the given vector reference of cstring
    */
   public static final void setStringsColor(Vector cs, Color col) {
      if (cs == null) return;
      for (int i = 0; i < cs.size(); i++) {
         ((CString)cs.elementAt(i)).setColor(col);
      }
   }

   /**
    * setStringsFont
    * set the font and angle for the given vector reference of cstring
    */
   public static final void setStringsFont(Vector cs, Font f, int angle) {
      if (cs == null) return;
      for (int i = 0 ; i < cs.size(); i++) {
         ((CString)cs.elementAt(i)).setFont(f,angle);
      }
   }

   /**
    * setStringsFont
    * set the font and angle for the given 2D array reference of cstring
    */
   public static final void setStringsFont(CString[][] cs, Font f, int angle) {
      if (cs == null) return;
      for (int i = 0 ; i < cs.length; i++) {
         for (int j = 0; j < cs[i].length; j++) {
            cs[i][j].setFont(f, angle);
         }
      }
   }

   /**
    * setStringsFont
    * set the font and angle for the given 1D array reference of cstring
    */
   public static final void setStringsFont(CString[] cs, Font f, int angle) {
      if (cs == null) return;
      for (int i = 0 ; i < cs.length; i++) {
         cs[i].setFont(f,angle);
      }
   }

   public static final void setStringsFont(CString[] cs, Font f, int angle, boolean auto){
      if (cs == null) return;
      for (int i = 0 ; i < cs.length; i++) {
         boolean changed = Math.round(cs[i].getAngle()) != angle;
         cs[i].setFont(f,angle);
         if(changed)
            cs[i].setAutomatic(auto);
      }
   }

   public static final void setStringsFont(CString[][] cs, Font f, int angle, boolean auto) {
      if (cs == null) return;
      for (int i = 0 ; i < cs.length; i++) {
         for (int j = 0; j < cs[i].length; j++) {
            boolean changed = Math.round(cs[i][j].getAngle()) != angle;
            cs[i][j].setFont(f, angle);
            if(changed)
               cs[i][j].setAutomatic(auto);
         }
      }
   }

   public final void setString(String str){
      if(this.str.equals(str)) return;
      this.str = str;
      initFont = true;
      invalid = true;
      bshow = true;
      if(str.equals("")) bshow = false;
   }

   public final String getString(){
      return str;
   }

   public String getValue(){
      return getString();
   }

   public void setValue(String str){
      setString(str);
   }

   public final Color getColor(){
      return color;
   }

   public final void setColor(Color color){
      if(this.color.equals(color)) return;
      this.color = color;
      invalid = true;
   }

   public final Font getFont(){
      return font;
   }

   public final void setFont(Font font){
      this.font = font;
      invalid = true;
      initFont = true;
   }



   public final int getAngle(){
      return (int) angle;
   }

   public final void setAngle(int angle){
      int ang = angle % 360;
      if(this.angle == ang) return;
      this.angle = ang;
      direction = (ang == 0) ? HORZ : ROTATE;
      invalid = true;
   }

   public String toString(){
      StringBuffer sb = new StringBuffer();
      sb.append("<< CString >>\n");
      sb.append("font\t\t= " + font + "\n");
      sb.append("color\t\t= " + color + "\n");
      sb.append("str\t\t= " + str + "\n");
      sb.append("width\t\t= " + width + "\n");
      sb.append("height\t\t= " + height + "\n");
      sb.append("ascent\t\t= " + ascent + "\n");
      sb.append("descent\t\t= " + descent + "\n");
      sb.append("pos\t\t= " + pos.toString() + "\n");
      sb.append("initFont\t= " + initFont + "\n");
      sb.append("bshow\t\t= " + bshow + "\n");
      sb.append("invalid\t\t= " + invalid + "\n");
      sb.append("placement\t= " + placement + "\n");
      sb.append("direction\t= " + direction + "\n");
      sb.append(rText == null ? "rText\t\t= null\n":rText.toString());
      sb.append("angle\t\t= " + angle + "\n");
      sb.append("minx\t\t= " + minx + "\n");
      sb.append("maxx\t\t= " + maxx + "\n");
      sb.append("miny\t\t= " + miny + "\n");
      sb.append("maxy\t\t= " + maxy + "\n");
      sb.append("automatic\t= " + automatic + "\n");

      return sb.toString();
   }
}
