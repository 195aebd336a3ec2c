package com.sun.image.codec.jpeg;

/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (JDK-internal, removed in JDK 7). It
 * holds only the quality that JPEGImageEncoder passes on to the javax.imageio JPEG writer.
 */
public class JPEGEncodeParam {
    float quality = 0.75f;

    /**
     * Set the quality, 0.0 to 1.0. The javax.imageio writer always writes baseline JPEG, so
     * forceBaseline has nothing left to choose.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
