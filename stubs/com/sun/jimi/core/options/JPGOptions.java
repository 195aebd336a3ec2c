package com.sun.jimi.core.options;

import javax.imageio.ImageWriteParam;

/*
 * Stand-in for com.sun.jimi.core.options.JPGOptions, Jimi's JPEG options: only the quality,
 * which becomes the javax.imageio JPEG compression quality.
 */
public class JPGOptions extends FormatOptionSet {
    int quality = 75;

    /** Set the quality, 0 to 100. */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void applyTo(ImageWriteParam param) {
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
    }
}
