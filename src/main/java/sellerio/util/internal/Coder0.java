/*
 * Turns a coded string back into text. The public decode reads the final letter to choose one of
 * six code offsets and how many trailing characters to drop. The private decode maps letters back
 * by that offset and reads other characters as two-digit hex pairs. It then XORs each result with
 * the key, repeating the key as needed.
 */
package sellerio.util.internal;

public class Coder0
{
	final static int    HEX_LETTER_OFFSET =87;
	final static String errorStr="ERROR";
	final static String defaultCodeStr = 
		"U&*W8&^%^#T9vf,d.gm:<<P:lsa[ls[ws,anKJSjdksjfdsfjioKJ73280(**(&(*9>:KM:Lmdsl;dm;}{}7u05HB90-Ay_((7^*sU90iam989x203-9&*7*^a9832";
 

  public Coder0()
		{
	}

	public static String getDefaultCodeStr()
	{
		return defaultCodeStr;
	}

	public static String decode(String sourceStr)
	{
		return decode(sourceStr, getDefaultCodeStr() );
	}
	
	public static String decode( String sourceStr, String keyCodes )
	{
    char[] sourceCharAry = sourceStr.toCharArray();

    //get the vector before deconde.
		int tailIndex = sourceStr.length() - 1; 
    // The last letter names the offset group and the tail length: a–f drop 3 trailing characters,
    // g–l drop 5, and m–r drop 9. A tail of 'h' therefore drops five and selects offset 1; any
    // other last character yields "ERROR".
    switch( sourceCharAry[tailIndex] )
		{
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f': 
							if ( sourceStr.length() < 3 ) return errorStr;
							return decode( sourceStr.substring(0, sourceStr.length() - 3), keyCodes, (char)(sourceCharAry[tailIndex]-'a') );
			case 'g': case 'h': case 'i': case 'j': case 'k': case 'l': 
							if ( sourceStr.length() < 5 ) return errorStr;
							return decode( sourceStr.substring(0, sourceStr.length() - 5), keyCodes, (char)(sourceCharAry[tailIndex]-'g') );
			case 'm': case 'n': case 'o': case 'p': case 'q': case 'r': 
							if ( sourceStr.length() < 9 ) return errorStr;
							return decode( sourceStr.substring(0, sourceStr.length() - 9), keyCodes, (char)(sourceCharAry[tailIndex]-'m') );
			default : return errorStr;
		}
	}
	
	private static String decode( String sourceStr, String keyCodes, char vector )
	{
    char startCode = 0;
    switch( vector )
    {
		case 0: startCode = 0; break;
		case 1: startCode = 42; break;
		case 2: startCode = 84; break;
		case 3: startCode = 126; break;
		case 4: startCode = 168; break;
		case 5: startCode = 210; break;
    }
    
    char endCode = (char)(startCode + 20);

    char[] sourceCharAry = sourceStr.toCharArray();

    int hex=0,len=sourceStr.length();
    
    // This first pass sizes the output: each character outside g–z and A–Z starts a two-character
    // hex pair, so "x1f" yields two output characters.
    for(int i=0;i<len;i++)
    {
			if ( sourceCharAry[i]>='g' && sourceCharAry[i]<='z' )
				continue;
			if ( sourceCharAry[i]>='A' && sourceCharAry[i]<='Z' )
				continue;
			hex++;
			i++;
    }
    char[] tempAry = new char[len - hex];
    
    int index = 0;
    // With offset 42, 'o' (111) becomes 111−61 = 50; upper-case letters are shifted down by 65
    // minus the offset plus 20.
    int code = 103-startCode;
    int startP = 65-endCode;
    for(int i=0;i<len;i++)
    {
			if ( sourceCharAry[i]>='g' && sourceCharAry[i]<='z' )
			{
				tempAry[index] = (char)(sourceCharAry[i] - code);
			}
			else if ( sourceCharAry[i]>='A' && sourceCharAry[i]<='Z' )
			{
				tempAry[index] = (char)(sourceCharAry[i] - startP);
			}
			else
			{
				tempAry[index] = hexToChar( sourceCharAry[i], sourceCharAry[i+1]);
				i++;
			}
			index++;
    }
    
    char[] keyCodesAry = keyCodes.toCharArray();
		int keyLen = keyCodes.length();
    for(int i=0;i<index;i++)
    {
      tempAry[i] ^= keyCodesAry[i % keyLen];
    }
    keyCodesAry=null;
    sourceCharAry=null;
		System.gc();
    return new String(tempAry);
  }


	/**
	 * Combines two lower-case hex digits, high digit first: 'a','b' gives 10·16+11 = 171.
	 */
	private static char hexToChar(char head, char tail)
	{
		char tempc;

		if( head >= 'a' && head <= 'f')
			tempc = (char) (head - HEX_LETTER_OFFSET);
		else
			tempc = (char) (head - 48);
		head = (char) (tempc << 4);
		if( tail >= 'a' && tail <= 'f')
			tempc = (char) (tail - HEX_LETTER_OFFSET);
		else
			tempc = (char) (tail - 48);

		tail = (char) (head + tempc);
		return tail;
  	}
	  
}
