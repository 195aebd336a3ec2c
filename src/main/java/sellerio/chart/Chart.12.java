/*
 * Abstract chart base that holds column metadata, the indexes of the dimension and value columns,
 * drill-down levels, annotations and zoom state. Drill-down levels are DrillDownInfo entries in
 * drillDownVector, and drillNumber selects the active one; the getters return null or -1 once
 * drillNumber runs past the end. The fillUsedColumns variants mark which column indexes feed the
 * chart, count the leftover columns that are non-numeric or integer-typed, and return true when
 * any remain. setXZoom and setYZoom keep a stack of earlier (min, ratio) windows for each axis and
 * pass the new window to setValueZoom, which turns it into an axis scale and applies it through
 * setAxisAutoOrigin and setAxisScale.
 */
package sellerio.chart;

import java.awt.Component;
import java.util.Vector;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.util.IAnnotation;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IReferenceObj;
import sellerio.util.Position;
import sellerio.util.internal.QbUtil;

public abstract class Chart implements IChartTypeConstants, IReferenceObj
{
	boolean isComputed = false;

	public Component	component;

	/* member data */
	public Axis axis[]; // store axes one for each dim
	public int chartType; // enum int store the type of chart


	/* variables shared */
	public ColData[] colData; // column data array

	/**
	 * One flag per column index: fillUsedColumns sizes it colData.length - 1, while
	 * fillUsedColumns2 sizes it to the metadata vector.
	 */
	public boolean[] usedColumns = null; 
	public Vector drillDownVector= null;
	/**
	 * Index of the active level in drillDownVector; isDrillDownDefined is true only while it is
	 * below the vector size.
	 */
	public int drillNumber = 0 ;
	public boolean isDynamicDrillDown = false;
	public String drillTemplatePath = "drilltemplates/";
	/**
	 * Both stay -1 until fillAggregators stores caller values.
	 */
	public int primaryAggregate = -1;
	public int secondaryAggregate = -1;
	/**
	 * Stays -1 until a fillUsedColumns run resets it to 0 and counts.
	 */
	public int countUnusedCol =-1;
	public boolean  is2DChart = true;
	public int dataDim = 1;
	public int valueCol; public int subvalueCol; public int[] coordCol; // value and coordinate columns
	/**
	 * The first dataDim entries of mDataMap are read as dimension column indexes; once drill
	 * levels exist, originalMap translates these indexes into positions in usedColumns.
	 */
	public int[] mDataMap;
	public int[] originalMap;
	/**
	 * Pixel geometry read by getReferencePosition and by the zoomed-coordinate conversions.
	 */
	public int chartxorigin,	chartyorigin, chartwidth, chartheight, winWidth, winHeight;

	public DBInfoBasic dbInfo;
	String xmlChartLocation;

	/*--------------------------------------------------------------------------
	; Transpose data
	;-------------------------------------------------------------------------*/
	public boolean  isTransposed = false;
	public boolean[] transposeCol;

	/**
	 * Stores the caller's array reference as given.
	 */
	public void	setTransposed(boolean value, boolean[] transposeCol) {
		isTransposed = value;
		this.transposeCol = transposeCol;
	}

	public boolean[]  getTransposeColumn(){
		return this.transposeCol;
	}

	public String getXMLChartLocation() {
		return xmlChartLocation;
	}

	public void setXMLChartLocation(String s) {
		this.xmlChartLocation=s;
	}

	public void fillAggregators(int aggregatorType, int weightbyAggregator)
	{
		this.primaryAggregate = aggregatorType;
		this.secondaryAggregate = weightbyAggregator;
	}

