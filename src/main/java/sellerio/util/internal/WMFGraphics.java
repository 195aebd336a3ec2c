/*
 * A java.awt.Graphics that records what is drawn on it into a WMF as Windows metafile records:
 * lines, shapes, arcs and text are drawn with GDI pens, brushes and fonts made from the current
 * colour and font, and images become META_STRETCHDIB records. Through IWMFGraphics the pen
 * style and width, the brush fill style, hatch or pattern image and the font escapement used
 * for the next GDI objects can be set.
 */
package sellerio.util.internal;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;

public class WMFGraphics extends Graphics implements IWMFGraphics, Cloneable
{
	// only used to measure text
	private static final Graphics measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private WMF wmf;
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private Rectangle clip = null;
	private int tx = 0;
	private int ty = 0;
	private int penStyle = 0;      // PS_SOLID
	private int penWidth = 1;
	private int brushFillStyle = 0; // BS_SOLID
	private int brushHatch = 0;
	private Image brushPattern = null;
	private int fontEscapement = 0;
	private boolean drawBorderFor3DRect = false;
	private boolean created = false; // made by create(): its clip is dropped on dispose

	public WMFGraphics(WMF wmf, int width, int height) {
		this.wmf = wmf;
		wmf.setMapMode(8); // MM_ANISOTROPIC
		wmf.setWindowOrg(0, 0);
		wmf.setWindowExt(width, height);
		wmf.setBkMode(1); // TRANSPARENT
		wmf.setTextAlign(24); // TA_BASELINE, as drawString places text
	}

	// ---- IWMFGraphics ----

	public void reset() {
		penStyle = 0;
		penWidth = 1;
		brushFillStyle = 0;
		brushHatch = 0;
		brushPattern = null;
		fontEscapement = 0;
	}

	public void setPenStyle(int penStyle) {this.penStyle = penStyle;}
	public int getPenStyle() {return penStyle;}
	public void setPenWidth(int penWidth) {this.penWidth = penWidth;}
	public int getPenWidth() {return penWidth;}
	public void setBrushFillStyle(int brushFillStyle) {this.brushFillStyle = brushFillStyle;}
	public int getBrushFillStyle() {return brushFillStyle;}
	public void setBrushHatch(int brushHatch) {this.brushHatch = brushHatch;}
	public int getBrushHatch() {return brushHatch;}
	public void setBrushPattern(Image brushPattern) {this.brushPattern = brushPattern;}
	public Image getBrushPattern() {return brushPattern;}
	public void setFontEscapement(int fontEscapement) {this.fontEscapement = fontEscapement;}
	public int getFontEscapement() {return fontEscapement;}
	public void setDrawBorderFor3DRect(boolean bDraw) {drawBorderFor3DRect = bDraw;}

	/** Selects a pen of the current colour, style and width; returns its handle. */
	public int setGDIPen() {
		String key = penStyle + " " + penWidth + " " + color.getRGB();
		int h = wmf.selected(0, key);
		if (h < 0) wmf.select(0, key, h = wmf.createPenIndirect(penStyle, penWidth, color));
		return h;
	}

	public int setGDIHollowBrush() {
		int h = wmf.selected(1, "hollow");
		if (h < 0) wmf.select(1, "hollow", h = wmf.createBrushIndirect(1, color, 0)); // BS_NULL
		return h;
	}

	/** Selects a brush of the current colour, fill style and hatch, or of the pattern image. */
	public int setGDIFillBrush() {
		boolean pattern = brushPattern != null && (brushFillStyle == 3 || brushFillStyle == 5);
		String key = pattern ? "pattern " + System.identityHashCode(brushPattern)
				: brushFillStyle + " " + brushHatch + " " + color.getRGB();
		int h = wmf.selected(1, key);
		if (h < 0) {
			PixelGrabber pg = pattern ? grab(brushPattern, 0, 0, -1, -1) : null;
			if (pg != null)
				h = wmf.createDIBPatternBrush(dib(pg, null));
			else
				h = wmf.createBrushIndirect(pattern ? 0 : brushFillStyle, color, brushHatch);
			wmf.select(1, key, h);
		}
		return h;
	}

	public int setGDIFont() {
		String key = font.getName() + " " + font.getStyle() + " " + font.getSize() + " " + fontEscapement;
		int h = wmf.selected(2, key);
		if (h < 0)
			wmf.select(2, key, h = wmf.createFontIndirect(-font.getSize(), fontEscapement,
					font.isBold() ? 700 : 400, font.isItalic(), faceName(font.getName())));
		return h;
	}

	public void deleteGDIObjects() {wmf.deleteSelected();}

