/*
 * Writes HTML map data for an exported 2D chart from the map regions collected in the chart's
 * graphics object; each method writes nothing when that list is null or empty.
 */
package sellerio.chart.chart2d;

import java.io.OutputStream;

import sellerio.chart.Chart;
import sellerio.chart.DrillDownMap;
import sellerio.chart.ExportChart;
import sellerio.chart.FieldDrillDownMap;
import sellerio.chart.ImageMap;
import sellerio.util.PickData;

public class ExportChart2D extends ExportChart {
	public ExportChart2D(Chart ch) {
		super(ch);
	}

	public void createImageMap(OutputStream fos, String name) throws Exception {
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
			new ImageMap(name, ch.cgraphics.maplist).write(fos);
	}

	/**
	 * The drill-down variants pass the link settings through to the map writer; pickData and query
	 * are forwarded unchanged.
	 */
	public void createDrillDownMap(OutputStream fos, String name, String servletUrl, String frameName, PickData pickData[], String query[]) throws Exception {
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
			new DrillDownMap(name, ch.cgraphics.maplist).write(fos, servletUrl, frameName, pickData, query);
	}

	public void createFieldDrillDownMap(OutputStream fos, String name, String servletUrl, String frameName, String queryArgs[]) throws Exception {
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
			new FieldDrillDownMap(name, ch.cgraphics.maplist).write(fos, servletUrl, frameName, queryArgs);
	}

	/**
	 * Empty for 2D charts, so no face-object map is produced.
	 */
	public void createImageMapForFaceObject(Chart MainChart, boolean mapfile) {
	}

}
