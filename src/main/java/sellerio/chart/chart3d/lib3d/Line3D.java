/*
 * A coloured line between two vertices of a 3D scene: a grid line is drawn and picked at the
 * screen positions that the space last projected its vertices to, and ExportVRML writes the
 * vertices and colour as an indexed line set.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.awt.Graphics;
import sellerio.chart.Line;

public class Line3D {
	public Vertex v1, v2;
	public Color color;

	public Line3D(Vertex v1, Vertex v2, Color color) {
		this.v1 = v1;
		this.v2 = v2;
		this.color = color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void draw(Graphics g) {
		g.setColor(color);
		g.drawLine(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y);
	}

	/** whether the screen point (x,y) lies on this line */
	public boolean pickLine(int x, int y) {
		return Line.pickLine(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y, x, y);
	}
}
