/*
 * Lays out and draws the text labels of a pie chart built on a Chart object that must also
 * implement IPieChart. A constructor chooses the category, series and value columns, or takes them
 * from another chart, and sizes the label arrays as one row per pie and one cell per sector.
 * AssignCoordinates turns each value's share of its pie's absolute total into an arc stored on the
 * chart's data cells, and fills the label, value, percent and category strings. drawLabel reads
 * those arcs to place and stack the labels, and calls AssignCoordinates itself when a pie's
 * percent labels are all blank. The remaining methods read and write style, slice, offset and
 * hit-test state through the label arrays and the chart data.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import sellerio.util.IFormat;
import sellerio.util.LocaleNumericFormat;

/**
 * Labels are indexed [level][sector]. The level is the pie (series) and the sector is the category
 * row, matching chart.mData.multiData[sector].multiData[level] when dataDim is 2.
 */
public class PieChart
{
		/**
		 * Both fields hold the same object. iPieChart is the cast view, used for 3D point
		 * projection and hidden-surface resets.
		 */
		private Chart chart;
		private IPieChart iPieChart;
		/**
		 * Used as the z coordinate of every label anchor built here, for sector labels and for the
		 * category label.
		 */
		public static final int		barThickness = 200;
		public static final int		MIN_PIE_SECTORS = 24;
		public static final int		DEFAULT_PIE_SECTORS = 40;
		public static final int		MAX_PIE_SECTORS = 180;

		/**
		 * Holds one entry per pie level. computePos and the category label measure their positions
		 * from center[level].
		 */
		public Point3D[]			center;					// center of the pie
		public int					piewidth;				// width
		public int					pieheight;				// height
		/**
		 * Holds one total per pie level. It is a sum of absolute values, so a negative value still
		 * takes a positive share of its pie.
		 */
		public double[]				sum;					// summation of data
		/**
		 * Holds one category (series) label per pie level; it is filled only when dataDim is 2.
		 */
		public OffsetCString[]		catLabel;
		/**
		 * The three arrays below are sized [levels][sectors] and start as empty OffsetCStrings
		 * until AssignCoordinates fills them.
		 */
		public OffsetCString[][]	pieLabel;
		public OffsetCString[][]	pieValue;
		public OffsetCString[][]	piePercent;

		public Color catLabelColor = Color.black;	// color of the category label
		public Color pieLabelColor = Color.black;	// color of the data label
		public Color pieValueColor = Color.black;	// color of the value label
		public Color piePercentColor = Color.black;	// color of the percent label

		public Font	 catLabelFont = CString.defaultfont; // font of the category label
		public Font	 pieLabelFont = CString.defaultfont; // font of the data label
		public Font	 pieValueFont = CString.defaultfont; // font of the value label
		public Font  piePercentFont = CString.defaultfont; // font of the percent label

		public double catLabelAngle = 0;			// angle of the category label
		public double pieLabelAngle = 0;			// angle of the data label
		public double pieValueAngle = 0;			// angle of the value label
		public double piePercentAngle = 0;			// angle of the percent label

		public boolean showLabel = false;			//	display item label
		public boolean showPercent = true;			//  display percent label
		public boolean showValue = false;			//  display value label
		public boolean showCategory  = true;		//  display category label

		public boolean doSectorGap = false;			// sector gap on or off
		public int		initangle = 0;				// initial angle of the pie
		/**
		 * Multiplies the half width and half height in computePos, so 1.1 puts a label anchor just
		 * outside the pie edge.
		 */
		public double	fontdistance = 1.1;			// distance from the center
		public double	catLabelDistance = 1.25;	// distance of category label from the center
		public double   sliceDistance = 0.4;		// distance of sector gap
		public double   gapRatioBetweenPies = 0.5;
		public boolean	smartlabel = false;			// smart labeling
		public boolean  radialBorder = true;		// controls whether to draw line separating sectors.
		public boolean	zeroLabelsVisible = true;   // draw zero labels on pie chart
		public Color	pieBorderColor = Color.black;
		public boolean	pieExtendLine = false;
		public int		pieSectors = DEFAULT_PIE_SECTORS; // number of sections the pie is rendered in
		public int      pieRepeatArc = 0;           // repeat arc mode
		public int		piePerRow=0;				// number of pie charts in a row if drawn seperately
		public boolean	drawLinearly=false;			// whether or not to draw multisets or the series in an arc or linearly
		public boolean	bestFit=true;				// whether or not to use the default best fit algorithm to fit pies in the given
													// space bounds or not

