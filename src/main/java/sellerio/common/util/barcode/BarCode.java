package sellerio.common.util.barcode;

/*
 * Describes one barcode to draw: the text, the symbology (barType, one of the
 * constants below), the wide/narrow bar ratio N of the symbologies that have
 * one, the image size and the left margin (quiet zone), all in pixels.
 * barCodeEncoder draws it.
 */
public class BarCode {

	public final static int CODE39 = 0;
	public final static int INTERLEAVED25 = 2;
	public final static int CODABAR = 4;
	public final static int UPCA = 6;
	public final static int CODE93 = 9;
	public final static int EAN13 = 10;
	public final static int EAN8 = 11;
	public final static int UPCE = 12;
	public final static int CODE128 = 13;

	public String code = "";
	public int barType = CODE39;
	public double N = 2;	// width of a wide bar in narrow bars

	public int width = 200, height = 60, leftMargin = 10;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setLeftMarginPixels(int leftMargin) {
		this.leftMargin = leftMargin;
	}
}
