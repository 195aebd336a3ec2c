/*
 * Draws chart line segments on a CGraphics and hit-tests them against the mouse. The dashed
 * overload splits a segment into short pieces and draws each through the thick-line overload. That
 * overload fills a one-pixel line, an axis-aligned rectangle or a rotated quadrilateral, depending
 * on thickness and slope. When image maps are on and data is given, the overload also appends the
 * same shape to the CGraphics map list. stylefn packs a style number and a thickness into the int
 * that the dashed overload unpacks.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import sellerio.util.HyperLink;

/**
Class that manages the line used in charts.
*/
public class Line {

    /** Solid style */
    public static final int SOLID = 0;
    /** dotted style */
    public static final int DOTTED = 1;
    /** longer dotted style */
    public static final int LONGDOTTED = 2;
    /** Line with dots */
    public static final int DOTLINE = 657921;

    public void Line()
    {
    }

    /** Pickline - select if the line was needs to be selected. Mouse coordinate is x, y and line vertex is x1y1, x2y2
    @param x1 X1 coordinate
    @param y1 Y1 coordinate
    @param x2 X2 coordinate
    @param y2 Y2 coordinate
    @param x Mouse X coordinate.
    @param y Mouse Y coordinate.
    */
    public static boolean pickLine(int x1, int y1, int x2, int y2, int x, int y)
    {
        // Projects the mouse point onto the segment and accepts it when the projection falls
        // between the endpoints and lies close enough to the point.
        int x2_x1_Dev = (x1 - x2);
        int y1_y2_Dev = (y1 - y2);
        int divider = (x2_x1_Dev * x2_x1_Dev + y1_y2_Dev * y1_y2_Dev);

        // Both endpoints coincide, so there is no direction to project on; the test becomes the
        // distance to that single point.
        if (divider == 0) {
            return (x - x1) * (x - x1) + (y - y1) * (y - y1) < 50;
        }
        // p is the position along the segment from (x2,y2) at 0 to (x1,y1) at 1. For example,
        // segment (0,0)-(10,0) with mouse (5,3) gives divider 100 and p = 50/100 = 0.5.
        double p = (double) -((x2 - x) * x2_x1_Dev + (y2 - y) * y1_y2_Dev) / (double) divider;
        // A point near the line's extension but beyond either endpoint is rejected.
        if (p < 0 || p > 1) {
            return false;
        }
        // dist0 and dist1 are the offsets from the mouse to the projected point; in the example
        // they are 0 and -3.
        double dist0 = p * (x2_x1_Dev) + x2 - x;
        double dist1 = p * (y1_y2_Dev) + y2 - y;

        // Compares squared distances, so the hit radius is just over 7 pixels; the example gives 9
        // < 50, a hit.
        return dist0 * dist0 + dist1 * dist1 < 50;
    }

    public static final boolean rightside(int x0, int y0,
            int x1, int y1, int x, int y) {
        // Tests the sign of the cross product of (x1-x0, y1-y0) and (x-x0, y-y0); points exactly
        // on the line count as the right side because of >=.
        return (x1 - x0) * (y - y0) >= (y1 - y0) * (x - x0);
    }