		public PieChart(Chart base, ColData[] colData, boolean is2DChart, boolean[] bool)
		{
			 this.chart = base;
			 iPieChart = (IPieChart)base;
			 // With no string column, the chart must have at least two numeric columns: one
			 // becomes the category and one the value.
			 if (base.nstring==0){
				  if (base.nint + base.nreal==0)	throw(Chart.nocategoryError);
				  if (base.nint + base.nreal < 2)	throw(Chart.nonumericError);
				  int real=0, integer=0;

				  // only two numeric columns are used: the first as category, the second as value
				  base.mDataMap[0] = base.nint > 0 ? base.nintcol[integer++] : base.nrealcol[real++];
				  base.valueCol = base.nreal > 0 ? base.nrealcol[real++] : base.nintcol[integer++];
				  base.dataDim = 1;
				  center = new Point3D[1];
				  AllocateLabel(1, base.mDataLen[0]);
            }
            else {
				// The first string column is the category. A second string column, if present,
				// becomes the series, which gives one pie per series value.
				base.mDataMap[0] = base.nstringcol[0];
				if (base.nstring == 1)
					base.dataDim = 1;
				else {
					base.mDataMap[1] = base.nstringcol[1];
					base.dataDim = 2;
				}
				if (base.nint + base.nreal < 1) throw (Chart.nonumericError);
				// The value column prefers the first real column over the first integer column.
				base.valueCol = base.nreal > 0 ? base.nrealcol[0]
						: base.nintcol[0];
			}
			base.bvalueCol = true;
			// The labels are allocated after makeTable so their sizes follow the table lengths
			// mDataLen built from the chosen columns.
			base.makeTable();
			if (base.dataDim == 1)
				AllocateLabel(1, base.mDataLen[0]);
			else
				AllocateLabel(base.mDataLen[1], base.mDataLen[0]);
		}

		/**
		 * Builds a pie view over another chart's table. The value column defaults to the source
		 * chart's first coordinate column when none is set.
		 */
		public PieChart(Chart newbase, Chart base, boolean is2DChart)
		{
				this.chart = newbase;
				iPieChart = (IPieChart)newbase;
				if (!newbase.bvalueCol) {
						newbase.valueCol = base.coordCol[0];
						newbase.bvalueCol = true;
				}
				// Unless the source is a 2D stacked chart, dataDim stays 1 only when the source is
				// 1D and no second mapping is flagged on the new chart.
				if (base.dataDim != 2 || ! base.stackType()) {
						newbase.dataDim = base.dataDim < 2
								&& (! newbase.bmDataMap[1]) ? 1 : 2;
				}
				else // stacked chart
				{
						// For a stacked source the two mappings are swapped, so the source's
						// series become the sectors and its categories become the pies.
						newbase.mDataMap[0] = base.mDataMap[1];
						newbase.mDataMap[1] = base.mDataMap[0];
						newbase.dataDim = 2;  // for coordinates, stacked is the same as dataDim 2 charts
				}

				newbase.checkSpecialColumn(1);
				newbase.copyTable(base);
				newbase.mainTitle.bshow = true;
				// When the source chart's type is 6, it is cast to IPieChart and its pie display
				// settings are copied over.
				if (base.chartType==6)
					copyAttributes(((IPieChart)base).getPieChart());

				// This allocation runs after copyAttributes, so any label arrays copied there are
				// replaced by fresh empty ones sized for the new table.
				if (newbase.dataDim == 1)
						AllocateLabel(1, newbase.mDataLen[0]);
				else
						AllocateLabel(newbase.mDataLen[1], newbase.mDataLen[0]);
		}

		/**
		 * Allocates n1 pie centers and label rows of n2 sectors each. reAllocateLabel runs first
		 * because it does not touch center.
		 */
		public void AllocateLabel(int n1, int n2)
		{
				center = new Point3D[n1];
				reAllocateLabel(n1, n2);

				for (int j = 0; j < n1; ++j)
				{
						center[j] = new Point3D();
				}
		}

		/**
		 * Replaces every label with a new empty OffsetCString, so earlier strings, offsets, fonts
		 * and colors on the labels are dropped.
		 */
		public void reAllocateLabel(int n1, int n2)
		{
				catLabel = new OffsetCString[n1];
				pieLabel = new OffsetCString[n1][n2];
				pieValue = new OffsetCString[n1][n2];
				piePercent = new OffsetCString[n1][n2];

				for (int j = 0; j < n1; ++j)
				{
						catLabel[j] = new OffsetCString("");
						for (int k = 0; k < n2; ++k)
						{
								pieLabel[j][k] = new OffsetCString("");
								pieValue[j][k] = new OffsetCString("");
								piePercent[j][k] = new OffsetCString("");
						}
				}
		}

		/**
		 * Returns true when the label arrays are missing or do not match the current table shape.
		 * For dataDim 1 that means one row of mDataLen[0] sectors; for dataDim 2 it means
		 * mDataLen[1] rows of mDataLen[0] sectors.
		 */
		boolean reAllocateLabel()
		{
				if (pieLabel == null) return true;
				if (chart.dataDim == 1) {
						if (pieLabel[0].length != chart.mDataLen[0]) return true;
				}
				else if (chart.dataDim == 2)
				{
						if (pieLabel.length != chart.mDataLen[1]) return true;
						// This guard avoids reading pieLabel[0] when there are zero series.
						if (pieLabel.length >= 1)
								if (pieLabel[0].length != chart.mDataLen[0])
										return true;
				}
				return false;
		}

