/*
 * Exports a Chart in one of the format codes below, either into streams the caller supplies or
 * into files named from a base name. The public file overloads lead to a private method that runs
 * the stream overload against in-memory buffers. It then writes those bytes with an extension
 * chosen by format code. The stream overload saves template, CHT and VRML output at the requested
 * size and restores the chart's earlier size afterwards. Raster formats are drawn to an Image and
 * handed to an encoder, the server or a native exporter, and then a subclass hook writes any image
 * map. Subclasses supply every map-writing hook.
 */
package sellerio.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import sellerio.common.client.ServerMessage;
import sellerio.util.PickData;
import sellerio.util.gif.GifEncoder;
import sellerio.util.gif.GifEncoder87a;
import sellerio.util.internal.BMPEncoder;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.JPEGEncoder;
import sellerio.util.internal.JPEGJimiEncoder;
import sellerio.util.internal.PDFEncoder;
import sellerio.util.internal.PNGJimiEncoder;
import sellerio.util.internal.SVGEncoder;
import sellerio.util.internal.WMFEncoder;

/**
 * The method createChartImage creates a
 * chart image instance. You can save chart in the
 * following format:
 * <ul>
 * <li>GIF</li>
 * <li>TPL/CHT</li>
 * <li>BMP</li>
 * <li>VRML</li>
 * <li>JPEG</li>
 * <li>WMF</li>
 * <li>PNG</li>
 * <li>PDF</li>
 * <li>SVG</li>
 * </ul>
 * 
 * @see sellerio.chart.SaveChart
 */
public abstract class ExportChart {
    /**
     * Specifies CHT format.
     */
    public static final int CHT = 0;
    /**
     * Specifies GIF format.
     */
    public static final int GIF = 1;
    /**
     * Specifies BMP format.
     */
    public static final int BMP = 2;
    /**
     * Specifies VRML format.
     */
    public static final int VRML = 3;
    /**
     * For internal use only
     */
    public static final int JPEG_C = 4;
    /**
     * Specifies TPL format.
     */
    public static final int TPL = 5;
    /**
     * For internal use only
     */
    public static final int GIF_C = 6;
    /* JPG Format */
    /**
     * Specifies JPEG format.
     */
    public static final int JPEG = 7;
    /**
     * Specifies WMF format.
     */
    public static final int WMF = 8;
    /* GIF non-interlaced Format */
    /**
     * Specifies GIF non-interlaced Format.
     */
    public static final int GIF_N = 9;
    /**
     * Specifies PNG format.
     */
    public static final int PNG = 10;

    /**
     * For internal use only
     */
    public static final int PDF = 13;

    /**
     * Specifies SVG format.
     */
    public static final int SVG = 14;
    /**
     * For internal use only
     */
    public static final int GIF_R = GIF; /* GIF Reduced Color Format	*/
    
    public static final int COMPRESSION_DEFAULT	= 0;
	public static final int COMPRESSION_FAST = 1;
	public static final int COMPRESSION_MAX = 2;
	public static final int COMPRESSION_NONE = 3;
    
    /**
     * The chart being exported. Export methods resize it to the requested width and height for
     * some formats and put the saved size back before returning.
     */
    protected Chart ch = null;

    public ExportChart(Chart ch) {
        this.ch = ch;
    }

    /**
     * Uses the image file name as the map file name too, and exports with no drill-down data.
     */
    public void do_directExport(String fileName, int type, int width, int height, Component c)
            throws Exception {
        do_directExport(
            fileName,
            fileName,
            type,
            width,
            height,
            c);
    }

    /**
     * Passes hasMap as false and a fixed quality of 99. A raster map is still written when the
     * chart has hyperlinks.
     */
    public void do_directExport(
        String fileName,
        String mapName,
        int type,
        int width,
        int height,
        Component c)
        throws Exception {
        do_directExport(fileName, mapName, null, type, width, height, c, null, null, null, false, 99);
    }

    /**
     * Same as the previous overload, but the caller chooses hasMap and quality.
     */
    public void do_directExport(String fileName, String mapName, int type, int width,
            int height, Component c, boolean hasMap, int quality) throws Exception {
        do_directExport(fileName, mapName, null, type, width, height, c, null, null, null, hasMap, quality);
    }

