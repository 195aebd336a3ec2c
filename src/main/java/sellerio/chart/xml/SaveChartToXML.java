/*
 * Writes a Chart's data-source, type, axis, legend, label, 3D, format and overlay settings as an
 * indented XML document under an EspressChartAttr root. saveToOutputStream stores the chart path
 * and wraps the stream, saveToDataOutput writes the XML declaration and root, and saveData walks
 * the chart section by section, handing parts to saveLegend, saveDataAttribute, saveLabelOffset,
 * the format writers and the printElt overloads. All output goes through openElt, closeElt or a
 * printElt leaf, which share the out stream and the index depth counter, so every open must be
 * paired with a close of the same name. Integer codes are written as names by indexing the static
 * lookup tables.
 */
package sellerio.chart.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CAnnotation;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DataAttribute;
import sellerio.chart.IPieChart;
import sellerio.chart.Legend;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.ColorSpectrum;
import sellerio.util.ControlRange;
import sellerio.util.DateTimeFormat;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.NumericFormat;
import sellerio.util.Point_2D;
import sellerio.util.Point_3D;
import sellerio.util.PolyLine;

/**
 * This class is to save the chart attributes into a XML file. 
 *
 */
public class SaveChartToXML {
	/**
	 * Source of every value written; assigned only in the constructor and read by saveData and its
	 * helpers.
	 */
	Chart chart;
	/**
	 * Destination for all output; assigned only by saveToOutputStream, so calling saveToDataOutput
	 * on an instance that has not been through it throws NullPointerException.
	 */
	PrintStream out; 
	/**
	 * Starts at -1 so the first openElt raises it to 0 and the root element is printed with no
	 * indentation; each nested level then adds two spaces through tab.
	 */
	int index = -1;	// current indentation depth
	/**
	 * Written as the ChartLocation element; a null or empty path produces the empty element
	 * <ChartLocation/>.
	 */
	String chartFile;

	/**
	 * Lookup tables like this one turn an integer code stored on the chart into the name written
	 * in the XML: the array position is the code, so SCROLLOPTION[1] writes "Always". A code
	 * outside an array's range throws ArrayIndexOutOfBoundsException partway through writing.
	 */
	final static String[] SCROLLOPTION= {
		"AsNeed",
		"Always",
		"Never",
	};

	/**
	 * Indexed by chart.bubbleDrawMode: 0 writes Draw_Frame and 1 writes Fill_Bubble.
	 */
	final static String[] BUBBLEDRAWMODE= {
		"Draw_Frame",
		"Fill_Bubble"
	};

	/**
	 * Indexed by the low byte of a point shape code, so only codes whose low byte is 0 to 7 can be
	 * written; for example 258 % 256 = 2 selects Square.
	 */
	final static String[] SHAPE= {
		"Cross",
		"Circle",
		"Square",
		"Triangle",
		"Plus",
		"Star",
		"Line",
		"NoSymbol"
	};

	/**
	 * Indexed by CString.direction.
	 */
	final static String[] DIRECTION= {
		"Horz",
		"Rotate",
		"Rotate",
	};

	/**
	 * Indexed by CString.placement; code 0 is Center and codes 1 to 8 follow the order listed, so
	 * placement 5 writes Northeast.
	 */
	final static String[] PLACEMENT= {
		"Center",
		"North",
		"East",
		"South",
		"West",
		"Northeast",
		"Southeast",
		"Southwest",
		"Northwest",
	};

	/**
	 * Indexed by NumericFormat.currencyPos; NEGATIVEPOS below is indexed by
	 * NumericFormat.negative.
	 */
	final static String[] CURRENCYPOS = {
		"BeforeNumber",
		"AfterNegativeSign",
		"AfterNumber",
		"AfterNumberAndNegativeSign",
	};

	final static String[] NEGATIVEPOS = {
		"BeforeCurrencySign",
		"AfterCurrencySign",
		"AfterNumber",
	};

	/**
	 * YEARSYMBOL, MONTHSYMBOL and ORDERSYMBOL are indexed by the matching DateTimeFormat fields in
	 * writeDateTimeFormat.
	 */
	final static String[] YEARSYMBOL = {
		"YEAR_1999",
		"YEAR_99",
	};

	final static String[] MONTHSYMBOL = {
		"MONTH_INT",
		"MONTH_SHORT_STRING",
		"MONTH_LONG_STRING",
	};

	final static String[] ORDERSYMBOL = {
		"MDY",
		"DMY",
		"YMD",
	};

	/**
	 * Indexed by LogicalFormat.getformat(); code 2, for example, writes YES_NO.
	 */
	final static String[] LOGICALFORMAT = {
		"T_F",
		"TRUE_FALSE",
		"YES_NO",
		"Y_N",
		"ONE_ZERO",
	};

	/**
	 * Indexed by LocaleNumericFormat.getInstanceType(); LOCALEDATETIMEFORMAT below does the same
	 * for LocaleDateTimeFormat.
	 */
	final static String[] LOCALENUMERICFORMAT = {
		"CURRENCY",
		"NUMBER",
		"PERCENT"
	};

	final static String[] LOCALEDATETIMEFORMAT = {
		"DATE",
		"TIME",
		"DATETIME"
	};

	
	/**
	 * Attribute under which booleans and enumerated names are written, as in <Visible
	 * state="true"></Visible>, instead of as element text.
	 */
	private final String STATE = "state"; // attribute name


	/**
	 * Constructor for SaveChartToXML.
	 * @param chart - sellerio.chart data structure
	 */
	public SaveChartToXML(Chart chart) {
		// Only stores the chart; nothing is read from it until a save runs, so changes made to the
		// chart before that call appear in the output.
		this.chart = chart;
	}
	    
	/**
	 * Save to an OutputStream.
	 * @Param -  out OutputStream to write to.
	 */
	public void saveToOutputStream(OutputStream out, String chartFile) throws IOException {
	
		// Must be set before writing starts, since saveData emits it as the first child element.
		this.chartFile = chartFile;

		// Create print stream
		this.out = new PrintStream(out);

		// Save into XML 
		saveToDataOutput();
		
		// flush and close print stream
		this.out.close();
		// PrintStream does not throw IOException from its print calls but records failures in an
		// internal flag; close also closes the caller's stream. checkError reports any failure
		// seen while writing or closing, which is turned into the IOException this method
		// declares.
		if (this.out.checkError()) {
			throw new IOException("Error writing chart XML");
		}
	}

	/** 
	 * Used to format xml file. 
	 */
	private void tab() {
		// Prints two spaces per depth level; with index at -1 or 0 the loop body never runs, and
		// at 2 it prints four spaces.
		for(int i=0;i<index;i++)
			out.print("  ");
	}

