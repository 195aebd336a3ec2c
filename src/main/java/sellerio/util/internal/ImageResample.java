/*
 * Scales an image by linear interpolation in two separable passes. The constructor copies every
 * ARGB pixel of the source into inpixels, blocking until the grab finishes. resample first
 * stretches each source row to the new width into an intermediate buffer of neww by inheight. It
 * then stretches each column of that buffer to the new height and wraps the result in a
 * MemoryImageSource. Because resample releases inpixels, each instance supports a single resample
 * call, and ImageData creates a fresh one for each scaling.
 */
package sellerio.util.internal;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Resamples a grabbed image using linear interpolation, first along the
 * rows and then along the columns.
 */
public class ImageResample {
    Image image;
    int inwidth,inheight;
    /**
     * Source pixels in row-major order, packed as ARGB.
     */
    int [] inpixels;

    /** the class take in the image object in the constructor and does some
        preparation */
    public ImageResample(Image image) throws AWTException {
        this.image=image;
        inwidth=image.getWidth(null);
        inheight=image.getHeight(null);
        inpixels=new int[inwidth * inheight];
        PixelGrabber pixelgrabber
                =new PixelGrabber(image,0,0, inwidth, inheight, inpixels,0, inwidth);
        try {
            // grabPixels waits for the whole grab; false means it was aborted or failed, and the
            // exception reports its status bits.
            if(!pixelgrabber.grabPixels())
                throw new AWTException("Grabber return false :"+pixelgrabber.status());
        } catch(InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an AWTException.
            Thread.currentThread().interrupt();
            throw new AWTException("Interrupted while grabbing pixels");
        }
    }

    //argument order : width, height
    public Image resample(int neww, int newh) {
        int syncw=neww; int synch=newh;
        // Intermediate buffer with the new width but still the source height.
        int[] outpixels1 = new int[syncw * inheight];

        int argb;
        int r1=0, g1=0, b1=0, a1=0, dr=0, dg=0, db=0, da=0;
        // old0 remembers which source column's channels and deltas are loaded, so when upsampling
        // a source pixel is re-read only when the mapped column advances.
        int old0=-1;
        int xpos;
        int inOffset,outOffSet;
        double factor;

        for(int y = 0; y < inheight; y++) {
            inOffset=y * inwidth;
            outOffSet=y*syncw;
            old0=-1;
            for(int x = 0; x < syncw; x++) {
                // Maps output columns so the first and last land exactly on the first and last
                // source columns. With inwidth 4 and neww 3 the step is 1.5, so x=1 gives factor
                // 1.5, blending columns 1 and 2 half and half.
                factor=x*((double)(inwidth - 1)/(double)(syncw - 1));
                xpos = (int)factor;
                if(xpos!=old0) {
                    old0=xpos;
                    argb = inpixels[ inOffset + xpos];
                    b1=argb&0xFF;
                    g1=(argb>>8)&0xFF;
                    r1=(argb>>16)&0xFF;
                    a1=(argb>>>24)&0xFF;
                    // The last source column has no right neighbour, so its deltas are zero and it
                    // is copied as is.
                    if(xpos < inwidth - 1) {
                        argb = inpixels[inOffset+xpos+1];
                        db=(argb&0xFF)-b1;
                        dg=(argb>>8&0xFF)-g1;
                        dr=(argb>>16&0xFF)-r1;
                        da=(argb>>>24&0xFF)-a1;
                    } else {
                        db=0;
                        dg=0;
                        dr=0;
                        da=0;
                    }
                }
                double d7 = factor - (double)xpos;
                double interpval=d7;
                // Each channel is its start value plus delta times the fraction, truncated to int
                // and masked back into its byte of the ARGB word.
                outpixels1[outOffSet + x]=
                    (((int)(a1+da*interpval))<<24)&0xff000000
                    |(((int)(b1+db*interpval))&0xff)
                    |(((int)(g1+dg*interpval))<<8)&0xff00
                    |(((int)(r1+dr*interpval))<<16)&0xff0000;
            }
        }
        // Drops the source pixels once the row pass is done.
        inpixels=null;

        int[] outpixels = new int[syncw * synch];

        int old1=-1, pos;
        for(int x = 0; x < syncw; x++) {
            old1=-1;
            for(int y = 0; y < synch; y++) {
                factor=y*((double)(inheight - 1)/(double)(synch - 1));
                xpos = (int)factor;
                if(xpos!=old1) {
                    old1=xpos;
                    // Index of row xpos in column x of the intermediate buffer; the pixel below it
                    // is one row stride, syncw, further on.
                    pos=x+xpos*syncw;
                    argb = outpixels1[pos];
                    b1=argb&0xFF;
                    g1=argb>>8&0xFF;
                    r1=argb>>16&0xFF;
                    a1=argb>>>24&0xFF;
                    // Bounded by inheight because the intermediate buffer still has the source's
                    // row count.
                    if(xpos < inheight - 1) {
                        argb = outpixels1[pos+syncw];
                        db=(argb&0xFF)-b1;
                        dg=(argb>>8&0xFF)-g1;
                        dr=(argb>>16&0xFF)-r1;
                        da=(argb>>>24&0xFF)-a1;
                    } else {
                        db=0;
                        dg=0;
                        dr=0;
                        da=0;
                    }
                }
                double d9 = factor - (double)xpos;
                double interpval=d9;
                outpixels[x+y*syncw] =
                        ((int)(a1+da*interpval)<<24)&0xff000000|
                        ((int)(b1+db*interpval))&0xff|
                        (((int)(g1+dg*interpval))<<8)&0xff00|
                        (((int)(r1+dr*interpval))<<16)&0xff0000;
            }
        }

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Scan stride syncw matches the row-major layout of outpixels.
        MemoryImageSource img
                =new MemoryImageSource(syncw, synch,
                                       outpixels, 0, syncw);
        return toolkit.createImage(img);
    }
}
