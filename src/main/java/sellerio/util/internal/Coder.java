/*
 * Encodes with Coder1 only; decodes with Coder1 when version exceeds 94, otherwise with Coder0.
 */
package sellerio.util.internal;

public class Coder
{
  public static String encode( String sourceStr )
  {
    return Coder1.encode( sourceStr );
  }

  public static String decode( String sourceStr, int version )
  {
    if( version > 94 )
      return Coder1.decode( sourceStr );
    else
      return Coder0.decode( sourceStr );
  }
}
