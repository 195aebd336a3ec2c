/*
 * Turns a chart into a VRML 2.0 scene written to an output stream. export rebuilds the chart as a
 * 3D chart and renders it once off screen, which fills the space `sp` with faces, vertices and
 * scale factors, then calls write. write removes hidden faces, rounds and merges vertices, and
 * emits in turn the background, viewpoints, lights, one IndexedFaceSet for the faces, one
 * IndexedLineSet for grid, ticker, wall and extra lines, the text nodes and the legend boxes.
 * `dout`, `sp` and the centre `cx`, `cy`, `cz` set in write are shared by every helper, which
 * subtract the centre so the scene sits around the origin; write needs `sp` already set and closes
 * the stream when done.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CAnnotation;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.Grid;
import sellerio.chart.IPieChart;
import sellerio.chart.Legend;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Line3D;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.chart.chart3d.lib3d.Matrix;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vector3D;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.PolyLine;
import sellerio.util.internal.IOUtil;

public class ExportVRML {
	/**
	 * Replaced in export by the 3D chart built from the chart passed in; all writers read this
	 * field.
	 */
	Chart chart;
	Space sp;
	/**
	 * Set at the start of write(OutputStream) and closed at its end; every writeLine and write
	 * call goes through it.
	 */
	DataOutputStream dout;
	/**
	 * Centre of the bounding box of the unique face vertices, computed in write before any
	 * coordinate is emitted and subtracted from every point, text and box position.
	 */
	int cx, cy, cz;

	/**
	 * Viewing direction for the "Default viewpoint"; when null, export derives it from the chart's
	 * viewpoint array.
	 */
	Vector3D view;

	public ExportVRML(Chart chart) {
		this.chart = chart;
	}
	public ExportVRML(Chart chart, Vector3D view) {
		this.chart = chart;
		this.view = view;
	}

	public void export(OutputStream out, Chart chart, int w, int h, Component component) throws Exception {
		try {
			// The chart parameter is only the source; the field is replaced with the created
			// chart, and an IllegalArgumentException from creation is rethrown with an added
			// message.
			this.chart = Chart.createChart(component, chart.chartType, false, chart, null);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Failed to create 3D chart from 2D Chart ! " + e.getMessage() + "\n");
		}
		if (view == null) {
			float[] viewpoint = this.chart.getViewPoint();
			// The direction is elements 3..5 of the viewpoint array minus elements 0..2.
			view = new Vector3D(viewpoint[3] - viewpoint[0],
								viewpoint[4] - viewpoint[1],
								viewpoint[5] - viewpoint[2], true);
		}
		for (int i=0; i<3; i++)
			this.chart.axis[i].autoscale = false;
		this.chart.set3DDrawType(0);
		// render once off screen so that the 3D space is built
		IOUtil.getOffScreenImage(this.chart, component, w, h);
		// Assumes createChart returned a Chart3D; any other type fails here with a
		// ClassCastException.
		sp = ((Chart3D)this.chart).space;
		sp.hiddenSurface.scaling(sp, sp.xscale, sp.yscale, sp.zscale);
		write(out);
	}

	final  void writeLine(String s) throws IOException{
		// DataOutputStream.writeBytes keeps only the low eight bits of each char, so characters
		// above 255 do not survive even though the header declares utf8.
		dout.writeBytes(s+"\n");
	}
	final  void write(String s) throws IOException{
		dout.writeBytes(s);
	}


	public void write(OutputStream out) throws IOException {
		dout  = new DataOutputStream(out);
		float minx = 0, maxx = 0, miny = 0, maxy = 0, minz = 0, maxz = 0;

		/*-----------------------------------------------------
    (1)Unlink all faces that are not shown (bshow == false)
		 from the faceList
		*/


		ListNode node = sp.getFaceList().getHeadNode();
		// Unlinks each face whose bshow is false; `node` advances only past kept faces, so a run
		// of consecutive hidden faces is removed one by one. The space's own face list is changed,
		// and the later passes over it see only shown faces.
		ListNode p;
		while( (p=node.getNext()) != null) {
			if ( ((Face)p.getElement()).bshow)
				node = p;
			else {
				node.setNext( p.getNext());
			}
		}
		

		/*--------------------------------------------------------
     (2)find minx, maxx, miny, maxy, minz and maxz,
        map duplicated vertices to their first occurrence
        and give the unique vertices new ids.*/
       
		/* Vertex.x, y, z are rounded to whole numbers so that scaled vertices
	     which came from the same original Vertex compare equal; the duplicated
	     Vertex objects are then left out of the output.
	*/
		Hashtable ids = sp.vertex_no>0? new Hashtable(sp.vertex_no*5) : null; //unique vertex -> output index (Integer)
		Hashtable colorids =  sp.getFaceList().size()>0? new Hashtable(sp.getFaceList().size()) : null; //color-id

		Hashtable uniqueVertex = sp.vertex_no>0? new Hashtable(sp.vertex_no*5) : null;
		Vertex v;
		int id;
        // The first vertex seeds the bounding box and takes output index 0, so the search loop
        // below can begin at 1.
        if (sp.vertex_no > 0) {
            v = sp.vertexList[0]; //id=0; the first vertex
            v.x = (float)Math.round(v.x);
            v.y = (float)Math.round(v.y);
            v.z = (float)Math.round(v.z);
            ids.put(v, new Integer(0));
            uniqueVertex.put(v, v);
            maxx = minx = v.x;
            maxy = miny = v.y;
            maxz = minz = v.z;
        }
		id = 1;
		// Each vertex is compared with every earlier one after rounding; the first equal one
		// becomes its representative in uniqueVertex, and only vertices with no earlier match get
		// the next index. Example: A, B, A2 where A2 rounds to A gives A→0, B→1 and A2→A, so faces
		// using A2 resolve to index 0.
		for (int i=1; i<sp.vertex_no; i++) {
			v = sp.vertexList[i];
			// Round no.
			v.x = (float)Math.round(v.x);
			v.y = (float)Math.round(v.y);
			v.z = (float)Math.round(v.z);


				int j;
				for (j=0; j<i; j++) {
					Vertex v1 = sp.vertexList[j];
					if (v.equals(v1)) {
						uniqueVertex.put(v, v1);
						break;
					}
				}
				if (i == j) { //unique Vertex
					ids.put(v, new Integer(id++));
					uniqueVertex.put(v, v);
					// else-if is enough here because a value above the current maximum cannot also
					// be below the minimum, since both start at the first vertex.
					if (v.x > maxx)
						maxx = v.x ;
					else if( v.x  < minx)
						minx = v.x ;
					if (v.y > maxy)
						maxy = v.y;
					else if( v.y < miny)
						miny = v.y;
					if (v.z > maxz)
						maxz = v.z;
					else if( v.z < minz)
						minz = v.z;
				}
		}

		// Midpoint rounded to int; for example minx -100 and maxx 300 give cx 100, so those
		// vertices are written at -200 and 200.
		cx = Math.round((maxx+minx)/2.0f);
		cy = Math.round((maxy+miny)/2.0f);
		cz = Math.round((maxz+minz)/2.0f);

		writeLine("#VRML V2.0 utf8");
		writeLine("Group { ");
		writeLine("    children [" );
		writeBackground();
		writeLine("       WorldInfo {");
		writeLine("          title \"Chart Designer\"");
		writeLine("          info  \"Example Charts Ltd. 1997\"");
		writeLine("       },"); // end WorldInfo { }
		writeLine("       NavigationInfo {");
		writeLine("          type \"FLY\"");
		writeLine("          speed 2.0");
		writeLine("       },");
		int dis = 2000;
		// Placed opposite to `view` and scaled by 2*dis (4000), looking back along the view
		// direction; the other viewpoints are fixed positions around the origin.
		writeViewPoint(-2*dis*view.i, -2*dis*view.j, -2*dis*view.k, "Default viewpoint");
		writeViewPoint(dis, dis, dis, "First viewpoint");
		writeViewPoint(dis, dis, -dis, "Second viewpoint");
		writeViewPoint(-dis, dis, dis, "Third viewpoint");
		writeViewPoint(-dis, dis, -dis, "Fourth viewpoint");

		writeViewPoint(0, 0, 1.5f*dis, "Front view");
		writeViewPoint(0, 0, -1.5f*dis, "Back view");
		writeViewPoint(1.3f*dis, 0, 0, "Right side view");
		writeViewPoint(-1.3f*dis, 0, 0, "Left side view");
		writeViewPoint(0, 1.3f*dis, 0, "Top view");
		writeViewPoint(0, -1.3f*dis, 0, "Bottom view");

		// Two point lights, one along the space's light vector and one opposite it, each with
		// radius dis*5 = 10000.
		writeLightPoint(sp.lightvec.i*dis, sp.lightvec.j*dis, sp.lightvec.k*dis, dis*5);
		writeLightPoint(-sp.lightvec.i*dis, -sp.lightvec.j*dis, -sp.lightvec.k*dis, dis*5);

			writeLine("       Shape {");
			writeLine("          appearance Appearance {");
			writeLine("             material  Material {");
			writeLine("                  specularColor 0.3 0.3 0.3");
			writeLine("             }");
			writeLine("           },"); //end appearance {}

		writeLine("       geometry IndexedFaceSet {");
		writeLine("          coord Coordinate {");
		writeLine("            point [");
		// Points are written in the same order in which indices were given: the first vertex, then
		// each vertex that is its own representative. This order is what makes the coordIndex
		// numbers below point at the right coordinates.
		if (sp.vertex_no > 0) {
			v = sp.vertexList[0];
			writeLine("              "+(v.x-cx)+" "+(v.y-cy)+" "+(v.z-cz));
		}
		for (int i=1; i< sp.vertex_no; i++) {
			v = sp.vertexList[i];
			if (uniqueVertex.get(v) == v)
				writeLine("              ,"+(v.x-cx)+" "+(v.y-cy)+" "+(v.z-cz));
		}
		writeLine("           ]");
		writeLine("           }");//end coord {}
		writeLine("    solid TRUE");
		// Chart type 6 is the type that takes the pie branch in writeText and writeIndexLine.
		// creaseAngle 0 keeps every edge sharp for it and for stacked types, while 2.0 radians
		// smooths shading across gentler edges; the `|` evaluates both operands.
		if (Chart.stackType( chart.is2DimChart(), chart.getChartType()) | chart.getChartType()==6) {
			writeLine("    creaseAngle 0.0");
		} else
			writeLine("    creaseAngle 2.0");
		writeLine("    ccw   TRUE");
		writeLine("    colorPerVertex FALSE");
		writeLine("    coordIndex [");
		node = sp.getFaceList().getHeadNode();
		while ( (p=node.getNext()) != null) {
			node = p;
			Face f = (Face)node.getElement();
			// Each face writes its representatives' indices in reverse, v4 to v1. With ccw TRUE
			// and solid TRUE this order decides which side of the face is drawn. Faces are
			// separated by -1, and the last one closes the list instead.
			writeLine("                "+((Integer)ids.get(uniqueVertex.get(f.v4))).intValue()+","+
												((Integer)ids.get(uniqueVertex.get(f.v3))).intValue()+","+
												((Integer)ids.get(uniqueVertex.get(f.v2))).intValue()+","+
												((Integer)ids.get(uniqueVertex.get(f.v1))).intValue()+ ( (p.getNext() != null)? ", -1," : "]") );
		}
		writeLine("    color Color {");
		writeLine("          color [");
		int i = 1;
		node = sp.getFaceList().getHeadNode();
		// The first face's colour seeds palette entry 0, written without a leading comma.
		if ( (p = node.getNext()) != null) {
			node = p;
			Face f = (Face)node.getElement();
			colorids.put(f.originalColor.color, new Integer(0));
			writeLine("            "+colorString(f.originalColor.color));
		}
		while ( (p=node.getNext()) != null) {
			node = p;
			Face f = (Face)node.getElement();
			Object o;
			// put returns the previous index when the colour is already known; the old index is
			// then restored and nothing is written. Example: red, blue, red yields palette [red,
			// blue] and indices red→0, blue→1.
			if ( (o=colorids.put(f.originalColor.color, new Integer(i))) == null) {


				writeLine("            ,"+colorString(f.originalColor.color));
				i++;
			} else
				colorids.put(f.originalColor.color, o);
		} // end while
		writeLine("          ]");
		writeLine("    }"); //end color {}
		writeLine("    colorIndex [");
		write("                ");
		node = sp.getFaceList().getHeadNode();
		while ((p=node.getNext()) != null) {
			node = p;
			Face f = (Face)node.getElement();
			// One palette index per face, in face-list order, to match colorPerVertex FALSE.
			write(((Integer)colorids.get(f.originalColor.color)).intValue()+((p.getNext()!=null) ? "," : "]"));
		}
		writeLine("         },");
		writeLine("       },");
		

		Object gridsLine = null, strings = null, dataLine2 = null;
		// Commas separate the children of the group; writeIndexLine and writeText each emit nodes
		// that need a separator before the next.
		writeIndexLine();
		write(",");
		writeText();
		write(",");
		writeLegend(chart.legend);
		if (chart.showLegend2())
			writeLegend(chart.legend2);
		writeLine("    ]");
		writeLine("}");
		dout.close();
	}

	void writeLightPoint(float x, float y, float z, float radius) throws IOException{
		writeLine("       PointLight {");
		writeLine("         location "+x+" "+y+" "+z);
		writeLine("         intensity 0.6");
		writeLine("         radius "+radius);
		writeLine("        },");
	}

	void writeViewPoint(float x, float y, float z, String desription) throws IOException{
		// Builds an orthonormal frame from the position vector: `l` is Y cross dir, and `u` is dir
		// cross l.
		Vector3D dir = new Vector3D(x, y, z, true);
		Vector3D l = new Vector3D(0.0f, 1.0f, 0.0f);
		l.cross(dir);
		// norm() reports failure when it cannot normalise, for example for "Top view" at (0, 2600,
		// 0), where dir is parallel to Y and the cross product is zero; the X axis is then used as
		// `l`.
		if (!l.norm()) {
			l.i = 1;
			l.j = 0;
			l.k = 0;
		}
		Vector3D u = new Vector3D(dir);
		u.cross(l);
		u.norm();

		Matrix mtx = new Matrix(l, u, dir, false);
		double[] quat = new double[4];
		mtx.toQuatenion(quat);
		

		// Converts the quaternion to VRML's axis-angle form: the angle is 2*acos(w). The axis is
		// the xyz part times sin(t); t lies in 0..π, so its direction is kept, but its length is
		// not made 1.
		double t = Math.acos(quat[3]);
		double si = Math.sin(t);
		writeLine("       Viewpoint {");
		writeLine("          fieldOfView  0.785398");
		writeLine("          jump         TRUE");
		writeLine("          position "+x+" "+y+" "+z);
		writeLine("          orientation "+(si*quat[0])+" "+(si*quat[1])+" "+(si*quat[2])+" "+2*t);
		writeLine("          description \""+desription+"\"");
		writeLine("       },");
	}



	void writeIndexLine() throws IOException {
		int i,j;
		// Collects every Line3D of the line set, then writes shared endpoints once and refers to
		// them by index.
		Vector vext = new Vector(); // the vector which keeps all Line3D object.

		if (chart.chartType != 6) {
			/*-----------------------------------Grid and Extended ticker line--------------------*/
			for (i=0; i<3; i++) {
				Axis axis = chart.axis[i];
				Grid g = axis.grid;
				/*Grid and Extended axis ticker line */
				if ( ((Grid3D)g).lineList != null) {

					if (g != null && g.bshow)
						for (j=0; j< ((Grid3D)g).lineList.length; j++)
							vext.addElement( ((Grid3D)g).lineList[j]);
				}
				Ticker t = axis.ticker;
				if (t.showline && t.label != null && axis.showTitleTicker) {
					for (j=0; j<((Ticker3D)t).vertex.length; j++) {
						vext.addElement(new Line3D( ((Ticker3D)t).vertex[j],
																		 ((Ticker3D)t).vertex2[j],
																		 g.color));
					}
				}
				/*----------------------------------------- Wall frame ---------------------------*/
				if (chart.showWallFrame) {
					// Four edges per wall face, for six faces, added for each of the three axes.
					for (j=0; j<6; j++) { // there are 6 faces in the space
						Face f = (Face)axis.getFaceList(j);
						Color c = f.originalColor.color;
						vext.addElement(new Line3D(f.v1, f.v2, c));
						vext.addElement(new Line3D(f.v2, f.v3, c));
						vext.addElement(new Line3D(f.v3, f.v4, c));
						vext.addElement(new Line3D(f.v4, f.v1, c));
					}
				}
			}
		}
		/*----------------------------------------- Additional line -------------------------------*/
		for (i=0; i<chart.lineList.size(); i++) {
			PolyLine l = (PolyLine)chart.lineList.elementAt(i);
			int size;
			if ((size=l.getPoints().size()) < 2)
				continue;
			Vertex v = (Vertex)l.getPoints().firstElement();
			scaling(v);
			Vertex v2;
			Color color = l.getColor();
			for (j =1; j<size; j++) {
				v2 = (Vertex)l.getPoints().elementAt(j);
				scaling(v2);
				vext.addElement(new Line3D(v, v2, color));
				v = v2;
			}
		}
		writeLine("     Shape { ");
		writeLine("      geometry IndexedLineSet {");
		writeLine("            coord Coordinate {");
		writeLine("                point [");
		int id;
		Line3D l;
		id = 0;
		Hashtable ids = vext.size() > 0 ? new Hashtable(vext.size()*10) : null; // the hash table which stores the used (vertex, id) pair
		// The first line gives v1 index 0; v2 reuses it when equal, otherwise it takes index 1.
		if ( vext.size() > 0 ) {
			l= (Line3D)vext.elementAt(0);
			writeLine("               "+(l.v1.x-cx)+" "+(l.v1.y-cy)+" "+(l.v1.z-cz));
			ids.put(l.v1, new Integer(id++));
			if (l.v1.equals(l.v2)) {
				ids.put(l.v2, ids.get(l.v1));
			} else {
				writeLine("            , "+(l.v2.x-cx)+" "+(l.v2.y-cy)+" "+(l.v2.z-cz));
				ids.put(l.v2, new Integer(id++));
			}
		}
		// For each later line, earlier lines are searched for an endpoint equal to v1 or v2, and
		// its index is reused. The last branch handles a zero-length line once v1 is found.
		// Endpoints not found get new indices and are written immediately, so point k always
		// carries index k. Example: (A,B),(B,C) gives A0, B1, C2.
		for (i=1; i<vext.size(); i++) {
			l = (Line3D)vext.elementAt(i);
			boolean bfindv1 = false, bfindv2 = false;
			for (j=0; j< i; j++) {
				Line3D l2 = (Line3D)vext.elementAt(j);
				if (!bfindv1) {
					if (l2.v1.equals(l.v1)) {
						ids.put(l.v1, ids.get(l2.v1));
						bfindv1 = true;
					} else if (l2.v2.equals(l.v1)) {
						ids.put(l.v1, ids.get(l2.v2));
						bfindv1 = true;
					}
				}
				if (!bfindv2) {
					if (l2.v1.equals(l.v2)) {
						ids.put(l.v2, ids.get(l2.v1));
						bfindv2 = true;
					} else if (l2.v2.equals(l.v2)) {
						ids.put(l.v2, ids.get(l2.v2));
						bfindv2 = true;
					} else if (bfindv1 && l.v1.equals(l.v2)) { //v1 = v2
						ids.put(l.v2, ids.get(l.v1));
						bfindv2 = true;
					}
				}
				if (bfindv1 && bfindv2) break;
			}
			if (!bfindv1) {
				ids.put(l.v1, new Integer(id++));
				writeLine("             , "+(l.v1.x-cx)+" "+(l.v1.y-cy)+" "+(l.v1.z-cz));
			}
			if (!bfindv2) {
				ids.put(l.v2, new Integer(id++));
				writeLine("             , "+(l.v2.x-cx)+" "+(l.v2.y-cy)+" "+(l.v2.z-cz));
			}
		}
		writeLine("            ]");
		writeLine("       }");
		writeLine("      coordIndex [");
		// Each segment becomes "a, b, -1", using the indices found above.
		if (vext.size() > 0) {
			l = (Line3D)vext.elementAt(0);
			writeLine("             "+((Integer)ids.get(l.v1)).intValue()+" ,"+((Integer)ids.get(l.v2)).intValue()+" ,-1");
		}
		for (i=1; i<vext.size(); i++) {
			l = (Line3D)vext.elementAt(i);
			writeLine("             ,"+((Integer)ids.get(l.v1)).intValue()+" ,"+((Integer)ids.get(l.v2)).intValue()+" ,-1");
		}
		writeLine("           ]");

		writeLine("       colorPerVertex FALSE");
		writeLine("       color Color {");
		writeLine("             color [");
		i=0;
		// The table is cleared and reused, now mapping Color to palette index with the same
		// first-match search as for vertices.
		if (ids != null) ids.clear();
		
		if (vext.size() > 0) {
			Color c = ((Line3D)vext.elementAt(0)).color;
			writeLine("            "+colorString(c));
			ids.put(c, new Integer(i++));
		}
		for (j=1; j<vext.size(); j++) {
			Color c = ((Line3D)vext.elementAt(j)).color;
			int k;
			for (k=0; k<j; k++) {
				Color c2 = ((Line3D)vext.elementAt(k)).color;
				if (c2.equals(c)) {
					ids.put(c, ids.get(c2));
					break;
				}
			}
			if (j == k) { //new color
				writeLine("           ,"+colorString(c));
				ids.put(c, new Integer(i++));
			}
		}
		writeLine("      ]");
		writeLine("    }"); //end color {}
		writeLine("       colorIndex [");

		// The first line's colour is always palette entry 0, so its index is written directly.
		write("0");
		for (i=1; i<vext.size(); i++) {
			write(", "+((Integer)ids.get(((Line3D)vext.elementAt(i)).color)).intValue());
		}
		writeLine("       ]"); //colorIndex array
		writeLine("    }");
		writeLine("  }"); // end shape{}
		ids = null;
	}


	void scaling(Vertex v3) {
		v3.x *= sp.xscale;
		v3.y *= sp.yscale;
		v3.z *= sp.zscale;
	}
	/**
	 * Scaled positions are truncated to int because CString positions are integer points.
	 */
	void scaling(CString label) {
		label.pos.x = (int)(sp.xscale*label.pos.x);
		label.pos.y = (int)(sp.yscale*label.pos.y);
		label.pos.z = (int)(sp.zscale*label.pos.z);
	}
	void backprojection(Space space, Point3D s, Vector3D n, Vertex v) {
		// The screen y is flipped (winHeight - s.y) before the point is handed to
		// ComputeProjectVertex with normal n and vertex v; the result is scaled and truncated back
		// into s, so the label's own position is overwritten.
		Vertex pv = space.ComputeProjectVertex(n, v, s.x, chart.winHeight-s.y);
		s.x = (int) (pv.x*sp.xscale);
		s.y = (int) (pv.y*sp.yscale);
		s.z = (int) (pv.z*sp.zscale);
	}


	/**
	 * Gathers every visible CString and moves its position into space coordinates, then writes one
	 * Text node for each, in collection order.
	 */
	void writeText() throws IOException{
		Vector text = new Vector();
		CString cs;
		
		Ticker t;
		if (chart.chartType != 6) {
			/*----------------------------------axis title string and ticker string-----------------------*/
			for (int i=0; i<3; i++) {
				Axis axis = chart.axis[i];
				t = axis.ticker;
				if (axis.title.bshow&& !axis.title.str.trim().equals("") ) {
					switch (i) {
						case 0: // X axis title
						case 1: // y axis title.
							// X and Y titles are projected with normal (0,0,1) through z =
							// wall_zlength+30, the Z title with normal (0,1,0) through x =
							// wall_xlength+30.
							backprojection(sp, axis.title.pos, new Vector3D(0.0f, 0.0f, 1.0f), new Vertex(0.0f, 0,  ( (Chart3D)chart).wall_zlength+30));
							break;
						case 2: // z axis title
							backprojection(sp, axis.title.pos, new Vector3D(0.0f, 1.0f, 0.0f), new Vertex( ( (Chart3D)chart).wall_xlength+30, 0.0f, 0.0f));
							break;
					}
					text.addElement(axis.title);
				}
				if (t.showText && axis.showTicker && axis.showTitleTicker && t.label != null) {
					for (int j=0; j<t.label.length; j++) {
						switch (i) {
							case 0: // X axis ticker labels
							case 1: // Y axis ticker labels
								backprojection(sp, t.label[j].pos, new Vector3D(0.0f, 0.0f, 1.0f), new Vertex(0.0f, 0,  ( (Chart3D)chart).wall_zlength+30));
								// Placement 3 becomes justify ["MIDDLE" "BEGIN"] and placement 2
								// becomes ["BEGIN" "MIDDLE"] in getJustify.
								t.label[j].setPlacement(3);
								break;
							case 2: // Z axis ticker labels
								backprojection(sp, t.label[j].pos, new Vector3D(0.0f, 1.0f, 0.0f), new Vertex( ( (Chart3D)chart).wall_xlength+30, 0.0f, 0.0f));
								t.label[j].setPlacement(2);
								break;
						}
						text.addElement(t.label[j]);
					} // end for j
				} //end if
			} // end for loop for i
		}
			/*--------------------------------PIE Chart Label-------------------------------------*/
		else {
			// Chart type 6 has no axes; its labels, percentages and values are projected onto the
			// same z plane used for X and Y titles.
			PieChart pie = ((IPieChart)chart).getPieChart();
			if (pie.showLabel) {
				for (int i=0; i<pie.pieLabel.length; i++) {
					for (int j=0; j<pie.pieLabel[i].length; j++) {
						backprojection(sp, pie.pieLabel[i][j].pos, new Vector3D(0.0f, 0.0f, 1.0f), new Vertex(0.0f, 0,  ( (Chart3D)chart).wall_zlength+30));
						text.addElement(pie.pieLabel[i][j]);
					}
				}
			}
			if (pie.showPercent) {
				for (int i=0; i<pie.piePercent.length; i++) {
					for (int j=0; j<pie.piePercent[i].length; j++) {
						backprojection(sp, pie.piePercent[i][j].pos, new Vector3D(0.0f, 0.0f, 1.0f), new Vertex(0.0f, 0,  ( (Chart3D)chart).wall_zlength+30));
						text.addElement(pie.piePercent[i][j]);
					}
				}
			}
			if (pie.showValue) {
				for (int i=0; i<pie.pieValue.length; i++) {
					for (int j=0; j<pie.pieValue[i].length; j++) {
						backprojection(sp, pie.pieValue[i][j].pos, new Vector3D(0.0f, 0.0f, 1.0f), new Vertex(0.0f, 0,  ( (Chart3D)chart).wall_zlength+30));
						text.addElement(pie.pieValue[i][j]);
					}
				}
			}
		} // end else


		//top value text
		
		if (chart.showTopValue) {
			for (int i=0; i<chart.topLabels.size(); i++) {
				cs = (CString)chart.topLabels.elementAt(i);
				// Top value labels are only scaled, not back-projected.
				scaling(cs);

				text.addElement(chart.topLabels.elementAt(i));
				
			}
		}

		cs = chart.mainTitle;
		if (cs.bshow && !cs.str.trim().equals("")) {
			// The main title and free strings are screen positions, mapped back into space by
			// backScaling.
			backScaling(cs.pos);
			text.addElement(cs);
		}

		for (int i=0; i<chart.stringList.size(); i++) {
			cs = (CString)chart.stringList.elementAt(i);
			backScaling(cs.pos);
			text.addElement(cs);
		}
		//Annotation
		exportAnnotation(text);
		//legend
		exportlegend(chart.legend,text);
		if (chart.showLegend2()) {
			exportlegend(chart.legend2,text);
		}
		//write text

		for (int i=0; i<text.size(); i++)
			writeVRMLText((CString)text.elementAt(i));
	}
	

	// export the text of the visible annotations
	void exportAnnotation(Vector text) {
		// Each visible annotation is initialised with the chart graphics before its values are
		// read. One text is added per value, taken from textCString at the same index.
		Vector annotations = chart.annotationSet.getAllAnnotations();
		int count = annotations.size();

		for (int j = 0; j < count; j++) {
			CAnnotation an = (CAnnotation) annotations.elementAt(j);

			if (an.isVisible()) {
				an.initialize(chart.cgraphics);
				String[] as = an.getValues();
				if (as != null) {
					int m = as.length;

					for (int i = 0; i < m; i++) {
						addText(an.textCString[i],text);
					}
				}
			}
		}

	}

	void exportlegend(Legend legend,Vector text) {
		CString[] str;
	
		// Nothing is added when the legend cannot be drawn; initialize runs before legendstr,
		// titleStr and dataLineStr are read.
		if (legend.cannotDraw())
			return;
		legend.initialize();
		for (int i = 0; i<legend.legendstr.length; i++)
			addText(legend.legendstr[i],text);
		
		if (legend.titleStr != null) {
			addText(legend.titleStr,text);
		}
		if (legend.dataLineStr != null) {
			str = legend.dataLineStr;
				for (int i = 0; i<str.length; i++)
					addText(str[i],text);
		}
		str = null;
	}
	void addText(CString cString,Vector text) {
			// Every annotation and legend text gets placement 2, which is ["BEGIN" "MIDDLE"], and
			// its position is converted from screen to space in place.
			cString.setPlacement(2);
			backScaling(cString.pos);
			text.addElement(cString);

	}

	void writeBackground() throws IOException{
		Area a = chart.getDesktopArea();
		Color c = a.areaColor;
		writeLine("      Background {");
		// Sky and ground get the same desktop area colour. The background image URL goes on all
		// six cube faces when shown and its option is not 3.
		writeLine("        skyColor [ "+colorString(c)+"]");
		writeLine("        groundColor [ "+colorString(c)+"]");
		if (chart.backgroundImage != null && chart.showbackgroundImage && chart.backgroundImage.getOption()!=3 ) {
			String url = "[ \""+chart.backgroundImage.getUrl()+"\"]";
			writeLine("    backUrl "+url);
			writeLine("    bottomUrl"+url);
			writeLine("    frontUrl"+url);
			writeLine("    leftUrl"+url);
			writeLine("    rightUrl"+url);
			writeLine("    topUrl"+url);
		}
		writeLine("      }");
	}

	private static String escapeString(String s) {
		// Null is returned unchanged; otherwise quotes and backslashes get a backslash so the text
		// stays inside a VRML string, so a"b becomes a\"b.
		if (s == null) return s;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	final String colorString(Color c) {
		// Components are divided by 255 and prefixed with a space; Color(255, 0, 0) gives " 1.0
		// 0.0 0.0".
		return " "+(c.getRed()/255.0)+" "+(c.getGreen()/255.0)+" "+(c.getBlue()/255.0);
	}

	void writeVRMLText(CString label) throws IOException {
		writeLine("        Transform {");
		writeLine("          translation "+(label.pos.x-cx)+" "+(label.pos.y-cy)+" "+(label.pos.z-cz));

		writeLine("        children [");
		writeLine("         Shape {");

		writeLine("         appearance Appearance { "); // begin Appearance {}
		writeLine("             material  Material {");
		writeLine("                  specularColor 0.3 0.3 0.3");

		writeLine("                  diffuseColor "+colorString(label.color));
		writeLine("             }");
		writeLine("             }");

		writeLine("         geometry Text {");
		writeLine("            string [ \""+escapeString(label.getString())+"\"]");
		writeLine("            fontStyle FontStyle {");
		writeLine("                 family  \""+getFamily( label.font.getName() )+"\"");
		writeLine("                 style \""+getStyle(label.font)+"\"");
		writeLine("                 size "+getSize(label.font.getSize()));
		writeLine("                 justify "+getJustify(label));
		writeLine("                 horizontal "+getHorizontal(label));
		writeLine("            }");
		writeLine("            }");
		writeLine("            }"); // end geometry
		writeLine("      ]");
		writeLine("      }");
	}


	/**
	 * Draws one cube per legend entry, then a wire frame around the legend area. Points are
	 * changed in place by backScaling.
	 */
	void writeLegend(Legend legend) throws IOException {
		if (legend.cannotDraw()) return;
		// one box per legend entry, then the legend frame
		int i=0, size = 30;
		Point3D p1, p2;
		for (i=0; i<legend.areaArr.length; i++) {
			p1 = legend.areaArr[i].p1;
			p2 = legend.areaArr[i].p2;
			backScaling(p1);
			backScaling(p2);
			// The cube side is the entry's width after back-scaling; the last entry's width, or 30
			// when there are none, also sets the frame depth from +size to -size.
			size = p2.x - p1.x;
			writeBox((p1.x+p2.x)/2, (p1.y+p2.y)/2, (p1.z+p2.z)/2, size, legend.areaArr[i].areaColor);
		}

		backScaling(legend.area.p1);
		backScaling(legend.area.p2);
		legend.area.p1.z = size;
		legend.area.p2.z = -size;

		if (legend.framearea.drawBorder) {
			legend.area.areaColor = legend.framearea.areaColor;
		}
		writeFrameBox(legend.area);
	}



	void backScaling(Point3D p1) {
		// Screen y grows downward, so it is flipped against winHeight before the space maps the
		// point back.
		p1.y = chart.winHeight-p1.y;
		sp.backScaling(p1);
	}
	// Write a Boxed
	void writeBox(int x, int y, int z, int size,  Color color) throws IOException{
		writeLine("        Transform {");
		writeLine("          translation "+(x-cx)+" "+(y-cy)+" "+(z-cz));

		writeLine("        children [");
		writeLine("        Shape {");

		writeLine("         appearance Appearance { "); // begin Appearance {}
		writeLine("             material  Material {");
		writeLine("                  specularColor 0.3 0.3 0.3");
		writeLine("                  diffuseColor "+colorString(color));
		writeLine("             }");
		writeLine("         }");

		writeLine("         geometry Box {");
		// VRML treats commas as whitespace, so this gives three equal dimensions.
		writeLine("            size "+size+", "+size+", "+size);
		writeLine("        }");
		writeLine("      }");
		writeLine("      ]");
		writeLine("      }");
	}


	void writeFrameBox(Area area) throws IOException {
		Point3D p1 = area.p1;
		Point3D p2 = area.p2;

		// The corners are shifted by the scene centre in place, so the Area itself keeps the
		// shifted values.
		p1.x -= cx;
		p1.y -= cy;
		p1.z -= cz;
		p2.x -= cx;
		p2.y -= cy;
		p2.z -= cz;


		writeLine("   Shape {");
		writeLine("        geometry IndexedLineSet {");
		writeLine("          coord Coordinate {");
		writeLine("              point[");
		// Corners 0..3 lie at x = p1.x and corners 4..7 repeat them at x = p2.x.
		writeLine("                "+p1.x+" "+p1.y+" "+p1.z+" ,"+p1.x+" "+p1.y+" "+p2.z+" ,"+(p1.x)+" "+p2.y+" "+p2.z+" ,"+
										 (p1.x)+" "+p2.y+" "+p1.z+" ,"+p2.x+" "+p1.y+" "+p1.z+" ,"+(p2.x)+" "+(p1.y)+" "+(p2.z)+" ,"+
										 (p2.x)+" "+(p2.y)+" "+(p2.z)+" ,"+(p2.x)+" "+(p2.y)+" "+(p1.z)+" ]");
		writeLine("                  }");
		// Two closed rectangles (0-3, 4-7) and four connecting edges form the twelve edges of the
		// box.
		writeLine("       coordIndex [0, 1, 2, 3, 0, -1, 4, 5, 6, 7, 4, -1, 0, 4, -1, 1, 5, -1, 2, 6, -1, 3, 7, -1]");
		writeLine("      colorPerVertex FALSE");
		writeLine("      color Color { ");
		writeLine("             color ["+colorString(area.areaColor)+"]");
		writeLine("          }");
		writeLine("         }");
		writeLine("      }"); // end an Shape{}
	}



	String getFamily(String family) {
		// Java logical font names map to VRML families; any other name falls back to SERIF.
		if (family.equals("Helvetica")) return "SANS"; //{ "SANS" }
		if (family.equals("TimesRoman")) return "SERIF";
		if (family.equals("Courier")) return "TYPEWRITER"; // { "TYPEWRITER" }
		if (family.equals("Dialog")) return "SANS";
		if (family.equals("DialogInput")) return "SANS";
		if (family.equals("ZapfDingbats")) return "SERIF";

		return "SERIF";

	}

	String getStyle(Font f) {

		// Plain gives PLAIN; bold gives BOLD or BOLDITALIC; anything else is italic only.
		if ((f.isPlain())) return "PLAIN";
		else if ((f.isBold())) {
			if ((f.isItalic())) return "BOLDITALIC";
			return "BOLD";
		} else {
			return "ITALIC";
		}
	}

	float getSize(int size) {
		// A 12-point font becomes size 120 in scene units.
		return size*10f;
	}

	String getJustify(CString label) {
		// Placement codes 1..8 map to major and minor justification pairs; any other code is
		// centred both ways.
		switch (label.getPlacement()) {
			case 1 :
				return "[\"MIDDLE\" \"END\"]";
			case 2 :
				return "[\"BEGIN\" \"MIDDLE\"]";
			case 3 :
				return "[\"MIDDLE\" \"BEGIN\"]";
			case 4 :
				return "[\"END\" \"MIDDLE\"]";
			case 5 :
				return "[\"BEGIN\" \"END\"]";
			case 6 :
				return "[\"BEGIN\" \"BEGIN\"]";
			case 7 :
				return "[\"END\" \"BEGIN\"]";
			case 8 :
				return "[\"END\" \"END\"]";
			default :
				return "[\"MIDDLE\" \"MIDDLE\"]";
		}
	}

	String getHorizontal(CString label) {
		if (label.direction == 0)
			return "TRUE";
		else {
			double angle = label.getAngle();
			// The angle is brought into 0..360 first; -90 becomes 270, which falls in 225..315, so
			// the text is laid out vertically, while 30 stays horizontal.
			if (angle<0) angle += 360.0;
			angle = angle%(360.0);
			if ( (angle>45 && angle<135) ||
					 (angle >225 && angle <315))
				return "FALSE";
			else
				return "TRUE";
		}
	}
}
