/*
 * Works out the size and placement of a chart legend from the chart's column data, data lines and
 * control ranges, then paints the entries and registers clickable image-map regions for matching
 * hyperlinks. The setters and invalidate() clear init. draw() then calls initialize() to rebuild
 * the parallel arrays legendstr, legendColor, legendShape and areaArr and the pixel geometry.
 * After that, draw() paints the background, frame, title and data-line entries, and hands off to
 * drawVertical() or drawHorizontal(). The private layout fields (w, t, len, len2, startx, starty,
 * xpos, ypos, maxwidth) are shared state: initialize() or checkpos() must fill them before either
 * drawing routine reads them.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

import sellerio.awt.RotateText;
import sellerio.util.ControlRange;
import sellerio.util.HyperLink;
import sellerio.util.internal.IQbGraphics;

/** Chart legend.
 * Legend holds the legend settings of a Chart and draws the legend.
 *
 * @see  Chart
 */
public class Legend
{
    /** Determines the layout of the chart legend is horizontal.
     */
    public static final int HORZ = 0;
    /** Determines the layout of the chart legend is vertical.
     */
    public static final int VERT = 1;

    /** Determines whether a legend is drawn.
     */
   public boolean showLegend = true;
   /**
    * Data tree whose multiData children supply the colors and shapes of the entries. The
    * constructor also takes chart from it and compares it with the chart's own mData to set
    * secondAxis.
    */
   public MultiDimData mData;
   /**
    * Anchor point of the legend. Without reference-at-top it is the centre. With reference-at-top,
    * x is the left edge and ypos is computed as winHeight - pos.y - height.
    */
   public Point3D pos;
   public Font font;
   /**
    * Text rotation passed to every CString. A nonzero value makes draw() measure rotated text and
    * recompute delta.
    */
   public int fontangle;
   /**
    * Set by setFont() and setAngle(). While true, draw() re-measures rotated text on every call,
    * not only after invalidation.
    */
   public boolean fontchanged = false;
   public Color fontcolor;
   /** Layout, either HORZ or VERT. Default is VERT */
   public int orient = VERT;
   /**
    * Pixel height of the entry block from initialize(). In vertical layout draw() adds titleheight
    * and dataLineheight on top of it.
    */
   public int height;
   /**
    * Pixel width from initialize(). In horizontal layout draw() widens the background further by
    * titlewidth and dataLinewidth.
    */
   public int width;
   /**
    * Taken from mData.chart, not from the constructor argument. It stays null when mData is null,
    * and cannotDraw() then reports true.
    */
   public Chart chart;
   /** Background for the legend */
   public Area area;
   /** Frame around the legend (border) */
   public Area framearea;
    /**
     * Offset of the swatch column inside the legend, centred over the swatch-plus-label block.
     */
    private int startx;
    /**
     * Running vertical cursor, advanced by w+2t per row while labels and swatches are placed.
     */
    private double starty;
    /**
     * Width of the character 'A' in the legend font. It is the unit for every gap, swatch and row
     * height.
     */
    private  int w;
    /**
     * Half of the spare vertical space per row, clamped to zero so rows never overlap.
     */
    private  double t;
    /**
     * Number of first-dimension entries (names in fname).
     */
    private  int len;
    /**
     * Number of second-dimension entries per group. It is 1 except for three-dimensional stacked
     * data.
     */
    private int len2;
    /** Set once the legend layout has been initialized. */
    public boolean init = false;
   /**
    * Label for each legend row, in drawing order. In grouped mode a group header follows its
    * entries.
    */
   public CString[] legendstr;
   /**
    * Colour for each row, parallel to legendstr. Group header rows get black.
    */
   public Color[] legendColor;
   /**
    * Shape code for each row, parallel to legendstr. It chooses the point symbol or line style.
    */
   public int[] legendShape;
   /**
    * Reusable Area objects that record where each swatch or data-line sample was drawn.
    */
   public Area[] areaArr;
    /**
     * True for stacked charts with dataDim 3, where entries are grouped under a header row per
     * outer name.
     */
    private boolean legend2d;
    /**
     * Half the amount by which rotated text is taller than w. It extends the background above and
     * below.
     */
    private int delta;
    /**
     * Vertical origin of the entry block derived from pos; see the two branches in checkpos() and
     * initialize().
     */
    private int ypos;
    /**
     * Horizontal origin of the entry block derived from pos.
     */
    private int xpos;
    /**
     * maxwidth is the widest (or, horizontally, the summed) label width of fname. maxwidth2 is the
     * same for fname2 in grouped mode.
     */
    private  int maxwidth, maxwidth2;
   /**
    * Vertical (true) or horizontal (false) layout. It also decides whether label widths are maxed
    * or summed.
    */
   public boolean isVertical = true;
   /**
    * Flips the order in which names are assigned to rows. Hyperlink regions are mirrored to match.
    */
   public boolean reverse = false;
   /**
    * Names of the column data behind fname and fname2.
    */
   public String lgName1, lgName2;
   /**
    * Entry names of the first dimension. They can be raw values, formatted through formatLabel().
    */
   public Object[] fname;
   /**
    * Entry names of the second dimension, used only in grouped mode.
    */
   public Object[] fname2;
   /**
    * Column data that supplied fname and fname2. It is null for single-dimension legends, which
    * means formatLabel() must get Strings or CStrings then.
    */
   public ColData cd = null, cd2 = null;
        /**
         * Optional title row showing the value-column name. It is null when the chart conditions
         * in initialize() do not call for one.
         */
        public CString titleStr;
   /**
    * Labels for visible data lines followed by visible control ranges; null when there are none.
    */
   public CString[] dataLineStr =  null;
   /**
    * Colours matching dataLineStr entry by entry.
    */
   public Color[] dataLineColor =  null;
        /**
         * True when this legend describes a data tree other than the chart's own mData. Several
         * branches then use point colours, lines and subvalueCol instead of valueCol.
         */
        boolean secondAxis;
        /**
         * Set in the constructor for a specific chart-type/combo-type pairing on the secondary
         * data. It forces a title row.
         */
        private boolean overlayCombo = false;
   /**
    * Passed to getLegendNames() and showLegend() so that certain chart types can filter out
    * entries.
    */
   boolean hidedata;
   /**
    * Next free slot in areaArr during a draw pass.
    */
   int areaidx;
   /**
    * Font metrics for the legend font, used for every width measurement.
    */
   FontMetrics fm;
   /**
    * Title width, including padding equal to "A" plus two spaces.
    */
   int titlewidth;
   int titleheight;
   int dataLineheight;
   /**
    * Sum of data-line label widths plus 3w per entry, which is the horizontal room they take side
    * by side.
    */
   int dataLinewidth;
    /**
     * When true and the chart is 2D, point symbols replace swatches for every shape except 7.
     */
    boolean drawSymbols = false;
    /**
     * Character that getPieFname() places between a name and its percentage.
     */
    char sepSymbol = ',';

