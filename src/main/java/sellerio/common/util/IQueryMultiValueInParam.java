package sellerio.common.util;

import java.util.Vector;

public interface IQueryMultiValueInParam extends IQueryInParam {

    /**
     * When the query is uses "in" clause and there are multiple values
     * that can be chosen, this method returns the set of values so that
     * proper "in" condition can be added to query.
     */
    Vector getValues();

    /**
     * Sets the values of the parameter; when multiple values are
     * specified the vector contains multiple elements.
     * @param v the values
     */
    void setValues(Vector v);
}
