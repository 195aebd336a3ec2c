package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JDK-internal JPEG codec factory removed
 * in JDK 7. Only createJPEGEncoder is provided; the encoder hands the work to javax.imageio.
 */
public class JPEGCodec {

    /** Create an encoder writing JPEG data to the stream. */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
