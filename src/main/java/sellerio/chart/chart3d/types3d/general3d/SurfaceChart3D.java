/*
 * Builds and draws a 3D surface chart from three numeric columns: the x and z values form a
 * rectangular grid on the base plane, and y gives the height at each grid point. The constructors
 * pick the columns and call verifyColData, which reads the sorted x and z values and checks that
 * every column holds one entry per grid point. ComputeCoord maps each data coordinate to pixels
 * through one StepSize per axis and files the pixels into grid arrays with addToXZPlaneArray.
 * addFace then builds one four-cornered Face and FaceData per grid cell, and draw renders them.
 * Hyperlinks are kept as FaceHyperLink objects in surfaceHyperLinkList, attached to cells by x/z
 * value, and reapplied each time the faces are rebuilt.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.FaceData;
import sellerio.chart.IOUtil2;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.ColorSpectrumUtil;
import sellerio.chart.chart3d.FaceHyperLink;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.common.util.internal.DataType;
import sellerio.util.HyperLink;

public class SurfaceChart3D extends Chart3D

{
/*
	The x and z columns form a grid on the base plane; every x/z pair must be present (matrix form).
	The y column must be numeric.
	xUniqueValue and zUniqueValue are the unique values in the x and z columns
	nXfield, nZfield are their sizes
	double xColumnValue[] - column values of xColumn
	double zColumnValue[] - column values of zColumn
		
	xPixelValueArray - x pixel for each unique x value
	zPixelValueArray - z pixel for each unique z value
	yPixelValueArray - y pixel at each x/z grid point
*/

double [] xColumnValue;
double [] zColumnValue;
double [] xUniqueValue;
double [] zUniqueValue;
int nXfield;				// unique x values
int nZfield;				// unique z values
int colDataSize;			// total data entry in a ColData
int [] xPixelValueArray;
int [] zPixelValueArray;
int [][] yPixelValueArray;
Coordinate [][] chartCoordinate ;
static final int CUBEWIDTH = 30;

// every ColData must hold nXfield * nZfield entries
public SurfaceChart3D(Component acomp,ColData [] aColData )throws Exception
{
	// Chart type 12 is passed to Chart3D; the copy constructor tests the same number to decide
	// whether to keep a source chart's column choice.
	super(acomp,12,aColData);
	mDataMap[0]= nCol;
	// At least three numeric columns (integer plus real) are needed, one per axis.
	if(nint+nreal <3)throw nonumericError;
	// The order {0,2,1} makes the first numeric column x (coordCol[0]), the second z (coordCol[2])
	// and the third y (coordCol[1]). For example, with a text column at index 0 and numeric
	// columns at indexes 1, 2 and 3, x=1, z=2 and y=3.
	int [] coordColArray = {0,2,1};
	int ii = 0;
	for( int i = 0 ; i < nCol ; i ++)
	{
		if(DataType.isNumeric(aColData[i].dataType) ){
			coordCol[coordColArray[ii++]] = i;
			// The loop stops after three numeric columns, so any further numeric columns get no
			// axis.
			if( ii == 3)break;
		}
	}
	bcoordCol[0] = true; 
	bcoordCol[1] = true; bcoordCol[2] = true;
	// verifyColData throws unless dataDim is 1, so this must be set before it runs.
	dataDim = 1 ;
	makeTable();
	verifyColData();
	enableTypeMenu = false;
	enableDimMenu = false;
	
}

public SurfaceChart3D(Chart achart )
{
	super(12,achart);
	mDataMap[0]= nCol;
	if(nint+nreal <3)throw nonumericError;
	// A source chart that is already a surface chart keeps its x/y/z columns. Any other chart has
	// its columns reassigned in numeric-column order, as in the first constructor.
	if ( achart.chartType == 12 )
	{
		for( int i = 0 ; i< 3; i++)
			coordCol[i] = achart.coordCol[i];
	}
	else
	{
		int [] coordColArray = {0,2,1};
		int ii = 0;
		for( int i = 0 ; i < nCol ; i ++)
		{
			if(DataType.isNumeric(colData[i].dataType) ){
				coordCol[coordColArray[ii++]] = i;
				if( ii == 3)break;
			}
		}
	}
	bcoordCol[0] = true; 
	bcoordCol[1] =true;
	bcoordCol[2] = true;
	dataDim = 1 ;
	copyTable(achart);
	verifyColData();
	enableTypeMenu = false;
	enableDimMenu = false;
	
}