	/**
	 * Splits any "]]>" so the text cannot end its CDATA section early.
	 */
	private String escapeCData(String text) {
		// Each "]]>" becomes "]]]]><![CDATA[>", which ends the current section after "]]" and
		// opens a new one holding ">"; so "a]]>b" is written as <![CDATA[a]]]]><![CDATA[>b]]>,
		// which a parser reads back as "a]]>b".
		return text.replace("]]>", "]]]]><![CDATA[>");
	}

/**
 * The following methods begin with printElt is to write an element
 * to the printwriter.  It is of the format <name>value</name>
 * or <name/> if the value is an empty string
 */

	private void printElt(String name, Font font) {
		
		// Style is the java.awt.Font style bit mask, so a bold italic font is written as 3 (BOLD 1
		// plus ITALIC 2).
		openElt(name);
		printElt("Name", font.getName());
		printElt("Style", font.getStyle());
		printElt("Size", font.getSize());
		closeElt(name);
	}

	/**
	 * Each Area field is routed to the overload matching its declared type, so the nesting written
	 * here follows the types of those fields.
	 */
	private void printElt(String name, Area area) {
		openElt(name);
		printElt("Color", area.areaColor);
		printElt("DrawBorder", area.drawBorder);
		printElt("DrawArea", area.drawArea);
		printElt("Automatic", area.automatic);
		printElt("PointA", area.p1);
		printElt("PointB", area.p2);
		closeElt(name);			
	}

	/**
	 * Always opens an element named Annotation, whatever name the caller passes.
	 */
	private void printElt(String name, CAnnotation annotation) {
		openElt("Annotation");

		// Only records whether the annotation refers to a chart object; the object itself is not
		// written.
		printElt("ReferenceToChart", annotation.getReferenceObject() != null);
		String[] lines = annotation.getValues();
		// Joins the annotation's lines with newline characters, so {"Sales", "Q1"} becomes "Sales"
		// and "Q1" on two lines; a null array leaves the value empty, which is written as <Text/>.
		String value = "";
		if (lines != null) {
			for (int i=0; i<lines.length; i++) {
				if (i != 0) {
					value = value + "\n" + lines[i];
				} else {
					value = lines[i];
				}
			}
		}
		printElt("Text", value);
		printElt("Visible", annotation.isVisible());
		printElt("X_Pos", annotation.getRelativePosition().x);
		printElt("Y_Pos", annotation.getRelativePosition().y);
		printElt("Font", annotation.getFont());
		printElt("Angle", annotation.getAngle());
		printElt("Color", annotation.getfontColor());
		printElt("Background", annotation.getBackground());
		printElt("Border", annotation.getBorder());
		printElt("Appearance", annotation.getAppearance());
		printElt("Depth", annotation.getDepth());
		closeElt("Annotation");
	}

	private void printElt(String name, HyperLink link) {

		openElt(name);
		printElt("Series", link.series);
		printElt("Category", link.category);
		printElt("Sumby", link.sumBy);		
		printElt("Link", link.link);
		printElt("Target", link.target);
		// A null hint is mapped to an empty string, which the String overload writes as the empty
		// element <Hint/>.
		printElt("Hint", link.hint == null ? "" : link.hint);
		closeElt(name);			
	}

	private void printElt(String name, ControlRange range) {
		openElt(name);
		printElt("StartScale", range.getStartScale());
		printElt("EndScale", range.getEndScale());
		printElt("Color", range.getColor());
		printElt("TitleInLegend", range.getTitle());
		printElt("ShowTitleInLegend", range.isShowInLegend());
		printElt("Thickness", range.getThickness());
		printElt("Offset", range.getOffset());
		// The center point is written as two flat elements rather than as a nested point element.
		printElt("CenterX", range.getCenter().x);
		printElt("CenterY", range.getCenter().y);
		printElt("DrawBorder", range.isDrawBorder());
		printElt("Appearance", range.getAppearance());
		printElt("Depth", range.getDepth());
		// Direction code 1 is written as Vertical true; every other code is written as false.
		printElt("Vertical", range.getDirection() == 1);
		closeElt(name);			
	}

	private void printElt(String name, ColorSpectrum spectrum) {
		openElt(name);
		double[] values = spectrum.getValue();
		Color[] colors = spectrum.getColor();
		// A null value array counts as zero separators. The colors array needs one more entry than
		// the values: colors[i] is the color before separator i and colors[size] the color after
		// the last, so with values {10, 20} colors 0 and 1 go into separators and colors[2]
		// becomes ColorAfter; with no values colors[0] is still read.
		int size = values == null ? 0 : values.length;
		printElt("CountSpectrumSeparator", size);
		if(size > 0) {
			for(int i=0;i<size;i++) {
				openElt("SpectrumSeparator");
				printElt("ColorBefore", colors[i]);
				printElt("SeparatorValue", values[i]);
				closeElt("SpectrumSeparator");
			}
		}
		printElt("ColorAfter", colors[size]);
		closeElt(name);			
	}

	private void printElt(String name, ColData column) {
		openElt(name);
		printElt("LabelStepInterval", column.sepSize);
		printElt("GridStepInterval", column.tickerSepSize);
		printElt("LabelIntervalUnit", column.sepUnit);
		// A missing start or end date writes no element at all rather than an empty one.
		if(column.startingDate != null) {
			printElt("StartDate", column.startingDate.getTime());
		}
		if(column.endingDate != null) {
			printElt("EndDate", column.endingDate.getTime());
		}
		printElt("Ascending", column.isAscending);
		// Only a non-null format is written; writeDataFormat itself writes nothing for a format of
		// a class it does not handle.
		if(column.dataFormat != null) {
			writeDataFormat(column.dataFormat);
		}
		int size;
		// hideLegend sets the count and hideData is read at the same positions, so hideData must
		// be at least as long as hideLegend.
		size = column.hideLegend == null ? 0 : column.hideLegend.length;
		if(size > 0) {
			openElt("DataAttrList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++){
				openElt("DataAttr");
				printElt("HideLegend", column.hideLegend[i]);
				printElt("HideData", column.hideData[i]);
				closeElt("DataAttr");
			}
			closeElt("DataAttrList");			
		} 
		// getFieldType() drives this list and getAxisPosition() is read at the same index; a
		// negative type code is written as the state Invisible instead of being used as an index
		// into CHARTTYPENAME.
		size = column.getFieldType() == null ? 0 : column.getFieldType().length;
		if(size > 0) {
			openElt("OverlayDataAttrList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++){
				openElt("OverlayDataAttr");
				if (column.getFieldType()[i] < 0) {
					printElt("LayerType", (String)null, STATE, "Invisible");
				} else {
					printElt("LayerType", (String)null, STATE, IChartTypeConstants.CHARTTYPENAME[column.getFieldType()[i]]);
				}
				printElt("AxisPosition", column.getAxisPosition()[i]);
				closeElt("OverlayDataAttr");
			}
			closeElt("OverlayDataAttrList");			
		} 
		// One DialDataAttr per entry of getHandLength(); a null or empty array writes no list.
		size = column.getHandLength() == null ? 0 : column.getHandLength().length;
		if(size > 0) {
			openElt("DialDataAttrList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++){
				openElt("DialDataAttr");
				printElt("NeedleLength", column.getHandLength()[i]);
				closeElt("DialDataAttr");
			}
			closeElt("DialDataAttrList");			
		} 
		closeElt(name);			
	}

