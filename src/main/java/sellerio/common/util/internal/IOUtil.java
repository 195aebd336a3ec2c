/*
 * Static helpers shared across the program: binary encoding of strings, colors, fonts and arrays
 * over DataInput and DataOutput, path-to-URL conversion for applet and local use, small file and
 * stream helpers, byte-string and hex conversions, cached environment probes, and off-screen
 * Graphics creation. Each DataOutput writer has a matching reader that consumes the same fields in
 * the same order, so a stream must be read back with the counterpart of whatever wrote it. Static
 * fields hold lazily filled caches and one shared off-screen component, and the public
 * isUsingEspressOrganizerApplet flag redirects code base and file paths for every caller. Two
 * methods send a short request code to a server through ServerMessage and read its reply, and do
 * nothing server-side when ServerMessage.useServer is false.
 */
package sellerio.common.util.internal;

import java.applet.Applet;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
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
import java.util.Random;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.util.internal.CPUCheckNT;
import sellerio.util.internal.CPUCheckSun;

public final class IOUtil {
    /**
     * Public mutable switch read by getCodeBase, createFileInputStream and createFile; when true,
     * all three point into a sibling EspressQuery location instead of the usual one.
     */
    public static boolean isUsingEspressOrganizerApplet = false;
    /**
     * Environment probe caches: null means not yet probed; the first call to the matching isXxx
     * method fills them and later calls reuse the value without locking.
     */
    private static Boolean isJava2D = null;
    private static Boolean isJava14 = null;
    private static Boolean isMac = null;
    private static Boolean isJimiIncluded = null;
    private static Boolean isXMLIncluded = null;
    /**
     * Created on the first getRandomColor call and seeded with the current time.
     */
    private static Random random = null;
    /**
     * Shared by getOffScreenGraphics; filled lazily by getOffScreenComponent or replaced through
     * setComponent.
     */
    private static Component offScreenComponent = null;

    /**
     * With bDataOutputImpl true this reads the writeUTF format that writeString produces;
     * otherwise it reads raw bytes up to a zero terminator.
     */
    public final static String readString(DataInput dis, boolean bDataOutputImpl) throws IOException {
        if(bDataOutputImpl) {
            return dis.readUTF();
        } else {
            int i = 60;
            byte abyte0[] = new byte[i];
            int j = 0;
            // Stores every byte, the zero included, and doubles the buffer whenever it fills, so a
            // 61-byte string grows the array from 60 to 120 after the 60th byte.
            while ((abyte0[j++] = dis.readByte()) != 0) {
                if (j == i) {
                    byte abyte1[] = new byte[2 * i];
                    System.arraycopy(abyte0, 0, abyte1, 0, i);
                    i *= 2;
                    abyte0 = abyte1;
                }
            }
            // j counts the terminator too, so j - 1 drops it; the bytes decode with the platform
            // default charset.
            return new String(abyte0, 0, j - 1);
        }
    }

    /**
     * Null is written as an empty string, so readString(dis, true) gives back "" rather than null;
     * use writeStr and readStr when null must survive.
     */
    public final static void writeString(DataOutput dos, String theString) throws IOException {
        if (theString == null) {
            dos.writeUTF("");
            return;
        } else {
            dos.writeUTF(theString);
            return;
        }
    }

    /**
     * A leading boolean marks null (true) so readStr can return null; otherwise the UTF string
     * follows.
     */
    public final static void writeStr(DataOutput dos, String theString) throws IOException {
        if (theString == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            dos.writeUTF(theString);
        }
    }

    public final static String readStr(DataInput dis) throws IOException {
        if (dis.readBoolean()) return null;
        else return dis.readUTF();
    }

    /**
     * Same null-flag layout as writeStr; getRGB includes the alpha bits, but new Color(int) in
     * readColor builds an opaque color, so transparency is not kept.
     */
    public final static void writeColor(DataOutput dos, Color c) throws IOException {
        if (c == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            dos.writeInt(c.getRGB());
        }
    }

    public final static Color readColor(DataInput dis) throws IOException {
        if (dis.readBoolean()) return null;
        else return new Color(dis.readInt());
    }

