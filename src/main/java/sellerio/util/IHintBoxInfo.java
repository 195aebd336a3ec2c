package sellerio.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * IHintBoxInfo is an interface to a highly customized hint text.
 */
public interface IHintBoxInfo extends Serializable
{
   /**
    * This method returns a highly customized hint text for hint box display.
    *
    * @param pickData the data point to be queried.
    * @return Any hint text in vectors.
    */
   public Vector getHint(PickData pickData);
}
