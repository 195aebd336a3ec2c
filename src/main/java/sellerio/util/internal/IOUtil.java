/*
 * Static helpers that serialize chart settings (colors, fonts, number and date formats, color
 * spectra, primitive arrays) to a DataOutput and back, each read method consuming fields in
 * exactly the order its write partner emits them. Alongside them are path-to-URL normalization,
 * applet host and codebase lookup, small file and stream helpers, and runtime capability probes
 * cached in static Boolean fields. Off-screen chart rendering draws through a shared component
 * that is created lazily. The public flag isUsingEspressOrganizerApplet redirects codebase and
 * file paths to a fixed sibling directory.
 */
package sellerio.util.internal;

import java.applet.Applet;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.text.NumberFormat;

import sellerio.chart.Chart;
import sellerio.common.client.ServerMessage;
import sellerio.util.ColorSpectrum;
import sellerio.util.DateTimeFormat;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;

/**
 * Collection of I/O utility methods.
 * <p>
 * This is a utility class, meaning all methods and fields are static.
 *
 */
public final class IOUtil
{

    /**
     * Reads a string as modified UTF-8 via readUTF, or, when support_utf is false, as raw bytes up
     * to a zero terminator that is consumed but not kept. The buffer starts at 60 bytes and
     * doubles whenever it fills, so storing the 60th byte grows it to 120. Bytes become characters
     * through the default charset, and reaching end of stream before a zero propagates the
     * EOFException from readByte.
     */
    public final static String readString(DataInput dis, boolean support_utf) throws IOException
    {
        if (support_utf)
            return dis.readUTF();

        int initialSize = 60;
        byte[] buffer = new byte[initialSize];
        int count = 0;
        for (;;)
        {
            byte b = dis.readByte();
            if (b == 0)
                break;

            buffer[count++] = b;

            if (count == initialSize)
            {
                byte[] tmpBufer = new byte[2*initialSize];
                System.arraycopy(buffer,0,tmpBufer,0,initialSize);
                buffer = tmpBufer;
                initialSize = 2*initialSize;
            }
        }
        return new String(buffer, 0, count);
    }

    /**
     * Always writes readUTF format and stores null as an empty string, so a null comes back as ""
     * and the reader must pass support_utf true.
     */
    public final static void writeString(DataOutput dos, String value) throws IOException
    {
        if (value == null)
            dos.writeUTF("");
        else
            dos.writeUTF(value);
    }

    /**
     * Writes the four-byte packed value from getRGB, which readColor turns back into a Color.
     */
    public final static void writeColor(DataOutput dos, Color color) throws IOException
    {
        dos.writeInt(color.getRGB());
    }

    public final static Color readColor(DataInput dis) throws IOException
    {
        return new Color(dis.readInt());
    }

    /**
     * Writes a length prefix and then one getRGB int per entry. A null array is stored as length
     * -1 so readColorList can return null, and an empty array is stored as 0. For example, {red,
     * blue} writes 2 followed by two ints. A null entry inside the array throws
     * NullPointerException.
     */
    public final static void writeColorList(DataOutput dos, Color[] clist) throws IOException
    {
        int size = clist!=null ? clist.length : -1;
        dos.writeInt(size);
        for (int i=0; i<size; i++)
        {
            dos.writeInt(clist[i].getRGB());
        }
    }

    public final static Color[] readColorList(DataInput dis) throws IOException
    {
        int size = dis.readInt();
        // Any negative length is taken as the null marker written by writeColorList.
        if (size < 0)
            return null;

        Color[] clist = new Color[size];
        for (int i=0; i<size; i++)
        {
            clist[i] = new Color(dis.readInt());
        }
        return clist;
    }

    /**
     * Layout is the name through writeString, then the style int, then the size int.
     */
    public final static void writeFont(DataOutput dos, Font font) throws IOException
    {
        writeString(dos, font.getName());
        dos.writeInt(font.getStyle());
        dos.writeInt(font.getSize());
    }

