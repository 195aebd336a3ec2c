package sellerio.util.internal;

import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import sellerio.chart.Chart;
import com.lowagie.text.Document;
import com.lowagie.text.Jpeg;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Class exports a chart object to given OutputStream type in PDF format.
 * The chart is drawn into an image, the image is then converted to a
 * byte-array in Jpeg compressed format, which is then written into a PDF document.
 */
public class PDFEncoder {

	/**
	 * Export the specified Chart object into a OutputStream object.
	 * Generates a PDF Document from the Chart Image (JPEG quality 99).
	 * The Chart is drawn into a BufferedImage, the image is converted
	 * to a JPEG byte[] using the JPEGEncoder, and a PDF Document
	 * containing that JPEG is written to the stream.
	 *
	 * @param chartObject the chart to export
	 * @param outputStream the stream receiving the PDF
	 * @param width the image width
	 * @param height the image height
	 * @throws java.lang.Exception
	 */
	public void export(Chart chartObject, OutputStream outputStream,
	                   int width, int height) throws Exception {
	// First convert it into a JPEG format.

	try{
		Jpeg jpeg;
		//Create a new stream for the buffer
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		//Create a new BufferedImage to act as the 'wrapper' for the chart.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		//Create the Graphics2D object for this BufferedImage
		Graphics2D g2 = image.createGraphics();
		chartObject.draw(g2, new Panel(), width, height);
		g2.dispose();
		//High JPEG quality
		JPEGEncoder.encode(image, bos, 99);

		jpeg = new Jpeg(bos.toByteArray());
		//Create the Document object for the PDF
		jpeg.setBorderWidth(0.0f);
		Rectangle a = new Rectangle(0.0f, 0.0f, width+2, height+2);
		Document document = new Document(a, 1.0f, 0.0f, 1.0f, 0.0f);
		PdfWriter.getInstance(document, outputStream);
		//Open the document and add the image.
		document.open();
		document.add(jpeg);
		document.close();
	} catch (Exception ex) {
		throw ex;
	}
	}

}
