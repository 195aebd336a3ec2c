/*
 * Colours 3D quads by a value spectrum whose thresholds are first turned into pixel heights
 * through the chart's StepSize. addFace gives a quad a single colour when its vertical extent
 * falls between the same thresholds, and otherwise hands it to VertexPolygon to be cut at the
 * thresholds into separately coloured pieces. getColor maps a pixel height to the colour of its
 * band.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.StepSize;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.ColorSpectrum;

public class ColorSpectrumUtil
{
	Space space;
	ColorSpectrum colorSpectrum;
	int nValue;
	float[] valueInPixel;	// pixel position of each spectrum value
	Color[] color;
	transient int nCutPixel;
	transient float[] cutPixel;
	Vector vertexList;
	
	public ColorSpectrumUtil(Space s, ColorSpectrum cs, StepSize stepsize)
	{
		space = s;
		this.colorSpectrum = cs;
		nValue = cs.getValueCount();
		if (nValue>0)
		{
			double[] value = cs.getValue();
			valueInPixel = new float[nValue];
			for (int i=0; i<nValue; i++)
				valueInPixel[i] = stepsize.interpolatePixel(value[i]);
		}
		color = cs.getColor();
		if (nValue>0) cutPixel = new float[nValue];
	}
	
	/**
	 * Returns the colour of the first band whose threshold lies above pixel, and color[nValue]
	 * above all thresholds, so the spectrum needs nValue+1 colours. With thresholds 10 and 20,
	 * pixel 15 gives color[1] and pixel 25 gives color[2].
	 */
	Color getColor(float pixel)
	{
		Color[] color = colorSpectrum.getColor();
		if (nValue==0) return color[0];
		for (int i=0; i<nValue; i++)
			if (pixel<valueInPixel[i])
				return color[i];
		return color[nValue];
	}
	
	public void addFace(Vector faceList, Vertex v1, Vertex v2, Vertex v3, Vertex v4,
			Object owner)
	{
		float ymin = Math.min(Math.min(v1.y, v2.y), Math.min(v3.y, v4.y));
		float ymax = Math.max(Math.max(v1.y, v2.y), Math.max(v3.y, v4.y));
		
		if (nValue==0)
		{
			Face newFace = new Face(v1, v2, v3, v4, color[0], space, owner);
			faceList.addElement(newFace);
		}
		else if (inSameRange(ymin, ymax))
		{
			Color newColor = getColor(ymin);
			Face newFace = new Face(v1, v2, v3, v4, newColor, space, owner);
			faceList.addElement(newFace);
		}
		else
		{
			VertexPolygon v = new VertexPolygon(v1, v2, v3, v4, space, owner);
			v.cutPolygon(valueInPixel);
			v.addFace(faceList, this);
		}
	}
	
	
	/**
	 * True when both values lie below the same threshold, or when no threshold lies strictly
	 * between them. The thresholds are assumed to be in ascending order.
	 */
	private boolean inSameRange(float v1, float v2)
	{
		if (v1==v2) return true;
		for (int i=0; i<nValue; i++)
		{
			if (v1 <= valueInPixel[i] && v2 <= valueInPixel[i]) return true;
			if (v1 < valueInPixel[i] && valueInPixel[i] < v2) return false;
		}
		return true;
	}

}
