/*
 * Produces an HTML client-side image map whose areas link to a servlet with drill-down parameters.
 * The constructor keeps the file name without its directory as the map name and takes a Vector of
 * ImageMapNode regions. exportMap turns each rectangle, polygon or arc into area tags, and
 * outputArc splits arcs into small triangles. Link values are percent-encoded by convertToUnicode,
 * and attribute text passes through escapeAttribute.
 */
package sellerio.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import sellerio.util.PickData;

public class DrillDownMap {
    protected Vector vec;

    protected String name;

    /** Constructor * */
    public DrillDownMap(String n, Vector v) {

        /**
         * Strip the name of its directory. It is used for the 'name' attr
         * of the MAP tag
         */
        int idx = n.lastIndexOf(System.getProperty("file.separator"));
        // With separator "/", "charts/sales.tpl" becomes "sales.tpl"; when no separator is found
        // the whole name is kept.
        if (idx >= 0) {
            name = n.substring(idx + 1);
        } else {
            name = n;
        }

        vec = v;
    }

    public void write(OutputStream os, String chartName, String servletURL,
            PickData[] dData, String[] dArgv) {
        // Autoflush is on, and closing the writer also closes os, so the caller can't use the
        // stream afterwards.
        PrintWriter pw = new PrintWriter(os, true);
        exportMap(chartName, servletURL, dData, dArgv, pw);
        pw.close();
    }

    public void exportMap(String chartName, String servletURL,
            PickData[] dData, String[] dArgv, PrintWriter pw) {

        if (vec != null) {
            String param = "";
            int sz = 1;
            if (dData != null)
                sz = dData.length + 1;
            // PARAM is the number of drill levels, "$_$", the earlier levels' links, then the
            // node's own link. Example: two PickData entries give "3$_$" plus both links, and each
            // area then appends its node's link.
            param = sz + "$_$";
            if (dData != null)
                for (int i = 0; i < dData.length; i++) {

                    param = param + CGraphics.getDrillDownLink(dData[i]).link;
                }

            pw.println("<MAP NAME=\"" + escapeAttribute(name) + "\">");

            // Regions are written last first; in HTML the earliest overlapping area takes
            // precedence, so regions added later win.
            for (int i = vec.size() - 1; i >= 0; i--) {
                ImageMapNode pt = (ImageMapNode) vec.elementAt(i);
                String PARAM = param + pt.link;
                String tmp = "";
                if (dArgv != null) {
                    for (int j = 0; j < dArgv.length; j++) {
                        tmp += "&ARGV=" + convertToUnicode(dArgv[j]);
                    }
                }
                String encodedPARAM = convertToUnicode(PARAM);
                String hint = escapeAttribute(pt.hint);
                // servletURL and chartName are only attribute-escaped, while PARAM and each ARGV
                // value are percent-encoded; the hint fills both title and alt.
                String href = "href=\"" + escapeAttribute(servletURL) + "?FILENAME="
                        + escapeAttribute(chartName) + "&PARAM=" + encodedPARAM + tmp + "\""
                        + " title=\"" + hint + "\"" + " alt=\"" + hint
                        + "\"";

                // A node whose shape is none of the three handled types writes no area.
                if (isInstanceofFace(pt, href, pw)) {
                    // area already written by isInstanceofFace
                } else if (pt.obj instanceof Rectangle) {
                    Rectangle obj = (Rectangle) pt.obj;
                    // The coords are the two corners, so Rectangle(10,20,30,40) gives
                    // "10,20,40,60".
                    pw.println("<area " + href + " shape=\"rect\" coords=\""
                            + obj.x + "," + obj.y + "," + (obj.x + obj.width)
                            + "," + (obj.y + obj.height) + "\"/>\n");
                } else if (pt.obj instanceof Polygon) {
                    Polygon obj = (Polygon) pt.obj;
                    pw.println("<area " + href + " shape=\"poly\" coords=\"");
                    int k = 0;
                    // One point per line, with a comma after every point but the last so the
                    // coords list stays well formed.
                    for (k = 0; k < obj.npoints - 1; k++) {
                        pw.println(obj.xpoints[k] + "," + obj.ypoints[k] + ",");
                    }
                    pw.println(obj.xpoints[k] + "," + obj.ypoints[k] + "\"/>\n");
                } else if (pt.obj instanceof Arc) {
                    Arc obj = (Arc) pt.obj;
                    // endangle is added to startangle, so it acts as the sweep; degrees become
                    // radians and half the width and height serve as radii. A sweep of 360 or more
                    // becomes a circle.
                    if (obj.endangle < 360)
                        outputArc(pt, href, obj.x, obj.y, obj.w / 2, obj.h / 2,
                                obj.startangle*Math.PI / 180, (obj.startangle + obj.endangle)
                                * Math.PI / 180, pw);
                    else {
                        // full circle: radius is half the larger dimension
                        pw.println("<area " + href + " shape=\"circle\" coords=\""
                                + obj.x + "," + obj.y + "," + (Math.max(obj.w,obj.h)/2) + "\"/>");
                    }
                }
            }
            pw.println("</MAP>");
        }
    }
    /**
     * Returns false here, so every node reaches the shape checks; an override that returns true
     * must already have written its own area.
     */
    public boolean isInstanceofFace(
            ImageMapNode pt,
            String href,
            PrintWriter pw)
    {
        return false;
    }

