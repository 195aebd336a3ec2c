/*
 * Builds a scatter chart whose points are placed by two numeric columns (three when the chart is
 * not 2D). The constructors pick those columns and set coordCol, bcoordCol, dataDim and mDataMap.
 * They do this either from raw column data or from an existing Chart before the table is built or
 * copied. ComputeCoord then finds the coordinate range, builds one StepSize scale per axis and
 * sets both axis grids. It maps every point to pixels, sorts the points and prepares labels before
 * handing off to Chart2D.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class ScatterChart2D extends Chart2D
{
    public ScatterChart2D(Component c,ColData[] data)throws Exception   //ScatterChart
    {
        super(c,2,data);
        showPoint=true;
        // Every point starts in one data dimension keyed by nCol; this is replaced below when only
        // one numeric column exists.
        mDataMap[0]=nCol;
        if(nint+nreal<1) throw nonumericError;
        dataDim=1;
        // With a single numeric column it serves as both the key and the x and y coordinate, so
        // every point lies on the diagonal.
        if(nint+nreal==1) 
        {
            mDataMap[0]=mDataMap[1]=(nint>0)?nintcol[0]:nrealcol[0];
            coordCol[0]=coordCol[1]=(nint>0)?nintcol[0]:nrealcol[0];
        }
        else
        {
            // Real columns take precedence over integer columns. For example, nreal=1 and nint=2
            // give x=nrealcol[0], y=nintcol[0] and, when not 2D, a third coordinate of nintcol[1].
            if(nreal>0) 
            {
                coordCol[0]=nrealcol[0];                   
                if(nreal>1) 
                {
                    coordCol[1]=nrealcol[1];
                    if(!is2DChart) 
                    {
                        coordCol[2]=(nreal>2)?nrealcol[2]:nintcol[0];
                    }
                }
                else
                {   
                    // Here nreal is exactly 1, so the total of at least two guarantees nint is at
                    // least 1.
                    coordCol[1]=nintcol[0];
                    if(!is2DChart)
                    {
                        coordCol[2]=nintcol[1];
                    }
                }
            }
            else                                            //nint>1
            {
                // With no real columns, reaching this branch means nint is at least 2.
                coordCol[0]=nintcol[0];
                coordCol[1]=nintcol[1];
                if(!is2DChart)
                {   
                    coordCol[2]=nintcol[2];                        
                }
            }                   
        }
        bcoordCol[1]=bcoordCol[0]=true;               
        if(!is2DChart)
        {
            bcoordCol[2]=true;
        }
        makeTable();
    }    
        
    public ScatterChart2D(Chart chart)                                  //ScatterChart
    {   
        super(2,chart);        
        showPoint=true;
        // The source has no coordinate columns flagged, so x comes from its valueCol and y from
        // the first numeric column that differs from valueCol.
        if(!bcoordCol[0]) 
        {
            coordCol[0]=valueCol;    
            // With fewer than two numeric columns, valueCol is reused for y.
            if(nreal+nint<2)
            {
                coordCol[1]=valueCol;
            }
            else if(nreal>0)
            {
                if(nrealcol[0]!=valueCol)
                {
                    coordCol[1]=nrealcol[0];
                }
                else
                {
                    // valueCol is the first real column, so the first integer column is preferred
                    // and the second real column is the fallback.
                    coordCol[1]=nint>0?nintcol[0]:nrealcol[1];
                }
            }
            else                                         //nint > 1            
            {
                if(nintcol[0]!=valueCol) 
                {
                    coordCol[1]=nintcol[0];
                }
                else
                {
                    coordCol[1]=nintcol[1];
                }
            }
            bcoordCol[1]=bcoordCol[0]=true;
            bcoordCol[2]=false;
            dataDim=1;   
            mDataMap[0]=nCol;        
        }
        else                                            //bcoordCol[0]==true
        {   
            if(!is2DChart && !bcoordCol[2])
            {
                bcoordCol[2]=false;
            }
            // Type 2 is the type this class passes to its superclass, so a source of the same type
            // keeps its dataDim and mapping.
            if(chart.chartType==2)
            {
                dataDim=chart.dataDim;
                if(!chart.is2DChart)
                {
                    bcoordCol[2]=false;
                }
            }
            else
            {
                bcoordCol[2]=false;
                dataDim=1;   
                mDataMap[0]=nCol;  
            }
        }
        copyTable(chart);
    }

    public void ComputeCoord(CGraphics io,int xleft,int xright,int ytop,int ybottom)
    {  
        // Fills minCoord and maxCoord, which bound both scales below.
        findMinMaxCoord();
        FontMetrics fm=io.getFontMetrics(a_y.font);
        // One y division per two text lines of height. For example, 400 px with ascent+descent of
        // 20 gives 10 divisions.
        int yDiv=(int)((ybottom-ytop)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
        StepSize y=new StepSize(a_y,ybottom,ytop,maxCoord.y,minCoord.y,yDiv,getCoorddec(coordCol[1]));
        fm=io.getFontMetrics(a_x.font);
        // One x division per five digit widths. For example, 600 px with an '8' of 8 px gives 15
        // divisions.
        StepSize x=new StepSize(a_x,xright,xleft,maxCoord.x,minCoord.x,(int)((xright-xleft)/(5.0*fm.charWidth('8'))),getCoorddec(coordCol[0]));
        // Each axis is placed where the other scale has its zero, so the axes cross at the origin
        // when it is in range.
        a_y.setAxisGridY(y,x.zeroAxis,xleft,xright,colData[coordCol[1]],axisThickness);
        a_x.setAxisGridX(x,y.zeroAxis,ytop,ybottom,colData[coordCol[0]],axisThickness);
        // When the y axis crosses inside the plot rather than at an edge, the placement of the y
        // tick label at stepBelow is changed.
        if((x.zeroAxis!=xleft) && (x.zeroAxis!=xright))
        {   
            CString cs=a_y.ticker.label[y.stepBelow];
            cs.setPlacement(cs.getPlacement()==2?5:8);
        }
        // The last dimension's length is the number of points in each series.
        int n=mDataLen[dataDim-1];
        int[] i=new int[dataDim];
        if(dataDim==1)
        {   
            for(int j=0;j<n;j++)
            {
                i[0]=j;
                setPointCoord(x,y,i);
                mData.multiData[j].point.automatic=true;
            }
        }
        else       
        {   
            // With two dimensions, the outer rows are marked non-automatic and each inner point is
            // marked automatic.
            int m=mDataLen[0];
            for(int k=0;k<m;k++)
            {
                i[0]=k;
                mData.multiData[k].point.automatic=false; 
                for(int j=0;j<n;j++)
                {
                    i[1]=j;
                    setPointCoord(x,y,i);
                    mData.multiData[k].multiData[j].point.automatic=true; 
                }
            }
        }
        // Sorting runs only after every point has its pixel position.
        mData.sortPoint();
        prepareLabel();
        super.ComputeCoord(io,xleft,xright,ytop,ybottom);
    }

    public void draw(CGraphics io)
    {   
        draw2D(io,2);
    }
    
    /**
     * Converts the data coordinate at index i into pixel x and y with the two scales. Empty cells
     * are skipped and keep no pixel position.
     */
    private void setPointCoord(StepSize xSize,StepSize ySize,int[] i)
    {   
        Coordinate pc=(Coordinate)mData.getElement(i);        
        if(pc==null) return;        
        mData.setPointCoord(xSize.interpolatePixel(pc.x),ySize.interpolatePixel(pc.y),i);        
    }
}
