package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

/**
 * This class implements a Scatter Chart in the 3D chart module.
 * It is a subclass of Chart3D. The 3 dimensional charts are designed to be
 * independent of the hardware. The coordinates stored by reference in this class do
 * not specify their locations in the image. The positions in the image are computed relative
 * to the image width, height and depth, using given view angles.
 */

public class ScatterChart3D extends Chart3D
{
    static final int CUBEWIDTH = 30;        // 3D cube width
    static final int ZDISTANCE = 45;       // z position of the points when there is no z column
    public ScatterChart3D(Component observer,ColData[] colData) throws Exception
    {
        super(observer, 2, colData);
		showPoint = true;

        mDataMap[0] = nCol;
        if ( nint + nreal < 1)
            throw Chart.nonumericError;

        dataDim = 1;
        if ((nint + nreal) == 1)
        {
            mDataMap[0] = mDataMap[1] = nint>0? nintcol[0] : nrealcol[0];
            coordCol[0] = coordCol[1] = nint>0? nintcol[0] : nrealcol[0];
        }
        else if ( nreal >0 ){
            coordCol[0] = nrealcol[0];	//	[X] the first real col is the default x coord
            if (nreal >1) {
                coordCol[1] = nrealcol[1];	// [Y] the second real col is the y coord
                if (!is2DChart) { 				// [Z] the third real col, or else the first int col, is the z coord
                    coordCol[2] = nreal>2? nrealcol[2] : nintcol[0];
                }
            }
            else {  // Y is an integer column
                coordCol[1] = nintcol[0];		// [Y] use the first int col for y coord in this case
                if (!is2DChart)				// [Z] use the second int col for z coord also in this case
					coordCol[2] = nintcol[1];
            }
        }
        else {
            coordCol[0] = nintcol[0];	// use the first and second int col as x,y resp
            coordCol[1] = nintcol[1];
            if (!is2DChart)
                coordCol[2] = nintcol[2];
        }
		bcoordCol[1]=bcoordCol[0]=true;
        if (!is2DChart)
			bcoordCol[2]=true;
		makeTable();
    }
    public ScatterChart3D(Chart c)
	{	super(2,c);
		showPoint = true;
		if (!bcoordCol[0])
		{
			coordCol[0] = valueCol;
			if (nreal+nint<2)
				coordCol[1] = valueCol;
			else if (nreal>0)
			{	coordCol[1] = nrealcol[0]==valueCol? (nint>0? nintcol[0] : nrealcol[1]) : nrealcol[0];
			}
			else
				coordCol[1] = nintcol[0]==valueCol? nintcol[1] : nintcol[0];
			bcoordCol[1]=bcoordCol[0]=true;
			bcoordCol[2]=false;
			dataDim=1;
			mDataMap[0] = nCol;
		}
		else
		{	if (!is2DChart &&!bcoordCol[2]) bcoordCol[2] = false;
			if (c.chartType == 2)
				dataDim = c.dataDim;
			else
			{	dataDim = 1;
				mDataMap[0] = nCol;
			}
		}
		copyTable(c);
	}
    public void ComputeCoord(CGraphics g,int first_x, int last_x, int first_y, int last_y)
    {       if (hiddenSurface.treeRoot==null)
			{
				int left=first_x;
				int right=last_x;
				int top=first_y;
				int bottom=last_y;
				int x_offset=0;
				int y_offset=0;
				int yr;
				float xdivy;
				int n;
				yr= wall_ylength = 1000;
				xdivy = (float)(right-left)/(float)(bottom-top);
				wall_xlength = (int)(yr*xdivy);
				yr-=y_offset;
				if (bcoordCol[2])
					wall_zlength = wall_xlength;
				else
					wall_zlength = ZDISTANCE*2;
				findMinMaxCoord();
				FontMetrics fontMetrics = g.getFontMetrics(a_y.font);
				StepSize ysc = new StepSize(a_y,yr,y_offset,maxCoord.y,minCoord.y,(int)((bottom-top)/
						(3.0*(fontMetrics.getMaxAscent()+fontMetrics.getMaxDescent()))),getCoorddec(coordCol[1]));
				fontMetrics =g.getFontMetrics(a_x.font);
				StepSize xsc = new StepSize(a_x,(int)(yr*xdivy),x_offset,maxCoord.x,minCoord.x,(int)((right-left)/
						(7.0*fontMetrics.charWidth('8'))),getCoorddec(coordCol[0]));
				StepSize zsc = new StepSize(a_z,(int)(yr*xdivy),x_offset,maxCoord.z,minCoord.z,(int)((right-left)/
						(7.0*fontMetrics.charWidth('8'))),bcoordCol[2]?getCoorddec(coordCol[2]):1);

				CreateSpace(left,right,top,bottom,xdivy);
				n=mDataLen[dataDim-1];
				int xy[]=new int[dataDim];
				int i1;
				if (dataDim==1)
					for (i1=0;i1<n;i1++)
					{	xy[0]=i1;
						setPointCoord(xsc,ysc,zsc,xy);
						mData.multiData[i1].point.automatic=true;
					}
				else
				{	n = mDataLen[0];
					for (int i2=0;i2<n;i2++)
					{	xy[0]=i2;
						mData.multiData[i2].point.automatic=false;
						for (i1=0;i1<mDataLen[dataDim-1];i1++)
						{	xy[1]=i1;
							setPointCoord(xsc,ysc,zsc,xy);
							mData.multiData[i2].multiData[i1].point.automatic=true;
						}
					}
				}
				a_x.setAxisGridX(space,xsc,wall_xlength,wall_ylength,wall_zlength,colData[coordCol[0]]);
				a_x.setXWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);
				a_y.setAxisGridY(space,ysc,wall_xlength,wall_ylength,wall_zlength,colData[coordCol[1]]);
				a_y.setYWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);
				a_z.setAxisGridZ(space,zsc,wall_xlength,wall_ylength,wall_zlength,bcoordCol[2]?colData[coordCol[2]]:null);
				a_z.setZWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);
				// Add the scatter points to the hiddenSurface object
				mData.prepare3DPoint(space,CUBEWIDTH*thickRatio/2);
				prepareLabel();
			}
			else
				space.resize(first_x,last_x,first_y,last_y);
    }
    /**
     * Sets the pixel coordinates of the data point at the given index.
     */
    private void setPointCoord(StepSize xStep, StepSize yStep, StepSize zStep, int[] xy)
    {       double x,y,z;
        Coordinate c = (Coordinate)mData.getElement(xy);
            if (c==null ) return;
            x = c.x;
            y = c.y;
            if (bcoordCol[2])
            {   z = c.z;
                mData.setPointCoord(xStep.interpolatePixel(x),yStep.interpolatePixel(y),
                        zStep.interpolatePixel(z),xy);

            }
            else
                mData.setPointCoord(xStep.interpolatePixel(x),yStep.interpolatePixel(y),
                        ZDISTANCE,xy);
    }
    public void draw(CGraphics g)
	{      	if (!bcoordCol[2])
			{	a_z.showTitleTicker = false;
				((Grid3D)a_z.grid).lineList = null;
			}
			else a_z.showTitleTicker = true;
			g.chart = this;
			if (drawType==0&&hiddenSurface.treeRoot==null)
			{	space.transform();
            	mData.drawPoint(g);
            	drawAllAxis(g);
				dataLineSet.drawDataLineList();
			}
        	else
	        	hiddenSurface.draw(g,space);
        	drawLabel(g);
			mainTitle.draw(g);
			legend.draw(g);
	}
}
