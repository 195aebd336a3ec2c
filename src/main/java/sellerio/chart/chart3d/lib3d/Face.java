/*
 * Models one planar quad of a 3D scene (a triangle repeats its last vertex) and draws it in
 * wireframe, flat, bordered or Gouraud style. The main constructor computes the unit normal and
 * plane constant, stores the lit colour from Space and registers the face with the space's
 * hidden-surface list, but only when the normal is non-degenerate. Drawing reads each vertex's
 * screen coordinates, and the pie codes limit which outline edges are drawn. select and selectSide
 * test a screen point against the projected edges.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.awt.Graphics;

import sellerio.chart.CGraphics;
import sellerio.chart.Line;

public class Face {
	/**
	 * Style codes accepted by draw.
	 */
	public static final int WIREFRAME=0;
	public static final int FLAT=1;
	public static final int FLAT_BORDER=2;
	public static final int GOURAUD=3;
	public static final int GOURAUD_BORDER=4;

	public static final double EPSI = 0.0001;

	/**
	 * Results of selectSide: no hit, triangle v1-v2-v3, or triangle v3-v4-v1.
	 */
	public static final int SIDENONE=0;
	public static final int SIDE123=1;
	public static final int SIDE341=2;

	/**
	 * Pie codes that make drawWire draw only chosen edges.
	 */
	final static byte PIE_NONE=0;
	final static byte PIE_FACE_NORMAL=1;
	final static byte PIE_FACE_LEFT_EDGE=2;
	final static byte PIE_FACE_RIGHT_EDGE=3;
	final static byte PIE_CIRCUM_LEFT_EDGE=4;
	final static byte PIE_CIRCUM_RIGHT_EDGE=5;
	final static byte PIE_CIRCUM_NORMAL=6;

	byte pieType=0;
	public ShareColor color;
	public ShareColor originalColor;
	public Vertex v1,v2,v3,v4;
	public Vector3D normal;
	public Object object;

	public boolean bshow=true;

	/**
	 * Plane constant: the dot product of the unit normal with v1.
	 */
	float coeff;

	public Face(Vertex v1,Vertex v2,Vertex v3,Vertex v4,Color c,Space space,Object object) {
		this.object=object;

		this.v1=v1;
		this.v2=v2;
		this.v3=v3;
		this.v4=v4;
		this.normal=new Vector3D();
		this.color=new ShareColor();
		this.originalColor=new ShareColor();
		// A degenerate face keeps empty colours and is never added to hiddenSurface.
		if(!computeNormal()) return;
		originalColor.setColor(c);
		this.color.setColor(space.computeColor(normal,c));
		space.hiddenSurface.addFace(this);
	}

	/**
	 * pieType is set only after the main constructor has already registered the face.
	 */
	public Face(Vertex v1,Vertex v2,Vertex v3,Vertex v4,Color c,Space space,Object object,byte pieType) {
		this(v1,v2,v3,v4,c,space,object);
		this.pieType=pieType;
	}

	/**
	 * The copy shares the normal and both ShareColor objects by reference, so recolouring either
	 * face changes both; it is not added to hiddenSurface.
	 */
	public Face(Vertex v1,Vertex v2,Vertex v3,Vertex v4,Face face) {
		this.v1=v1;
		this.v2=v2;
		this.v3=v3;
		this.v4=v4;
		normal=face.normal;
		color=face.color;
		originalColor=face.originalColor;
		coeff=face.coeff;
		object=face.object;
	}

	/** Compute the normalized normal vector of this Face.
	 * The Face vertices order is important because the normal vector
	 * is cross product of the vectors formed by 2 adjacents edges.
	 */
	public final boolean computeNormal() {
		// When v1 and v2 coincide within EPSI, the first edge falls back to v3,v4; when v3 and v2
		// coincide, the second falls back to v1,v4. This lets a triangle with v3 equal to v4 still
		// get a normal.
		Vector3D u3d=new Vector3D();
		normal.buildVector(v1,v2);
		if(normal.i>-EPSI && normal.i<EPSI &&
		   normal.j>-EPSI && normal.j<EPSI &&
		   normal.k>-EPSI && normal.k<EPSI) {
		   	normal.buildVector(v3,v4);
		}
		u3d.buildVector(v3,v2);
		if(u3d.i>-EPSI && u3d.i<EPSI &&
		   u3d.j>-EPSI && u3d.j<EPSI &&
		   u3d.k>-EPSI && u3d.k<EPSI) {
		   	u3d.buildVector(v1,v4);
		}
		normal.cross(u3d);
		if(normal.i>-EPSI && normal.i<EPSI &&
		   normal.j>-EPSI && normal.j<EPSI &&
		   normal.k>-EPSI && normal.k<EPSI) {
			return false;
		}
		normal.norm();
		coeff=normal.i*v1.x+normal.j*v1.y+normal.k*v1.z;
		return true;
	}

	public final void setColor(Space space,Color c) {
		this.originalColor.setColor(c);
		this.color.setColor(space.computeColor(normal,c));
	}

	public static final void setFaceListColor(Space space,Face[] face,Color c) {
		if(face==null) return;

		if(space==null) return;

		for(int i=0;i<face.length;i++) {
			if(face[i]!=null)
				face[i].setColor(space,c);
		}
	}

	/** Draw this Face.
	 */
	public final void draw(CGraphics cg,int style) {
		draw(cg,style,new int[5],new int[5]);
	}

	/**
	 * x and y need room for five points; the first overload allocates them, and callers can pass
	 * reusable buffers.
	 */
	public final void draw(CGraphics cg,int style,int[] x,int[] y) {
		if(!bshow) return;
		Graphics g=cg.g;

		g.setColor(color.color);

		x[0]=v1.screen_x; y[0]=v1.screen_y;
		x[1]=v2.screen_x; y[1]=v2.screen_y;
		x[2]=v3.screen_x; y[2]=v3.screen_y;
		x[3]=v4.screen_x; y[3]=v4.screen_y;

		for(int i=0;i<4;i++) {
			// Any vertex whose screen coordinate is below -500 makes the whole face skip drawing.
			if(x[i]<-500 || y[i]<-500) {
				System.out.println("Skipped drawing of a plane");
				return;
			}
		}

		if(style==FLAT) {
			g.fillPolygon(x,y,4);
			g.drawPolygon(x,y,4);
			return;
		}

		// A fifth point equal to the first closes the outline that drawWire draws with drawPolygon
		// over five points.
		x[4]=v1.screen_x; y[4]=v1.screen_y;

		if(style==GOURAUD || style==GOURAUD_BORDER) {
			Color c=originalColor.color;
			Space space=(Space)cg.chart.getSpace();
			Color c1=computeColor(v1,space,c);
			Color c2=computeColor(v2,space,c);
			Color c3=computeColor(v3,space,c);
			Color c4=computeColor(v4,space,c);
			// The quad is shaded as two triangles sharing the diagonal v1-v3, with colours lit per
			// vertex.
			drawShadeTriangle(g,v1.screen_x,v1.screen_y,v2.screen_x,v2.screen_y,v3.screen_x,v3.screen_y,c1,c2,c3);
			drawShadeTriangle(g,v1.screen_x,v1.screen_y,v3.screen_x,v3.screen_y,v4.screen_x,v4.screen_y,c1,c3,c4);
			if(style==GOURAUD_BORDER) {
				g.setColor(Color.black);
				drawWire(g,x,y);
			}
			return;
		}
		else if(style==WIREFRAME) {
			drawWire(g,x,y);
			return;
		}
		else if(style==FLAT_BORDER) {
			g.fillPolygon(x,y,4);
			g.setColor(Color.black);
			drawWire(g,x,y);
			return;
		}
	}

	/**
	 * Indices 0 to 3 are v1 to v4; PIE_NONE and any unlisted code draw the full closed outline.
	 */
	void drawWire(Graphics g,int[] x,int[] y) {
		switch(pieType) {
		default:
			g.drawPolygon(x,y,5);
			break;

		case PIE_FACE_LEFT_EDGE:
			g.drawLine(x[1],y[1],x[2],y[2]);
			g.drawLine(x[2],y[2],x[3],y[3]);
			break;

		case PIE_FACE_RIGHT_EDGE:
			g.drawLine(x[0],y[0],x[1],y[1]);
			g.drawLine(x[1],y[1],x[2],y[2]);
			break;

		case PIE_FACE_NORMAL:
			g.drawLine(x[1],y[1],x[2],y[2]);
			break;

		case PIE_CIRCUM_LEFT_EDGE:
			g.drawLine(x[0],y[0],x[1],y[1]);
			g.drawLine(x[0],y[0],x[3],y[3]);
			g.drawLine(x[1],y[1],x[2],y[2]);
			break;

		case PIE_CIRCUM_RIGHT_EDGE:
			g.drawLine(x[2],y[2],x[3],y[3]);
			g.drawLine(x[0],y[0],x[3],y[3]);
			g.drawLine(x[1],y[1],x[2],y[2]);
			break;

		case PIE_CIRCUM_NORMAL:
			g.drawLine(x[0],y[0],x[3],y[3]);
			g.drawLine(x[1],y[1],x[2],y[2]);
			break;
		}
	}

	private Color computeColor(Vertex v,Space space,Color c) {
		Vector3D lightv=new Vector3D(space.lightpos.x-v.x,space.lightpos.y-v.y,space.lightpos.z-v.z,true);
		float cos=Math.abs(lightv.dot(normal));
		// Light falling at a glancing angle is raised to at least 0.3: a cos of 0 becomes
		// 0.2+1/10=0.3, and 0.29 becomes 0.329. Each channel is then ambient plus intensity times
		// channel times cos, capped at 255.
		if(cos<0.3f) cos=0.2f+(cos+1)/10;

		return new Color(Math.min((int)(space.ambient_r+space.intensity_r*(c.getRed()*cos)),255),
							Math.min((int)(space.ambient_g+space.intensity_g*(c.getGreen()*cos)),255),
                        		Math.min((int)(space.ambient_b+space.intensity_b*(c.getBlue()*cos)),255));
	}

