package sellerio.awt;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.net.URL;

/** 
 * An image button that shows a gray copy of its image while pressed
 * @see ImageLabel
 **/
public class ImageButton extends ImageLabel {
  /**
   * default width in pixels for the border around the image label.
   */
  protected final static int defaultBorderWidth = 2;
  
  /**
   * default color for the border around this image label.
   */
  protected final static Color defaultBorderColor = new Color(0xa0,0xa0,0xa0);
  protected Image grayImage=null;
  public int darkness=0xffafafaf;
  protected boolean pressed=false;
  CanShowHint hint;
  String hintText;
  AppletContext app;
  /**
   * create a ImageButton with no image. 
   * Default border color and width are used.
   */
  public ImageButton() {
	setDefaults();
  }
  /**
   * create a ImageButton with an image at a URL.
   * Default border color and width are used.
   * @param urlString string representation of the URL where the image
   *  is located.
   */
  public ImageButton(String urlString) {
	super(urlString);
	setDefaults();
  }
  /**
   * create a ImageButton with an image at a URL.
   * Default border color and width are used.
   * @param url URL where the image is located.
   */
  public ImageButton(URL url) {
	super(url);
	setDefaults();
  }
  /**
   * create a ImageButton with an image given by a location string.
   * Default border color and width are used.
   * @param uString string locating the image.
   * @param local passed on to ImageLabel together with uString.
   */
  public ImageButton(String uString, boolean local) {
	super(uString,local);
	setDefaults();
  }
  /**
   * create a ImageButton with an already created image. 
   * Default border color and width are used.
   * @param img the image for this label.
   */
  public ImageButton(Image img) {
	super(img);
	setDefaults();
  }
  /**
   * set the width of the border around the image label in pixels.
   * @param w width of border in pixels.
   * @see #getBorderWidth
   * @see #setBorderColor
   * @see #getBorderColor
   */
  public void setBorderWidth(int w) {
	margin = w;
  }

  /**
   * get the width of the border around the image label in pixels.
   * @return the width of the border in pixels.
   * @see #setBorderWidth
   * @see #setBorderColor
   * @see #getBorderColor
   */
  public int getBorderWidth() {
	return margin;
  }
  
  /**
   * set the color of the border around the image label.
   * @param c the color for the border.
   * @see #setBorderWidth
   * @see #getBorderWidth
   * @see #getBorderColor
   */
  public void setBorderColor(Color c) {
	marginColor = c;
  }
  
  /**
   * get the color of the border around the image label.
   * @return the color of the border.
   * @see #setBorderWidth
   * @see #getBorderWidth
   * @see #setBorderColor
   */
  public Color getBorderColor() {
	return marginColor;
  }
  
  /**
   * paint the image button, using the gray image while pressed.
   * The gray image is built on the first paint.
   */
  public void paint(Graphics g) {
	
	if(grayImage == null) {
	  // wait for the image before building its gray copy
	  waitForImage(true);
	  createGrayImage(g);
	}
	if(pressed) {
	  if (explicitSize)
		g.drawImage(grayImage, margin, margin, 
					width - 2 * margin, height - 2 * margin, this);
	  else
		g.drawImage(grayImage, margin, margin, this);
	  drawBorder(false,g);
	} else {
	  super.paint(g);
	  drawBorder(true,g);
	}
  }
  
  public void mousePressed(MouseEvent evt) {
	if(contains(evt.getX(),evt.getY())) {
	  pressed=true;
	  repaint();
	}
  }
  public void mouseReleased(MouseEvent evt) {
	pressed=false;
	if(contains(evt.getX(),evt.getY())) {
	  repaint();
	  fireEvent(this,0);
	}
  }
  protected void showHint(String s) {
	if (hint!=null) hint.showHint(s);
	if (app!=null) app.showStatus(s);
  }
  public void mouseExited(MouseEvent evt) {
	if(pressed) { repaint(); pressed=false; }
	showHint("");
  }
  private void drawBorder(boolean up, Graphics g) {
	int left = 0;
	int top = 0;
	int width = this.width;
	int height = this.height;
	
	g.setColor(marginColor);
	for (int i = 0; i < margin; i++) {
	  g.draw3DRect(left, top, width, height, up);
	  ++left; ++top; width -= 2; height -= 2;
	}
  }
  
  private void setDefaults() {
	margin = defaultBorderWidth;
	marginColor = defaultBorderColor;
  }
  private void createGrayImage(Graphics g) {
	ImageFilter filter = new GrayFilter(darkness);
	ImageProducer prod = 
	  new FilteredImageSource(image.getSource(), filter);
	grayImage = createImage(prod);
	
	if (explicitSize)
	  g.drawImage(grayImage, margin, margin, 
				  width - 2 * margin, height - 2 * margin, this);
	else
	  g.drawImage(grayImage, margin, margin, this);
	super.paint(g);
  }
  public void mouseEntered(MouseEvent evt) {
	showHint(hintText);
  }

  public void setHint(CanShowHint hint, String hintText) {
	this.hintText=hintText;
	this.hint = hint;
  }
  public void setHint(AppletContext app, String hintText) {
	this.hintText=hintText;
	this.app = app;
  }
}
