/*
 * Builds two small icons once, through the shared static ICON instance, which CanShowHint reads
 * for its lightBulb and exclaim images. Each icon follows the same sequence on one MlIconMaker:
 * clear, set the dimensions, map letters to colors, add rows of letters, then call createImage
 * with this panel.
 */
package sellerio.awt;

import java.awt.Image;
import java.awt.Panel;

import fennelix.mct.MlIconMaker;

/**
 * Small icons like LIGHT BULB and EXCLAIMATION
 **/
public class IconSet extends Panel {
	public static IconSet ICON=new IconSet();
	public Image LIGHT,EXCLAIM;
	public IconSet() {
		MlIconMaker imake=new MlIconMaker();
		imake.clear();
		imake.setDimensions(20,15);
		imake.setColor('Y',0xffffffd0);
		imake.setColor('W',0xff000030);
		imake.setColor('G',0xffa0a0a0);
		// Fifteen rows of twenty characters, matching setDimensions(20,15); every letter used here
		// is one mapped by setColor just above.
		imake.setPixels("                    ");
		imake.setPixels(" W    WWWWWWWW    W ");
		imake.setPixels("  W  WYYYYYYYYW  W  ");
		imake.setPixels("    WYYYYYYYYYYW    ");
		imake.setPixels("   WYYYYYYYYYYYYW   ");
		imake.setPixels("WW WYYYWWYYWWYYYW WW");
		imake.setPixels("   WYYYWYWWYWYYYW   ");
		imake.setPixels("    WYYWYYYYWYYW    ");
		imake.setPixels("  W  WYWYYYYWYW  W  ");
		imake.setPixels(" W    WWWWWWWW    W ");
		imake.setPixels("       WGGGGW       ");
		imake.setPixels("       WWWWWW       ");
		imake.setPixels("       WGGGGW       ");
		imake.setPixels("        WWWW        ");
		imake.setPixels("                    ");
		LIGHT=imake.createImage(this);
		imake.clear();
		imake.setDimensions(14,14);
		imake.setColor('B',0xffffff00);
		imake.setColor('C',0xff000084);
		imake.setColor('A',0xffffffff);
		imake.setColor('D',0xff848284);
		// Fourteen rows of fourteen characters for the 14 by 14 second icon, using its own set of
		// letters.
		imake.setPixels("              ");
		imake.setPixels("     ABC      ");
		imake.setPixels("     BBCD     ");
		imake.setPixels("     ABCD     ");
		imake.setPixels("     BBCD     ");
		imake.setPixels("     ABCD     ");
		imake.setPixels("     BBCD     ");
		imake.setPixels("     CCCD     ");
		imake.setPixels("      DDD     ");
		imake.setPixels("     ABC      ");
		imake.setPixels("     BBCD     ");
		imake.setPixels("     CCCD     ");
		imake.setPixels("      DDD     ");
		imake.setPixels("              ");
		EXCLAIM=imake.createImage(this);
	}
}