	private void printElt(String name, PolyLine value) {
		openElt(name);
		// An empty point vector writes no list element, but the color and line settings below are
		// still written.
		int size = value.getPoints().size();
		if(size > 0) {
			String[] names = new String[]{"count"};
			String[] valueStr = new String[]{size + ""};
			// The class of the first point decides the list type and every point is cast to it, so
			// all points of one PolyLine must share that class; a Point_3D after a Point_2D throws
			// ClassCastException.
			if(value.getPoints().elementAt(0) instanceof Point_2D) {
				openElt("Point_2DList", names, valueStr);
				for(int i=0;i<size;i++) {
					printElt("Point_2D", (Point_2D)value.getPoints().elementAt(i));
				}
				closeElt("Point_2DList");
			} else {
				openElt("Point_3DList", names, valueStr);
				for(int i=0;i<size;i++) {
					printElt("Point_3D", (Point_3D)value.getPoints().elementAt(i));
				}
				closeElt("Point_3DList");
			}

		}
		printElt("Color", value.getColor());
		printElt("Thickness", value.getThickness());
		printElt("LineStyle", value.getLineStyle());
		printElt("FillArea", value.isFillArea());
		printElt("DrawStartArrow", value.isArrowAtStartPointVisible());
		printElt("DrawEndArrow", value.isArrowAtEndPointVisible());
		closeElt(name);			
	}

	private void printElt(String name, Point3D value) {
		// Unlike saveDataAttribute, the line-style part of the shape code is not written here;
		// with shape 513 only SHAPE[513 % 256], Circle, is recorded.
		openElt(name);
		printElt("X_Coord", value.x);
		printElt("Y_Coord", value.y);
		printElt("Z_Coord", value.z);
		// low byte holds the shape, the rest the line style
		printElt("Shape", (String)null, STATE, 
			SHAPE[value.shape%256]);
		printElt("Color", value.color);
		printElt("Automatic", value.automatic);
		closeElt(name);			
	}

	private void printElt(String name, Point_3D value) {
		openElt(name);
		printElt("X_Coord", value.getX());
		printElt("Y_Coord", value.getY());
		printElt("Z_Coord", value.getZ());
		closeElt(name);			
	}

	private void printElt(String name, Point_2D value) {
		openElt(name);
		printElt("X_Coord", value.getX());
		printElt("Y_Coord", value.getY());
		closeElt(name);			
	}

	private void printElt(String name, CString value) {
		openElt(name);
		printElt("Text", value.str);
		printElt("Font", value.font);
		printElt("Point3D", value.pos);
		printElt("Color", value.color);
		// direction and placement codes are written as names from DIRECTION and PLACEMENT rather
		// than as numbers.
		printElt("Direction", (String)null, STATE, DIRECTION[value.direction]);
		printElt("Angle", value.angle);
		printElt("Visible", value.bshow);
		printElt("Placement", (String)null, STATE, PLACEMENT[value.placement]);
		printElt("Automatic", value.automatic);
		closeElt(name);			
	}

	/**
	 * Only red, green and blue are written; the alpha component of the color is not part of the
	 * output.
	 */
	private void printElt(String name, Color color) {
		openElt(name);
		printElt("R", color.getRed());
		printElt("G", color.getGreen());
		printElt("B", color.getBlue());
		closeElt(name);			
	}

	private void printElt(String name, Dimension size) {
		openElt(name);
		printElt("Width", size.width);
		printElt("Height", size.height);
		closeElt(name);			

	}

	/**
	 * Leaf text writer: both null and "" produce a self-closing <name/>, so the two cannot be told
	 * apart in the output; any other value is wrapped in CDATA, so "A&B" is written as
	 * <name><![CDATA[A&B]]></name> with no entity escaping needed.
	 */
	private void printElt(String name, String value) {
		// Raises the depth only for this line so a leaf is indented one level deeper than its
		// parent, then restores it.
		index++;
		tab();
		if(value == null || value.equals("")) {
				out.println("<" + name + "/>");
		} else {
			out.println("<" + name +"><![CDATA["+ escapeCData(value) + "]]></" + name + ">");
		}						
		index--;
	}

	/**
	 * Booleans go out as an element carrying state="true" or state="false", with no text content.
	 */
	private void printElt(String name, boolean value) {
		printElt(name, (String)null, STATE, value +"");
	}

	/**
	 * The int, double, float and long overloads write the value's Java string form as element
	 * text, so 0.5f is written as 0.5 and a double of ten billion as 1.0E10.
	 */
	private void printElt(String name, int value) {
		index++;
		tab();
		out.println("<" + name +">" + value + "</"+ name + ">");
		index--;
	}

	private void printElt(String name, double value) {
		index++;
		tab();
		out.println("<" + name +">" + value + "</"+ name + ">");
		index--;
	}

	private void printElt(String name, float value) {
		index++;
		tab();
		out.println("<" + name +">" + value + "</"+ name + ">");
		index--;
	}

	private void printElt(String name, long value) {
		index++;
		tab();
		out.println("<" + name +">" + value + "</"+ name + ">");
		index--;
	}

	/**
	 * Single-attribute form of the overload below.
	 */
	private void printElt(String name, String content, String attribute, String attValue) {
		printElt(name, content, 
			new String[] {attribute}, new String[] {attValue});
	}

	/**
	 * Writes an element with attributes as separate open and close tags even when there is no
	 * content, e.g. <ChartType type="..." ...></ChartType>. Names and values are paired by
	 * position, so attValue must be at least as long as attribute; non-empty content goes inside
	 * CDATA.
	 */
	private void printElt(String name, String content, String[] attribute, String[] attValue) {
		index++;
		tab();

		out.print("<" + name);
		if (attribute != null) {
			for(int i=0;i<attribute.length;i++) {
				out.print(" " + attribute[i] + "=\"" + attValue[i] + "\"");
			}
		}
		out.print(">");

		if(content != null && !content.equals("")) {
			out.print("<![CDATA[" + escapeCData(content) + "]]>");
		}

		out.println("</" + name + ">");
		
		index--;
	}

	/**
	 * Opens a container: raises the depth and leaves it raised until the matching closeElt, so
	 * children print one level deeper.
	 */
	private void openElt(String name) {
		index++;
		tab();
		out.println("<" + name +">");
	}