boolean verified = false; // while true and coordCol is unchanged, verification is skipped

/**
 * Snapshot of coordCol taken at the last successful verification. isVerified compares it with the
 * current coordCol, so choosing other columns forces a rebuild.
 */
int [] coordColSave ;

/**
 * Passing true copies the current coordCol into the snapshot. Passing false only clears the flag
 * and leaves the old snapshot in place.
 */
private void setVerified( boolean aVerified ) {
	if( aVerified ) {
		//copy new coordCol
		if( coordColSave == null )coordColSave = new int[3];
		coordColSave[0] = coordCol[0];
		coordColSave[1] = coordCol[1];
		coordColSave[2] = coordCol[2];
		verified = true;
	}
	else 
		verified = false;
}

private boolean isVerified() {
	if( ! verified )return false;
	for( int i = 0 ; i < 3 ; i ++ ) {
		if( coordColSave[i] != coordCol[i] )return false;
	}
	return true;
}

/**
 * Rebuilds the grid description from the x and z columns. The values returned by
 * getSortOrder(true) are taken as the grid values, and their counts become nXfield and nZfield.
 */
private void verifyColData( ) { 
	if( isVerified() ) return;
	if( dataDim != 1 )
		throw new IllegalArgumentException("SurfaceChart: data dimension must be 1");
	int [] coordMap = getCoordMap();
	
	ColData xColData = colData[coordMap[0]];
	xColData.retrieveField();
	Object xObject[] = xColData.getSortOrder( true );
	nXfield = xObject.length;
	ColData zColData = colData[coordMap[2]];
	zColData.retrieveField();
	Object zObject[] = zColData.getSortOrder( true );
	nZfield = zObject.length;

	int colLen = colData.length;
	// Every column must hold exactly one row per grid point. For example, x values {1,2,3} and z
	// values {10,20} need 6 rows in each column, or an IllegalArgumentException is thrown.
	int nXZ = nXfield* nZfield;
	for( int i = 0; i< colLen; i++)
		if(colData[i].getSize() != nXZ)
			throw new IllegalArgumentException("SurfaceChart: Data on the XZ plan (base plan) must be in a matrix form.  No missing data.");

	chartCoordinate =  new Coordinate[nXfield][nZfield]; 
	// Each face spans two adjacent x and two adjacent z grid values, so a 3×2 grid has 2×1 faces.
	// A single value on either axis gives no faces.
	faceDataList = new FaceData[nXfield-1][nZfield-1] ; 
	yPixelValueArray = new int [nXfield][nZfield]; // Y Pixel Value array;
// assume SurfaceColData only contains data for 1 dimensional surface

	colDataSize = colData[0].getSize();
	// Raw per-row x and z values in row order. addToXZPlaneArray uses them to confirm that a
	// coordinate occurs in the data.
	xColumnValue = new double[colDataSize];
	for( int i = 0; i<colDataSize; i++)
		xColumnValue[i] = IOUtil2.getValue(xColData.getVec().elementAt(i));
	xPixelValueArray = new int [nXfield];
	xUniqueValue = new double[nXfield];
	for( int i = 0; i< nXfield; i++)
		xUniqueValue[i] = IOUtil2.getValue(xObject[i]);

	zColumnValue = new double[colDataSize];
	for( int i = 0; i<colDataSize; i++)
		zColumnValue[i] = IOUtil2.getValue(zColData.getVec().elementAt(i));
	zPixelValueArray = new int [nZfield];
	zUniqueValue = new double[nZfield];
	for( int i = 0; i< nZfield; i++)
		zUniqueValue[i] = IOUtil2.getValue(zObject[i]);
	// Records the current columns so that later calls, such as the one in ComputeCoord, skip the
	// rebuild.
	setVerified( true);
}