    /**
     * Layout is name as UTF, then style int, then size int; readFont must read them in exactly
     * this order.
     */
    public final static void writeFont(DataOutput dos, Font font) throws IOException {
        writeString(dos, font.getName());
        dos.writeInt(font.getStyle());
        dos.writeInt(font.getSize());
    }

    public final static Font readFont(DataInput dis) throws IOException {
        String name = readString(dis, true);
        int style = dis.readInt();
        int size = dis.readInt();
        return new Font(name, style, size);
    }

    /**
     * No length is written, so the reader must already know len and pass it to readInts.
     */
    public final static void writeInts(DataOutput dos, int[] lst, int len) throws IOException {
        for (int i = 0; i < len; i++)
            dos.writeInt(lst[i]);
    }

    public final static int[] readInts(DataInput dis, int len) throws IOException {
        int[] lst = new int[len];
        for (int i = 0; i < len; i++)
            lst[i] = dis.readInt();
        return lst;
    }

    public final static void writeBooleans(DataOutput dos, boolean[] lst) throws IOException {
        // A null array is written as length -1 and no elements; readBooleans turns a negative
        // length back into null.
        int len = lst != null ? lst.length : -1;
        dos.writeInt(len);
        for (int i = 0; i < len; i++)
            dos.writeBoolean(lst[i]);
    }

    public final static boolean[] readBooleans(DataInput dis) throws IOException {
        final int len = dis.readInt();
        if (len < 0) return null;
        boolean[] lst = new boolean[len];
        for (int i = 0; i < len; i++)
            lst[i] = dis.readBoolean();
        return lst;
    }

    public static String NameToURL(Applet applet, String name) {
        return NameToURL(applet, null, name);
    }

    public static String NameToURL(String baseDir, String name) {
        return NameToURL(null, baseDir, name);
    }

    /**
     * A name that is already an http or file URL is returned as converted; otherwise it is
     * resolved against the applet code base, or else joined to baseDir with the platform separator
     * and converted again.
     */
    public static String NameToURL(Applet applet, String baseDir, String name) {
        String path = name;
        path = NameToURL2(path);
        if (path.startsWith("http://") || path.startsWith("file:/"))
            return path;
        if (applet != null)
            return getCodeBase(applet) + path;
        else {
            // Joins the original name, not the converted path, so backslashes in either part are
            // fixed by the second NameToURL2 call.
            baseDir = baseDir + File.separatorChar + name;
            return NameToURL2(baseDir);
        }
    }

    /**
     * Turns backslashes into slashes, then prefixes file URLs for absolute paths; relative paths
     * and existing URLs come back only slash-converted.
     */
    public static String NameToURL2(String path) {
        if (path == null)
            return null;
        path = path.replace('\\', '/');
        if (path.startsWith("http://") || path.startsWith("file:/"))
            return path;
        if (path.startsWith("/")) {
            String dir = System.getProperty("user.dir");
            int index = dir.indexOf(":");
            if (index < 0)
                return "file://" + path;
            else
                return "file:/" + dir.substring(0, index) + "|" + path;
        }
        // A colon followed by a slash at index 1 or 2 is treated as a drive prefix: "C:\dir\a.gif"
        // becomes "C:/dir/a.gif" and then "file:/C:/dir/a.gif".
        if (path.length() > 1) {
            if (path.substring(1).startsWith(":/"))
                return "file:/" + path;
            if (path.length() > 2 && path.substring(2).startsWith(":/"))
                return "file:/" + path;
        }
        return path;
    }

    /**
     * Uses the applet's code base host; if that throws, a null applet included, it falls back to
     * the local host name, and to "" if that fails too.
     */
    public final static String getHostName(Applet applet) {
        String hostName = "";
        try {
            URL base = applet.getCodeBase();
            hostName = base.getHost();
        } catch(Exception e) {
            try {
                InetAddress addr = InetAddress.getLocalHost();
                hostName = addr.getHostName();
            } catch(Exception ee) {
            }
        }
        return hostName;
    }

