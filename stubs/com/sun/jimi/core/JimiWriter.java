package com.sun.jimi.core;

/*
 * Stand-in for com.sun.jimi.core.JimiWriter, Jimi's image writer (an interface there). It grabs
 * the source pixels and writes them with the javax.imageio writer for the file suffix that
 * Jimi.createJimiWriter was given, applying the format options to the write parameters.
 */

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.sun.jimi.core.options.FormatOptionSet;

public class JimiWriter {
    String suffix;
    Image source;
    FormatOptionSet options;

    JimiWriter(String typeOrFileName) {
        int i = Math.max(typeOrFileName.lastIndexOf('.'), typeOrFileName.lastIndexOf('/'));
        suffix = typeOrFileName.substring(i + 1).toLowerCase();
    }

    /** Set the image to write. */
    public void setSource(Image image) {
        source = image;
    }

    /** Set the image to write. */
    public void setSource(ImageProducer producer) {
        source = Toolkit.getDefaultToolkit().createImage(producer);
    }

    /** Set the format options (JPGOptions, PNGOptions). */
    public void setOptions(FormatOptionSet options) {
        this.options = options;
    }

    /** Write the image to the stream, which is left open. */
    public void putImage(OutputStream out) throws IOException, InterruptedException {
        Iterator writers = ImageIO.getImageWritersBySuffix(suffix);
        ImageWriter writer = (ImageWriter) writers.next();

        PixelGrabber pg = new PixelGrabber(source, 0, 0, -1, -1, true);
        pg.grabPixels();
        int w = pg.getWidth(), h = pg.getHeight();
        // keep the alpha channel where the format takes it (PNG), not for JPEG
        int type = writer.getOriginatingProvider().canEncodeImage(
                ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB))
                ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage bi = new BufferedImage(w, h, type);
        bi.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);

        ImageWriteParam param = writer.getDefaultWriteParam();
        if (options != null)
            options.applyTo(param);
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(bi, null, null), param);
        ios.close();    // flushes into out without closing it
        writer.dispose();
    }

    /** Write the image to the named file. */
    public void putImage(String fileName) throws IOException, InterruptedException {
        FileOutputStream out = new FileOutputStream(fileName);
        try {
            putImage(out);
        } finally {
            out.close();
        }
    }
}
