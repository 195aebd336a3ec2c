/*
 * A panel with a titled etched frame: the title is drawn into the top line of the frame, and
 * the gap is the space between the frame and the components inside.
 */
package sellerio.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class BorderPanel extends Panel {
	private String title;
	private int gap = 5;

	public BorderPanel() {
		this(null);
	}

	public BorderPanel(String title) {
		this.title = title;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public Insets getInsets() {
		int top = title == null ? 2 : getFontMetrics(getFont()).getHeight();
		return new Insets(top + gap, 2 + gap, 2 + gap, 2 + gap);
	}

	public void paint(Graphics g) {
		int w = getSize().width, h = getSize().height;
		int y = 0, tw = 0;
		FontMetrics fm = g.getFontMetrics();
		if (title != null) {
			y = fm.getAscent() / 2;
			tw = fm.stringWidth(title);
		}
		Color bg = getBackground() == null ? Color.lightGray : getBackground();
		g.setColor(bg.darker());
		g.drawRect(0, y, w - 2, h - y - 2);
		g.setColor(bg.brighter());
		g.drawRect(1, y + 1, w - 2, h - y - 2);
		if (title != null) {
			g.setColor(bg);
			g.fillRect(6, 0, tw + 6, fm.getHeight());
			g.setColor(getForeground());
			g.drawString(title, 9, fm.getAscent());
		}
		super.paint(g);
	}
}