    public final static String getCodeBase(Applet applet) {
        try {
            String codeBase = "" + applet.getCodeBase();
            if (!isUsingEspressOrganizerApplet) {
                return codeBase;
            } else {
                int index = codeBase.lastIndexOf("EspressOrganizer");
                if (index >= 0)
                    return codeBase.substring(0, index) + "EspressQuery/";
                else
                    return codeBase;
            }
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * With the flag set, the name is resolved under ../EspressQuery relative to the working
     * directory.
     */
    public final static FileInputStream createFileInputStream(String name) throws IOException {
        if (isUsingEspressOrganizerApplet)
            return new FileInputStream(".." + File.separator + "EspressQuery" + File.separator + name);
        else
            return new FileInputStream(name);
    }

    public final static File createFile(String name) throws IOException {
        if (isUsingEspressOrganizerApplet)
            return new File(".." + File.separator + "EspressQuery" + File.separator + name);
        else
            return new File(name);
    }

    /**
     * Null-tolerant close that swallows any exception, so it can sit in finally blocks without
     * masking the first error.
     */
    public final static void closestream(InputStream inputstream) {
        try {
            if (inputstream != null)
                inputstream.close();
        } catch(Exception exception) {}
    }

    public final static void closestream(OutputStream outputstream) {
        try {
            if (outputstream != null)
                outputstream.close();
        } catch(Exception exception) {}
    }

    /**
     * Returns the trimmed first line from the code base URL when an applet is given, else from a
     * local file; any failure, an empty file included since readLine then returns null, yields
     * defvalue.
     */
    public final static String readLineFromFile(String filename, String defvalue, Applet applet) {
        InputStream inputstream = null;
        String value = defvalue;
        try {
            inputstream = null;
            if (applet != null) {
                URL url = null;
                url = new URL(getCodeBase(applet) + filename);
                inputstream = url.openStream();
            } else {
                inputstream = new FileInputStream(filename);
            }
            BufferedReader d = new BufferedReader(new InputStreamReader(inputstream));
            value = d.readLine().trim();
        } catch(Exception e) {
        } finally {
            closestream(inputstream);
        }
        return value;
    }

    /**
     * Overwrites the file with str plus a newline; writeBytes keeps only the low byte of each
     * char; returns false on any failure.
     */
    public final static boolean writeLineToFile(String filename, String str) {
        DataOutputStream s = null;
        try {
            s = new DataOutputStream(new FileOutputStream(filename));
            s.writeBytes(str + "\n");
        } catch(Exception exception1) {
            closestream(s);
            return false;
        }
        closestream(s);
        return true;
    }

    /**
     * Maps each byte to the char of the same unsigned value 0 to 255, so convertByte reverses it
     * exactly for such strings.
     */
    public final static String convertString(byte[] s) {
        int len = s.length;
        char result[] = new char[len];
        while (len-- > 0) {
            result[len] = (char)(s[len] & 0xff);
        }
        return new String(result);
    }

    /**
     * Keeps only the low 8 bits of each char, so chars above 255 lose their high bits.
     */
    public final static byte[] convertByte(String s) {
        int len = s.length();
        byte result[] = new byte[len];
        int i = -1;
        while (++i < len) {
            result[i] = (byte)s.charAt(i);
        }
        return result;
    }

    /**
     * Bytes are widened to chars with convertString, passed through Coder.encode, and narrowed
     * back with convertByte.
     */
    public final static byte[] encode(byte s[]) {
        return convertByte(Coder.encode(convertString(s)));
    }

    public final static byte[] decode(byte s[]) {
        return convertByte(Coder.decode(convertString(s)));
    }

    /**
     * Grabs a width by height block from the image origin with scan width equal to width, so pixel
     * (x, y) lands at buffer[y * width + x]; grabPixels blocks until done and a false result
     * becomes an AWTException carrying the grabber status.
     */
    public static int[] getImageBuffer(int width, int height, Image img) throws Exception {
        int buffer[] = new int[width * height];
        PixelGrabber pg = new PixelGrabber(img, 0, 0, width, height, buffer, 0, width);
        if (!pg.grabPixels()) {
            String msg = "Grabber fail : " + pg.status();
            throw new AWTException(msg);
        } else {
            return buffer;
        }
    }

    public final static String extractHostName(String URL, Applet applet) {
        int index1 = URL.indexOf("http://", 0);
        if (index1 < 0)
            return getHostName(applet);
        int index2 = URL.indexOf("/", index1 + 7);
        if (index2 < 0)
            return getHostName(applet);
        return URL.substring(index1 + 7, index2);
    }

    public final static String extractHostPath(String URL, Applet applet) {
        int index1 = URL.indexOf("http://", 0);
        if (index1 < 0)
            return URL;
        int index2 = URL.indexOf("/", index1 + 7);
        if (index2 < 0)
            return "";
        return URL.substring(index2+1);
    }

    /**
     * The PrintWriter flushes on each println, so the buffer holds the full trace before toString
     * decodes it with the default charset.
     */
    public static String getStackTrace(Throwable throwable) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, true);
        throwable.printStackTrace(pw);
        return baos.toString();
    }

