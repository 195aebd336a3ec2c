package sellerio.awt;

import java.awt.Image;

/**
 * An interface class that can be used by Class with hint message displayed
 **/
public interface CanShowHint {
  Image lightBulb=IconSet.ICON.LIGHT;
  Image exclaim=IconSet.ICON.EXCLAIM;
  /**
   * Clear the hint and message
   **/
  void clear();
  /**
   * Clear the hint
   **/
  void clearHint();
  /**
   * Show hint
   **/
  void showHint(String hint);
  /**
   * Show hint and lock it
   **/
  void lockHint(String hint);
  /**
   * Unlock hint
   **/
  void unlockHint(String hint);
  /**
   * Show message with an icon
   **/
  void showMessage(Image icon,String message);
  /**
   * Show message with an icon and lock it
   **/
  void lockMessage(Image icon,String message);
  /**
   * Unlock message
   **/
  void unlockMessage(Image icon,String message);
}
