/*
 * Draws a possibly multi-line string at a position and angle, using one of four routes chosen by
 * the target Graphics. IWMFGraphics draws each line with a font escapement, and IQbGraphics
 * rotates the whole string itself. Java2D rotation goes through AffineTransformText when it is
 * enabled. Otherwise the text is rendered offscreen, rotated by a RotateFilter and cached as an
 * image that setters changing its look discard, so the next draw rebuilds it.
 */
package sellerio.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.FilteredImageSource;

import sellerio.chart.CString;
import sellerio.util.internal.AffineTransformText;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.IQbGraphics;
import sellerio.util.internal.IWMFGraphics;

public class RotateText {
	private String text;
	private Point pos;
	private Color color;
	private Font font;
	private Component component;
	/**
	 * Rotated image cache built lazily by prepareImage; setPos keeps it because the image does not
	 * depend on the position.
	 */
	private Image rotImage;
	/**
	 * Radians; a constructor angle of 90 is stored as PI/2 and getAngle turns it back into 90.
	 */
	private double angle;
	private boolean isJ2DRotate;

	public RotateText(String text, Component comp) {this(text, comp, 0, 0, 0, false);}

	public RotateText(String text, Component comp, double angle) {this(text, comp, 0, 0, angle, false);}

	public RotateText(String text, Component comp, double angle, boolean isJ2DRotate) {this(text, comp, 0, 0, angle, isJ2DRotate);}

	public RotateText(String text, Component comp, int x, int y, double angle) {this(text, comp, x, y, angle, false);}

	public RotateText(String text, Component comp, int x, int y, double angle, boolean isJ2DRotate) {
		this.text = text;
		this.angle = angle * Math.PI / 180;
		this.component = comp;
		pos = new Point(x, y);
		this.isJ2DRotate = isJ2DRotate;
		color = Color.black;
		font = new Font("TimesRoman", Font.PLAIN, 10);
	}

	public void setJava2DRotateTextEnabled(boolean isJ2DRotate) {this.isJ2DRotate = isJ2DRotate;}

	public boolean isJava2DRotateTextEnabled() {return this.isJ2DRotate;}

	public void setString(String text) {this.text = text;rotImage = null;}

	public String getString() {return this.text;}

	public void setComponent(Component component) {this.component = component;rotImage = null;}

	public Component getComponent() {return this.component;}

	public void setPos(int x, int y) {pos = new Point(x, y);}

	public Point getPos() {return this.pos;}

	public void setFont(Font font) {this.font = font;rotImage = null;}

	public Font getFont() {return font;}

	public void setColor(Color color) {this.color = color;rotImage = null;}

	public Color getColor() {return this.color;}

	public void setAngle(double angle) {this.angle = angle * Math.PI / 180;rotImage = null;}

	public double getAngle() {return this.angle * 180d / Math.PI;}

	public Image getImage() {return this.rotImage;}

	public void invalidate() {this.rotImage = null;}

	public int getWidth() {return rotImage == null ? 0 : rotImage.getWidth(null);}

	public int getHeight() {return rotImage == null ? 0 : rotImage.getHeight(null);}