    /**
     * Drill-down variant: image and map share fileName, and hasMap is forced to true so a map is
     * always requested.
     */
    public void do_directExport(
        String fileName,
        String source,
        int type,
        int width,
        int height,
        Component c,
        String drillDownField,
        PickData data[], String arguments[], int quality)
        throws Exception {
        do_directExport(fileName, fileName, source, type, width, height, c, drillDownField, data, arguments, true, quality);
    }
    /**
     * Exports into two byte buffers first, then writes each buffer to a file whose extension
     * depends on type. A raster image file is skipped when the stream overload reports that it
     * went to the server or the native exporter.
     */
    private void do_directExport(
            String imageFileName,
            String mapFileName,
            String source,
            int type,
            int width,
            int height,
            Component c,
            String drillDownField,
            PickData data[], String arguments[], boolean hasMap, int quality)
            throws Exception {
        // The stream overload makes the same check, so callers that use it directly are stopped as
        // well.
        if (ServerMessage.isDemoVersion(0)) {
            throw new Exception("Demo version can't export!");
        }

        // 1024 is only an initial capacity; the buffers grow as the encoders write.
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        ByteArrayOutputStream mapOut = new ByteArrayOutputStream(1024);
        DataOutputStream dout = new DataOutputStream(out);
        DataOutputStream mapDout = new DataOutputStream(mapOut);

        // A true result means the raster image bytes were not put into out, so writing out as an
        // image file below would produce an empty file.
        boolean savedOnServer = do_directExport(dout, mapDout, imageFileName, mapFileName, source, type, width, height, c, drillDownField, data, arguments, hasMap, quality);

        // Closing the DataOutputStreams flushes them, so toByteArray sees every byte written.
        mapDout.close();
        mapOut.close();
        dout.close();
        out.close();
        WriteDataFile df = new WriteDataFile();

        // Java matches case labels by value, so the early default still catches only codes not
        // listed, such as TPL; those get a .tpl file plus an optional .xml map.
        switch (type) {
            case CHT :
                df.output(out.toByteArray(), imageFileName + ".cht");
                if (hasMap)
                    df.output(mapOut.toByteArray(), mapFileName + ".xml");
                break;
            default :
                df.output(out.toByteArray(), imageFileName + ".tpl");
                if (hasMap)
                    df.output(mapOut.toByteArray(), mapFileName + ".xml");
                break;
            case GIF :
            case GIF_C :
            case GIF_N :
            case JPEG_C :
            case JPEG :
            case PNG :
            	// A .map file is written when a map was asked for, the chart has hyperlinks, or
            	// both a drill-down field and a source are present.
            	if ((hasMap ||
                        (ch.getHyperLinkList() != null && ch.getHyperLinkList().size() > 0) ||
                        (drillDownField != null && source != null))) {
                	df.output(mapOut.toByteArray(), mapFileName + ".map");
                }
            	if (!savedOnServer) {
            		// PNG maps to .png, and JPEG or JPEG_C to .jpg. The remaining raster codes
            		// (GIF, GIF_C, GIF_N) all get .gif.
            		if (type == PNG) {
            			df.output(out.toByteArray(), imageFileName + ".png");
            		} else if (type == JPEG || type == JPEG_C) {
            			df.output(out.toByteArray(), imageFileName + ".jpg");
            		} else {
            			df.output(out.toByteArray(), imageFileName + ".gif");
            		}
            	}
                break;
            case WMF :
                df.output(out.toByteArray(), imageFileName + ".wmf");
                break;
            case BMP :
                df.output(out.toByteArray(), imageFileName + ".bmp");
                break;
            case VRML :
                df.output(out.toByteArray(), imageFileName + ".wrl");
                break;
            case PDF :
            	df.output(out.toByteArray(), imageFileName + ".pdf");
            	break;
            case SVG :
            	df.output(out.toByteArray(), imageFileName + ".svg");
            	break;
        }
    }