    /**
     * Probes once for Graphics2D and caches the answer; a ClassNotFoundException counts as false.
     */
    public static boolean isJava2D() {
        if (isJava2D != null)
            return isJava2D.booleanValue();
        try {
            Class c = Class.forName("java.awt.Graphics2D");
            if (c == null) {
                isJava2D = new Boolean(false);
                return isJava2D.booleanValue();
            }
        } catch(Exception e) {
            isJava2D = new Boolean(false);
            return isJava2D.booleanValue();
        }
        isJava2D = new Boolean(true);
        return isJava2D.booleanValue();
    }

    /**
     * Uses the presence of javax.print.PrintService as the test and caches the result the same way
     * as isJava2D.
     */
    public static boolean isJava14() {
        if (isJava14 != null)
            return isJava14.booleanValue();
        try {
            Class c = Class.forName("javax.print.PrintService");
            if(c == null) {
                isJava14 = new Boolean(false);
                return isJava14.booleanValue();
            }
        } catch(Exception e) {
            isJava14 = new Boolean(false);
            return isJava14.booleanValue();
        }
        isJava14 = new Boolean(true);
        return isJava14.booleanValue();
    }

    /**
     * True when os.name starts with "mac" in any letter case; cached after the first call.
     */
    public static boolean isMac() {
        if (isMac != null)
            return isMac.booleanValue();
        String rawName = System.getProperty("os.name");
        isMac = new Boolean(rawName.toLowerCase().startsWith("mac"));
        return isMac.booleanValue();
    }

    /**
     * Cached test for whether com.sun.jimi.core.Jimi can be loaded.
     */
    public static boolean isJimiIncluded() {
        if (isJimiIncluded != null)
            return isJimiIncluded.booleanValue();
        try {
            Class c = Class.forName("com.sun.jimi.core.Jimi");
            if (c == null) {
                isJimiIncluded = new Boolean(false);
                return isJimiIncluded.booleanValue();
            }
        } catch(Exception e) {
            isJimiIncluded = new Boolean(false);
            return isJimiIncluded.booleanValue();
        }
        isJimiIncluded = new Boolean(true);
        return isJimiIncluded.booleanValue();
    }

    /**
     * Evaluation licences, as ServerMessage.isEvalVersion judges num_user, skip the CPU check.
     */
    public static boolean checkCPU(int maxcpu, int num_user) {
        if (sellerio.common.client.ServerMessage.isEvalVersion(num_user)) return true;
        else return checkCPU(maxcpu);
    }

    /**
     * A limit of 20 or more always passes; only Solaris ("Sun") and Windows names are counted,
     * other systems pass, and any exception while loading or running the counter fails the check.
     * Example: maxcpu 2 on Windows with 4 CPUs returns false.
     */
    public static boolean checkCPU(int maxcpu) {
        try {
            if (maxcpu >= 20) return true;
            String osname = System.getProperty("os.name");
            System.out.println("Operating System Name = " + osname);
            int noOfCPU = 1;
            if (osname.indexOf("Sun") >= 0) {
                noOfCPU = (new CPUCheckSun()).countCPU();
                System.out.println(noOfCPU + " CPU for Solaris");
            } else if(osname.indexOf("Windows") >= 0) {
                noOfCPU = (new CPUCheckNT()).countCPU();
                System.out.println(noOfCPU + " CPU for Windows");
            } else {
                return true;
            }
            return maxcpu >= noOfCPU;
        } catch(Exception e) {
            System.out.println("Fail to load CPUCheck library!");
            return false;
        }
    }

    /**
     * Judged only by a case-insensitive ".xml" ending, not by file content.
     */
    public static boolean isXMLFormat(String filename) {
        return filename.toLowerCase().endsWith(".xml");
    }