   /** Constructor for Legend object.
    * @param mData chart body
    * @param chart chart
    */
   public Legend( MultiDimData mData, Chart chart)
   {      this.mData = mData;
      // Defaults can be replaced later through setfont(), setFont() or setfontColor(), and each of
      // those clears init.
      font = new Font( "TimesRoman", Font.PLAIN, 10);   // default font
      fontangle = 0;
      fontcolor= Color.black;
      area = chart.newArea();
      // The background starts unfilled and the frame starts as a black border only.
      area.drawArea = false;
      area.areaColor = Color.lightGray;
      framearea  = chart.newArea();
      framearea.areaColor = Color.black;
      framearea.drawArea = false;
      framearea.drawBorder = true;
      pos = new Point3D();
      // With no data tree, chart stays null and the legend never draws or selects.
      if( this.mData != null )
      {        this.chart = this.mData.chart;
               // Compares against the chart's primary data tree; a different tree means this
               // legend is for the secondary data.
               secondAxis = this.chart.mData != this.mData;
         // Mixes the constructor's chart argument with this.chart taken from mData.
         overlayCombo = chart.mData != this.mData
                        && this.chart.getChartType() == 14
                        && chart.getComboType() == 3;
               // Grouped layout is used only for stacked charts with three data dimensions.
               legend2d = this.chart.stackType() && (this.chart.dataDim == 3 );
      }
   }

   /**
    * Resolves a stored label key to the text actually shown. Widths are always measured on the
    * resolved text so that layout matches output.
    */
   private String getRunTimeValue(String key)
   {
      return chart.valueTable.getRunTimeValue(key);
   }

   public void invalidate()
   {
      // Forces the next draw() to run initialize() again.
      init = false;
   }

   /** Set font information and invalidate font.
    * @param f Font to be set
    */
   public void setfont( Font f )
   {   font = f;
      // Does not set fontchanged, so delta is re-measured only if fontangle is nonzero.
      init = false;
   }

   /** Set position and invalidate position.
    * @param p position to be set
    */
   public void setpos( Point3D p )
   {  pos = p;
      // Before the first initialize() there are no labels to move, so a full rebuild is requested.
      // Otherwise only positions are recomputed, keeping the existing sizes.
      if( legendstr == null) init = false;
      else checkpos();
   }

   /** Set position, given x-coord and y-coord, and invalidate position.
    * @param x x-coord
    * @param y y-coord
    */
   public void setpos( int x, int y)
   {  setpos( new Point3D(x, y) );
   }

   /**
    * Clamps pos into the window with a 2-pixel margin, recomputes xpos and ypos from the width and
    * height of the last initialize(), and moves the vertical-layout labels. Horizontal labels are
    * placed by drawHorizontal() at draw time.
    */
   void checkpos()
   { if( cannotDraw() ) return;
      if( pos.x <= 0) pos.x = 2;
      else if( pos.x >= chart.winWidth) pos.x = chart.winWidth - 2;
      // Centre anchoring clamps only pos itself. Anchoring at the reference top also keeps the
      // full height inside the window.
      if( ! chart.isReferenceAtTop() )
      { if( pos.y <= 0) pos.y = 2;
         else if( pos.y >= chart.winHeight) pos.y = chart.winHeight - 2;
         ypos = pos.y - height/2;
         xpos = pos.x - width/2;
      } else
      { if( pos.y <= 0) pos.y = 2;
         else if( pos.y >= chart.winHeight - height) pos.y = chart.winHeight - height - 2;
         ypos = chart.winHeight - pos.y - height;
         xpos  = pos.x;
      }
      // Centres the block of swatch (2w) plus labels. Example: width 100, w 6, maxwidth 60 gives
      // startx = (100-72)/2 = 14 and labelx = 26.
      startx = (int) ((width - (2*w + maxwidth))/2.0);
      int labelx = startx + 2*w;
      // When the labels are wider than the legend, the block is pinned to the left edge and labels
      // start one w in.
      if( startx < 0)
      {   startx = 0;
         labelx = w;
      }
      // Splits the height evenly across rows; grouped mode adds one header row per group. Example:
      // height 90, len 5, w 6 gives (18-6)/2 = 6, so each row advances w+2t = 18.
      t = legend2d? ((double) height/((len*len2)+len)
                         - w)/2.0 : ((double) height/len - w)/2.0;
      if( t < 0)
         t = 0;
      // w/5 is integer division, so for w below 5 the first row starts exactly t down.
      starty = t+w/5;
      int index = 0;
      if( isVertical)
      {    if( ! legend2d)
         {  for( int i=len-1 ; i>=0 ; i--) {
               legendstr[ index++ ].setpos( new Point3D( labelx + xpos,
                                     (int) starty + ypos + w/2));
               starty += (w+2*t);
            }
         }
         else
         {   for( int i=len-1 ; i>=0 ; i--) {
               // Inside each group the len2 entry labels come first at labelx, then the group
               // header at startx.
               for( int j=len2-1 ; j>=0 ; j--) {
                  legendstr[ index++ ].setpos( new Point3D( labelx + xpos,
                                  (int) starty + ypos + w/2));
                  starty += (w+2*t);
               }
               legendstr[ index++ ].setpos( new Point3D( startx + xpos,
                                  (int) starty + ypos + w/2));
               starty += (w+2*t);
            }
         }
      }
   }

   /** Set layout and invalidate layout.
    * @param layout layout to be set, true for vertical and false for horizontal
    */
   public void setLayout( boolean layout )
   {  if( isVertical != layout)
      {  isVertical = layout;
         // Only a real change invalidates, so repeated calls with the same value keep the cached
         // layout.
         init = false;
      }
   }

