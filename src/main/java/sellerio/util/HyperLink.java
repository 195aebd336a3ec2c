/*
 * Holds a drill-down link for a chart point. It is keyed by series, category and sum-by strings,
 * or by x and z values for surface charts, and carries a URL, a target frame and an optional hint.
 * write and read move the key, URL and target in a fixed order through IOUtil. The hint travels
 * separately through writeHint and readHint, which callers must sequence themselves. findNewLink
 * scores candidate links against this one's keys, with an empty candidate key acting as a
 * wildcard.
 */
package sellerio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Represents a hyperlink. value.
 * 
 */
public class HyperLink {

	public static final String DEFAULT_TARGET = "EspressChart";

	/**
	 * The chart description string for querying.
	 */
	public String series = "";

	public String category = "";

	public String sumBy = "";

	/**
	 * This is for surface chart only, if this is not null then all the above
	 * property will be ignored.
	 */
	public String xValue = null;

	public String zValue = null;

	/**
	 * The URL string.
	 */
	public String link = "";

	/**
	 * The target frame's name.
	 */
	public String target = DEFAULT_TARGET;

	/**
	 * The hint string. If it is <code>null</code> or "" then no string will be
	 * shown.
	 */
	public String hint = null;

	/**
	 * Constructs a <code>HyperLink</code> object.
	 * 
	 * @param pick
	 *            the mouse picked that will determine the drill-down behavior
	 */
	public HyperLink(PickData pick) {
		// Null pick fields become empty strings, so equals and findNewLink can call equals on them
		// without null checks.
		series = pick.series == null ? "" : pick.series;
		category = pick.category == null ? "" : pick.category;
		sumBy = pick.sumBy == null ? "" : pick.sumBy;
	}

	/**
	 * Keeps the field defaults: empty keys and link, the default target, and a null hint and
	 * surface values.
	 */
	public HyperLink() {
	}

	/**
	 * Stores its arguments as given, without the null-to-empty replacement the PickData
	 * constructor applies.
	 */
	public HyperLink(String series, String category, String sumBy, String link,
			String target) {
		this.series = series;
		this.category = category;
		this.sumBy = sumBy;
		this.link = link;
		this.target = target;
	}

	public HyperLink(String series, String category, String sumBy, String link) {
		this(series, category, sumBy, link, DEFAULT_TARGET);

	}

	/**
	 * Any value other than the literal All must parse as a double and is rewritten in
	 * Double.toString form, so 3 becomes 3.0. Unparsable text throws NumberFormatException, and a
	 * null x or z throws NullPointerException. The hint is set to an empty string.
	 */
	public static HyperLink createHyperLinkForSurfaceChart(String xValueParam,
			String zValueParam, String linkParam, String sourceParam) {
		HyperLink hlink = new HyperLink();
		if (!xValueParam.equals("All")) {
			double xnumber = (new Double(xValueParam)).doubleValue();
			xValueParam = Double.toString(xnumber);
		}
		hlink.xValue = xValueParam;
		if (!zValueParam.equals("All")) {
			double zvalue = (new Double(zValueParam)).doubleValue();
			zValueParam = Double.toString(zvalue);
		}
		hlink.zValue = zValueParam;
		hlink.link = linkParam;
		hlink.target = sourceParam;
		hlink.setHintValue("");
		return hlink;
	}

	public static HyperLink createHyperLinkForSurfaceChart(String xValue,
			String zValue, String link) {
		return createHyperLinkForSurfaceChart(xValue, zValue, link,
				DEFAULT_TARGET);
	}

	/**
	 * This is for on-way comparison. Use at your own risk.
	 */
	public boolean equals(HyperLink hlink) {
		// Compares only series, category and sumBy; link, target, hint and surface values are
		// ignored. It overloads rather than overrides Object.equals, so collections that call
		// equals(Object) never use it.
		return series.equals(hlink.series) && category.equals(hlink.category)
				&& sumBy.equals(hlink.sumBy);
	}

	/**
	 * Write the class out.
	 * 
	 * @param dout
	 *            the <code>DataOutput</code> stream
	 * 
	 * @exception IOException
	 */

