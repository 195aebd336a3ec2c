/*
 * Holds the details of one picked chart element, with each numeric reading stored next to an s_
 * string form used for display. clear() resets every field to an "unset" marker. toVec() turns the
 * filled-in fields into labelled lines, and toString() joins those lines. The copy constructor
 * copies every field of another instance.
 */
package sellerio.util;

import java.util.Vector;

/**
 * Data describing a picked chart element.
 */
public class PickData
{
	// A null field means that this field is empty for the selected record.

	/* Value */
	public double value;
	public String valueName;

	public String series;
	public String seriesName;

	public String category;
	public String categoryName;

	//scatter
	public double xvalue;
	public double yvalue;
	public double zvalue;

	//options
	public double percent;

	//hilo
	public double vopen;
	public double vclose;
	public double vlow;
	public double vhigh;

	//boxplot
	public double vQuart;
	public double v2Quart;
	public double v3Quart;

	public String sumBy;
	public String sumByName;

	//gantt
	public long vstartdate;
	public long venddate;

	public String s_value;
	public String s_vlow, s_vhigh, s_vopen, s_vclose, s_vQuart, s_v2Quart, s_v3Quart;
	public String s_vstartdate, s_venddate;
	public String s_xvalue, s_yvalue, s_zvalue, s_percent, s_series, s_category, s_sumBy;

	//hack
	public Object faceData;

	// Put the value names for the hilo chart
	public String open_name, close_name, low_name, high_name;

	//gantt
	public String startdateName, enddateName;

	/**
	 * A new instance starts in the cleared state, so untouched numeric fields hold the sentinel
	 * values rather than zero.
	 */
	public PickData() { clear(); }

	/**
	 * Fields are assigned directly, so object references such as faceData end up shared by both
	 * instances instead of being duplicated.
	 */
	public PickData( PickData pd )
	{
		value = pd.value; valueName = pd.valueName;
		seriesName = pd.seriesName;
		categoryName = pd.categoryName;
		sumByName = pd.sumByName;
		s_value = pd.s_value;

		//scatter
		xvalue = pd.xvalue; s_xvalue = pd.s_xvalue;
		yvalue = pd.yvalue; s_yvalue = pd.s_yvalue;
		zvalue = pd.zvalue; s_zvalue = pd.s_zvalue;

		//options
		percent = pd.percent; s_percent = pd.s_percent;

		//hilo
		vhigh = pd.vhigh; s_vhigh = pd.s_vhigh;
		vlow = pd.vlow; s_vlow = pd.s_vlow;
		vopen = pd.vopen; s_vopen = pd.s_vopen;
		vclose = pd.vclose; s_vclose = pd.s_vclose;

		//boxplot
		vQuart = pd.vQuart; s_vQuart = pd.s_vQuart;
		v2Quart = pd.v2Quart; s_v2Quart = pd.s_v2Quart;
		v3Quart = pd.v3Quart; s_v3Quart = pd.s_v3Quart;

		series = pd.series; category = pd.category; sumBy = pd.sumBy;
		s_series = pd.s_series; s_category = pd.s_category; s_sumBy = pd.s_sumBy;
		high_name = pd.high_name; low_name = pd.low_name;
		close_name = pd.close_name; open_name = pd.open_name;

		//hack
		faceData = pd.faceData;

		//gantt
		vstartdate = pd.vstartdate; s_vstartdate = pd.s_vstartdate;
		startdateName = pd.startdateName;
		venddate = pd.venddate; s_venddate = pd.s_venddate;
		enddateName = pd.enddateName;
	};

	/**
	 * Strings are set to null to mean "not present". Numeric fields can't be null, so they get the
	 * sentinel values assigned below.
	 */
	public void clear() {
		open_name = close_name = low_name = high_name = //hilo
		seriesName = sumByName = categoryName = valueName =
		s_sumBy = s_category = s_series = null;

		s_vclose = s_vopen = s_vlow = s_vhigh = null;
		s_vQuart = s_v2Quart = s_v3Quart = null; //boxplot

		//scatter
		s_zvalue = s_percent = s_yvalue = s_xvalue = s_value = null;
		sumBy = category = series = null;

		//gantt
		enddateName = s_venddate = startdateName = s_vstartdate = null;

		//hack
		faceData = null;

		// -Double.MAX_VALUE and -Long.MAX_VALUE serve as "no value" markers. Code that reads these
		// fields must compare against them or check the matching s_ string.
		vopen = vclose = vlow = vhigh = vQuart = v2Quart = v3Quart =
		percent = zvalue = yvalue = xvalue =
		value = -Double.MAX_VALUE;
		venddate = vstartdate = -Long.MAX_VALUE;
	}

	/**
	 * Series, category and sumBy lines come first, each gated on its raw field. After that, at
	 * most one of the boxplot, value, coordinate, gantt or hilo groups is added, in that order of
	 * priority.
	 */
	public Vector toVec() {
		Vector vec = new Vector();
		if (series != null)
			vec.addElement("("+seriesName+") "+s_series );
		if (category != null)
			vec.addElement("("+categoryName+") "+s_category );
		if (sumBy != null)
			vec.addElement("("+sumByName+") "+s_sumBy );
		// Boxplot data wins over everything else. Its Min and Max lines reuse the s_vlow and
		// s_vhigh strings.
		if (s_vQuart != null) {
			vec.addElement("(Min) "+ s_vlow );
			vec.addElement("(25%) "+ s_vQuart );
			vec.addElement("(50%) "+ s_v2Quart );
			vec.addElement("(75%) "+ s_v3Quart );
			vec.addElement("(Max) "+ s_vhigh );
		} else if (s_value!=null){
			vec.addElement("("+valueName+") "+ s_value +
			(s_percent != null ? " ("+s_percent+")" : ""));
		} else if (s_xvalue != null) {
			// The z part is written only when s_zvalue is set, so 2D picks read "(Coord) (x, y)".
			vec.addElement("(Coord) ("+s_xvalue+", "+s_yvalue+
				(s_zvalue!=null ? ", "+s_zvalue : "")+")");
		} else if (s_vstartdate != null) {
			// The end date is listed before the start date.
			vec.addElement("("+enddateName+") "+ s_venddate );
			vec.addElement("("+startdateName+") "+ s_vstartdate );
		} else if (s_vhigh != null) {
			vec.addElement("("+high_name+") "+ s_vhigh );
			vec.addElement("("+low_name+") "+ s_vlow );
			// Open and close are optional, so a pick with only high and low yields two lines.
			if (s_vopen != null) vec.addElement("("+open_name+") "+ s_vopen );
			if (s_vclose != null) vec.addElement("("+close_name+") "+ s_vclose );
		}
	return vec;
	}

	/**
	 * Each line is followed by a space, which leaves a trailing space. An empty vector gives "".
	 */
	public String toString() {
		Vector v=toVec();
		String str="";
		for (int i=0; i<v.size(); i++)
			str+=v.elementAt(i)+" ";
		return str;
	}
}
