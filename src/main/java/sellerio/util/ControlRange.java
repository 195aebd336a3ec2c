/*
 * Holds one colored band between a start and end scale value, together with its display options,
 * and serializes it to and from a binary stream. Constructors that take no color draw one from
 * Chart.getRandomColor. write always emits the newest field layout, while read accepts the older
 * layouts by version number and fills the fields those layouts lack with defaults.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.chart.Chart;
import sellerio.util.internal.Coder;

public class ControlRange {

	private Color color;

	private double startScale;

	private double endScale;

	private boolean showInLegend = false;

	private String title;

	private int appear = 0;

	private int depth = 0;

	private boolean drawBorder = false;

	private int thickness = 5;

	private int offset;

	/**
	 * Starts at (0, 0) and is never replaced by null, since the full constructor and setCenter
	 * both skip null. write can therefore read center.x without a check.
	 */
	private Point center = new Point(0, 0);

	private int direction = 0;

	/**
	 * The convenience constructors fill in a random color and/or thickness 5, offset 0, center (0,
	 * 0) and no border.
	 */
	public ControlRange(double startScale, double endScale, String title,
			boolean showInLegend) {
		this(startScale, endScale, Chart.getRandomColor(), title, 5, 0,
				new Point(0, 0), false, showInLegend);
	}

	public ControlRange(double startScale, double endScale, String title,
			int thickness, int offset, Point center, boolean drawBorder,
			boolean showInLegend) {
		this(startScale, endScale, Chart.getRandomColor(), title, thickness,
				offset, center, drawBorder, showInLegend);
	}

	public ControlRange(double startScale, double endScale, Color color,
			String title, boolean showInLegend) {
		this(startScale, endScale, color, title, 5, 0, new Point(0, 0), false,
				showInLegend);
	}

	/**
	 * Layout constructor: a null center keeps the default (0, 0), while appear, depth and
	 * direction keep their zero initializers.
	 */
	public ControlRange(double startScale, double endScale, Color color,
			String title, int thickness, int offset, Point center,
			boolean drawBorder, boolean showInLegend) {
		this.startScale = startScale;
		this.endScale = endScale;
		this.color = color;
		this.title = title;
		this.thickness = thickness;
		this.offset = offset;
		if (center != null) {
			this.center = center;
		}
		this.drawBorder = drawBorder;
		this.showInLegend = showInLegend;
	}

	public ControlRange(double startScale, double endScale, String title,
			int appear, int depth, boolean showInLegend) {
		this(startScale, endScale, Chart.getRandomColor(), title, appear, depth,
				showInLegend);
	}

	/**
	 * Depth and appearance constructor. Thickness stays 5, offset 0, center (0, 0), border off and
	 * direction 0, all from the field initializers.
	 */
	public ControlRange(double startScale, double endScale, Color color,
			String title, int appear, int depth, boolean showInLegend) {
		this.startScale = startScale;
		this.endScale = endScale;
		this.color = color;
		this.title = title;
		this.appear = appear;
		this.depth = depth;
		this.showInLegend = showInLegend;
	}

	public double getStartScale() {
		return startScale;
	}

	public void setStartScale(double startScale) {
		this.startScale = startScale;
	}

	public double getEndScale() {
		return endScale;
	}

	public void setEndScale(double endScale) {
		this.endScale = endScale;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Point getCenter() {
		return center;
	}

	/**
	 * Ignoring null keeps the invariant that center is never null.
	 */
	public void setCenter(Point center) {
		if (center != null) {
			this.center = center;
		}
	}

	public boolean isDrawBorder() {
		return drawBorder;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public boolean isShowInLegend() {
		return showInLegend;
	}

	public void setShowInLegend(boolean showInLegend) {
		this.showInLegend = showInLegend;
	}

	public int getAppearance() {
		return appear;
	}

	public void setAppearance(int a) {
		appear = a;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int a) {
		depth = a;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int a) {
		direction = a;
	}

	/**
	 * Write out
	 * 
	 * @throws IOException
	 */
	public void write(DataOutput dout) throws IOException {
		// The order here must match what read expects from version 172 on. It is start, end,
		// color, encoded title, thickness, offset, center x and y, border, legend, then depth
		// before appearance, then direction.
		dout.writeDouble(startScale);
		dout.writeDouble(endScale);
		sellerio.util.internal.IOUtil.writeColor(dout, color);
		// The title passes through Coder.encode, and read reverses it with Coder.decode given the
		// stream version.
		sellerio.util.internal.IOUtil.writeString(dout, Coder.encode(title));
		dout.writeInt(thickness);
		dout.writeInt(offset);
		dout.writeInt(center.x);
		dout.writeInt(center.y);
		dout.writeBoolean(drawBorder);
		dout.writeBoolean(showInLegend);

		dout.writeInt(depth);

		dout.writeInt(appear);
		dout.writeInt(direction);
	}

	/**
	 * Read in.
	 * 
	 * @throws IOException
	 */
	public static ControlRange read(DataInput din, int version)
			throws IOException {

		//
		// Check version number.
		//
		if (version < 142) {
			// For versions below 142 nothing is read from din and null is returned, so callers
			// must handle null.
			return null;
		}

		else if (version >= 162) {
			// Java evaluates arguments left to right, so these nested reads consume the stream in
			// the order write produced: start, end, color, title, thickness, offset, center x,
			// center y, border, legend.
			ControlRange range = new ControlRange(din.readDouble(), din
					.readDouble(), sellerio.util.internal.IOUtil
					.readColor(din), Coder.decode(
					sellerio.util.internal.IOUtil.readString(din, true),
					version), din.readInt(), din.readInt(), new Point(din
					.readInt(), din.readInt()), din.readBoolean(), din
					.readBoolean());
			// Only from version 172 on does the stream hold depth, appearance and direction, in
			// that order. Versions 162 to 171 keep the zero defaults.
			if (version >= 172) {
				range.setDepth(din.readInt());
				range.setAppearance(din.readInt());
				range.setDirection(din.readInt());
			}
			return range;
		}

		else {
			// Versions 142 to 161 hold only start, end, color, title and the legend flag.
			// Thickness, offset, center and border take 5, 0, (0, 0) and false through the
			// five-argument constructor.
			return new ControlRange(din.readDouble(), din.readDouble(),
					sellerio.util.internal.IOUtil.readColor(din), Coder.decode(
							sellerio.util.internal.IOUtil.readString(din, true),
							version), din.readBoolean());
		}
	}
}