/**
 * Finds the grid position (i, j) of a coordinate by exact double equality with the grid values. It
 * then stores the x pixel for grid column i, the z pixel for grid row j, the y pixel for the cell
 * and the coordinate itself for FaceData. If no row matches both values, nothing is stored.
 */
private void addToXZPlaneArray( Coordinate c , int xPixel, int yPixel, int zPixel) {

	double xValue = c.getx();
	double zValue = c.getz();
	int i,j;
	for( int k = 0; k < colDataSize;k++ )
		if(xColumnValue[k] == xValue && zColumnValue[k] == zValue){
			for( i = 0; i < nXfield; i++ )
				if(xUniqueValue[i] == xValue) {
				for( j= 0; j < nZfield; j++)
					if(zUniqueValue[j] ==zValue ){
						xPixelValueArray[i] = xPixel;
						yPixelValueArray[i][j] = yPixel;
						zPixelValueArray[j] = zPixel;
						chartCoordinate[i][j] = c;
						return;
					}
			}
		}

}

public double [] getxUniqueValue(){
	return xUniqueValue;
}

public double [] getzUniqueValue(){
	return zUniqueValue;
}

public FaceData [][] getFaceDataList(){
	return faceDataList;
}

/**
 * Face objects rebuilt by addFace; draw renders them and set3DSurfaceColor recolors them.
 */
Vector faceList;
/**
 * faceDataList[i][j] describes the cell between x grid values i and i+1 and z grid values j and
 * j+1. setSurfaceLink indexes faces this way.
 */
public FaceData faceDataList [][];


/**
 * Builds a new faceList and faceDataList from the pixel grids. Corners run (i,j), (i+1,j),
 * (i+1,j+1), (i,j+1), the same order as the FaceData coordinates.
 */
void addFace(Color aColor, StepSize ysize) {
	faceList   = new Vector();
	FaceData aFaceData;
	Vertex vertex1,vertex2,vertex3,vertex4;
	for( int i = 0; i< nXfield-1; i++)
		for( int j = 0; j< nZfield-1; j++){
			vertex1 = new Vertex(xPixelValueArray[i],yPixelValueArray[i][j],zPixelValueArray[j],space);
			vertex2 = new Vertex(xPixelValueArray[i+1],yPixelValueArray[i+1][j ],zPixelValueArray[j],space);
			vertex3 = 	new Vertex(xPixelValueArray[i+1],yPixelValueArray[i+1][j+1],zPixelValueArray[j+1],space);
			vertex4 = 	new Vertex(xPixelValueArray[i],yPixelValueArray[i][j +1],zPixelValueArray[j+1],space);
			aFaceData = new FaceData(chartCoordinate[i][j], chartCoordinate[i+1][j],chartCoordinate[i+1][j+1],chartCoordinate[i][j+1],this);
			faceDataList[i][j] = aFaceData ;
			// Without a color spectrum, each cell is one Face in the given color. Otherwise
			// ColorSpectrumUtil adds the cell's faces to faceList, using ysize for the colors.
			if( colorSpectrum == null )
				faceList.addElement(new Face(vertex1,vertex2,vertex3,vertex4, aColor,space,aFaceData));
			else  {
				new ColorSpectrumUtil( space,colorSpectrum,ysize).addFace(
						faceList, vertex1,vertex2,vertex3,vertex4,aFaceData);
			}
		}
	// The FaceData objects were just replaced, so every stored link is applied again. Passing the
	// existing link object updates it in place instead of appending a copy, and -1 indexes force a
	// lookup by value.
	int size = surfaceHyperLinkList.size();
	for( int i = 0; i< size; i ++){
		FaceHyperLink aHyperLink = (FaceHyperLink) surfaceHyperLinkList.elementAt( i );
        setSurfaceLink( aHyperLink,
						aHyperLink.getHyperLink(),
						aHyperLink.getTarget(),
						aHyperLink.getHint(),
						aHyperLink.getxValue(),
						aHyperLink.getzValue(),
                        -1,			// look up the x and z indexes from the values
                        -1
                      );
	}
}



