/*
 * Holds the camera, scale, zoom, translation and lighting settings of a 3D chart and turns them
 * into a Space projection (CreateSpace) plus a HiddenSurface that depth-sorts the chart's faces.
 * Every constructor calls newSurface, so hiddenSurface exists before any Space is built; space
 * stays null until CreateSpace runs, and most setters only store fields, with the light setters,
 * setViewDirection, zoomSpace and ScaleSpace also pushing the change into an existing space.
 * Drawing either hands everything to hiddenSurface.draw or, while drawType is 0 and no surface
 * tree exists, transforms the space and draws data, areas and axes in a chosen order. Picking and
 * label drawing project stored 3D label positions to screen coordinates on the fly and then
 * restore them. Data or layout changes call hiddenSurface.reset so the surfaces are rebuilt.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.DataLineSet;
import sellerio.chart.ExportChart;
import sellerio.chart.FaceData;
import sellerio.chart.HorzVertLine;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.HiddenSurface;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;
import sellerio.util.Point_3D;
import sellerio.util.PolyLine;

public abstract class Chart3D extends Chart
{
	// ================== State variables =================
	public int drawType = 1;

	// ================== Data related variables ===================
	public float lookfrom_x=1000, lookfrom_y=1000, lookfrom_z=2000;
	public float lookto_x=500, lookto_y=500, lookto_z=500;
	/**
	 * Per-axis scale factors, applied by CreateSpace and replaced by ScaleSpace.
	 */
	public float xscale=1, yscale=1, zscale=1;
	/**
	 * zoomfactor is the third argument to space.perspective. space_ratio keeps the ratio from the
	 * last CreateSpace so zoomSpace can reapply perspective without it.
	 */
	public float zoomfactor=1000, space_ratio; 
	/**
	 * Running translation: TranslateSpace adds to it and CreateSpace applies it with setTranslate.
	 */
	public float spaceTranslate_x=0, spaceTranslate_y=0, spaceTranslate_z=0;
	public float lightpos_x=400, lightpos_y=1200, lightpos_z=800;
	/**
	 * Light intensity multipliers. getLightIntensity reports them as a Color scaled by 100, so the
	 * default 1.5 becomes 150; a value above 2.55 would exceed Color's 0-255 range and make the
	 * Color constructor throw.
	 */
	public float intensity_r=1.5f, intensity_g=1.5f, intensity_b=1.5f;
	/**
	 * Ambient light stored in 0-255 colour units; setAmbientLight copies a Color's components
	 * straight in.
	 */
	public float ambient_r=0.0f, ambient_g=0.0f, ambient_b=0.0f;
	/**
	 * Math.PI/60, about 0.0524. It is only stored, read and copied here.
	 */
	public double animateSpeed = Math.PI/60; 

	/**
	 * Edge lengths of the wall box. computeBoundingBox projects its eight corners to find the
	 * chart's screen bounds.
	 */
	public int wall_xlength, wall_ylength, wall_zlength; 

	public Chart3D(int type, Chart chart)
	{
		// Every constructor ends with newSurface, so hiddenSurface is non-null before
		// prepareLabel, CreateSpace or draw3D use it.
		super(type, false, chart);
		newSurface();
	}

	public Chart3D(Component comp, int type, ColData[] data) throws Exception
	{
		super(comp, type, false, data);
		newSurface();
	}

	public Chart3D(Component comp, int type, ColData[] data, boolean[] columnFlags) throws Exception
	{
		super(comp, type, false, data, columnFlags);
		newSurface();
	}

	//  ============== New object methods ==================
		
	public ExportChart createExportChart(){return new ExportChart3D(this);}

	public Image exportImageObject (int width, int height)
	{
		// Builds a new ExportChart3D on each call and renders it at the requested size without
		// touching this chart's own space.
		return (new ExportChart3D(this)).createChartImage (width, height, component, false, false);
	}

	public float getlookfrom_x (){return lookfrom_x;}
	public float getlookto_x (){return lookto_x;}
	public float getlightpos_x (){return lightpos_x;}

	public float getlookfrom_y (){return lookfrom_y;}
	public float getlookto_y (){return lookto_y;}
	public float getlightpos_y (){return lightpos_y;}

	public float getlookfrom_z (){return lookfrom_z;}
	public float getlookto_z (){return lookto_z;}
	public float getlightpos_z (){return lightpos_z;}

	public void setlookfrom_x(float v){lookfrom_x=v;}
	public void setlookfrom_y(float v){lookfrom_y=v;}
	public void setlookfrom_z(float v){lookfrom_z=v;}
	
	/**
	 * Half the side of the small square face placed around each top label: 0.1 gives a square 0.2
	 * units wide.
	 */
	static final float DELTA=0.1f; //used for label

	/**
	 * Null until CreateSpace builds it. computeBoundingBox calls validatePosition and draw3D calls
	 * calculatePosition when it is missing.
	 */
	public Space space;
	public HiddenSurface hiddenSurface;

	public Object getSpace() {return space;}
	public Object gethiddenSurface() { return hiddenSurface; }

	public Area newArea (){return new Area3D ();}
	public Area newArea (Color fillcolor){return new Area3D (fillcolor);}
	public Area copyArea (Area a) {return a.copyArea (new Area3D ());}
	/**
	 * The new Axis3D gets its own Grid3D with the source grid's orientation and visibility, and a
	 * Ticker3D bound to the new axis rather than the old one.
	 */
	public Axis copyAxis (Axis a) {
		Axis3D newa = new Axis3D (a.orient, a.title.copy(), a.bshow);
		return a.copy (newa,new Grid3D(a.grid.orient, a.grid.bshow), new Ticker3D(newa));}

	protected DataLineSet newDataLineSet(){return new DataLineSet3D(this);}
	protected DataLineSet newDataLineSet(DataLineSet dls){return new DataLineSet3D(this,dls);}

	//Copy the 3D attributes of another chart to this one
	public void CopyChartAttributes3D(Chart c)
	{
		// Chart types other than Chart3D are ignored. Only fields are assigned; an existing space
		// keeps its old view until CreateSpace or one of the setters pushes the values in.
		if (c instanceof Chart3D) {
			drawType = ((Chart3D)c).drawType;
			lookfrom_x = ((Chart3D)c).lookfrom_x;
			lookfrom_y = ((Chart3D)c).lookfrom_y;
			lookfrom_z = ((Chart3D)c).lookfrom_z;
			lookto_x = ((Chart3D)c).lookto_x;
			lookto_y = ((Chart3D)c).lookto_y;
			lookto_z = ((Chart3D)c).lookto_z;
			xscale = ((Chart3D)c).xscale;
			yscale = ((Chart3D)c).yscale;
			zscale = ((Chart3D)c).zscale;
			spaceTranslate_x = ((Chart3D)c).spaceTranslate_x;
			spaceTranslate_y = ((Chart3D)c).spaceTranslate_y;
			spaceTranslate_z = ((Chart3D)c).spaceTranslate_z;
			lightpos_x = ((Chart3D)c).lightpos_x;
			lightpos_y = ((Chart3D)c).lightpos_y;
			lightpos_z = ((Chart3D)c).lightpos_z;
			intensity_r = ((Chart3D)c).intensity_r;
			intensity_g = ((Chart3D)c).intensity_g;
			intensity_b = ((Chart3D)c).intensity_b;
			ambient_r = ((Chart3D)c).ambient_r;
			ambient_g = ((Chart3D)c).ambient_g;
			ambient_b = ((Chart3D)c).ambient_b;
			zoomfactor = ((Chart3D)c).zoomfactor;
			animateSpeed = ((Chart3D)c).animateSpeed;
			colorSpectrum = ((Chart3D)c).colorSpectrum;
		}
	}

	public MultiDimData setMultiDimData (int type, Chart ch, MultiDimData m)
	{return new MultiDimData3D (type, ch, m);}
	
	public Axis setAxis (int type , CString a, boolean show)
	{return new Axis3D (type, a, show);}

	public void reCreateTable()
	{
		// The table is rebuilt from both value sets and the flag is cleared before the surface
		// reset, so the next draw rebuilds faces from the new table.
		makeTable (mData, mData2);
		remakeTable = false;
		if (hiddenSurface != null)
			hiddenSurface.reset();
	}

  /**
   * index picks the column whose field order changes. With bupdateData false, the column data
   * keeps its order and only the value sets are reordered.
   */
  public void setFieldOrder	(int index, int [] order, boolean bupdateData)
  {
    //1.Update Column order list
		if(bupdateData)
			colData[mDataMap[index]].setFieldOrder	( order) ;

    //2.Update mData order list
    mData.reorder (order,index);
 
    //3.For chart with secondary value only
    if(showLegend2())
      mData2.reorder (order,index);

    // Clearing init makes both legends initialise again for the new order.
    legend.init = legend2.init = false;

		//4.Recreate Surface;
		if (hiddenSurface != null)
			hiddenSurface.reset();
	}

	public void setRandomColor3D (Color defaultColor)
	{
		// Does nothing without a space, for 2D charts and for chartType 6; otherwise surface
		// colour is set first and then both value sets get random colours.
		if( space == null	|| is2DChart	|| chartType==6)
			return;
		set3DSurfaceColor(defaultColor);
		mData.randomColor (mData.point);
    if(showLegend2())
		  mData2.randomColor (mData2.point);
	}

	public void mddSetColor (MultiDimData d, MultiDimData m)
	{
		// The colour is applied through space so that d's area takes m's colour in the 3D scene.
		d.area.setColor (space, m.area.areaColor);
	}

  /**
   * pbapply true empties the stored label vectors; false only resets the counters. The 3D step
   * that follows needs hiddenSurface to be non-null.
   */
  public void prepareLabel (boolean pbapply)
  {
    //1. Prepare label , store them for future access
		if ( pbapply)
    	topLabels.removeAllElements();
		else
			toplabel_count = 0;

		if ( pbapply)
    	topLabels2.removeAllElements();
		else
			toplabel2_count = 0;

    // 2D charts stop here with their label storage already cleared.
    if( is2DChart)
      return ;

		//2. Prepare Stack Labels
		if( chartType==11 || !stackType())
			mData.prepare_label3D (pbapply) ;
		else
			mData.prepare_stacklabel3D (pbapply) ;

		//3. Add labels into hidden surface.
    if (hiddenSurface.treeRoot == null)
    {
				// Runs only while the surface tree is not built, so labels are added once per
				// rebuild. For a label at (10,20,5) the square corners run from (9.9,20.1,5) to
				// (10.1,19.9,5).
				for( int i=0;i < topLabels.size() ; i ++ )
	      {
  	      CString lab = (CString) topLabels.elementAt(i);

    		  Vertex cube_vert [] = new Vertex [4];
      		cube_vert [0] = new Vertex (lab.pos.x -DELTA, lab.pos.y+DELTA, lab.pos.z, space);
      		cube_vert [1] = new Vertex (lab.pos.x +DELTA, lab.pos.y+DELTA, lab.pos.z, space);
      		cube_vert [2] = new Vertex (lab.pos.x +DELTA, lab.pos.y-DELTA, lab.pos.z, space);
      		cube_vert [3] = new Vertex (lab.pos.x -DELTA, lab.pos.y-DELTA, lab.pos.z, space);
      		// Both side.
      		Face face = new Face (cube_vert [0], cube_vert [1], cube_vert [2], cube_vert [3], Color.black, space, lab);
					// The face is not filled (bshow false); it only carries the label into the
					// scene.
					face.bshow=false;

					// Same four corners in reverse winding, so the label has a face on the
					// opposite side as well.
					face = new Face (cube_vert [3], cube_vert [2], cube_vert [1], cube_vert [0], Color.black, space, lab);
					face.bshow=false;
					}
    }

		if(showLegend2())
		{
			//4. Prepare secondary labels
			mData2.prepare_secondary_label3D (pbapply);
			// Secondary labels get the same pair of hidden faces, again only before the tree is
			// built.
			if (hiddenSurface.treeRoot == null)
			{
					for( int i=0;i < topLabels2.size() ; i ++ )
		      {
	  	      CString lab = (CString) topLabels2.elementAt(i);

	    		  Vertex cube_vert [] = new Vertex [4];
      			cube_vert [0] = new Vertex (lab.pos.x -DELTA, lab.pos.y+DELTA, lab.pos.z, space);
      			cube_vert [1] = new Vertex (lab.pos.x +DELTA, lab.pos.y+DELTA, lab.pos.z, space);
      			cube_vert [2] = new Vertex (lab.pos.x +DELTA, lab.pos.y-DELTA, lab.pos.z, space);
      			cube_vert [3] = new Vertex (lab.pos.x -DELTA, lab.pos.y-DELTA, lab.pos.z, space);
	          // Both side.
	    			Face face = new Face (cube_vert [0], cube_vert [1], cube_vert [2], cube_vert [3], Color.black, space, lab);
						face.bshow=false;

						face = new Face (cube_vert [3], cube_vert [2], cube_vert [1], cube_vert [0], Color.black, space, lab);
						face.bshow=false;
	      	}
	  	}
		}
	}

	public void setAxisColor (Color c)
	{
		if( is2DChart)
		{
			return;
		}
		// Colours the wall background and the wall of each of the three axes.
		wallbackground.setColor (c);
		for ( int i=0; i<3; i++)
			axis [i].setWallColor (space, c);
	}


	public void setAxisState (int type, boolean bShow)
	{
		// The flag is stored first, so it still holds for faces built later. The six wall faces
		// are toggled only when the axis already has a face list.
		axis [type].bshow = bShow;
	  if( is2DChart || axis [type].getFaceList () == null
				|| axis [type].getFaceList(0) == null)
			return ;

		for (int i=0; i<6; i++)
			((Face) axis[type].getFaceList(i)).bshow = bShow;

	}

	  public boolean  inside(int x,int y )
  {
    if( !isChartVisible ())
      return false;
    // Bounds are recomputed on each call, so a changed window size or view is taken into account.
    // They come from the unflipped screen_x and screen_y of the projected box corners.
    computeBoundingBox ();
    if (x >= xboundmin && x <= xboundmax && y >= yboundmin && y <= yboundmax)
       return true;
    else
      return false;
  }

	private String getInformation (FaceData m)
	{
		// Clears any earlier pick, records the picked face and returns a fixed target name.
		pickdata.clear ();
		pickdata.faceData = m;
			return "chart surface";
	}

  /**
   * Grid and ticker hits are checked first. A hidden-surface hit on a data set, data line or
   * chartType 12 face replaces them, but a wall hit is reported only when nothing else was found.
   * aName is indexed by axis number 0 to 3.
   */
  public Object insideSelect(CGraphics cg	,int x,	int y,Object	bydefault,int ref,String	aName [] )
	{
		if (is2DChart)
			return null;

    Object outfind = null;

		// Grids are tested only for axes 0-2; the first grid hit ends the loop.
		if( chartType!=6)
    for(int i=0;i<3;i++)
    {
      if (axis[i].grid.select(cg	, x,y))
      {
        String gname=aName[i]+" grid";
        targetName = gname;
        outfind = axis[i].grid;
        break;
      }
    }

		// Tickers of four axes are tested, and only those whose text is shown. A ticker hit
		// overwrites an earlier grid hit.
		if( chartType!=6)
    for(int i=0;i<4;i++)
    {
      if (axis[i].ticker != null && axis[i].ticker.showText)
      {
        if (axis[i].ticker.select(cg	, x,y))
        {
          targetName = aName[i]+" ticker";
          outfind = axis[i].ticker;
          break;
        }
      }
    }
    // The hidden surface is queried only when drawType is nonzero.
    Object out 
							= drawType != 0? hiddenSurface.select(this, x, y):null;

		if (out != null)
		{
			if (out instanceof Axis)
			{
				if(outfind ==null)
				{
					int orient = ((Axis)out).orient;
					String an;
					switch (orient)
					{
						// Wall naming by orientation: 0 is XY and 1 is YZ; any other value is XZ.
						case	0:
							an="XY wall";
							break;
						case	1:
							an="YZ wall";
							break;
						default:
							an="XZ wall";
							break;
					}
					targetName = an;
					return out;
				}
			}
			else if (out instanceof MultiDimData)
			{
				// getInformation takes a FaceData, so a MultiDimData is passed as one.
				targetName=getInformation ((MultiDimData) out);
				return out;
			}
			else if   (out instanceof DataLine)
      {
				targetName= ((DataLine)out).getTitle ();
	      // Control lines add their computed value to the name; horizontal/vertical lines add
	      // their set value.
	      if( out instanceof ControlLine)
	        targetName += " "+((ControlLine)out).getCalculatedValue ();
				else
				if( out instanceof HorzVertLine)
					targetName += " "+((HorzVertLine)out).getLineValue ();
				return out;
			}
			else if ( out instanceof FaceData && chartType==12)
			{
				targetName=getInformation ((FaceData) out);
				return out;
			}
		}
		return outfind;
  }

  public CString selectTopLabel(CGraphics cg	, int  x,	int y)
  {
    // Labels are tested in stored order and the first hit is returned. Returns null when top
    // values are hidden or the chart is 2D.
    if (!showTopValue || is2DChart)
      return null;
    Vertex vert = new Vertex ();
    for (int index = 0; index < topLabels.size(); index++)
    {
      CString a = (CString) topLabels.elementAt(index);

			// pos holds the label's 3D position. It is overwritten with screen coordinates only
			// for the select call and restored afterwards, so later projections start from the
			// stored 3D point.
			int keepX = a.pos.x;
			int keepY = a.pos.y;
			int	keepZ = a.pos.z;

      vert.x = a.pos.x;
      vert.y = a.pos.y;
       vert.z = a.pos.z;
  		space.transform (vert);

      a.pos.x = vert.screen_x;
      // The projected y counts from the bottom, so it is flipped against the canvas height:
      // screen_y 100 on a 600-high canvas becomes 500.
      a.pos.y = cg.height  - vert.screen_y;

      boolean selected = a.select(cg,x,y);
			
			a.pos.x = keepX;
			a.pos.y = keepY;
			a.pos.z = keepZ;

      if( selected)
			{
				return a;
			}
    }
    return null;
  }

  public CString selectTopLabel2(CGraphics cg	, int  x,	int y)
  {
    // Same projection and hit test as selectTopLabel, but for secondary labels and gated by the
    // secondary top-value state.
    if (!getTopValueState2() || is2DChart)
      return null;
    Vertex vert = new Vertex ();
    CString a;
    for (int index = 0; index < topLabels2.size(); index++)
    {
      a = (CString) topLabels2.elementAt(index);

			int keepX = a.pos.x;
			int keepY = a.pos.y;
			int	keepZ = a.pos.z;

      vert.x = a.pos.x;
      vert.y = a.pos.y;
       vert.z = a.pos.z;
  		space.transform (vert);

      a.pos.x = vert.screen_x;
      a.pos.y = cg.height  - vert.screen_y;

      boolean selected = a.select(cg,x,y);
			
			a.pos.x = keepX;
			a.pos.y = keepY;
			a.pos.z = keepZ;

      if( selected)
			{
				return a;
			}
    }
    return null;
  }

	public void calcForDraw (int mode)
  {
		// Forces a square plot area using the smaller side, so 800 by 600 becomes 600 by 600; mode
		// is not used.
		chartwidth = chartheight = Math.min(chartheight, chartwidth);
  }

	public void doNewSurface()
	{
		// Resets only when a surface exists and its tree is not yet built; with no surface nothing
		// happens.
		if (hiddenSurface != null && hiddenSurface.treeRoot==null)
			newSurface();
	}

	public void doComputeDataLines ()
  {
		// true is passed only for a 3D chart whose surface tree is not built yet.
		dataLineSet.computeDataLines (is2DChart? false: hiddenSurface.treeRoot==null);
  }
	
	/**
	 * Draws primary then secondary top labels, projecting each 3D position to screen as
	 * selectTopLabel does and restoring it after drawing.
	 */
	public void drawLabel3D (CGraphics cg)
  {
		if (showTopValue)
  	{
    	Vertex vert = new Vertex ();
    	for (int index = 0; index < topLabels.size(); index++)
    	{
      	CString a = (CString) topLabels.elementAt (index);

			int keepX = a.pos.x;
			int keepY = a.pos.y;
			int	keepZ = a.pos.z;

      vert.x = a.pos.x;
      vert.y = a.pos.y;
       vert.z = a.pos.z;
  		space.transform (vert);

      a.pos.x = vert.screen_x;
      a.pos.y = cg.height  - vert.screen_y;

     a.draw(cg);
			
			a.pos.x = keepX;
			a.pos.y = keepY;
			a.pos.z = keepZ;
    }
  }

	if (getTopValueState2())
  {
		Vertex vert = new Vertex ();
    for (int index = 0; index < topLabels2.size(); index++)
    {
      CString a = (CString) topLabels2.elementAt (index);

			int keepX = a.pos.x;
			int keepY = a.pos.y;
			int	keepZ = a.pos.z;

      vert.x = a.pos.x;
      vert.y = a.pos.y;
       vert.z = a.pos.z;
  		space.transform (vert);

      a.pos.x = vert.screen_x;
      a.pos.y = cg.height  - vert.screen_y;

     a.draw(cg);
			
			a.pos.x = keepX;
			a.pos.y = keepY;
			a.pos.z = keepZ;
    }
	}
  }

  /**
   * Lines with fewer than two points are skipped. The type of the first point decides whether the
   * whole line is read as Point_2D or Point_3D, so every point must be of that type or the cast
   * fails.
   */
  public void drawLineList(CGraphics cg)
  {
    Graphics g = cg.g;
    for (int index = 0; index < lineList.size(); index++) {

      // === draw polyline
      PolyLine p = (PolyLine) lineList.elementAt(index);
      int psize;
      if ((psize=p.getPoints().size()) < 2)
        continue;

      //set color to be used to lineList
			g.setColor (p.getColor());

      if( p.getPoints().elementAt(0) instanceof Point_2D)
      {
        if (p.isFillArea()) {
          
					Polygon polygon = new Polygon();
          for (int index2 = 0; index2 < psize; index2++) {
            // 2D points go through transformCoord and are used as returned; 3D points below are
            // projected by space and flipped with winHeight.
            Point p1 =transformCoord((Point_2D) p.getPoints().elementAt(index2));
            polygon.addPoint(p1.x, p1.y);
          }
          cg.fillPolygon(polygon, null);
        }
        else {
          Point startPoint = transformCoord((Point_2D) p.getPoints().firstElement());
          for (int index2 = 1; index2 < psize; index2++) {
            Point endPoint = transformCoord(( (Point_2D) p.getPoints().elementAt(index2)));
            cg.fillLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
            p.getThickness(), p.getLineStyle());

            // The start arrow is drawn on the first segment, pointing back at the start; the end
            // arrow is drawn on the last. With exactly two points both land on the single segment.
            if (p.isArrowAtStartPointVisible() && index2 == 1) {
              cg.drawArrow(endPoint.x, endPoint.y, startPoint.x, startPoint.y,
              p.getThickness());
            }
            if (p.isArrowAtEndPointVisible() && index2 == psize - 1) {
              cg.drawArrow(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
              p.getThickness());
            }
            startPoint = endPoint;
          }
        }
        
      }
      else
      {
          if (p.isFillArea()) {
            Vertex v;
            Polygon polygon = new Polygon();
            for (int index2 = 0; index2 < psize; index2++) {
              v = new Vertex((Point_3D) p.getPoints().elementAt(index2));
              space.transform (v);
              polygon.addPoint(v.screen_x, winHeight - v.screen_y);
            }
            cg.fillPolygon(polygon, null);
          }
          else
          {            
            Vertex startPoint = new Vertex((Point_3D) p.getPoints().firstElement());
            space.transform (startPoint);
            for (int index2 = 1; index2 < psize; index2++) {
              Vertex endPoint=  new Vertex((Point_3D) p.getPoints().elementAt(index2));
              space.transform (endPoint);
              cg.fillLine(
							startPoint.screen_x	, winHeight - startPoint.screen_y,
							endPoint.screen_x	, winHeight - endPoint.screen_y,
							p.getThickness(), p.getLineStyle());

              if (p.isArrowAtStartPointVisible() && index2 == 1) {
                cg.drawArrow(endPoint.screen_x, winHeight - endPoint.screen_y,
                startPoint.screen_x, winHeight - startPoint.screen_y, p.getThickness());
              }
              if (p.isArrowAtEndPointVisible() && index2 == psize - 1) {
                cg.drawArrow(startPoint.screen_x, winHeight - startPoint.screen_y,
                endPoint.screen_x, winHeight - endPoint.screen_y, p.getThickness());
              }
              startPoint = endPoint;
            }
          }
       }
      }    
  }

  /**
   * Returns the first line hit, in list order, or null. Lines shorter than two points are skipped
   * and point types follow the first point, as in drawLineList.
   */
  protected PolyLine selectLineList(int x, int y)
  {
    for (int index = 0; index < lineList.size(); index++) {

      PolyLine p = (PolyLine) lineList.elementAt(index);
      int psize;
      if ((psize=p.getPoints().size()) < 2)
        continue;

      if( p.getPoints().elementAt(0) instanceof Point_2D)
      {
        if (p.isFillArea()) {
          
					Polygon polygon = new Polygon();
          for (int index2 = 0; index2 < p.getPoints().size(); index2++) {
            Point p1 =transformCoord((Point_2D) p.getPoints().elementAt(index2));
            // Unlike drawLineList, the 2D points here are converted as winHeight - y before hit
            // testing, while the 3D points below use the unflipped screen_x and screen_y.
            polygon.addPoint(p1.x, winHeight - p1.y);
          }
           if( polygon.contains(x, y)) return p;
        }
        else {
          Point startPoint = transformCoord((Point_2D) p.getPoints().firstElement());
          startPoint.y = winHeight - startPoint.y;
          for (int index2 = 1; index2 < p.getPoints().size(); index2++) {
            Point endPoint = transformCoord(( (Point_2D) p.getPoints().elementAt(index2)));
            endPoint.y = winHeight - endPoint.y;
            // Each segment is tested as it goes, so the first segment near (x,y) returns the line.
            if( Line.pickLine(endPoint.x, endPoint.y, startPoint.x, startPoint.y,x, y))
               return p;
            startPoint = endPoint;
          }           
        }
        
      }
      else
      {
          if (p.isFillArea()) {
            Vertex v;
            Polygon polygon = new Polygon();
            for (int index2 = 0; index2 < p.getPoints().size(); index2++) {
              v = new Vertex((Point_3D) p.getPoints().elementAt(index2));
              space.transform (v);
              polygon.addPoint(v.screen_x, v.screen_y);
            }
            if( polygon.contains(x, y)) return p;
          }
          else
          {            
            Vertex startPoint = new Vertex((Point_3D) p.getPoints().firstElement());
            space.transform (startPoint);
            for (int index2 = 1; index2 < p.getPoints().size(); index2++) {
              Vertex endPoint=  new Vertex((Point_3D) p.getPoints().elementAt(index2));
              space.transform (endPoint);
              if( Line.pickLine(
							endPoint.screen_x	, endPoint.screen_y,
  						startPoint.screen_x	, startPoint.screen_y,x,y))
								return p;
              startPoint = endPoint;
            }
          }
       }
      }
    return null;
  }

  
	/**
	 * Overlays (data lines, labels, title and both legends) are always drawn last, whichever path
	 * renders the scene.
	 */
	public void draw3D (CGraphics cg	, int sortOrder)
  {
 		cg.chart = this;

		// A nonzero drawType or an already-built tree renders everything through the hidden
		// surface, after building space if it is still null.
		if (drawType != 0 || hiddenSurface.treeRoot != null ){
		  
		  if( space==null)
		  {
		    calculatePosition (cg.g,cg.component, winWidth, winHeight);
		  }

			hiddenSurface.draw (cg, space);
		}
		else
		{
      // Reached only when drawType is 0 and the tree is null, so the drawType check below always
      // passes; space must already exist here.
      space.transform();
    	if (drawType == 0)
      	hiddenSurface.draw (cg, space);
      // Non-stacked secondary data is drawn before the primary data: as a line when comboType is
      // 0, otherwise as an area.
      if(!stackType())
    	 if ( showLegend2()) 
   	     if (comboType == 0)
       	   mData2.drawLine (cg);
        else
	         mData2.drawArea (cg);

   		// sortOrder 1 draws areas (plus stacked secondary faces) then axes, 2 draws faces then
   		// axes, 3 faces only, 4 lines then axes; other values draw no data or axes.
   		switch (sortOrder)
    	{
     case 1:
       mData.drawArea (cg	);
 			if (stackType())	if(showLegend2()) mData2.drawFace (cg) ;
       drawAllAxis(cg);
       break;
     case 2:
       mData.drawFace (cg	);
       drawAllAxis(cg);
       break;
     case 3:
			 mData.drawFace (cg	);
       break;
	  case 4:
     		 mData.drawLine (cg);
       	 drawAllAxis(cg);
       break;
    default:
       break;
    	}
  	}

  	dataLineSet.drawDataLineList ();
	 	drawLabel (cg);
   	mainTitle.draw (cg);
 		legend.draw (cg);
  	legend2.draw (cg);
  }

	public void drawAllAxis (CGraphics cg)
  {
	  // Each of the three axes draws its optional frame wall, then the axis, then the grid, which
	  // is spaced by the column field's tickerSepSize or 1 without one. The secondary axis follows
	  // when a second legend is shown.
	  for (int i = 0; i < 3; i++)
    {
      if(showWallFrame)
			  axis[i].drawFrameWall (cg);
	  	 axis[i].draw (cg, true);
    	 axis[i].grid.draw (cg, false, axis[i].columnField != null? axis[i].columnField.tickerSepSize: 1);
 		}
 		if (showLegend2())
 	   a_s.draw (cg, true);
  }

	public void draw2D (CGraphics cg, int type){}

	public double getAnimateSpeed ()
	{
		return animateSpeed;
	}

	public void setAnimateSpeed (double animateSpeed)
	{
		this.animateSpeed = animateSpeed;
	}

	public void setPieSectors(int numberOfSectors)
	{
		super.setPieSectors(numberOfSectors);
		// A new sector count changes the geometry, so an existing surface is reset.
		if (hiddenSurface != null)
    	hiddenSurface.reset();
	}


	public int get3DDrawType()
	{
		return drawType;
	}

	public void set3DDrawType(int value)
	{
		// Switching a chartType 12 chart to drawType 0 resets the surface first, so the direct
		// draw path in draw3D can be taken.
		if (chartType == 12 && value == 0 && hiddenSurface != null)
			hiddenSurface.reset();
		drawType = value;
	}

	public float[] getViewPoint()
	{
		// Order is from x, y, z then to x, y, z, in raw space units.
		float[] point = new float[6];
		point[0] = lookfrom_x;
		point[1] = lookfrom_y;
		point[2] = lookfrom_z;
		point[3] = lookto_x;
		point[4] = lookto_y;
		point[5] = lookto_z;
		return point;
	}

	public void setViewPoint(float[] point)
	{
		// point needs at least six entries. Only fields change; an existing space keeps its view
		// until CreateSpace, unlike setViewDirection.
		lookfrom_x = point[0];
		lookfrom_y = point[1];
		lookfrom_z = point[2];
		lookto_x = point[3];
		lookto_y = point[4];
		lookto_z = point[5];
	}

  /**
   * Get the view point direction
   * 
   * @return Point_3D[], it contains two point which stands for 
   *  lookfrom_x, lookfrom_y, lookfrom_z and lookto_x, lookto_y, lookto_z
   */
  public Point_3D[] getViewDirection ()
  {
    Point_3D[] direction = new Point_3D[2];
    
    direction[0] = new Point_3D(lookfrom_x / 1000, lookfrom_y / 1000, lookfrom_z / 1000);
    direction[1] = new Point_3D(lookto_x / 1000, lookto_y / 1000, lookto_z / 1000);
    
    return direction;
  }
  
  /**
   * Set the view point direction
   * 
   * @param direction, it contains two point which stands for 
   *  lookfrom_x, lookfrom_y, lookfrom_z and lookto_x, lookto_y, lookto_z
   */
  public void setViewDirection(Point_3D[] direction)
  {
    // Exactly two points are required. Values are scaled back by 1000, so (1,1,2) becomes
    // (1000,1000,2000), and an existing space is re-aimed at once.
    if (direction.length != 2) throw new IllegalArgumentException("Invalid view direction array size");
    
    lookfrom_x = direction[0].getX() * 1000;
    lookfrom_y = direction[0].getY() * 1000;
    lookfrom_z = direction[0].getZ() * 1000;
    lookto_x = direction[1].getX() * 1000;
    lookto_y = direction[1].getY() * 1000;
    lookto_z = direction[1].getZ() * 1000;
    
    if (space != null) {
      space.lookat(lookfrom_x, lookfrom_y, lookfrom_z, getlookto_x(), getlookto_y(), getlookto_z());
    }
  }

	public float[] getViewTranslate()
	{
		float[] vect = new float[3];
		vect[0] = spaceTranslate_x;
		vect[1] = spaceTranslate_y;
		vect[2] = spaceTranslate_z;
		return vect;
	}

	/**
	 * Replaces the translation fields, unlike TranslateSpace, which adds to them; an existing
	 * space is not updated here.
	 */
	public void setViewTranslate(float[] vect)
	{
		spaceTranslate_x = vect[0];
		spaceTranslate_y = vect[1];
		spaceTranslate_z = vect[2];
	}

  /**
   * get the view translation, relative to viewDirection
   * 
   * @return Point_3D, it contains spaceTranslate_x, spaceTranslate_y, 
   *  spaceTranslate_z
   */
  public Point_3D  getViewTranslation ()
  {     
    return new Point_3D(spaceTranslate_x / 1000, spaceTranslate_y / 1000, spaceTranslate_z / 1000);
  }
  
  /**
   * set the view translation
   * 
   * @param vect, it contains spaceTranslate_x, spaceTranslate_y, 
   *  spaceTranslate_z
   */
  public void setViewTranslation (Point_3D vect)
  {
    // Scales by 1000 like setViewDirection, but only stores the fields without touching an
    // existing space.
    spaceTranslate_x = vect.getX() * 1000;
    spaceTranslate_y = vect.getY() * 1000;
    spaceTranslate_z = vect.getZ() * 1000;
  }
  
	public float[] getLightPos()
	{
		float[] pos = new float[3];
		pos[0] = lightpos_x;
		pos[1] = lightpos_y;
		pos[2] = lightpos_z;
		return pos;
	}

	public void setLightPos(float[] pos)
	{
		lightpos_x = pos[0];
		lightpos_y = pos[1];
		lightpos_z = pos[2];
    // Pushes the new position into the space when one exists.
    setLighting ();
	}

  /**
   * get the light position
   * 
   * @return Point_3D, it contains lightpos_x, lightpos_y, lightpos_z
   */
  public Point_3D getLightPosition ()
  {
    return new Point_3D(lightpos_x / 1000, lightpos_y / 1000, lightpos_z / 1000);  
  }
  
  /**
   * set the light position
   * 
   * @param pos, which contains lightpos_x, lightpos_y, lightpos_z
   */
  public void setLightPosition (Point_3D pos)
  {
    lightpos_x = pos.getX() * 1000;
    lightpos_y = pos.getY() * 1000;
    lightpos_z = pos.getZ() * 1000;
    setLighting ();
  }
  
	public Color getAmbientLight()
	{
		// Components are truncated to int and must lie in 0-255, or the Color constructor throws.
		return new Color((int)ambient_r, (int)ambient_g, (int)ambient_b);
	}

	public void setAmbientLight(Color amb)
	{
		ambient_r = amb.getRed();
		ambient_g = amb.getGreen();
		ambient_b = amb.getBlue();
    setLighting ();
	}

  /**
   * get the ambient
   * 
   * @return float[], which contains ambient_r, ambient_g, ambient_b
   */
  public float[] getAmbient ()
  {
    float[] ambient = new float[3];
    ambient[0] = ambient_r;
    ambient[1] = ambient_g;
    ambient[2] = ambient_b;
    return ambient;
  }
  
  /**
   * set the ambient
   * 
   * @param ambient, which contains ambient_r, ambient_g, ambient_b
   */
  public void setAmbient (float[] ambient)
  {
    ambient_r = ambient[0];
    ambient_g = ambient[1];
    ambient_b = ambient[2];
    setLighting ();    
  }
  
  /**
   * get the intensity
   * 
   * @return float[], which contains intensity_r, intensity_g, intensity_b
   */
  public float[] getIntensity ()
  {
    float[] intensity = new float[3];
    intensity[0] = intensity_r;
    intensity[1] = intensity_g;
    intensity[2] = intensity_b;
    return intensity;
  }
  
  /**
   * set the intensity
   * 
   * @param intensity, which contains intensity_r, intensity_g, intensity_b
   */
  public void setIntensity (float[] intensity)
  {
    intensity_r = intensity[0];
    intensity_g = intensity[1];
    intensity_b = intensity[2];    
    setLighting ();     
  }
  
	public Color getLightIntensity()
	{
		return new Color((int)(intensity_r*100), (int)(intensity_g*100), (int)(intensity_b*100));
	}

	public void setLightIntensity(Color inten)
	{
		// Inverse of getLightIntensity: a red of 150 gives intensity_r 1.5.
		intensity_r = (float)(inten.getRed() / 100.0);
		intensity_g = (float)(inten.getGreen() / 100.0);
		intensity_b = (float)(inten.getBlue() / 100.0);
    setLighting ();
	}


	public float getZoomfactor()
	{
		return zoomfactor;
	}

	public void setZoomfactor(float factor)
	{
		// Stores the factor and reapplies perspective through zoomSpace.
		zoomSpace(factor);
	}

	public float getX_scale()
	{
		return xscale;
	}

	public float getY_scale()
	{
		return yscale;
	}

	public float getZ_scale()
	{
		return zscale;
	}

	/**
	 * Axis swapping is not supported: the setter ignores its argument and isSwapAxis always
	 * returns false.
	 */
	public void setSwapAxis(boolean swap)
	{
	}

	public boolean isSwapAxis()
	{
		return false;
	}

	public void computeBoundingBox()
	{
    // Builds space through validatePosition when it is missing, since the corners below are
    // projected with it.
    if( space == null ) validatePosition();

 		chartxorigin=(int)(winWidth * chart_XProp);
  	chartyorigin=(int)(winHeight * chart_YProp);

		chartwidth=(int)(winWidth * chart_widthProp);
		chartheight=(int)(winHeight * chart_heightProp);

		// The plot area is made square with the smaller side, and the space is resized to that
		// square.
		chartwidth = chartheight = Math.min(chartheight, chartwidth);

    space.resize (chartxorigin, chartxorigin + chartwidth ,
										chartyorigin, chartheight + chartyorigin);

		// Corners of the wall box, projected below to get the screen bounds
		Vertex[] pVerticles = new Vertex[8];

		// chartType 6 uses a box stretched half a wall past each side in x and y: with
		// wall_xlength 100, x runs from -50 to 150.
		if(chartType!=6)
		{
			pVerticles[0] = new Vertex(0f, 0f, 0f);
			pVerticles[1] = new Vertex(wall_xlength, 0f, 0f);
			pVerticles[2] = new Vertex(0f, wall_ylength, 0f);
			pVerticles[3] = new Vertex(wall_xlength, wall_ylength, 0f);
			pVerticles[4] = new Vertex(0f, 0f, wall_zlength);
			pVerticles[5] = new Vertex(wall_xlength, 0f, wall_zlength);
			pVerticles[6] = new Vertex(0f, wall_ylength, wall_zlength);
			pVerticles[7] = new Vertex(wall_xlength, wall_ylength, wall_zlength);
		}
		else
		{
			pVerticles[0] = new Vertex(-wall_xlength/2f, -wall_ylength/2f, 0);
			pVerticles[1] = new Vertex(wall_xlength*3/2f, -wall_ylength/2f, 0);
			pVerticles[2] = new Vertex(-wall_xlength/2f, wall_ylength*3/2f, 0);
			pVerticles[3] = new Vertex(wall_xlength*3/2f, wall_ylength*3/2f, 0);
			pVerticles[4] = new Vertex(-wall_xlength/2f, -wall_ylength/2f, wall_zlength);
			pVerticles[5] = new Vertex(wall_xlength*3/2f, -wall_ylength/2f, wall_zlength);
			pVerticles[6] = new Vertex(-wall_xlength/2f, wall_ylength*3/2f, wall_zlength);
			pVerticles[7] = new Vertex(wall_xlength*3/2f, wall_ylength*3/2f, wall_zlength);
		}

  	space.transform(pVerticles[0]);

		// Bounds start at the first projected corner, so the max is never below the min. A value
		// above the max therefore cannot also be below the min, and the else-if is enough.
		xboundmin=xboundmax=pVerticles[0].screen_x;
		yboundmin=yboundmax=pVerticles[0].screen_y;

    for(int i=1; i < 8; i ++)
    {
			 space.transform(pVerticles[i]);

       int xvalue = pVerticles[i].screen_x;
    	 if( xvalue > xboundmax)
				 xboundmax = xvalue;
			 else
			  if( xvalue < xboundmin)
					 xboundmin = xvalue;

       int yvalue = pVerticles[i].screen_y;
			 if( yvalue > yboundmax)
				 yboundmax = yvalue;
			 else
			  if( yvalue < yboundmin)
					 yboundmin = yvalue;
     }
  }

  /**
   * Builds a fresh Space from the stored fields in a fixed order: perspective, translation, view,
   * scale, then light. It keeps ratio for later zoomSpace calls and resets the surface so faces
   * are rebuilt against the new projection.
   */
  public void CreateSpace(int x1,int x2,int y1,int y2,float ratio)
  {
  	space = new Space( x1, x2,y1,y2);
		space.hiddenSurface = hiddenSurface;
  	space.perspective (0,ratio,zoomfactor);
  	space.setTranslate(spaceTranslate_x,spaceTranslate_y,spaceTranslate_z);
  	space.lookat(lookfrom_x,lookfrom_y,lookfrom_z,lookto_x,lookto_y,lookto_z);
  	space.scale(xscale,yscale,zscale);
  	space.setLight(new Vertex(lightpos_x,lightpos_y,lightpos_z),intensity_r,intensity_g,intensity_b,ambient_r,ambient_g,ambient_b);

		space_ratio = ratio;

		hiddenSurface.reset();

	  // Approximation is turned on only when it is enabled, the chart is type 12 or type 2 or has
	  // a sub-value column, and the first column holds more values than approximationThreshold.
	  space.is3DApproximationUsed = is3DApproximationUsed
									&& (chartType == 12 || chartType == 2 || subvalueCol >= 0)
									&& colData[0].getSize() > approximationThreshold ;
  }