   /**
    * Rebuilds every derived value: title, data-line labels, entry names, colours, shapes, width,
    * height, origins, and the label strings with their first positions. One of three branches
    * fills fname, tmpColor and tmpShape: stacked, multi-dimension or listed chart types, and
    * single-dimension.
    */
   public void initialize()
   {  if( cannotDraw()) return;
      hidedata = chart.is2DChart
          && ((!secondAxis && chart.chartType == 8)
              || (secondAxis && chart.comboType == 1
                  && chart.chartType == 4));
      // Must run before the sizes below, because dataLineheight and dataLinewidth read
      // dataLineStr.
      getDataLineName();
          fm = chart.cgraphics.component.getFontMetrics(font);
          // Every spacing below is a multiple of this character width.
          w = this.fm.charWidth( 'A');
      // A title row is built when a sub-value column exists and the chart type and dimension allow
      // it, or always for overlayCombo. On secondary data it names the sub-value column, otherwise
      // the value column.
      if( ((chart.subvalueCol >= 0 && ! Chart.isCoordinateType(chart.chartType)
               && chart.chartType != 6
               && ( ! chart.isHiLow() || secondAxis)
               && chart.dataDim != 1)) || overlayCombo)
      {   titleStr = new CString(chart.colData[ secondAxis ? chart.subvalueCol
                            : chart.valueCol].getName(),
         font, new Point3D(), fontcolor, 2, fontangle);
         titlewidth = fm.stringWidth(getRunTimeValue(titleStr.str) + "A  ");
         titleheight = 2*w;
      } else
      {   titleStr = null;
         titleheight = 0;
         titlewidth = 0;
      }
      // Two w per data line. Example: 3 lines with w 6 reserve 36 pixels.
      dataLineheight = dataLineStr == null ? 0 : (2*w * dataLineStr.length);
      // Uses the summed width (findMax false) because horizontally the data lines sit side by
      // side, each with a 3w sample and gap.
      dataLinewidth = dataLineStr == null ? 0 : getRunTimeMaxWidth(fm, dataLineStr, null, false) +
                   dataLineStr.length * 3 * w;
          maxwidth = 0;
          len = 0;
          len2 = 1;
          // Cleared so that the single-dimension branch leaves cd null for formatLabel().
          cd2 = cd =  null;
          Color[] tmpColor;
          int[] tmpShape;
      if (chart.stackType()) {
         // Two-dimensional stack. Names come from the column at mDataMap[1], and colours come from
         // the children of the first outer node only.
         if( chart.dataDim == 2)
         {    cd = chart.colData[ chart.mDataMap[1]];
              fname = cd.getLegendNames(hidedata);
                  tmpColor = new Color[ fname.length];
                  tmpShape = new int[ fname.length];
              MultiDimData data = mData.multiData[0];

              // idx advances only for entries that showLegend() accepts. This keeps tmpColor
              // aligned with fname, provided getLegendNames() returns exactly the accepted names.
              for( int i=0,idx=0; i< data.multiData.length; i++)
              {    if( cd.showLegend( i, hidedata))
                  {  tmpColor[ idx] = secondAxis? data.multiData[i].point.color :
                                              data.multiData[i].area.areaColor;
                      tmpShape[ idx++] = data.multiData[i].point.shape;
                  }
              }
              len = fname.length;
                  lgName2 = cd.getName();
                  maxwidth = getRunTimeMaxWidth(fm, fname, cd, isVertical);
         } else
         {    cd = chart.colData[ chart.mDataMap[0]];
              cd2 = chart.colData[ chart.mDataMap[2]];
              fname = cd.getLegendNames(hidedata);
                  len = fname.length;
                  lgName1 = getRunTimeValue(cd.colName);
                  lgName2 = getRunTimeValue(cd2.colName);
              maxwidth2 = maxwidth = 0;
              fname2 = cd2.getLegendNames(hidedata);
          len2 = fname2.length;
          // Sized for len*(len2+1) slots to match legendstr, although only len*len2 colours are
          // filled here.
          tmpColor = new Color[ len *(len2+1)];
              tmpShape = new int[ tmpColor.length];
              int idx = 0;
              // Colours for group i, entry j end up at i*len2+j, which is the index used when
              // labels are built below.
              for( int i=0; i< mData.multiData.length; i++)
              {    if( cd.showLegend( i, hidedata))
                  {  MultiDimData data = mData.multiData[i].multiData[0];
                     for( int j= 0; j< data.multiData.length; j++)
                     {   if( cd2.showLegend( j, hidedata))
                         {  tmpColor[ idx] = secondAxis ? data.multiData[j].point.color :
                                                 data.multiData[j].area.areaColor;
                         tmpShape[ idx++ ] = data.multiData[j].point.shape;
                     }
                  }
                  }
          }
              // Group headers are always measured by their widest name. Inner names are summed in
              // horizontal layout because they share one row.
              maxwidth = this.getRunTimeMaxWidth(fm, fname, cd, true);
          maxwidth2 = this.getRunTimeMaxWidth(fm, fname2, cd2, isVertical);
          }
      }

          else if( chart.dataDim != 1 || chart.chartType == 6
               || ((chart.chartType == 0 || chart.chartType == 15
               || chart.chartType == 1 || chart.chartType == 17)
               && !secondAxis)
          )
      {    cd = chart.colData[ chart.mDataMap[0]];
           fname = cd.getLegendNames( hidedata);
           len = fname.length;
           // For chartType 6 the names are replaced after len is taken, so the count is
           // unaffected.
           if( chart.chartType == 6)fname = getPieFname(fname, cd);
               tmpColor = new Color[ len];
               tmpShape = new int[ len];
           int idx = 0;
           for( int i=0; i< mData.multiData.length; i++)
           {    if( cd.showLegend( i, hidedata))
                {  if( chart.chartType == 13)
                   {    tmpColor[ idx] = mData.multiData[i].point.color;
                        tmpShape[ idx++ ] = 1;
                   }
                   else if (! secondAxis && (!Chart.isCoordinateType(
                             chart.chartType) && chart.chartType != 3
                             || !chart.is2DChart))
                        { tmpColor[ idx] = mData.multiData[i].area.areaColor;
                          // With one dimension every entry shares the parent's point shape.
                          if( chart.dataDim == 1) tmpShape[ idx++ ] = mData.point.shape;
                          else tmpShape[ idx++ ] = mData.multiData[i].point.shape;
                        }
                   else {   tmpColor[ idx] = mData.multiData[i].point.color;
                       tmpShape[ idx++ ] = mData.multiData[i].point.shape;
                        }
                }
           }
           lgName1 = cd.getName();
           maxwidth = getRunTimeMaxWidth(fm, fname, cd, isVertical);
      } else            /* Only charts with single dim fall */
      {        /* into this category */
         cd = null;
         // A single entry named after the value column is shown only for secondary data or for
         // primary charts that are neither hi-low nor coordinate type.
         if( secondAxis || ! chart.isHiLow() && ! Chart.isCoordinateType(chart.chartType))
         {   fname = new String[1];
             tmpColor = new Color[1];
             tmpColor[0] = mData.point.color;
             tmpShape = new int[1];
             tmpShape[0] = mData.point.shape;
             fname[0]= chart.colData[ secondAxis? chart.subvalueCol : chart.valueCol].getName();
         len = fname.length;
             maxwidth = getRunTimeMaxWidth(fm, fname, null, isVertical);
      }
      else
      {   fname = null;
          tmpColor = null;
          tmpShape = null;
          len = 0;
      }
      }

      // Vertical height is w plus 1.5w per row, with one extra row. Example: w 6, len 4 gives 6 +
      // 9*5 = 51.
      if( isVertical) {
         if( maxwidth2 > maxwidth) maxwidth = maxwidth2;
      height = legend2d? (int)(w+(1.5*w*(1+len*(len2+1)))):
             (int) (w+(1.5*w*(1+len)));
         // Removes the room meant for entries when there are none.
         if( fname == null) height -= (2*w);
         if( dataLineStr != null)
             maxwidth= Math.max(maxwidth, getRunTimeMaxWidth(fm, dataLineStr, null, true));
         // A title with no entries gives up another 2w, since the title row is added separately by
         // draw().
         if( len == 0 && titleStr != null) height -= (2*w);
      // Leaves 4w beside the labels for the swatch column and margins; the title can widen it
      // further.
      width = maxwidth+ 4*w;
         if( titleStr != null) width = Math.max( width, titlewidth);
      } else
      {       height = legend2d? (int) ((1+len)*1.5*w) : 3*w;
          width = legend2d ? 3*w*len2 + maxwidth + 4*w + maxwidth2
              : 3*w*len + w +maxwidth;
      }
      // Same origin rule as checkpos(), but without clamping pos.
      if( ! chart.isReferenceAtTop() )
      {  ypos = pos.y - height/2;
         xpos = pos.x - width/2;
      } else
      { ypos = chart.winHeight - pos.y - height;
         xpos  = pos.x;
      }
      legendstr = new CString[ legend2d ? len *(len2+1) : len];
      legendColor = new Color[ legendstr.length];
      legendShape = new int[ legendstr.length];
      // One Area per swatch plus one per data line. Group header rows draw no swatch and get no
      // slot.
      areaArr = new Area[(legend2d ? len * len2 : len) +
                         (dataLineStr == null ? 0 : dataLineStr.length)];
      for( int i=0; i< areaArr.length; i++)
      {  areaArr[i] = chart.newArea();
         areaArr[i].p1 = new Point3D();
         areaArr[i].p2 = new Point3D();
      }
      // Same row geometry as checkpos(), repeated because the arrays have just been rebuilt.
      startx = (int) ((width - (2*w + maxwidth))/2.0);
      int labelx = startx + 2*w;
      if( startx < 0)
      {   startx = 0;
         labelx = w;
      }
      t = legend2d ? ((double) height/((len*len2)+len)
                         - w)/2.0 : ((double) height/len - w)/2.0;
      if( t < 0)
         t = 0;
      starty = t+w/5;
      int index = 0;
      if( ! legend2d)
      {  for( int i=len-1 ; i>=0 ; i--) {
            // index counts up while i counts down, so legendstr[0] normally gets fname[len-1].
            // Example len 3: rows 0,1,2 take names 2,1,0, or names 0,1,2 when reverse is set.
            int idx = reverse ? len-i-1 : i;
            legendstr[ index ] = new CString(
             formatLabel(fname[ idx], cd), font, new Point3D( labelx + xpos,
                         (int) starty + ypos + w/2), fontcolor, 2,
                         fontangle);
            legendColor[ index ] = tmpColor[ idx];
            legendShape[ index++ ] = tmpShape[ idx ];
            starty += (w+2*t);
         }
      } else
      { for( int i=len-1 ; i>=0 ; i--) {
           for( int j=len2-1 ; j>=0 ; j--) {
                 // reverse flips only the entries inside a group; group order stays the same.
                 int idx = reverse ? len2-j-1 : j;
                 legendstr[ index ] = new CString(
                   formatLabel(fname2[ idx], cd2), font,
                    new Point3D( labelx + xpos,
                                 (int) starty + ypos + w/2), fontcolor,
                    2, fontangle);
                 // Colour lookup uses the group-major layout built in the grouped branch above.
                 legendColor[ index ] = tmpColor[ i*len2+idx ];
                 legendShape[ index++ ] = tmpShape[ i*len2+idx];
                 starty += (w+2*t);
            }
            legendstr[ index ] = new CString(
                   formatLabel(fname[ i], cd), font,
                    new Point3D( startx + xpos,
                                 (int) starty + ypos + w/2), fontcolor,
                    2, fontangle);
             // Header rows get black and leave their legendShape slot at 0.
             legendColor[ index++ ] =  Color.black;
             starty += (w+2*t);
          }
      }
   }