	/**
	 * Allocates usedColumns only on the first call, so later calls add to the existing marks. When
	 * drill levels exist only the dimension columns are marked, through originalMap; otherwise the
	 * dimension, value and optional subvalue columns are marked. Example: 4 columns, dimension
	 * {0}, value 2, column 1 non-numeric, column 3 numeric but neither integer nor type 5, gives a
	 * count of 1 and returns true.
	 */
	public boolean fillUsedColumns() 
	{
		boolean retval = false ;
		countUnusedCol = 0;
		if (usedColumns== null)
		{
			// The array is one shorter than colData, so the last colData entry never gets a flag,
			// and a mapping to that index would throw.
			usedColumns = new boolean[colData.length -1 ];
			for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		}	

		if (drillDownVector != null && drillDownVector.size()>0)
		{
			for(int i = 0; i< dataDim;i++){
				usedColumns[originalMap[mDataMap[i]]] = true;
			}
		}
		else
		{
			for(int i = 0; i< dataDim;i++){
				usedColumns[mDataMap[i]] = true;
			}
			usedColumns[valueCol] = true;
			if (subvalueCol >= 0)
				usedColumns[subvalueCol] = true;
		}

		for (int i=0;i < usedColumns.length; i++)
		{
			if (!usedColumns[i] && colData[i] != null)
			{
				int jdbctype = colData[i].dataType;
				if (!DataType.isNumeric(jdbctype))
				{
					countUnusedCol ++ ;
				}
				else
				{
					// A numeric column is counted only if it is integer-typed or has type code 5;
					// other numeric columns are left out of the count.
					if (DataType.isInt(jdbctype) || (jdbctype == 5)) countUnusedCol ++; 
				}
			}
		}

		if (countUnusedCol > 0) retval = true;

		return retval;
	}

	/**
	 * Marks the first dim entries of array, allocating the array the same way fillUsedColumns
	 * does, but does no counting.
	 */
	public void fillUsedColumns(int[] array, int dim)
	{
		if (usedColumns== null)
		{
			usedColumns = new boolean[colData.length -1 ];
			for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		}	

		for(int i = 0; i< dim;i++)
			usedColumns[array[i]] = true;

	}

	public boolean fillUsedColumns2(Vector metaVector)
	{
		// The drill level defaults to the full vector size, or 0 when no vector exists.
		return fillUsedColumns2(metaVector, drillDownVector == null ? 0 : drillDownVector.size());
	}
       /**
        * Unlike fillUsedColumns, this rebuilds the flags from scratch on every call, sized to
        * metaVector, so earlier marks are dropped. It marks the dimensions of the first
        * drilldownlevel levels and then the current dimension, value and subvalue columns, going
        * through originalMap when any level exists or when isDynamicDrillDown is set.
        */
       public boolean fillUsedColumns2(Vector metaVector, int drilldownlevel) 
	{
		boolean retval = false ;
		usedColumns = null;
		countUnusedCol = 0;
		usedColumns = new boolean[metaVector.size()];

		

		for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		//check drill down data
		DrillDownInfo d;
		// drilldownlevel must not exceed the vector size; with a null vector only 0 works.
		for(int i = 0; i< drilldownlevel;i++)
		{
			d = (DrillDownInfo) drillDownVector.elementAt(i);
			for(int k=0;k<d.datadim;k++)
				usedColumns[d.mDataMap[k]]=true;
		}
		if ((drillDownVector != null && drillDownVector.size()>0)||isDynamicDrillDown)
		{
			for(int i = 0; i< dataDim;i++)
				usedColumns[originalMap[mDataMap[i]]] = true;
			
			usedColumns[originalMap[valueCol]] = true;
			if (subvalueCol >= 0)
				usedColumns[originalMap[subvalueCol]] = true;
			
		}
		else
		{
			for(int i = 0; i< dataDim;i++)
				usedColumns[mDataMap[i]] = true;
			
			usedColumns[valueCol] = true;
			if (subvalueCol >= 0)
				usedColumns[subvalueCol] = true;			
		}

		for (int i=0;i < usedColumns.length; i++)
		{
			if (!usedColumns[i] )
			{
				ColMetaData cmd = (ColMetaData)metaVector.elementAt(i);
				if (cmd != null)
				{
					// sqlType is mapped through DataType.mapType and then given the same numeric
					// and integer test as in fillUsedColumns.
					int jdbctype = DataType.mapType(cmd.sqlType);
	
					if (!DataType.isNumeric(jdbctype))
					{
						countUnusedCol ++ ;
					}
					else
					{
						if (DataType.isInt(jdbctype) || (jdbctype == 5)) countUnusedCol ++; 
					}
				}
			}
		}

		if (countUnusedCol > 0) retval = true;
		return retval;
	}
	/**
	 * Cuts each of the first drillLevel levels' mDataMap down to its first datadim entries when
	 * the lengths differ.
	 */
	public void reAssignDrillDownMap(Vector metaData, int drillLevel)
	{
		DrillDownInfo d;
		for(int i = 0; i< drillLevel;i++)
		{
			d = (DrillDownInfo) drillDownVector.elementAt(i);
			if (d.datadim != d.mDataMap.length) {
			       int[] temp = new int[d.datadim];
			       for (int k=0;k < d.datadim;k++) { 
					temp[k] = d.mDataMap[k];
			       }
			       d.mDataMap = temp;
			}	       
		}
	}
	