    public final static Font readFont(DataInput dis, boolean support_utf) throws IOException
    {
        // Java evaluates arguments left to right, so the name is read before the style and then
        // the size, matching writeFont.
        return new Font(readString(dis, support_utf), dis.readInt(), dis.readInt());
    }

    /**
     * No count is written, so the reader must already know nVals; an nVals larger than vals.length
     * throws ArrayIndexOutOfBoundsException partway through.
     */
    public final static void writeFloats(DataOutput dos, float[] vals, int nVals) throws IOException
    {
        for (int i = 0; i < nVals; i++)
        {
            dos.writeFloat(vals[i]);
        }
    }

    /**
     * nVals must equal the count given to writeFloats; a negative value throws
     * NegativeArraySizeException.
     */
    public final static float[] readFloats(DataInput dis, int nVals) throws IOException
    {
        float[] vals = new float[nVals];
        for (int i = 0; i < nVals; i++)
        {
            vals[i] = dis.readFloat();
        }
        return vals;
    }

    /**
     * Like writeFloats, writes no count, so the reader needs nVals from elsewhere.
     */
    public final static void writeInts(DataOutput dos, int[] vals, int nVals) throws IOException
    {
        for (int i = 0; i < nVals; i++)
        {
            dos.writeInt(vals[i]);
        }
    }

    /**
     * nVals must match the count used by writeInts.
     */
    public final static int[] readInts(DataInput dis, int nVals) throws IOException
    {
        int[] vals = new int[nVals];
        for (int i = 0; i < nVals; i++)
        {
            vals[i] = dis.readInt();
        }
        return vals;
    }

    public final static void writeBooleans(DataOutput dos, boolean[] vals) throws IOException
    {
        int nVals = vals!=null ? vals.length : -1;   //-1 so that we can save null
        dos.writeInt(nVals);
        for (int i = 0; i < nVals; i++)
        {
            dos.writeBoolean(vals[i]);
        }
    }

    public final static boolean[] readBooleans(DataInput dis) throws IOException
    {
        int nVals = dis.readInt();
        // A negative count is the null marker written by writeBooleans.
        if (nVals<0)
            return null;

        boolean[] vals = new boolean[nVals];
        for (int i = 0; i < nVals; i++)
        {
            vals[i] = dis.readBoolean();
        }
        return vals;
    }

    /**
     * Writes the instance type, then four digit limits and two flags taken from the wrapped
     * NumberFormat. Locale symbols are not stored; the reader rebuilds them from a fresh instance
     * of the same type.
     */
    public final static void writeLocaleNumericFormat(DataOutput dos, LocaleNumericFormat inst) throws IOException
    {
        dos.writeInt(inst.getInstanceType());
        NumberFormat fmt = inst.getNumberFormat();
        dos.writeInt(fmt.getMaximumFractionDigits());
        dos.writeInt(fmt.getMaximumIntegerDigits());
        dos.writeInt(fmt.getMinimumFractionDigits());
        dos.writeInt(fmt.getMinimumIntegerDigits());
        dos.writeBoolean(fmt.isGroupingUsed());
        dos.writeBoolean(fmt.isParseIntegerOnly());
    }

    /**
     * The version argument is not consulted. An unknown type code throws IOException right after
     * the type int, before the remaining fields are read.
     */
    public final static LocaleNumericFormat readLocaleNumericFormat(DataInput dis, int version) throws IOException
    {
        int type = dis.readInt();
        LocaleNumericFormat inst;
        if (type == LocaleNumericFormat.CURRENCY)
            inst = LocaleNumericFormat.getCurrencyInstance();
        else if (type == LocaleNumericFormat.NUMBER)
            inst = LocaleNumericFormat.getNumberInstance();
        else if (type == LocaleNumericFormat.PERCENT)
            inst = LocaleNumericFormat.getPercentInstance();
        else
            throw new IOException("Illegal LocaleNumericFormat: "+type);

        // The digit limits and flags are read in the exact order writeLocaleNumericFormat wrote
        // them.
        NumberFormat fmt = inst.getNumberFormat();
        fmt.setMaximumFractionDigits(dis.readInt());
        fmt.setMaximumIntegerDigits(dis.readInt());
        fmt.setMinimumFractionDigits(dis.readInt());
        fmt.setMinimumIntegerDigits(dis.readInt());
        fmt.setGroupingUsed(dis.readBoolean());
        fmt.setParseIntegerOnly(dis.readBoolean());
        return inst;
    }

