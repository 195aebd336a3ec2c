/*
 * Contract for writing an integer pixel array of the given width and height to a named file, with
 * a type and a quality setting; failures are raised as IOException.
 */
package sellerio.chart;

import java.io.IOException;

public interface INativeExport {
    public void nativeExport(
            int type,
            int[] pixels,
            int width,
            int height,
            String filename,
            int quality
    ) throws IOException;
}