	/**
	 * Turns backslashes into slashes and adds a trailing slash, so "a\b" becomes "a/b/". It then
	 * rewrites the file names of every descendant of currentNode, but not of currentNode itself.
	 */
	public void setDrillDownPath(String newpath)
	{					
		String slash = "/";
		newpath = newpath.replace('\\', '/');
		if (!newpath.endsWith(slash))
			newpath = newpath + slash;
		
		drillTemplatePath = new String(newpath);
		if (currentNode!=null)
		{
			for(int i=0;i<currentNode.getChildCount();i++)
				setDrillDownPathHelper(currentNode.getChildAt(i), newpath); 
		}
		return;
	}

	/**
	 * Keeps only the file-name part from QbUtil.getFileName and puts the new path in front; nodes
	 * with blank names are left unchanged, but their children are still visited.
	 */
	private void setDrillDownPathHelper(DrillDownNode node, String path)
	{
		String slash = "/";
		if (node==null || path==null) return;

		String fileName = node.getFileName();
		if (fileName != null && !fileName.trim().equals(""))
		{
			fileName = fileName.replace('\\', '/');
			path = path.replace('\\', '/');
			if (!path.endsWith(slash)) path = path + slash;
			String oldFileName = QbUtil.getFileName(fileName);
			node.setFileName(path+oldFileName);
		}
		for(int i=0;i<node.getChildCount();i++)
			setDrillDownPathHelper(node.getChildAt(i), path); 
	}


	public DrillDownNode currentNode;
	boolean isSubFieldDrillDownChart=false;
	
	/**
	 * True only when currentNode exists and has at least one child.
	 */
	public boolean  isFieldDrillDownEnabled() 
	{
		if (currentNode==null || currentNode.getChildCount()<1)
		{
		    return false;		    
		}
		else
		{
		    return true;
		}
	}
	
	public boolean  isFieldDrillDownChart() {
		boolean result = false;
		if (isFieldDrillDownEnabled() || this.isSubFieldDrillDownChart ) {
			result = true;
		} 
		return result;
	}	
	
 	private String servletDirectory = "servlet/";

	public void setServletDirectory(String rootpath) {		
		servletDirectory = rootpath;
	}

	public String getServletDirectory() {
		return this.servletDirectory;
	}					
	/**
	 * Appends the new level at the end, creating the vector on first use.
	 */
	public void addDrillDown(int ctype, int[] mdmap, int datadim, boolean isDrill2D)
	{
		if (this.drillDownVector == null)
			drillDownVector = new Vector(10);

		DrillDownInfo d = new DrillDownInfo(ctype, mdmap, datadim, isDrill2D);
		drillDownVector.addElement(d);

	}
	public void insertDrillDownAt(int drillLevel, int ctype, int[] mdmap, int datadim, boolean isDrill2D){
		if (this.drillDownVector == null)
			drillDownVector = new Vector(10);

		DrillDownInfo d = new DrillDownInfo(ctype, mdmap, datadim, isDrill2D);
		
		// A drillLevel at or past the end appends; otherwise the new level is inserted and later
		// levels shift up by one.
		if(drillDownVector.size()==0 || drillLevel >= drillDownVector.size()) // no drilldowns yet, or level past the end
			drillDownVector.addElement(d);
		else
			drillDownVector.insertElementAt(d,drillLevel);
	}
	/**
	 * Updates the level's fields in place and keeps the mdmap reference. An out-of-range index or
	 * a null entry appends a new level instead, so it can end up at a different index than
	 * drillLevel.
	 */
	public void modifyDrillDown(int drillLevel, int ctype, int[] mdmap,int datadim, boolean isDrill2D)
	{
		if (drillDownVector == null || drillDownVector.size()==0 || 
			drillLevel >= drillDownVector.size())	
		{
			addDrillDown(ctype, mdmap,datadim, isDrill2D);
			return;
		}
		DrillDownInfo d = (DrillDownInfo)drillDownVector.elementAt(drillLevel);
	
		if (d == null)
			addDrillDown(ctype, mdmap, datadim, isDrill2D);
		else
		{
			d.chartType = ctype;
			d.datadim = datadim;
			d.mDataMap= mdmap;
			d.isDrill2D = isDrill2D;
			drillDownVector.setElementAt(d,drillLevel );
		}
	}
	
