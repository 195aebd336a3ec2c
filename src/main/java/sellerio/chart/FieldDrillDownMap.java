/*
 * Writes an HTML MAP element whose areas link to a filter URL carrying the chart file name, each
 * node's link text and the encoded ARGV arguments. The vector holds ImageMapNode entries whose obj
 * is a Rectangle, Polygon or Arc; other shapes produce no area. Arcs that are not full circles are
 * cut into small triangles. Attribute text is HTML-escaped, and argument values are
 * percent-encoded first.
 */
package sellerio.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public class FieldDrillDownMap {
    protected Vector vec;
    protected String name;

    public FieldDrillDownMap(String name, Vector vec) {
        // Keeps only the part after the last platform file separator, so on Unix a name of
        // /tmp/charts/a becomes a.
        int index = name.lastIndexOf(System.getProperty("file.separator"));
        if (index >= 0) {
            this.name = name.substring(index + 1);
        } else {
            this.name = name;
        }

        this.vec = vec;

    }

    /**
     * Closing the PrintWriter also closes os, so the caller cannot write to it afterwards.
     */
    public void write(
        OutputStream os,
        String chartFileName,
        String filterURL, String arguments[]) {
        PrintWriter out = new PrintWriter(os, true);
        exportMap(chartFileName, filterURL, arguments, out);
        out.close();
    }

    public void exportMap(String chartFileName, String filterURL, String arguments[], PrintWriter out) {
        if (vec != null) {
            out.println("<MAP NAME=\"" + escapeHtml(name) + "\">");

            ImageMapNode node;
            // Nodes are written from last to first. An HTML image map uses the first area that
            // contains the click, so later-added nodes take precedence.
            int i = vec.size() - 1;
            for (; i >= 0; --i) {
                node = (ImageMapNode) (vec.elementAt(i));
                String cf = node.link;
                StringBuffer arg = new StringBuffer();
                String surl = "";
                // Every argument adds an ARGV pair, and surl ends up holding all of them.
                if (arguments != null) {
                    for (int j = 0; j < arguments.length; j++) {
                        arg.append("&ARGV=");
                        arg.append(convertToUnicode(arguments[j]));
                        surl = arg.toString();
                    }
                }

                // Example: filterURL drill, chartFileName c1, link &F=2 and the argument a b give
                // drill?FILENAME=c1&F=2&ARGV=a%20b; escapeHtml then turns each & into &amp;.
                String href =
                    filterURL
                        + "?FILENAME="
                        + chartFileName
                        + cf
                        + surl;
                // A null hint becomes the text null through String.valueOf.
                String hint = escapeHtml(String.valueOf(node.hint));
                String str =
                    "href=\""
                        + escapeHtml(href)
                        + "\" title=\""
                        + hint
                        + "\""
                        + " alt=\""
                        + hint
                        + "\"";

                // The hook returns false here, so every node falls through to the shape tests. A
                // subclass can write the area itself and return true to skip them.
                if (isInstanceofFace(node, str, out)) {
                    continue;
                } else if (node.obj instanceof Rectangle) {
                    Rectangle r = (Rectangle) (node.obj);
                    out.println(
                        "<area "
                            + str
                            + " shape=\"rect\" coords=\""
                            + r.x
                            + ","
                            + r.y
                            + ","
                            + (r.x + r.width)
                            + ","
                            + (r.y + r.height)
                            + "\"/>\n");
                } else if (node.obj instanceof Polygon) {
                    Polygon p = (Polygon) (node.obj);
                    // Each point goes on its own line, with a trailing comma on all but the last,
                    // which also closes the attribute and tag.
                    out.println("<area " + str + " shape=\"poly\" coords=\"");
                    int j = 0;
                    for (; j < p.npoints - 1; ++j) {
                        out.println(p.xpoints[j] + "," + p.ypoints[j] + ",");
                    }
                    out.println(
                        p.xpoints[j] + "," + p.ypoints[j] + "\"/>\n");
                } else if (node.obj instanceof Arc) {
                    Arc a = (Arc) (node.obj);
                    // endangle is used as the sweep added to startangle. A sweep under 360 is cut
                    // into triangles; otherwise a circle of radius max(w, h) / 2 is written around
                    // x, y.
                    if (a.endangle < 360) {
                        outputArc(
                            node,
                            str,
                            a.x,
                            a.y,
                            a.w / 2,
                            a.h / 2,
                            a.startangle * Math.PI / 180.0,
                            (a.startangle + a.endangle) * Math.PI / 180.0, out);
                    } else {
                        out.println(
                            "<area "
                                + str
                                + " shape=\"circle\" coords=\""
                                + a.x
                                + ","
                                + a.y
                                + ","
                                + (Math.max(a.w, a.h) / 2)
                                + "\"/>");
                    }
                }
            }
            out.println("</MAP>");
        }
    }
    
    public boolean isInstanceofFace(ImageMapNode node, String str, PrintWriter out) {
        return false;
    }

    /**
     * Writes the arc as polygon areas, halving the angle range until
     * the chord between its end points is short enough.
     */
    protected void outputArc(
        ImageMapNode node,
        String str,
        int x,
        int y,
        int w,
        int h,
        double sa,
        double ea,
        PrintWriter out) {
        // Screen y grows downward, so the sine term is subtracted to turn the counterclockwise
        // angle into pixel coordinates.
        int x0 = x + (int) (w * Math.cos(sa));
        int y0 = y - (int) (h * Math.sin(sa));
        int x1 = x + (int) (w * Math.cos(ea));
        int y1 = y - (int) (h * Math.sin(ea));

        // A squared chord under 400 means the end points are less than 20 pixels apart, and the
        // slice is written as the triangle centre, end, start. Example: radius 100 and a 90-degree
        // sweep split into eight 11.25-degree slices, each with a chord of about 19.6.
        if ((y0 - y1) * (y0 - y1) + (x0 - x1) * (x0 - x1) < 400) {
            out.println(
                "<area "
                    + str
                    + " shape=poly coords=\""
                    + x
                    + ","
                    + y
                    + ","
                    + x1
                    + ","
                    + y1
                    + ","
                    + x0
                    + ","
                    + y0
                    + "\">");
        } else {
            // Splitting at the midpoint angle halves the chord roughly each time, so the recursion
            // stops after a few levels.
            double m = (sa + ea) / 2;
            outputArc(node, str, x, y, w, h, sa, m, out);
            outputArc(node, str, x, y, w, h, m, ea, out);
        }
    }

    /**
     * Replaces every occurrence, searching the rebuilt string from its start after each
     * replacement.
     */
    public static String replace(String str, String pattern, String replace) {
        String tmp = str;
        int s = tmp.indexOf(pattern);
        int pl = pattern.length();
        while (s >= 0) {
            String sa = "";
            String ea = "";
            if (s != 0) {
                sa = tmp.substring(0, s);
            }
            if (s + pl < tmp.length()) {
                ea = tmp.substring(s + pl);
            }
            tmp = sa + replace + ea;
            s = tmp.indexOf(pattern);
        }
        return tmp;
    }

    /**
     * Returns null for null. Otherwise it replaces the five HTML-special characters with entities,
     * so a"b becomes a&quot;b.
     */
    private static String escapeHtml(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '&' : sb.append("&amp;"); break;
                case '<' : sb.append("&lt;"); break;
                case '>' : sb.append("&gt;"); break;
                case '"' : sb.append("&quot;"); break;
                case '\'' : sb.append("&#39;"); break;
                default : sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static String convertToUnicode(String str) {
        // % is encoded first, so the % signs added by the later steps are not encoded again.
        str = str.replace("%", "%25");
        str = replace(str, "#", "%" + Integer.toHexString((int) ('#')));
        str = replace(str, " ", "%" + Integer.toHexString((int) (' ')));
        str = replace(str, "\\", "%" + Integer.toHexString((int) ('\\')));
        // The hex code of a newline or tab is one digit, so %0 pads it to two: a newline becomes
        // %0a and a tab becomes %09.
        str = replace(str, "\n", "%0" + Integer.toHexString((int) ('\n')));
        str = replace(str, "\"", "%" + Integer.toHexString((int) ('\"')));
        str = replace(str, "'", "%" + Integer.toHexString((int) ('\'')));
        str = replace(str, "?", "%" + Integer.toHexString((int) ('?')));
        str = replace(str, "&", "%" + Integer.toHexString((int) ('&')));
        str = replace(str, "\t", "%0" + Integer.toHexString((int) ('\t')));
        str = replace(str, ";", "%" + Integer.toHexString((int) (';')));
        str = replace(str, ":", "%" + Integer.toHexString((int) (':')));
        str = replace(str, "+", "%" + Integer.toHexString((int) ('+')));
        str = replace(str, ">", "%" + Integer.toHexString((int) ('>')));
        str = replace(str, "<", "%" + Integer.toHexString((int) ('<')));

        return str;
    }
}
