/*
 * Controls a data table shown with a chart. It covers visibility; placement by Position, by a
 * relative int or by an x,y move; transposing; overall and per-column widths; drawing and
 * tab-panel flags; and header and cell colors and fonts. The update and refreshTable calls are
 * declared apart from the setters.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

public interface ITable {

    void update();

    void setVisible(boolean b);

    boolean isVisible();

    void setPosition(Position value);

    void moveTable(int x, int y);

    void refreshTable();

    void setTranspose(boolean b);

    boolean getTranspose();

    void setRelativePosition(int value);

    int getRelativePosition();

    Point getTablePosition();

    int getColumnCount();

    int getTableWidth();

    void setTableWidth(int width);

    int getColumnWidth(int column);

    void setColumnWidth(int column, int width);

    /**
     * Height can only be read; unlike width, no setter is declared for it.
     */
    int getTableHeight();

    boolean isTableDrawn();

    void setTableDrawn(boolean b);

    boolean hasTabPanel();

    void setHeaderBackgroundColor(Color c);

    Color getHeaderBackgroundColor();

    void setCellBackgroundColor(Color c);

    Color getCellBackgroundColor();

    void setHeaderTextColor(Color c);

    Color getHeaderTextColor();

    void setCellTextColor(Color c);

    Color getCellTextColor();

    void setHeaderFont(Font font);

    Font getHeaderFont();

    void setCellFont(Font font);

    Font getCellFont();

}