	/**
	 * Same as openElt(String) but with attributes; a null attribute array writes a bare tag, as
	 * saveToDataOutput does for the root.
	 */
	private void openElt(String name, String[] attribute, String[] attValue) {
		index++;
		tab();
		out.print("<" + name);
		if (attribute != null) {
			for(int i=0;i<attribute.length;i++) {
				out.print(" " + attribute[i] + "=\"" + attValue[i] + "\"");
			}
		}
		out.println(">");
	}

	/**
	 * Prints the closing tag at the depth its opening tag used, then lowers the depth; an
	 * unmatched open or close shifts the indentation of everything written after it.
	 */
	private void closeElt(String name) {
		tab();
		out.println("</" + name + ">");
		index--;
	}

	/**
	 * Lists the positions of true entries separated by spaces: {true, false, true} gives "0 2". A
	 * null array and an array with no true entries both give "".
	 */
	private String printArrayIndex(boolean[] array) {
		
		if (array == null) {
			return "";
		} else {
			String n = "";
			for(int i=0;i<array.length;i++) {
				if (array[i]) {
					if (n.equals("")) {
						n = n + i;
					} else {
						n = n + " " + i;
					}
				}
			}
			return n;
		}
	}

	
	/**
	  * Write the chart info as XML to the current print stream.
	  * Note: This method is NOT synchronized.
	  */
	public void saveToDataOutput() throws IOException {

	
		// The declaration is printed without tab so it sits at column zero before the root
		// element.
		out.println("<?xml version=\"1.0\"?>");
		// Null attribute arrays give a plain <EspressChartAttr> tag at depth 0.
		openElt("EspressChartAttr", null, null);
		saveData();

		closeElt("EspressChartAttr");
	}