    /**
     * Writes ten public NumericFormat fields in a fixed order; readNumericFormat depends on that
     * order and on sciExp coming last.
     */
    public final static void writeNumericFormat(DataOutput dos, NumericFormat fmt) throws IOException
    {
        dos.writeChar(fmt.currencySymbol);
        dos.writeBoolean(fmt.oneSymPerPage);
        dos.writeInt(fmt.currencyPos);
        dos.writeInt(fmt.decimal);
        dos.writeInt(fmt.rounding);
        dos.writeInt(fmt.negative);
        dos.writeChar(fmt.decimalSep);
        dos.writeChar(fmt.thousandSep);
        dos.writeBoolean(fmt.leadingZero);
        dos.writeBoolean(fmt.sciExp);
    }

    public final static NumericFormat readNumericFormat(DataInput dis) throws IOException
    {
        NumericFormat fmt = new NumericFormat();
        int decimal;
        // The nine arguments consume the first nine written fields left to right. decimal is
        // captured in the middle because setScientifExp needs it after setFormat.
        fmt.setFormat(dis.readChar(), dis.readBoolean(), dis.readInt(), decimal = dis.readInt(), dis.readInt(), dis.readInt(),
                      dis.readChar(), dis.readChar(), dis.readBoolean());
        // The tenth field is applied separately, and only when it is true.
        boolean isScientifExp = dis.readBoolean();
        if (isScientifExp)
            fmt.setScientifExp(decimal);
        return fmt;
    }

    /**
     * Both style codes are always written, even when the type uses only one of them.
     */
    public final static void writeLocaleDateTimeFormat(DataOutput dos, LocaleDateTimeFormat inst) throws IOException
    {
        dos.writeInt(inst.getInstanceType());
        dos.writeInt(inst.getDateStyle());
        dos.writeInt(inst.getTimeStyle());
    }

    public final static LocaleDateTimeFormat readLocaleDateTimeFormat(DataInput dis, int version) throws IOException
    {
        int type = dis.readInt();
        int dateStyle = dis.readInt();
        // All three ints are read before the type is checked, so the stream stays aligned. The
        // unused style is discarded; for example, a TIME instance ignores dateStyle.
        int timeStyle = dis.readInt();

        if (type == LocaleDateTimeFormat.DATE)
            return LocaleDateTimeFormat.getDateInstance(dateStyle);
        else if (type == LocaleDateTimeFormat.TIME)
            return LocaleDateTimeFormat.getTimeInstance(timeStyle);
        else if (type == LocaleDateTimeFormat.DATETIME)
            return LocaleDateTimeFormat.getDateTimeInstance(dateStyle, timeStyle);
        else
            throw new IOException("Illegal LocaleDateTimeFormat: "+type);
    }

    /**
     * Field order must match readDateTimeFormat exactly. Strings go through writeString, so null
     * separators come back as empty strings.
     */
    public final static void writeDateTimeFormat(DataOutput dos, DateTimeFormat fmt) throws IOException
    {
        dos.writeShort(fmt.yearSymbol);
        dos.writeShort(fmt.monthSymbol);
        dos.writeShort(fmt.orderSymbol);
        writeString(dos, fmt.separator1);
        writeString(dos, fmt.separator2);
        dos.writeBoolean(fmt.hour24);
        dos.writeBoolean(fmt.showMinute);
        dos.writeBoolean(fmt.showSecond);
        writeString(dos, fmt.hourMinuteSep);
        writeString(dos, fmt.minuteSecondSep);
        dos.writeShort(fmt.nanoDecimal);
        dos.writeBoolean(fmt.timeBeforeDate);
        writeString(dos, fmt.timeDateSep);
        dos.writeBoolean(fmt.hidedate);
        dos.writeBoolean(fmt.hidemonth);
        dos.writeBoolean(fmt.hideyear);
        dos.writeBoolean(fmt.fixDigitLen);
        dos.writeBoolean(fmt.hideTimestampTime);
    }

