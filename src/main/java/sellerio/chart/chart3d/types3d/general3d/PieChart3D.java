package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.IPieChart;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.Chart3D;

/** 
 *  This class implements a Pie Chart in the 3D chart module.
 *	It is a subclass of Chart3D. The 3 dimensional charts are designed to be
 *	independent of the hardware. The coordinates stored by reference in this class do
 *	not specify their locations in the image. The positions in the image are computed relative
 *	to the image width, height and depth, using given view angles.
 */
public class PieChart3D extends Chart3D implements IPieChart
{
	PieChart pieChart;

    public PieChart3D(Component observer,ColData[] colData, boolean[] biscol ) throws Exception
    {        super(observer,6,colData,biscol);
    	pieChart = new PieChart(this,colData,false,biscol);
   }

	public PieChart3D(Chart c)
	{	super(6,c);
    	pieChart = new PieChart(this,c,false);
	}
	public PieChart getPieChart() { return pieChart; }
	/**
	 * Copies the pie properties of the given chart into this chart's pie.
	 * @param p is the chart whose pie properties are copied
	 */
    public void copyAttributes( IPieChart p ) { pieChart.copyAttributes(p.getPieChart()); }

    public void transformPoint(Point3D point)
    {
        space.transform(point);
    }
    /**
     * Resets the hidden surface, if there is one.
     */
    public void resetHiddenSurface(){
    	if (hiddenSurface!=null)
    		hiddenSurface.reset();
    }
    public void ComputeCoord(CGraphics g,int first_x, int last_x, int first_y, int last_y)
	{		if (hiddenSurface.treeRoot!=null)
		{
			space.resize(first_x,last_x,first_y,last_y);
		}
		else
		{
			double ratio = pieChart.getGapRatioBetweenPies()*3;
			int left=first_x;
			int right=last_x;
			int top=first_y;
			int bottom=last_y;
			int x_offset=0;
			int y_offset=0;
			int xlongside;
			int ylongside;
			float xdivy;
			// the chart space is 1000 units high, its width keeps the aspect ratio of the area
			ylongside = 1000;
			xdivy = (float)(right-left)/(float)(bottom-top);
			xlongside = (int)(ylongside*xdivy);
			wall_ylength = ylongside;
	        wall_xlength = xlongside;
	        wall_zlength = (int) (200*thickRatio);
			CreateSpace(left,right,top,bottom,xdivy);


			int n,i;
	        if (dataDim==1)
				n = 1;
			else
				n=mDataLen[1];
			if (n!=pieChart.center.length)
				pieChart.AllocateLabel(n,mDataLen[0]);

			int hsize;
			int vsize;
			hsize = xlongside/2;
			vsize = ylongside/2;
			if (n!=1)
			{
				int numx;
                int numy;
				if (pieChart.isBestFit())
				{	// choose the number of pies per row that best fills the available area
					double a = ylongside*(ratio+1);
					double b = ratio*(xlongside-ylongside);
					numx = (int)Math.rint((-b+Math.sqrt(b*b+4*a*(n*xlongside*(1.0+ratio))))/(2*a));
					if (numx<=0) numx=1;
					numy = (int)Math.ceil(((double)n/(double)numx));
				}
				else if (pieChart.isDrawLinearly())
				{	numx=n; numy=1;
				}
				else
				{
					numx = pieChart.piePerRow>n? n:pieChart.piePerRow;
					if (numx<=0) numx = 1;
					numy = (int)Math.ceil(((double)n/numx));
				}
				int xsize = (int)Math.floor(xlongside/(numx+numx*ratio-(ratio)));
				int ysize = (int)Math.floor(ylongside/(numy+numy*ratio-(ratio)));
				pieChart.pieheight = pieChart.piewidth = xsize<ysize? xsize:ysize;
				x_offset = (int)Math.floor((xlongside-pieChart.pieheight*(numx+ratio*numx-(ratio)))/2);
				if (x_offset<0) x_offset = 0;
				y_offset = (int)Math.floor((ylongside-pieChart.pieheight*(numy+ratio*numy-(ratio)))/2);
				if (y_offset <0) y_offset = 0;
				int ypos;
				int xpos;
				for (i=0;i<n;i++)
				{
					if (numy==1)    ypos = ylongside/2;
					else
	                {	ypos = (int)Math.floor((i/numx));
						ypos = ylongside-(int)Math.rint((pieChart.pieheight*((ypos)*ratio+(ypos+1)/2.0+(ypos)/2.0))
						)-y_offset;
	                }
					if (numx==1)	xpos = xlongside/2;
					else
	                {	xpos = (i%numx);
	                	xpos = (int)Math.rint((pieChart.pieheight*((xpos)*ratio+(xpos+1)/2.0+(xpos)/2.0)))+x_offset;
					}
					pieChart.center[i].y = ypos;
					pieChart.center[i].x = xpos;
				}
			}
			else
			{
	           pieChart.pieheight = pieChart.piewidth = (hsize<vsize? hsize:vsize);
			   pieChart.center[0].x = xlongside/2;
			   pieChart.center[0].y = ylongside/2;
			}
			pieChart.AssignCoordinates();
			mData.prepare3DPie(space,wall_zlength);
		}

	}
    /**
     * draws the text boxes for the labels.
     */
    public void drawLabel(CGraphics g)
    {   pieChart.drawLabel(g);
    }
    public void draw(CGraphics g)
    {	draw3D(g,3); }
	/**
	 * A pie chart requires at least one data row to be meaningful
	 * @return true if there are no data rows
	 */
	public boolean notEnoughData() { return nRow <= 0; }
}