	public int getDrillNumber() 
	{
		 return drillNumber;
	}
	/**
	 * Has no upper bound; once drillNumber reaches the vector size, isDrillDownDefined turns false
	 * and the getters return null or -1.
	 */
	public void incrementDrillNumber() 
	{
		 this.drillNumber ++ ;
	}
	public void decrementDrillNumber() 
	{
		 if (this.drillNumber> 0) 
			this.drillNumber -- ;
	}
	public void resetDrillNumber() 
	{
		 this.drillNumber = 0 ;
	}
	
	/**
	 * Clears the usedColumns flags of that level's dimensions before removing it; later levels
	 * shift down by one.
	 */
	public void removeDrillDown(int drillLevel)
	{		
		if (drillDownVector == null || drillDownVector.size()<=drillLevel) 
			return;

		DrillDownInfo d = (DrillDownInfo)drillDownVector.elementAt(drillLevel);
		freeUsedColumns(d.mDataMap , d.datadim);
		drillDownVector.removeElementAt(drillLevel);
	}
	public boolean isDrillDownDefined() 
	{
		if (this.drillDownVector == null)
			return false;
		return (this.drillNumber< drillDownVector.size()) ? true : false ;
	}

	public int[] getDrillDownMap() 
	{
		if (!isDrillDownDefined())
			return null;
		
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).mDataMap);
	}
	public int getDrillDownDimension() 
	{
		if (!isDrillDownDefined())
			return -1;
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).datadim);
	}

	public int getDrillDownType() 
	{
		if (!isDrillDownDefined())
			return -1;
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).chartType);
	}

	public boolean isDrillDown2D() 
	{
		// Unlike the other getters this has no guard, so the caller must check isDrillDownDefined
		// first or the element lookup throws.
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).isDrill2D); 
	}

	
	public void freeUsedColumns(int[] mdmap, int dim)
	{
		if (usedColumns== null || mdmap==null) return;
			
		for(int i = 0; i< dim;i++)
		{
			usedColumns[mdmap[i]] = false;
		}
		
	}

	/**
	 * An explicitly set queryFileInfo comes first; otherwise dbInfo is used if it is a
	 * QueryFileInfo; otherwise null.
	 */
	public QueryFileInfo getQueryFileInfo(){
		if(queryFileInfo!=null) return queryFileInfo;
		else{
			if(dbInfo instanceof QueryFileInfo)
				return (QueryFileInfo)dbInfo;
		}
		return null;
	}

	public void setQueryFileInfo(QueryFileInfo dbinfo){
		queryFileInfo=dbinfo;
		// Passes the same object to valueTable, so both refer to one query description.
		valueTable.setQueryFileInfo(dbinfo);
	}

	public void  validatePosition() 
	{
		// Recomputes layout from the stored component and window size, with null as the first
		// argument.
		calculatePosition(null, this.component, this.winWidth, this.winHeight);
	}
	
	public boolean isComputed() {
		return isComputed;
	}

	public boolean isVisible() {
		return true;
	}
	public Vector getAnnotations() {
		return annotationSet.getAnnotationList();
	}

	public void addAnnotation(IAnnotation theLabel) {
		annotationSet.addAnnotation(theLabel);
	}

	public boolean removeAnnotation(IAnnotation theLabel) {
		return annotationSet.removeAnnotation(theLabel);
	}

	/**
	 * Gives the plot origin as fractions of the window, clamped to [0,1]; winWidth and winHeight
	 * must be nonzero. Example: chartxorigin 80 and winWidth 640 give 0.125.
	 */
	public Position getReferencePosition() {
	    float pos1 = (float) chartxorigin/winWidth;
        if(pos1<0)
            pos1 = 0.0f;
        else if(pos1>1)
            pos1 = 1.0f;
        
        int yorg;
        if (is2DChart) {
        	yorg = this.chartyorigin; // canvas pixel    
        } else {
        	// For non-2D charts y is measured from the bottom: winHeight 400, chartyorigin 50,
        	// chartheight 300 give yorg 50, so pos2 is 0.125.
        	yorg = winHeight- this.chartyorigin- this.chartheight;
        }
        
        float pos2 = (float) yorg/ winHeight; // canvas pixel
        if(pos2<0)
            pos2 = 0.0f;
        else if(pos2>1)
            pos2 = 1.0f;
        
        return new Position(pos1, pos2);
	}
	

    /*######################### Zooming functions ########################*/

    private Vector    xZoomList = new Vector(), yZoomList = new Vector();
    /**
     * xmin is where the visible window starts, as a fraction of the full axis; the lists hold the
     * float[2] {min, ratio} pairs pushed before each zoom step.
     */
    public float      xmin = 0f, ymin = 0f; // fraction figure for reference from 0 to 1
    /**
     * xratio is the visible fraction of the full axis; 0.5 shows half of it.
     */
    public float      xratio = 1f, yratio = 1f; // width,height 1 means full length
    public boolean    isXZoomed = false, isYZoomed = false;
    /**
     * The min, max and step last applied by setValueZoom.
     */
    public float[]    vAxisScale = new float[3];
    private boolean   isVerticalChart;

    /**
     * The first* values are captured when zooming starts from the full view (min 0, ratio 1), and
     * every zoomed scale is computed from them; the last* values hold the scale from just before
     * the latest zoom step.
     */
    private float firstvminFlt, firstvmaxFlt, firstvstepFlt;
    private float lastvminFlt, lastvmaxFlt, lastvstepFlt;
    /**
     * A category axis is zoomed when y is zoomed on a non-vertical chart or x on a vertical one;
     * chartType 2 never counts.
     */
    public boolean isCatZoom() {
        if(chartType == 2)
            return false;
        
        boolean isVerticalChart = isVertical();
        
        if(!isVerticalChart && isYZoomed )
            return true;
        if(isVerticalChart && isXZoomed )
            return true; 
        
        return false;
    }
    
    /**
     * A value zoom is either axis zoomed under chartType 2, x zoomed on a non-vertical chart, or y
     * zoomed on a vertical chart.
     */
    public boolean isValueZoom() {
        if(isXValueZoom() || isYValueZoom())
            return true;
        
        boolean isVerticalChart = isVertical();
        
        if(!isVerticalChart && isXZoomed )
            return true;
        if(isVerticalChart && isYZoomed )
            return true;
        
        return false;
    }
    
    public boolean isXValueZoom() {
        if (chartType == 2)
            return isXZoomed;
        return false;
    }
    
    public boolean isYValueZoom() {
        if (chartType == 2)
            return isYZoomed;
        return false;
    }
    
    /**
     * ax is an offset inside the current window and rx a scale factor. Example: xmin 0, xratio 1,
     * ax 0.25, rx 0.5 give xmin 0.25 and xratio 0.5; a second step with ax 0.5 and rx 0.5 gives
     * xmin 0.5 and xratio 0.25. Zooming out with rx other than 1 pops one stacked window; rx equal
     * to 1 or an empty stack resets to the full view.
     */
    public void setXZoom(float ax, float rx, boolean isZooming) {
        isVerticalChart = isVertical();
        
        if (isZooming) {
            float[] obj = new float[2];
            isXZoomed = true;
            
            obj[0] = xmin;
            obj[1] = xratio;


            xZoomList.addElement(obj);

            xmin += (ax*xratio);
            xratio *= rx;

            // xmin is clamped to between 0.005 and 1-xratio, then xratio to between 0.1 and
            // 1-xmin, which keeps the window inside [0,1].
            xmin = limit(xmin, 5/1000f, 1-xratio);
            xratio = limit(xratio, 1/10f, 1-xmin); 
            // The value-axis scale changes for x only on non-vertical charts or chartType 2;
            // otherwise only the fractions used by calculateZoomedX change.
            if (!isVerticalChart || chartType == 2) {
                setValueZoom(obj[0], obj[1], xmin, xratio, true,  false, 0);
            }
        } else {
            if (rx != 1.0f && xZoomList.size() > 0) {
                float[] obj = (float[])xZoomList.lastElement();
                xmin = obj[0]; 
                xratio = obj[1];

                if (!isVerticalChart || chartType == 2)
                    setValueZoom(xmin, xratio, xmin, xratio, false, false, 0);
                xZoomList.removeElement(obj);
            } else {
                isXZoomed = false;
                xmin = 0f;
                xratio = 1f;
                if (!isVerticalChart || chartType == 2)
                setValueZoom(xmin, xratio, xmin, xratio, false, true, 0);
            }       
        }

    }
    
    /**
     * Mirrors setXZoom for y, but the lower limit of ymin is 0, and the scale update uses axis 1
     * on vertical charts or chartType 2.
     */
    public void setYZoom(float ay, float ry, boolean isZooming) {
        isVerticalChart = isVertical();
        
        if (isZooming) {
            float[] obj = new float[2];
            isYZoomed = true;
            
            obj[0] = ymin;
            obj[1] = yratio;

            yZoomList.addElement(obj);   

            ymin += (ay*yratio);
            yratio *= ry;

            ymin = limit(ymin, 0/1000f, 1-yratio);
            yratio = limit(yratio, 1/10f, 1-ymin); 
            if (isVerticalChart || chartType == 2)
                setValueZoom(obj[0], obj[1], ymin, yratio, true,  false, 1);
        } else {
            if (ry != 1.0f && yZoomList.size() > 0) {
                float obj[] = (float[])yZoomList.lastElement();
                ymin = obj[0];
                yratio = obj[1]; 

                if (isVerticalChart || chartType == 2)
                   setValueZoom(ymin, yratio, ymin, yratio, false, false, 1);
                yZoomList.removeElement(obj);
            } else {  
                isYZoomed = false;
                ymin = 0f;
                yratio = 1f;
                if (isVerticalChart || chartType == 2)
                    setValueZoom(ymin, yratio, ymin, yratio, false, true, 1);
            }       
        } 
    }
    
    public void setValueZoom(float origmin, float origratio, float ymin, float yratio, boolean isZooming, boolean isFirstInit) {
        setValueZoom(origmin, origratio, ymin, yratio, isZooming, isFirstInit, -1);
    }
    
    /*
     * axisNumber is reverse for vertical chart
     */
    public void setValueZoom(float origmin, float origratio, float ymin, float yratio, boolean isZooming, boolean isFirstInit, int axisNumberIn) {
        // An explicit axisNumberIn wins; otherwise the axis is 1 for vertical charts and 0 for the
        // rest.
        int axisNumber = 0;
        if (axisNumberIn > -1) {
            axisNumber = axisNumberIn;
        } else {
            if (isVertical())
                axisNumber = 1;            
        }
        boolean isValue = false;
        // isValue means the column is integer-typed; for chartType 2 with axisNumberIn -1 it stays
        // false.
        if (chartType == 2) {
            if (axisNumberIn == 0) { //x 
                isValue = DataType.isInt(colData[coordCol[0]].getDataType());
            }
            else{
                if (axisNumberIn == 1){
                   isValue = DataType.isInt(colData[coordCol[1]].getDataType());
                }                  
            } //y
        } else {
            isValue = DataType.isInt(colData[valueCol].getDataType());
        }
        vAxisScale[0] = (float) axis[axisNumber].getMinScale();
        vAxisScale[1] = (float) axis[axisNumber].getMaxScale();
        vAxisScale[2] = (float) axis[axisNumber].getScaleStep();
        if (isZooming) {
            // First* values are captured only when zooming from the full view, and last* values
            // are recorded before each overwrite.
            if (origmin == 0.0f && origratio == 1.0f) {
                firstvminFlt = vAxisScale[0];
                firstvmaxFlt = vAxisScale[1];
                firstvstepFlt = vAxisScale[2];
            }
            lastvminFlt = vAxisScale[0];
            lastvmaxFlt = vAxisScale[1];
            lastvstepFlt = vAxisScale[2];
            
            // ymin and yratio are fractions of the full axis, so the scale comes from first*.
            // Example: first values 0, 100 and 10 with ymin 0.25 and yratio 0.5 give min 25, step
            // 5, and a ceiling of 75; the loop walks 25, 30 and so on up to 75, so the max lands
            // on a tick.
            if (isValue) {                

                vAxisScale[0] = (float) Math.floor(firstvminFlt + ymin * (firstvmaxFlt-firstvminFlt));
                
                vAxisScale[2] = Math.round(firstvstepFlt * yratio);
                // A step rounded down to 0 becomes 1 so that the tick loop below ends.
                if (vAxisScale[2] == 0) vAxisScale[2] = 1;
                vAxisScale[1] = (float) Math.ceil(firstvminFlt + ((ymin+yratio) * (firstvmaxFlt-firstvminFlt)));
                int n;
                for (n = (int) vAxisScale[0]; n < vAxisScale[1]; n+=(int) vAxisScale[2]) ;
                vAxisScale[1] = n;
            } else {
                // A linear mapping; the step shrinks by the same ratio.
                vAxisScale[0] = (firstvminFlt + ymin * (firstvmaxFlt-firstvminFlt));
                vAxisScale[1] = (firstvminFlt+ (ymin+yratio) * (firstvmaxFlt-firstvminFlt));
                vAxisScale[2] = firstvstepFlt * yratio;
            }                       
        } else {
            // Restores either the full-view scale or the scale from before the last step; a saved
            // min equal to its max means nothing was captured, so the current scale is kept.
            if (isFirstInit) {
                if (firstvminFlt != firstvmaxFlt) {
                    vAxisScale[0] = firstvminFlt;
                    vAxisScale[1] = firstvmaxFlt;
                    vAxisScale[2] = firstvstepFlt;
                }
            } else {
                if (lastvminFlt != lastvmaxFlt) {
                    vAxisScale[0] = lastvminFlt;
                    vAxisScale[1] = lastvmaxFlt;
                    vAxisScale[2] = lastvstepFlt;                    
                }                
            }
        }
        
        // Auto origin is turned off so the shift and scale set next are kept.
        this.setAxisAutoOrigin(axisNumber, false);
        axis[axisNumber].setAxisShift(vAxisScale[0]);
        this.setAxisScale(axisNumber, vAxisScale[0], vAxisScale[1], vAxisScale[2]);
    }    
    
    public boolean checkZoomStatus() {
        // Zoom is allowed only on 2D charts whose chartType is not one of the listed codes.
        return (is2DimChart() && chartType != 16 && chartType != 6 
                && chartType != 17 && chartType != 2
                && chartType != 18 && chartType != 8       
                && chartType != 13);          
    }
    
    /**
     * Checks min before max.
     */
    public float limit(float val, float min, float max) {
        if (val < min) return min;
        if (val > max) return max;   
        return val;  
    }

    /**
     * Maps a pixel of the unzoomed plot into the zoomed one. Example: origin 100, width 400, xmin
     * 0.25, xratio 0.5: pos 300 stays 300, and pos 200 maps to 100. The int cast truncates toward
     * zero.
     */
    public int calculateZoomedX(int pos){     
        float ax = (float) (pos - chartxorigin)/chartwidth;
        float x = (float) (ax - xmin)/xratio;
        return chartxorigin + (int)(x*chartwidth);
    } 

    public int calculateZoomedY(int pos){
        float ay = (float) (pos - chartyorigin)/chartheight;
        float y = (float) (ay - ymin)/yratio;
        return chartyorigin + (int)(y*chartheight);
    }

	/**
	 * These are built during field initialization with this, which runs before any subclass
	 * constructor body.
	 */
	public AnnotationSet annotationSet = new AnnotationSet(this);
	public ValueTable valueTable=new ValueTable(this);
	protected QueryFileInfo queryFileInfo = null;
}
