package sellerio.util;

import java.io.Serializable;

/**
 * IDataLabelInfo is an interface to a highly customized primary data label info.
 */
public interface IDataLabelInfo extends Serializable
{
   /**
    * This method returns a highly customized data label info.
    *
    * @param pickData the data point to be labeled.
    * @param cOldString the original data point label; may be null.
    * @return Any customized String or null for no data label to appear.
    */
   public String getDataLabel(PickData pickData, String cOldString);
}