	/**
	 * Writes sections in a fixed order: location, data source, chart type and menus, the
	 * type-specific block, axes unless the chart is a pie, both legends, top labels, positions,
	 * miscellaneous flags, 3D settings for non-2D charts, data attributes, refresh settings, and
	 * the optional image, lists and spectrum.
	 */
	void saveData() throws IOException {

		// Chart location
		printElt("ChartLocation", chartFile);

		// Data Source Attribute
		if (chart.sourceData == 1) {
			// DBInfo source
			openElt("DataSourceList", new String[] {"count"}, new String[] {"1"});
			// sourceData 1 writes the dbInfo query, 2 the source file and 3 one DataSource per
			// list entry; any other value writes no DataSourceList.
			String[] att = new String[] {"transpose", "transposedColumn"};
			// transposedColumn holds the space-separated positions of transposed columns as
			// produced by printArrayIndex.
			String[] val = new String[] { chart.isTransposed + "", printArrayIndex(chart.getTransposeColumn()) };
			printElt("DataSource", chart.dbInfo.getQuery(), att, val);
			closeElt("DataSourceList");
		} else if (chart.sourceData == 2) {
			// File source
			openElt("DataSourceList", new String[] {"count"}, new String[] {"1"});
			String[] att = new String[] {"transpose", "transposedColumn"};
			String[] val = new String[] { chart.isTransposed + "", printArrayIndex(chart.getTransposeColumn()) };
			printElt("DataSource", chart.sourceFile, att, val);
			closeElt("DataSourceList");
		} else if (chart.sourceData == 3) {
			// List source
			openElt("DataSourceList", 
				new String[] {"transpose", "transposedColumn", "count"}, 
				new String[] { chart.isTransposed + "", printArrayIndex(chart.getTransposeColumn()), chart.sourceList.length+"" });
			// For list sources the chart's transpose settings go on the list element and each
			// entry takes its own from doTranspose and transposeColList at the same index, so both
			// must be at least as long as sourceList.
			for(int i=0;i<chart.sourceList.length;i++) {
				String[] att = new String[] {"transpose", "transposedColumn"};
				String[] val = new String[] {chart.doTranspose[i] + "", printArrayIndex((boolean[])chart.transposeColList[i])};
				// A DBInfoBasic entry is saved as its query; any other entry as its toString()
				// text.
				if (chart.sourceList[i] instanceof DBInfoBasic) {
					printElt("DataSource", ((DBInfoBasic)chart.sourceList[i]).getQuery(), att, val);
				} else {
					printElt("DataSource", chart.sourceList[i].toString(), att, val);
				}
			}
			closeElt("DataSourceList");
		}

		// ChartType
		String[] att = new String[] {"type", "is2DimChart", "comboType"};
		// Chart type and combo type codes are written as names from the IChartTypeConstants
		// tables.
		String[] val = new String[] { 
			IChartTypeConstants.CHARTTYPENAME[chart.getChartType()],
			chart.is2DimChart() +"",
			IChartTypeConstants.COMBOTYPENAME[chart.getComboType()]};
		printElt("ChartType", (String)null, att, val);

		// drawing area size
		printElt("CanvasSize", chart.getSize());

		// option for the scroll bar
		printElt("ScrollBarOption", (String)null, "option", SCROLLOPTION[chart.getScrollBarOption()]);

		printElt("PopupMenuEnabled", chart.isPopupMenuEnabled());
		printElt("DimMenuEnabled", chart.isDimMenuEnabled());
		printElt("TypeMenuEnabled", chart.isTypeMenuEnabled());

		printElt("Title", chart.mainTitle);
		
		// Save additional information for various chart types
		switch(chart.getChartType()) {
		// Cases are chart type codes; a code with no case here adds no type-specific block. For
		// line charts the DropBar block is written only when drop bars are shown, so its Visible
		// child is always true.
		case 3: // line
			openElt("LineAttr");
			printElt("StepLineState", chart.getStepLineState());
			printElt("StepLineRatio", chart.getStepLineRatio());
			printElt("PlotSecDataWithPriAxis", chart.isShowDoubleValueForLine());
			printElt("SetPointsUniform", chart.isSyncPointColorForLine());
			if (chart.isShowDropBarForLine()) {
				openElt("DropBar");
				printElt("Visible", chart.isShowDropBarForLine());
				printElt("DrawBorder", chart.getDropBarBorderState());
				printElt("UpBarColor", chart.getDropBarColor());
				printElt("DownBarColor", chart.getDropBarColor2());
				printElt("SeriesA", chart.getDropBarSeries1());
				printElt("SeriesB", chart.getDropBarSeries2());
				closeElt("DropBar");
			}			
			printElt("Vertical", chart.getLayout() == 1);
			closeElt("LineAttr");
			break;

		case 6: // pie
			// Type code 6 requires the chart to implement IPieChart, since the cast throws
			// ClassCastException otherwise.
			PieChart ch = ((IPieChart)chart).getPieChart();

			openElt("PieAttr");

			printElt("PieSectors", ch.pieSectors);
			printElt("FontDistance", ch.fontdistance);
			printElt("SliceDistance", ch.sliceDistance);
			printElt("InitAngle", ch.initangle);

			// Font
			printElt("LabelFont", ch.pieLabelFont);
			printElt("ValueFont", ch.pieValueFont);
			printElt("PercentFont", ch.piePercentFont);

			// Color
			printElt("LabelColor", ch.pieLabelColor);
			printElt("ValueColor", ch.pieValueColor);
			printElt("PercentColor", ch.piePercentColor);

			// Angle
			printElt("LabelAngle", ch.pieLabelAngle);
			printElt("ValueAngle", ch.pieValueAngle);
			printElt("PercentAngle", ch.piePercentAngle);
			printElt("ShowLabel", chart.getLabelState());
			printElt("ShowValue", chart.getValueState());
			printElt("ShowPercent", chart.getPercentState());
			printElt("ShowPercentInLegend", ch.smartlabel);
			printElt("SectorGapEnabled", ch.isSectorGapEnabled());
			
			printElt("PieExtendLine", ch.pieExtendLine);
			// Written as true only when the chart's data dimension is 2.
			printElt("PieWithSeries", chart.dataDim == 2);
			printElt("CategoryLabelDistance", ch.catLabelDistance);
			printElt("CategoryLabelFont", ch.catLabelFont);
			printElt("CategoryLabelColor", ch.catLabelColor);
			printElt("CategoryLabelAngle", ch.catLabelAngle);
			printElt("CategoryLabelState", ch.showCategory);
			
			printElt("BestFit", ch.isBestFit());	
			printElt("DrawLinearly", ch.isDrawLinearly());	
			
			//multi-PieChart
			printElt("PiePerRow", ch.piePerRow);
			printElt("GapRatioBetweenPies", ch.getGapRatioBetweenPies());
			
			// entryCount comes from the first pie, and pieValue and piePercent are read at the
			// same [i][j] positions, so all three arrays need that shape. With 2 pies of 3 entries
			// the list carries pieCount="2" count="3" and 6 PieLabel elements, pie by pie.
			int pieCount = ch.pieLabel.length;
			int entryCount = 0;
			if(pieCount > 0)
				entryCount = ch.pieLabel[0].length;
			if (entryCount > 0) {
				String[] attNames= new String[]{"pieCount", "count"};
				String[] attValue= new String[]{pieCount + "", entryCount + ""};
				openElt("PieLabelList", attNames, attValue);
				for(int i=0;i<pieCount;i++) {
					for(int j=0;j<entryCount;j++) {
						openElt("PieLabel");
						printElt("LabelX", ch.pieLabel[i][j].xoffset);
						printElt("LabelY", ch.pieLabel[i][j].yoffset);
						printElt("ValueX", ch.pieValue[i][j].xoffset);
						printElt("ValueY", ch.pieValue[i][j].yoffset);
						printElt("PercentX", ch.piePercent[i][j].xoffset);
						printElt("PercentY", ch.piePercent[i][j].yoffset);
						closeElt("PieLabel");
					}
				}
				closeElt("PieLabelList");
			}
			closeElt("PieAttr");
			break;

		case 12: // surface
			openElt("SurfaceAttr");
			printElt("Color", chart.get3DSurfaceColor());
			// getSurfaceHyperLinkInString must return at least five strings, used in order as x
			// value, z value, link, target and hint.
			int size = chart.getSurfaceHyperLinkList().size();
			if(size > 0) {
				openElt("SurfaceHyperLinkList", new String[]{"count"},new String[]{size +""});
				for(int i=0;i<size;i++) {
					openElt("SurfaceHyperLink");
					String[] hp = chart.getSurfaceHyperLinkInString(i);
					printElt("ValueX", hp[0]);
					printElt("ValueZ", hp[1]);
					printElt("Link", hp[2]);
					printElt("Target", hp[3]);
					printElt("Hint", hp[4]);
					closeElt("SurfaceHyperLink");
				}
				closeElt("SurfaceHyperLinkList");	
			}
			
			closeElt("SurfaceAttr");			
			break;
			
		case 13: // bubble
			openElt("BubbleAttr");
			printElt("BubbleDrawMode", null,STATE, BUBBLEDRAWMODE[chart.bubbleDrawMode]);
			printElt("AxisUnitToRadiusRatio", chart.axisUnitToRadiusRatio);
			closeElt("BubbleAttr");			
			break;

		case 15: // box
			openElt("BoxAttr");
			printElt("Vertical", 
				chart.getLayout() == 1);
			closeElt("BoxAttr");			
			break;

		case 16: // radar
			openElt("RadarAttr");
			
			// n number of labels
			saveLabelOffset("LabelOffsetList", chart);
			
			closeElt("RadarAttr");			
			break;

		case 17: // dial
			openElt("DialAttr");

			// n number of labels
			saveLabelOffset("LabelOffsetList", chart);

			printElt("StartAngle", chart.getStartAngleForDial());
			printElt("EndAngle", chart.getEndAngleForDial());
			printElt("RadiusForInternalDial", chart.getRadiusForInternalDial());
			printElt("CenterColor", chart.getCenterColorForDial());

			closeElt("DialAttr");			
			break;

		case 18: // gantt
			openElt("GanttAttr");
			printElt("DisplayInTime", chart.isGanttDateTimeDisplay());
			printElt("DisplayByWeek", chart.isDisplayByWeek());
			closeElt("GanttAttr");			
			break;
		}

		// Pie charts, type 6, are the only type whose AxisAttr block is skipped.
		if(chart.chartType!=6){
			////////////////////////////////////////////////
			// Axis Attr
			////////////////////////////////////////////////
			openElt("AxisAttr");
	
			// Axis attr
			printElt("Color", chart.getAxisColor());
			printElt("Thickness", chart.axisThickness);
			printElt("ShowArrow", chart.getArrowState());
			printElt("XAxisLabelRow", chart.get_xlabelrow());
			printElt("SwapAxis", chart.isSwapAxis());
			printElt("JoinAxis", chart.isJoinAxis());
			printElt("AlignGridWithTicker", chart.isGridAlignedWithTicker());
			printElt("GridInFront", chart.isGridInFront());
	
	
			final String[] ax = new String[] {"X", "Y", "Z", "S"};
			for(int i=0; i < 4; i++) {
	
				/**
				  * The four axes are stored in array of size four.  Index 0 is for X axis,
				  * 1 for Y axis, 2 for Z axis and 3 is for secondary Y axis.
				  */
				openElt("Axis_" + ax[i]);
	
				Axis axis = chart.axis[i];
	
				// Visibility, grid and ticker settings come from the chart's per-axis getters by
				// index, while scale settings come from the Axis object itself.
				printElt("Visible", chart.getAxisState(i));
				printElt("Title", axis.title);
	
				// grid
				openElt("Grid");
				printElt("Visible", chart.getGridState(i));
				printElt("Color", chart.getGridColor(i));
				printElt("Thickness", chart.getGridThickness(i));
				closeElt("Grid");
	
				printElt("LogScale", axis.logScale);
				printElt("ShowLogValue", axis.isShowLogValue());
				printElt("LogBase", axis.getBaseForLog());
				printElt("AutoScale", axis.autoscale);
				printElt("AutoOrigin", axis.autoOrigin);
				printElt("LabelOutsidePlotArea", axis.isLabelOutsidePlotArea());
				printElt("MaxScale", axis.maxScale);
				printElt("MinScale", axis.minScale);
				printElt("StepScale", axis.stepScale);
	
				//ticker
				if(axis.ticker != null) {
					// Ticker settings are written only when the axis has a ticker; substituted
					// labels form a list only when there is at least one.
					openElt("Ticker");
					printElt("ShowLabel", chart.getTickerLabelState(i));
					printElt("Color", chart.getTickerColor(i));
					printElt("LabelColor", chart.getLabelColor(i));
					printElt("Font", chart.getTickerFont(i));
					printElt("Angle", chart.getTickerAngle(i));
					printElt("Visible", axis.ticker.showline);
					String[] labels = axis.ticker.getTickerLabels();
					if(labels != null && labels.length > 0) {
						openElt("LabelSubstitutionList", new String[] {"count"}, 
							new String[] {labels.length + ""});
						for(int l=0;l<labels.length;l++) {
							printElt("LabelSubstitution", labels[l]);
						}
						closeElt("LabelSubstitutionList");
					}
					closeElt("Ticker");
				}
				closeElt("Axis_" + ax[i]);
			}					
			closeElt("AxisAttr");
		}
		////////////////////////////////////////////////
		// Legend Attr
		////////////////////////////////////////////////
		
		saveLegend("Legend", chart.legend);
		// The secondary legend uses the same layout through saveLegend.
		saveLegend("SecLegend", chart.legend2);
		
		////////////////////////////////////////////////
		// TopLabel Attr
		////////////////////////////////////////////////
		openElt("TopLabel");
		// Each top-label block appears only when its state is on, so a written Visible is always
		// true; the side flags below are written in every case.
		if(chart.getTopValueState()) {
			openElt("PrimaryTopLabel");
			printElt("Visible", chart.getTopValueState());
			printElt("Font", chart.topvalueLabel_font);
			printElt("Color", chart.topvalueLabel_color);
			printElt("Angle", chart.topvalueLabel_angle);
			closeElt("PrimaryTopLabel");
		}
		if(chart.getTopValueState2()) {
			openElt("SecondaryTopLabel");
			printElt("Visible", chart.getTopValueState2());
			printElt("Font", chart.topvalueLabel2_font);
			printElt("Color", chart.topvalueLabel2_color);
			printElt("Angle", chart.topvalueLabel2_angle);
			closeElt("SecondaryTopLabel");
		}
		printElt("LabelOnPositiveSide", chart.isLabelOnPositiveSide());
		printElt("LabelOnNegativeSide", chart.isLabelOnNegativeSide());
		printElt("ShowSeriesInTopLabel", chart.isShowSeriesInTopLabel());
		closeElt("TopLabel");

		////////////////////////////////////////////////
		// Position Attr
		////////////////////////////////////////////////
		openElt("Position");
		printElt("Legend_X", chart.legend_XProp);
		printElt("Legend_Y", chart.legend_YProp);
		printElt("SecLegend_X", chart.legend2_XProp);
		printElt("SecLegend_Y", chart.legend2_YProp);
		printElt("Title_X", chart.title_XProp);
		printElt("Title_Y", chart.title_YProp);
		printElt("Chart_X", chart.chart_XProp);
		printElt("Chart_Y", chart.chart_YProp);
		printElt("Chart_Width", chart.chart_widthProp);
		printElt("Chart_Height", chart.chart_heightProp);
		closeElt("Position");


		////////////////////////////////////////////////
		// Misc Attr
		////////////////////////////////////////////////
		printElt("PlotAreaBackground", chart.getBackground());
		printElt("PlotAreaBorder", chart.getBorder());

		printElt("DeskTopArea", chart.getDesktopArea());
		printElt("BorderThickness", chart.getBorderThickness());
		printElt("ShowArea", chart.getAreaState());
		printElt("ShowPoint", chart.getPointState());
		printElt("ShowPointBorder", chart.isDrawPointBorder());
		printElt("ShowLine", chart.getLineState());
		printElt("ShowSecPoint", chart.getPointState2());
		printElt("ShowSecPointBorder", chart.isDrawPointBorder2());
		printElt("ShowSecLine", chart.getLineState2());
		printElt("ShowShadowOnLine", chart.isShowShadowOnLine());
		printElt("Translucent", chart.isTranslucent());
		printElt("Java2DRotateText", chart.isJ2DRotateEnabled());
		printElt("GIFBackgroundTransparent", chart.isBackgroundTransparent());
		printElt("DrawDataBorder", chart.getDataBorder());
		printElt("BarWidthRatio", chart.getBarwidthRatio());
		printElt("ShowNullDataLine", chart.getNullDataLine());
		printElt("ApplyLineStyleToNullData", chart.isApplyLineStyleToNullData());
		printElt("CandleStick", chart.getCandleStick());
		printElt("LineXOffset", chart.get_xshift());
		printElt("EndToEnd", chart.showOffsetTicker());
		printElt("FormatHintData", chart.getFormatHint());
	
		// The 3D block is written only when is2DChart is false.
		if (!chart.is2DChart) {
			openElt("Set3DAttr");
			printElt("AutoRotate", chart.isAutoRotate());
			printElt("ThickRatio", chart.getThickRatio());
			printElt("WallBackground", chart.getWallBackground());
			printElt("ShowWallFrame", chart.getWallFrameState());
			printElt("Set3DDrawType", chart.get3DDrawType());
			printElt("ZoomFactor", chart.getZoomfactor());
			printElt("AnimateSpeed", chart.getAnimateSpeed());

			printElt("Is3DApproximationUsed", chart.is3DApproximationUsed);
			printElt("ApproximationThreshold", chart.approximationThreshold);
			printElt("DrawSeriesOnCategoryAxis", chart.isDrawSeriesOnCategoryAxis());

			 //getViewDirection
			openElt("ViewDirection");
			
			// getViewPoint must supply six values: indices 0 to 2 are written under From and 3 to
			// 5 under To.
			float[] viewPoint = chart.getViewPoint();

			openElt("From");
			printElt("ValueX", viewPoint[0]);
			printElt("ValueY", viewPoint[1]);
			printElt("ValueZ", viewPoint[2]);
			closeElt("From");

			openElt("To");
			printElt("ValueX", viewPoint[3]);
			printElt("ValueY", viewPoint[4]);
			printElt("ValueZ", viewPoint[5]);
			closeElt("To");

			closeElt("ViewDirection");

			// getViewTranslate
			openElt("ViewTranslation");
			// The same temp array is reassigned for each three-value getter, and indices 0 to 2
			// are read each time.
			float[] temp = chart.getViewTranslate();
			printElt("ValueX", temp[0]);
			printElt("ValueY", temp[1]);
			printElt("ValueZ", temp[2]);
			closeElt("ViewTranslation");

			openElt("LightPosition");
			temp = chart.getLightPos();
			printElt("ValueX", temp[0]);
			printElt("ValueY", temp[1]);
			printElt("ValueZ", temp[2]);
			closeElt("LightPosition");

			openElt("Ambient");
			temp = chart.getAmbient();
			printElt("ValueX", temp[0]);
			printElt("ValueY", temp[1]);
			printElt("ValueZ", temp[2]);
			closeElt("Ambient");

			openElt("Intensity");
			temp = chart.getIntensity();
			printElt("ValueX", temp[0]);
			printElt("ValueY", temp[1]);
			printElt("ValueZ", temp[2]);
			closeElt("Intensity");

			openElt("Scale3D");
			printElt("ValueX", chart.getX_scale());
			printElt("ValueY", chart.getY_scale());
			printElt("ValueZ", chart.getZ_scale());
			closeElt("Scale3D");

			closeElt("Set3DAttr");
		}

		// Root and Plot Attr
		DataAttribute attr = new DataAttribute(chart.mData, chart.is2DChart, chart.chartType);
		saveDataAttribute(attr, "DataAttribute");

		if (chart.mData2 != null) {
			// The secondary data's own chart supplies the 2D flag and type code, so these can
			// differ from the primary chart's.
			DataAttribute attr2 = new DataAttribute(chart.mData2, chart.mData2.chart.is2DChart, chart.mData2.chart.chartType);
			saveDataAttribute(attr2, "SecDataAttribute");
		}

		printElt("RefreshInterval", chart.refreshInterval);
		printElt("DisableSchedule", chart.disableSchedule);

		// Written only when a background image is shown; the image and its URL must then be
		// non-null, since toString() is called on the URL.
		if(chart.showbackgroundImage) {
			openElt("BackgroundImage");
			printElt("Url", chart.getBackgroundImage().getUrl().toString());
			printElt("Option", chart.getBackgroundImage().getOption());
			closeElt("BackgroundImage");
		}

		// Each list below carries a count attribute equal to its size and is omitted entirely when
		// empty.
		int size = chart.lineList.size();
		if(size >0) {
			openElt("FloatingLineList", new String[]{"count"},
				new String[]{size + ""});
			for(int i=0;i<size;i++) {
				printElt("FloatingLine", (PolyLine)chart.lineList.elementAt(i));
			}
			closeElt("FloatingLineList");
		}

		// colData's length is read directly, so it must not be null; an empty array writes no
		// list.
		size = chart.colData.length;
		if(size > 0) {
			openElt("ColDataList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++){
				printElt("ColData", chart.colData[i]);
			}
			closeElt("ColDataList");
		}

		// Written only when secondary data exists; a null format then writes nothing, because
		// writeDataFormat matches no class for null.
		if(chart.secData != null) {
			openElt("SecondaryAxisFormat");
			printElt("LabelStepInterval", chart.secData.sepSize);
			printElt("GridStepInterval", chart.secData.tickerSepSize);
			writeDataFormat(chart.secData.dataFormat);
			closeElt("SecondaryAxisFormat");
		}

		size = chart.hyperlinkList.size();
		if(size > 0) {
			openElt("HyperLinkList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++) {
				printElt("HyperLink", (HyperLink)chart.hyperlinkList.elementAt(i));
			}
			closeElt("HyperLinkList");
		}

		size = chart.getControlRangeList().size();
		if(size > 0) {
			openElt("ControlRangeList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++) {
				printElt("ControlRange", (ControlRange)chart.getControlRangeList().elementAt(i));
			}
			closeElt("ControlRangeList");
		}

		// A null annotation list is treated as empty.
		Vector annotationList = chart.annotationSet.getAnnotationList();
		size = annotationList == null ? 0 : annotationList.size();
		if(size > 0) {
			openElt("AnnotationList", new String[]{"count"}, new String[]{size + ""});
			for(int i=0;i<size;i++) {
				printElt("Annotation", (CAnnotation)annotationList.elementAt(i));
			}
			closeElt("AnnotationList");
		}

		// Keys and values come from two enumerations advanced together; the loop stops when keys
		// run out, so the value enumeration must list elements in matching order and hold at least
		// as many.
		size = chart.valueTable.countUniqueKeys();
		if(size > 0) {
			String[] attNames= new String[]{"count"};
			String[] attValue= new String[]{size + ""};
			Enumeration keys = chart.valueTable.getUniqueKeyList();
			Enumeration vals = chart.valueTable.getUniqueElementList();

			openElt("ValueSubstitutionList", attNames, attValue);
			while(keys.hasMoreElements()) {
				openElt("ValueSubstitution");
				printElt("OriginalValue", (String)keys.nextElement());
				printElt("SubstitutedValue", (String)vals.nextElement()); 
				closeElt("ValueSubstitution");
			}
			closeElt("ValueSubstitutionList");
		}

		// The spectrum is written last and only when present.
		if(chart.getColorSpectrum() != null)
			printElt("ColorSpectrum", chart.getColorSpectrum());

	}

