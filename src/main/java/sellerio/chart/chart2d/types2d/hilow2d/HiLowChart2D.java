/*
 * Builds a high–low chart, type 9 by default, with one vertical band per category along the x
 * axis. Subclasses can pass another type. The constructors choose the category column and the
 * hi/low value columns, or copy them from an existing Chart, and set dataDim to one or two.
 * ComputeCoord builds the value scale and an optional second scale for subvalueCol. It splits the
 * width evenly into bar slots and stores each item's pixel area through interpolateHiLow. It then
 * sets x labels and grid lines at the category centres before handing off to Chart2D.
 */
package sellerio.chart.chart2d.types2d.hilow2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.chart.chart2d.Overlay2D;

public class HiLowChart2D extends Chart2D
{   
    protected static final double STRIPRATIO=0.30;

    public HiLowChart2D(Component c,ColData[] data)throws Exception    //HiLowChart
    {
        this(c,data,9);
    }

    public HiLowChart2D(Component c,ColData[] data,int ctype)throws Exception    //HiLowChart
    {                                                                          //special chart
        super(c,ctype,data);
        // With no string column, the first numeric column (integer preferred) is the category and
        // the next numeric column (real preferred) supplies hi and low. For example, nint=2 and
        // nreal=0 give category nintcol[0] and value nintcol[1].
        if(nstring==0)
        {
          if(nint+nreal==0) throw nocategoryError;
          if(nint+nreal<2) throw nonumericError;
          int navail=0,i=0;
          mDataMap[0]=(nint>0)?nintcol[i++]:nrealcol[navail++];
          hilowCol.hi=hilowCol.low=(nreal>0)?nrealcol[navail++]:nintcol[i++];
        }
        else
        {
          // A string column is the category, so a single numeric column is enough for the values.
          mDataMap[0]=nstringcol[0];
          if(nint+nreal<1) throw nonumericError;
          hilowCol.hi=hilowCol.low=(nreal>0)?nrealcol[0]:nintcol[0];
        }
        // hi and low start as the same column, and the two coordinate columns mirror them with no
        // third coordinate.
        valueCol=hilowCol.hi;
        coordCol[0]=hilowCol.hi;coordCol[1]=hilowCol.low;coordCol[2]=-1;
        bcoordCol[1]=bcoordCol[0]=true;               
        bcoordCol[2]=false;
        dataDim=1;
        makeTable();
    }    
    
    public HiLowChart2D(Chart chart,int chartType) //special chart...
    {        
        super(chartType,chart);   
        // A high–low source keeps its hi/low columns. Otherwise only unset (-1) entries are
        // filled, from valueCol when bvalueCol is set or else from the source's first two
        // coordinate columns.
        if(chart instanceof HiLowChart2D)
        {
            hilowCol.copy(chart.hilowCol);
        }
        else
        {
            if(hilowCol.hi==-1) hilowCol.hi=bvalueCol?(valueCol):chart.coordCol[0];
            if(hilowCol.low==-1) hilowCol.low=(bvalueCol?(valueCol):chart.coordCol[1]);
        }   
        // A stacked 2D source has its two dimension mappings swapped.
        if(Chart.stackType(chart.is2DChart,chart.chartType)&&(chart.dataDim==2))
        {
            mDataMap[0]=chart.mDataMap[1];
            mDataMap[1]=chart.mDataMap[0];
            dataDim=2;
        }
        else
        {
            // Two dimensions are kept if the source had them or if a second dimension mapping is
            // flagged.
            dataDim=((chart.dataDim<2)&&(!bmDataMap[1]))?1:2;
        }
        checkSpecialColumn(1);
        copyTable(chart);        
    }

    public HiLowChart2D(Chart chart)                //special chart...
    {        
        this(chart,9);   
    }

    /**
     * Maps high and low to pixels on the given scale, and maps open and close only when present.
     * The missing-value marker is kept as-is so drawing code can test it.
     */
    public HiLowData interpolateHiLow(StepSize stepsize,HiLowData mp)      
    {        
        double vhigh=stepsize.interpolatePixel(mp.vhi);
        double vlow=stepsize.interpolatePixel(mp.vlow);
        double vopen=(mp.vopen==-Double.MAX_VALUE)?-Double.MAX_VALUE:stepsize.interpolatePixel(mp.vopen);
        double vclose=(mp.vclose==-Double.MAX_VALUE)?-Double.MAX_VALUE:stepsize.interpolatePixel(mp.vclose);
        return new HiLowData(vhigh,vlow,vopen,vclose);
    }  

