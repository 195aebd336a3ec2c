/*
 * Keeps a chart's own annotations in a Vector created on first use, and merges them with each data
 * line's annotations for invalidation and drawing. The copy constructor copies every annotation
 * through CAnnotation.copy and re-points chart references to the new chart. Selection, writing and
 * reading cover only the set's own list. The stream format is a count followed by each annotation,
 * and read consumes nothing for versions up to 70.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IAnnotation;
import sellerio.util.IAnnotationSet;
import sellerio.util.IReferenceObj;

/**
 * Collection of a chart's annotations.
 */
public class AnnotationSet implements IAnnotationSet{

	private Chart chart;
	/**
	 * Null until the first add; null and empty are both treated as holding zero annotations.
	 */
	private Vector annotationList;

	public AnnotationSet(Chart c){
		chart = c;
	}

	public AnnotationSet(Chart c, AnnotationSet annotationSet){
		chart = c;
		Vector annotationList1 = annotationSet.getAnnotationList();
		// If the source has no list, this set's list also stays null.
		if(annotationList1 == null)
			return;
		annotationList = new Vector();
		int i = annotationList1.size();
		for(int j = 0; j < i; j++){
			CAnnotation annotation = (CAnnotation)annotationList1.elementAt(j);
			annotation = annotation.copy(chart);
			IReferenceObj refObj = annotation.getReferenceObject();
			// Any annotation referring to a Chart is re-pointed to the new chart; other reference
			// objects are kept.
			if(refObj != null && refObj instanceof Chart)
				annotation.setReferenceObject(chart);
			annotation.setChart(chart);
			addAnnotation(annotation);
		}
	}

	public final Vector getAnnotationList(){ return annotationList; }

	public IAnnotation newAnnotation(String s){
		// These factories create an annotation bound to this chart, using the chart itself as the
		// reference when none is given; they do not add it to the set, so the caller must call
		// addAnnotation.
		return new CAnnotation(chart, chart, s);
	}

	public IAnnotation newAnnotation(String as[]){
		return new CAnnotation(chart, chart, as);
	}

	public IAnnotation newAnnotation(String as[], int ai[], Color ac[]){
		return new CAnnotation(chart, chart, as, ai, ac);
	}

	public IAnnotation newAnnotation(String s, IReferenceObj iRefObj){
		return new CAnnotation(chart, iRefObj, s);
	}

	public IAnnotation newAnnotation(String as[], IReferenceObj iRefObj){
		return new CAnnotation(chart, iRefObj, as);
	}

	public IAnnotation newAnnotation(String as[], int ai[], Color ac[], 
		IReferenceObj iRefObj){
		return new CAnnotation(chart, iRefObj, as, ai, ac);
	}

	public final void addAnnotation(IAnnotation iAnnotation){
		// The list is created on first use; the same annotation can be added more than once.
		if(annotationList == null)
			annotationList = new Vector();
		annotationList.addElement(iAnnotation);
	}

	public final boolean removeAnnotation(IAnnotation iAnnotation){
		if(annotationList == null)
			return false;
		// removeElement removes only the first occurrence and reports whether one was found.
		return annotationList.removeElement(iAnnotation);
	}

	public Vector getAllAnnotations(){ 
		// Builds a fresh Vector on each call: the set's own annotations first, then each data
		// line's annotations in data line order, so changing the result does not change the set.
		Vector allAnnotation = new Vector();
		int i0 = annotationList == null ? 0 : annotationList.size();
		for(int i = 0; i < i0; i++)
			allAnnotation.addElement(annotationList.elementAt(i));
		DataLineSet dataLineSet = chart.dataLineSet;
		i0 = dataLineSet == null ? 0 : dataLineSet.getSize();
		for(int i = 0; i < i0; i++){
			Vector v = dataLineSet.elementAt(i).getAnnotations();
			if(v != null){
				int n1 = v.size();
				for(int j = 0; j < n1; j++)
					allAnnotation.addElement(v.elementAt(j));
			}
		}
		return allAnnotation;
	}

	public void invalidate(){ 
		Vector allAnnotation = getAllAnnotations();
		int n = allAnnotation.size();
		for(int i = 0; i < n; i++){
			// Every entry is cast to CAnnotation; both invalidate and draw depend on that.
			CAnnotation annotation = (CAnnotation)allAnnotation.elementAt(i);
			annotation.invalidate();
		}
	}

	public final void draw(CGraphics cgraphics){ 
		Vector allAnnotation = getAllAnnotations();
		int n = allAnnotation.size();
		for(int i = 0; i < n; i++){
			CAnnotation annotation = (CAnnotation)allAnnotation.elementAt(i);
			annotation.draw(cgraphics);
		}
	}

	CAnnotation select(CGraphics cgraphics, int i, int j){
		// Returns the first own annotation, in insertion order, whose selectPart hits (i, j), or
		// null if none does; data line annotations are not searched.
		if(annotationList == null)
			return null;
		int i1 = annotationList.size();
		for(int j1 = 0; j1 < i1; j1++){
			CAnnotation annotation = (CAnnotation)annotationList.elementAt(j1);
			if(annotation.selectPart(cgraphics, i, j) != null)
				return annotation;
		}
		return null;
	}

	public void write(DataOutput dataOutput)
		throws IOException
	{
		int i1 = annotationList == null ? 0 : annotationList.size();
		// Writes the count, then lets each CAnnotation write itself.
		dataOutput.writeInt(i1);
		for(int i = 0; i < i1; i++){
			Object obj = annotationList.elementAt(i);
			if(obj instanceof CAnnotation)
				((CAnnotation)obj).write(dataOutput);
		}
	}

	public void read(DataInput dataInput, int version) 
		throws IOException
	{
		// Streams of version 70 or older have no annotation block, so nothing is read from them.
		if(version <= 70)
			return;
		int i = dataInput.readInt();
		for(int j = 0; j < i; j++)
			addAnnotation(CAnnotation.read(dataInput, version, chart, chart));
	}

	public String toString(){
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<< AnnotationSet >>\n");
		int i = annotationList == null ? 0 : annotationList.size();
		stringbuffer.append("size" + "\t\t" + "= " + i + "\n");
		// Each annotation is appended through its own toString.
		for(int j = 0; j < i; j++)
			stringbuffer.append((IAnnotation)annotationList.elementAt(j));

		return stringbuffer.toString();
	}
}
