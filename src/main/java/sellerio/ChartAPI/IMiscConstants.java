package sellerio.ChartAPI;

/** This interface defines all the miscellaneous constants. 
*/
public interface IMiscConstants {

	/** FILE TYPE: Defines the data file for the Chart object.
	*/
	public static final int DATAFILE = 0;
	/** FILE TYPE: Defines the query file for the Chart object.
	*/
	public static final int QUERYFILE = 1;
	/** FILE TYPE: Defines the XML file for the Chart object.
	*/
	public static final int XMLFILE = 2;
	/** FILE TYPE: Defines the class file for the Chart object.
	*/
	public static final int CLASSFILE = 3;


	/** SORTING ORDER: A pseudo enumeration type 
		that accepts a value of 0 as an ascending order. 
		Defines sorting order.
		<BR> ( 0 = ascending, 1 = descending). 
	*/
	public static final int ASCENDING = 0;

	/** SORTING ORDER: A pseudo enumeration type 
		that accepts a value of 1 as an descending order. 
		Defines sorting order.
		<BR> ( 0 = ascending, 1 = descending). 
	*/
	public static final int DESCENDING = 1;

	/** ORIENTATION: Horizontal orientation. */
	public static final int HORIZONTAL = 0;
	/** ORIENTATION: Vertical orientation. */
	public static final int VERTICAL = 1;

/** MOUSE MODE: A pseudo enumeration type that accepts
a value of 0 as the left single-click. */
	public static final int LEFT_SINGLECLICK = 0;
/** MOUSE MODE: A pseudo-enumeration type that accepts
a value of 1 as the right single-click. */
	public static final int RIGHT_SINGLECLICK = 1;
/** MOUSE MODE: A pseudo-enumeration type that accepts
a value of 2 as the left double-click. */
	public static final int LEFT_DOUBLECLICK = 2;
/** MOUSE MODE: A pseudo-enumeration type that accepts
a value of 3 as the right double-click. */
	public static final int RIGHT_DOUBLECLICK = 3;


	// Code for bar3d_style:
	/** BAR SHADING STYLE: Bars are rendered with depth
	but do not appear solid.*/
	public static final int FLAT = 1; 
	/** BAR SHADING STYLE: Bars are rendered as wireframes
	that display only their edges. */
	public static final int WIREFRAME = 0; 		
	/** BAR SHADING STYLE: Bars are rendered with depth
	and have a solid border.*/
	public static final int FLAT_BORDER = 2; 
	/** BAR SHADING STYLE: Bars are rendered with Gouraud shading.*/
	public static final int GOURAUD = 3;
	/** BAR SHADING STYLE: Bars are rendered with Gouraud shading and a border.*/
	public static final int GOURAUD_BORDER = 4;

	/** BAR STYLE: Bars are shown raised from the 
	background of the plot area. */
	public static final int RAISE = 1;
	/** BAR STYLE: Bars are shown sunk into background
	of the plot area. */
	public static final int LOWER = 2;
	/** BAR STYLE: Bars are shown flat on the background
	of the plot area. */
	public static final int PLAIN = 0;
	/** BAR STYLE: Bars are shown with a shadow. */
	public static final int SHADOW = 3;

		/** SUBTITLE ALIGNMENT: Subtitles are displayed centered. */	
	public static final int CENTER = 0;	
	/** SUBTITLE ALIGNMENT: Subtitles are fitted into the width of the plot. */
	public static final int FIT = 1;		
	/** SUBTITLE ALIGNMENT: Subtitles are tiled. */
	public static final int TILE = 2;
	/** SUBTITLE ALIGNMENT: No subtitle alignment. */	
	public static final int NONE = 3;

	/** SYMBOL SHAPE: Displays no shape for the data symbols. */
	public static final int NOSYMBOL = 7;
	/** SYMBOL SHAPE: Displays a cross for the data symbols. */
	public static final int CROSS = 0;
	/** SYMBOL SHAPE: Displays a circle for the data symbols. */
	public static final int CIRCLE = 1;
	/** SYMBOL SHAPE: Displays a square for the data symbols. */
	public static final int SQUARE = 2;
	/** SYMBOL SHAPE: Displays a triangle for the data symbols. */
	public static final int TRIANGLE = 3;
	/** SYMBOL SHAPE: Displays a plus sign for the data symbols. */
	public static final int PLUS = 4;
	/** SYMBOL SHAPE: Displays a star for the data symbols. */
	public static final int STAR = 5;
	/** SYMBOL SHAPE: Displays a dash for the data symbols. */
	public static final int DASH = 6;
	/** PICK TYPE: Picks from lines indexed by sets*/
	public static final int DOWN = 2;
	/** PICK TYPE: Picks from lines indexed by data points */
	public static final int RIGHT = 3; 

}
