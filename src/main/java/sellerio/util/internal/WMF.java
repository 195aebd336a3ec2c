/*
 * A Windows metafile held in memory: WMFGraphics adds GDI records to it (drawing, object
 * creation and selection), and writePlaceableWMF writes the placeable header, the standard
 * header, the records and the closing META_EOF record, all little-endian.
 */
package sellerio.util.internal;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.BitSet;

public class WMF
{
	static final int META_EOF = 0x0000;
	static final int META_SAVEDC = 0x001E;
	static final int META_RESTOREDC = 0x0127;
	static final int META_SETBKMODE = 0x0102;
	static final int META_SETMAPMODE = 0x0103;
	static final int META_SETTEXTCOLOR = 0x0209;
	static final int META_SETWINDOWORG = 0x020B;
	static final int META_SETWINDOWEXT = 0x020C;
	static final int META_SETTEXTALIGN = 0x012E;
	static final int META_SELECTOBJECT = 0x012D;
	static final int META_DELETEOBJECT = 0x01F0;
	static final int META_DIBCREATEPATTERNBRUSH = 0x0142;
	static final int META_LINETO = 0x0213;
	static final int META_MOVETO = 0x0214;
	static final int META_CREATEPENINDIRECT = 0x02FA;
	static final int META_CREATEFONTINDIRECT = 0x02FB;
	static final int META_CREATEBRUSHINDIRECT = 0x02FC;
	static final int META_POLYGON = 0x0324;
	static final int META_POLYLINE = 0x0325;
	static final int META_INTERSECTCLIPRECT = 0x0416;
	static final int META_ELLIPSE = 0x0418;
	static final int META_RECTANGLE = 0x041B;
	static final int META_TEXTOUT = 0x0521;
	static final int META_ROUNDRECT = 0x061C;
	static final int META_ARC = 0x0817;
	static final int META_PIE = 0x081A;
	static final int META_STRETCHDIB = 0x0F43;

	private ByteArrayOutputStream records = new ByteArrayOutputStream();
	private ByteArrayOutputStream params = new ByteArrayOutputStream();
	private int maxRecord = 3;
	private BitSet objects = new BitSet();
	private int maxObjects = 0;
	// The pen, brush and font selected now (index 0, 1, 2), with the key they were made from.
	private int[] selHandle = {-1, -1, -1};
	private String[] selKey = new String[3];
	private Color textColor = null;

	// ---- record building: parameters are collected, then end() writes the record ----

	private static void put(ByteArrayOutputStream o, int v) {o.write(v); o.write(v >> 8);}

	void word(int v) {put(params, v);}

	void dword(int v) {word(v); word(v >>> 16);}

	void color(Color c) {word(c.getRed() | (c.getGreen() << 8)); word(c.getBlue());}

	void bytes(byte[] b) {
		params.write(b, 0, b.length);
		if (b.length % 2 == 1) params.write(0);
	}

	/** Adds the record: its size in words, the function and the parameters collected. */
	void end(int function) {
		int size = 3 + params.size() / 2;
		put(records, size);
		put(records, size >>> 16);
		put(records, function);
		records.write(params.toByteArray(), 0, params.size());
		params.reset();
		if (size > maxRecord) maxRecord = size;
	}