   /**
    * Decides whether anything is drawn or selectable. initialize(), draw(), checkpos() and
    * select() all return early when this is true.
    */
   public boolean cannotDraw()
   {  if( chart == null ||  ! showLegend) return true;
      // Secondary data needs a sub-value column and excludes coordinate types and chartType 6.
      if( secondAxis)
         return chart.subvalueCol < 0 || Chart.isCoordinateType(chart.chartType)
                || chart.chartType == 6;
      else return chart.dataDim == 1 && (chart.isHiLow()
                 || Chart.isCoordinateType(chart.chartType)) && (getDataLineSize() == 0);
   }

   public void draw( CGraphics g)
   {  if( cannotDraw()) return;
          // Marks the start of legend output on this graphics type. It is matched by setEndTab()
          // at the end.
          if( g.g instanceof IQbGraphics)
        ((IQbGraphics) g.g).setLegendTab();
      if ( !init )  // this is set to false, if changed
        initialize() ;
          // Switches CString into legend mode for the whole pass; it is switched back before
          // returning.
          CString.setLegendText(true);

       // Rotated text can be taller than w, so a sample string is rendered to find the extra
       // height.
       if(  (fontangle != 0 && !init) || fontchanged)
       {  String s;
          // The sample is the first label found, in order: entries, title, data lines, else "H".
          if( legendstr != null && legendstr.length != 0) s = getRunTimeValue(legendstr[0].str);
          else if( titleStr != null) s = getRunTimeValue(titleStr.str);
          else if( dataLineStr != null && dataLineStr.length != 0) s = getRunTimeValue(dataLineStr[0].str);
          else s = "H";
          // When the resolved text equals the stored key, the longest findUniqueKeyValue() result
          // in the same list is measured instead, so the tallest rotated label sets delta.
          if( dataLineStr != null && s.equals(dataLineStr[0].str))
          {   for( int i=0; i< dataLineStr.length; i++)
              {   String tmp1 = chart.valueTable.findUniqueKeyValue(dataLineStr[i].str);
                  if( s.length() < tmp1.length()) s = tmp1.toString();
              }
          } else if( legendstr != null && legendstr.length != 0 && s.equals(legendstr[0].str))
          {   for( int i=0; i< legendstr.length; i++)
              {   String tmp1 = chart.valueTable.findUniqueKeyValue(legendstr[i].str);
                  if( s.length() < tmp1.length()) s = tmp1.toString();
              }
          }

          boolean j2DRotateEnabled = g.chart.isJ2DRotateEnabled();
          RotateText rotateObj = new RotateText(s, g.component, fontangle, j2DRotateEnabled);
          rotateObj.setFont(font);
          rotateObj.prepareImage(g.g);
          // Example: rotated height 20 and w 6 give delta 7.
          delta = (rotateObj.getHeight()-g.getFontMetrics(font).charWidth('A'))/2;
       }

      // Set after initialize() and the delta check, so the delta check above can still see the
      // pre-draw state of init.
      init = true;  // reset
      areaidx = 0;
      // Vertical background covers the entries plus the title row and data-line rows, extended by
      // delta on both sides.
      if( isVertical ) {
         area.setpos(xpos, ypos - delta, xpos + width,
                                       ypos + height + delta +titleheight + dataLineheight );
         framearea.setpos(xpos, ypos - delta, xpos + width,
                                       ypos + height + delta +titleheight + dataLineheight);
         area.draw( g );
         framearea.draw( g );
         if( titleStr != null)
         {  titleStr.setpos(new Point3D( xpos + w,
                             ypos + dataLineheight + height + w - delta/2));
             titleStr.draw( g);
         }
         if( dataLineStr != null)
             for( int i=0; i< dataLineStr.length; i++)
             {   int tmpy = ypos + height + i*w*2 + w;
                 // Draws a short 2-pixel sample from xpos+w to xpos+2w in that line's style.
                 fillSetLine(g, areaArr[ areaidx++ ], dataLineColor[i], xpos + w, tmpy,
                      xpos + 2*w, tmpy, 2, getDataLineStyle( i ));
                 dataLineStr[i].setpos(new Point3D( xpos + 3*w, tmpy));
                 dataLineStr[i].draw( g);
             }
         drawVertical(g);
      }
      else {
       // Horizontal background is widened because the title and data lines sit on the same row,
       // left of the entries.
       area.setpos(xpos, ypos - delta, xpos + width + titlewidth+dataLinewidth,
                                       ypos + height +delta );
       framearea.setpos(xpos, ypos - delta, xpos + width + titlewidth+dataLinewidth,
                                       ypos + height +delta);
       area.draw( g );
       framearea.draw( g );
         // Text baseline for the single row. With height 3w this is ypos + 3w/2 in integer
         // arithmetic.
         int tmpy = ypos + height -3*w/2;
         if( titleStr != null)
         {  titleStr.setpos( new Point3D( xpos + w/2, tmpy));
             titleStr.draw( g);
         }
         if( dataLineStr != null)
         {  int tmpx = xpos+ titlewidth + w/2;
             for( int i=0; i< dataLineStr.length; i++)
             {  fillSetLine(g, areaArr[ areaidx++ ], dataLineColor[i], tmpx, tmpy,
                      tmpx + w, tmpy, 2, getDataLineStyle( i ));
                 dataLineStr[i].setpos(new Point3D( tmpx + 2*w, tmpy));
                 dataLineStr[i].draw( g);
                 tmpx += (fm.stringWidth(getRunTimeValue(dataLineStr[i].str)) + 3*w);
             }
         }
         drawHorizontal(g);
      }
      CString.setLegendText(false);
          if( g.g instanceof IQbGraphics)
        ((IQbGraphics) g.g).setEndTab();
   }

