/*
 * Turns one high-low data point into 3D boxes for a high, low, close, open chart, building on
 * HiLowChart3D's layout. prepareSym reads the point's hi, low, open and close values and uses them
 * directly as y coordinates for boxes added to the Space piece list. An open or close equal to
 * -Double.MAX_VALUE counts as missing. The constructors differ from the parent only in the fixed
 * chart-type code they pass up.
 */
package sellerio.chart.chart3d.types3d.hilow3d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Space;

/**
 * Class: HLCOChart3D
 * Description: HLCO Chart implementation
 * This is for computing coordinates for data points.
 * This is used to draw a HLCO chart.
 * This class extends HiLowChart3D.
 * @see sellerio.chart.chart3d.types3d.hilow3d.HiLowChart3D
*/
public class HLCOChart3D extends HiLowChart3D implements IHLCOChart {
   /**
     * HLCOChart3D
     * Constructor
     * Creates a HLCOChart3D object with a specified parent and the data input
     */
	public HLCOChart3D(Component parent, ColData[] cols) throws Exception {
		super(parent, cols, 10);
	}
	
/**
     * HLCOChart3D
     * Constructor
     * Accepts a chart object as input
     */
	public HLCOChart3D(Chart b) {
		super(b, 10);
	}
      /**
     * draw
     * Draws the HLCO Chart3D by calling draw3D
     */
	public void draw(CGraphics g) {
		draw3D(g, 1);
	}
    
	/**
     * drawSym
     * Only prints a debug message
     */
	public void drawSym(CGraphics g, Color c, int basex, int basey, HiLowData hl, MultiDimData mddata, boolean reversedBase)  {
		System.out.println("HLCOChart3D: drawSym");
	}
	
	/**
     * prepareSym
     * Computes and adds the HLCO data points to Space for drawing
     */
	public void prepareSym(Object objSpace, Vector pieceList, Color c, int xmin, int xmax, int ymin, int ymax, HiLowData hl, Object dataObj, boolean isEndInterval) {
		Space space = (Space)objSpace;
		// Half the strip width, where the strip is STRIPRATIO of the slot: the product is
		// truncated and then halved with integer division, so a slot 25 wide gives (int)7.5 = 7,
		// then 7 / 2 = 3.0.
		double width = (int)((xmax - xmin) * STRIPRATIO) / 2;
		double cx = (xmin + xmax) / 2d;
		if (isEndInterval) {
			// Insets the thin high and low shafts by a third of the depth on each side, so with
			// ymin 0 and ymax 30 they span z 10 to 20.
			int w = (ymax - ymin) / 3;
			if (hl.vopen != -Double.MAX_VALUE && hl.vclose != -Double.MAX_VALUE) {
				int top, bottom;
				Color cc;
				// A falling period (open above close) gets a red body and a rising or flat one a
				// green body; the extra pixel on top and bottom keeps a flat body from having zero
				// height.
				if (hl.vopen > hl.vclose) {
					top = (int)hl.vopen + 1;
					bottom = (int)hl.vclose - 1;
					cc = Color.red;
				} else {
					top = (int)hl.vclose + 1;
					bottom = (int)hl.vopen - 1;
					cc = Color.green;
				}
				space.addBox(
					pieceList,
					(int)Math.round(cx - width), (int)hl.vhi, ymin + w, 
					(int)Math.round(cx + width), top, ymax - w, 
					c, true, dataObj	
				);
				
				space.addBox(
					pieceList,
					(int)Math.round(cx - width), bottom, ymin + w, 
					(int)Math.round(cx + width), (int)hl.vlow, ymax - w, 
					c, true, dataObj	
				);
				
				// The body uses the full slot in x and z, so it is wider and deeper than the
				// shafts above and below it.
				space.addBox(
					pieceList,
					xmin, bottom, ymin, 
					xmax, top, ymax, 
					cc, true, dataObj	
				);
				
					
			} else {
				//if open or close value is missing, draw a high low
				space.addBox(
					pieceList,
					(int)Math.round(cx - width), (int)hl.vhi, ymin + w, 
					(int)Math.round(cx + width), (int)hl.vlow, ymax - w, 
					c, true, dataObj	
				);	
		
			}
		} else {
		
			// In this case a thin bar runs from high to low, and open and close become side ticks:
			// open to the left of the bar, close to the right, each width pixels above and below
			// its value.
			space.addBox(
				pieceList,
				(int)Math.round(cx - width), (int)hl.vhi, ymin, 
				(int)Math.round(cx + width), (int)hl.vlow, ymax, 
				c, true, dataObj	
			);
			if (hl.vopen != -Double.MAX_VALUE) {
				space.addBox(
					pieceList,
					xmin, (int)Math.round(hl.vopen + width), ymin, 
					(int)Math.round(cx - width), (int)Math.round(hl.vopen - width), ymax, 
					c, true, dataObj	
				);	
			}
			if (hl.vclose != -Double.MAX_VALUE) {
				space.addBox(
					pieceList,
					(int)Math.round(cx + width), (int)Math.round(hl.vclose + width), ymin, 
					xmax, (int)Math.round(hl.vclose - width), ymax, 
					c, true, dataObj	
				);		
			}
		}
	}
}