	/**
	 * Renders the text into an offscreen image and rotates it through a RotateFilter.
	 */
	public void prepareImage(Graphics g) {
		if (g instanceof IWMFGraphics) {return;}

		try {
			Font oldfont = g.getFont();
			g.setFont(font);
			String strings[] = CString.tokenizer(text);
			FontMetrics fm = g.getFontMetrics();
			// One line height (max ascent plus max descent) for each piece from CString.tokenizer,
			// since each piece is drawn as its own line; the width is that of the widest piece.
			int height =  (fm.getMaxAscent() + fm.getMaxDescent()) * strings.length;
			int width = getCharsWidth(strings, fm);
			// An empty text gives a zero product, so a 1x1 image is used instead of a zero-sized
			// one.
			if (height * width == 0) {
				height = width = 1;
			}

			// Component.createImage returns null while the component is not displayable, so a
			// shared offscreen component and then a temporary Frame given a peer are tried in
			// turn.
			Image offScreenImage = component.createImage(width, height);
			if (offScreenImage == null) {
				Component offScreen = IOUtil.getOffScreenComponent();
				offScreenImage = offScreen.createImage(width, height);
			}
			if (offScreenImage == null) {
				Frame frame = new Frame();
				frame.addNotify();
				offScreenImage = frame.createImage(width, height);
				frame.removeNotify();
			}

			Graphics 	bg = offScreenImage.getGraphics();
			RotateFilter imageF = new RotateFilter(angle);
			// Dark text (RGB sum below 384, half of 768) goes on white; light text goes on black
			// and the filter's mask is reversed to match.
			int sumColor = color.getRed() + color.getGreen() + color.getBlue();
			if (sumColor < 384) {
				bg.setColor(Color.white);
			} else {
				bg.setColor(Color.black);
				imageF.reverseMask();
			}


			bg.fillRect(0, 0, width, height);
			bg.setFont(font);
			bg.setColor(color);

			for (int i = 0; i < strings.length; i++) {
				// Baselines step by one line height: with ascent 9 and descent 3, lines sit at y =
				// 9, 21, 33.
				bg.drawString(strings[i], 0, fm.getMaxAscent() + (fm.getMaxAscent() + fm.getMaxDescent()) * i);
			}

			FilteredImageSource imageP = new FilteredImageSource(offScreenImage.getSource(), imageF);
			if (rotImage != null)
				rotImage.flush();
			rotImage = component.createImage(imageP);

			String os = System.getProperty("java.vendor");
			if ( (os.indexOf("IBM")>=0) || (System.getProperty("java.vendor.url").indexOf("ibm")>=0) ) {
				;    // the offscreen image is not flushed on IBM VMs
			} else {
				offScreenImage.flush();
			}
			g.setFont(oldfont);
			bg.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the pixel width of the widest string, or 0 for an empty array.
	 */
	public static int getCharsWidth(String str[], FontMetrics fm) {
		int width = 0;
		int w = 0;
		for (int i = 0; i < str.length; i++) {
			if ((w = fm.charsWidth(str[i].toCharArray(), 0, str[i].length())) > width) {width = w;}
		}
		return width;
	}

	public void draw(Graphics g) {
		if (g instanceof IWMFGraphics) {
			Font oldfont = g.getFont();
			g.setFont(font);
			String str[] =  CString.tokenizer(text);
			FontMetrics fm = g.getFontMetrics();
			g.setColor(color);
			for (int i = 0; i < str.length; i++) {
				int escapement = 0;
				// Radians to tenths of a degree modulo 3600, the unit passed to setFontEscapement;
				// 90 degrees becomes 900.
				escapement = (int) ((angle * 180 * 10) / Math.PI % 3600);
				int size = fm.getMaxAscent() + fm.getMaxDescent();
				int width = fm.charsWidth(str[i].toCharArray(), 0, str[i].length());
				int addx = (int) (size * i * Math.sin(toRadian(escapement)));
				int addy = (int) (size * i * Math.cos(toRadian(escapement)));
				int startX = 0;
				int startY = 0;
				// Start offset by escapement band: 450 falls in the <= 900 branch, giving x = 4/5
				// of the line height and y = the line width; above 2700 both stay 0.
				if (escapement == 0) {
					startX = 0;
					startY = size;
				} else if (escapement <= 200) {
					startX = 4 * size / 5;
					startY = width * 1 / 2;
				} else if (escapement <= 400) {
					startX = 4 * size / 5;
					startY = width * 2 / 3;
				} else if (escapement <= 900) {
					startX = 4 * size / 5;
					startY = width;
				} else if (escapement < 1800) {
					startX = width;
					startY = width;
				} else if (escapement < 2250) {
					startX = width;
					startY = 0;
				} else if (escapement <= 2700) {
					startX = 1 * size / 3;
					startY = 0;
				}

				((IWMFGraphics) g).setFontEscapement(escapement);
				g.drawString(str[i], pos.x + startX + addx, pos.y + startY + addy);
				((IWMFGraphics) g).reset();
			}
			g.setFont(oldfont);
			return;
		}
		if (g instanceof IQbGraphics) {
			// Degrees in (-360, 360), since % keeps the sign; 450 becomes 90.
			float f = (float) ((angle * 180 / Math.PI) % 360);
			((IQbGraphics) g).drawRotateString(text, font, color, f, pos.x, pos.y);
		} else if (IOUtil.isJava2D() && isJ2DRotate) {
			Font oldfont = g.getFont();
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();
			int escapement = (int) ((angle * 180 * 10) / Math.PI % 3600);
			int size = fm.getMaxAscent() + fm.getMaxDescent();
			int startX = 0;
			int startY = 0;
			String str[] = CString.tokenizer(text);
			int width = 0;
			for (int i = 0; i < str.length; i++) {
				int w = fm.charsWidth(str[i].toCharArray(), 0, str[i].length());
				if (w > width) {
					width = w;
				}
			}
			// Bands with empty bodies, and values above 3200, leave the point unchanged; for 1200
			// the start moves down one line height and left by the widest line.
			if (escapement == 0) {
			} else if (escapement <= 500) {
			} else if (escapement <= 950) {
				startY = -(size / 2 * str.length);
			} else if (escapement <= 1400) {
				startY = size;
				startX = -width;
			} else if (escapement <= 1850) {
				startX = width;
				startY = size * str.length;
			} else if (escapement <= 2300) {
				startX = width;
				startY = size / 2 * str.length;
			} else if (escapement <= 2750) {
				startY = -(size * str.length);
			} else if (escapement <= 3200) {
				startY = -(size / 2 * str.length);
			}
			Point drawPos = new Point(pos.x + startX, pos.y + startY);
			AffineTransformText.setRotateText(g, text, angle, drawPos, font, color);
			g.setFont(oldfont);
		} else {
			// The image is built on first use and reused until a setter clears it; if building
			// fails nothing is drawn.
			if (rotImage == null) {
				prepareImage(g);
			}
			if (rotImage != null) {
				g.drawImage(rotImage, pos.x , pos.y , null);
			}
		}
	}

	/**
	 * Converts an angle in tenths of a degree to radians.
	 */
	private double toRadian(int angle) {return (angle / 1800.0) * Math.PI;}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<< RotateText >>\n");
		sb.append("text\t= " + text + "\n");
		sb.append("pos\t = " + pos.toString()+ "\n");
		sb.append("color\t= " + color + "\n");
		sb.append("font\t= " + font + "\n");
		sb.append("angle\t= " + angle + "\n");
		return sb.toString();
	}

}
