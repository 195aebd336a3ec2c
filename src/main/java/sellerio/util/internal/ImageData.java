/*
 * Keeps one image source (a URL or an Image) plus a display option, and paints it into a given
 * rectangle. The first draw loads the URL through retrieveImage and caches the image's size. A
 * failed load is recorded so that later draws skip it. The changed flag is set by the setters and
 * by a new target size, and is cleared at the end of draw. While it stays clear, the scaled copy
 * in newimage is drawn again; once set, that copy is rebuilt with ImageResample.
 */
package sellerio.util.internal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

/**
 * Holds an image loaded from a URL and draws it centered, fitted or tiled.
 */
public class ImageData {
    public static final int CENTER=0;
    public static final int FIT=1;
    public static final int TILE=2;
    public static final int NONE=3;

    URL url;
    /**
     * image is the unscaled source; newimage is the copy actually drawn, reused across draws while
     * changed stays false.
     */
    Image image, newimage;
    int display_option;
    /** image width */
    int im_w;
    /** image height */
    int im_h;
    /** display width */
    int width;
    /** display height */
    int height;
    boolean changed;
    /**
     * Once set, draw returns early without retrying the load; only the setImage methods clear it.
     */
    boolean failed;

    public ImageData(URL url){
        this(url,CENTER);
    }

    public ImageData(URL url, int display_option){
        setOption(display_option);
        setImage(url);
    }

    public void setImage(URL url){
        this.url=url;
        image=null;
        changed=true;
        failed=false;
    }

    public void setImage(Image img){
        if (img==null)
          return;
        image=img;
        changed=true;
        failed=false;
    }

    public void setOption(int option){
        display_option=option;
        changed=true;
    }

    public int getOption(){
        return display_option;
    }

    public URL getUrl() {
        return url;
    }

    public Image getImage() {
        return image;
    }

    public void draw(Graphics g, int x, int y, int width, int height, Object comp) {
        // A URL is required even when an Image was supplied through setImage(Image), and NONE
        // draws nothing.
        if (url==null || display_option==NONE)
            return;

        if (g instanceof IQbGraphics){
            ((IQbGraphics)g).drawImage(url,display_option,x,y,width,height);
            return;
        }

        if (image==null){
            if (failed)
              return;
            // comp must be a Component, since it is cast to one here and to ImageObserver below.
            image=retrieveImage(url,(Component)comp);
            if (image==null) {
                failed=true;
                return;
            }
            im_w=image.getWidth(null);
            im_h=image.getHeight(null);
            changed=true;
        }
        ImageObserver observer = (ImageObserver)comp;

        // A new target size forces a rescale even when nothing else changed.
        if (this.width!=width || this.height!=height) {
            changed=true;
        }
        this.width=width;
        this.height=height;

        //shrink the image if it is larger than the display area
        if ((im_w<=width && im_h<=height) ||
            display_option==FIT ||
            !changed) {
            // An image that fits is drawn at its own size for CENTER and TILE; FIT is rescaled to
            // the full area further down.
            if (display_option==TILE || (display_option==CENTER && changed)){
                newimage=image;
            }
        } else if ((im_w>width) && (im_w<width || im_h<height || im_h*width < im_w*height)
                ){
            try {
                ImageResample imresample=new ImageResample(image);
                int w1=width;
                int h1=width*im_h/im_w;

                newimage=imresample.resample(w1,h1);
            } catch (Exception e) {
                // On a resample failure the unscaled image is used, so drawing still happens.
                newimage=image;
                System.out.println("Exception " + e.getMessage());
            }
        } else {
            try {
                ImageResample imresample=new ImageResample(image);
                int w_1=height*im_w/im_h;
                int h_1=height;

                newimage=imresample.resample(w_1,h_1);
            } catch (Exception e) {
                newimage=image;
                System.out.println("Exception " + e.getMessage());
            }
        }

        // The offsets split the spare room evenly, e.g. a 200x100 copy in a 200x200 area at y=0 is
        // drawn at y=50.
        if (display_option==CENTER) {
            g.drawImage(newimage,
                    x + ((width - newimage.getWidth(null))/2),
                    y + ((height - newimage.getHeight(null))/2),
                    observer);
        } else if (display_option==TILE) {
            imageTile(g, x, y, width, height, newimage, observer);
        }
        else {
            try {
                // FIT, and any option value other than CENTER, TILE or NONE, lands here. The
                // source is stretched to exactly width by height, ignoring its aspect ratio.
                if (changed) {
                    ImageResample imresample=new ImageResample(image);
                    newimage=imresample.resample(width,height);
                }
            } catch (Exception e) {
                System.out.println("Exception " + e.getMessage());
                newimage=image;
            }
            g.drawImage(newimage, x, y, width, height, observer);
        }
        // Clearing the flag lets the next draw with the same size and option reuse newimage.
        changed=false;
    }

    /**
     * Toolkit.getImage loads asynchronously, so the MediaTracker wait blocks until loading ends.
     * Any error, including an interrupt, is printed to stdout and yields null.
     */
    public static Image retrieveImage(URL url, Component area) {
        Image image1=null;
        try {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            image1 = toolkit.getImage(url);
            MediaTracker mediatracker = new MediaTracker(area);
            mediatracker.addImage(image1, 0);
            mediatracker.waitForID(0);
            if(mediatracker.isErrorID(0))
                throw new IOException("");
        } catch (Exception e){
            System.out.println("Failed to load image "+url+" "+e.getMessage());
            image1=null;
        }
        return image1;
    }

    public static void imageTile(Graphics g, int x, int y, int padx, int pady,
                                 Image image1, ImageObserver observer){
        int imw = image1.getWidth(observer);
        int imh = image1.getHeight(observer);

        // A zero size would make the tile counts unbounded, so nothing is drawn.
        if(imw == 0. || imh == 0.)
            return;
        // The counts round up so the area is fully covered: padx 250 with a 100-pixel tile gives 3
        // columns, the last reaching 50 pixels past the area.
        int nTiledCols = (int)Math.ceil((double)padx/(double)imw);
        int nTiledRows = (int)Math.ceil((double)pady/(double)imh);
        for(int i = 0; i < nTiledRows; i++){
            for(int j = 0; j < nTiledCols; j++)
              g.drawImage(image1, x + j * imw, y + i * imh, imw, imh, observer);
        }
    }

}