    /**
     * Writes the export to out and any image map to mapOut; either may be null, which skips that
     * output. Returns true when the raster image went to the server or the native exporter instead
     * of to out.
     */
    public boolean do_directExport(
        OutputStream out,
        OutputStream mapOut,
        String imageFileName,
        String mapFileName,
        String source,
        int type,
        int width,
        int height,
        Component c,
        String drillDownField,
        PickData data[],
        String arguments[], boolean hasMap, int quality)
        throws Exception {
        if (ServerMessage.isDemoVersion(0)) {
            throw new Exception("Demo version can't export!");
        }

        // A null map name falls back to CHART, which becomes the map's NAME.
        if (mapFileName == null)
            mapFileName = "CHART";

        // The current size is saved so it can be restored after a branch resizes the chart to the
        // export size.
        Dimension d = ch.getSize();
        Image img = null;
        boolean savedOnServer = false;
        switch (type) {
            // Unlisted codes, including TPL, save the chart through SaveChart with the flag true;
            // the CHT branch below passes false.
            default :
                ch.setSize(width, height);
                SaveChart savechart = new SaveChart(ch);
                if (out != null) {
                    DataOutputStream dout = new DataOutputStream(out);
                    savechart.saveToDataOutput(dout, true);
                    dout.close();
                }

                // The XML map names the file imageFileName plus .tpl, matching the name the file
                // writer uses for this branch.
                if (mapOut != null && hasMap && imageFileName != null)
                    savechart.createXMLChartFile(mapOut, imageFileName + ".tpl");
                ch.setSize(d.width, d.height);
                break;

            case JPEG_C :
            case GIF_C :
            case GIF_N :
            // GIF_R has the same value as GIF, so this label is what routes plain GIF exports
            // here; the literal 2 is BMP.
            case GIF_R :
            case JPEG :
            case PNG :
            case 2 : // BMP
                // The buffered-image route through JPEGEncoder is used only when there is a stream
                // to encode into. Otherwise createChartImage renders the image and prepares map
                // data.
                if (ch.isBufferedImageUsed() && out != null) {
                    img = JPEGEncoder.createImage(this, width, height, c, drillDownField != null, hasMap);
                } else {
                    img = createChartImage(width, height, c, drillDownField != null, hasMap);
                }
                // With out null, only the image map below is produced from the rendered image.
                if (out != null) {
                    switch (type) {
                        case GIF_N :
                        case GIF_R :
                            // resetXY runs for GIF but not GIF_N; both then pass the chart's min
                            // and max X and Y, plus the desktop area colour, to the encoder.
                            if (type != GIF_N)
                                ch.resetXY();
                            // A transparent background without a background image uses GifEncoder,
                            // with the desktop area colour as the transparent colour. Every other
                            // case uses GifEncoder87a.
                            if (ch.isBackgroundTransparent() && (ch.getbackgroundImageState() == false)) {
                                GifEncoder ge = new GifEncoder(img, width, height, ch.getMinX(), ch.getMinY(), ch.getMaxX(), ch.getMaxY(), ch.desktopArea.areaColor.getRGB(), out);
                                ge.setTransparentColor(ch.desktopArea.areaColor);
                                ge.encode();
                            } else {
                                GifEncoder87a ge = new GifEncoder87a(img, width, height, ch.getMinX(), ch.getMinY(), ch.getMaxX(), ch.getMaxY(), ch.desktopArea.areaColor.getRGB());
                                ge.Write(out);
                            }
                            break;
                        case BMP :
                            BMPEncoder bmp = new BMPEncoder(img);
                            bmp.write(out);
                            break;
                        case PNG :
                        	// PNG tries the server first (it needs a file name), then the Jimi
                        	// encoder; with neither available the export fails.
                        	if (ServerMessage.useServer && imageFileName != null) {
                        		IOUtil2.exportToServer(4, img, imageFileName, false, quality);
                                savedOnServer = true;
                        	} else if (IOUtil.isJimiIncluded()) {
                   				PNGJimiEncoder.createPNGImage(img, out, quality);  
                            } else {
                                throw new Exception("Please include ExportLib.jar in your classpath");
                            }
                        	break;
                        case JPEG :
                            // With Java2D, JPEG is encoded locally into out. Otherwise the same
                            // server-then-Jimi order as PNG applies.
                            if (IOUtil.isJava2D()) {
                                JPEGEncoder.encode(img, out, quality);
                            } else {
                                if (ServerMessage.useServer && imageFileName != null) {
                                    IOUtil2.exportToServer(3, img, imageFileName, false, quality);		
                                    savedOnServer = true;
                                } else if (IOUtil.isJimiIncluded()) {
                                    JPEGJimiEncoder.createJPEGImage(img, out, quality);  
                                } else {
                                    throw new Exception("Please include ExportLib.jar in your classpath");
                                }
                            }
                            break;
                        default :
                            // Covers GIF_C and JPEG_C: format code 1 for GIF_C and 2 for JPEG_C,
                            // passed to the server or the native exporter.
                            int format = (type == GIF_C) ? 1 : 2;
                            
                            if (ServerMessage.useServer) {
                                IOUtil2.exportToServer(format, img, imageFileName, false, quality);
                            } else {
                                int width1 = img.getWidth(null);
                                int height1 = img.getHeight(null);
                                // The native exporter receives the image as a pixel buffer at the
                                // image's own size, not the requested width and height.
                                nativeExport(format, IOUtil.getImageBuffer(width1, height1, img), width1, height1, imageFileName, quality);
                            }
                            // Set on both paths, because the image is written by file name and
                            // nothing reaches out.
                            savedOnServer = true;
                            break;
                    }
                }

                // BMP never gets a map. For other raster types the first matching case wins: field
                // drill-down, then drill-down with field and source, then an ordinary hyperlink
                // map.
                if (type != BMP) {
                    if (mapOut != null) {
                        if (ch.isFieldDrillDownEnabled()) //Field Drilldown
                        {
                            // The field drill-down map is named after the file of the current
                            // node's first child, so currentNode must have at least one child
                            // here.
                            createFieldDrillDownMap(
                                mapOut,
                                mapFileName,
                                ch.currentNode.getChildAt(0).getFileName(),
                                drillDownField, arguments);
                        } else if (
                            drillDownField != null && source != null) //Drilldown
                            {
                            createDrillDownMap(
                                mapOut,
                                mapFileName,
                                source,
                                drillDownField,
                                data,
                                arguments);
                        } else if (
                            hasMap
                                || (ch.getHyperLinkList() != null
                                    && ch.getHyperLinkList().size() > 0)) //Hyperlink
                            {
                            createImageMap(mapOut, mapFileName);
                        }
                    }
                }
                // Flushing releases the image's pixel resources once encoding and mapping are
                // done.
                if (img != null)
                    img.flush();
                break;
            case VRML :
                if (out != null) {
                    ch.setSize(width, height);
                    // The VRML exporter is loaded by reflection, and the chart is sized to the
                    // export dimensions only while it runs.
                    searchForVRML(out, ch, width, height, c);
                    ch.setSize(d.width, d.height);
                }
                break;
            case WMF :
                if (out != null) {
                    WMFEncoder.createWMFImage(this, out, width, height, c);
                }
                break;
            case PDF :
                new PDFEncoder().export(ch, out, width, height);
                break;
            case SVG :
            	if (out != null) {
                    SVGEncoder.createSVGImage(this, out,width, height, c);
                }
            	break;
            // Like the default branch, but SaveChart is called with false and the XML map refers
            // to a .cht file.
            case CHT :
                ch.setSize(width, height);
                SaveChart savechart1 = new SaveChart(ch);
                if (out != null) {
                    DataOutputStream dout = new DataOutputStream(out);
                    savechart1.saveToDataOutput(dout, false);
                    dout.close();
                }
                if (mapOut != null && hasMap && imageFileName != null)
                    savechart1.createXMLChartFile(mapOut, imageFileName + ".cht");
                ch.setSize(d.width, d.height);
                break;
        }
        return savedOnServer;
    }

