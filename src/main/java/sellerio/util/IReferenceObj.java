/*
 * An object with a visibility flag and a reference Position that keeps a Vector of IAnnotation
 * entries; removeAnnotation reports its outcome as a boolean.
 */
package sellerio.util;

import java.util.Vector;

public interface IReferenceObj {
    boolean isVisible();

    Vector getAnnotations();
    void addAnnotation(IAnnotation annotation);
    boolean removeAnnotation(IAnnotation annotation);

    Position getReferencePosition();
}