    public final static DateTimeFormat readDateTimeFormat(DataInput dis, int version) throws IOException
    {
        // Always true because writeString always emits readUTF format; the version argument is not
        // used.
        boolean support_utf = true;
        DateTimeFormat fmt = new DateTimeFormat();
        fmt.yearSymbol = dis.readShort();
        fmt.monthSymbol = dis.readShort();
        fmt.orderSymbol = dis.readShort();
        fmt.separator1 = readString(dis, support_utf);
        fmt.separator2 = readString(dis, support_utf);
        fmt.hour24 = dis.readBoolean();
        fmt.showMinute = dis.readBoolean();
        fmt.showSecond = dis.readBoolean();
        fmt.hourMinuteSep = readString(dis, support_utf);
        fmt.minuteSecondSep = readString(dis, support_utf);
        fmt.nanoDecimal = dis.readShort();
        fmt.timeBeforeDate = dis.readBoolean();
        fmt.timeDateSep = readString(dis, support_utf);
        fmt.hidedate = dis.readBoolean();
        fmt.hidemonth = dis.readBoolean();
        fmt.hideyear = dis.readBoolean();
        fmt.fixDigitLen = dis.readBoolean();
        fmt.hideTimestampTime = dis.readBoolean();
        return fmt;
    }

    public static String NameToURL(Applet applet, String fileURL)
    {
        // Delegates with dir null, so a relative name is resolved only against the applet
        // codebase.
        return NameToURL(applet, null, fileURL);
    }

    public static String NameToURL(String dir, String fileURL)
    {
        // Delegates with applet null, so a relative name is joined to dir.
        return NameToURL(null, dir, fileURL);
    }

    /**
     * Normalizes fileURL with NameToURL2, then returns it unchanged if it is an http or file URL,
     * or if it starts with "/" and there is no applet. Otherwise it prefixes the applet codebase,
     * or, with no applet, joins dir and the raw fileURL and normalizes again. For example, dir
     * "c:\charts" with "a.cht" on Windows becomes "file:/c:/charts/a.cht". A null fileURL throws
     * NullPointerException at startsWith.
     */
    public static String NameToURL(Applet applet, String dir, String fileURL)
    {
        String name = NameToURL2(fileURL);

        if (name.startsWith("http://") || name.startsWith("file:/") ||
            (name.startsWith("/") && applet==null))
        {
            return name;
        }
        else if (applet != null)
        {
            String codebase = getCodeBase(applet);
            return codebase+name;
        }
        else
        {
           return NameToURL2(dir+File.separatorChar+fileURL);
        }
    }

    /**
     * Turns backslashes into slashes, then classifies the result. http and file URLs pass through.
     * A leading "/" gets the drive of user.dir ("C:\work" with "/img/a.gif" gives
     * "file:/C|/img/a.gif"), or is returned as is when user.dir has no colon. A ":/" after the
     * first or second character gets a "file:/" prefix, so "C:\d\f" becomes "file:/C:/d/f".
     * Anything else is returned normalized, and null yields null.
     */
    static String NameToURL2(String name)
    {
        if (name == null)
            return null;

        String returnValue = name.replace('\\', '/');
        if (returnValue.startsWith("http://") || returnValue.startsWith("file:/"))
        {
            return returnValue;
        }
        else if (returnValue.startsWith("/"))
        {
            String user_dir = System.getProperty("user.dir");
            int iCol = user_dir.indexOf(":");
            if (iCol < 0)
                return returnValue;
            else
                return "file:/"+user_dir.substring(0, iCol)+"|"+returnValue;
        }
        else if (returnValue.length() > 1)
        {
            if (returnValue.substring(1).startsWith(":/"))  //C:\dir\file.ext
            {
                return "file:/"+returnValue;
            }
            else if (returnValue.length() > 2)
                if (returnValue.substring(2).startsWith(":/"))  //two-character prefix before ":/"
                {
                    return "file:/"+returnValue;
                }
        }
        return returnValue;
    }