    /** Draw line on a graphic context. */
    public static final void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thickness, Color c) {
        // The data argument is null, so this overload never records an image-map region.
        drawLine(new CGraphics(g, null, 0, 0, null), x1, y1, x2, y2, thickness, c, null);
    }

    /** Draw line */
    public static final void drawLine(CGraphics g, int x1, int y1, int x2, int y2, int thickness, Color c) {
        drawLine(g, x1, y1, x2, y2, thickness, c, null);
    }

    /** Draw line with dotted style */
    public static final void drawLine(CGraphics g, int x1, int y1, int x2, int y2, int thickness, Color c, MultiDimData draw, int linestyle) {
        // Unpacks the layout built by stylefn: linestyle / 256 is the style number, whose high
        // byte is the dash length and low byte the gap. For example, linestyle 328450 gives step1
        // 1283, dotsize 5 and skipsize 3.
        int step1 = linestyle / 256;
        int dotsize = step1 / 256;
        int skipsize = step1 % 256;

        // A zero dash or zero gap cannot form a pattern, so the segment is drawn solid.
        if (dotsize == 0 || skipsize == 0) {
            drawLine(g, x1, y1, x2, y2, thickness, c, draw);
            return;
        }
        // The 255/255 combination draws nothing at all.
        if (dotsize == 255 && skipsize == 255) {
            return;
        }
        int ax = x2 - x1;
        int ay = y2 - y1;

        double alen = Math.sqrt(ax * ax + ay * ay);

        int px1 = x1;
        int py1 = y1;
        int apos = 0;
        double dpos;

        // apos walks along the segment in pixels, and dpos is that distance as a fraction of the
        // length, used to interpolate the endpoints. Each pass draws one dash, then skips one gap.
        do {
            apos += dotsize;
            dpos = apos / alen;
            // Clamps only the dash end, so the last dash stops exactly at (x2,y2). The gap
            // position is left unclamped because it only needs to end the loop.
            if (dpos >= 1.0) {
                dpos = 1.0;
            }
            drawLine(g, px1, py1,
                    (int) Math.round(x1 + dpos * ax),
                    (int) Math.round(y1 + dpos * ay),
                    thickness, c, draw);
            apos += skipsize;
            dpos = apos / alen;

            px1 = (int) Math.round(x1 + dpos * ax);
            py1 = (int) Math.round(y1 + dpos * ay);

        } while (dpos < 1.0);
    }

    /** Draw line, using multidimdata as the anchor for imagemap when necessary. */
    public static final void drawLine(CGraphics g, int x1, int y1, int x2, int y2, int thickness, Color c, MultiDimData draw) {
        drawLine(g, x1, y1, x2, y2, thickness, c, draw, false);
    }

    /** Draw line, using multidimdata as the anchor for imagemap when necessary. */
    public static final void drawLine(CGraphics g, int x1, int y1, int x2, int y2, int thickness, Color c, MultiDimData draw, boolean dotline) {
        // A link is looked up only when image-map output is enabled and data was supplied;
        // otherwise no map region is added.
        HyperLink hl = null;
        if (draw == null || !g.imagemap) {
            hl = null;
        } else {
            hl = CGraphics.getLink(draw);
        }
        g.g.setColor(c);

        // With thickness 1 a plain line is drawn, and its map region is a zero-area polygon
        // repeating each endpoint twice.
        if (thickness == 1) {
            g.g.drawLine(x1, y1, x2, y2);
            if (hl != null) {
                int xp[] = new int[4];
                int yp[] = new int[4];

                xp[0] = x1;
                xp[1] = x1;
                xp[2] = x2;
                xp[3] = x2;

                yp[0] = y1;
                yp[1] = y1;
                yp[2] = y2;
                yp[3] = y2;

                g.maplist.addElement(new ImageMapNode(new Polygon(xp, yp, 4), hl.link, hl.target, hl.hint));
            }
            return;
        }
        // Thicker lines become filled shapes of width midthick * 2; odd thicknesses lose a pixel,
        // so 5 gives width 4.
        double dx = (double) (x1 - x2);

        int midthick = thickness / 2;
        int px[] = new int[4];
        int py[] = new int[4];

        // For a vertical line the endpoints are swapped so that y2 is the smaller y, which keeps
        // the rectangle height y1 - y2 non-negative.
        if (dx == 0) {
            int tmp = 0;
            if (y2 > y1) {
                tmp = y2;
                y2 = y1;
                y1 = tmp;
            }
            if (!dotline) {
                g.g.fill3DRect(x2 - midthick, y2, midthick * 2, y1 - y2, true);
            } else {
                g.g.fillRect(x2 - midthick, y2, midthick * 2, y1 - y2);
                g.g.setColor(Color.black);
                g.g.drawRect(x2 - midthick, y2, midthick * 2, y1 - y2);
                g.g.setColor(c);
            }
            if (hl != null) {
                g.maplist.addElement(new ImageMapNode(new Rectangle(x2 - midthick, y2, midthick * 2, y1 - y2), hl.link, hl.target, hl.hint));
            }
            return;
        }
        double dy = (double) (y1 - y2);
        // dy now holds the slope; the vertical case was handled above, so dx is non-zero here.
        dy /= dx;

        // For a horizontal line x1 and x2 are ordered so that the rectangle width x2 - x1 is
        // non-negative.
        if (dy == 0) {
            int tmp = 0;
            if (x1 > x2) {
                tmp = x2;
                x2 = x1;
                x1 = tmp;
            }
            if (!dotline) {
                g.g.fill3DRect(x1, y1 - midthick, x2 - x1, midthick * 2, true);
            } else {
                g.g.fillRect(x1, y1 - midthick, x2 - x1, midthick * 2);
                g.g.setColor(Color.black);
                g.g.drawRect(x1, y1 - midthick, x2 - x1, midthick * 2);
                g.g.setColor(c);
            }
            if (hl != null) {
                g.maplist.addElement(new ImageMapNode(new Rectangle(x1, y1 - midthick, x2 - x1, midthick * 2), hl.link, hl.target, hl.hint));
            }
            return;
        }
        // pdy is the slope perpendicular to the line. It is never infinite here, because zero
        // slope returned above.
        double pdy = -1.0 / dy;

        double p1 = midthick;
        double p3 = 1.0 + (pdy * pdy);
        double p2 = Math.sqrt(p3);

        // (deltax, deltay) has length midthick along the perpendicular. For (0,0)-(10,10) with
        // thickness 4 the slope is 1, pdy is -1, and deltax = 2 / 1.414 ≈ 1.414 with deltay ≈
        // -1.414.
        double deltax = p1 / p2;
        double deltay = pdy * deltax;
        // The branch on the sign of pdy puts vertices 0 and 3 on the side with the smaller y.
        // Edges 0-3 and 1-2 are then always the long sides, and the polygon never crosses itself.
        // The example above yields (1,-1), (-1,1), (9,11), (11,9).
        if (pdy > 0) {

            px[0] = (int) (Math.round(x1 - deltax));
            py[0] = (int) (Math.round(y1 - deltay));
            px[1] = (int) (Math.round(x1 + deltax));
            py[1] = (int) (Math.round(y1 + deltay));

            px[3] = (int) (Math.round(x2 - deltax));
            py[3] = (int) (Math.round(y2 - deltay));
            px[2] = (int) (Math.round(x2 + deltax));
            py[2] = (int) (Math.round(y2 + deltay));
        } else {
            px[1] = (int) (Math.round(x1 - deltax));
            py[1] = (int) (Math.round(y1 - deltay));
            px[0] = (int) (Math.round(x1 + deltax));
            py[0] = (int) (Math.round(y1 + deltay));

            px[2] = (int) (Math.round(x2 - deltax));
            py[2] = (int) (Math.round(y2 - deltay));
            px[3] = (int) (Math.round(x2 + deltax));
            py[3] = (int) (Math.round(y2 + deltay));
        }

        g.g.setColor(c);

        g.g.fillPolygon(px, py, 4);
        if (hl != null) {
            g.maplist.addElement(new ImageMapNode(new Polygon(px, py, 4), hl.link, hl.target, hl.hint));
        }

        // The outline traces all four edges in black, then restores the fill colour for later
        // calls.
        if (dotline) { // dotline looks the same as line, but with outer border
            g.g.setColor(Color.black);
            g.g.drawLine(px[0], py[0], px[3], py[3]);
            g.g.drawLine(px[1], py[1], px[2], py[2]);
            g.g.drawLine(px[2], py[2], px[3], py[3]);
            g.g.drawLine(px[0], py[0], px[1], py[1]);
            g.g.setColor(c);
        } else {
            // The upper long edge (0-3) is lightened and the lower edge (1-2) darkened.
            if (g.chart.isShowShadowOnLine()) { // draw shadow at left side and right side of the line.
                g.g.setColor(c.brighter());
                g.g.drawLine(px[0], py[0], px[3], py[3]);
                g.g.setColor(c.darker());
                g.g.drawLine(px[1], py[1], px[2], py[2]);
                g.g.setColor(c);
            }
        }
    }

    static final int stylefn(int thickness, int stylenumber) {
        // Packs the style number above the low byte, which holds thickness modulo 256; stylefn(2,
        // 1283) gives 328450.
        return stylenumber * 256 + thickness % 256;
    }

}