	public void write(DataOutput dout) throws IOException {

		// Writes series, category, sumBy, link and target in the order read consumes them. The
		// hint and surface values are not part of this record.
		sellerio.util.internal.IOUtil.writeString(dout, series);

		sellerio.util.internal.IOUtil.writeString(dout, category);

		sellerio.util.internal.IOUtil.writeString(dout, sumBy);

		sellerio.util.internal.IOUtil.writeString(dout, link);

		sellerio.util.internal.IOUtil.writeString(dout, target);

	}

	public void writeHint(DataOutput dout) throws IOException {

		// A null hint is written as an empty string, which readHint maps back to null.
		if (hint == null)
			sellerio.util.internal.IOUtil.writeString(dout, "");
		else
			sellerio.util.internal.IOUtil.writeString(dout, hint);

	}

	/**
	 * Read in the hint.
	 * 
	 * @param din
	 *            the <code>DataInput</code> stream
	 * 
	 * @exception IOException
	 */

	public void readHint(DataInput din, boolean isEncoded) throws IOException {

		String h = sellerio.util.internal.IOUtil.readString(din, isEncoded);

		// Null and empty both become null, so an absent hint is always null after reading.
		if (h == null || h.equals(""))
			hint = null;
		else
			hint = new String(h);

	}

	/**
	 * Read in.
	 * 
	 * @param din
	 *            the <code>DataInput</code> stream
	 * 
	 * @exception IOException
	 */

	public static HyperLink read(DataInput din, boolean readTarget,
			boolean isEncoded) throws IOException {

		// Arguments are evaluated left to right, so the reads take series, category, sumBy and
		// link in the order write produced them. When readTarget is false no target is read and
		// DEFAULT_TARGET is used.
		return new HyperLink(sellerio.util.internal.IOUtil.readString(din,
				isEncoded), sellerio.util.internal.IOUtil.readString(din,
				isEncoded), sellerio.util.internal.IOUtil.readString(din,
				isEncoded), sellerio.util.internal.IOUtil.readString(din,
				isEncoded), (readTarget) ? sellerio.util.internal.IOUtil
				.readString(din, isEncoded) : DEFAULT_TARGET);

	}

	/**
	 * Print information.
	 * 
	 * @return the string representation of the class
	 */

	public String toString() {

		return "Series = " + series + ", category = " + category + ", sumBy = "
				+ sumBy + ", url = " + link + ", target = " + target
				+ ", hint = " + hint;

	}

	/**
	 * Find a new hyperlink in a hyperlink vector.
	 * 
	 * @param vec
	 *            the <code>Vector</code> of <code>HyperLink</code> objects
	 * 
	 * @return the <code>HyperLink</code> object
	 */

	public HyperLink findNewLink(Vector vec) {

		// A candidate must match, or wildcard, all three keys or it is skipped. An exact match
		// scores 250, 200 and 100 for series, category and sumBy; an empty candidate key against a
		// non-empty own key scores 25, 20 and 10. Series does not always dominate: exact series
		// with empty category and sumBy ranks 280, while empty series with exact category and
		// sumBy ranks 325 and wins.
		int size = vec.size(), rank;

		int max = 0;

		int best = -1;

		HyperLink h;

		for (int i = 0; i < size; i++) {

			rank = 0;

			h = (HyperLink) vec.elementAt(i);

			// When both this link's key and the candidate's key are empty, equals succeeds, so
			// this counts as an exact match and not as a wildcard.
			if (h.series.equals(series))
				rank = 250;

			else if (h.series.equals("") && !series.equals(""))
				rank = 25;

			else
				continue;

			if (h.category.equals(category))
				rank += 200;

			else if (h.category.equals("") && !category.equals(""))
				rank += 20;

			else
				continue;

			if (h.sumBy.equals(sumBy))
				rank += 100;

			else if (h.sumBy.equals("") && !sumBy.equals(""))
				rank += 10;

			else
				continue;

			// A candidate with a blank link is never chosen. Every surviving rank is at least 55,
			// so any non-blank match beats the starting max of 0. Using >= hands ties to the later
			// candidate in the vector.
			if (rank >= max && !h.link.trim().equals("")) {

				max = rank;

				best = i;

			}

		}

		// Returns null when the vector is empty or no candidate survives.
		return (best >= 0) ? (HyperLink) vec.elementAt(best) : null;

	}

	/**
	 * 
	 * @param hint
	 *            <code>String</code>
	 */

	public void setHintValue(String hint) {
		this.hint = hint;
	}

	/**
	 * 
	 * @return <code>String</code>
	 */
	public String getHintValue() {
		return hint;
	}

}