/**
 * Once a hidden-surface tree exists, only the space is resized. Otherwise the walls, axes, points
 * and faces are rebuilt from the data.
 */
public void ComputeCoord(CGraphics g,int x1,int x2,int y1,int y2)
{
	if(hiddenSurface.treeRoot != null) {
		space.resize(x1,x2,y1,y2);
		return;
	}
	int x1Temp = x1;
	int x2Temp = x2;
	int y1Temp = y1;
	int y2Temp = y2;
	int ymin = 0;
	int xmin = 0;

	// The walls use a logical height of 1000, and the x and z lengths follow the aspect ratio. For
	// example, an 800×400 area gives a ratio of 2, so x and z are 2000 long.
	float scaleRatio = (((float)(x2Temp - x1Temp)) / ((float)(y2Temp - y1Temp)));
	int ymax = 1000;
	wall_ylength = ymax;
	int xmax;
	wall_xlength = xmax = (int)(ymax * scaleRatio);
	ymax = (ymax-ymin);
	wall_zlength = wall_xlength;
	findMinMaxCoord();
	FontMetrics fm = g.getFontMetrics(a_y.font);
	// The y tick count is the plot height divided by three text lines. For example, 400 px with a
	// 16 px line height gives 8.
	StepSize ysize = new StepSize
		(a_y,
		ymax, ymin,
		maxCoord.y,
		minCoord.y,
		(int)((float)(y2Temp-y1Temp)/(3.0 * (fm.getMaxAscent()+fm.getMaxDescent()))),
		getCoorddec(coordCol[1])
	);
	int adj;

	// xaxis settings
	fm = g.getFontMetrics(a_x.font);
	// The x tick count is the width over seven '8' characters. For example, 800 px with an 8 px
	// digit gives 14. z reuses this count and the x pixel range because its wall is as long as x.
	adj = (int)((x2Temp-x1Temp)/(7.0 * fm.charWidth('8')));
	StepSize xsize = new StepSize
		(a_x,
		xmax, xmin,
		maxCoord.x,
		minCoord.x,
		adj,
		getCoorddec(coordCol[0])
	);

	// zaxis settings
	StepSize zsize = new StepSize
		(a_z,
		xmax, xmin,
		maxCoord.z,
		minCoord.z,
		adj,
		getCoorddec(coordCol[2])
	);

    CreateSpace(x1Temp,x2Temp, y1Temp, y2Temp, scaleRatio);

	int dataLen[] = mDataLen;
	int nDim = dataDim;
	int index[] = new int[nDim];
	int nDimMinus = nDim -1;
	int dLen = dataLen[nDimMinus];
	Coordinate ppv;
	  // Makes sure the grid arrays exist before points are filed into them. It returns at once if
	  // the columns have not changed.
	  verifyColData();
	// With dataDim 1, only index[0] varies. Each non-null point is converted to pixels on all
	// three axes and placed in the grid.
	for(int i =0; i<dLen; i++){
		index[0] = i;
		if((ppv = (Coordinate)mData.getElement(index)) != null) {
			int ppv_x = xsize.interpolatePixel(ppv.x);
			int ppv_y = ysize.interpolatePixel(ppv.y);
			int ppv_z = zsize.interpolatePixel(ppv.z);
			addToXZPlaneArray( ppv,ppv_x,ppv_y,ppv_z);
			if( showPoint) {
				mData.setPointCoord(ppv_x, ppv_y, ppv_z,index);
				mData.multiData[i].point.automatic = true;
			}
		}
	}
	a_x.setAxisGridX(space,xsize, xmax, ymax, wall_zlength,
									colData[coordCol[0]]);
	a_x.setXWall(space,wall_xlength, wall_ylength, wall_zlength,wallbackground.areaColor);

	a_y.setAxisGridY(space,ysize, xmax,ymax,wall_zlength,
									colData[coordCol[1]]);
	a_y.setYWall(space,wall_xlength, wall_ylength, wall_zlength,wallbackground.areaColor);
	a_z.setAxisGridZ(space,zsize, xmax, ymax, wall_zlength, bcoordCol[2] ? 
								colData[coordCol[2]]: null );
	a_z.setZWall(space,wall_xlength, wall_ylength,wall_zlength,wallbackground.areaColor);

	// Runs after the grid arrays are filled, so that every cell corner has its pixels.
	addFace( get3DSurfaceColor(),ysize );

    if( showPoint) 
	    mData.prepare3DPoint(space,(double)CUBEWIDTH * thickRatio / 2.0);
    prepareLabel();
}

