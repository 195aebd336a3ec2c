package sellerio.common.util.internal;

import java.awt.Font;
import java.util.Hashtable;

/*
 *
 *  Usage:
 *      Font f = FontTable.newFont(fontName, fontStyle, fontSize);
 */
public class FontTable {

	private static int FONT_TABLE_SIZE = 200;
	private static int fontCt = 0;
	private static Hashtable fontTbl = new Hashtable();


	/**
	 * Returns a cached font, creating it if needed.
	 *
	 * @param name String
	 * @param style int
	 * @param size int
	 * @return Font
	 */

	public static Font newFont(String name, int style, int size) {

		String key = style + "_" + size + "_" + name;

		Object ob = fontTbl.get(key);

		if (ob != null) {
			return (Font) ob;
		} else if (fontCt > FONT_TABLE_SIZE) {
			fontTbl.clear();
			fontCt = 0;
		}

		Font f = new Font(name, style, size);

		fontTbl.put(key, f);
		fontCt++;

		return f;
	}
	public static Font clone(Font f) {
		return new Font(f.getName(), f.getStyle(), f.getSize());
	}
}