		/**
		 * Recomputes every pie. It reallocates the labels only when the table shape changed, so
		 * user offsets survive while the shape is stable, then sums each pie and assigns arcs and
		 * label text sector by sector.
		 */
		public void AssignCoordinates()
		{
				int i, j;
				Object[] categoryString = null, setString = null;
				if (reAllocateLabel())
				{
						if (chart.dataDim == 1)
								reAllocateLabel(1, chart.mDataLen[0]);
						else
								reAllocateLabel(chart.mDataLen[1],
										chart.mDataLen[0]);
				}

				// idx is the multi-dimensional index passed to getValue. idx[0] is the sector and
				// idx[1] is the series.
				int[] idx = new int[chart.dataDim];

				if (chart.dataDim == 1) {
					sum = new double[1];
					categoryString = chart.colData[
											chart.mDataMap[0]].getFieldName();
					sum[0] = 0;
					for (i = 0; i < chart.mDataLen[0]; ++i) {
						idx[0] = i;
						sum[0] += Math.abs(chart.mData.getValue(idx));
					}
				}
				else {
						sum = new double[chart.mDataLen[1]];
						categoryString = chart.colData[
											chart.mDataMap[0]].getFieldName();
						setString = chart.colData[
											chart.mDataMap[1]].getFieldName();
						for (j = 0; j < chart.mDataLen[1]; ++j) {
							idx[1] = j;
							sum[j] = 0;
							for (i = 0; i < chart.mDataLen[0]; ++i) {
								idx[0] = i;
								sum[j] += Math.abs(chart.mData.getValue(idx));
							}
						}
				}

				MultiDimData m = null;
				// Each sector starts where the previous one ended, beginning at initangle degrees.
				double a = initangle;

				if (chart.dataDim == 1) {
						for (i = 0; i < chart.mDataLen[0]; ++i) {
								m = chart.mData.multiData[i];
								a = setDataAngleAndAttr(m, 0, i, a,
										categoryString);
						}
						if(m != null) {
							// let the last sector end exactly at the initial angle
							if(m.arcAngle.angle < 360) {
								// Closing the last sector at initangle absorbs rounding drift.
								// With values 30, -10 and 60 and initangle 0, the starts are 0,
								// 108 and 144, and the last arc becomes 0-144+360 = 216. A
								// 360-degree arc, meaning one sector holds everything, is kept at
								// 360.
								m.arcAngle.angle = initangle - m.arcAngle.start;
								if(m.arcAngle.angle < 0) m.arcAngle.angle += 360;
							} else {
								m.arcAngle.angle = 360;
							}
						}
				}
				else
						for (j = 0; j < chart.mDataLen[1]; ++j) {
								// Every pie restarts at initangle, so all pies share the same
								// rotation.
								a = initangle;
								for (i = 0; i < chart.mDataLen[0]; ++i) {
										m = chart.mData.multiData[i].multiData[j];
										a = setDataAngleAndAttr(m, j, i, a,
												categoryString, setString);
								}
								if(m != null) {
									// let the last sector end exactly at the initial angle
									if(m.arcAngle.angle < 360) {
										m.arcAngle.angle = initangle - m.arcAngle.start;
										if(m.arcAngle.angle < 0) m.arcAngle.angle += 360;
									} else {
										m.arcAngle.angle = 360;
									}
								}
						}

				if (chart.dataDim == 2)
						chart.setAutomatic(false);
		}

		/**
		 * Assigns the arc and label text of one sector in pie j and returns the start angle for
		 * the next sector. This overload is used when there is no series, so it sets no category
		 * label.
		 */
		double setDataAngleAndAttr(MultiDimData m, int j, int i, double a,
				Object[] categoryString)
		{
				return setDataAngleAndAttr(m, j, i, a, categoryString, null);
		}

		/**
		 * The share is |value| / sum[j], turned into degrees and stored on plotData as 0–100. If
		 * the sum is zero, every share stays 0. A cell without plotData gets a zero-width arc at
		 * the current angle and is labelled as value 0.
		 */
		double setDataAngleAndAttr(MultiDimData m, int j, int i, double a,
				Object[] categoryString, Object[] setString)
		{
				double percentage = 0;
				if (m.plotData != null) {
					if(sum[j]!=0) percentage = Math.abs(m.plotData.getValue()) / sum[j];
					m.arcAngle = new ArcAngle(a, 360 * percentage);
					m.plotData.setPercentage((float)(100*percentage));
				}
				else
						m.arcAngle = new ArcAngle(a, 0);

				m.area.automatic = false;
				a = m.arcAngle.start + m.arcAngle.angle;
				// setString is non-null only for 2D data. The category label for pie j is then
				// rewritten for each of its sectors with the same text.
				if (setString != null)
				{
						catLabel[j].setString(
								Chart.formatLabel(setString[j], chart.colData[chart.mDataMap[1]].dataFormat));
						catLabel[j].setColor(catLabelColor);
						catLabel[j].setFont(catLabelFont,
								catLabelAngle);
				}

				pieLabel[j][i].setString(formatingLabel(categoryString[i]));
				pieLabel[j][i].setColor(pieLabelColor);
				pieLabel[j][i].setFont(pieLabelFont, pieLabelAngle);

				double val = m.plotData != null ? m.plotData.getValue() : 0;
				pieValue[j][i].setString(formatingValue(val));
				pieValue[j][i].setColor(pieValueColor);
				pieValue[j][i].setFont(pieValueFont, pieValueAngle);

				// The percent text is on a 0–100 scale. For example, |−10| out of a total of 100
				// formats 10.
				piePercent[j][i].setString(formatingPercent(
						(sum[j] != 0) ? Math.abs(val) * 100 / sum[j]: 0));
				piePercent[j][i].setColor(piePercentColor);
				piePercent[j][i].setFont(piePercentFont,
						piePercentAngle);
				return a;
		}

