/*
 * Holds Dimension label offsets by position, set one at a time or replaced as a whole array.
 */
package sellerio.util;

import java.awt.Dimension;

/**
 * @visible         false
 */
public interface IRadarPropertySet {
    Dimension getLabelOffset(int pos);

    void setLabelOffset(int pos, Dimension value);

    void setLabelOffset(Dimension vcLabelOffset[]);

    int countLabelOffset();
}
