/*
 * Builds and renders a tree of chart data nodes in a 3D space: each node has one child per entry
 * of the chart's extent for its level, and nodes at level dataDim are leaves holding plot data.
 * Prepare methods walk the tree and turn leaf points, bars, areas and pie slices into faces, kept
 * in lineFaceList or the node's area. The draw methods later paint those stored faces, so a
 * prepare call must run before the matching draw. Colours and areas flow down the tree: a node
 * whose point or area is automatic uses the one handed in by its parent, otherwise its own. Label
 * methods compute a 3D anchor and formatted text per leaf or per stacked group and pass both to
 * addLabels.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.IPieChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.PieChart;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public class MultiDimData3D extends  MultiDimData
{
	/**
	 * Marker geometry built around this node's point; its faces are recoloured together with the
	 * point.
	 */
	private Point3D_3D point_3d;
	/**
	 * Faces from the latest prepare call for lines, areas, pies or HLCO symbols; each such call
	 * replaces the list, and while it is null the draw methods paint nothing for this node.
	 */
	public Vector lineFaceList;

	public MultiDimData3D(int dataLevel, Chart c, MultiDimData md)
	{
		super(dataLevel,c,md);
		chart = c;
		parent = md;
		// Post-increment: this node keeps dataLevel and its children are built with dataLevel+1,
		// e.g. a root built with 0 has level 0 and children at level 1.
		level = dataLevel++;

		// Inner nodes get one child per entry of mDataLen[level]; a node at level dataDim is a
		// leaf with plot data and no children.
		if (level < chart.dataDim)
		{
			int aExt = chart.mDataLen[level];
			multiData = new MultiDimData[aExt];

			for (int i=0;i<aExt;i++)
				multiData[i] = new MultiDimData3D(dataLevel,chart,this);
		}
		else
			plotData = new PlotData(chart);

		// if last dimension rebuild order array
		if ((level== chart.dataDim-1))
		{
			// Only the last inner level gets order, an identity permutation that prepare3DLine
			// follows when joining its children.
			order = new int[chart.mDataLen[level]];
			for (int i=0;i<order.length;i++) order[i]=i;
		}

		// Every node, leaf or not, gets its own randomly coloured area and a point sharing that
		// colour.
		area = new Area3D(chart.getRandomColor());
		point = new Point3D(area.areaColor);
		point_3d = new Point3D_3D(point);
	}


	public void setColor(Color c)
	{
		super.setColor(c);
		// Assumes the area holds at least six faces (one box); area2 gets a darker shade of the
		// same colour.
		if (area.getFaceList()!=null)
		{
			for (int i=0;i<6;i++)
			{
				((Face)area.getFaceList(i)).setColor(((Chart3D)chart).space,c);
			}
			if (area2 !=null)
			{
				Color ca = c.darker();
				for (int i=0;i<6;i++)
				{
					((Face)area2.getFaceList(i)).setColor(((Chart3D)chart).space,ca);
				}
			}
		}

		if (point_3d.faceList!=null)
		{
			for (int i=0;i<6;i++)
			{
				point_3d.faceList[i].setColor(((Chart3D)chart).space,c);
			}
		}

		// The new colour spreads to every descendant.
		if (level< chart.dataDim)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].setColor(c);
		}

	}


	public void setPointCoord(int x, int y, int[] ai)
	{
	}

	public void setPointCoord(int x, int y, int z, int[] childValue)
	{
		// childValue holds one child index per level, so the call descends to a single leaf; with
		// dataDim 2 and {1,3} it sets multiData[1].multiData[3].point.
		if (level< chart.dataDim)
		{
			multiData[childValue[level]].setPointCoord(x,y,z,childValue);
		}
		else
		{
			point.x = x;
			point.y = y;
			point.z = z;
		}
	}

	public void drawFace(CGraphics g)
	{

		// Children draw first, then this node's own faces.
		if (level< chart.dataDim)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].drawFace(g);
		}

		if (lineFaceList !=null)
		{
			Space.drawFrameBox(g,lineFaceList);
		}
	}

	public void drawLine(CGraphics g, Point3D pt, int lw)
	{
		// Nodes above the last inner level only pass down point and thickness; the last inner
		// level and leaves draw their own line faces.
		if (level< chart.dataDim-1)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].drawLine(g,point.automatic?pt:point, point.automatic?lw:lineThickness);
		}
		else
		if (lineFaceList!=null)
		{
			Space.drawFrameBox(g,lineFaceList);
		}
	}


	public void drawLine(CGraphics g, Point3D pt, int lw, MultiDimData elementData)
	{
	}

	public void prepare3DPoint(Object g, double scale, Point3D zcolor)
	{
		Space s = (Space)g;
		// Only leaves with a visible, non-empty value build a marker, coloured by the nearest
		// ancestor whose point is not automatic.
		if (level< chart.dataDim)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare3DPoint(s,scale,point.automatic?zcolor:point);
		}
		else
		{
			if (isPointVisible() && !plotData.isEmpty())
			{
				point_3d.prepare3D_3D(s,point.automatic? zcolor.color:point.color,scale,this);
			}
		}
	}

	public void prepare3DPoint(Object g, double scale)
	{
		prepare3DPoint((Space)g,scale,point);
	}


	public void prepare3DLine(Object g,  double lw ,  double maxheight,  Point3D pt, boolean bIs3D)
	{
		Space s = (Space)g;
		if (level< chart.dataDim-1)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare3DLine(s,lw,maxheight,point.automatic?pt:point,bIs3D);
		}
		else
		{
			// v3 holds the current point and v4 the previous one; both objects are reused, so
			// coordinates are copied rather than referenced.
			Vertex v3 = new Vertex();
			Vertex v4 = new Vertex();
			lineFaceList = new Vector();
			Point3D pre = null;
			Point3D cur = null;
			for (int i=0;i<multiData.length;i++)
			{

				// An empty child breaks the line: pre is reset so no segment bridges it. With
				// children 0, 1, 2 and child 1 empty, no segment is built at all.
				if (multiData[order[i]].plotData.isEmpty())
				{
					pre = null;
					continue;
				}

				cur = multiData[order[i]].point;
				v3.x = cur.x;
				v3.y = cur.y;
				v3.z = cur.z;

				if (pre!=null)
				{
					// bIs3D selects addLine2 over addLine; each segment is attributed to its
					// starting child, multiData[order[i-1]].
					if (!bIs3D)
						s.addLine(lineFaceList,v4,v3,lw,maxheight,
							point.automatic?pt.color:point.color,multiData[order[i-1]]);
					else s.addLine2(lineFaceList,v4,v3,lw,maxheight,
							point.automatic?pt.color:point.color,multiData[order[i-1]]);
				}
				pre = cur;
				v4.x = v3.x;
				v4.y = v3.y;
				v4.z = v3.z;
			}
		}
	}

	// the boolean argument is ignored; this variant always builds the 3D line
	public void prepare3DLine(Object g, double lw, double maxheight, boolean bIs3D)
	{
		prepare3DLine((Space)g,lw,maxheight,point,true);
	}

	public void prepare3DLine(Object g, double lw, double maxheight)
	{
		// This variant always builds the flat line through addLine.
		prepare3DLine((Space)g,lw,maxheight,point,false);
	}

	public void prepare3DBox(Object g)
	{
		prepare3DBox((Space)g,area);
	}

	public void prepare3DPie(Object g, double scale)
	{
		prepare3DPie((Space)g,scale,area,0);
	}

	public void prepare3DPie(Object g, double scale, Area ar)
	{
		prepare3DPie(g,scale,ar,0);
	}

	public void prepare3DPie(Object g, double scale, Area ar, int i)
	{
		// i is this node's index among its siblings, handed down by the parent, and selects the
		// pie centre; with one data dimension every slice uses center[0].
		if (chart.dataDim==1) i = 0;
		Space s = (Space)g;
		if (level< chart.dataDim)
		{
			for (int idx=0;idx<multiData.length;idx++)
			{
				((MultiDimData3D)multiData[idx]).prepare3DPie(s, scale,area.automatic?ar:area,idx);
			}
		}
		else
		{
			PieChart pie = ((IPieChart)chart).getPieChart();
			lineFaceList = new Vector();
			// A sole sibling becomes a full circle instead of an arc.
			if (parent.multiData.length==1)
			{
				s.addCircle(lineFaceList, pie.center[i].x,pie.center[i].y, pie.piewidth, pie.pieheight, scale,area.automatic?ar.areaColor: area.areaColor, this, pie.pieSectors);
			}
			else
			{
				if (plotData.bSlice)
				{

				if (!pie.isSectorGapEnabled() )
				{

				// Without gaps a sliced piece is shifted outward along its bisector by
				// sliceDistance times the pie size; angles are stored in degrees and converted to
				// radians.
				double angle = (arcAngle.start+arcAngle.angle/2.0) * Math.PI/180.0;
				s.addArc(lineFaceList, (int)((double)pie.center[i].x+((double)pie.piewidth*pie.sliceDistance*Math.cos(angle))),
						(int)((double)pie.center[i].y+((double)pie.pieheight*pie.sliceDistance*Math.sin(angle))), pie.piewidth, pie.pieheight, arcAngle.start*Math.PI/180.0,arcAngle.angle*Math.PI/180.0, scale,(area.automatic?ar.areaColor: area.areaColor), this, pie.pieSectors);

				}
				else
				{
					// With gaps the slice shrinks instead: piewidth 200, sliceDistance 0.1 and a
					// 60 degree arc give 10 / sin(30°) = 20, so width 160 and a centre moved 40
					// along the bisector.
					double tmpSliceDist = pie.piewidth*pie.sliceDistance/2 /Math.sin(arcAngle.angle/2.0*Math.PI/180.0);
					double w1 = pie.piewidth  - 2*tmpSliceDist;
					double h1 = pie.pieheight - 2*tmpSliceDist;
					double angle = (arcAngle.start + arcAngle.angle/2.0) * Math.PI / 180;
					// When the distance or either shrunken size is not positive, no arc is added
					// for this slice.
					if (tmpSliceDist > 0  &&  w1 > 0  &&  h1 > 0)
					{
					s.addArc(
							lineFaceList,
							(int) Math.rint(pie.center[i].x + (2 * tmpSliceDist * Math.cos(angle))),
							(int) Math.rint(pie.center[i].y + (2 * tmpSliceDist * Math.sin(angle))),
							(int) Math.rint(w1),
							(int) Math.rint(h1),
							arcAngle.start * Math.PI / 180,
							arcAngle.angle * Math.PI / 180,
							scale,
							(area.automatic?ar.areaColor: area.areaColor),
							this,
							pie.pieSectors);
					}
				}

				}
				else
				{
				// Unsliced pieces sit at the pie centre at full size.
				s.addArc(lineFaceList, pie.center[i].x,pie.center[i].y, pie.piewidth, pie.pieheight, arcAngle.start*Math.PI/180.0,arcAngle.angle*Math.PI/180.0, scale,(area.automatic?ar.areaColor: area.areaColor),this, pie.pieSectors);
				}
			}


		}
	}



	public void prepare3DArea(Object g, double scale, int base_y)
	{
		prepare3DArea((Space)g,scale,base_y,area);
	}

	public void prepare3DStackArea(Object g, double scale, int base_y)
	{
		prepare3DStackArea((Space)g,scale,base_y,area);
	}

	public void prepare3DArea(Object g, double scale, int base_y, Area ar)
	{

		Space s = (Space)g;
		// The last inner level builds one box between each pair of neighbouring children, from the
		// base line up to their points.
		if (level< chart.dataDim-1)
		{

			for (int i=0;i<multiData.length;i++)
			{
				multiData[i].prepare3DArea(s,scale,base_y,area.automatic?ar:area);
			}
		}
		else
		{
			// p1 and p2 are base-line points at base_y under the previous and current child.
			Point3D p1	  = new Point3D(0,base_y,0);
			Point3D p2	  = new Point3D(0,base_y,0);
			Point3D pre = null;
			Point3D cur = null;
			if (multiData.length>0)
			{
				pre = multiData[0].point;
				p1.x = pre.x;
				p1.z = pre.z;
			}
			lineFaceList = new Vector();
			for (int i=1;i<multiData.length;i++)
			{
				cur = multiData[i].point;
				p2.x = cur.x; p2.z = cur.z;

				// A pair with an empty side gets no box, but p1 and pre still advance so the next
				// pair is measured from the right child.
				if (multiData[i].plotData.isEmpty() ||
					multiData[i-1].plotData.isEmpty())
				{}
				else
				{
				s.addBox(lineFaceList,
					p1,pre,cur,p2,
					scale,
					area.automatic?ar.areaColor:area.areaColor,multiData[i]);
				}

				p1.x = p2.x;
				p1.z = p2.z;
				pre = cur;
			}
		}
	}




	public void prepare3DStackArea(Object g, double scale, int base_y, Area ar)
	{
		Space s = (Space)g;

		// Recursion stops two levels above the leaves: this node's children are series, each
		// holding one point per category.
		if (level< chart.dataDim-2)
		{
			for (int i=0;i<multiData.length;i++)
			{
				multiData[i].prepare3DStackArea(s,scale,base_y,area.automatic?ar:area);
			}
		}
		else
		{
			Point3D p1 = null;
			Point3D p2 = null;
			Point3D pre1 = null;
			Point3D pre2 = null;
			for (int i=0;i<multiData.length-1;i++)
			{
				// The first area of each series pair starts from base-line points under its first
				// category.
				pre1 = new Point3D(multiData[i].multiData[0].point.x,base_y,multiData[i].multiData[0].point.z);
				pre2 = new Point3D(multiData[i+1].multiData[0].point.x,base_y,multiData[i+1].multiData[0].point.z);

				for (int j=0;j<multiData[i].multiData.length;j++)
				{
					p1	 = multiData[i].multiData[j].point;
					p2	 = multiData[i+1].multiData[j].point;
					if (multiData[i].multiData[j].plotData.isEmpty() ||
						multiData[i+1].multiData[j].plotData.isEmpty())
					{}
					else
					{
					// Colour precedence: the inherited area if this node's area is automatic, else
					// series i's area unless that one is automatic, in which case this node's
					// area.
					multiData[i].multiData[j].addArea(s, pre1, p1,p2, pre2,
									scale, area.automatic?ar:(multiData[i].area.automatic?area:multiData[i].area));
					}
					// Areas chain along the categories, so each piece starts where the previous
					// one ended.
					pre1 = p1;
					pre2 = p2;
				}
			}
		}
	}


	public void addArea(Object gsp, Point3D min, Point3D max, Point3D max2, Point3D min2, double scale, Area ar)
	{
		Space s = (Space)gsp;
		// Any earlier faces of this leaf are dropped; the list then holds one box.
		lineFaceList = new Vector();
		s.addBox(lineFaceList,min,max,max2,min2,
			scale,area.automatic?ar.areaColor:area.areaColor,this);
	}

	public void drawPoint3D(CGraphics g,Point3D pt)
	{
		// The marker uses the caller's point when this node's point is automatic.
		point_3d.drawPt_3D(g,point.automatic?pt:point);
	}


	public void drawHLCOArea(CGraphics g, Area ar)
	{
		if (lineFaceList!=null)
			Space.drawFrameBox(g,lineFaceList);
	}

	public void randomColor(Point3D pt)
	{
		// Above the last inner level only colours pass down; the last inner level recolours its
		// own line faces and then its leaves, and leaves recolour their own faces.
		if (level< chart.dataDim-1)
		{
			for (int i=0;i<multiData.length;i++)
				multiData[i].randomColor(point.automatic?pt:point);
		}
		else
		{
			setFaceColor(point.automatic?pt.color:point.color);
			if (level== chart.dataDim-1)
			for (int i=0;i<multiData.length;i++)
				multiData[i].randomColor(point.automatic?pt:point);
		}
		// Every node also recolours its point marker.
		if (point!=null) point_3d.setColor_3D(((Chart3D)chart).space,point.automatic?pt.color:point.color);
	}

	public void setFaceColor(Area ar)
	{
		if (level< chart.dataDim)
		{
			for (int i=0;i<multiData.length;i++)
			{
				multiData[i].setFaceColor(area.automatic?ar:area);
			}
		}
		else setFaceColor(area.automatic?ar.areaColor:area.areaColor);
	}

	public void setFaceColor(Color ar)
	{
		if (lineFaceList!=null)
		{
			int j = lineFaceList.size();
			// For candlesticks only the first twelve faces (two six-face boxes) are recoloured, so
			// the list must hold at least twelve.
			if (chart.chartType==10 && chart.candleStick)
				j = 2*6;

			for (int i=0;i<j;i++)
				((Face)lineFaceList.elementAt(i)).setColor(((Chart3D)chart).space,ar);
		}

	}


	public void prepare3DBox(Object s,Area ar)
	{
			if (level< chart.dataDim)
			{
				for (int i=0;i<multiData.length;i++)
				{
					multiData[i].prepare3DBox((Space)s,area.automatic?ar:area);
				}
			}
			else
			{
				if (!plotData.isEmpty())
				{
				// HLCO leaves with hi/low data hand their faces to the chart's prepareSym, sized
				// by the area's x and z extents.
				if (chart.chartType==10 && hilow!=null)
				{
					lineFaceList = new Vector();
					((IHLCOChart)chart).prepareSym(
						(Space)s,
						lineFaceList,
						area.automatic?ar.areaColor:area.areaColor,
						area.p1.x,
						area.p2.x,
						area.p1.z,
						area.p2.z,
						hilow,
						this,
						chart.candleStick);
				}
				else
				{
					area.prepare3D((Space)s,area.automatic?ar:area,this);
					// area2, when present, is prepared in a darker shade of the chosen colour.
					if (area2!=null)
					{
					area2.setColor(area.automatic?ar.areaColor.darker():area.areaColor.darker());
					area2.prepare3D((Space)s,area2,this);
					}
				}
				}
			}
	}


	public Object select(CGraphics g, int x, int y, int z)
	{
		// 3D nodes report no hit here; callers receive null.
		return null;
	}


	public Object select2(CGraphics g, int x, int y)
	{
		return null;
	}


	public int selectLine(CGraphics g, int i, int minAccuracy)
	{
		System.out.println("MDD3D: selectLine");
		return -1;
	}


	public MultiDimData selectArea(CGraphics g, int i, int minAccuracy)
	{
		return null;
	}

	public MultiDimData selectStackArea(CGraphics g, int i, int minAccuracy)
	{

		return null;
	}


	public MultiDimData selectPie(CGraphics g, int i, int minAccuracy)
	{
		return null;
	}


	public void prepare_stacklabel(boolean b)
	{

	}

	public void prepare_label(boolean b)
	{
	}

	public void prepare_secondary_label(boolean b)
	{
	}

	public void prepare_label(boolean b, MultiDimData md)
	{
	}

	public void prepare_label3D(boolean br)
	{
		if (level < chart.dataDim)
		{
			for (int i = 0; i < multiData.length; i++)
				multiData[i].prepare_label3D(br);
		}
		else if (plotData.element != null)
		{
			Point3D p3 = null;
			String s = null;

			if (plotData.element instanceof HiLowData)
			{
				HiLowData md = (HiLowData) plotData.element;

				p3 = new Point3D(
				(area.p1.x + area.p2.x) / 2 + chart.toplabel_offset3D_side
					,
				area.p2.y + chart.toplabel_offset3D_up
					,
				(area.p1.z + area.p2.z) / 2);
				// A close of -Double.MAX_VALUE marks a missing close: the high is then labelled
				// above the area and the low below it.
				boolean b3 = md.vclose != -Double.MAX_VALUE;
				s =
				chart.getFormatValue(
						this,
						b3 ? md.vclose : md.vhi);
				addLabels(br, p3, s);
				if (!b3)
				{
					// The low label sits under area2's bottom when area2 exists, else under
					// area's.
					p3 = new Point3D(
						(area.p1.x + area.p2.x) / 2 + chart.toplabel_offset3D_side,
						((area2 == null
							? area.p1.y
							: area2.p1.y) - chart.toplabel_offset3D_up
					)
						,
					(area.p1.z + area.p2.z) / 2);
					s =
					chart.getFormatValue(
						this,
						md.vlow);
					addLabels(br, p3, s);
				}
			}
			else
			{
				// Type 0 places labels on the y side of vertical bars, type 1 on the x side of
				// horizontal bars, type 11 shows a percentage near the front, and the rest label
				// the data point.
				switch (chart.chartType)
				{
					case 0:
						double v1 = plotData.getValue();
						double x1 = chart.a_y.getAxisShift();
						// The label side follows the chart's positive or negative setting;
						// otherwise it goes above when the value is at least the y axis shift and
						// below when it is less.
						p3 =
							new Point3D(
							(area.p1.x + area.p2.x) / 2 + chart.toplabel_offset3D_side
								,
							chart.isLabelOnPositiveSide()
								? Math.max(area.p2.y, area.p1.y)
								+ chart.toplabel_offset3D_up
								: chart.isLabelOnNegativeSide()
									? Math.min(area.p2.y, area.p1.y)
									- chart.toplabel_offset3D_up
									: v1 >= x1
										? Math.max(area.p1.y, area.p2.y)
									+ chart.toplabel_offset3D_up
										: Math.min(area.p1.y, area.p2.y)
									- chart.toplabel_offset3D_up
								,
							(area.p1.z + area.p2.z) / 2
						);
						s = chart.getFormatValue(this,  plotData);
						break;

					case 1:
						double v = plotData.getValue();
						double x = chart.a_x.getAxisShift();
						p3 =
							new Point3D(
							chart.isLabelOnPositiveSide()
								? Math.max(area.p2.x, area.p1.x)
								+ chart.toplabel_offset3D_up
								: chart.isLabelOnNegativeSide()
									? Math.min(area.p2.x, area.p1.x)
									- chart.toplabel_offset3D_up
									: v >= x
										? Math.max(area.p1.x, area.p2.x)
									+ chart.toplabel_offset3D_up
										: Math.min(area.p1.x, area.p2.x)
									- chart.toplabel_offset3D_up
							,
							(area.p2.y + area.p1.y) / 2 + chart.toplabel_offset3D_side,
							(area.p1.z + area.p2.z) / 2
						);
						s = chart.getFormatValue( this,    plotData);
						break;

					case 11:
						p3 =
							new Point3D(
							(area.p1.x + area.p2.x) / 2 + chart.toplabel_offset3D_side,
							(area.p2.y + area.p1.y) / 2
						+ chart.toplabel_offset3D_up
						- 50
						,
						Math.max(area.p1.z, area.p2.z) + 10);
						s = chart.getFormatPercent( plotData);
						break;

					default:
						// Types 2 and 12 always label above the point; the rest go below when the
						// value is not positive.
						p3 = new Point3D(point.x+chart.toplabel_offset3D_side,
								((((chart.chartType==2||(chart.chartType==12) || (plotData.getValue()>0))? point.y + chart.toplabel_offset3D_up: point.y - chart.toplabel_offset3D_up))),
								point.z);
						s = chart.getFormatValue( this,    plotData);
						break;
				}
				// Unlike the HiLow labels, these are added only for visible points.
				if (isPointVisible())
					addLabels(br, p3, s);
			}
		}
	}

	public void prepare_secondary_label3D(boolean br)
	{
		if (level < chart.dataDim)
		{
			for (int i = 0; i < multiData.length; i++)
				multiData[i].prepare_secondary_label3D(br);
		}
		else if (plotData.element != null)
		{
			Point3D p3 = null;
			String s = null;

			switch (chart.comboType)
			{

				// Secondary bars compare the value with the secondary axis shift to pick the side.
				case 2:
					double v1 = plotData.getValue();
					double v2 = chart.a_s.getAxisShift();
					p3 = new Point3D(
							(area.p1.x + area.p2.x) / 2 + chart.toplabel2_offset3D_side,
							chart.isLabelOnPositiveSide()
								? Math.max(area.p2.y, area.p1.y) + chart.toplabel2_offset3D_up
								: chart.isLabelOnNegativeSide()
									? Math.min(area.p2.y, area.p1.y) - chart.toplabel2_offset3D_up
									: v1 >= v2
										? Math.max(area.p1.y,
														area.p2.y)
										+ chart.toplabel2_offset3D_up
										: Math.min(area.p1.y,
														area.p2.y)
										- chart.toplabel2_offset3D_up,
							(area.p1.z + area.p2.z) / 2
					);
					s = chart.getFormatValue( this,   plotData);
					break;
				default:
					p3 = new Point3D(
							point.x + chart.toplabel2_offset3D_side,
							(plotData.getValue() > 0
							? point.y + chart.toplabel2_offset3D_up
							: point.y - chart.toplabel2_offset3D_up),
							point.z);
					s = chart.getFormatValue( this,   plotData);
					break;
			}
			if (isPointVisible())
				addLabels2(br, p3, s);
		}
	}

	public void prepare_stacklabel3D(boolean br)
	{
		if (level < chart.dataDim - 1)
		{
			for (int i = 0; i < multiData.length; i++)
				multiData[i].prepare_stacklabel3D(br);
		}
		else
		{
			double p = 0.0;
			double n = 0.0;
			Area p1 = null;
			Area n1 = null;
			double p3;
			// Positive and negative values are totalled separately; for 3, -2, 5 the total 8 is
			// labelled above child 2's area and -2 below child 1's.
			if (chart.chartType == 4)
			{
				for (int i = 0; i < multiData.length; i++)
				{
					if ((p3 = multiData[i].plotData.getValue()) >= 0)
					{
						p1 = multiData[i].area;
						p += p3;
					}
					else
					{
						n1 = multiData[i].area;
						n += p3;
					}
				}
				if (p1 != null)
					addLabels(br, new Point3D(
						(p1.p1.x + p1.p2.x) / 2 + chart.toplabel_offset3D_side,
						p1.p2.y + chart.toplabel_offset3D_up,
						(p1.p1.z + p1.p2.z) / 2), chart.getFormatValue(
							this,
							p));
				if (n1 != null)
					addLabels(br, new Point3D(
						(n1.p1.x + n1.p2.x) / 2 + chart.toplabel_offset3D_side,
						n1.p1.y - chart.toplabel_offset3D_up,
						(n1.p1.z + n1.p2.z) / 2), chart.getFormatValue(
							this,
							n));
				return;
			}
			else if (chart.chartType == 5)
			{
				for (int i = 0; i < multiData.length; i++)
				{
					if ((p3 = multiData[i].plotData.getValue()) >= 0)
					{
						p1 = multiData[i].area;
						p += p3;
					}
					else
					{
						n1 = multiData[i].area;
						n += p3;
					}
				}
				if (p1 != null)
					addLabels(br, new Point3D(
						p1.p2.x + chart.toplabel_offset3D_up,
						(p1.p2.y + p1.p1.y) / 2 + chart.toplabel_offset3D_side,
						(p1.p1.z + p1.p2.z) / 2), chart.getFormatValue(
							this,
							p));
				if (n1 != null)
					addLabels(br, new Point3D(
						n1.p1.x - chart.toplabel_offset3D_up,
						(n1.p2.y + n1.p1.y) / 2 + chart.toplabel_offset3D_side,
						(n1.p1.z + n1.p2.z) / 2), chart.getFormatValue(
							this,
							n));
				return;
			}
			else
			{
				// Running totals track their maximum and minimum along with the highest and lowest
				// point; for 2, -5, 1 the totals are 2, -3, -2, so the final -2 is negative and
				// min -3 is labelled below the lowest point. Needs at least one child.
				Point3D temp = multiData[0].point;
				Point3D tempn = temp;
				p3 = multiData[0].plotData.getValue();
				double max = p3;
				double min = p3;
				for (int i = 1; i < multiData.length; i++)
				{
					p3 += multiData[i].plotData.getValue();
					if (p3 > max)
						max = p3;
					if (p3 < min)
						min = p3;
					if (multiData[i].point.y > temp.y)
						temp = multiData[i].point;
					else if (multiData[i].point.y < tempn.y)
						tempn = multiData[i].point;
				}
				addLabels(br, new Point3D(
					temp.x + chart.toplabel_offset3D_side,
					p3 >= 0.0
					? temp.y + chart.toplabel_offset3D_up
					: tempn.y - chart.toplabel_offset3D_up,
					temp.z), chart.getFormatValue(
						this,
						p3 >= 0.0 ? max : min));
			}
		}
	}


}