		/**
		 * Uses the value column's format. Without one it falls back to Java's double-to-string, so
		 * 30 becomes "30.0".
		 */
		String formatingValue(double val)
		{
				IFormat format = chart.colData[chart.valueCol].dataFormat;
				if (format != null)
					return format.format(new Double(val));
				else return val + "";
		}

		/*	Formats a percentage value.  If the column data format of the percentage column is of type
		 *	LocaleNumericFormat, create a percent instance for the chart locale and let it take on
		 *	the properties of the percentage column format, so the percent labels follow the
		 *	percentage column format.
		 */
		String formatingPercent(double val) {
				
				// The format is taken from the last column of colData, not from the value column.
				IFormat percentCellColumnFormat = chart.colData[chart.colData.length -1].dataFormat;
				if ( percentCellColumnFormat instanceof LocaleNumericFormat ) {
					LocaleNumericFormat lf;
					if ( chart.getLocale() == null ) 
						lf = LocaleNumericFormat.getPercentInstance();
					else
						lf = LocaleNumericFormat.getPercentInstance(chart.getLocale());
					lf.setFormat( (LocaleNumericFormat) percentCellColumnFormat );
					return lf.format(new Double(val));
				}
				
				// With no format on that column, the raw 0–100 number is printed through Java's
				// double-to-string conversion.
				if (percentCellColumnFormat == null) return val + "";
				return percentCellColumnFormat.format(new Double(val));
		}

		/**
		 * Formats a sector name with the category column's format through Chart.formatLabel.
		 */
		String formatingLabel(Object category)
		{
				return Chart.formatLabel(category,
						chart.colData[chart.mDataMap[0]].dataFormat);
		}

		/**
		 * Draws the labels of each pie level in turn; piePercent has one row per level.
		 */
		public void drawLabel(CGraphics g)
		{
				for (int j = 0; j < piePercent.length; ++j)
				{
						drawLabel(g,j);
				}
		}