/**
 *  Gouraud shading modeling using graphics (slow)
 */
   private final void drawShadeTriangle(Graphics g,int x1,int y1,int x2,int y2,int x3,int y3,Color c1,Color c2,Color c3)
	{
		// Sorts the three vertices by screen y so that drawOrderTriangle receives y1<=y2<=y3.
		if (y3 >= y2)
		{
			if (y2 >= y1)  // v3,v2,v1
				drawOrderTriangle(g,x1,y1,x2,y2,x3,y3,c1,c2,c3);
			else if(y3>=y1) // v3,v1,v2
				drawOrderTriangle(g,x2,y2,x1,y1,x3,y3,c2,c1,c3);
			else // v1,v3,v2
				drawOrderTriangle(g,x2,y2,x3,y3,x1,y1,c2,c3,c1);
		}
		else
		{
			if (y3 >= y1)  // v2,v3,v1
				drawOrderTriangle(g,x1,y1,x3,y3,x2,y2,c1,c3,c2);
			else if(y1>=y2) // v1,v2,v3
				drawOrderTriangle(g,x3,y3,x2,y2,x1,y1,c3,c2,c1);
			else // v2,v1,v3
				drawOrderTriangle(g,x3,y3,x1,y1,x2,y2,c3,c1,c2);
		}
	}

   private final void drawOrderTriangle(Graphics g,int x1,int y1,int x2,int y2,int x3,int y3,Color c1,Color c2,Color c3)
	{  // y1<=y2<=y3
		// current x on the edges 1-3 and 1-2
		float x31 = x1;
		float x21 = x1;
		// x steps per scan line along the edges 1-2, 1-3 and 2-3
		float xdx21,xdx31,xdx23;
		xdx21 = xdx31 = xdx23 = 0;

		int r1=c1.getRed();
		int r2=c2.getRed();
		int r3=c3.getRed();
		int g1=c1.getGreen();
		int g2=c2.getGreen();
		int g3=c3.getGreen();
		int b1=c1.getBlue();
		int b2=c2.getBlue();
		int b3=c3.getBlue();
		float rdx21,rdx23,rdx31,gdx21,gdx23,gdx31,bdx21,bdx23,bdx31;
		rdx21 = rdx23 = rdx31 = gdx21 = gdx23 = gdx31 = bdx21 = bdx23 = bdx31 =0;
		float r21,r31,gg21,gg31,b21,b31;
		r21 = r31 = r1;
		gg21 = gg31 = g1;
		b21 = b31 = b1;

		// A zero height leaves that edge's steps at 0, which avoids a division by zero. For y1=0,
		// y2=10, x1=0, x2=10, the step xdx21 is 1 pixel per row.
		int i = y2 - y1;
		if (i != 0)
		{
			xdx21 = (float)(x2 - x1) / i;
			rdx21 = (float)(r2 - r1) / i;
			gdx21 = (float)(g2 - g1) / i;
			bdx21 = (float)(b2 - b1) / i;
		}

		int j = y3 - y1;
		if (j != 0)
		{
			xdx31 = (float)(x3 - x1) / j;
			rdx31 = (float)(r3 - r1) / j;
			gdx31 = (float)(g3 - g1) / j;
			bdx31 = (float)(b3 - b1) / j;
		}

		int k = y3 - y2;
		if (k != 0)
		{
			xdx23 = (float)(x3 - x2) / k;
			rdx23 = (float)(r3 - r2) / k;
			gdx23 = (float)(g3 - g2) / k;
			bdx23 = (float)(b3 - b2) / k;
		}

	    g.setColor(c1);
		g.drawLine(x1,y1,x1,y1);
		// The upper half spans between edge 1-3 and edge 1-2, stepping x and colour once per row.
		for (int jx=y1+1; jx<=y2; jx++)
		{
			x31 += xdx31;
			x21 += xdx21;
			r31 += rdx31;
			r21 += rdx21;
			gg31 += gdx31;
			gg21 += gdx21;
			b31 += bdx31;
			b21 += bdx21;
			fillLine(g,Math.round(x31),Math.round(x21),jx,(int)r31,(int)gg31,(int)b31,(int)r21,(int)gg21,(int) b21);
		}

		float x23 = x2;
		float r23 = r2;
		float gg23 = g2;
		float b23 = b2;

		// The lower half keeps edge 1-3 running and switches the other side to edge 2-3, starting
		// from vertex 2.
		for(int jx=y2+1; jx<y3; jx++)
		{
			x31 += xdx31;
			x23 += xdx23;
			r31 += rdx31;
			r23 += rdx23;
			gg31 += gdx31;
			gg23 += gdx23;
			b31 += bdx31;
			b23 += bdx23;
			fillLine(g,Math.round(x31),Math.round(x23),jx,(int)r31,(int)gg31,(int) b31,(int)r23,(int)gg23,(int) b23);
		}
	}

	private final void fillLine(Graphics g,int x1,int x2,int y,int r1,int g1,int b1,int r2,int g2,int b2) {
		// A zero-width span is drawn in the average of both end colours.
		if(x1==x2) {
			g.setColor(new Color((r1+r2)/2,(g1+g2)/2,(b1+b2)/2));
			g.drawLine(x1,y,x2,y);
		}
		else {
			int xdif=x2-x1;
			float r21=((float)(r2-r1))/xdif;
			float g21=((float)(g2-g1))/xdif;
			float b21=((float)(b2-b1))/xdif;
			float r=(float)r1,gr=(float)g1,b=(float)b1;
		// The span is walked from x1 toward x2 in either direction, so the colour starts at the x1
		// end either way.
		if(x1>x2)
			for(int i=x1;i>=x2;i--)
			{
				g.setColor(new Color((int)r,(int)gr,(int)b));
				g.drawRect(i,y, 1, 1 );
				r -= r21;
				gr -= g21;
				b -= b21;
			}
		else
			for(int i=x1;i<=x2;i++)
			{
				g.setColor(new Color((int)r,(int)gr,(int)b));

				g.drawRect(i, y, 1, 1 );
				r += r21;
				gr += g21;
				b += b21;
			}
		}
	}