public void draw(CGraphics g)
{
	a_z.showTitleTicker = true;
	g.chart = this;
	// Drawing type 0 without a hidden-surface tree transforms the space and draws the faces,
	// points, axes and data lines directly. Otherwise the hidden-surface renderer draws. Labels,
	// title and legend are drawn in both cases.
	if(drawType==0 && hiddenSurface.treeRoot == null) {
		space.transform();
		Space.drawFrameBox(g,faceList);

		if(showPoint) mData.drawPoint(g);
		drawAllAxis(g);

		dataLineSet.drawDataLineList();
	}
	else {
		hiddenSurface.draw(g,space);
	}
	drawLabel(g);
	mainTitle.draw(g);
	legend.draw(g);
}

//============================================================
// surface color
//============================================================
public void set3DSurfaceColor(Color aColor) {
	// Stored for the next addFace; faces that already exist are recolored at once.
	surfaceColor = aColor;
	if (faceList != null) {
		int size= faceList.size();
		for( int i = 0; i< size; i++)
		 ((Face) faceList.elementAt(i)).setColor(space,aColor);
	}
}

// xIndex and zIndex are indexes into the unique value lists; out of range means look them up
//------------------------------------------------------------
public Object setSurfaceLink( Object aHyperLink,
						   String link,
						   String target,
						   String hint,
						   String xValue,
						   String zValue,
                           int xIndex,          // index into xUniqueValue, or -1
                           int zIndex
                          ){
//------------------------------------------------------------
	if(link == null || link.trim().equals("") ) return null;
	// Links faces around an x/z value and returns the FaceHyperLink, or returns null for a blank
	// link before touching the list. ALLPOINTS in x or z selects a whole grid line or the whole
	// surface.
	double aValue,bValue;

	// Face counts per axis, one less than the number of grid values.
	int xdataLength  =nXfield -1;
	int zdataLength  =nZfield -1;

	FaceHyperLink aFaceHyperLink =null;
	// A null argument creates a new link and appends it. An existing link is updated in place, so
	// it is never listed twice.
	if( aHyperLink == null )
		{
		aFaceHyperLink =new FaceHyperLink(xValue,zValue,link,target,hint)  ;
        surfaceHyperLinkList.addElement(aFaceHyperLink);
		}
	else
		{
        aFaceHyperLink = (FaceHyperLink) aHyperLink;
        aFaceHyperLink.setValues(xValue,zValue,link,target,hint);
		}
        
    // return if values are ALLPOINTS , index is irrelevant
	if(xValue.equals(FaceHyperLink.ALLPOINTS)
	 &&zValue.equals(FaceHyperLink.ALLPOINTS) ){
		for( int i =0; i< xdataLength; i++){
			for( int j =0; j< zdataLength ; j++){
				faceDataList[i][j].setHyperLink(link,hint,target);
				aFaceHyperLink.faceDataList.addElement(faceDataList[i][j]);
			}
		}
        return aFaceHyperLink;
	}
    // A z value of ALLPOINTS links every face beside x grid line xIndex, on both sides of it. With
    // 4 x values (face columns 0–2), xIndex 0 links column 0 only, 3 links column 2 only, and 1
    // links columns 0 and 1.
    if( zValue.equals(FaceHyperLink.ALLPOINTS)){
    // An index out of range is looked up by parsing xValue. If no grid value matches, no face is
    // linked, but the link stays in the list.
    if( xIndex <0 || xIndex >= nXfield){
        aValue = Double.valueOf(xValue).doubleValue();
        for( int i = 0; i< nXfield; i++){
            if(xUniqueValue[i]== aValue){
                xIndex = i;
                break;
            }
        }
    }
    for( int j =0; j< zdataLength ; j++){
        if( xIndex<xdataLength &&  xIndex>=0){
            faceDataList[xIndex][j].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex][j]);
        }
        if( (xIndex-1)<xdataLength && (xIndex-1)>=0){
            faceDataList[xIndex-1][j].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex-1][j]);
    	}
    }
        return aFaceHyperLink;
    }
    // Same as the x case with the axes swapped: every face beside z grid line zIndex is linked.
    if( xValue.equals(FaceHyperLink.ALLPOINTS)){

        if( zIndex <0 || zIndex >= nZfield){
        aValue = Double.valueOf(zValue).doubleValue();
        for( int i = 0; i< nZfield; i++){
            if(zUniqueValue[i]== aValue){		// for all unique z values
                zIndex = i;
    		    break;
            }
        }
       	}
        for( int j =0; j< xdataLength; j++){
        if( zIndex<zdataLength &&  zIndex>=0){
            faceDataList[j][zIndex].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[j][zIndex]);
        }
        if( (zIndex-1)<zdataLength && (zIndex-1)>=0){
            faceDataList[j][zIndex-1].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[j][zIndex-1]);
        }
        }
        return aFaceHyperLink;
    }
    // A specific point links up to four faces that share the corner (xIndex, zIndex). In a 3×3
    // grid, corner (1,1) touches all four faces, while corner (0,0) touches only [0][0].
    if( xIndex <0 || xIndex >= nXfield){
       	  aValue = Double.valueOf(xValue).doubleValue();
       	  for( int i = 0; i< nXfield; i++)
        		if(xUniqueValue[i]== aValue){
                    xIndex = i;
        	    	break;
    			}
       }

        if( zIndex <0 || zIndex >= nZfield){
    		bValue = Double.valueOf(zValue).doubleValue();
            for( int j = 0; j< nZfield; j++){
        	    if(zUniqueValue[j]==bValue){
                    zIndex = j;
                    break;
    		    }
            }
        }

        if(xIndex-1<xdataLength && zIndex-1<zdataLength && xIndex-1>=0 && zIndex-1>=0){
            faceDataList[xIndex-1][zIndex-1].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex-1][zIndex-1]);
        }
        if(xIndex-1<xdataLength && zIndex<zdataLength && xIndex-1>=0 && zIndex>=0){
            faceDataList[xIndex-1][zIndex].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex-1][zIndex]);
        }
        if(xIndex<xdataLength && zIndex-1<zdataLength && xIndex>=0 && zIndex-1>=0){
            faceDataList[xIndex][zIndex-1].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex][zIndex-1]);
        }
        if(xIndex<xdataLength && zIndex<zdataLength && xIndex>=0 && zIndex>=0){
            faceDataList[xIndex][zIndex].setHyperLink(link,hint,target);
            aFaceHyperLink.faceDataList.addElement(faceDataList[xIndex][zIndex]);
        }
        return aFaceHyperLink;
}