    /**
     * Prefers the host of the applet codebase. Any exception there, including one from a null
     * applet, falls back to the local host name, and if that also fails it returns an empty
     * string.
     */
    public final static String getHostName(Applet applet)
    {
        String hostURL;
        try
        {
            hostURL = applet.getCodeBase().getHost();
        }
        catch (Exception ex)
        {
          // Trap exception if not running on document base
          try
          {
            hostURL = InetAddress.getLocalHost().getHostName();
          }
          catch (Exception e)
          {
            hostURL = "";
          }
        }
        return hostURL;
    }

    /**
     * Returns the codebase URL as text. When the public flag is set, everything from the last
     * occurrence of a fixed directory name onward is replaced by a fixed sibling directory name
     * ending in "/". Any exception, such as one from a null applet, yields an empty string.
     */
    public final static String getCodeBase(Applet applet)
    {
        try
        {
            String codebase = applet.getCodeBase()+"";
            if (!isUsingEspressOrganizerApplet)
                return codebase;

            int iPos = codebase.lastIndexOf("EspressOrganizer");
            if (iPos >= 0)
                return codebase.substring(0, iPos)+"EspressChart/";
            else
                return codebase;
        }
        catch (Exception ex)
        {
          return "";
        }
    }

    /**
     * Set from outside this class; while true, codebase lookups, createFileInputStream and
     * createFile redirect to the fixed sibling directory.
     */
    public static boolean isUsingEspressOrganizerApplet = false;

    /**
     * With the flag set, the name is prefixed with a parent-directory hop into the sibling
     * directory before opening; a missing file throws FileNotFoundException.
     */
    public final static FileInputStream createFileInputStream(String filename) throws IOException
    {
        if (isUsingEspressOrganizerApplet)
        {
            filename = ".."+File.separator+"EspressChart"+File.separator+filename;
            return new FileInputStream(filename);
        }
        else
            return new FileInputStream(filename);
    }

    /**
     * Applies the same redirection as createFileInputStream but only builds a File object, without
     * touching the file system.
     */
    public final static File createFile(String filename) throws IOException
    {
        if (isUsingEspressOrganizerApplet)
        {
            filename = ".."+File.separator+"EspressChart"+File.separator+filename;
            return new File(filename);
        }
        else
            return new File(filename);
    }

    /**
     * Ignores null and swallows any close failure, so it can be called from finally blocks without
     * replacing the method's result or exception.
     */
    public final static void closestream(InputStream in)
    {
        if (in != null)
        try
        {
            in.close();
        }
        catch (Exception e)
        {}
    }

    public final static void closestream(OutputStream in)
    {
        if (in != null)
        try
        {
            in.close();
        }
        catch (Exception e)
        {}
    }

