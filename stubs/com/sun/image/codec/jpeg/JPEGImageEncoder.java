package com.sun.image.codec.jpeg;

/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (JDK-internal, removed in JDK 7). It
 * encodes through the javax.imageio JPEG writer into the stream given to JPEGCodec, with the
 * quality of the JPEGEncodeParam.
 */

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {
    OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /** A parameter set with the default quality (0.75). */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
        return new JPEGEncodeParam();
    }

    /** Encode the image as JPEG; the output stream is left open. */
    public void encode(BufferedImage bi, JPEGEncodeParam param) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam iwp = writer.getDefaultWriteParam();
        iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        iwp.setCompressionQuality(param.quality);

        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(bi, null, null), iwp);
        ios.close();    // flushes into out without closing it
        writer.dispose();
    }
}
