/*
 * Declares the settings of a 3D chart's control panel: its visibility and color, which buttons and
 * the speed control are shown, and whether toggling and tooltips are enabled.
 */
package sellerio.util;

import java.awt.Color;

public interface I3DControlPanel {

	public boolean isVisible();

	public void setVisible(boolean visible);

	public Color getColor();

	public void setColor(Color color);

	public boolean isGouraudButtonVisible();

	public void setGouraudButtonVisible(boolean gouraudButtonVisible);

	public boolean isAnimationButtonVisible();

	public void setAnimationButtonVisible(boolean gouraudButtonVisible);

	/**
	 * The animation button's on state can be set but not read back through this interface.
	 */
	public void setAnimationButtonOn(boolean state);

	public boolean isToggleEnabled();

	public void setToggleEnabled(boolean toggleEnabled);

	public boolean isSpeedControlVisible();

	public void setSpeedControlVisible(boolean aSpeedControlVisible);

	/**
	 * Enables/disables button tooltips
	 */
	public void setToolTipEnabled(boolean enable);

	/**
	 * Returns whether button tooltips are enebaled
	 */
	public boolean isToolTipEnabled();

}
