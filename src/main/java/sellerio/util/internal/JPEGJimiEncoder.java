package sellerio.util.internal;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.OutputStream;

public class JPEGJimiEncoder {
    /** create a JPEG image in the output. Exceptions are printed. */
    public static void createJPEGImage(Image image, OutputStream out, int quality) {
		try {

			JPGOptions options = new JPGOptions();
			options.setQuality(quality);
			JimiWriter jimiWriter = Jimi.createJimiWriter("image/jpg", out);
			jimiWriter.setSource(image);
			jimiWriter.setOptions(options);
		 	jimiWriter.putImage(out);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** create a JPEG image in the output file. Exceptions are printed. */
	public static void createJPEGImage(Image image, String fname, int quality) {
		createJPEGImage(image.getSource(), fname, quality);
	}

	/** create a JPEG image in the output file. Exceptions are printed. */
	public static void createJPEGImage(ImageProducer image, String fname, int quality) {
		try {
			if (!(fname.toLowerCase().endsWith(".jpg") || fname.toLowerCase().endsWith(".jpeg")))
				fname += ".jpg";

			JPGOptions options = new JPGOptions();
			options.setQuality(quality);
			JimiWriter jimiWriter = Jimi.createJimiWriter(fname);
			jimiWriter.setSource(image);
			jimiWriter.setOptions(options);
		 	jimiWriter.putImage(fname);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
