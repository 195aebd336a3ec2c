/*
 * Holds the camera, viewport mapping, lighting and a growable vertex registry for a 3D chart
 * scene, and builds solids (boxes, thick bars, slabs, cylinders, arcs) as Face objects added to a
 * caller's Vector or array. Setup runs in order: the constructor takes the pixel rectangle,
 * perspective sets the scale factors, lookat builds the view matrix and applies the current
 * translation, and setLight sets shading and recolors faces already in the hidden-surface list.
 * Projection is affine: world coordinates times the per-axis scales go through the matrix rows,
 * are multiplied by space_width or space_height, and are shifted to the viewport center, with no
 * divide by depth. ComputeProjectVertex reverses that mapping for a pixel by intersecting with a
 * plane. The matrix, axis scales and viewport factors are shared by every transform and picking
 * method.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Point3D;

public class Space
{
    int xmin, xmax, ymin, ymax;
    public Vertex eye = new Vertex (), center = new Vertex ();
    /**
     * space_width2 and space_height2 hold the viewport size in pixels. space_width and
     * space_height turn view coordinates into pixels, and space_height is negative so a larger
     * view y lands higher on screen.
     */
    float space_width, space_height, space_width2, space_height2;
    /**
     * Pixel center of the viewport, added after scaling so the view-space origin falls
     * mid-viewport.
     */
    float width_coeff, height_coeff;
    Matrix matrix = new Matrix ();
    /**
     * Registered vertices. Only the first vertex_no entries are valid, and those are what
     * transform() projects.
     */
    public Vertex vertexList[];
    public Vector3D viewVec;
    /**
     * Current capacity of vertexList; addVertex doubles it when full.
     */
    int maxvertex = 400;
    public int vertex_no = 0;
    public static final int wallThickness = 20;
    /**
     * Field-of-view angle in degrees as last passed to perspective. With 0, the zoom factor is
     * used as the divisor instead.
     */
    float perspective;
    public float zoomfactor, spaceScale;
    public HiddenSurface hiddenSurface;
    Vertex lightpos;
    /**
     * Read by computeColor, so setLight must run before any color is computed.
     */
    public Vector3D lightvec;
    /**
     * Offset that lookat hands to the matrix after building it.
     */
    Vertex translate = new Vertex ();
    /**
     * Per-channel multipliers and additive ambient terms for computeColor, both on the 0–255 scale
     * of Color channels.
     */
    float intensity_r, intensity_g, intensity_b;
    float ambient_r, ambient_g, ambient_b;
    public float ratio;
    /**
     * Per-axis factors that every transform and ComputeProjectVertex multiply into the matrix
     * columns.
     */
    public float xscale = 1, yscale = 1, zscale = 1;
    public boolean is3DApproximationUsed = false;

    /**
     * Stores the pixel bounds and precomputes viewport size and center; the scale factors stay
     * zero until perspective runs. Example: left 0, right 400, top 0, bottom 300 gives a size of
     * 400 by 300 and a center at (200, 150).
     */
    public Space (int left, int right, int top, int bottom)
    {
        xmin = left;
        ymin = top;
        xmax = right;
        ymax = bottom;
        space_width2 = right - left;
        space_height2 = bottom - top;
        width_coeff = (left + right) / 2.0f;
        height_coeff = (top + bottom) / 2.0f;
        vertexList = new Vertex[maxvertex];
    }

    /**
     * n is 2·tan(p/2), since p·π/360 is half the angle in radians. Example: p 90, r 1, zoom 1,
     * viewport 400 by 300: tan 45° is 1, so n is 2, space_width is 200, space_height is −150, and
     * the returned spaceScale is 0.3. When p is 0, n and spaceScale are both the zoom factor.
     */
    public float perspective (float p, float r, float zoomfactor)
    {
        float n = p != 0 ? (float)(2 * Math.tan (p * Math.PI / 360)) :
                      zoomfactor  ;
        this.zoomfactor = zoomfactor;
        perspective = p;
        ratio = r;
        space_width = space_width2 / (n * r);
        space_height = space_height2 / (-n);
        if (p != 0) spaceScale =  .6f * zoomfactor / n;
        else spaceScale = zoomfactor;
        return spaceScale;
    }

    /**
     * Rebuilds the viewport from new bounds using the angle and zoom stored by the last
     * perspective call, so perspective must run first; with both still zero, n is 0 and float
     * division gives infinity. The aspect ratio is replaced by width/height, which reduces
     * space_width to height/n. For 400 by 300 with n 2, both factors have magnitude 150, so x and
     * y share one scale.
     */
    public final void resize (int left, int right, int top, int bottom)
    {
        xmin = left;
        ymin = top;
        space_width2 = right - left;
        space_height2 = bottom - top;
        width_coeff = (left + right) / 2.0f;
        height_coeff = (top + bottom) / 2.0f;
        float n = perspective != 0 ? (float)(2 * Math.tan (perspective * Math.PI / 360)) : zoomfactor;
        space_width = space_width2 / (n * (right - left) / (bottom - top));
        space_height = space_height2 / (-n);
    }

    /**
     * Records eye and center (backScaling also reads center) and rebuilds the view matrix. It
     * stores the eye-to-center direction as viewVec for picking, then applies translate.
     */
    public final void lookat (float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ)
    {
        eye.x = eyeX;
        eye.y = eyeY;
        eye.z = eyeZ;
        center.x = centerX;
        center.y = centerY;
        center.z = centerZ;
        matrix.lookat (eyeX, eyeY, eyeZ, centerX, centerY, centerZ);
        viewVec = new Vector3D (centerX - eyeX, centerY - eyeY, centerZ - eyeZ, true);
        // Runs after matrix.lookat, so the matrix gets whatever offset setTranslate or
        // addTranslate left in place at this moment.
        matrix.translate (translate);
    }

    public final void setTranslate (float x, float y, float z)
    {
        translate.x = x;
        translate.y = y;
        translate.z = z;
    }
    
    /**
     * Adds to the current offset instead of replacing it. The offset reaches the matrix through
     * the translate call in lookat.
     */
    public final void addTranslate (float dx, float dy, float dz)
    {
        translate.x += dx;
        translate.y += dy;
        translate.z += dz;
    }

    /**
     * Walks the hidden-surface face list from the node after the head and recolors each face from
     * its originalColor, so repeated calls never compound shading. Does nothing if no
     * hidden-surface object or face list is attached.
     */
    public void recomputeColor ()
    {
        if (hiddenSurface == null || hiddenSurface.faceList == null) return;

        ListNode lnode = hiddenSurface.faceList.getHeadNode() .next;
        Face face;
        while (lnode != null)
        {
            face = (Face)lnode.getElement ();
            face.color.color = computeColor (face.normal, face.originalColor.color);
            lnode = lnode.next;
        }
    }

    /**
     * r, g and b are intensities; r1, g1 and b1 are ambients. The light position is used as a
     * vector from the origin. Existing faces are recolored at once, so a light change shows on
     * geometry that is already built.
     */
    public void setLight (Vertex vertex, float r, float g, float b, float r1, float g1, float b1)
    {
        intensity_r = r;
        intensity_g = g;
        intensity_b = b;
        ambient_r = r1;
        ambient_g = g1;
        ambient_b = b1;
        lightpos = vertex;
        lightvec = new Vector3D (vertex.x, vertex.y, vertex.z, true);
        recomputeColor ();
    }

    /**
     * The shading factor is the absolute dot product of face normal and light vector, so a normal
     * and its reverse shade alike. A factor below 0.4 becomes 0.3 + (n+1)/10: 0 gives 0.4 and 0.2
     * gives 0.42, so no face drops below 0.4. Each channel is ambient + intensity·channel·n,
     * truncated and capped at 255. Example: red 200, intensity 1, ambient 20, n 0.5 gives 120.
     */
    public Color computeColor (Vector3D vector3d, Color color)
    {
        float n = Math.abs (vector3d.i * lightvec.i + vector3d.j * lightvec.j + vector3d.k * lightvec.k);
        if (n < .4) n = .3f + (n + 1) / 10;
        return new Color (Math.min ((int) (ambient_r + intensity_r * color.getRed() * n), 255),
                          Math.min ((int) (ambient_g + intensity_g * color.getGreen()* n), 255),
                          Math.min ((int) (ambient_b + intensity_b * color.getBlue() * n), 255));
    }

    /**
     * When full, capacity doubles (400, 800, 1600…) and the old entries are copied before the new
     * vertex is stored at index vertex_no.
     */
    public void addVertex (Vertex vertex)
    {
        if (vertex_no >= maxvertex)
        {
            maxvertex *= 2;
            Vertex newlist[] = new Vertex[maxvertex];
            System.arraycopy (vertexList, 0, newlist, 0, vertexList.length);
            vertexList = newlist;
        }
        vertexList[vertex_no++] = vertex;
    }

    /**
     * Adds the six quad faces of an axis-aligned box between two corners. Swaps make (x1,y1,z1)
     * the low corner. When bound is true, only the low side is clamped at 0: y1 −10 and y2 30
     * become 0..30.
     */
    public void addBox (Vector vector, float x1, float y1, float z1, float x2, float y2, float z2,
                        Color color, boolean bound, Object oco)
    {
        if (x1 > x2)
        {
            float n = x2;
            x2 = x1;
            x1 = n;
        }
        if (y1 > y2)
        {
            float n1 = y2;
            y2 = y1;
            y1 = n1;
        }
        if (z1 > z2)
        {
            float n2 = z2;
            z2 = z1;
            z1 = n2;
        }
        if (bound)
        {
            if (x1 < 0) x1 = 0;
            if (y1 < 0) y1 = 0;
            if (z1 < 0) z1 = 0;
        }
        // vertex is (x2,y2,z2) and vertex6 is (x1,y1,z1), with the rest mixing bounds. The faces
        // cover the x2, y1, x1, y2, z2 and z1 sides, in that order.
        Vertex vertex = new Vertex (x2, y2, z2, this);
        Vertex vertex1 = new Vertex (x2, y2, z1, this);
        Vertex vertex2 = new Vertex (x2, y1, z1, this);
        Vertex vertex3 = new Vertex (x2, y1, z2, this);
        Vertex vertex4 = new Vertex (x1, y2, z2, this);
        Vertex vertex5 = new Vertex (x1, y2, z1, this);
        Vertex vertex6 = new Vertex (x1, y1, z1, this);
        Vertex vertex7 = new Vertex (x1, y1, z2, this);
        vector.addElement (new Face (vertex,  vertex1, vertex2, vertex3, color, this, oco));
        vector.addElement (new Face (vertex3, vertex2, vertex6, vertex7, color, this, oco));
        vector.addElement (new Face (vertex7, vertex6, vertex5, vertex4, color, this, oco));
        vector.addElement (new Face (vertex,  vertex4, vertex5, vertex1, color, this, oco));
        vector.addElement (new Face (vertex,  vertex3, vertex7, vertex4, color, this, oco));
        vector.addElement (new Face (vertex2, vertex1, vertex5, vertex6, color, this, oco));
    }

    /**
     * Builds the same box as the Vector overload, with the same swapping and clamping, but writes
     * the faces into slots 0–5 of the array, replacing what was there. The array needs at least
     * six slots, and slot order follows the x2, y1, x1, y2, z2, z1 sides.
     */
    public void addBox (Face aface[], float x1, float y1, float z1, float x2, float y2, float z2,
                        Color color, boolean bound, Object oco)
    {
        if (x1 > x2)
        {
            float n = x2;
            x2 = x1;
            x1 = n;
        }
        if (y1 > y2)
        {
            float n1 = y2;
            y2 = y1;
            y1 = n1;
        }
        if (z1 > z2)
        {
            float n2 = z2;
            z2 = z1;
            z1 = n2;
        }
        if (bound)
        {
            if (x1 < 0) x1 = 0;
            if (y1 < 0) y1 = 0;
            if (z1 < 0) z1 = 0;
        }
        Vertex vertex = new Vertex (x2, y2, z2, this);
        Vertex vertex1 = new Vertex (x2, y2, z1, this);
        Vertex vertex2 = new Vertex (x2, y1, z1, this);
        Vertex vertex3 = new Vertex (x2, y1, z2, this);
        Vertex vertex4 = new Vertex (x1, y2, z2, this);
        Vertex vertex5 = new Vertex (x1, y2, z1, this);
        Vertex vertex6 = new Vertex (x1, y1, z1, this);
        Vertex vertex7 = new Vertex (x1, y1, z2, this);
        aface[0] = new Face (vertex,  vertex1, vertex2, vertex3, color, this, oco);
        aface[1] = new Face (vertex3, vertex2, vertex6, vertex7, color, this, oco);
        aface[2] = new Face (vertex7, vertex6, vertex5, vertex4, color, this, oco);
        aface[3] = new Face (vertex,  vertex4, vertex5, vertex1, color, this, oco);
        aface[4] = new Face (vertex,  vertex3, vertex7, vertex4, color, this, oco);
        aface[5] = new Face (vertex2, vertex1, vertex5, vertex6, color, this, oco);
    }

    /**
     * Adds a thick bar from vertex to vertex1, with half-depth d along z and half-height d1 along
     * y, each end keeping its x. Its bottom is clipped at y=0: an end whose y is at most d1 gets
     * bottom corners at y=0 rather than y−d1. The four branches cover which ends lie above d1.
     */
    public void addLine (Vector vector, Vertex vertex, Vertex vertex1, double d, double d1, Color color,
        Object oco)
    {
        // Both ends clear d1, so the bar is a plain six-face prism.
        if (vertex.y > d1)
        {
            if (vertex1.y > d1)
            {
                Vertex vertex2 = new Vertex (vertex.x, (float)(vertex.y - d1), (float)(vertex.z - d), this);
                Vertex vertex4 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z - d), this);
                Vertex vertex6 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z + d), this);
                Vertex vertex8 = new Vertex (vertex.x, (float)(vertex.y - d1), (float)(vertex.z + d), this);
                Vertex vertex10 = new Vertex (vertex1.x, (float)(vertex1.y - d1), (float)(vertex1.z - d), this);
                Vertex vertex12 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z - d), this);
                Vertex vertex14 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z + d), this);
                Vertex vertex16 = new Vertex (vertex1.x, (float)(vertex1.y - d1), (float)(vertex1.z + d), this);
                vector.addElement (new Face (vertex2, vertex4, vertex6, vertex8, color, this, oco));
                vector.addElement (new Face (vertex8, vertex6, vertex14, vertex16, color, this, oco));
                vector.addElement (new Face (vertex16, vertex14, vertex12, vertex10, color, this, oco));
                vector.addElement (new Face (vertex2, vertex10, vertex12, vertex4, color, this, oco));
                vector.addElement (new Face (vertex2, vertex8, vertex16, vertex10, color, this, oco));
                vector.addElement (new Face (vertex6, vertex4, vertex12, vertex14, color, this, oco));
            }
            else
            {
                // n is the x where the segment crosses y=d1, by linear interpolation. Example:
                // vertex (0,10), vertex1 (10,0), d1 2: n = 10 + 10·2/(0−10) = 8, and the line
                // y=10−x equals 2 at x=8. One end is above d1 and the other is not, so the ends' y
                // differ and the denominator is nonzero.
                float n = (float)(vertex1.x + ((vertex1.x - vertex.x) * (d1 - vertex1.y)) / (vertex1.y - vertex.y));
                Vertex vertex3 = new Vertex (vertex1.x, 0, (float)(vertex1.z - d), this);
                Vertex vertex7 = new Vertex (vertex1.x, 0, (float)(vertex1.z + d), this);
                Vertex vertex5 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z - d), this);
                Vertex vertex9 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z + d), this);
                Vertex vertex11 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z - d), this);
                Vertex vertex13 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z + d), this);
                Vertex vertex15 = new Vertex (vertex.x, (float)(vertex.y - d1), (float)(vertex.z - d), this);
                Vertex vertex17 = new Vertex (vertex.x, (float)(vertex.y - d1), (float)(vertex.z + d), this);
                Vertex vertex19 = new Vertex (n, 0, (float)(vertex1.z - d), this);
                Vertex vertex6 = new Vertex (n, 0, (float)(vertex1.z + d), this);
                // The bottom runs sloped from vertex's low corners down to (n,0) and then along
                // y=0 to vertex1. The last two faces list a corner twice, so each has three
                // corners; they fill the front and back sides under that slope.
                vector.addElement (new Face (vertex7, vertex9, vertex5, vertex3, color, this, oco));
                vector.addElement (new Face (vertex9, vertex13, vertex11, vertex5, color, this, oco));
                vector.addElement (new Face (vertex11, vertex13, vertex17, vertex15, color, this, oco));
                vector.addElement (new Face (vertex3, vertex5, vertex11, vertex15, color, this, oco));
                vector.addElement (new Face (vertex13, vertex9, vertex7, vertex17, color, this, oco));
                vector.addElement (new Face (vertex15, vertex17, vertex6, vertex19, color, this, oco));
                vector.addElement (new Face (vertex6, vertex17, vertex7, vertex6, color, this, oco));
                vector.addElement (new Face (vertex19, vertex3, vertex15, vertex19, color, this, oco));
            }
        }
        else
        if (vertex1.y > d1)
        {
            // Mirror of the previous branch: the same crossing formula, with vertex's end floored
            // at y=0.
            float n1 = (float)(vertex1.x + ((vertex1.x - vertex.x) * (d1 - vertex1.y)) / (vertex1.y - vertex.y));
            Vertex vertex18 = new Vertex (vertex.x, 0, (float)(vertex.z - d), this);
            Vertex vertex22 = new Vertex (vertex.x, 0, (float)(vertex.z + d), this);
            Vertex vertex20 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z - d), this);
            Vertex vertex24 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z + d), this);
            Vertex vertex26 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z - d), this);
            Vertex vertex28 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z + d), this);
            Vertex vertex30 = new Vertex (vertex1.x, (float)(vertex1.y - d1), (float)(vertex1.z - d), this);
            Vertex vertex32 = new Vertex (vertex1.x, (float)(vertex1.y - d1), (float)(vertex1.z + d), this);
            Vertex vertex19 = new Vertex (n1, 0, (float)(vertex.z - d), this);
            Vertex vertex23 = new Vertex (n1, 0, (float)(vertex.z + d), this);
            vector.addElement (new Face (vertex18, vertex20, vertex24, vertex22, color, this, oco));
            vector.addElement (new Face (vertex20, vertex26, vertex28, vertex24, color, this, oco));
            vector.addElement (new Face (vertex30, vertex32, vertex28, vertex26, color, this, oco));
            vector.addElement (new Face (vertex30, vertex26, vertex20, vertex18, color, this, oco));
            vector.addElement (new Face (vertex32, vertex22, vertex24, vertex28, color, this, oco));
            vector.addElement (new Face (vertex19, vertex23, vertex32, vertex30, color, this, oco));
            vector.addElement (new Face (vertex23, vertex22, vertex32, vertex23, color, this, oco));
            vector.addElement (new Face (vertex19, vertex30, vertex18, vertex19, color, this, oco));
        }
        else
        {
            // Both ends are at or below d1, so the whole bottom edge sits at y=0 and the top at
            // y+d1.
            Vertex vertex33 = new Vertex (vertex.x, 0, (float)(vertex.z - d), this);
            Vertex vertex34 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z - d), this);
            Vertex vertex35 = new Vertex (vertex.x, (float)(vertex.y + d1), (float)(vertex.z + d), this);
            Vertex vertex36 = new Vertex (vertex.x, 0, (float)(vertex.z + d), this);
            Vertex vertex37 = new Vertex (vertex1.x, 0, (float)(vertex1.z - d), this);
            Vertex vertex38 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z - d), this);
            Vertex vertex39 = new Vertex (vertex1.x, (float)(vertex1.y + d1), (float)(vertex1.z + d), this);
            Vertex vertex40 = new Vertex (vertex1.x, 0, (float)(vertex1.z + d), this);
            vector.addElement (new Face (vertex33, vertex34, vertex35, vertex36, color, this, oco));
            vector.addElement (new Face (vertex36, vertex35, vertex39, vertex40, color, this, oco));
            vector.addElement (new Face (vertex40, vertex39, vertex38, vertex37, color, this, oco));
            vector.addElement (new Face (vertex33, vertex37, vertex38, vertex34, color, this, oco));
            vector.addElement (new Face (vertex33, vertex36, vertex40, vertex37, color, this, oco));
            vector.addElement (new Face (vertex35, vertex34, vertex38, vertex39, color, this, oco));
        }
    }

    /**
     * Builds the same six-face bar as addLine's first branch, but the cross-section lies in x and
     * z: each end keeps its y and gets corners at x±d1 and z±d. There is no clipping at y=0, which
     * suits segments running along y.
     */
    public void addLine2 (Vector vector, Vertex vertex, Vertex vertex1, double d, double d1, Color color, Object oco)
    {
        Vertex vertex2 = new Vertex ((float)(vertex.x + d1), vertex.y, (float)(vertex.z - d), this);
        Vertex vertex4 = new Vertex ((float)(vertex.x - d1), vertex.y, (float)(vertex.z - d), this);
        Vertex vertex6 = new Vertex ((float)(vertex.x - d1), vertex.y, (float)(vertex.z + d), this);
        Vertex vertex8 = new Vertex ((float)(vertex.x + d1), vertex.y, (float)(vertex.z + d), this);
        Vertex vertex10 = new Vertex ((float)(vertex1.x + d1), vertex1.y, (float)(vertex1.z - d), this);
        Vertex vertex12 = new Vertex ((float)(vertex1.x - d1), vertex1.y, (float)(vertex1.z - d), this);
        Vertex vertex14 = new Vertex ((float)(vertex1.x - d1), vertex1.y, (float)(vertex1.z + d), this);
        Vertex vertex16 = new Vertex ((float)(vertex1.x + d1), vertex1.y, (float)(vertex1.z + d), this);
        vector.addElement (new Face (vertex2, vertex4, vertex6, vertex8, color, this, oco));
        vector.addElement (new Face (vertex8, vertex6, vertex14, vertex16, color, this, oco));
        vector.addElement (new Face (vertex16, vertex14, vertex12, vertex10, color, this, oco));
        vector.addElement (new Face (vertex2, vertex10, vertex12, vertex4, color, this, oco));
        vector.addElement (new Face (vertex2, vertex8, vertex16, vertex10, color, this, oco));
        vector.addElement (new Face (vertex6, vertex4, vertex12, vertex14, color, this, oco));
    }

    /**
     * Draws every face with argument 0 in array order, with no depth sorting done here.
     */
    public static final void drawFrameBox (CGraphics g, Face as[])
    {
        for (int i = 0; i < as.length; i++)
            as[i] .draw (g, 0);
    }
    
    /**
     * One pair of five-element coordinate arrays is allocated and passed to every face's draw, so
     * no arrays are made per face.
     */
    public static final void drawFrameBox(CGraphics g, Vector vec)
    {
        int x[] = new int[5];
        int y[] = new int[5];
        for(int i = 0; i < vec.size(); i++)
            ((Face)vec.elementAt(i)).draw(g , 0, x, y);
    }
    
    /**
     * Extrudes the outline p1→p2→p3→p4 into a slab ±d along z and adds its faces. Nothing is added
     * when p1,p2 share a y and p3,p4 share a y. The branches depend on whether p1→p2 rises and
     * whether p3→p4 falls.
     */
    public final void addBox (Vector vector, Point3D p1, Point3D p2, Point3D p3, Point3D p4, double d, Color color, Object oco)
    {
        if (p1.y == p2.y && p3.y == p4.y) return;
        if (p2.y > p1.y)
        {
            // p2 above p1 and p3 above p4 give a simple quad; all eight corners take their depth
            // from p3.z ± d.
            if (p3.y > p4.y)
            {
                Vertex v1 = new Vertex (p3.x, p3.y, (float)(p3.z + d), this);
                Vertex v2 = new Vertex (p3.x, p3.y, (float)(p3.z - d), this);
                Vertex v3 = new Vertex (p4.x, p4.y, (float)(p3.z - d), this);
                Vertex v4 = new Vertex (p4.x, p4.y, (float)(p3.z + d), this);
                Vertex v5 = new Vertex (p2.x, p2.y, (float)(p3.z + d), this);
                Vertex v6 = new Vertex (p2.x, p2.y, (float)(p3.z - d), this);
                Vertex v7 = new Vertex (p1.x, p1.y, (float)(p3.z - d), this);
                Vertex v8 = new Vertex (p1.x, p1.y, (float)(p3.z + d), this);
                vector.addElement (new Face (v1, v2, v3, v4, color, this, oco));
                vector.addElement (new Face (v4, v3, v7, v8, color, this, oco));
                vector.addElement (new Face (v8, v7, v6, v5, color, this, oco));
                vector.addElement (new Face (v1, v5, v6, v2, color, this, oco));
                vector.addElement (new Face (v1, v4, v8, v5, color, this, oco));
                vector.addElement (new Face (v3, v2, v6, v7, color, this, oco));
            }
            else
            {
                // Here edges p2–p3 and p4–p1 cross at p5, so the shape is two triangular prisms,
                // p1-p2-p5 and p3-p4-p5, each point using its own z ± d. Faces listing a corner
                // twice are triangles. Example: p1 (0,0), p2 (0,10), p3 (10,0), p4 (10,10) gives
                // p5 (5,5).
                Point3D p5 = computeIntersect (p1, p2, p3, p4);
                Vertex v9 = new Vertex (p1.x, p1.y, (float)(p1.z + d), this);
                Vertex v10 = new Vertex (p1.x, p1.y, (float)(p1.z - d), this);
                Vertex v11 = new Vertex (p2.x, p2.y, (float)(p2.z + d), this);
                Vertex v12 = new Vertex (p2.x, p2.y, (float)(p2.z - d), this);
                Vertex v13 = new Vertex (p5.x, p5.y, (float)(p5.z + d), this);
                Vertex v14 = new Vertex (p5.x, p5.y, (float)(p5.z - d), this);
                Vertex v15 = new Vertex (p3.x, p3.y, (float)(p3.z + d), this);
                Vertex v16 = new Vertex (p3.x, p3.y, (float)(p3.z - d), this);
                Vertex v17 = new Vertex (p4.x, p4.y, (float)(p4.z + d), this);
                Vertex v18 = new Vertex (p4.x, p4.y, (float)(p4.z - d), this);
                vector.addElement (new Face (v9, v11, v13, v13, color, this, oco));
                vector.addElement (new Face (v10, v12, v11, v9, color, this, oco));
                vector.addElement (new Face (v12, v10, v14, v14, color, this, oco));
                vector.addElement (new Face (v11, v12, v14, v13, color, this, oco));
                vector.addElement (new Face (v9, v13, v14, v10, color, this, oco));
                vector.addElement (new Face (v17, v15, v13, v13, color, this, oco));
                vector.addElement (new Face (v14, v18, v17, v13, color, this, oco));
                vector.addElement (new Face (v16, v18, v14, v14, color, this, oco));
                vector.addElement (new Face (v13, v15, v16, v14, color, this, oco));
                vector.addElement (new Face (v17, v18, v16, v15, color, this, oco));
            }
        }
        else
        if (p4.y > p3.y)
        {
            Vertex v19 = new Vertex (p4.x, p4.y, (float)(p3.z + d), this);
            Vertex v20 = new Vertex (p4.x, p4.y, (float)(p3.z - d), this);
            Vertex v21 = new Vertex (p3.x, p3.y, (float)(p3.z - d), this);
            Vertex v22 = new Vertex (p3.x, p3.y, (float)(p3.z + d), this);
            Vertex v23 = new Vertex (p1.x, p1.y, (float)(p3.z + d), this);
            Vertex v24 = new Vertex (p1.x, p1.y, (float)(p3.z - d), this);
            Vertex v25 = new Vertex (p2.x, p2.y, (float)(p3.z - d), this);
            Vertex v26 = new Vertex (p2.x, p2.y, (float)(p3.z + d), this);
            vector.addElement (new Face (v19, v20, v21, v22, color, this, oco));
            vector.addElement (new Face (v22, v21, v25, v26, color, this, oco));
            vector.addElement (new Face (v26, v25, v24, v23, color, this, oco));
            vector.addElement (new Face (v19, v23, v24, v20, color, this, oco));
            vector.addElement (new Face (v19, v22, v26, v23, color, this, oco));
            vector.addElement (new Face (v21, v20, v24, v25, color, this, oco));
        }
        else
        {
            // Neither pair slopes the expected way, so the crossing case is built again around the
            // same p5.
            Point3D p5 = computeIntersect (p1, p2, p3, p4);
            Vertex v27 = new Vertex (p2.x, p2.y, (float)(p2.z + d), this);
            Vertex v28 = new Vertex (p2.x, p2.y, (float)(p2.z - d), this);
            Vertex v29 = new Vertex (p1.x, p1.y, (float)(p1.z + d), this);
            Vertex v30 = new Vertex (p1.x, p1.y, (float)(p1.z - d), this);
            Vertex v31 = new Vertex (p5.x, p5.y, (float)(p5.z + d), this);
            Vertex v32 = new Vertex (p5.x, p5.y, (float)(p5.z - d), this);
            Vertex v33 = new Vertex (p4.x, p4.y, (float)(p4.z + d), this);
            Vertex v34 = new Vertex (p4.x, p4.y, (float)(p4.z - d), this);
            Vertex v35 = new Vertex (p3.x, p3.y, (float)(p3.z + d), this);
            Vertex v36 = new Vertex (p3.x, p3.y, (float)(p3.z - d), this);
            vector.addElement (new Face (v27, v29, v31, v31, color, this, oco));
            vector.addElement (new Face (v28, v30, v29, v27, color, this, oco));
            vector.addElement (new Face (v30, v28, v32, v32, color, this, oco));
            vector.addElement (new Face (v29, v30, v32, v31, color, this, oco));
            vector.addElement (new Face (v27, v31, v32, v28, color, this, oco));
            vector.addElement (new Face (v35, v33, v31, v31, color, this, oco));
            vector.addElement (new Face (v32, v36, v35, v31, color, this, oco));
            vector.addElement (new Face (v34, v36, v32, v32, color, this, oco));
            vector.addElement (new Face (v31, v33, v34, v32, color, this, oco));
            vector.addElement (new Face (v35, v36, v34, v33, color, this, oco));
        }
    }

    /**
     * Adds a closed elliptical cylinder around (x,y) from z=0 to z=height truncated to int, as
     * divide wedges. Each wedge adds a top and a bottom triangle (first vertex repeated) and one
     * side quad. The rim starts at (x+radx, y), and step i reaches 2πi/divide, so the last step
     * returns to the start. Example: divide 4, radx 10, rady 5 at the origin gives rim points
     * (0,5), (−10,0), (0,−5), (10,0) after truncation. A divide of 0 adds nothing.
     */
    public void addCircle(Vector vector, int x, int y, int radx, int rady, double height,
                        Color color, Object oco, int divide)
    {
        Vertex vertex0 = new Vertex( x, y, 0, this);
        Vertex vertex1 = new Vertex( x, y, (int)height, this);        
        
        Vertex vertex2 = new Vertex( x + radx, y, 0, this);  
        Vertex vertex3 = new Vertex( x + radx, y, (int)height, this);  
        
        double ang = Math.PI * 2 / divide;
        double ang2;
        for(int i = 1; i <= divide; i++)
        {
            ang2 = ang * i;
            int x1 = (int)(x + radx * Math.cos( ang2 ));
            int y1 = (int)(y + rady * Math.sin( ang2 ));
            
            Vertex vertex4 = new Vertex( x1, y1, 0, this);  
            Vertex vertex5 = new Vertex( x1, y1, (int)height, this);  
            
            // The trailing byte differs only for the first wedge (2 and 4 instead of 1 and 6); its
            // meaning is defined by Face.
            vector.addElement(new Face(vertex1, vertex5, vertex3,  vertex1, color, this, oco, i!=1 ? (byte)1:(byte)2 ));
            vector.addElement(new Face(vertex0, vertex2, vertex4, vertex0, color, this, oco, i!=1? (byte)1:(byte)2));
            vector.addElement(new Face(vertex2, vertex3, vertex5, vertex4, color, this, oco,i!=1? (byte)6:(byte)4 ));
            
            // The new rim corners carry forward, so the next wedge shares them instead of
            // duplicating them.
            vertex2 = vertex4;
            vertex3 = vertex5;
        }
    }
    
    /**
     * 3차원 아크를 추가한다.
     * 
     * @param vector 면을 추가할 벡터
     * @param x X of the center
     * @param y Y of the center
     * @param radx Radius of X
     * @param rady Radius of Y
     * @param angst Angle of Start
     * @param angext Angle of Extent
     * @param height Height of the arc
     * @param color Color of the faces
     * @param oco Object attached to the faces
     * @param divide Number of segments of a full circle
     */
    public void  addArc( Vector vector, int x, int y, int radx, int rady, 
            double angst, double angext, double height, Color color, Object oco, int divide )
    {
   
        // Center points at bottom and top. The rim starts at angst, in radians as passed to cos
        // and sin.
        Vertex vertex0 = new Vertex( x, y, 0, this);
        Vertex vertex1 = new Vertex( x, y, (int)height, this);        
        
        double ang = angst;
        int x0 = (int)(x + radx * Math.cos( ang ));
        int y0 = (int)(y + rady * Math.sin( ang ));
        
        Vertex vertex2 = new Vertex( x0, y0, 0, this);  
        Vertex vertex3 = new Vertex( x0, y0, (int)height, this);  
        
        // n = ceil(divide·angext/2π) keeps each step no wider than a full circle's step. divide 36
        // with angext π/2 gives 9 steps of 10°; angext 0.3 gives ceil(1.72)=2 steps of 0.15. A
        // zero or negative extent gives n ≤ 0 and no faces.
        int n = (int)Math.ceil( divide * angext / (Math.PI * 2)  );
        double ang2;
        ang = angext / n;
        for(int i = 1; i <= n; i++)
        {
            ang2 = ang * i + angst;
            
            int x1 = (int)(x + radx * Math.cos( ang2 ));
            int y1 = (int)(y + rady * Math.sin( ang2 ));
            
            Vertex vertex4 = new Vertex( x1, y1, 0, this);
            Vertex vertex5 = new Vertex( x1, y1, (int)height, this);
            
            // Flags differ for the first, middle and last segment; when n is 1, the first-segment
            // values are used.
            vector.addElement( new Face( vertex1, vertex5, vertex3, vertex1, color, this, oco, i==1? (byte)2 : i<n? (byte)1:(byte)3));
            vector.addElement( new Face( vertex0, vertex2, vertex4, vertex0, color, this, oco, i==1? (byte)3 : i<n? (byte)1 : (byte)2));
            vector.addElement( new Face( vertex2, vertex3, vertex5, vertex4, color, this, oco, i==1? (byte)4 : i<n? (byte)6 : (byte)5));
            // The flat radial wall at the start angle comes with the first segment, and the wall
            // at the end angle with the last; for n 1, both are added in the same pass.
            if (i==1) vector.addElement( new Face( vertex0, vertex1, vertex3, vertex2, color, this, oco));
            if (i==n) vector.addElement( new Face( vertex1, vertex0, vertex4, vertex5, color, this, oco));
            
            vertex2 = vertex4;
            vertex3 = vertex5;
        }
    }
    
    /**
     * Returns where the line through start1 and end2 meets the line through end1 and start2. d1 is
     * the parameter t for which end2 + t·(end2−start1) lies on the second line; x and y are
     * truncated to int and z comes from end2. Example: start1 (0,0), end1 (0,10), start2 (10,0),
     * end2 (10,10) gives d = −1, d1 = −10/20 = −0.5, result (5,5).
     */
    public static final Point3D computeIntersect (Point3D start1, Point3D end1, Point3D start2, Point3D end2)
    {
        // slope of the line through end1 and start2
        double d = (start2.y - end1.y) /(double)(start2.x - end1.x);
        double d1 = (d * (end2.x - end1.x) - (end2.y - end1.y)) / (
                            (end2.y - start1.y) - (d * (end2.x - start1.x)) );
        return new Point3D ((int)(end2.x + (end2.x - start1.x) * d1), (int)(end2.y + (end2.y - start1.y) * d1), end2.z);
    }

    /**
     * Reverses only the viewport step of transform: subtract the pixel center, divide by the scale
     * factor, add the look-at center. The matrix and axis scales are not inverted, and z is
     * untouched. Example: space_width 200, width_coeff 200, center.x 0: pixel x 300 gives 0.5,
     * truncated to 0.
     */
    public final void backScaling (Point3D p)
    {
        p.x = (int)((p.x - width_coeff) / space_width + center.x);
        p.y = (int)((p.y - height_coeff) / space_height + center.y);
    }

    /**
     * Projects in place. x1 keeps the original x because p.x is overwritten before the y row needs
     * it, while p.y is assigned last so its row still reads the original. z is cleared since the
     * result is a screen point.
     */
    public final void transform (Point3D p)
    {
        int x1 = p.x;
        p.x = (int)(space_width * ((x1) * matrix.xx * xscale +
                                   (p.y) * matrix.xy * yscale +
                                   (p.z) * matrix.xz * zscale + matrix.xo) + width_coeff);
        p.y = (int)(space_height * ((x1) * matrix.yx * xscale +
                                    (p.y) * matrix.yy * yscale +
                                    (p.z) * matrix.yz * zscale + matrix.yo) + height_coeff);
        p.z = 0;
    }

    /**
     * Uses the same mapping but writes screen_x and screen_y, leaving world coordinates intact so
     * the vertex can be projected again after the view changes. Nothing divides by depth, so the
     * perspective angle only changes the scale.
     */
    public final void transform (Vertex vertex)
    {
        vertex.screen_x = (int)(space_width * (vertex.x * matrix.xx * xscale +
                                               vertex.y * matrix.xy * yscale +
                                               vertex.z * matrix.xz * zscale + matrix.xo) + width_coeff);
        vertex.screen_y = (int)(space_height * (vertex.x * matrix.yx * xscale +
                                                vertex.y * matrix.yy * yscale +
                                                vertex.z * matrix.yz * zscale + matrix.yo) + height_coeff);
    }

    /**
     * Only stored; the new factors apply from the next transform or pick.
     */
    public final void scale (float x, float y, float z)
    {
        xscale = x;
        yscale = y;
        zscale = z;
    }

    /**
     * Covers only vertices passed to addVertex, indices 0 to vertex_no−1.
     */
    public void transform ()
    {
        for (int i = 0; i < vertex_no; i++)
            transform (vertexList[i]);
    }

    /**
     * Reads viewVec, so lookat must have run first or a NullPointerException follows.
     */
    public Vertex ComputeProjectVertex (Vertex vertex, int x, int y)
    {
        return ComputeProjectVertex (viewVec, vertex, x, y);
    }

    /**
     * Solves a 3x3 system by Cramer's rule for the world point whose unrounded screen x and y
     * equal the pixel (the n–n3 and n4–n7 rows). The third row (n8–n11) requires that point to lie
     * on the plane through vertex perpendicular to vertex3d. The result is where the line of
     * points behind the pixel meets that plane.
     */
    public Vertex ComputeProjectVertex (Vector3D vertex3d, Vertex vertex, int x, int y)
    {
        float n = space_width * matrix.xx * xscale;
        float n1 = space_width * matrix.xy * yscale;
        float n2 = space_width * matrix.xz * zscale;
        float n3 = x - space_width * matrix.xo - width_coeff;
        float n4 = space_height * matrix.yx * xscale;
        float n5 = space_height * matrix.yy * yscale;
        float n6 = space_height * matrix.yz * zscale;
        float n7 = y - space_height * matrix.yo - height_coeff;
        float n8 = vertex3d.i;
        float n9 = vertex3d.j;
        float n10 = vertex3d.k;
        float n11 = n8 * vertex.x + n9 * vertex.y + n10 * vertex.z;
        float n12 = Matrix.determinant (n, n1, n2, n4, n5, n6, n8, n9, n10);
        // A zero determinant means that line runs parallel to the plane. One direction component,
        // picked at random, is nudged by 0.001 and the solve repeats until it succeeds.
        if (n12 != 0)
            return new Vertex (Matrix.determinant (n3, n1, n2, n7, n5, n6, n11, n9, n10) / n12, 
                               Matrix.determinant (n, n3, n2, n4, n7, n6, n8, n11, n10) / n12,
                               Matrix.determinant (n, n1, n3, n4, n5, n7, n8, n9, n11) / n12);
        else
            // singular system: nudge the direction slightly and retry
            switch (new Random (System.currentTimeMillis()).nextInt () % 3)
            {
                case 0: return ComputeProjectVertex (new Vector3D (vertex3d.i + .001f, vertex3d.j, vertex3d.k, true), vertex, x, y);
                case 1: return ComputeProjectVertex (new Vector3D (vertex3d.i, vertex3d.j + .001f, vertex3d.k, true), vertex, x, y);
                default: return ComputeProjectVertex (new Vector3D (vertex3d.i, vertex3d.j, vertex3d.k + .001f, true), vertex, x, y);
            }
    }

    /**
     * Null when no hidden-surface object is attached.
     */
    public DList getFaceList ()
    {
        return hiddenSurface != null ? hiddenSurface.faceList : null;
    }

    /**
     * Hits the planes through both vertices, each perpendicular to viewVec, and returns the
     * midpoint of the two hit points.
     */
    public Vertex ComputeProjectVertex (Vertex vertex, Vertex vertex1, int x, int y)
    {
        Vertex vertex2 = ComputeProjectVertex (vertex, x, y);
        Vertex vertex3 = ComputeProjectVertex (vertex1, x, y);
        return new Vertex ((vertex2.x + vertex3.x) / 2, (vertex2.y + vertex3.y) / 2, (vertex2.z + vertex3.z) / 2);
    }     
    
    /**
     * Returns the matrix field itself, so changes made to it affect every later transform and
     * pick.
     */
    public Matrix getTransformMatrix()
    {
        return matrix;
    }
}