    /**
     * Both the DOM Node class and the DocumentBuilder parser class must load for the cached answer
     * to be true.
     */
    public static boolean isXMLIncluded() {
        if (isXMLIncluded != null)
            return isXMLIncluded.booleanValue();
        try {
            Class c = Class.forName("org.w3c.dom.Node");
            if(c == null) {
                isXMLIncluded = new Boolean(false);
                return isXMLIncluded.booleanValue();
            }
            c = Class.forName("javax.xml.parsers.DocumentBuilder");
            if(c == null) {
                isXMLIncluded = new Boolean(false);
                return isXMLIncluded.booleanValue();
            }
        } catch(Exception e) {
            isXMLIncluded = new Boolean(false);
            return isXMLIncluded.booleanValue();
        }
        isXMLIncluded = new Boolean(true);
        return isXMLIncluded.booleanValue();
    }

    /**
     * Not cached; the Throwable catch also turns linkage errors during loading into false.
     */
    public static boolean isChartPackageExisted() {
        boolean b = false;
        try {
            Class c = Class.forName("sellerio.chart.Chart");
            if (c != null)
                b = true;
        } catch(Exception e) {
        } catch(Throwable e) {
        }
        return b;
    }

    public static Color getRandomColor() {
        if (random == null)
            random = new Random(System.currentTimeMillis());
        int nr = 0;
        int ng = 0;
        int nb = 0;
        try {
            // nextInt() % 256 lies in -255..255, so Math.abs brings each channel into the valid
            // 0..255 range.
            nr = random.nextInt() % 256;
            nr = Math.abs(nr);
            ng = random.nextInt() % 256;
            ng = Math.abs(ng);
            nb = random.nextInt() % 256;
            nb = Math.abs(nb);
            Color c = new Color(nr, ng, nb);
            if (c != null) 
                return c;
        } catch(Exception exception) {
            return Color.green;
        }
        return Color.green;
    }

    /**
     * Code 0 means no error and gives null; codes 1 to 4 map to fixed messages and any other code
     * gets a generic message that includes the number.
     */
    public final static String getErrorString(int err) {
        if (err == 0) return null;
        String s = "";
        switch (err) {
            case 1: s = "Unable to read data from database !"; break;
            case 2: s = "Server out of memory.\nPlease go to the Data menu and change the display row and refresh the page."; break;
            case 3: s = "Failed to write the file to disk !"; break;
            case 4: s = "Too many users are currently logged onto the server.\n Please try again later."; break;
            default: s = "Uknown error code " + err + "!";
        }
        return s;
    }

    public static String getWorkingDirectory() {
        // Without a server the local user.dir is returned; otherwise the server is asked and "" is
        // returned on any failure.
        if (!ServerMessage.useServer) return System.getProperty("user.dir");
        IConnection conn = null;
        String ret = "";
        try {
            conn = ServerMessage.createConnection();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            DataOutputStream dos = new DataOutputStream(baos);
            // The request body is just the request code; its length is set before the bytes are
            // written.
            dos.writeShort(ServerMessage.WORKINGDIRECTORY_SLAVE);
            byte[] bytes = baos.toByteArray();
            conn.setContentLength(bytes.length);
            conn.getOutputStream().write(bytes);
            conn.getOutputStream().flush();
            DataInputStream dis = new DataInputStream(conn.getInputStream());
            // The reply is read in writeUTF format.
            ret = IOUtil.readString(dis, true);
            conn.close();
        } catch (Exception ex) {
            try {
                // Closing is attempted again here; if createConnection itself failed, the
                // resulting exception is swallowed by the inner catch.
                conn.close();
            } catch (Exception ex1) {
            }
        }
        return ret;
    }

    /**
     * Lazily creates and keeps one component, shared with getOffScreenGraphics and replaceable
     * through setComponent.
     */
    public static Component getOffScreenComponent() {
        if (offScreenComponent == null) {
            offScreenComponent = createOffScreenComponent();
        }
        return offScreenComponent;
    }

    public static Component createOffScreenComponent() {
        Component comp = new Frame();
        // addNotify creates the native peer without showing the frame, which getGraphics and
        // createImage need to return usable objects.
        comp.addNotify();
        return comp;
    }

    public static Graphics getOffScreenGraphics() {
        return getOffScreenGraphics(10, 10);
    }
    
