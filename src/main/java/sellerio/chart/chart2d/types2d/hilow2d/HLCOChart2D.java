/*
 * Draws HLC and OHLC bars as chart type 10, reusing HiLowChart2D's layout and scaling and changing
 * only the per-category symbol. drawSym receives values that interpolateHiLow has already turned
 * into pixels. It draws a thin high–low bar centred in the slot. A candle draws a body between
 * open and close, coloured by direction. Otherwise an open tick goes to the left and a close tick
 * to the right.
 */
package sellerio.chart.chart2d.types2d.hilow2d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.MultiDimData;

public class HLCOChart2D extends HiLowChart2D implements IHLCOChart     //HLC/OHLC chart
{
     public HLCOChart2D(Component c,ColData[] data)throws Exception   //HLC/OHLC chart
     {
        super(c,data,10);
     }

     public HLCOChart2D(Chart chart)                           //HLC/OHLC chart
     {
        super(chart,10);
     } 
    
     public void drawSym(CGraphics io,Color color,int lxanchor,int rxanchor,HiLowData d,MultiDimData data,boolean candleChart)   //override
     {        
        // cwidth is half the width of the high–low bar. For example, anchors 100 and 140 with
        // candleWidth 0.25 give 40*0.25=10, halved to 5, so the bar spans 115 to 125 around centre
        // 120.
        int cwidth=(int)((rxanchor-lxanchor)*candleWidth);
        cwidth/=2;
        double centerx=(lxanchor+rxanchor)/2.0;
        io.setColor(color);
        int high=(int)d.vhi;
        int low=(int)d.vlow;
        int open=(int)Math.round(d.vopen);
        int close=(int)Math.round(d.vclose);
        // Under value zoom, every value is kept inside chartyorigin..chartyorigin+chartheight.
        // Candle ends are clamped so the body stays visible, while out-of-range ticks are set to
        // -1 and skipped below.
        if(isValueZoom())
        {
            int minpos=chartyorigin;
            int maxpos=chartyorigin+chartheight;            
            if(high>maxpos) high=maxpos;
            if(high<minpos) high=minpos;
            if(low<minpos) low=minpos;
            if(low>maxpos) low=maxpos;
            if(candleChart)
            {
                if(open>maxpos) open=maxpos;
                if(open<minpos) open=minpos;
                if(close<minpos) close=minpos;
                if(close>maxpos) close=maxpos;
            }
            else
            {
                if(open>maxpos) open=-1;
                if(open<minpos) open=-1;
                if(close<minpos) close=-1;
                if(close>maxpos) close=-1;
            }
        }
        // A zero-length high–low bar is not filled.
        if(high!=low)
        io.fillArea((int)Math.round(centerx-cwidth),high,(int)Math.round(centerx+cwidth),low,1,1,data);
        if(candleChart)
        {   
            // -Double.MAX_VALUE marks a missing open or close; interpolateHiLow passes this marker
            // through unchanged.
            if(d.vopen!=-Double.MAX_VALUE && d.vclose!=-Double.MAX_VALUE)
            {   
                // An open greater than close selects candleDownColor; otherwise candleUpColor is
                // used.
                if(d.vopen>d.vclose) 
                {
                    io.setColor(candleDownColor);
                }
                else
                {
                    io.setColor(candleUpColor);
                }
                io.fillArea(lxanchor,open,rxanchor,close,1,1,data);
            }
        }
        else
        {   
            if(d.vopen!=-Double.MAX_VALUE && open!=-1)
            {
             // The open tick runs from the slot's left edge to the bar's left side and is 2*cwidth
             // tall around the open position.
             io.fillArea(lxanchor,Math.round(open+cwidth),(int)Math.round(centerx-cwidth),Math.round(open-cwidth),1,1,data);
            }
            if(d.vclose!=-Double.MAX_VALUE && close!=-1)
            {
                // The close tick mirrors the open tick, running from the bar's right side to the
                // slot's right edge.
                io.fillArea((int)Math.round(centerx+cwidth),Math.round(close+cwidth),rxanchor,Math.round(close-cwidth),1,1,data);
            }
        }
    }    
    
    public void prepareSym(Object zz,Vector data,Color color,int lxanchor,int rxanchor,int centerx,int centery,HiLowData hl,Object obj,boolean candleType) //override
    {
        System.out.println("HLCOChart2D: prepareSym");
    }    
}