//-----------------------------------------------------------------
public void removeSurfaceLink(Object aFaceHyperLink)
//-----------------------------------------------------------------
{
    // Resets the link and then drops it from the list; a null argument does nothing.
    if( aFaceHyperLink == null)return;
    ((FaceHyperLink)aFaceHyperLink).reset(); 
    surfaceHyperLinkList.removeElement( aFaceHyperLink );
}

//-----------------------------------------------------------------
public void removeAllSurfaceLink( )
//-----------------------------------------------------------------
{
	// The size is read once, and each pass removes the current first element, so the loop runs
	// once per original entry.
	int size = surfaceHyperLinkList.size();
	for( int i = 0; i< size ; i ++)
		removeSurfaceLink( surfaceHyperLinkList.firstElement( ));
}

// return HyperLink
//-----------------------------------------------------------------
public Object findSurfaceLink( HyperLink h  )
//-----------------------------------------------------------------
{
	// Returns the first stored link whose five fields all equal those of h, or null.
	int size = surfaceHyperLinkList.size();
	for( int i = 0 ; i< size; i++) {
		FaceHyperLink aLink = (FaceHyperLink)surfaceHyperLinkList.elementAt( i);
		if( aLink.getxValue().equals( h.xValue) &&
			aLink.getzValue().equals( h.zValue) &&
			aLink.getHyperLink().equals( h.link ) &&
			aLink.getHint().equals( h.hint ) &&
			aLink.getTarget().equals( h.target )){
			return aLink;
			}
	}
	return null;
}

