/*
 * Declares a collection of chart annotations. Factory methods build an IAnnotation from one string
 * or several lines, optionally with per-line styles and colors and a reference object. Other
 * methods add, remove and list the members.
 */
package sellerio.util;

import java.awt.Color;
import java.util.Vector;

/**
 * getAnnotationList returns an untyped Vector, so callers must cast each element to IAnnotation.
 * In the styled factories, styles[i] and color[i] pair with values[i] by index, and the interface
 * states no check on the array lengths.
 */
public interface IAnnotationSet {
	/**
	 * Returns an <code>Vector</code> of all <code>IAnnotation</code> objects
	 * associated with this collection.
	 */
	public Vector getAnnotationList();

	/**
	 * Creates a new annotation object for a single string.
	 */
	public IAnnotation newAnnotation(String value);

	/**
	 * Creates a new annotation object for multiple strigns.
	 */
	public IAnnotation newAnnotation(String values[]);

	/**
	 * Creates a new annotation for multiple strings with the corresponding
	 * styles.
	 */
	public IAnnotation newAnnotation(String values[], int styles[], Color color[]);

	/**
	 * Creates a new annotation for a single string with the associated
	 * reference object. If reference object is not specfied, a new style set
	 * will be created with inheritance option disabled.
	 */
	public IAnnotation newAnnotation(String value, IReferenceObj ref);

	/**
	 * Creates a new annotation for multiple strings with the associated
	 * reference object. If reference object is not specfied, a new style set
	 * will be created with inheritance option disabled.
	 */
	public IAnnotation newAnnotation(String values[], IReferenceObj ref);

	/**
	 * Creates a new annotation for multiple strings with the corresponding
	 * styles and associated reference object. If reference object is not
	 * specfied, a new style set will be created with inheritance option
	 * disabled.
	 */
	public IAnnotation newAnnotation(String values[], int styles[],
			Color color[], IReferenceObj ref);

	/**
	 * Adds an <code>IAnnotation</code> Object to this
	 * <code>Annotation</code>.
	 */
	public void addAnnotation(IAnnotation text);

	/**
	 * Removes an IAnnotation object from this collection.
	 * <p>
	 * Returns <code>true</code> if the <code>IAnnotation<code> object is
	 * removed successfully. Otherwise returns<code>false</code>.
	 */
	public boolean removeAnnotation(IAnnotation text);
}
