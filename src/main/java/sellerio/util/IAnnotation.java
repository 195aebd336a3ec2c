/*
 * Declares a chart annotation that takes its text and plot behaviour from IText and IPlot. It
 * holds either a single string or an array of lines through separate accessors, along with a
 * visibility flag. It may be tied to an IReferenceObj and placed at a Point_2D position relative
 * to that object. The interface does not state how getValue and getValues relate when both have
 * been set, so implementations decide which one wins.
 */
package sellerio.util;

/**
 * Redeclares setVisible and isVisible, so code holding only an IAnnotation can toggle visibility
 * without a cast.
 */
public interface IAnnotation extends IText, IPlot {
	/**
	 * 
	 * @see #setValue
	 */
	public String getValue();

	/**
	 * Sets value for {@link IAnnotation#getValue}.
	 */
	public void setValue(String value);

	/**
	 * Returns multiple-lines string.
	 */
	public String[] getValues();

	/**
	 * Set multiple-lines string.
	 */
	public void setValues(String[] values);

	/**
	 * Controls visibility of <code>IText</code>
	 */
	public void setVisible(boolean visible);

	/**
	 * Returns <code>true</code> if <code>IText</code> is visible
	 */
	public boolean isVisible();

	/**
	 * Returns the <code>IReferenceObj</code> associated to the
	 * <code>IAnnotation</code>.
	 * 
	 * @see #setReferenceObject
	 */
	public IReferenceObj getReferenceObject();

	/**
	 * A <code>IReferenceObj</code> can be associated to an
	 * <code>IAnnotation</code>.
	 * 
	 * @see #getReferenceObject
	 */
	public void setReferenceObject(IReferenceObj ref);

	/**
	 * Returns the relative position of an annotation, as a <code>Point_2D</code>
	 * object.
	 * <p>
	 * Return <code>null</code> is relative position is not set. The relative
	 * position of an <code>IAnnotation</code> is used to position the
	 * annotation in relative position within its
	 * <code>IReferenceObj</code>. If <code>IReferenceObj</code> does not
	 * support relative position or relative position is not set. An
	 * annotation is position at the anchor point.
	 * 
	 * @see #setRelativePosition
	 * @see IReferenceObjIntersect
	 */
	public Point_2D getRelativePosition();

	/**
	 * Sets the relative position of an annotation relative to its
	 * <code>IReferenceObj</code>. Set the relative position to <code>null</code>
	 * for no relative position.
	 * <p>
	 * The relative position of an <code>IAnnotation</code> is used to position
	 * the annotation in relative position within its
	 * <code>IReferenceObj</code>. If <code>IReferenceObj</code> does not
	 * support relative position or relative position is not set or set to
	 * <code>null</code>. An annotation is position at the anchor point.
	 * 
	 * @see #getRelativePosition
	 * @see IReferenceObjIntersect
	 */
	public void setRelativePosition(Point_2D relativePoint);
}