	/**
	 * Writes nothing when the chart has no label offsets; otherwise each getLabelOffset(i) becomes
	 * a LabelOffset element through the overload matching its type.
	 */
	void saveLabelOffset(String tag, Chart chart) throws IOException {

		int size = chart.countLabelOffset();
		if (size > 0) {
			openElt(tag, new String[]{"count"}, new String[]{size +""});
			for(int i=0;i<size;i++) {
				printElt("LabelOffset", chart.getLabelOffset(i));
			}
			closeElt(tag);
		}
	}

	void saveLegend(String tag, Legend legend) throws IOException {
		openElt(tag);
		printElt("Font", legend.getFont());			
		printElt("Angle", legend.getAngle());		
		printElt("FontColor", legend.getfontColor());		
		printElt("Background", legend.getBackground());
		printElt("Border", legend.getBorder());
		// Appearance and Depth are read from the legend's background, so getBackground() must not
		// be null.
		printElt("Appearance", legend.getBackground().appearance);
		printElt("Depth", legend.getBackground().depth);
		printElt("Vertical", legend.isVertical);
		printElt("Visible", legend.showLegend);
		printElt("Reverse", legend.reverse);		
		printElt("DrawSymbol", legend.areSymbolsDrawn());		
		closeElt(tag);
	}