		private void drawLabel(CGraphics g, int level)
		{

				// check whether all percent strings are empty
				boolean isNullStr = true;

				// If every percent string in this level is blank, the coordinates are assumed not
				// yet assigned. AssignCoordinates then refills all levels, not just this one.
				for (int k = 0; k < piePercent[level].length; ++k) {
					if (piePercent[level][k].getString() != null && !piePercent[level][k].getString().trim().equals("")) {
						isNullStr = false;
						break;
					}
				}

				if (isNullStr) {
					AssignCoordinates();
				}

				int j;
				int labelCount = 0;
				MultiDimData m;

				// check font, angle and color
				pieLabelFont = pieLabel[level][0].font;
				pieValueFont = pieValue[level][0].font;
				piePercentFont = piePercent[level][0].font;

				catLabelAngle = catLabel[level].angle;
				pieLabelAngle = pieLabel[level][0].angle;
				pieValueAngle = pieValue[level][0].angle;
				piePercentAngle = piePercent[level][0].angle;

				catLabelColor = catLabel[level].color;
				pieLabelColor = pieLabel[level][0].color;
				pieValueColor = pieValue[level][0].color;
				piePercentColor = piePercent[level][0].color;

				// The category font is read back only for 2D data, where category labels are
				// shown.
				if (chart.dataDim == 2) {
						catLabelFont = catLabel[level].font;
						catLabelAngle = catLabel[level].angle;
				}

				FontMetrics fm_pieLabelFont = g.getFontMetrics(pieLabelFont);
				FontMetrics fm_pieValueFont = g.getFontMetrics(pieValueFont);
				FontMetrics fm_piePercentFont = g.getFontMetrics(piePercentFont);

				int nsector = chart.mDataLen[0];
				int[] pieHeight = new int[nsector];
				int[] pieHeight0 = new int[nsector];
				for (j = 0; j < nsector; ++j) {
					 // The base height of one label line is the font's max ascent plus max
					 // descent.
					 pieHeight[j] = (fm_pieLabelFont.getMaxAscent()
							+ fm_pieLabelFont.getMaxDescent());
					 pieHeight0[j] = 0;
				}

				int labelHeight = fm_pieValueFont.getMaxAscent()
						+ fm_pieValueFont.getMaxDescent();
				int pctHeight = fm_piePercentFont.getMaxAscent()
						+ fm_piePercentFont.getMaxDescent();
				for (j = 0; j < nsector; ++j) {
						labelCount = 0;
						int nlCount = getNewLineCount(pieLabel[level][j].str, 0);
						// A multi-line sector label grows by one line height per newline in its
						// text.
						pieHeight[j] *= 1 + nlCount;
						if (showLabel) {
								labelCount++;
								pieHeight0[j] = pieHeight[j];
						}
						if (showValue) {
								labelCount++;
								pieHeight0[j] += labelHeight;
						}
						if (showPercent) {
								labelCount++;
								pieHeight0[j] += pctHeight;
						}
						// With all three label kinds turned off, the method returns before drawing
						// anything, including the category label.
						if (labelCount==0) return;   // no label to draw
						// pieHeight0 is the stack height used to center the labels on the anchor.
						// A single label gets no shift, and two labels use half their combined
						// height.
						if (labelCount==1) pieHeight0[j] = 0;
						if (labelCount==2) pieHeight0[j] /= 2;
				}

				int width, height;

				// In 3D the width and height are doubled, so the anchor radius from computePos is
				// piewidth*(distance+d) instead of half of that.
				if (chart.is2DChart) {
						width = piewidth ;
						height = pieheight ;
				}
				else {
						width = 2 * piewidth ;
						height =  2 * pieheight ;
				}

				Point3D[] p = new Point3D[nsector]; // label anchor of each sector
				int posx, posy;
				for (j = 0; j < nsector; ++j)
				{
						p[j] = computePos(level, j, 0, width, height, fontdistance);
				}

				int h0 = 0;
				for (j = 0; j < nsector; ++j)
				{
					 if (chart.dataDim == 1)
					 {
							 m = chart.mData.multiData[j];
					 }
					 else
					 {
							 m = chart.mData.multiData[j].multiData[level];
					 }

					 // h0 starts at half the stack height and drops by each drawn label's height.
					 // With all three shown at heights 12, 10 and 10, h0 starts at 16, so the
					 // labels land at y+16, y+4 and y-6.
					 h0 = pieHeight0[j] / 2;
					 // A zero-width sector is labelled only when zeroLabelsVisible is set.
					 if (showLabel && (zeroLabelsVisible || m.arcAngle.angle != 0)) {
							 // Offsets are fractions of the pie size. An xoffset of 0.1 with width
							 // 200 moves the label 20 pixels.
							 posx = (int) (p[j].x + width * pieLabel[level][j].xoffset);
							 posy = (int) (p[j].y + height * pieLabel[level][j].yoffset);
							Point3D point = new Point3D(posx, posy, p[j].z);
							// In 3D the point is projected through the chart, then its y is
							// flipped against the graphics height before drawing.
							if (!chart.is2DChart) {
								iPieChart.transformPoint(point);
								point.y = g.height - point.y;
							}
							posx = point.x;
							posy = point.y;
							pieLabel[level][j].setpos(
									new Point3D(posx, posy + h0));
							pieLabel[level][j].draw(g);
							// The next label in the stack moves down by this label's full,
							// possibly multi-line, height.
							h0 -= pieHeight[j];
					 }

					if (showValue && (zeroLabelsVisible || m.arcAngle.angle != 0))
					{
						posx = (int) (p[j].x + width * pieValue[level][j].xoffset);
						posy = (int) (p[j].y + height * pieValue[level][j].yoffset);
						Point3D point = new Point3D(posx, posy, p[j].z);
						if (!chart.is2DChart) {
								iPieChart.transformPoint(point);
								point.y = g.height - point.y;
						}
						posx = point.x;
						posy = point.y;
						pieValue[level][j].setpos(new Point3D(posx, posy + h0));
						pieValue[level][j].draw(g);
						h0 -= labelHeight;
					}

					if (showPercent && (zeroLabelsVisible || m.arcAngle.angle != 0))
					{
						posx = (int) (p[j].x + width * piePercent[level][j].xoffset);
												posy = (int) (p[j].y + height * piePercent[level][j].yoffset);
						Point3D point = new Point3D(posx, posy, p[j].z);
						if (!chart.is2DChart) {
								iPieChart.transformPoint(point);
								point.y = g.height - point.y;
						}
						posx = point.x;
						posy = point.y;
						piePercent[level][j].setpos(new Point3D(posx, posy + h0));
						piePercent[level][j].draw(g);
					}
				}

				// The category label sits on the pie's vertical axis. Angle 3π/2 gives cos 0 and
				// sin −1, so with height 200 and catLabelDistance 1.25 the point is 125 below
				// center[level].y in y.
				if (showCategory && chart.dataDim == 2)
				{
					h0 = 0;
					double a = Math.PI * 3 / 2;
					posx = (int) (center[level].x
							+ width * catLabelDistance * Math.cos(a) / 2);
					posy = (int) (center[level].y
							+ height * catLabelDistance * Math.sin(a) / 2);
					Point3D point = new Point3D(posx, posy, barThickness);
					Point3D point1 = new Point3D((int) (point.x
							+ width * catLabel[level].xoffset),
						(int) (point.y  + height * catLabel[level].yoffset),
						point.z);
					if (! chart.is2DChart)  {
						iPieChart.transformPoint(point1);
						point1.y = g.height - point1.y;
					}

					posx = point1.x;
					posy = point1.y;
					catLabel[level].setpos(new Point3D(posx, posy + h0));
					catLabel[level].draw(g);
				}
		}

		/**
		 * Returns the squared distance with no square root. For example, (0,0) and (3,4) give 25.
		 */
		final int dist(Point3D p, Point3D q)
		{
				return ((p.x - q.x) * (p.x - q.x) + (p.y - q.y) * (p.y - q.y));
		}

		/**
		 * Computes the anchor at the middle of sector i of pie j, at (distance+d) times half the
		 * width and half the height from center[j]. A sector starting at 0° and spanning 108° is
		 * anchored at 54°.
		 */
		final Point3D computePos(int j, int i, double ridge,
				int width,int height,double distance) {
			 MultiDimData m = null;
			 if (chart.dataDim == 1)
					 m = chart.mData.multiData[i];
			 else
					 m = chart.mData.multiData[i].multiData[j];
			 double angle = (m.arcAngle.start + (m.arcAngle.angle / 2)
					 ) * Math.PI / 180;
			 // A sliced sector's label moves out by sliceDistance, following the exploded sector,
			 // but not when the sector gap mode is on.
			 double d = m.plotData != null && m.plotData.bSlice && !doSectorGap ? sliceDistance + ridge : ridge;

			 int posx = (int) (center[j].x + width * (distance + d)
				*Math.cos(angle) / 2);
			 int posy = (int) (center[j].y + height * (distance + d)
				*Math.sin(angle) / 2);

			 return new Point3D(posx, posy, barThickness);
		}