    /**
     * Reads only the first line, trimmed, from a path relative to the applet codebase when an
     * applet is given, or else from the local file. Any failure, including an empty file whose
     * readLine returns null, yields defaultString. The finally block closes the underlying stream
     * on every path.
     */
    public final static String readLineFromFile(String strFile, String defaultString, Applet applet)
    {
        InputStream is = null;
        try
        {
            if (applet != null)
            {
                is = new URL(getCodeBase(applet)+strFile).openStream();
            }
            else
            {
                is = new FileInputStream(strFile);
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            return in.readLine().trim();
        }
        catch (Exception ex)
        {
            return defaultString;
        }
        finally
        {
          closestream(is);
        }
    }

    /**
     * Overwrites the file with strLine plus a newline; writeBytes keeps only the low byte of each
     * char. Returns false on any exception after closing whatever was opened, and true otherwise.
     */
    public final static boolean writeLineToFile(String strFile, String strLine)
    {
        DataOutputStream out = null;
        try
        {
            out = new DataOutputStream(new FileOutputStream(strFile));
            out.writeBytes(strLine+"\n");
        }
        catch (Exception ex)
        {
          closestream(out);
          return false;
        }
        closestream(out);
        return true;
    }

    public final static String convertString(byte orig[])
    {
        int n = orig.length;
        char cOut[] = new char[n];

        for(int i = n - 1; i >= 0; i--)
            cOut[i] = (char)(orig[i] & 255);

        return new String(cOut);
    }

    public final static byte[] convertByte(String orig)
    {
        int n = orig.length();
        byte cOut[] = new byte[n];

        for(int i = 0; i < n; i++)
            cOut[i] = (byte)orig.charAt(i);

        return cOut;
    }

    /**
     * Wraps Coder.encode so callers can work in bytes, using the byte-to-char mapping of
     * convertString and convertByte on both sides.
     */
    public final static byte[] encode(byte s[])
    {
        return convertByte(Coder.encode(convertString(s)));
    }

    /**
     * maxLen is passed through unchanged to Coder.decode.
     */
    public final static byte[] decode(byte s[], int maxLen)
    {
        return convertByte(Coder.decode(convertString(s), maxLen));
    }

    /**
     * Copies width*height pixels from the image's top-left corner into a row-major array with scan
     * size width, so pixel (x,y) sits at index y*width+x in default RGB. grabPixels blocks until
     * it finishes, and a false result becomes an AWTException carrying the grabber status.
     */
    public static int[] getImageBuffer(int width, int height, Image image) throws Exception
    {
        int[] imageBuffer = new int[width*height];

        // Grab the pixels from the image and place them in the imageBuffer array.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, imageBuffer, 0, width);

        if (!pg.grabPixels())
        {
          throw (new AWTException("Grabber fail : "+pg.status()));
        }

        return imageBuffer;
    }

    /**
        For Map Files. Assumes that fullURL starts with http://
        Parameter applet is here is for getting String ot the machine name. If it is
        called by pure Java, null should be given for this parameter. Or else for Applet,
        return the name of the web server.
    */
    public final static String extractHostName(String fullURL, Applet applet)
    {
        int ipos = fullURL.indexOf("http://", 0);
        if (ipos < 0)
            return getHostName(applet);

        int nextIPos = fullURL.indexOf("/", ipos+7);
        if (nextIPos < 0)
            return getHostName(applet);

        return fullURL.substring(ipos+7, nextIPos);
    }

    public final static String extractHostPath(String fullURL, Applet applet)
    {
        int ipos = fullURL.indexOf("http://", 0);
        if (ipos < 0)
            return fullURL;

        int nextIPos = fullURL.indexOf("/", ipos+7);
        if (nextIPos < 0)
            return "";

        return fullURL.substring(nextIPos+1);
    }

    /**
     * Prints the whole stack trace into memory and returns it as a string in the default charset.
     * The autoflush PrintWriter pushes each println that printStackTrace emits into the buffer.
     */
    public static String getStackTrace(Throwable ex)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, true);
        ex.printStackTrace(pw);

