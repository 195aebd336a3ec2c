/*
 * Renders a chart as SVG by drawing it onto a Batik SVGGraphics2D backed by a fresh DOM document,
 * then streams the result to the output stream. The two methods differ only in whether the chart
 * comes from an ExportChart or is passed in directly.
 */
package sellerio.util.internal;

import java.awt.Component;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

import sellerio.chart.Chart;
import sellerio.chart.ExportChart;

public class SVGEncoder {

	public static void createSVGImage(ExportChart ec, OutputStream out, int width, int height, Component c) {
		try {
			Chart chart = ec.getChart();

			DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
			Document document = domImpl.createDocument(null, "svg", null);
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
			chart.draw(svgGenerator, c, width, height);			
			// Streams with CSS styling enabled through an autoflushing writer; the output stream
			// itself is left open.
			svgGenerator.stream(new PrintWriter(out, true), true);
		} catch (SVGGraphics2DIOException e) {
			// Batik write failures are rethrown unchecked. Any other exception, such as one from
			// drawing, is only printed, so the caller receives no error.
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void encode(Chart chart, OutputStream out, int width, int height, Component c) {
		try {
			DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
			Document document = domImpl.createDocument(null, "svg", null);
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

			chart.draw(svgGenerator, c, width, height);		
			svgGenerator.stream(new PrintWriter(out, true), true);
		} catch (SVGGraphics2DIOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
