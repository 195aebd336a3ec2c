package com.sun.jimi.core.options;

import javax.imageio.ImageWriteParam;

/*
 * Stand-in for com.sun.jimi.core.options.PNGOptions, Jimi's PNG options: only the compression
 * type (0 none, 1 default, 2 fast, 3 maximum), which becomes the deflate level of the
 * javax.imageio PNG writer (its compression quality q gives level (int) (9 * (1 - q))).
 */
public class PNGOptions extends FormatOptionSet {
    int compressionType = 1;

    /** Set the compression type: 0 none, 1 default, 2 fast, 3 maximum. */
    public void setCompressionType(int type) {
        compressionType = type;
    }

    public void applyTo(ImageWriteParam param) {
        if (compressionType == 1)
            return;
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        if (compressionType == 0)
            param.setCompressionQuality(1f);         // level 0
        else if (compressionType == 2)
            param.setCompressionQuality(0.83f);      // level 1
        else
            param.setCompressionQuality(0f);         // level 9
    }
}
