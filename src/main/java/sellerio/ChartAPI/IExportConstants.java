package sellerio.ChartAPI;

/** This interface defines all the constants used by the QbChart method export().
*/
public interface IExportConstants {

	/** CHART FORMAT: CHT format. */
	public static final int CHT = 0;    
	/** CHART FORMAT: TPL format */
	public static final int TPL = 5;    
	/** CHART FORMAT: Windows bitmap */
	public static final int BMP = 2;    //Windows bitmap
	/** CHART FORMAT: Compuserve GIF - rle format */
	public static final int GIF = 1;         	//Compuserve GIF - rle format
	/** CHART FORMAT: Virtual Reality Modeling Language */
	public static final int VRML = 3;      //Virtual Reality Modeling Language
	/** CHART FORMAT: JPEG format. */
	public static final int JPEG_C = 4;
	/** CHART FORMAT: GIF_C format */
	public static final int GIF_C = 6;		 //internal use only.
	/** CHART FORMAT: Compuserve GIF - rle format */
	public static final int GIF_R = 1;
	/** CHART FORMAT: Compuserve GIF - non-rle, LZW format */
        public static final int GIF_N = 9;
	/** CHART FORMAT: Microsoft Windows metafile format */
        public static final int WMF = 8;
	/** CHART FORMAT: JPEG format. */
	public static final int JPEG = 7; 
	/** CHART FORMAT: PNG format. */
    public static final int PNG = 10;
    /** CHART FORMAT: PNG default compression. */
    public static final int PNG_COMPRESSION_DEFAULT = 0;
    /** CHART FORMAT: PNG fast compression. */
    public static final int PNG_COMPRESSION_FAST = 1;
    /** CHART FORMAT: PNG maximum compression. */
    public static final int PNG_COMPRESSION_MAX = 2;
    /** CHART FORMAT: PNG no compression. */
    public static final int PNG_COMPRESSION_NONE = 3;
    /** Portable Document Format */
    public static final int PDF = 13;
    /** Scalable Vector Graphics */
    public static final int SVG = 14;

	/** DATA FORMAT: Contains space-delimited data. */
	public static final int SPACE = 0;

	/** DATA FORMAT: Contains comma-delimited data. */
	public static final int COMMA = 1;

	/** DATA FORMAT: Contains semi-colon-delimited data. */
	public static final int SEMICOLON = 2;

	/** TRANSFER FORMAT: 
		Transfer text data.
	*/
	public static final int TXTFORMAT = 0;
	/**  TRANSFER FORMAT: XML based data.
	*/
	public static final int XMLFORMAT = 1; 
}