	static byte[] ansi(String s) {
		try {
			return s.getBytes("Cp1252");
		} catch (java.io.UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	// ---- GDI objects ----

	private int newObject() {
		int h = objects.nextClearBit(0);
		objects.set(h);
		if (h + 1 > maxObjects) maxObjects = h + 1;
		return h;
	}

	int createPenIndirect(int style, int width, Color c) {
		word(style); word(width); word(0); color(c);
		end(META_CREATEPENINDIRECT);
		return newObject();
	}

	int createBrushIndirect(int style, Color c, int hatch) {
		word(style); color(c); word(hatch);
		end(META_CREATEBRUSHINDIRECT);
		return newObject();
	}

	int createDIBPatternBrush(byte[] dib) {
		word(5); word(0); bytes(dib); // BS_DIBPATTERN, DIB_RGB_COLORS
		end(META_DIBCREATEPATTERNBRUSH);
		return newObject();
	}

	int createFontIndirect(int height, int escapement, int weight, boolean italic, String face) {
		word(height); word(0); word(escapement); word(escapement); word(weight);
		params.write(italic ? 1 : 0); params.write(0); params.write(0); params.write(0);
		params.write(0); params.write(0); params.write(0); params.write(0);
		byte[] name = new byte[32];
		byte[] b = ansi(face);
		System.arraycopy(b, 0, name, 0, Math.min(b.length, 31));
		bytes(name);
		end(META_CREATEFONTINDIRECT);
		return newObject();
	}

	void selectObject(int h) {word(h); end(META_SELECTOBJECT);}

	void deleteObject(int h) {
		word(h);
		end(META_DELETEOBJECT);
		objects.clear(h);
	}

	/** Returns the handle of the selected object of a kind (0 pen, 1 brush, 2 font) made from key, or -1. */
	int selected(int kind, String key) {return key.equals(selKey[kind]) ? selHandle[kind] : -1;}

	/** Selects a newly made object of a kind and deletes the one it replaces. */
	void select(int kind, String key, int h) {
		selectObject(h);
		if (selHandle[kind] >= 0) deleteObject(selHandle[kind]);
		selHandle[kind] = h;
		selKey[kind] = key;
	}

	void deleteSelected() {
		for (int i = 0; i < 3; i++) {
			if (selHandle[i] >= 0) deleteObject(selHandle[i]);
			selHandle[i] = -1;
			selKey[i] = null;
		}
	}

	// ---- state and drawing records (points as x, y; GDI wants most of them reversed) ----

	void setMapMode(int mode) {word(mode); end(META_SETMAPMODE);}

	void setWindowOrg(int x, int y) {word(y); word(x); end(META_SETWINDOWORG);}

	void setWindowExt(int w, int h) {word(h); word(w); end(META_SETWINDOWEXT);}

	void setBkMode(int mode) {word(mode); end(META_SETBKMODE);}

	void setTextAlign(int align) {word(align); end(META_SETTEXTALIGN);}

	void saveDC() {end(META_SAVEDC);}

	/** Brings back the clip of the last saveDC; its text colour too, so that is set again next time. */
	void restoreDC() {
		word(-1);
		end(META_RESTOREDC);
		textColor = null;
	}

	void setTextColor(Color c) {
		if (c.equals(textColor)) return;
		color(c);
		end(META_SETTEXTCOLOR);
		textColor = c;
	}

	void moveTo(int x, int y) {word(y); word(x); end(META_MOVETO);}

	void lineTo(int x, int y) {word(y); word(x); end(META_LINETO);}

	/** META_POLYLINE or META_POLYGON, shifted by dx, dy. */
	void poly(int function, int[] xs, int[] ys, int n, int dx, int dy) {
		word(n);
		for (int i = 0; i < n; i++) {word(xs[i] + dx); word(ys[i] + dy);}
		end(function);
	}

	/** META_RECTANGLE, META_ELLIPSE or META_INTERSECTCLIPRECT. */
	void box(int function, int left, int top, int right, int bottom) {
		word(bottom); word(right); word(top); word(left);
		end(function);
	}

	void roundRect(int left, int top, int right, int bottom, int w, int h) {
		word(h); word(w);
		box(META_ROUNDRECT, left, top, right, bottom);
	}

	/** META_ARC or META_PIE, counter-clockwise from (xs, ys) to (xe, ye). */
	void arc(int function, int left, int top, int right, int bottom, int xs, int ys, int xe, int ye) {
		word(ye); word(xe); word(ys); word(xs);
		box(function, left, top, right, bottom);
	}

	void textOut(int x, int y, String s) {
		byte[] b = ansi(s);
		word(b.length); bytes(b); word(y); word(x);
		end(META_TEXTOUT);
	}

	void stretchDIB(int x, int y, int w, int h, int sw, int sh, byte[] dib) {
		dword(0x00CC0020); // SRCCOPY
		word(0); word(sh); word(sw); word(0); word(0);
		word(h); word(w); word(y); word(x);
		bytes(dib);
		end(META_STRETCHDIB);
	}

	// ---- output ----

	/**
	 * Writes the placeable metafile: its bounding box is x, y, w, h in logical units, and dpi
	 * of those units make an inch.
	 */
	public void writePlaceableWMF(OutputStream out, int x, int y, int w, int h, int dpi) throws IOException {
		int[] key = {0xCDD7, 0x9AC6, 0, x, y, x + w, y + h, dpi, 0, 0};
		int sum = 0;
		for (int i = 0; i < key.length; i++) {
			word(key[i]);
			sum ^= key[i];
		}
		word(sum);
		// standard header: memory metafile, 9 words, version 3.0, size counting META_EOF
		word(1); word(9); word(0x0300);
		dword(9 + records.size() / 2 + 3);
		word(maxObjects);
		dword(maxRecord);
		word(0);
		params.writeTo(out);
		params.reset();
		records.writeTo(out);
		dword(3); word(META_EOF);
		params.writeTo(out);
		params.reset();
		out.flush();
	}
}