    protected void outputArc(ImageMapNode pt, String href, int cx, int cy,
            int rw, int rh, double as, double es, PrintWriter pw) {

        // output mouth area
        int x0 = cx + (int) (rw * Math.cos(as));
        int y0 = cy - (int) (rh * Math.sin(as));
        int xn = cx + (int) (rw * Math.cos(es));
        int yn = cy - (int) (rh * Math.sin(es));

        // A triangle of center, end point and start point is written once the chord between them
        // is under 20 pixels (squared under 400); otherwise the angle is halved and each half
        // recurses. Radius 100 with a 30 degree sweep: chords of about 52 and 26 split, and 7.5
        // degree pieces of about 13 give 4 triangles.
        if ((y0 - yn) * (y0 - yn) + (x0 - xn) * (x0 - xn) < 400) {
            pw
                    .println("<area " + href
                            + " shape=poly coords=\"" + cx
                            + "," + cy
                            + "," + xn
                            + "," + yn
                            + "," + x0
                            + "," + y0
                            + "\">");
        } else { // divide up into two parts - and try again
            double ds = 0.5 * (as + es);

            outputArc(pt, href, cx, cy, rw, rh, as, ds, pw);
            outputArc(pt, href, cx, cy, rw, rh, ds, es, pw);
        }
    }

    /**
     * Replaces every occurrence of old_str in input_str with rep_str.
     * 
     * @param input_str
     * @param old_str
     * @param rep_str
     * @return the resulting string
     */
    public static String replace(String input_str, String old_str, String rep_str) {
        String strTail, strHead;
        // Each pass rebuilds the string as head, replacement and tail, then searches again from
        // the start: replace("a#b#", "#", "%23") gives "a%23b%23".
        int i = input_str.indexOf(old_str);
        int rlen = old_str.length();

        while (i >= 0) {
            strHead = "";
            strTail = "";
            if (!(i == 0))
                strHead = input_str.substring(0, i);
            if (!((i + rlen) >= input_str.length()))
                strTail = input_str.substring(i + rlen);
            input_str = strHead + rep_str + strTail;
            i = input_str.indexOf(old_str);
        }
        return input_str;
    }

    /**
     * Encodes text for use inside a double-quoted HTML attribute.
     */
    private static String escapeAttribute(String s) {
        // String.valueOf turns null into the text "null", so a missing hint shows as that word.
        String str = String.valueOf(s);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Percent-encodes the characters that would break the link.
     */
    private static String convertToUnicode(String str) {

        // Percent signs go first so the escapes added below are not encoded again; "50% a#b"
        // becomes "50%25%20a%23b".
        str = str.replace("%", "%25");
        str = replace(str, "#", "%"
                + Integer.toHexString(35));
        str = replace(str, " ", "%"
                + Integer.toHexString(32));
        str = replace(str, "\\", "%"
                + Integer.toHexString(92));
        // toHexString gives one digit for codes under 16, so newline and tab need the extra 0,
        // giving "%0a" and "%09".
        str = replace(str, "\n", "%0"
                + Integer.toHexString(10));
        str = replace(str, "\"", "%"
                + Integer.toHexString(34));

        str = replace(str, "'", "%"
                + Integer.toHexString(39));
        str = replace(str, "?", "%"
                + Integer.toHexString(63));
        str = replace(str, "&", "%"
                + Integer.toHexString(38));
        str = replace(str, "\t", "%0"
                + Integer.toHexString(9));
        str = replace(str, ";", "%"
                + Integer.toHexString(59));
        str = replace(str, ":", "%"
                + Integer.toHexString(58));
        str = replace(str, "+", "%"
                + Integer.toHexString(43));
        str = replace(str, ">", "%"
                + Integer.toHexString(62));
        str = replace(str, "<", "%"
                + Integer.toHexString(60));

        return str;
    }
}
