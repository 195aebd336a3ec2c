/*
 * Callback that receives a SpreadSheetModelEvent when a spreadsheet model reports a change.
 */
package sellerio.util;

import java.util.EventListener;

public interface ISpreadSheetModelListener extends EventListener {
    public void spreadSheetChanged(SpreadSheetModelEvent e);
}