/**
 * Scores each stored link against h. An exact x match scores 250, and an ALLPOINTS x against a
 * specific x scores 25; for z the scores are 200 and 20. A link matching neither way on x or z is
 * skipped. For example, exact x with ALLPOINTS z scores 270 and beats ALLPOINTS x with exact z at
 * 225.
 */
public HyperLink closestMatch( HyperLink h ){
	
	int size = surfaceHyperLinkList.size();
	int tempCount;
	int maxCount = 0;
	
	int maxPos = -1;

	for( int i = 0 ; i< size; i++) {
	
		FaceHyperLink aLink = (FaceHyperLink)
				surfaceHyperLinkList.elementAt( i);
		tempCount = 0;

	if( aLink.getxValue().equals( h.xValue) )
		tempCount += 250;
	else
	if(aLink.getxValue().equals( FaceHyperLink.ALLPOINTS ) && ! h.xValue.equals( FaceHyperLink.ALLPOINTS ))
		tempCount += 25;
	else continue;

	if( aLink.getzValue().equals( h.zValue) )
		tempCount += 200;
	else
	if(aLink.getzValue().equals( FaceHyperLink.ALLPOINTS ) && ! h.zValue.equals( FaceHyperLink.ALLPOINTS ))
		tempCount += 20;
	else continue;

	// Using >= lets later entries win ties, and any scoring entry beats the starting 0. Links with
	// blank link text are never chosen.
	if( tempCount >= maxCount ) { 
			if( ! aLink.getHyperLink().trim().equals(""))
			{
				maxCount = tempCount;
				maxPos = i;
			}
		}
 }
 if( maxPos >= 0 ) {
	FaceHyperLink aLink =
			(FaceHyperLink)surfaceHyperLinkList.elementAt(maxPos);
	// Returns a new HyperLink holding the winner's fields rather than the stored object.
	HyperLink aHyperLink = new HyperLink();
	aHyperLink.xValue = aLink.getxValue();
	aHyperLink.zValue = aLink.getzValue();
	aHyperLink.target = aLink.getTarget();
	aHyperLink.link = aLink.getHyperLink();
	aHyperLink.hint =  aLink.getHint();
	return aHyperLink;
 }
 return null;

}

// hyperlink methods
//-------------------------------------------------------------------
public String [  ] getSurfaceHyperLinkInString(int i){
//-------------------------------------------------------------------
	// xValue zValue link target hint
	String result [  ] = new String[5];
	// Fields are returned in the order xValue, zValue, link, target, hint; any null field is
	// replaced with an empty string.
	result[0] = ((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).getxValue ();
	result[1] = ((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).getzValue ();
	result[2] = ((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).getHyperLink ();
	result[3] = ((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).getTarget ();
	result[4] = ((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).getHint ();
	for( int j = 0; j< 5;j++)
		if(result[j] == null )result[j] = "";
	return result;
}

//-------------------------------------------------------------------
public void writeSurfaceHyperLinkList(DataOutput d)throws IOException{
//-------------------------------------------------------------------
	int size = surfaceHyperLinkList.size();
	// The layout is the count followed by each link's own record, which readSurfaceHyperLinkList
	// reads back in the same order.
	d.writeInt(size);
	for( int i = 0 ; i< size ; i ++ )
		((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).write(d);
}

//-------------------------------------------------------------------
public void readSurfaceHyperLinkList(DataInput d,boolean oldVersion)throws IOException{
//-------------------------------------------------------------------
	int size = d.readInt();
	// Reads the count, then calls FaceHyperLink.read once per record, passing this chart and the
	// oldVersion flag.
	for( int i = 0 ; i< size ; i++)
		FaceHyperLink.read(d,oldVersion,this);
 }

}