		///////////////////////////////////////////////////////////////
		// public function
		///////////////////////////////////////////////////////////////

		public void setPiePerRow(int pieRow){
			piePerRow=pieRow;
		}
		public int getPiePerRow(){
			return piePerRow;
		}
		public void setDrawLinearly(boolean draw){
			drawLinearly=draw;
		}
		public boolean isDrawLinearly(){
			return drawLinearly;
		}
		public void setBestFit(boolean best){
			bestFit=best;
		}
		public boolean isBestFit(){
			return bestFit;
		}

		/**
		 * In 3D, changing the start angle resets the hidden-surface state so the next draw
		 * recomputes it.
		 */
		public void setInitAngle(int angle)
		{
				initangle = angle;
				if (! chart.is2DChart)  iPieChart.resetHiddenSurface();
		}

		public void setSliceDistance(double distance)
		{
				sliceDistance = distance;
				if (! chart.is2DChart)  iPieChart.resetHiddenSurface();
		}

		/**
		 * For 2D data the slice flag is set for this sector in every pie.
		 */
		public void setSliceState(int nslice, boolean bval)
		{
				if (chart.dataDim != 1) {
					for (int j = 0; j < chart.mDataLen[1]; j++)
						setSliceState(j,nslice,bval);
					return;
				}
				setSliceState(0,nslice,bval);
		}

		public void setSliceState(int nIndex,int nslice,boolean bval) {
				MultiDimData m = null;
				if(chart.dataDim == 1) m = chart.mData.multiData[nslice];
				else m = chart.mData.multiData[nslice].multiData[nIndex];
				// The hidden-surface reset runs only when the flag actually changes.
				if(m.plotData.bSlice != bval) {
						m.plotData.bSlice = bval;
						if (! chart.is2DChart)  iPieChart.resetHiddenSurface();
				}
		}