// This function is defined in class and called in constructor. So
// subclass can redefine the use. Therefore subclass can create its
// own sub class e.g. ScatterSurface
  public void newSurface()
  {
  	// The surface is created only once; later calls keep the same object and reset it.
  	if (hiddenSurface == null)
    		hiddenSurface = new HiddenSurface();
    else
    		hiddenSurface.reset();
  }

  public void zoomSpace(float z)
  {
  	// The factor is always stored. Perspective is reapplied only when a space exists, using the
  	// ratio saved by CreateSpace.
  	zoomfactor=z;

		if (space != null)
  		space.perspective (0,space_ratio,zoomfactor);
  }

  public void TranslateSpace(float x,float y,float z)
  {
		// space must exist: it is dereferenced before the fields change, so a null space throws
		// and leaves the stored translation untouched.
		space.addTranslate( x,y,z);
		spaceTranslate_x+=x;
		spaceTranslate_y+=y;
		spaceTranslate_z+=z;
  }

  public void ScaleSpace(float x,float y,float z)
  {
		// Replaces the scales rather than multiplying them, and applies them to space only when it
		// exists.
		xscale=x; yscale=y;	 zscale=z;
	  if( space != null )
  		space.scale(x,y,z);
  }

  public void setLighting()
  {
		// Without a space nothing is applied; CreateSpace picks up the stored light values when it
		// runs.
		if (space != null)
  		space.setLight(new Vertex(lightpos_x,lightpos_y,lightpos_z),intensity_r,intensity_g,intensity_b,
							ambient_r,ambient_g,ambient_b);
  }
}