    /**
     * Renders the chart off screen at the given size and, when needed, asks the subclass to
     * collect map regions during rendering. The static CGraphics flags and ch.imagemap are set
     * only for this call and cleared before returning. Callers here pass hasMap as useServer.
     */
    public Image createChartImage(
        int width,
        int height,
        Component source,
        boolean createImageMap,
        boolean useServer) {
        Image img = null;
        int n1,
            n2;
        Chart ch = this.ch;
        n1 = ch.winWidth;
        n2 = ch.winHeight;

        // Field drill-down is chosen when the current node's root has children. Otherwise the
        // plain drill-down flag is set.
        if (createImageMap) {
            if (ch.currentNode != null && ch.currentNode.getRoot().getChildCount() > 0)
                CGraphics.fieldDrillDownMap = true;
            else
                CGraphics.drillDownMap = true;
        }
        // Hyperlink region collection is on when a map was requested or the chart has at least one
        // hyperlink.
        ch.imagemap = useServer || (this.ch.getHyperLinkList() != null && this.ch.getHyperLinkList().size() > 0);
        img = IOUtil.getOffScreenImage(ch, source, width, height);

        if (createImageMap || ch.imagemap) {
            createImageMapForFaceObject(ch, createImageMap);
        }

        // The flags are static and shared by all charts, so they are reset to keep the next render
        // from collecting map data it did not ask for.
        ch.imagemap = false;
        CGraphics.drillDownMap = false;
        CGraphics.fieldDrillDownMap = false;
        return img;
    }