	void saveDataAttribute(DataAttribute attr, String tag) throws IOException { 

		openElt(tag);

		// low byte holds the shape, the rest the line style
		openElt("RootDataAttr");
		printElt("Color", attr.rootPointColor);
		printElt("Shape", (String)null, STATE, 
			SHAPE[attr.rootPointShape%256]);
		// For a shape code of 513, 513 % 256 = 1 writes Circle and 513 / 256 = 2 is written as
		// LineStyle.
		printElt("LineStyle", attr.rootPointShape/256);
		printElt("Size", attr.rootPointSize);
		printElt("LineThickness", attr.rootLineThickness);
		closeElt("RootDataAttr");

		// dataColor sets the count; dataShape, dataSize and lineThickness are read at the same
		// index, as is slice when present, so each must be at least as long.
		int size = attr.dataColor.length;
		if(size > 0) {
			openElt("DataColumnAttrList", new String[] {"count"}, 
				new String[] {size + ""});
			for(int i=0;i<size;i++) {
				openElt("DataColumnAttr");
				printElt("Color", attr.dataColor[i]);
				printElt("Shape", (String)null, STATE, 
					SHAPE[attr.dataShape[i]%256]);
				printElt("LineStyle", attr.dataShape[i]/256);
				printElt("Size", attr.dataSize[i]);
				printElt("LineThickness", attr.lineThickness[i]);
				// SliceExplode appears only when the attribute has slice data.
				if (attr.slice != null) {
					printElt("SliceExplode", attr.slice[i]);
				}
				closeElt("DataColumnAttr");
			}
			closeElt("DataColumnAttrList");
		}
		closeElt(tag);
	}
	
