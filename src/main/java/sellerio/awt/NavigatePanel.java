/*
 * Draws a five-button navigation pad (up, down, left and right triangular arrows around a square
 * centre button) and reports presses as numeric event ids through fireEvent. mousePressed
 * hit-tests the same triangle and box geometry that paint draws, sets a press flag, repaints and
 * fires a press id. mouseReleased clears the first arrow flag that is set and fires its release
 * id, while the centre button toggles on each press. paint renders into a fresh off-screen image,
 * rewriting the shared xpoints and ypoints arrays before each shape because every drawing helper
 * reads or overwrites them. Mouse entry and exit show or clear an optional hint text.
 */
package sellerio.awt;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class NavigatePanel
	extends CanvasAction
{
	/**
	 * Component size in pixels, fixed at construction; all button geometry in paint and
	 * mousePressed is derived from it.
	 */
	int width, height;

	/**
	 * Scratch vertex buffer of four entries, shared with ypoints by paint, drawButton and
	 * drawRectangle; each shape overwrites it, so its contents hold only until the next drawing
	 * step.
	 */
	int xpoints[];

	int ypoints[];

	Color gray80;
	Color darkGreen;
	Color darkRed;

	/**
	 * Edge colours handed to drawButton, one per edge in vertex order; the centre button fills
	 * four slots, the arrows three.
	 */
	Color carray[];

	/**
	 * Pixel offset used both for the shadow strips of raised buttons and for shifting a pressed
	 * button and its inner shape down and right.
	 */
	static final int DEPTH = 2;

	/**
	 * Event ids passed to fireEvent; each release id is its press id plus 5.
	 */
	public static final int UP_ARROW_PRESS = 0;

	public static final int DOWN_ARROW_PRESS = 1;

	public static final int LEFT_ARROW_PRESS = 2;

	public static final int RIGHT_ARROW_PRESS = 3;

	public static final int CENTER_PRESS = 4;

	public static final int UP_ARROW_RELEASE = 5;

	public static final int DOWN_ARROW_RELEASE = 6;

	public static final int LEFT_ARROW_RELEASE = 7;

	public static final int RIGHT_ARROW_RELEASE = 8;

	public static final int CENTER_RELEASE = 9;

	/**
	 * Pressed state per button, read by paint to choose raised or sunken drawing; one click sets
	 * at most one arrow flag, and center_press is toggled rather than set.
	 */
	boolean upArrow_press, downArrow_press, leftArrow_press, rightArrow_press,
			center_press;

	/**
	 * Optional hint targets filled by the setHint overloads; either, both or neither may be set,
	 * and both show the same hintText.
	 */
	CanShowHint hint;

	String hintText;

	AppletContext app;

	/**
	 * Only stores the size and allocates buffers and colours; nothing is drawn until paint.
	 */
	public NavigatePanel( int width, int height )
	{
		this.width = width;
		this.height = height;

		xpoints = new int[4];
		ypoints = new int[4];

		carray = new Color[4];

		gray80 = new Color( 80, 80, 80 );

		darkGreen = new Color( 0, 100, 0 );

		darkRed = new Color( 100, 0, 0 );
	}

	public void paint( Graphics g )
	{
		// Layout from the size: each arrow is w2 wide and h2 tall (4/15 of the panel), w and h are
		// half of that, ww2 and hh2 are the panel centre, and ww3, hh3, w22 and h22 place the
		// smaller inner triangles. For a 150 by 150 panel, w2 = h2 = 40, w = h = 20, ww2 = hh2 =
		// 75, ww3 = hh3 = 6 and w22 = h22 = 10, so the up arrow spans (75,0), (95,40) and (55,40).
		int w2 = 4 * width / 15;
		int h2 = 4 * height / 15;

		int w = w2 / 2;
		int h = h2 / 2;

		int ww2 = width / 2;
		int hh2 = height / 2;

		int ww3 = w / 3;
		int hh3 = h / 3;

		int w22 = w / 2;
		int h22 = h / 2;

		// A zero or negative size leaves nothing to draw, so the method returns before creating an
		// image.
		if( ( width * height ) <= 0 )
		{
			return;
		}
		// A new off-screen image is built on every paint and copied to the screen at the end, so
		// the pad appears in one step rather than shape by shape.
		Image offScreenImage = createImage( width, height );

		Graphics backbuffer = offScreenImage.getGraphics();
		
		backbuffer.setColor( getBackground() );		

		backbuffer.fillRect( 0, 0, width, height );

		// Outer up-arrow vertices; mousePressed tests these same three points as the hit area.
		xpoints[0] = ww2;
		ypoints[0] = 0;
		xpoints[1] = ww2 + w;
		ypoints[1] = h2;
		xpoints[2] = ww2 - w;
		ypoints[2] = h2;

		// Raised look: light fill, a white highlight on the left edge, then dark strips DEPTH
		// pixels wide along the right and bottom edges as a shadow.
		if( !upArrow_press )
		{
			backbuffer.setColor( Color.lightGray );
			backbuffer.fillPolygon( xpoints, ypoints, 3 );

			backbuffer.setColor( Color.white );
			backbuffer.drawLine( xpoints[0], ypoints[0], xpoints[2],
					ypoints[2] );

			backbuffer.setColor( Color.darkGray );
			xpoints[0] = ww2;
			ypoints[0] = 0;
			xpoints[1] = xpoints[0] + DEPTH;
			ypoints[1] = ypoints[0] + DEPTH;
			xpoints[3] = ww2 + w;
			ypoints[3] = h2;
			xpoints[2] = xpoints[3] + DEPTH;
			ypoints[2] = ypoints[3] + DEPTH;
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			// Only vertices 0 and 1 are replaced here; vertices 2 and 3 still hold the lower right
			// corner and its offset from the previous strip, so this quadrilateral runs along the
			// bottom edge.
			backbuffer.setColor( gray80 );
			xpoints[0] = ww2 - w;
			ypoints[0] = h2;
			xpoints[1] = xpoints[0] + DEPTH;
			ypoints[1] = ypoints[0] + DEPTH;
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			// Inner green triangle, pointing the same way and inset from the outer arrow.
			xpoints[0] = ww2;
			ypoints[0] = h * 2 / 3;
			xpoints[1] = ww2 + w22;
			ypoints[1] = h2 - hh3;
			xpoints[2] = ww2 - w22;
			ypoints[2] = ypoints[1];

			drawTriangle( backbuffer, xpoints, ypoints, Color.green,
					Color.white, Color.white, darkGreen );
		}
		else
		{
			// Sunken look: drawButton shifts the outer triangle still held in xpoints by DEPTH and
			// outlines it, and the inner triangle turns red and moves by DEPTH as well.
			carray[0] = Color.white;
			carray[1] = Color.darkGray;
			carray[2] = Color.darkGray;
			drawButton( backbuffer, 3, carray );

			xpoints[0] = ww2 + DEPTH;
			ypoints[0] = h * 2 / 3 + DEPTH;
			xpoints[1] = ww2 + w22 + DEPTH;
			ypoints[1] = h2 - hh3 + DEPTH;
			xpoints[2] = ww2 - w22 + DEPTH;
			ypoints[2] = ypoints[1];

			drawTriangle( backbuffer, xpoints, ypoints, Color.red, Color.white,
					Color.white, darkRed );
		}

		// draw down arrow button
		xpoints[0] = ww2;
		ypoints[0] = height;
		xpoints[1] = ww2 - w;
		ypoints[1] = height - h2;
		xpoints[2] = ww2 + w;
		ypoints[2] = height - h2;

		// Same scheme as the up arrow with light and shadow swapped: the left edge is grey, the
		// top edge white, and a dark strip is built along the right slanted edge.
		if( !downArrow_press )
		{
			backbuffer.setColor( Color.lightGray );
			backbuffer.fillPolygon( xpoints, ypoints, 3 );

			backbuffer.setColor( Color.gray );
			backbuffer.drawLine( xpoints[0], ypoints[0], xpoints[1],
					ypoints[1] );
			backbuffer.setColor( Color.white );
			backbuffer.drawLine( xpoints[1], ypoints[1], xpoints[2],
					ypoints[2] );

			// Reuse the right base corner as vertex 1 and add offset copies of it and of the tip
			// to form the shadow strip.
			xpoints[1] = xpoints[2];
			ypoints[1] = ypoints[2];
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;

			backbuffer.setColor( Color.darkGray );
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			xpoints[0] = ww2;
			ypoints[0] = height - hh3 * 2;
			xpoints[1] = ww2 - w22;
			ypoints[1] = height - h2 + hh3;
			xpoints[2] = ww2 + w22;
			ypoints[2] = ypoints[1];

			drawTriangle( backbuffer, xpoints, ypoints, Color.green, darkGreen,
					darkGreen, Color.white );
		}
		else
		{
			carray[0] = Color.darkGray;
			carray[1] = Color.darkGray;
			carray[2] = Color.white;
			drawButton( backbuffer, 3, carray );

			xpoints[0] = ww2 + DEPTH;
			ypoints[0] = height - hh3 * 2 + DEPTH;
			xpoints[1] = ww2 - w22 + DEPTH;
			ypoints[1] = height - h2 + hh3 + DEPTH;
			xpoints[2] = ww2 + w22 + DEPTH;
			ypoints[2] = ypoints[1];

			drawTriangle( backbuffer, xpoints, ypoints, Color.red, darkRed,
					darkRed, Color.white );
		}

		// left button
		xpoints[0] = 0;
		// Left arrow: tip on the left border, base vertical at x = w2.
		ypoints[0] = hh2;
		xpoints[1] = w2;
		ypoints[1] = hh2 - h;
		xpoints[2] = w2;
		ypoints[2] = hh2 + h;

		if( !leftArrow_press )
		{

			backbuffer.setColor( Color.lightGray );
			backbuffer.fillPolygon( xpoints, ypoints, 3 );

			backbuffer.setColor( Color.white );
			backbuffer.drawLine( xpoints[0], ypoints[0], xpoints[1],
					ypoints[1] );

			// Shadow strip along the vertical base, from the lower corner to the upper corner and
			// their DEPTH offsets.
			xpoints[0] = xpoints[2];
			ypoints[0] = ypoints[2];
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;

			backbuffer.setColor( Color.darkGray );
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			// Second strip along the lower slanted edge, from the tip to the offset lower base
			// corner saved in vertex 3.
			xpoints[0] = 0;
			ypoints[0] = hh2;
			xpoints[1] = xpoints[3];
			ypoints[1] = ypoints[3];
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;

			backbuffer.setColor( gray80 );
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			xpoints[0] = w * 2 / 3;
			ypoints[0] = hh2;
			xpoints[1] = w2 - ww3;
			ypoints[1] = hh2 - h22;
			xpoints[2] = w2 - ww3;
			ypoints[2] = hh2 + h22;

			drawTriangle( backbuffer, xpoints, ypoints, Color.green, darkGreen,
					Color.white, Color.white );
		}
		else
		{
			carray[0] = Color.darkGray;
			carray[1] = Color.white;
			carray[2] = Color.darkGray;
			drawButton( backbuffer, 3, carray );

			xpoints[0] = ww3 * 2 + DEPTH;
			ypoints[0] = hh2 + DEPTH;
			xpoints[1] = w2 - ww3 + DEPTH;
			ypoints[1] = hh2 - h22 + DEPTH;
			xpoints[2] = w2 - ww3 + DEPTH;
			ypoints[2] = hh2 + h22 + DEPTH;

			drawTriangle( backbuffer, xpoints, ypoints, Color.red, darkRed,
					Color.white, Color.white );
		}

		// Right arrow: tip on the right border, base at x = width - w2, with the lower corner
		// listed first.
		xpoints[0] = width;
		ypoints[0] = hh2;
		xpoints[1] = width - w2;
		ypoints[1] = hh2 + h;
		xpoints[2] = width - w2;
		ypoints[2] = hh2 - h;

		if( !rightArrow_press )
		{
			backbuffer.setColor( Color.lightGray );
			backbuffer.fillPolygon( xpoints, ypoints, 3 );

			backbuffer.setColor( Color.gray );
			backbuffer.drawLine( xpoints[0], ypoints[0], xpoints[2],
					ypoints[2] );
			backbuffer.setColor( Color.white );
			backbuffer.drawLine( xpoints[1], ypoints[1], xpoints[2],
					ypoints[2] );

			// Vertices 0 and 1 (tip and lower corner) stay, so the shadow strip runs along the
			// lower slanted edge.
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;

			backbuffer.setColor( Color.darkGray );
			backbuffer.fillPolygon( xpoints, ypoints, 4 );

			xpoints[0] = width - ww3 * 2;
			ypoints[0] = hh2;
			xpoints[1] = width - w2 + ww3;
			ypoints[1] = hh2 + h22;
			xpoints[2] = xpoints[1];
			ypoints[2] = hh2 - h22;

			drawTriangle( backbuffer, xpoints, ypoints, Color.green,
					Color.white, darkGreen, darkGreen );
		}
		else
		{
			carray[0] = Color.white;
			carray[1] = Color.darkGray;
			carray[2] = Color.darkGray;
			drawButton( backbuffer, 3, carray );

			xpoints[0] = width - ww3 * 2 + DEPTH;
			ypoints[0] = hh2 + DEPTH;
			xpoints[1] = width - w2 + ww3 + DEPTH;
			ypoints[1] = hh2 + h22 + DEPTH;
			xpoints[2] = xpoints[1];
			ypoints[2] = hh2 - h22 + DEPTH;

			drawTriangle( backbuffer, xpoints, ypoints, Color.red, Color.white,
					darkRed, darkRed );
		}

		// Top-left corner of the w2 by h2 centre box around the panel centre; mousePressed uses
		// the same box as the click area.
		xpoints[0] = ww2 - w;
		ypoints[0] = hh2 - h;

		if( !center_press )
		{
			backbuffer.setColor( Color.lightGray );

			// Raised frame: draw3DRect runs DEPTH times, each one pixel further down and right,
			// which thickens the bevel.
			for( int i = 0; i < DEPTH; i++ )
			{
				backbuffer.draw3DRect( xpoints[0], ypoints[0], w2, h2, true );
				xpoints[0]++;
				ypoints[0]++;
			}

			// Green inner square of size w by h near the panel centre.
			drawRectangle( backbuffer, ( width - w ) / 2 + 1,
					( height - h ) / 2 + 1, w, h, Color.green, darkGreen );
		}
		else
		{
			// Pressed: fill in all four corners so drawButton can shift the square and outline it
			// with four edge colours.
			xpoints[1] = xpoints[0] + w2;
			ypoints[1] = ypoints[0];
			xpoints[2] = xpoints[1];
			ypoints[2] = ypoints[0] + h2;
			xpoints[3] = xpoints[0];
			ypoints[3] = ypoints[2];

			carray[0] = Color.darkGray;
			carray[1] = Color.white;
			carray[2] = Color.white;
			carray[3] = Color.darkGray;
			drawButton( backbuffer, 4, carray );

			drawRectangle( backbuffer, ww2 - w22 + DEPTH, hh2 - h22 + DEPTH, w,
					h, Color.red, darkRed );
		}

		// Copy the buffer to the screen, then release its Graphics; the image is not kept between
		// calls.
		g.drawImage( offScreenImage, 0, 0, this );
		backbuffer.dispose();
	}

	/**
	 * Skips the default clear before painting; paint already covers the whole area from its
	 * buffer, so a clear would only add flicker.
	 */
	public void update( Graphics g )
	{
		paint( g );
	}

	/**
	 * Draws a sunken button from the first n vertices in xpoints and ypoints. It shifts them by
	 * DEPTH in place, fills the polygon light grey, then draws each edge i to i+1 in carray[i] and
	 * the closing edge in carray[n-1]. Each edge is drawn four times with -1 offsets, which makes
	 * it two pixels thick. Callers must set the vertices first, and n must not exceed 4 or the
	 * length of carray.
	 */
	void drawButton( Graphics g, int n, Color[] carray )
	{
		for( int i = 0; i < n; i++ )
		{
			xpoints[i] += DEPTH;
			ypoints[i] += DEPTH;
		}

		g.setColor( Color.lightGray );
		g.fillPolygon( xpoints, ypoints, n );

		g.setColor( Color.darkGray );

		int i;
		for( i = 0; i < n - 1; i++ )
		{
			g.setColor( carray[i] );
			g.drawLine( xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1] );
			g.drawLine( xpoints[i] - 1, ypoints[i] - 1, xpoints[i + 1] - 1,
					ypoints[i + 1] - 1 );
			g.drawLine( xpoints[i] - 1, ypoints[i] - 1, xpoints[i + 1],
					ypoints[i + 1] );
			g.drawLine( xpoints[i], ypoints[i], xpoints[i + 1] - 1,
					ypoints[i + 1] - 1 );
		}
		g.setColor( carray[n - 1] );
		g.drawLine( xpoints[n - 1], ypoints[n - 1], xpoints[0], ypoints[0] );
		g.drawLine( xpoints[n - 1] - 1, ypoints[n - 1] - 1, xpoints[0] - 1,
				ypoints[0] - 1 );
		g.drawLine( xpoints[n - 1] - 1, ypoints[n - 1] - 1, xpoints[0],
				ypoints[0] );
		g.drawLine( xpoints[n - 1], ypoints[n - 1], xpoints[0] - 1,
				ypoints[0] - 1 );

	}

	/**
	 * Clears only the first arrow flag that is set, checking right, left, up and then down, and
	 * fires its release id; the centre flag is untouched because the centre toggles on press.
	 * Repaints even when nothing was pressed.
	 */
	public void mouseReleased( MouseEvent e )
	{
		if( rightArrow_press )
		{
			rightArrow_press = false;
			fireEvent( this, RIGHT_ARROW_RELEASE );
		}
		else if( leftArrow_press )
		{
			leftArrow_press = false;
			fireEvent( this, LEFT_ARROW_RELEASE );
		}
		else if( upArrow_press )
		{
			upArrow_press = false;
			fireEvent( this, UP_ARROW_RELEASE );
		}
		else if( downArrow_press )
		{
			downArrow_press = false;
			fireEvent( this, DOWN_ARROW_RELEASE );
		}

		repaint();
	}

	/**
	 * Recomputes the same layout as paint so hit areas match the drawn arrows. Tests up, down,
	 * left, right and then the centre box, and acts on the first match only; a click outside all
	 * five does nothing.
	 */
	public void mousePressed( MouseEvent e )
	{
		int w2 = 4 * width / 15;
		int h2 = 4 * height / 15;

		int w = w2 / 2;
		int h = h2 / 2;

		int ww2 = width / 2;
		int hh2 = height / 2;

		int x = e.getX();
		int y = e.getY();

		if( insideTriangle( ww2, 0, ww2 + w, h2, ww2 - w, h2, x, y ) )
		{

			upArrow_press = true;
			repaint();

			fireEvent( this, UP_ARROW_PRESS );
		}
		else if( insideTriangle( ww2, height, ww2 - w, height - h2,
				ww2 + w, height - h2, x, y ) )
		{

			downArrow_press = true;
			repaint();

			fireEvent( this, DOWN_ARROW_PRESS );
		}
		else if( insideTriangle( 0, hh2, w2, hh2 - h, w2, hh2 + h, x, y ) )
		{

			leftArrow_press = true;
			repaint();

			fireEvent( this, LEFT_ARROW_PRESS );
		}
		else if( insideTriangle( width, hh2, width - w2, hh2 + h, width - w2,
				hh2 - h, x, y ) )
		{

			rightArrow_press = true;
			repaint();

			fireEvent( this, RIGHT_ARROW_PRESS );
		}
		else
		{
			// Shift to the centre box's top-left corner; the bounds are strict, so for a 150 by
			// 150 panel x and y must lie strictly between 55 and 95.
			ww2 -= w;
			hh2 -= h;

			if( x > ww2 && x < ww2 + w2 && y > hh2 && y < hh2 + h2 )
			{

				// Each click on the centre flips its state, so two clicks send CENTER_PRESS and
				// then CENTER_RELEASE.
				center_press = !center_press;
				repaint();

				fireEvent( this, center_press ? CENTER_PRESS : CENTER_RELEASE );
			}
		}
	}

	/**
	 * Tests the point against each edge with a cross-product sign check, and holds when the point
	 * is on the inner side of all three edges or on one of them. The vertices must follow the
	 * winding the callers use: for the up arrow (75,0), (95,40), (55,40) and the point (75,20),
	 * the comparisons are 400 >= 0, 800 >= 0 and -400 >= -800, so the point is inside. Listing the
	 * vertices in reverse flips the signs and rejects interior points.
	 */
	final boolean insideTriangle( int x0, int y0, int x1, int y1, int x2,
			int y2, int x, int y )
	{
		return ( ( x1 - x0 ) * ( y - y0 ) >= ( y1 - y0 ) * ( x - x0 ) )
				&& ( ( x2 - x1 ) * ( y - y1 ) >= ( y2 - y1 ) * ( x - x1 ) )
				&& ( ( x0 - x2 ) * ( y - y2 ) >= ( y0 - y2 ) * ( x - x2 ) );
	}

	/**
	 * Fills the three given vertices in background, then outlines edges 0-1, 1-2 and 2-0 in c1, c2
	 * and c3; callers pick white or dark per edge to give light and shadow.
	 */
	void drawTriangle( Graphics g, int xpoints[], int ypoints[],
			Color background, Color c1, Color c2, Color c3 )
	{
		g.setColor( background );
		g.fillPolygon( xpoints, ypoints, 3 );

		g.setColor( c1 );
		g.drawLine( xpoints[0], ypoints[0], xpoints[1], ypoints[1] );

		g.setColor( c2 );
		g.drawLine( xpoints[1], ypoints[1], xpoints[2], ypoints[2] );

		g.setColor( c3 );
		g.drawLine( xpoints[2], ypoints[2], xpoints[0], ypoints[0] );
	}

	/**
	 * Overwrites xpoints and ypoints with the four corners clockwise from top-left, fills the
	 * rectangle, and outlines the top and left in c1 and the right and bottom in white.
	 */
	void drawRectangle( Graphics g, int x, int y, int w, int h,
			Color background, Color c1 )
	{
		g.setColor( background );
		xpoints[0] = x;
		ypoints[0] = y;
		xpoints[1] = xpoints[0] + w;
		ypoints[1] = ypoints[0];
		xpoints[2] = xpoints[0] + w;
		ypoints[2] = ypoints[0] + h;
		xpoints[3] = xpoints[0];
		ypoints[3] = ypoints[0] + h;

		g.fillPolygon( xpoints, ypoints, 4 );

		g.setColor( c1 );
		g.drawLine( xpoints[0], ypoints[0], xpoints[1], ypoints[1] );

		g.setColor( Color.white );
		g.drawLine( xpoints[1], ypoints[1], xpoints[2], ypoints[2] );

		g.setColor( Color.white );
		g.drawLine( xpoints[2], ypoints[2], xpoints[3], ypoints[3] );

		g.setColor( c1 );
		g.drawLine( xpoints[0], ypoints[0], xpoints[3], ypoints[3] );
	}

	/**
	 * Reports the constructor size as both the minimum and the preferred size.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension( width, height );
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	/**
	 * Shows the stored hint through each target that has been set.
	 */
	public void mouseEntered( MouseEvent e )
	{
		if( hint != null )
		{
			hint.showHint( hintText );
		}

		if( app != null )
		{
			app.showStatus( hintText );
		}
	}

	/**
	 * Delegates to the Event-based overload, passing no Event.
	 */
	public void mouseExited( MouseEvent e )
	{
		mouseExited( null, e.getX(), e.getY() );
	}

	/**
	 * Passes an empty string to each target that is set, replacing the shown hint.
	 */
	public void mouseExited( Event e, int x, int y )
	{
		if( hint != null )
		{
			hint.showHint( "" );
		}
		if( app != null )
		{
			app.showStatus( "" );
		}
	}

	/**
	 * The two overloads share hintText, so the text from the later call is shown through both
	 * targets.
	 */
	public void setHint( CanShowHint hint, String hintText )
	{
		this.hintText = hintText;
		this.hint = hint;
	}

	public void setHint( AppletContext app, String hintText )
	{
		this.hintText = hintText;
		this.app = app;
	}
}
