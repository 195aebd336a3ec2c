/*
 * An AWT drop-down choice list that adds nothing to the standard Choice.
 */
package sellerio.chartviewer;

import java.awt.Choice;

public
class OurChoice extends Choice
{
}
