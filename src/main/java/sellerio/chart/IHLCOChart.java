/*
 * Contract for charts that draw high/low/close/open symbols. prepareSym takes a target object, a
 * Vector, position ints and the HiLowData; drawSym paints one symbol onto CGraphics.
 */
package sellerio.chart;

import java.awt.Color;
import java.util.Vector;

public interface IHLCOChart {
	void drawSym(CGraphics cgraphics, Color color, int i, int j, HiLowData hilowdata, MultiDimData mdata, boolean flag);
	void prepareSym(Object obj, Vector vector, Color color, int i, int j, int i1, int j1, HiLowData hilowdata, Object obj1, boolean flag);

}
