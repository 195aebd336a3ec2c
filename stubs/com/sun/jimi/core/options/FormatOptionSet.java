package com.sun.jimi.core.options;

import javax.imageio.ImageWriteParam;

/*
 * Stand-in for com.sun.jimi.core.options.FormatOptionSet, the base of Jimi's per-format
 * options, which JimiWriter.setOptions takes. applyTo is the stand-in's own hand-over: it puts
 * the options into the javax.imageio write parameters.
 */
public abstract class FormatOptionSet {

    /** Put these options into the write parameters of the javax.imageio writer. */
    public abstract void applyTo(ImageWriteParam param);
}