	/**
	 * Write out the attributes of the data format.
	 */
	private void writeDataFormat(IFormat format) {
		// Dispatch is by runtime class, and the first matching check wins; a null format or one of
		// any other class writes nothing.
		if(format instanceof NumericFormat) {
			writeNumericFormat((NumericFormat)format);
		} else if(format instanceof DateTimeFormat) {
			writeDateTimeFormat((DateTimeFormat)format);
		} else if(format instanceof LogicalFormat) {
			writeLogicalFormat((LogicalFormat)format);
		} else if(format instanceof LocaleNumericFormat) {
			writeLocaleNumericFormat((LocaleNumericFormat)format);
		} else if(format instanceof LocaleDateTimeFormat) {
			writeLocaleDateTimeFormat((LocaleDateTimeFormat)format);
		}
	}

	/**
	 * Write out the attributes of Numeric Format.
	 */
	private void writeNumericFormat(NumericFormat format) {
		openElt("NumericFormat");
		printElt("CurrencySymbol", format.currencySymbol);
		printElt("OneSymPerPage", format.oneSymPerPage);
		// currencyPos and negative are written as names, so currencyPos 2 writes AfterNumber and
		// negative 0 writes BeforeCurrencySign.
		printElt("CurrencyPosition", (String)null, STATE, CURRENCYPOS[format.currencyPos]);
		printElt("Decimal", format.decimal);
		printElt("Rounding", format.rounding);
		printElt("NegativePosition", (String)null, STATE, NEGATIVEPOS[format.negative]);
		printElt("DecimalSeparator", format.decimalSep);
		printElt("ThousandSeparator", format.thousandSep);
		printElt("LeadingZero", format.leadingZero);
		printElt("SciExp", format.sciExp);
		closeElt("NumericFormat");
	}

	/**
	 * Write out the attributes of DateTime Format.
	 */
	private void writeDateTimeFormat(DateTimeFormat format) {
		openElt("DateTimeFormat");
		// The three date codes are written as names: orderSymbol 2 writes YMD and monthSymbol 1
		// writes MONTH_SHORT_STRING.
		printElt("YearSymbol", (String)null, STATE, YEARSYMBOL[format.yearSymbol]);
		printElt("MonthSymbol", (String)null, STATE, MONTHSYMBOL[format.monthSymbol]);
		printElt("OrderSymbol", (String)null, STATE, ORDERSYMBOL[format.orderSymbol]);
		printElt("DateSeparator1", format.separator1);
		printElt("DateSeparator2", format.separator2);
		printElt("Hour24", format.hour24);
		printElt("ShowMinute", format.showMinute);
		printElt("ShowSecond", format.showSecond);
		printElt("HourMinuteSeparator", format.hourMinuteSep);
		printElt("MinuteSecondSeparator", format.minuteSecondSep);
		printElt("NanoDecimal", format.nanoDecimal);
		printElt("TimeBeforeDate", format.timeBeforeDate);
		printElt("TimeDateSeparator", format.timeDateSep);
		printElt("HideDate", format.hidedate);
		printElt("HideMonth", format.hidemonth);
		printElt("HideYear", format.hideyear);
		printElt("HideTimestampTime", format.hideTimestampTime);
		printElt("FixDigitLength", format.fixDigitLen);
		closeElt("DateTimeFormat");
	}

	/**
	 * Write out the attributes of Logical Format.
	 */
	private void writeLogicalFormat(LogicalFormat format) {
		openElt("LogicalFormat");
		printElt("LogicalType", (String)null, STATE, LOGICALFORMAT[format.getformat()]);
		closeElt("LogicalFormat");
	}

	/**
	 * Write out the attributes of Locale Numeric Format.
	 */
	private void writeLocaleNumericFormat(LocaleNumericFormat format) {
		openElt("LocaleNumericFormat");
		printElt("LocaleNumericType", (String)null, STATE, LOCALENUMERICFORMAT[format.getInstanceType()]);
		// Digit limits and flags are read from the wrapped java.text.NumberFormat; its locale and
		// pattern are not written.
		NumberFormat nf = format.getNumberFormat();
		printElt("MaximumFractionDigits", nf.getMaximumFractionDigits());
		printElt("MaximumIntegerDigits", nf.getMaximumIntegerDigits());
		printElt("MinimumFractionDigits", nf.getMinimumFractionDigits());
		printElt("MinimumIntegerDigits", nf.getMinimumIntegerDigits());
		printElt("GroupingUsed", nf.isGroupingUsed());
		printElt("ParseIntegerOnly", nf.isParseIntegerOnly());
		closeElt("LocaleNumericFormat");
	}

	/**
	 * Write out the attributes of Locale DateTime Format.
	 */
	private void writeLocaleDateTimeFormat(LocaleDateTimeFormat format) {
		openElt("LocaleDateTimeFormat");
		printElt("LocaleDateTimeType", (String)null, STATE, LOCALEDATETIMEFORMAT[format.getInstanceType()]);
		// Date and time styles are written as their int codes, while the instance type is written
		// as a name.
		printElt("DateStyle", format.getDateStyle());
		printElt("TimeStyle", format.getTimeStyle());
		closeElt("LocaleDateTimeFormat");
	}
}
