/*
 * Maps the high, low, open and close roles to column indexes, where -1 means unmapped. It is
 * stored as four ints in the order hi, low, open, close, and read accepts an older layout that has
 * one extra int.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HiLowMap {

	public int hi = -1;
	public int low = -1;
	public int close = -1;
	public int open = -1;

	public HiLowMap(int _hi, int _low, int _open, int _close) {
		hi = _hi;
		low = _low;
		open = _open;
		close = _close;
	}

	public HiLowMap() {
	}

	/**
	 * Overwrites all four indexes from map; map must not be null.
	 */
	public void copy(HiLowMap map) {
		this.hi = map.hi;
		this.low = map.low;
		this.open = map.open;
		this.close = map.close;
	}

	public void write(DataOutput dataoutput) throws IOException {
		dataoutput.writeInt(hi);
		dataoutput.writeInt(low);
		dataoutput.writeInt(open);
		dataoutput.writeInt(close);
	}

	/**
	 * i is the stored format version. The four reads run left to right, so they bind to hi, low,
	 * open, close in the order write emits them.
	 */
	public static HiLowMap read(DataInput datainput, int i) throws IOException {
		HiLowMap hilowmap = new HiLowMap(datainput.readInt(), datainput.readInt(), datainput.readInt(), datainput
				.readInt());
		// older formats store one extra int
		if (i < 48)
			datainput.readInt();
		return hilowmap;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<< HiLowMap >>\n");
		buf.append("hi\t= " + hi);
		buf.append("low\t= " + low);
		buf.append("open\t= " + open);
		buf.append("close\t= " + close);

		return buf.toString();
	}
}
