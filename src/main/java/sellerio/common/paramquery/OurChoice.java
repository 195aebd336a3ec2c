package sellerio.common.paramquery;

import java.awt.Choice;

/**
 * <b>OurChoice:</b><br>
 * extension of Choice.
 */


public class OurChoice extends Choice {

}
