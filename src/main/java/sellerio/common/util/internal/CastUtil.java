/*
 * Converts result sets and their metadata between the sellerio.util and
 * sellerio.reportdesigner.util interfaces by wrapping each one in an adapter object for the
 * matching direction.
 */
package sellerio.common.util.internal;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

public class CastUtil {

    /**
     * The argument must be a reportdesigner IResultSet, or the cast throws ClassCastException.
     */
    public static IResultSet castToChartResultSet(Object resultSet) {
         return cast((sellerio.reportdesigner.util.IResultSet)resultSet);
    }


    public static IResultSet cast(sellerio.reportdesigner.util.IResultSet resultSet) {
        return new CResultSet(resultSet);
    }
    public static IRSMetaData cast(sellerio.reportdesigner.util.IRSMetaData metaData) {
        return new CRSMetaData(metaData);
    }

    public static sellerio.reportdesigner.util.IResultSet cast(IResultSet resultSet) {
        return new RResultSet(resultSet);
    }
    public static sellerio.reportdesigner.util.IRSMetaData cast(IRSMetaData metaData) {
        return new RRSMetaData(metaData);
    }



}
