package sellerio.util.internal;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.PNGOptions;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.OutputStream;

public class PNGJimiEncoder {

	/** create a PNG image in the output. Exceptions are printed. */
	public static void createPNGImage(Image image, OutputStream out, int quality) {
		try {

			PNGOptions options = new PNGOptions();

			// map the quality level to a Jimi compression type
			if(quality == 1)
				options.setCompressionType(1);
			else if (quality == 2)
				options.setCompressionType(3);
			else if (quality == 3)
				options.setCompressionType(0);
			else
				options.setCompressionType(1);

			JimiWriter jimiWriter = Jimi.createJimiWriter("image/png", out);
			jimiWriter.setSource(image);
			jimiWriter.setOptions(options);
		 	jimiWriter.putImage(out);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** create a PNG image in the output file. Exceptions are printed. */
	public static void createPNGImage(Image image, String fname, int quality) {
		createPNGImage(image.getSource(), fname, quality);
	}

	/** create a PNG image in the output file. Exceptions are printed. */
	public static void createPNGImage(ImageProducer image, String fname, int quality) {
		try {
			if (!fname.toLowerCase().endsWith(".png"))
				fname += ".png";


			PNGOptions options = new PNGOptions();
			
			// map the quality level to a Jimi compression type
			if(quality == 1)
				options.setCompressionType(1);
			else if (quality == 2)
				options.setCompressionType(3);
			else if (quality == 3)
				options.setCompressionType(0);
			else
				options.setCompressionType(1);


			JimiWriter jimiWriter = Jimi.createJimiWriter(fname);
			jimiWriter.setSource(image);
			jimiWriter.setOptions(options);
		 	jimiWriter.putImage(fname);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