   public void drawSymbols( boolean drawSymbols ) {
      this.drawSymbols = drawSymbols;
   }

   public boolean areSymbolsDrawn() {
      return drawSymbols;
   }

   /**
    * Draws all labels at once, then walks rows in initialize()'s order, drawing a symbol, line or
    * swatch for each. It also adds one image-map rectangle per row for the first matching
    * hyperlink.
    */
   synchronized void drawVertical(CGraphics g) {
      CString.drawCStrings(g, legendstr);

      // Restarts the same row cursor that initialize() used, so swatches line up with labels.
      starty = t + w/5;
      Vector hyperLinkList = chart.getHyperLinkList();
      // Horizontal centre of the swatch column, used by point symbols and line samples.
      int x2 = (int) (xpos + startx + w/2.0);
      int k = 0;
      areaidx = 0;
      // Row height used only for image-map rectangles. It divides height evenly by the label
      // count.
      float ht = (float) height/legendstr.length;   // height of one legend row
      if (chart.stackType()) {
         if (chart.dataDim == 2) {
            for (int i=len-1; i>=0; i--) {
               int found = 0;
               if (hyperLinkList != null) {
                  // Stops at the first link whose sumBy is empty or equals this entry's name.
                  for (int j=0; j<hyperLinkList.size() && found == 0; j++) {
                     if (((HyperLink)hyperLinkList.elementAt(j)).sumBy.equals("")
                         || ((HyperLink)hyperLinkList.elementAt(j)).sumBy.equals(fname[k])) {
                        HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(j);
                        chart.cgraphics.enableImageMap();
                        // Rectangle y is winHeight - ypos minus the row offset. Normal order
                        // counts from the far end and reverse from the near end. Example: 4 names,
                        // ht 12, k 0 gives offsets 48 and 12.
                        if (!reverse)
                           chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                              chart.winHeight-ypos-(int)((fname.length-k)*ht),
                              width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                        else
                           chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                              chart.winHeight-ypos-(int)((1+k)*ht),
                              width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                        found = 1;
                     }
                  }
               }
               // Shape 7 never gets a point symbol and falls through to a line or swatch.
               if (drawSymbols && chart.is2DChart && legendShape[ k ] != 7) {
                  int tmpy = (int) (ypos+starty + w/2.0);
                  new Point3D(x2, tmpy, legendColor[ k ], legendShape[ k ]).drawPt( g, isDrawPointBorder());
               } else if( secondAxis && chart.comboType == 0) {
                  int tmpy = (int) (ypos+starty + w/2.0);
                  fillSetLine( g, areaArr[ areaidx++ ], legendColor[ k ],
                      x2 - w/4, tmpy, (int) (x2 + 1.25*w), tmpy, 2, legendShape[ k ]);
               } else fillSetArea( g, areaArr[ areaidx++ ], legendColor[ k ],
                         xpos+startx, (int) (ypos+starty), w+xpos+startx,
                         (int) (w+ypos+starty));
               starty += (w+2*t);
               k++;
            }
            return;
         }
         // Grouped rows. Each group has len2 entry rows, then one header row that draws nothing
         // but still advances starty and k.
         for( int i=len-1 ; i>=0 ; i--) {
            for( int j=len2-1 ; j>=0 ; j--) {
               int found = 0;
               if (hyperLinkList != null) {
                  for (int m=0; m<hyperLinkList.size() && found == 0; m++) {
                     // A link must match both the outer name (series) and the inner name (sumBy);
                     // an empty field matches anything.
                     if ((((HyperLink) hyperLinkList.elementAt(m)).series.equals("")
                         || ((HyperLink) hyperLinkList.elementAt(m)).series.equals(fname[i]))
                         && (((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals("")
                         || ((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals(fname2[j])))
                     {
                        HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(m);
                        chart.cgraphics.enableImageMap();
                        if (!reverse)
                           chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                              chart.winHeight-ypos-(int)(((fname2.length+1)*(fname.length-1-i)
                              + (fname2.length-j))*ht),
                              width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                        else
                           chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                              chart.winHeight-ypos-(int)(((fname2.length+1)*(fname.length-1-i)
                              + (1+j))*ht),
                              width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                        found = 1;
                     }
                  }
               }
               if (drawSymbols && chart.is2DChart && legendShape[ k ] != 7)
                  new Point3D(x2, (int)
                     (ypos+starty + w/2.0), legendColor[ k ],
                     legendShape[ k ]).drawPt( g, isDrawPointBorder());
               else if( secondAxis) {
                  int tmpy = (int) (ypos+starty + w/2.0);
                  fillSetLine( g, areaArr[ areaidx++ ], legendColor[ k ],
                     x2 - w/4, tmpy, (int) (x2 + 1.25*w), tmpy,2, legendShape[ k ]);
               }
               else fillSetArea( g, areaArr[ areaidx++ ], legendColor[ k ],
                         xpos+startx, (int) (ypos+starty), w+xpos+startx,
                         (int) (w+ypos+starty));
               starty += (w+2*t);
               k++;
            }
            // Skips the header row that follows each group.
            starty += (w+2*t);
            k++;
         }
         return;
      }
      for( int i=len-1 ; i>=0 ; i--) {
         int found = 0;
         if (hyperLinkList != null) {
            for (int m=0; m<hyperLinkList.size() && found == 0; m++) {
               // The link field that is compared depends on dataDim: series for two dimensions,
               // category for one.
               if ((chart.dataDim == 2
                   && (((HyperLink) hyperLinkList.elementAt(m)).series.equals("")
                   || ((HyperLink) hyperLinkList.elementAt(m)).series.equals(fname[k])))
                   || (chart.dataDim == 1
                   && (((HyperLink) hyperLinkList.elementAt(m)).category.equals("")
                   || ((HyperLink) hyperLinkList.elementAt(m)).category.equals(fname[k]))))
               {
                  HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(m);
                  chart.cgraphics.enableImageMap();
                  if (!reverse)
                     chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                        chart.winHeight-ypos-(int)((fname.length-k)*ht),
                        width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                  else
                     chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos,
                        chart.winHeight-ypos-(int)((1+k)*ht),
                        width, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                  found = 1;
               }
            }
         }
         if (drawSymbols && chart.is2DChart && legendShape[ k ] != 7)
            new Point3D(x2, (int)
               (ypos+starty + w/2.0), legendColor[ k ],
               legendShape[ k ]).drawPt( g, isDrawPointBorder());
         else if (!secondAxis && (!Chart.isCoordinateType(
                    chart.chartType) && chart.chartType != 3
                    || !chart.is2DChart))
            fillSetArea( g, areaArr[ areaidx++ ], legendColor[ k ],
                         xpos+startx, (int) (ypos+starty), w+xpos+startx,
                         (int) (w+ypos+starty));
         else
         {   int tmpy = (int) (ypos+starty + w/2.0);
             // Coordinate types show point symbols, comboType 2 shows squares, and all others show
             // line samples.
             if( Chart.isCoordinateType(chart.chartType))
                new Point3D(x2, tmpy, legendColor[ k ],
                     legendShape[ k ]).drawPt( g,isDrawPointBorder());
             else if( chart.comboType == 2)
                fillSetArea( g, areaArr[ areaidx++ ], legendColor[ k ],
                     xpos+startx, (int) (ypos+starty), w+xpos+startx,
                     (int) (w+ypos+starty));
             else fillSetLine( g, areaArr[ areaidx++ ], legendColor[ k ],
                     x2 - w/4, tmpy, (int) (x2 + 1.25*w), tmpy, 2, legendShape[ k ]);
         }
         starty += (w+2*t);
         k++;
      }
   }

   /**
    * Lays the entries out left to right after the title and data lines. It sets each label's
    * position and draws it with its swatch, and adds image-map rectangles for matching hyperlinks.
    * Nothing is drawn when fname is null.
    */
   synchronized void drawHorizontal(CGraphics g) {
          areaidx = 0;
          Vector hyperLinkList = chart.getHyperLinkList();
      if( fname == null) return;
      int tmpx, tmpy;
      float ht = (float)height/fname.length;
      if (chart.stackType()) {
         if (chart.dataDim == 2) {
            // Entries start past the title and data-line widths that draw() already laid out.
            int tmpx1 = xpos + w + titlewidth + dataLinewidth;
            int tmpy1 = ypos + w;
            int w2 = 2*w;
            int h2 = ypos + w2;
            int offset = 0;     // This establishes the range of the area
            for( int i=0; i <  len; i++) {   // that triggers the hyperlink.
               int j = len-i-1;    // It is from one legend point to next on
               if (j < len-1)      // the horizontal version.
                  offset += legendstr[j].pos.x - legendstr[j+1].pos.x;
               boolean found = false;
               if (hyperLinkList != null) {
                  for (int m=0; m<hyperLinkList.size() && !found ; m++) {
                     if (((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals("")
                         || ((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals(this.legendstr[j].str))
                     {
                        HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(m);
                        chart.cgraphics.enableImageMap();
                        int x;
                        // The last entry's region takes whatever width remains after the spans
                        // between the other labels.
                        if (j == 0)
                           x = width - (this.legendstr[0].pos.x - this.legendstr[len-1].pos.x);
                        else
                           x = this.legendstr[j-1].pos.x - this.legendstr[j].pos.x;
                        chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos+offset,
                           chart.winHeight-ypos-height,
                           x, height), hyperLink.link, hyperLink.target, hyperLink.hint));
                        found = true;
                     }
                  }
               }
               if (drawSymbols && chart.is2DChart && legendShape[ j ] != 7)
                  new Point3D(tmpx1 + w/2, tmpy1 + w/2, legendColor[ j ],
                     legendShape[ j ]).drawPt( g, isDrawPointBorder());
               else if (secondAxis && chart.comboType == 0)
                  fillSetLine( g, areaArr[ areaidx++ ], legendColor[ j ],
                     tmpx1 - w/4, tmpy1 + w/2, (int) (tmpx1 + 1.25*w), tmpy1 + w/2,
                     2, legendShape[ j ]);
               else
                  fillSetArea( g, areaArr[ areaidx++ ], legendColor[ j ], tmpx1, tmpy1, tmpx1 + w, h2);
               // The label sits 2w right of its swatch. The next swatch starts after the label's
               // resolved width plus w.
               tmpx = tmpx1 + w2;
               this.legendstr[ j ].setpos(new Point3D( tmpx,
                                     tmpy1 + w/2 + 2));
               this.legendstr[ j ].draw( g);
               tmpx1 = tmpx +
                   (fm.stringWidth(getRunTimeValue(this.legendstr[j].str)) + w);
            }
         } else {
            // Grouped horizontal layout has one row per group: header name, a colon, then the
            // group's entries.
            tmpy = ypos + w;
            // Spacing between the first header and the entry before it, read from stored label
            // positions.
            int w1 = this.legendstr[len2].pos.x - this.legendstr[len2-1].pos.x;
            for( int i=len-1; i>=0; i--)
            {
               tmpx = xpos + w + titlewidth + dataLinewidth;
               int w2 = 2 * w;
               // Index of this group's header. Entries follow downward through idx--. Example: len
               // 3, len2 2, i 2 gives header 2, then entries 1 and 0.
               int idx = (len-i-1) * (len2 + 1) + len2;
               this.legendstr[idx].setpos(new Point3D( tmpx,
                                     tmpy + w/2 + 2));
               this.legendstr[ idx-- ].draw( g);
               // Advances a fixed maxwidth+w so that colons line up across rows whatever the
               // header length.
               tmpx += (maxwidth + w);
               new CString(":",this.legendstr[0].font, new Point3D( tmpx,
                                     tmpy + w/2 + 2), this.legendstr[0].color,
                     2).draw( g);
               tmpx  +=  w;
               for (int j=0; j< len2; j++) {
                  // reverse flips the order used for image-map placement.
                  int k = reverse ? j : len2-j-1;
                  int found = 0;
                  if (hyperLinkList != null) {
                     for (int m=0; m<hyperLinkList.size() && found == 0 ; m++) {
                        if ((((HyperLink) hyperLinkList.elementAt(m)).series.equals("")
                            || ((HyperLink) hyperLinkList.elementAt(m)).series.equals(fname[i]))
                            && (((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals("")
                            || ((HyperLink) hyperLinkList.elementAt(m)).sumBy.equals(fname2[j])))
                        {
                           HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(m);
                           chart.cgraphics.enableImageMap();
                           int x;
                           if (k == 0)
                              x = width - (this.legendstr[0].pos.x - this.legendstr[len2-1].pos.x)
                                  - (this.legendstr[len2-1].pos.x - this.legendstr[len2].pos.x);
                           else
                              x = this.legendstr[k-1].pos.x - this.legendstr[k].pos.x;
                           chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos + w1 + (width - (
                              this.legendstr[0].pos.x - this.legendstr[k].pos.x))-8,
                              chart.winHeight-ypos-(int)(ht*(len-i)),
                              x, (int)ht), hyperLink.link, hyperLink.target, hyperLink.hint));
                           found = 1;
                        }
                     }
                  }
                  if (drawSymbols && chart.is2DChart && legendShape[ idx ] != 7)
                     new Point3D(tmpx + w/2, tmpy + w/2, legendColor[ idx ],
                        legendShape[ idx ]).drawPt( g, isDrawPointBorder());
                  else if (secondAxis)
                     fillSetLine( g, areaArr[ areaidx++ ], legendColor[ idx ],
                        tmpx - w/4, tmpy + w/2, (int) (tmpx + 1.25*w), tmpy + w/2,
                        2, legendShape[ idx ]);
                  else
                     fillSetArea( g, areaArr[ areaidx++ ], legendColor[ idx ],
                        tmpx, tmpy, tmpx + w, tmpy + w);
                  tmpx += w2;
                  this.legendstr[ idx ].setpos(new Point3D( tmpx, tmpy + w/2 + 2));
                  this.legendstr[ idx ].draw( g);
                  tmpx += (this.fm.stringWidth(
                       getRunTimeValue(this.legendstr[ idx ].str)) + w);
                  idx--;
               }
               // Next group row is 1.5w lower, matching the grouped horizontal height from
               // initialize().
               tmpy += (w+ w/2);
            }
         }
      }  else {
         tmpx = xpos + w + titlewidth + dataLinewidth;
         tmpy = ypos + w;
         int w1 = 2*w;
         int h2 = ypos + 2*w;

         // i walks rows downward for drawing. j counts upward and is used for hyperlink name
         // matching, and k picks the stored position used for the region.
         for( int j=0,i=len-1; i >=0 ; i--,j++)
         {  int k = reverse? j : i;
            int found = 0;
            if (hyperLinkList != null) {
               for (int m=0; m<hyperLinkList.size() && found == 0 ; m++) {
                  if ((chart.dataDim == 2
                      && (((HyperLink) hyperLinkList.elementAt(m)).series.equals("")
                      || ((HyperLink) hyperLinkList.elementAt(m)).series.equals(fname[j])))
                      || (chart.dataDim == 1
                      && (((HyperLink) hyperLinkList.elementAt(m)).category.equals("")
                      || ((HyperLink) hyperLinkList.elementAt(m)).category.equals(fname[j]))))
                  {
                     HyperLink hyperLink = (HyperLink)hyperLinkList.elementAt(m);
                     chart.cgraphics.enableImageMap();
                     int x;
                     if (k == 0)
                        x = width - (this.legendstr[0].pos.x - this.legendstr[len-1].pos.x);
                     else
                        x = this.legendstr[k-1].pos.x - this.legendstr[k].pos.x;
                     // The region ends at the current label's offset from legendstr[0] and spans
                     // back by the width x.
                     chart.cgraphics.maplist.addElement(new ImageMapNode(new Rectangle(xpos + (width - (
                        this.legendstr[0].pos.x - this.legendstr[k].pos.x)) - x,
                        chart.winHeight-ypos-height,
                        x, height), hyperLink.link, hyperLink.target, hyperLink.hint));
                     found = 1;
                  }
               }
            }
            if (drawSymbols && chart.is2DChart && legendShape[ i ] != 7)
               new Point3D(tmpx + w/2, tmpy + w/2, legendColor[ i ],
                  legendShape[ i ]).drawPt( g, isDrawPointBorder());
            else if (!secondAxis && (!Chart.isCoordinateType(chart.chartType)
                     && chart.chartType != 3 || !chart.is2DChart))
               fillSetArea( g, areaArr[ areaidx++ ], legendColor[ i ], tmpx, tmpy,
                             tmpx + w, h2);
            else if (Chart.isCoordinateType(chart.chartType))
               new Point3D(tmpx + w/2, tmpy + w/2, legendColor[ i ],
                  legendShape[ i ]).drawPt( g, isDrawPointBorder());
            else if( chart.comboType == 2)
               fillSetArea( g, areaArr[ areaidx++ ], legendColor[ i ], tmpx, tmpy,
                             tmpx + w, h2);
            else fillSetLine( g, areaArr[ areaidx++ ], legendColor[ i ],
                         tmpx - w/4, tmpy + w/2, (int) (tmpx + 1.25*w), tmpy + w/2,
                         2, legendShape[ i ]);
            int tmpx1 = tmpx + w1;
            this.legendstr[ i ].setpos(new Point3D( tmpx1, tmpy + w/2 + 2));
            this.legendstr[ i ].draw( g);
            // Moves the cursor past the label's resolved text plus a gap of w.
            tmpx = tmpx1 + (this.fm.stringWidth(getRunTimeValue(this.legendstr[ i ].str)) + w);
         }
      }
    }

    /**
     * Copies the appearance settings of another legend: visibility, font, colours, layout, order,
     * symbol mode and separator. Layout state is not copied, and init is left unchanged.
     * Background and frame are copied into this legend's own Area objects.
     */
    void copyAttrib( Legend l)
    {   if( l == null) return;
        showLegend = l.showLegend;
    area.copy(l.area);
    framearea.copy(l.framearea);
    font = l.font;
    fontangle = l.fontangle;
    fontchanged = l.fontchanged;
    fontcolor = l.fontcolor;
        isVertical = l.isVertical;
    reverse = l.reverse;
    drawSymbols = l.drawSymbols;
    sepSymbol = l.sepSymbol;
    }

    /**
     * Checks hits in this order: any entry label, the title, data-line labels, the background
     * fill, then the frame border. Text hits return the legend itself, and area hits return the
     * hit Area.
     */
    public Object select( CGraphics g, int x,  int y)
    { if( cannotDraw()) return null;
         if( CString.selectStrings( g, x, y, legendstr) != null)
           return (Object) this;
      else if( titleStr != null && titleStr.select(g, x, y))
         return (Object) this;
      else if( dataLineStr != null &&
              CString.selectStrings( g, x, y, dataLineStr) != null)
           return (Object) this;
      else if( area.select( g , x, y)) return (Object) area;
      else if( framearea.borderSelect( g, x, y)) return (Object) framearea;
      return null;
   }

    /** Returns font information.
     * @return font information
     */
    public Font getFont(){
        return font;
    }

    /** Returns angle information.
     * @return angle information
     */
    public int getAngle(){
        return fontangle;
    }

    /** Set font color for legend and invalidate color.
     * @param fc Color
     */
    public void setfontColor( Color fc){
        fontcolor=fc;
        init=false;
    }

    /** Returns font color information.
     * @return font color information
     */
    public Color getfontColor(){
        return fontcolor;
    }

    /** Set font information and its invalidate font.
     * @param f Font
     * @param angle Angle of legend
     */
    public void setFont( Font f , int angle)
    {
        font=f;
        fontangle=angle;
        init=false;
        fontchanged=true;
    }

    /** Set angle information and invalidate angle.
     * @param ang Angle value to be set
     */
    public void setAngle( int ang){
        fontangle=ang;
        init=false;
        fontchanged=true;
    }

    /** Set legend background.
     * @param a Background
     */
    public void setBackground( Area a){
      area  = a;
   }

    /** Set legend border.
     * @param a Border
     */
    public void setBorder( Area a){
      framearea = a;
   }

    /** Returns legend background.
     * @return background
     */
    public Area getBackground(){ return area; }

    /** Returns legend border.
     * @return border information
     */
    public Area getBorder(){ return framearea; }

    /**
     * Records the rectangle in the given Area so it can be hit-tested later, then fills it in the
     * given colour.
     */
    static void fillSetArea( CGraphics g, Area area,  Color color,
                        int x, int y,
                        int xc, int yc)
    {  area.areaColor  = color;
      area.p1.x = x;
      area.p1.y = y;
      area.p2.x = xc;
      area.p2.y = yc;
      g.setColor(color) ;
      g.fillArea( x, y, xc, yc , 1);
   }

   /**
    * Same as fillSetArea() but draws a line. Here w is the line width argument, not the field.
    */
   static void fillSetLine( CGraphics g, Area area,  Color color,
                        int x, int y,
                        int xc, int yc, int w, int lineType)
   {  area.areaColor  = color;
      area.p1.x = x;
      area.p1.y = y;
      area.p2.x = xc;
      area.p2.y = yc;
      g.setColor(color) ;
      g.fillLine( x, y, xc, yc , w, lineType);
   }

   /**
    * Strings and CStrings are trimmed. Any other value is formatted with cd's data format, so cd
    * must be non-null for such values.
    */
   static String formatLabel( Object f, ColData cd)
   {  if( f instanceof String)
         return ((String) f).trim();
      else if( f instanceof CString)
         return ((CString) f).str.trim();
    else return Chart.formatLabel( f, cd.dataFormat);
   }

    /** Set reverse layout and invalidate reverse layout.
     * @param rev reverse value to be set, true is reverse and
     * false is not reverse
     */
   public void setReverse( boolean rev ) {
    // Only a real change invalidates the cached layout.
    if (reverse != rev) init = false;
      reverse = rev;
   }

    /** Returns reverse layout.
     * @return reverse layout information
     */
   public boolean getReverse(){
       return reverse;
   }

    /** Returns horizontal or vertical layout.
     * @return layout
     */
   public boolean getLayout(){ return isVertical; }

    /**
     * With one dimension and smart labels on, appends the separator and the formatted percentage
     * to each name, for example "East" with ',' becomes "East, " followed by the percentage. k
     * counts shown entries while i walks every data item, so names[k] is paired with multiData[i].
     * Otherwise the names are returned unchanged.
     */
    Object[] getPieFname(Object[] names, ColData colD)
    {      PieChart p = ((IPieChart) chart).getPieChart();
      if( chart.dataDim == 1 && p.smartlabel)
          {   int k = 0;
              Object[] fname = new Object[names.length];
        for( int i=0; i<chart.mDataLen[0]; i++)
            if( colD.showLegend( i, hidedata))
                {   fname[k] = formatLabel(names[k], colD)  +
                       getPieSepSymbol() + " " +
                       p.formatingPercent(mData.multiData[i].plotData.percentage);
             k++;
        }
              return fname;
          } else return names;
    }

    /** Sets separator symbol.  The default is <b>","</b>.
     * @param symbol Separator symbol
     */
    public void setPieSepSymbol(char symbol)
    {
        sepSymbol = symbol;
    }

    /** Gets separator symbol.
     * @return separator symbol
     */
    public char getPieSepSymbol(){
        return sepSymbol;
    }


    /**
     * Counts the data lines and control ranges that will be listed. It uses the same filters as
     * getDataLineName(), so the arrays built there are always filled exactly.
     */
    int getDataLineSize() {
       int len = 0;
    for( int i=0; i< chart.dataLineSet.getSize(); i++) {
        if( displayDataLineName( chart.dataLineSet.elementAt(i))) len++;
    }
    for( int i=0; i< chart.getControlRangeList().size(); i++)
        if( displayControlRangeName( (ControlRange) chart.getControlRangeList().elementAt( i)))
        len++;
    return len;
    }

    boolean displayDataLineName( DataLine dl)
    {    return dl.isTitleVisibleInLegend() && !dl.invalidchart() && (secondAxis ==
                dl.isSecondaryValueUsed());
    }

    boolean displayControlRangeName( ControlRange cr)
    {  return chart.isControlRangeEnabled() && cr.isShowInLegend();
    }

    /**
     * Returns the style of the shownIdx-th visible data line, counting only those that pass
     * displayDataLineName(). Example: shownIdx 1 skips the first visible line and returns the
     * second. Returns 0 when the index runs past the data lines into control ranges.
     */
    private int getDataLineStyle( int shownIdx)
    {   Vector vector = chart.dataLineSet.getDataLineList();
        for( int i=0; i< vector.size(); i++) {
            DataLine dl = (DataLine) vector.elementAt(i);
            if( displayDataLineName( dl ) && shownIdx-- == 0) return dl.getLineStyle();
        }
        return 0;
    }

    /**
     * Rebuilds dataLineStr and dataLineColor: visible data lines first, then visible control
     * ranges. Returns false and leaves dataLineStr null when there are none.
     */
    boolean getDataLineName() {
    dataLineStr = null;
    Vector vector = chart.dataLineSet.getDataLineList();
    int len = getDataLineSize();
    if( len == 0) return false;
    dataLineStr = new CString[ len ];
    dataLineColor = new Color[ len ];
    int idx = 0;
    for( int i=0; i< vector.size(); i++) {
        DataLine dl = (DataLine) vector.elementAt(i);
        if( displayDataLineName( dl ))
        {   dataLineStr[ idx ] = new CString( dl.getTitle(), font,  new Point3D(), fontcolor,
                                    2, fontangle);
         dataLineColor[ idx++ ] = dl.getColor();
        }
    }
    vector = chart.getControlRangeList();
    for( int i=0; i< vector.size(); i++) {
        ControlRange cr = (ControlRange) vector.elementAt(i);
        if( displayControlRangeName( cr))
        {   dataLineStr[ idx ] = new CString(cr.getTitle(), font,  new Point3D(), fontcolor,
                                    2, fontangle);
         dataLineColor[ idx++ ] = cr.getColor();
        }
    }
    return true;
    }

    /**
     * Formats and resolves each name before measuring, so widths reflect the text actually drawn.
     */
    int  getRunTimeMaxWidth( FontMetrics fm, Object[] fname, ColData cd, boolean findMax) {
       String[] tmpFname = new String[ fname.length];
       for( int i=0; i< fname.length; i++)
        tmpFname[ i ] = getRunTimeValue(formatLabel(fname[i], cd));
       // The names are Strings by now, so formatLabel() inside getMaxWidth() only trims them.
       return getMaxWidth(fm, tmpFname, cd, findMax);
    }

    boolean isDrawPointBorder() {
        // Uses the chart's point-border setting for whichever axis side this legend belongs to.
        if( ! secondAxis) return chart.isDrawPointBorder();
        else return chart.isDrawPointBorder2();
    }

    /**
     * Returns the widest label when findMax is true, otherwise the sum of all widths. Example:
     * widths 30, 50, 20 give 50 or 100. An empty array gives 0.
     */
    static int getMaxWidth(FontMetrics fm, Object[] fname, ColData cd, boolean findMax) {
       int res=0, len;
       for( int i=0; i< fname.length; i++) {
           len = fm.stringWidth(formatLabel(fname[i], cd));
        if( findMax) { if( len > res) res = len;}
        else res += len;
       }
       return res;
    }

   public String toString()
   {
     // Dumps only the user settings, not the computed layout.
     StringBuffer sb = new StringBuffer();
     sb.append("<< Legend >>\n");
     sb.append("showLegend\t= " + showLegend + "\n");
     sb.append("font\t\t= "+font +"\n");
     sb.append("fontColor\t= "+fontcolor +"\n");
     sb.append("background\t= "+area);
     sb.append("border\t\t= "+framearea);
     sb.append("isVertical\t= " + isVertical + "\n");
     sb.append("reverse\t\t= " + reverse + "\n");
     return sb.toString();
   }

}
