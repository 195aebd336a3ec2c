/*
 * A collection of trend lines: create one with newInstance, add or remove, enumerate them, or
 * replace them from an Enumeration.
 */
package sellerio.util;

import java.util.Enumeration;

public interface ITrendLineSet {

    ITrendLine newInstance();

    void add(ITrendLine trendLine);

    void remove(ITrendLine trendLine);

    void removeAll();

    Enumeration elements();

    void set(Enumeration trendLine);

}
