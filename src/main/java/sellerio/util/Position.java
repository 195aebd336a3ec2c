package sellerio.util;

/**
 * This class holds an X/Y position.
 */
public class Position
{
	private float x, y;

	/**
	 * Creates a Position object and initializes it to (0, 0).
	 */
	 public Position() { y = x = 0; }

	 public Position( float x, float y ) { set( x, y ); }

	 /**
	 * Get the X position.
	 *
	 * @return X position.
	 * @see #setX
	 */
	 public final float getX() { return x; }

	 /**
	 * Get the Y position.
	 *
	 * @return Y position.
	 * @see #setY
	 */
	 public final float getY() { return y; }

	 /**
	 * Set the X position.
	 *
	 * @param x X value.
	 * @see #getX
	 */
	 public final void setX( float x ) {
		  if( x < -0.5 || x > 1 )
				throw new IllegalArgumentException( "Invalid position: " + x );

		  this.x = x;
	 }

	 /**
	 * Set the Y position.
	 *
	 * @param y Y value.
	 * @see #getY
	 */
	 public final void setY( float y ) {
		  if( y < -0.5 || y > 1 )
				throw new IllegalArgumentException( "Invalid position: " + y );

		  this.y = y;
	 }

	 /**
	 * Set the X and Y position.
	 *
	 * @param x X value.
	 * @param y Y value.
	 * @see #getX
	 * @see #setX
	 * @see #getY
	 * @see #setY
	 */
	 public final void set( float x, float y ) {
		  setX( x );
		  setY( y );
	 }

	 /**
	 * Returns a boolean by comparing two <code>Position</code> objects.
	 *
	 * @param p <code>Position</code> object.
	 * @return a boolean.
	 */
	 public boolean equals(Position p)
	 {
		  if ((x == p.x)&&(y == p.y)) return true;
		  else return false;
	 }

	 public boolean equals(Object o)
	 {
		  return (o instanceof Position) && equals((Position) o);
	 }

	 /**
	 * Returns a int of the objects hash code.
	 *
	 * @return a int of hash code.
	 */
	 public int hashCode()
	 {
		  return 31 * Float.floatToIntBits(x + 0.0f) + Float.floatToIntBits(y + 0.0f);
	 }
}