    public void ComputeCoord(CGraphics io,int xleft,int xright,int ytop,int ybottom)
    {        
        FontMetrics fm=io.getFontMetrics(a_y.font);
        int yDiv=(int)((ybottom-ytop)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
        StepSize y1=null,y2=null;   
        // displayS is 1 only when axes are swapped and a second value column exists; in that case
        // the main axis goes on the right.
        int displayS=((isSwapAxis)&&(subvalueCol>=0))?1:0;          
        // first, detect axis combo
        if (isJoinAxis())
        {
            // Joined axes share one range, the union of both series. For example, 0..50 and 10..80
            // both become 0..80.
            findMinMaxVal();
            findMinMaxVal2();
            if(maxvalue>maxvalue2)
            {
                maxvalue2=maxvalue;
            }
            else
            {
                maxvalue=maxvalue2;
            }
            if(minvalue<minvalue2)
            {
                minvalue2=minvalue;
            }
            else
            {
                minvalue=minvalue2;
            }    
            
            // The main scale's axis is at xleft and the second scale's axis is at xright.
            y1=new StepSize(a_y,ybottom,ytop,maxvalue,minvalue,yDiv,getVdec());
            a_y.setAxisGridY(y1,xleft,xleft,xright,colData[valueCol],axisThickness);
            
            y2=new StepSize(a_s,ybottom,ytop,maxvalue2,minvalue2,yDiv,getSubVdec());
            a_s.setAxisGridY(y2,xright,xleft,xright,colData[subvalueCol],axisThickness);
        }
        else if(displayS==1) 
        {
            //system
            findMinMaxVal();
            // In the swapped layout, the main axis is at xright and the second axis is at xleft.
            y1=new StepSize(a_y,ybottom,ytop,maxvalue,minvalue,yDiv,getVdec());
            a_y.setAxisGridY(y1,xright,xleft,xright,colData[valueCol],axisThickness);            
            //subsystem
            findMinMaxVal2();
            y2=new StepSize(a_s,ybottom,ytop,maxvalue2,minvalue2,yDiv,getSubVdec());
            a_s.setAxisGridY(y2,xleft,xleft,xright,colData[subvalueCol],axisThickness);         
        }
        else 
        {
            //main
            findMinMaxVal();
            y1=new StepSize(a_y,ybottom,ytop,maxvalue,minvalue,yDiv,getVdec());
            a_y.setAxisGridY(y1,xleft,xleft,xright,colData[valueCol],axisThickness);                     
            //subsystem
            if(subvalueCol>=0)
            {
                findMinMaxVal2();
                y2=new StepSize(a_s,ybottom,ytop,maxvalue2,minvalue2,yDiv,getSubVdec());
                a_s.setAxisGridY(y2,xright,xleft,xright,colData[subvalueCol],axisThickness);
            }
        }
        // n is the number of categories, taken from the last dimension's length.
        int n=mDataLen[dataDim-1];
        int[] i=new int[dataDim];
        HiLowData ap;          
        Point3D[] xlabels=new Point3D[n];
        // Label positions are remapped only when x is zoomed with zoom option 0 or 2.
        boolean bAdjusted=(isXZoomed)&&((getZoomOption()==0)||(getZoomOption()==2));          
        if(dataDim==1)
        {             
            //cal. bar width and gap.
            double barwidth=(xright-xleft)/(n*(barwidthRatio+1.0)); 
            // Each of the n slots is barwidthRatio+1 bar widths wide, and half a gap is left at
            // the start. For example, 600 px with n=10 and ratio 0.5 give bars of 40 and gaps of
            // 20. The bars start at xleft+10, and ten bars with nine gaps end 10 px before xright.
            double chartbarwidth=barwidth*barwidthRatio;
            double start=xleft+chartbarwidth/2.0;
            double end;
            int center;
            for(int j=0;j<n;j++)
            {   
                end=start+barwidth;
                i[0]=j;
                if((ap=(HiLowData)mData.getElement(i))!=null)
                {   
                    mData.setAreaCoord((int)start,(int)end,interpolateHiLow(y1,ap),i);
                }
                // A second series is stored as bars here except for combo type 3, which is laid
                // out as an overlay after the loop.
                if((y2!=null)&&(getComboType()!=3))
                {
                    mData2.setAreaCoord((int)start,(int)end,y2.interpolatePixel(mData2.getValue(i)),y2.zeroAxis,i);
                }
                center=((int)((start+end)/2.0));
                // When zoomed, a centre that falls outside the plot is moved to -100.
                if(bAdjusted)
                {
                    center=calculateZoomedX(center);
                    if((center<chartxorigin)||(center>(chartxorigin+chartwidth))) 
                    {
                        center=-100;
                    }
                }
                xlabels[j]=new Point3D(center,y1.zeroAxis,0); 
                start=end+chartbarwidth;                             
            }                   
        }
        else   //dataDIm==2
        {   
            // Each category holds m adjacent bars plus one gap. For example, 600 px with n=5, m=3
            // and ratio 1 give barwidth 600/20=30, a gap of 30 and a group step of 120. The first
            // centre is at xleft+15+45.
            int m=mDataLen[0];
            //cal. unit width and bar width.            
            double barwidth=(xright-xleft)/(n*(barwidthRatio+m));
            double chartbarwidth=barwidth*barwidthRatio;
            double start=xleft+chartbarwidth/2.0;
            double end,center;
            double step=barwidth*(barwidthRatio+m);
            double xstart=start+m*barwidth/2;
            int k;            
            for(int j=0;j<n;j++)
            {   
                i[1]=j;
                for(k=0;k<m;k++) 
                {   
                    i[0]=k;                    
                    end=start+barwidth;
                    if((ap=(HiLowData)mData.getElement(i))!=null)
                    {   
                        mData.setAreaCoord((int)start,(int)end,interpolateHiLow(y1,ap),i);                    
                    }  
                    if((y2!=null)&&(getComboType()!=3))
                    {
                        mData2.setAreaCoord((int)start,(int)end,y2.interpolatePixel(mData2.getValue(i)),y2.zeroAxis,i);
                    }
                    start=end;
                }                
                // The gap is added once per group, after its m bars.
                start+=chartbarwidth;
                // The label centre comes from the group step rather than from start, which gives
                // the middle of the m bars.
                center=step*j+xstart;
                if(bAdjusted)
                {
                    center=calculateZoomedX((int)center);
                    if((center<chartxorigin)||(center>(chartxorigin+chartwidth))) 
                    {
                        center=-100;
                    }
                }
                xlabels[j]=new Point3D((int)center,y1.zeroAxis,0);                            
            }                     
        }
        // Combo type 3 with a chosen series draws the second data set as an overlay on both
        // scales.
        if((y2!=null)&&(getComboType()==3)&&(getComboSeries()>=0))
        {
            Overlay2D.computeChart(this,mData2.chart.dataDim,mData2.chart.mDataLen,mData2,y1,y2,xleft,xright,ytop,ybottom);
        }
        setAutomatic((y2!=null));
        int ml=mDataMap[dataDim-1];        
        // The x axis lies on the main scale's zero line and is named after the last dimension's
        // column. The flag records whether that line is the bottom edge.
        a_x.set(xleft,y1.zeroAxis,xright,y1.zeroAxis,axisThickness,colData[ml].getFieldName(),xlabels,(y1.zeroAxis==ybottom),colData[ml]);
        // Grid lines go either at each category centre or midway between neighbouring centres,
        // which gives n-1 lines.
        if(isGridAlignedWithTicker())
        {
            Point3D[] gline=new Point3D[n];
            for(int j=0;j<gline.length;j++)
            {
               gline[j]=new Point3D(xlabels[j].x,ytop,0);
            }
            a_x.grid.set(gline,ytop,ybottom);
        }
        else
        {
            Point3D[] gline=new Point3D[n-1];
            for(int j=0;j<gline.length;j++)
            {
               gline[j]=new Point3D((xlabels[j].x+xlabels[j+1].x)/2,ytop,0);
            }
            a_x.grid.set(gline,ytop,ybottom);
        }
        
        prepareLabel();
        super.ComputeCoord(io,xleft,xright,ytop,ybottom); 
    }    

    public void draw(CGraphics io)
    {   
        draw2D(io,1);
    }      

    public void drawChart(CGraphics io)
    {
        drawChart2D(io,1);
    }    
}