		/**
		 * Hit-tests the label groups in the order label, value, percent, category, and returns the
		 * array holding the first hit. Every group that is tested writes its result, including
		 * null, into chart.targetstr, so that field ends as the hit or null. If no group is shown,
		 * the field is left unchanged.
		 */
		public Object selectPieLabel(CGraphics g, int x, int y)
		{
				if (showLabel && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, pieLabel)) != null) {
					return pieLabel;
				}
				if (showValue && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, pieValue)) != null) {
					return pieValue;
				}
				if (showPercent && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, piePercent))!= null) {
					return piePercent;
				}
				if (showCategory && chart.dataDim == 2 && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, catLabel))!= null) {
					return catLabel;
				}
				return null;
		}

		/**
		 * Follows the same order and side effect on chart.targetstr as selectPieLabel, but returns
		 * the hit string's text by calling selectStrings a second time.
		 */
		public String getSelectedPieLabel(CGraphics g, int x, int y)
		{
				if (showLabel && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, pieLabel)) != null) {
					return CString.selectStrings(g, x, y, pieLabel).str;
				}
				if (showValue && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, pieValue)) != null) {
					return CString.selectStrings(g, x, y, pieValue).str;
				}
				if (showPercent && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, piePercent))!= null) {
					return CString.selectStrings(g, x, y, piePercent).str;
				}
				if (showCategory && chart.dataDim == 2 && (chart.targetstr =
							(OffsetCString) CString.selectStrings(g, x, y, catLabel))!= null) {
					return CString.selectStrings(g, x, y, catLabel).str;
				}
				return null;
		}
		/**
		 * The label arrays are assigned by reference, so both objects then share the same
		 * OffsetCString instances until one of them reallocates.
		 */
		public void copyAttributes(PieChart ndChart)
				// copies settings from the old object to the new one.
		{
			pieLabelColor = ndChart.pieLabelColor;
			pieValueColor = ndChart.pieValueColor;
			piePercentColor  = ndChart.piePercentColor;
			pieLabelFont = ndChart.pieLabelFont;
			pieValueFont = ndChart.pieValueFont;
			piePercentFont  = ndChart.piePercentFont;
			pieLabelAngle = ndChart.pieLabelAngle;
			pieValueAngle = ndChart.pieValueAngle;
			piePercentAngle= ndChart.piePercentAngle;
			showLabel = ndChart.showLabel;
			showPercent= ndChart.showPercent;
			showCategory= ndChart.showCategory;
			showValue= ndChart.showValue;
			fontdistance= ndChart.fontdistance;
			sliceDistance =ndChart.sliceDistance;
			initangle= ndChart.initangle;
			pieSectors= ndChart.pieSectors;
			pieRepeatArc= ndChart.pieRepeatArc;
			pieLabel = ndChart.pieLabel;
			pieValue = ndChart.pieValue;
			piePercent = ndChart.piePercent;
			smartlabel= ndChart.smartlabel;
			radialBorder= ndChart.radialBorder;
			zeroLabelsVisible= ndChart.zeroLabelsVisible;
			pieBorderColor= ndChart.pieBorderColor;
			pieExtendLine = ndChart.pieExtendLine;
			doSectorGap = ndChart.doSectorGap;
			catLabelDistance = ndChart.catLabelDistance;
			catLabelFont = ndChart.catLabelFont;
			catLabelColor  = ndChart.catLabelColor;
			catLabelAngle= ndChart.catLabelAngle;
			showCategory= ndChart.showCategory;
			bestFit= ndChart.bestFit;
			piePerRow= ndChart.piePerRow;
			drawLinearly= ndChart.drawLinearly;
			gapRatioBetweenPies= ndChart.gapRatioBetweenPies;
	  }

		public final void setPieSlice(int slice, boolean sliced)
		{
			System.out.println("PieChart:  setPieSlice");
			// For 2D data the slice flag is applied to this sector in every pie.
			if (chart.dataDim != 1) {
					for (int j = 0; j < chart.mDataLen[1];j++)
						setPieSlice(j,slice,sliced);
					return;
			}
			setPieSlice(0,slice,sliced);
		}

		private void setPieSlice(int nIndex, int slice, boolean sliced) {
			// Any failure, such as an index out of range, is rethrown as IllegalArgumentException
			// naming the slice index.
			try {
				if(chart.dataDim==1)
					chart.mData.multiData[slice].plotData.bSlice = sliced;
				else
					chart.mData.multiData[slice].multiData[nIndex]
							.plotData.bSlice = sliced;
			}
			catch(Exception exc) {
					throw new IllegalArgumentException(
							"Invalid pie slice index :" + slice);
			}
		}

		public final void setPieSlice(Boolean[] slices)
		{
			System.out.println("PieChart:  setPieSlice");
			if (chart.dataDim != 1) {
				for (int j = 0; j < chart.mDataLen[1]; j++)
					setPieSlice(j,slices);
				return;
			}
			setPieSlice(0,slices);
		}

		private void setPieSlice(int nIndex, Boolean[] slices) {
			// Only the first min(sector count, array length) sectors are set; any extra array
			// entries are ignored.
			int max = Math.min(chart.mData.multiData.length, slices.length);
			for (int j = 0; j < max; ++j)
				setPieSlice(nIndex, j, slices[j].booleanValue());
		}

		public final boolean getPieSlice(int index)
		{
			System.out.println("PieChart:  getPieSlice");
			// Reads only the first pie (series 0), even for 2D data.
			return getPieSlice(0,index);
		}

		/**
		 * Failures are reported as IllegalArgumentException with the index, the same way as in
		 * setPieSlice.
		 */
		private boolean getPieSlice(int nIndex, int index) {
			try {
				return chart.dataDim == 1 ?
						chart.mData.multiData[index].plotData.bSlice:
						chart.mData.multiData[index].multiData[nIndex].plotData.bSlice ;
			}
			catch(Exception exc) {
					throw new IllegalArgumentException(
							"Invalid pie slice index :" + index);
			}
		}

		public final Boolean[] getPieSlice()
		{
			System.out.println("PieChart:  getPieSlice");
			// 2D data with no series has no pie 0 to read from, so it is rejected here.
			if (chart.dataDim == 2 && chart.mDataLen[1] <= 0)
				throw new IllegalArgumentException(
						"Invalid pie slice series");
			return getPieSliceSet(0);
		}

		/**
		 * Returns one Boolean per sector of the given pie.
		 */
		private Boolean[] getPieSliceSet(int nIndex) {
			Boolean[] ssz = new Boolean[chart.mDataLen[0]];
			for (int j = 0; j < ssz.length; ++j)
				ssz[j] = new Boolean(getPieSlice(nIndex,j));
			return ssz;
		}

public final boolean isSectorGapEnabled()     {  return doSectorGap;   }

public final void setSectorGapEnabled(boolean gap) {
		 doSectorGap = gap;
}

public final void setFontDistance(double distance) {
		 fontdistance = distance;
}

public final double getFontDistance()     {  return fontdistance;   }

public final void setGapRatioBetweenPies(double ratio) {
		 gapRatioBetweenPies = ratio;
}

public final double getGapRatioBetweenPies()     {  return gapRatioBetweenPies;   }

public final double getSliceDistance()     {  return sliceDistance;   }

/**
 * Unlike setInitAngle, this setter does not reset the hidden-surface state.
 */
public final void setRotateAngle(int angle) {
		 initangle = angle;
}

public final int getRotateAngle()     {  return initangle;   }

/**
 * Updates every category label right away, keeping its current angle.
 */
public final void setCatLabelFont(Font font) {
		 catLabelFont = font;
		 for (int j = 0; j < catLabel.length; ++j)
				catLabel[j].setFont(font, catLabelAngle);
}


/**
 * The stored double angle is truncated to int when passed on to the labels.
 */
public final void setLabelFont(Font font) {
		 pieLabelFont = font;
		 CString.setStringsFont(pieLabel, font,(int)pieLabelAngle);
}

public final void setValueFont(Font font) {
		 pieValueFont = font;
		 CString.setStringsFont(pieValue, font,(int)pieValueAngle);

}

public final void setPercentFont(Font font) {
		 piePercentFont = font;
		 CString.setStringsFont(piePercent, font,(int)piePercentAngle);
}


/**
 * Applies the new angle to every category label with the current category font.
 */
public final void setCatLabelAngle(int angle) {
		 catLabelAngle = angle;
		 for (int j = 0; j < catLabel.length; ++j)
				catLabel[j].setFont(catLabelFont, angle);
}


