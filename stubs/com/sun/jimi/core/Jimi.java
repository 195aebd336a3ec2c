package com.sun.jimi.core;

import java.io.OutputStream;

/*
 * Stand-in for com.sun.jimi.core.Jimi, the entry class of Sun's Jimi imaging library. Only the
 * two createJimiWriter factories are provided; the writers hand the encoding to javax.imageio.
 */
public class Jimi {

    /**
     * Create a writer for a file name or MIME type; the format comes from the text after the
     * last '.' or '/' (e.g. "chart.png", "image/jpg").
     */
    public static JimiWriter createJimiWriter(String typeOrFileName) {
        return new JimiWriter(typeOrFileName);
    }

    /**
     * Create a writer for a MIME type. The stream is given again to JimiWriter.putImage, which
     * writes to it.
     */
    public static JimiWriter createJimiWriter(String mimeType, OutputStream out) {
        return new JimiWriter(mimeType);
    }
}