        return baos.toString();
    }

    /**
     * Layout is a presence flag, then the bound count, the bounds as doubles, and always count+1
     * colors. For example, bounds {10,20} write 2, two doubles and three colors. A null bound
     * array writes count 0 and one color, and the color array must hold at least count+1 entries.
     */
    public final static void writeColorSpectrum(DataOutput dos, ColorSpectrum objCS) throws IOException
    {
        boolean isExist = objCS != null;
        dos.writeBoolean(isExist);
        if (!isExist)
            return;

        double bound[] = objCS.getValue();
        Color colors[] = objCS.getColor();
        int size = bound==null ? 0 : bound.length;

        dos.writeInt(size);
        for (int i=0; i<size; i++)
            dos.writeDouble(bound[i]);

        int nColor = size+1;
        for (int i=0; i<nColor; i++)
            writeColor(dos, colors[i]);
    }

    public final static ColorSpectrum readColorSpectrum(DataInput dis, int version) throws IOException
    {
        // Streams older than version 102 carry no spectrum, so nothing is read; this check must
        // come before the presence flag is read.
        if (version < 102)
            return null;

        boolean isExist = dis.readBoolean();
        if (!isExist)
            return null;

        int size = dis.readInt();
        double[] bounds = null;
        // A zero count leaves bounds null but still reads the single color that the writer emits.
        if (size > 0)
        {
            bounds = new double[size];
            for (int i=0; i<size; i++)
                bounds[i] = dis.readDouble();
        }

        int nColor = size+1;
        Color[] colors = new Color[nColor];
        for (int i=0; i<nColor; i++)
            colors[i] = readColor(dis);

        return new ColorSpectrum(colors, bounds);
    }

    /**
     * Lazy caches for the capability probes below; null means the probe has not run yet.
     */
    private static Boolean isJava2D = null;
    private static Boolean isJava14 = null;
    private static Boolean isJimiIncluded = null;

    /**
     * Probes for java.awt.Graphics2D by name once and caches the answer. Class.forName does not
     * return null, so a missing class shows up as ClassNotFoundException and is cached as false.
     */
    public static boolean isJava2D()
    {
        if (isJava2D != null)
            return isJava2D.booleanValue();

        try
        {
            if (Class.forName("java.awt.Graphics2D") != null)
                isJava2D = new Boolean(true);
            else
                isJava2D = new Boolean(false);
        }
        catch (Exception ex)
        {
            isJava2D = new Boolean(false);
        }

        return isJava2D.booleanValue();
    }

    /**
     * Runs the same cached class-loading probe for an optional imaging library class.
     */
    public static boolean isJimiIncluded()
    {
        if (isJimiIncluded != null)
            return isJimiIncluded.booleanValue();

        try
        {
            if (Class.forName("com.sun.jimi.core.Jimi") != null)
                isJimiIncluded = new Boolean(true);
            else
                isJimiIncluded = new Boolean(false);
        }
        catch (Exception ex)
        {
            isJimiIncluded = new Boolean(false);
        }

        return isJimiIncluded.booleanValue();
    }

    /**
     * Returns true when nCPU is 20 or more, when ServerMessage.isEvalVersion(0) is true, or when
     * the OS name contains neither "Sun" nor "Windows". Otherwise it counts CPUs with the platform
     * checker and returns true only if nCPU is at least that count; for example, nCPU 2 on a 4-CPU
     * machine returns false. Any exception, such as the checker failing to load, returns false.
     */
    public static boolean checkCPU(int nCPU)
    {
        int current_max= 0;
        int current_processor=1;
        try
        {
            if (nCPU >= 20)
                return true;

            if (ServerMessage.isEvalVersion(0))
                return true;

            String OSType;
            OSType = System.getProperty("os.name"); //Check type of OS for the CPU check
            System.out.println("Operating System Name = "+ OSType );

            if(OSType.indexOf("Sun")>=0)  //Generic for any type of solaris system
            {
                 current_processor = new CPUCheckSun().countCPU();
                 current_max = current_processor;
                 System.out.println(current_max+" CPU for Solaris");
            }
            else if(OSType.indexOf("Windows")>=0)  //Generic for any kind of windows
            {
                 current_processor = new CPUCheckNT().countCPU();
                 current_max =  current_processor;
                 System.out.println(" "+current_max+" CPU for Windows");
            }
            else
                return true;
         }
         catch (Exception ex)
         {
              System.out.println("Fail to load CPUCheck library!");
              return false;
         }
         return (nCPU >= current_max);
    }

    /**
     * Tests only the extension, ignoring case; the file contents are not inspected, and a null
     * name throws.
     */
    public static boolean isXMLFormat(String strFile)
    {
        return strFile.toLowerCase().endsWith(".xml");
    }

    /**
     * Shared component used for off-screen drawing; it is either set through setOffScreenComponent
     * or created on first use by getOffScreenComponent.
     */
    private static Component offScreenComponent = null;
    public static void setOffScreenComponent(Component comp)
    {
        offScreenComponent = comp;
    }

    /**
     * Creates the shared frame on first call and keeps it for all later callers.
     */
    public static Component getOffScreenComponent()
    {
        if (offScreenComponent != null)
            return offScreenComponent;
        else
           return offScreenComponent = createOffScreenComponent();
    }

    /**
     * addNotify gives the frame a native peer without showing it, which createImage needs in order
     * to return a non-null image. Each call makes a new Frame.
     */
    public static Component createOffScreenComponent()
    {
        Frame fm = new Frame();
        fm.addNotify();
        return fm;
    }

    public static Graphics getOffScreenGraphics()
    {
        // Creates the shared component first if it does not exist yet.
        return getOffScreenComponent().getGraphics();
    }


    /**
     * Renders the chart into a new width by height image, trying the shared component, then
     * originalComp, then the lazily created frame or a fresh one, because createImage returns null
     * for a component with no peer. The window size and four proportion fields are saved before
     * drawing and restored afterwards, so whatever draw changes in them does not outlast this
     * call.
     */
    public static Image getOffScreenImage(Chart chart, Component originalComp, int width, int height)
    {
        Image offScreen = null;

        int org_winWidth = chart.winWidth;
        int org_winHeight = chart.winHeight;
        float org_chart_XProp = chart.chart_XProp;
        float org_chart_YProp = chart.chart_YProp;
        float org_chart_widthProp = chart.chart_widthProp;
        float org_chart_heightProp = chart.chart_heightProp;


        //try the shared off-screen component first
        if (offScreenComponent!= null)
        {
            offScreen = offScreenComponent.createImage(width, height);
            if (offScreen != null)
            {
                Graphics offScreenG = offScreen.getGraphics();
                chart.draw(offScreenG, offScreenComponent, width, height);
                offScreenG.dispose();
            }
        }

        //then the given component
        if (offScreen == null && originalComp != null)
        {
            offScreen = originalComp.createImage(width, height);
            if (offScreen != null)
            {
                Graphics offScreenG = offScreen.getGraphics();
                chart.draw(offScreenG, originalComp, width, height);
                offScreenG.dispose();
            }
        }

        //ensure some imagae is returned
        if (offScreen == null)
        {
            offScreen = getOffScreenComponent().createImage(width, height);
            // If even the shared component yields no image, a brand-new frame is made, and it is
            // not stored as the shared component.
            if (offScreen == null)
                offScreen = createOffScreenComponent().createImage(width, height);
            Graphics offScreenG = offScreen.getGraphics();
            chart.draw(offScreenG, offScreenComponent, width, height);
            offScreenG.dispose();
        }

        // The proportion fields are restored directly, then setSize is called with the saved
        // window size.
        chart.chart_XProp = org_chart_XProp;
        chart.chart_YProp = org_chart_YProp;
        chart.chart_widthProp = org_chart_widthProp;;
        chart.chart_heightProp = org_chart_heightProp;
        chart.setSize(org_winWidth, org_winHeight);


        return offScreen;
    }

    /**
     * Checks os.name once for a "mac" prefix, ignoring case, and caches the result in isMac.
     */
    public static boolean isMac()
    {
        if (isMac != null)
            return isMac.booleanValue();

        String osName = System.getProperty("os.name");
        isMac = new Boolean(osName.toLowerCase().startsWith("mac"));

        return isMac.booleanValue();
    }

    private static Boolean isMac = null;

    public static int getRightMouseClickMask()
    {
        // On a Mac the fixed value 10 is used; elsewhere the standard third-button mask is used.
        return isMac() ? 10 : MouseEvent.BUTTON3_MASK;
    }

    public static boolean isRightMouseClicked(MouseEvent e)
    {
        // Clears the left-button bit before an exact comparison, so an extra modifier such as
        // Shift makes the test false: 4|1 is 5, which is not 4.
        return (e.getModifiers() & (~MouseEvent.BUTTON1_MASK)) == getRightMouseClickMask();
    }

    /**
     * Uses whether javax.print.PrintService loads as the runtime test, and caches the answer.
     */
    public static boolean isJava14()
    {
        if (isJava14 != null)
            return isJava14.booleanValue();

        try
        {
            if (Class.forName("javax.print.PrintService") != null)
                isJava14 = new Boolean(true);
            else
                isJava14 = new Boolean(false);
        }
        catch (Exception ex)
        {
            isJava14 = new Boolean(false);
        }

        return isJava14.booleanValue();
    }

}
