package sellerio.util.internal;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;

public class JPEGEncoder {

    /** create the image for the specified <b>width, height</b> and return as an Image object */
    public static Image createImage(ExportChart ec, int width, int height, Component cmp,
                                    boolean is_facet, boolean draw_imagemap) throws Exception{
        Chart c = ec.getChart();
        
        BufferedImage im = new BufferedImage(width, height, c.getBufferedImageType());

        Graphics g = im.getGraphics();
        int prev_w = c.winWidth,    prev_h = c.winHeight;
        float win_xProp = c.chart_XProp,   win_yProp = c.chart_YProp;
        float win_wProp = c.chart_widthProp,    win_hProp = c.chart_heightProp;

        // set the field drilldown parameter in CGraphics if the hierarchy is a nested plot
        if (is_facet){
            if (c.currentNode != null && c.currentNode.getRoot().getChildCount() > 0)
                CGraphics.fieldDrillDownMap = true;
            else
                CGraphics.drillDownMap = true;
        }
        
        c.imagemap = draw_imagemap || (c.getHyperLinkList() != null && c.getHyperLinkList().size() > 0);

        c.draw(g, cmp, width, height);
        if (is_facet || c.imagemap)
            ec.createImageMapForFaceObject(c, is_facet);

        c.imagemap = false;
        //set the drilldown flags back to false.
        CGraphics.drillDownMap = false;
        CGraphics.fieldDrillDownMap = false;
        g.dispose();
        c.chart_XProp = win_xProp;    c.chart_YProp = win_yProp;
        c.chart_widthProp = win_wProp;  c.chart_heightProp = win_hProp;
        c.setSize(prev_w, prev_h);//reset size
        return im;
    }

    /**
     * Accept the Image and the OutputStream.
     *
     * @param image : The image that is to be written.
     * @param out : The OutputStream to which the JPEG data will be written
     * @param quality : 0 to 100 input.
     */
    public static void encode(Image image, OutputStream out, int quality)
            throws Exception {
            BufferedImage buffImg = null;

              if (image instanceof BufferedImage){
                  buffImg = (BufferedImage)image;
              }
              else{
                buffImg = new BufferedImage(image.getWidth(null), image.getHeight(null),
                            BufferedImage.TYPE_INT_RGB);
                //Now create a Graphics Context for this BufferedImage to enable writing to it:
                Graphics g = buffImg.getGraphics();
                g.drawImage(image, 0, 0, null);
                g.dispose();
              }
              JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);

			  JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(buffImg);

			  float quality_float=(float)quality/(float)100;

        	  param.setQuality(quality_float, true);
              encoder.encode(buffImg, param);
    }
}
