/*
 * Runs VertexPolygon.main with standard output sent to a buffer, then checks the printed text: two
 * polygons of four vertices each, meeting at y 400.
 */
package sellerio.chart.chart3d;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VertexPolygonTest {

	@Test
	public void mainPrintsTheQuadCutAtY400() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true));
		try {
			VertexPolygon.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps later tests printing to the console even when
			// main throws.
			System.setOut(out);
		}
		// Trim drops the final newline, and \R splits on any platform's line ending.
		String[] lines = buf.toString().trim().split("\\R");
		String[] expected = {"VertexPolygon:", "(0.0, 1000.0, 0.0)", "(300.0, 400.0, 0.0)",
			"(300.0, 400.0, 1000.0)", "(0.0, 1000.0, 1000.0)", "VertexPolygon:", "(300.0, 400.0, 0.0)",
			"(500.0, 0.0, 0.0)", "(500.0, 0.0, 1000.0)", "(300.0, 400.0, 1000.0)"};
		assertEquals(String.join("\n", expected), String.join("\n", lines));
	}
}
