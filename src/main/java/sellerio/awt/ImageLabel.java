/*
 * A canvas that shows one image inside a margin of the given colour. The image comes from a URL,
 * a file or an Image; its size, plus the margin, is the label's size unless an explicit size
 * was set. As a CanvasAction it listens to its own mouse and fires action events.
 */
package sellerio.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLabel extends CanvasAction {
	protected Image image;
	protected int width, height;
	protected int margin = 0;
	protected Color marginColor = Color.gray;
	/** true when width and height were given instead of taken from the image */
	protected boolean explicitSize = false;
	private boolean imageLoaded = false;

	public ImageLabel() {
	}

	public ImageLabel(String urlString) {
		this(urlString, true);
	}

	/**
	 * @param isURL true when imageString is a URL, false when it names a file.
	 */
	public ImageLabel(String imageString, boolean isURL) {
		try {
			image = isURL ? Toolkit.getDefaultToolkit().getImage(new URL(imageString))
				: Toolkit.getDefaultToolkit().getImage(imageString);
		} catch (java.net.MalformedURLException e) {
			System.out.println("Bad URL: " + imageString);
		}
	}

	public ImageLabel(URL url) {
		image = Toolkit.getDefaultToolkit().getImage(url);
	}

	public ImageLabel(Image image) {
		this.image = image;
	}

	/**
	 * waits until the image is loaded and takes its size, with the margin, as the label's
	 * size; with doLayout the parent is laid out again for the new size.
	 */
	public void waitForImage(boolean doLayout) {
		if (imageLoaded || image == null)
			return;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
		imageLoaded = true;
		if (!explicitSize) {
			width = image.getWidth(this) + 2 * margin;
			height = image.getHeight(this) + 2 * margin;
			setSize(width, height);
		}
		if (doLayout && getParent() != null) {
			getParent().invalidate();
			getParent().validate();
		}
	}

	public Dimension getPreferredSize() {
		waitForImage(false);
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		waitForImage(true);
		if (image == null)
			return;
		if (explicitSize)
			g.drawImage(image, margin, margin, width - 2 * margin, height - 2 * margin, this);
		else
			g.drawImage(image, margin, margin, this);
		g.setColor(marginColor);
		for (int i = 0; i < margin; i++)
			g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
	}
}
