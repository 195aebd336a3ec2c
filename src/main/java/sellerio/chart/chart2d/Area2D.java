/*
 * Gives the base area a flat form: no face lists, nothing prepared in prepare3D, and setColor
 * stores the color while ignoring the chart argument.
 */
package sellerio.chart.chart2d;

import java.awt.Color;

import sellerio.chart.Area;

public class Area2D extends Area {

	public Area2D() {
		super();
	}

	public Area2D(Color color) {
		super(color);
	}

	public Object getFaceList() {
		return null;
	}

	public Object getFaceList(int iIndex) {
		return null;
	}

	public void prepare3D(Object chart, Area area, Object data) {
	}

	public void setColor(Object chart, Color iColor) {
		areaColor = iColor;
	}
}
