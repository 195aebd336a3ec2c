/*
 * Holds the high, low, open and close values for one point, with SpecNo marking an open or close
 * value as absent. max and min always compare hi and low, and take open and close into account
 * only when they are set. setpick copies the values, their formatted strings and their column
 * names into a PickData. The names are looked up in the ColData array at the indexes a HiLowMap
 * gives.
 */
package sellerio.chart;

import java.sql.Date;

import sellerio.util.IFormat;
import sellerio.util.PickData;

public class HiLowData {
	/**
	 * Equals -Double.MAX_VALUE. max, min, getcloseValue and setpick treat any field holding
	 * exactly this value as absent.
	 */
	public static final double SpecNo = -1.7976931348623157E+308D;

	public double vhi;

	public double vlow;

	public double vclose;

	public double vopen;

	public HiLowData() {
		vhi = -1.7976931348623157E+308D;
		vlow = -1.7976931348623157E+308D;
		vclose = -1.7976931348623157E+308D;
		vopen = -1.7976931348623157E+308D;
	}

	/**
	 * Arguments come in the order hi, low, open, close, which differs from the field order. The
	 * sentinel assignments are overwritten at once.
	 */
	public HiLowData(double vhi, double vlow, double vopen, double vclose) {
		this.vhi = -1.7976931348623157E+308D;
		this.vlow = -1.7976931348623157E+308D;
		this.vclose = -1.7976931348623157E+308D;
		this.vopen = -1.7976931348623157E+308D;
		this.vhi = vhi;
		this.vlow = vlow;
		this.vopen = vopen;
		this.vclose = vclose;
	}

	/**
	 * hi and low are never checked against the sentinel. Example: hi=10, low=4, close=12, open
	 * unset gives d=10, then close raises it to 12, and open is skipped, so the result is 12.
	 */
	public double max() {
		double d = vhi > vlow ? vhi : vlow;
		if (vclose != -1.7976931348623157E+308D && vclose > d)
			d = vclose;
		if (vopen != -1.7976931348623157E+308D && vopen > d)
			d = vopen;
		return d;
	}

	public double min() {
		double d = vhi > vlow ? vlow : vhi;
		if (vclose != -1.7976931348623157E+308D && vclose < d)
			d = vclose;
		if (vopen != -1.7976931348623157E+308D && vopen < d)
			d = vopen;
		return d;
	}

	/**
	 * Falls back to vhi when no close value was set.
	 */
	public double getcloseValue() {
		return vclose == -1.7976931348623157E+308D ? vhi : vclose;
	}

	public void setpick(PickData pickdata, IFormat iformat, ColData acoldata[], HiLowMap hilowmap) {
		setpick(pickdata, iformat, acoldata, hilowmap, false);
	}

	/**
	 * Whether open or close is present depends first on the map, where a negative index means
	 * unmapped, and then on the stored value not being the sentinel. An absent value gets a null
	 * string and a null name. hilowmap.hi and hilowmap.low must be valid indexes into acoldata.
	 */
	public void setpick(PickData pickdata, IFormat iformat, ColData acoldata[], HiLowMap hilowmap, boolean flag) {
		pickdata.vhigh = vhi;
		pickdata.vlow = vlow;
		pickdata.vopen = vopen;
		pickdata.vclose = vclose;
		pickdata.s_vhigh = iformat == null ? vhi + "" : iformat.format(new Double(vhi));
		pickdata.s_vlow = iformat == null ? vlow + "" : iformat.format(new Double(vlow));
		pickdata.high_name = acoldata[hilowmap.hi].getName();
		pickdata.low_name = acoldata[hilowmap.low].getName();
		if (hilowmap.open < 0)
			pickdata.vopen = -1.7976931348623157E+308D;
		if (hilowmap.close < 0)
			pickdata.vclose = -1.7976931348623157E+308D;
		if (pickdata.vopen != -1.7976931348623157E+308D) {
			pickdata.s_vopen = iformat == null ? vopen + "" : iformat.format(new Double(vopen));
			pickdata.open_name = acoldata[hilowmap.open].getName();
		} else {
			pickdata.open_name = null;
			pickdata.s_vopen = null;
		}
		if (pickdata.vclose != -1.7976931348623157E+308D) {
			pickdata.s_vclose = iformat == null ? vclose + "" : iformat.format(new Double(vclose));
			pickdata.close_name = acoldata[hilowmap.close].getName();
		} else {
			pickdata.close_name = null;
			pickdata.s_vclose = null;
		}
		// With flag set, hi and low are treated as millisecond timestamps: low becomes the start
		// date and hi the end date. The long cast drops any fraction before they are formatted as
		// java.sql.Date.
		if (flag) {
			pickdata.venddate = (long) vhi;
			pickdata.vstartdate = (long) vlow;
			pickdata.s_vstartdate = iformat == null ? new Date((long) vlow) + "" :
					iformat.format(new Date((long) vlow));
			pickdata.s_venddate = iformat == null ? new Date((long) vhi) + "" :
					iformat.format(new Date((long) vhi));
			pickdata.startdateName = acoldata[hilowmap.low].getName();
			pickdata.enddateName = acoldata[hilowmap.hi].getName();
		}
	}
}
