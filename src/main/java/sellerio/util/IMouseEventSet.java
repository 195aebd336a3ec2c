/*
 * Declares a property set that, for each mouse action (drag, resize, canvas resize, forward link,
 * back link, zoom and undo zoom), holds an enabled flag, an int modifier and an int click count,
 * each with a getter and setter.
 */
package sellerio.util;

/**
 * IChart property that allow app programmers control mouse events with chart.
 *
 * @visible false
 */
public interface IMouseEventSet{
  boolean isDragEnabled();
  void setDragEnabled(boolean value);
  int getDragModifier();
  void setDragModifier(int value);
  int getDragClickCount();
  void setDragClickCount(int value);
  boolean isResizeEnabled();
  void setResizeEnabled(boolean value);
  int getResizeModifier();
  void setResizeModifier(int value);
  int getResizeClickCount();
  void setResizeClickCount(int value);
  boolean isResizeCanvasEnabled();
  void setResizeCanvasEnabled(boolean value);
  int getResizeCanvasModifier();
  void setResizeCanvasModifier(int value);
  int getResizeCanvasClickCount();
  void setResizeCanvasClickCount(int value);
  boolean isForwardLinkEnabled();
  void setForwardLinkEnabled(boolean value);
  int getForwardLinkModifier();
  void setForwardLinkModifier(int value);
  int getForwardLinkClickCount();
  void setForwardLinkClickCount(int value);
  boolean isBackLinkEnabled();
  void setBackLinkEnabled(boolean value);
  int getBackLinkModifier();
  void setBackLinkModifier(int value);
  int getBackLinkClickCount();
  void setBackLinkClickCount(int value);
  /**
   * The "are" prefix does not match the JavaBeans "is" convention, so bean introspection will not
   * pair this getter with setZoomEventsEnabled.
   */
  boolean areZoomEventsEnabled();
  void setZoomEventsEnabled(boolean value);
  int getZoomModifier();
  void setZoomModifier(int value);
  int getZoomClickCount();
  void setZoomClickCount(int value);
  /**
   * Undo zoom has no enabled flag of its own; only its modifier and click count are declared here.
   */
  int getUndoZoomModifier();
  void setUndoZoomModifier(int value);
  int getUndoZoomClickCount();
  void setUndoZoomClickCount(int value);
}