	// ---- java.awt.Graphics ----

	public Graphics create() {
		try {
			WMFGraphics g = (WMFGraphics) clone();
			if (clip != null) g.clip = new Rectangle(clip);
			wmf.saveDC();
			g.created = true;
			return g;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
		if (clip != null) clip.translate(-x, -y);
	}

	public Color getColor() {return color;}

	public void setColor(Color c) {if (c != null) color = c;}

	public void setPaintMode() {}

	public void setXORMode(Color c) {}

	public Font getFont() {return font;}

	public void setFont(Font f) {if (f != null) font = f;}

	public FontMetrics getFontMetrics(Font f) {return measure.getFontMetrics(f);}

	public Rectangle getClipBounds() {return clip == null ? null : new Rectangle(clip);}

	public Shape getClip() {return getClipBounds();}

	public void clipRect(int x, int y, int w, int h) {
		Rectangle r = new Rectangle(x, y, w, h);
		clip = clip == null ? r : clip.intersection(r);
		wmf.box(WMF.META_INTERSECTCLIPRECT, x + tx, y + ty, x + w + tx, y + h + ty);
	}

	/** A metafile clip region can only be narrowed, so this intersects with the clip as clipRect does. */
	public void setClip(int x, int y, int w, int h) {
		clip = null;
		clipRect(x, y, w, h);
	}

	public void setClip(Shape s) {
		if (s == null) {
			clip = null;
		} else {
			Rectangle r = s.getBounds();
			setClip(r.x, r.y, r.width, r.height);
		}
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy) {}

	public void drawLine(int x1, int y1, int x2, int y2) {
		setGDIPen();
		wmf.moveTo(x1 + tx, y1 + ty);
		wmf.lineTo(x2 + tx, y2 + ty);
	}

	public void fillRect(int x, int y, int w, int h) {shape(WMF.META_RECTANGLE, x, y, w, h, true);}

	public void drawRect(int x, int y, int w, int h) {shape(WMF.META_RECTANGLE, x, y, w, h, false);}

	public void clearRect(int x, int y, int w, int h) {
		Color c = color;
		color = Color.white;
		fillRect(x, y, w, h);
		color = c;
	}

	/** Without the 3D border switch the rectangle is filled flat. */
	public void fill3DRect(int x, int y, int w, int h, boolean raised) {
		if (drawBorderFor3DRect)
			super.fill3DRect(x, y, w, h, raised);
		else
			fillRect(x, y, w, h);
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		brush(false);
		wmf.roundRect(x + tx, y + ty, x + w + tx, y + h + ty, aw, ah);
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		brush(true);
		wmf.roundRect(x + tx, y + ty, x + w + tx, y + h + ty, aw, ah);
	}

	public void drawOval(int x, int y, int w, int h) {shape(WMF.META_ELLIPSE, x, y, w, h, false);}

	public void fillOval(int x, int y, int w, int h) {shape(WMF.META_ELLIPSE, x, y, w, h, true);}

	public void drawArc(int x, int y, int w, int h, int start, int extent) {arc(x, y, w, h, start, extent, false);}

	public void fillArc(int x, int y, int w, int h, int start, int extent) {arc(x, y, w, h, start, extent, true);}

	public void drawPolyline(int[] xs, int[] ys, int n) {
		setGDIPen();
		wmf.poly(WMF.META_POLYLINE, xs, ys, n, tx, ty);
	}

	public void drawPolygon(int[] xs, int[] ys, int n) {
		brush(false);
		wmf.poly(WMF.META_POLYGON, xs, ys, n, tx, ty);
	}

	public void fillPolygon(int[] xs, int[] ys, int n) {
		brush(true);
		wmf.poly(WMF.META_POLYGON, xs, ys, n, tx, ty);
	}

	public void drawString(String s, int x, int y) {
		setGDIFont();
		wmf.setTextColor(color);
		wmf.textOut(x + tx, y + ty, s);
	}

	public void drawString(AttributedCharacterIterator it, int x, int y) {
		StringBuffer sb = new StringBuffer();
		for (char c = it.first(); c != CharacterIterator.DONE; c = it.next())
			sb.append(c);
		drawString(sb.toString(), x, y);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver o) {
		return image(img, x, y, -1, -1, 0, 0, -1, -1, null);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) {
		return image(img, x, y, w, h, 0, 0, -1, -1, null);
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) {
		return image(img, x, y, -1, -1, 0, 0, -1, -1, bg);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) {
		return image(img, x, y, w, h, 0, 0, -1, -1, bg);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver o) {
		return image(img, dx1, dy1, dx2 - dx1, dy2 - dy1, sx1, sy1, sx2 - sx1, sy2 - sy1, null);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o) {
		return image(img, dx1, dy1, dx2 - dx1, dy2 - dy1, sx1, sy1, sx2 - sx1, sy2 - sy1, bg);
	}

	public void dispose() {
		deleteGDIObjects();
		if (created) wmf.restoreDC();
	}

	// ---- helpers ----

	private void brush(boolean fill) {
		setGDIPen();
		if (fill)
			setGDIFillBrush();
		else
			setGDIHollowBrush();
	}

	/** META_RECTANGLE or META_ELLIPSE over the box; a fill is also outlined in the pen colour. */
	private void shape(int function, int x, int y, int w, int h, boolean fill) {
		brush(fill);
		wmf.box(function, x + tx, y + ty, x + w + tx, y + h + ty);
	}

	/**
	 * META_ARC or META_PIE. Java angles run counter-clockwise from 3 o'clock relative to the
	 * box, as GDI arcs do. An arc whose end points round to the same point is left out, as
	 * GDI would draw it as a full ellipse.
	 */
	private void arc(int x, int y, int w, int h, int start, int extent, boolean fill) {
		if (extent == 0) return;
		if (extent >= 360 || extent <= -360) {
			shape(WMF.META_ELLIPSE, x, y, w, h, fill);
			return;
		}
		if (extent < 0) {
			start += extent;
			extent = -extent;
		}
		double a = Math.toRadians(start);
		double b = Math.toRadians(start + extent);
		double cx = x + tx + w / 2.0;
		double cy = y + ty + h / 2.0;
		int xs = (int) Math.round(cx + w / 2.0 * Math.cos(a));
		int ys = (int) Math.round(cy - h / 2.0 * Math.sin(a));
		int xe = (int) Math.round(cx + w / 2.0 * Math.cos(b));
		int ye = (int) Math.round(cy - h / 2.0 * Math.sin(b));
		if (xs == xe && ys == ye) return;
		brush(fill);
		wmf.arc(fill ? WMF.META_PIE : WMF.META_ARC, x + tx, y + ty, x + w + tx, y + h + ty, xs, ys, xe, ye);
	}

	/** Draws the source part of the image (whole width or height if sw or sh is -1) into the box. */
	private boolean image(Image img, int x, int y, int w, int h, int sx, int sy, int sw, int sh, Color bg) {
		PixelGrabber pg = grab(img, sx, sy, sw, sh);
		if (pg == null) return false;
		if (w < 0) w = pg.getWidth();
		if (h < 0) h = pg.getHeight();
		wmf.stretchDIB(x + tx, y + ty, w, h, pg.getWidth(), pg.getHeight(), dib(pg, bg));
		return true;
	}

	private static PixelGrabber grab(Image img, int sx, int sy, int sw, int sh) {
		PixelGrabber pg = new PixelGrabber(img, sx, sy, sw, sh, true);
		try {
			return pg.grabPixels() ? pg : null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	/** A bottom-up 24-bit DIB of the grabbed pixels, transparent parts blended on bg (or white). */
	private static byte[] dib(PixelGrabber pg, Color bg) {
		int w = pg.getWidth();
		int h = pg.getHeight();
		int[] px = (int[]) pg.getPixels();
		int row = (w * 3 + 3) & ~3;
		byte[] b = new byte[40 + row * h];
		// BITMAPINFOHEADER: size, width, height, planes 1 and 24 bits, BI_RGB, image size
		int[] head = {40, w, h, 1 | (24 << 16), 0, row * h, 0, 0, 0, 0};
		for (int i = 0; i < head.length; i++)
			for (int k = 0; k < 4; k++)
				b[4 * i + k] = (byte) (head[i] >> (8 * k));
		int back = bg == null ? 0xFFFFFF : bg.getRGB();
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int p = px[(h - 1 - j) * w + i];
				int a = p >>> 24;
				for (int k = 0; k < 3; k++) { // blue, green, red
					int sh = 8 * k;
					b[40 + j * row + i * 3 + k] = (byte) ((((p >> sh) & 255) * a + ((back >> sh) & 255) * (255 - a)) / 255);
				}
			}
		}
		return b;
	}

	/** Windows face names for the Java logical fonts. */
	private static String faceName(String name) {
		if (name.equalsIgnoreCase("Dialog") || name.equalsIgnoreCase("SansSerif")) return "Arial";
		if (name.equalsIgnoreCase("Serif")) return "Times New Roman";
		if (name.equalsIgnoreCase("Monospaced") || name.equalsIgnoreCase("DialogInput")) return "Courier New";
		return name;
	}
}