/**
 *  whether the screen point (x,y) lies inside this Face
 */
	public boolean select(int x,int y) {
		// A face projected onto a vertical or horizontal line is never hit.
		if((v1.screen_x==v2.screen_x && v2.screen_x==v3.screen_x && v3.screen_x==v4.screen_x) ||
		   (v1.screen_y==v2.screen_y && v2.screen_y==v3.screen_y && v3.screen_y==v4.screen_y)) return false;

		// A hit requires the point to pass Line.rightside for all four edges taken in v1, v2, v3,
		// v4 order.
		return
		Line.rightside(v1.screen_x,v1.screen_y,v2.screen_x,v2.screen_y,x,y) &&
		Line.rightside(v2.screen_x,v2.screen_y,v3.screen_x,v3.screen_y,x,y) &&
		Line.rightside(v3.screen_x,v3.screen_y,v4.screen_x,v4.screen_y,x,y) &&
		Line.rightside(v4.screen_x,v4.screen_y,v1.screen_x,v1.screen_y,x,y);
	}

	public int selectSide(int x,int y) {
			// The diagonal v1-v3 first picks the half, then the two remaining edges of that
			// triangle confirm the hit.
			if(Line.rightside(v1.screen_x,v1.screen_y,v3.screen_x,v3.screen_y,x,y)) {
				if(Line.rightside(v3.screen_x,v3.screen_y,v4.screen_x,v4.screen_y,x,y) && Line.rightside(v4.screen_x,v4.screen_y,v1.screen_x,v1.screen_y,x,y)) return SIDE341;
			}
			else if(Line.rightside(v1.screen_x,v1.screen_y,v2.screen_x,v2.screen_y,x,y) && Line.rightside(v2.screen_x,v2.screen_y,v3.screen_x,v3.screen_y,x,y)) return SIDE123;
			return SIDENONE;
	}

}