public final void setLabelAngle(int angle) {
		 pieLabelAngle = angle;
		 CString.setStringsFont(pieLabel, pieLabelFont, angle );
}

public final void setLabelColor(Color c) {
		 pieLabelColor = c;
		 CString.setStringsColor(pieLabel, c);
}
public final void setCatLabelColor(Color c) {
		 catLabelColor = c;
		 CString.setStringsColor(catLabel, c);
}

public final void setValueAngle(int angle) {
		 pieValueAngle = angle;
		 CString.setStringsFont(pieValue, pieValueFont,angle);
}


public final void setValueColor(Color c) {
		 pieValueColor = c;
		 CString.setStringsColor(pieValue, c);
}


public final void setPercentAngle(int angle) {
		 piePercentAngle = angle;
		 CString.setStringsFont(piePercent,piePercentFont, angle );
}


public final void setPercentColor(Color c) {
		 piePercentColor = c;
		 CString.setStringsColor(piePercent, c);
}


public final Font getLabelFont()     {  return pieLabelFont;   }
public final Font getCatLabelFont()     {  return catLabelFont;   }
public final Font getValueFont()     {  return pieValueFont;   }
public final Font getPercentFont()   {  return piePercentFont;   }

public final Color getLabelColor()     {  return pieLabelColor;   }
public final Color getCatLabelColor()     {  return catLabelColor;   }
public final Color getValueColor()   { return	pieValueColor;   }
public final Color getPercentColor()   { return	piePercentColor;  }

public final int getLabelAngle()     {  return (int)pieLabelAngle;   }
public final int getCatLabelAngle()     {  return (int)catLabelAngle;   }
public final int getValueAngle()      {  return (int)pieValueAngle;   }
public final int getPercentAngle()     {  return (int)piePercentAngle;   }



/**
 * For 2D data the same offsets are applied to the matching sector in every pie.
 */
public final void setOffset(int str, boolean bX, Float[] val) {
		if (chart.dataDim != 1) {
			for(int j=0; j < chart.mDataLen[1]; ++j)
				setOffset(j,str,bX,val);
			return ;
		}
		setOffset(0,str,bX,val);
}

/**
 * Sets offsets for the first min(sector count, array length) sectors of pie nIndex.
 */
public void setOffset(int nIndex, int str, boolean bX, Float[] val) {
		int n =  chart.mDataLen[0];
		for (int j=0; j < Math.min(n,val.length); ++j)
				setOffset(str,bX, val[j].floatValue(), nIndex, j);
}

/**
 * For 2D data the offset is applied to sector index in every pie.
 */
public final void setOffset(int str, boolean isX, float d,int index) {
		if (chart.dataDim != 1) {
			for(int j=0; j < chart.mDataLen[1]; ++j)
				setOffset(str,isX,d,j,index);
			return ;
		}
		setOffset(str,isX,d,0,index);
}

// str: 0 = label, 1 = value, 2 = percent
public void setOffset(int str, boolean isX,float val,int nIndex,int index) {
		 if (index >= chart.mDataLen[0])
				throw new IllegalArgumentException(
						"Invalid slice index :" + index);
		 switch (str) {
				 case 0: if (isX)  pieLabel[nIndex][index].xoffset = val;
								 else pieLabel[nIndex][index].yoffset = val;
								 break;
			 case 1: if (isX) pieValue[nIndex][index].xoffset = val;
							 else pieValue[nIndex][index].yoffset = val;
							 break;
			 case 2: if (isX) piePercent[nIndex][index].xoffset = val;
							 else piePercent[nIndex][index].yoffset = val;
							 break;
			 default: break;
		 }
}

/**
 * Returns the offsets of every sector, read from the first pie only.
 */
public final Float[] getOffset(int str, boolean bX) {
		Float[] ff = new Float[chart.mDataLen[0]];
		for(int j=0; j < ff.length; ++j)
			ff[j] = new Float(getOffset(str,bX,j));
		return ff;
}


public final float getOffset(int str, boolean bX, int index) {
		return getOffset(str,bX, 0, index);
}

// str: 0 = label, 1 = value, 2 = percent, 3 = category
public float getOffset(int str, boolean bX, int nIndex, int index)
{
		float result = 0;
		switch (str)
		{
				case 0:
						result = bX ? pieLabel[nIndex][index].xoffset : pieLabel[nIndex][index].yoffset;
						break;
				case 1:
						result = bX ? pieValue[nIndex][index].xoffset : pieValue[nIndex][index].yoffset;
						break;
				case 2:
						result = bX ? piePercent[nIndex][index].xoffset : piePercent[nIndex][index].yoffset;
						break;
				case 3:
						result = bX ? catLabel[nIndex].xoffset : catLabel[nIndex].yoffset;
						break;
				default:
						break;
		}
		return result;
}

		/**
		 * Counts the newlines at or after position n by recursing past each one found until it
		 * reaches the last. For "a\nb\nc" it finds 1, recurses from 2, finds 3 = last, and returns
		 * 2. Text without newlines returns 0.
		 */
		public final int getNewLineCount(String s,int n)
		{
				int i = s.indexOf('\n', n);
				int j = s.lastIndexOf('\n');
				int count = 0;
				if (i != -1) ++count;
				if (i != j) count += getNewLineCount(s, i + 1);
				return count;
		}

}