    /**
     * Called from createChartImage after rendering, to gather map regions for the chart's faces.
     */
    public abstract void createImageMapForFaceObject(Chart ch, boolean isDrillDown);

    /**
     * Hooks used by the stream export. Exactly one of them runs for a non-BMP raster export,
     * picked by the drill-down and hyperlink checks.
     */
    protected abstract void createImageMap(OutputStream mapOut, String fileName)
        throws Exception;

    protected abstract void createDrillDownMap(
        OutputStream mapOut,
        String fileName,
        String source,
        String drillDownField,
        PickData data[], String arguments[])
        throws Exception;

    protected abstract void createFieldDrillDownMap(OutputStream mapOut, String fileName, String source, String drillDownField, String arguments[])
            throws Exception;

    /**
     * Loads the sellerio.chart.NativeExport class by name and delegates to it. Any failure to load
     * or create it becomes an IOException whose message includes the cause's text.
     */
    public static void nativeExport(int format, int[] data, int width,
            int height, String fileName, int quality) throws IOException {
        INativeExport nativeExport;
        try {
        	nativeExport =  (INativeExport)Class.forName( "sellerio.chart.NativeExport" ).newInstance();
        } catch (Exception e) {
        	throw new IOException("Native export failed! Please make sure this version of EspressChart supports native export." + '\n'  + e);
        }
        nativeExport.nativeExport(format, data, width, height, fileName, quality);
    }

    public Chart getChart() {
        return ch;
    }

    /**
     * Class objects cached across calls; each is looked up on first use and reused afterwards.
     */
    private static Class chartClass;
    private static Class outputStreamClass;
    private static Class componentClass;
    /**
     * Creates sellerio.chart.chart3d.ExportVRML by reflection with the chart as its constructor
     * argument. It then calls export(OutputStream, Chart, int, int, Component) on it.
     */
    private static void searchForVRML(OutputStream out, Chart ch, int width,
            int height, Component c) throws IllegalArgumentException {
        String className = "sellerio.chart.chart3d.ExportVRML";

        Object[] constructArgs = new Object[1];
        Class[] constructArgTypes = new Class[1];
        Class[] runArgTypes = new Class[5];
        Object[] runMethodArgs = new Object[5];

        constructArgs[0] = ch;
        constructArgTypes[0] = (chartClass == null) ? 
        		(chartClass = classForName("sellerio.chart.Chart")) : chartClass;

        runArgTypes[0] = (outputStreamClass == null) ? 
        		(outputStreamClass = classForName("java.io.OutputStream")) : outputStreamClass;
        runArgTypes[1] = (chartClass == null) ? 
        		(chartClass = classForName("sellerio.chart.Chart")) : chartClass;
        // Integer.TYPE matches the primitive int parameters; the boxed Integer arguments below are
        // unwrapped by invoke.
        runArgTypes[2] = Integer.TYPE;
        runArgTypes[3] = Integer.TYPE;
        runArgTypes[4] = (componentClass == null) ? 
		(componentClass = classForName("java.awt.Component")) : componentClass;

        runMethodArgs[0] = out;
        runMethodArgs[1] = ch;
        runMethodArgs[2] = new Integer(width);
        runMethodArgs[3] = new Integer(height);
        runMethodArgs[4] = c;

        Class runClass = null;
        Object createObj;
        Method runMethod;

        try {
            runClass = Class.forName(className);

            Constructor constructor = runClass.getConstructor(constructArgTypes);
            createObj = constructor.newInstance(constructArgs);

            runMethod = runClass.getMethod("export", runArgTypes);
            runMethod.invoke(createObj, runMethodArgs);
        } catch (Exception e) {
            throw new IllegalArgumentException("ExportVRML not found!");
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an error, so the lookup can sit inside the
     * caching expressions above.
     */
    static Class classForName(String s) {
        try
        {
          return Class.forName(s);
        } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