    /**
     * Tries a Java2D buffered Graphics first, then the shared component's Graphics, then an image
     * of the requested size; it may return null when all of these fail.
     */
    public static Graphics getOffScreenGraphics(int width, int height) {
        Graphics g = null;
        if (isJava2D()) {
            g = Java2DUtil.getBufferedGraphics(width, height);
            if (g != null) {
                return g;
            }
        }
        Component component = getOffScreenComponent();
        g = component.getGraphics();
        if (g != null) {
            return g;
        } else {
            try {
                new Frame();
                // offScreenComponent is set here because getOffScreenComponent ran above.
                return offScreenComponent.createImage(width, height).getGraphics();
            } catch(Exception e) {
                return g;
            }
        }
    }

    public static void setComponent(Component component) {
        offScreenComponent = component;
    }

    /**
     * Does nothing without a server; otherwise sends the request code and file name, expects an
     * int reply of 0, and throws with a localized message for any other value.
     */
    public static void releaseFileLock(String fileName) throws Exception {
        if (!ServerMessage.useServer) return;
        // The request is built before the connection is opened, so an encoding failure opens no
        // connection.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(50);
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeShort(ServerMessage.RELEASEFILE_SLAVE);
        IOUtil.writeString(dos, fileName);
        IConnection conn = ServerMessage.createConnection();
        String errorMsg = null;
        try {
            byte[] bytes = baos.toByteArray();
            conn.setContentLength(bytes.length);
            conn.getOutputStream().write(bytes);
            conn.getOutputStream().flush();
        } catch (Exception e) {
            conn.close();
            throw e;
        }
        try {
            DataInputStream dis = new DataInputStream(conn.getInputStream());
            int ret = dis.readInt();
            if (ret != 0) {
                errorMsg = LanguageEncoder.getText("Failed to release lock on file '") + fileName + "'.";
            }
            dis.close();
            conn.close();
        } catch (Exception ex1) {
            try {
                conn.close();
            } catch (Exception ex) {
            }
            throw ex1;
        }
        // Thrown only after the connection is closed, so a refused release does not leave the
        // connection open.
        if (errorMsg != null)
            throw new Exception(errorMsg);
    }

    // Encodes each byte as two hex digits
    public static String bytesToText(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<data.length; i++) {
            // Negative bytes sign-extend, so -1 gives "ffffffff" and only the last two digits are
            // kept; 10 gives "a", padded to "0a".
            String temp = Integer.toHexString(data[i]);
            while (temp.length() < 2)
                temp = "0" + temp;
            sb.append(temp.substring(temp.length() - 2));
        }
        return sb.toString();
    }

    // Decodes hex text produced by bytesToText, ignoring line breaks
    public static byte[] textToBytes(String text) {
        Vector v = new Vector();
        text = QbUtil.replace(text, "\n", "");
        text = QbUtil.replace(text, "\r", "");
        // Reads two hex digits at a time; an odd trailing digit is ignored and a non-hex pair
        // throws NumberFormatException.
        for (int i=0; i<text.length()-1; i+=2) {
            String temp = text.substring(i, i + 2);
            int num = Integer.parseInt(temp, 16);
            // Maps 128..255 back to signed bytes, so "ff" gives 255 and then -1, matching what
            // bytesToText wrote.
            if (num >= 128)
                num = -(256 - num);
            v.addElement(new Byte((byte)num));
        }
        // Empty or one-character input gives null rather than an empty array.
        if (v.size() == 0)
            return null;
        byte[] data = new byte[v.size()];
        for (int i=0; i<v.size(); i++) {
            data[i] = ((Byte)v.elementAt(i)).byteValue();
        }
        return data;
    }
    
    /**
     * Returns a platform-dependent mask: the literal 10 when isMac is true, BUTTON3_MASK
     * otherwise.
     */
    public static int getRightMouseClickMask() {
        if (isMac())
            return 10;
        else
            return InputEvent.BUTTON3_MASK;
    }
    
    /**
     * On a Mac the button-3 mask selects several objects; elsewhere the Ctrl mask does.
     */
    public static int getMultiObjSelectionMask() {
        if (isMac())
            return InputEvent.BUTTON3_MASK;
        else
            return InputEvent.CTRL_MASK;
    }
}
