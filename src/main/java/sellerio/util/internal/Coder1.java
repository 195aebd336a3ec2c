/*
 * Encodes and decodes text with a repeating XOR key plus a mapping of values onto letters and hex.
 * encode XORs each character with the key and takes the most frequent of six value buckets as the
 * offset group. It writes values in that group as letters and all others as hex, then appends the
 * character-code sum in hex and a final letter. That letter gives the offset group and the width
 * of the sum. decode reads the final letter, drops the tail, reverses the mapping and XORs again
 * with the same key.
 */
package sellerio.util.internal;

public class Coder1
{
	final static String errorStr="ERROR";
	final static String defaultCodeStr = 
		"U&*W8&^%^#T9vf,d.gm:<<P:lsa[ls[ws,anKJSjdksjfdsfjioKJ73280(**(&(*9>:KM:Lmdsl;dm;}{}7u05HB90-Ay_((7^*sU90iam989x203-9&*7*^a9832";
 

  public Coder1()
		{
	}

	public static String getDefaultCodeStr()
	{
		return defaultCodeStr;
	}
  
  public static String encode(String sourceStr)
  {
    return encode( sourceStr, getDefaultCodeStr() );
  }
  
  public static String encode(String sourceStr,String keyCodes)
  {    
    StringBuffer tempStr = new StringBuffer("");
    int sourceStrSum = computeSum( sourceStr );
    int maxIndex = 0;
    final int[] vectorA = {0,0,0,0,0,0};
    for( int i = 0; i < sourceStr.length(); i++ )
    {
      // The bucket is (low byte XOR key character) / 43, so 100 lands in bucket 2; any result up
      // to 255 stays within 0 to 5.
      vectorA[( (0xFF & sourceStr.charAt(i)) ^ (char)keyCodes.charAt( i % keyCodes.length() ) ) / 43]++;
    }
    int maxP = vectorA[0];
    // Ties keep the earlier bucket, since only a strictly larger count replaces maxP.
    for( int i = 1; i<6; i++ )
    {
      if( vectorA[i] > maxP )
      {
        maxIndex = i;
        maxP = vectorA[i];
      }
    }
    char vector = (char)maxIndex;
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
    
    // With vector 1 the lower range is 42 to 61 and the upper range is 62 to 87. For example, 50
    // becomes 50+103−42 = 111, which is 'o', and 62 becomes 'A'.
    char midCode = (char)(startCode + 20);
    char endCode = (char)(midCode + 25);
   
    char sourceC;
    for( int i = 0; i < sourceStr.length(); i++ )
    {
      sourceC = (char)(sourceStr.charAt(i) ^ (char)keyCodes.charAt( i % keyCodes.length() ));
      if( sourceC >= startCode && sourceC < midCode ) //g~z
      {
        tempStr.append((char)(sourceC+103-startCode));
      }
      else if( sourceC >= midCode && sourceC <= endCode ) //A~Z
      {
		tempStr.append((char)(sourceC+65-midCode));
      }
      else if( sourceC <= 0x00FF ) //2 bytes
      {
        // Other values up to 0xFF become '-' plus two hex digits, while larger ones become four
        // hex digits with no marker, which is how decode tells them apart.
        tempStr.append( '-' );
        tempStr.append( charToHex(sourceC,(char)0xF0) );
        tempStr.append( charToHex(sourceC,(char)0x0F) );
      }
      else //4 bytes
      {
        tempStr.append( charToHex(sourceC,(char)0xF000) );
        tempStr.append( charToHex(sourceC,(char)0x0F00) );
        tempStr.append( charToHex(sourceC,(char)0x00F0) );
        tempStr.append( charToHex(sourceC,(char)0x000F) );
      }
    }
    
    // The width of the sum picks the tail, with each sum byte written low byte first and XORed
    // with a key character. Up to 0xFF the tail is two hex digits and 'a'+vector, and up to 0xFFFF
    // it is four digits and 'g'+vector. Above that it is eight digits and 'm'+vector; these 3, 5
    // or 9 characters are what decode strips.
    if( sourceStrSum <= 0xFF )
    {
      sourceC = (char)((char)sourceStrSum ^ keyCodes.charAt(0));
	  tempStr.append( charToHex(sourceC,(char)0xF0) );
	  tempStr.append( charToHex(sourceC,(char)0x0F) );
	  tempStr.append( (char)(97+vector) );
    }
    else if( sourceStrSum <= 0xFFFF )
    {
      char[] sourceCA = new char[2];
      sourceCA[sourceCA.length-1] = (char)(sourceStrSum >> 8);
      sourceCA[0] = (char)(sourceStrSum);
      int len = sourceCA.length;
      for( int i = 0; i < len; i++ )
      {
        sourceC = (char)( sourceCA[i] ^ keyCodes.charAt( i % keyCodes.length() ) );
		tempStr.append( charToHex(sourceC,(char)0xF0) );
		tempStr.append( charToHex(sourceC,(char)0x0F) );
      }
      tempStr.append( (char)(103+vector) );
    }
    else
    {
      char[] sourceCA = new char[4];
      sourceCA[sourceCA.length-1] = (char)(sourceStrSum >> 24);
      sourceCA[sourceCA.length-2] = (char)(sourceStrSum >> 16);
      sourceCA[sourceCA.length-3] = (char)(sourceStrSum >> 8);
      sourceCA[0] = (char)(sourceStrSum);
      int len = sourceCA.length;
      for( int i = 0; i < len; i++ )
      {
        sourceC = (char)(sourceCA[i] ^ (char)keyCodes.charAt( i % keyCodes.length() ));
		tempStr.append( charToHex(sourceC,(char)0xF0) );
		tempStr.append( charToHex(sourceC,(char)0x0F) );
      }
      tempStr.append( (char)(109+vector) );
    }
    return tempStr.toString();
  }
  public static String decode(String sourceStr)
		{
		return decode(sourceStr, getDefaultCodeStr() );
	}
	
	public static String decode( String sourceStr, String keyCodes )
	{
    //get the vector before deconde.
		int tailIndex = sourceStr.length() - 1;
    // The final letter gives both the tail length and the offset group: 'n' means nine characters
    // to drop and vector 1.
    switch( sourceStr.charAt(tailIndex) )
		{
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f': 
			{
				if ( sourceStr.length() < 3 ) return errorStr;
				return decode( sourceStr.substring(0, sourceStr.length() - 3), keyCodes, (char)(sourceStr.charAt(tailIndex)-'a') );
			}
			case 'g': case 'h': case 'i': case 'j': case 'k': case 'l': 
							if ( sourceStr.length() < 5 ) return errorStr;
							return decode( sourceStr.substring(0, sourceStr.length() - 5), keyCodes, (char)(sourceStr.charAt(tailIndex)-'g') );
			case 'm': case 'n': case 'o': case 'p': case 'q': case 'r': 
							if ( sourceStr.length() < 9 ) return errorStr;
							return decode( sourceStr.substring(0, sourceStr.length() - 9), keyCodes, (char)(sourceStr.charAt(tailIndex)-'m') );
			default : return errorStr;
		}
  }
  /**
   * A plain sum of character codes; "AB" gives 65+66 = 131, which fits the two-digit tail form.
   */
  public static int computeSum( String sourceStr )
		{
    int sum=0;
    for(int i=0;i<sourceStr.length();i++)
			sum += sourceStr.charAt(i);
    return sum;
		}  
	/**
	 * Packs characters in base 256 with the first character highest: "AB" gives 65·256+66 = 16706,
	 * and longer inputs overflow int.
	 */
	private static int computeSpecialSum( String sourceStr )
		{
    int sum=0;
    for(int i=0;i<sourceStr.length();i++)
			sum = 256*sum + sourceStr.charAt(i);
    return sum;
		}  
private static String decode( String sourceStr, String keyCodes, char vector )
	{
    StringBuffer tempStr = new StringBuffer("");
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
    
    // The decoding offsets mirror encode: lower-case letters map back by the offset, upper-case
    // letters by the offset plus 20.
    char endCode = (char)(startCode + 20);   
    int i = 0;
    while( i < sourceStr.length() )
    {
			if ( sourceStr.charAt(i)>='g' && sourceStr.charAt(i)<='z' )
			{
				tempStr.append( (char)(sourceStr.charAt(i) - 103 + startCode) );
				i++;
			}
			else if ( sourceStr.charAt(i)>='A' && sourceStr.charAt(i)<='Z' )
			{
				tempStr.append( (char)(sourceStr.charAt(i) - 65 + endCode) );
				i++;
			}
			else if ( sourceStr.charAt(i) == '-' )
			{
				// A '-' starts a three-character token holding one byte, while any other
				// non-letter starts a four-character token.
				tempStr.append( hexToChar( sourceStr.charAt(i),
											'\0',
											sourceStr.charAt(i+1),
											sourceStr.charAt(i+2) ) );
				i = i + 3;
			}
			else 
			{
				tempStr.append( hexToChar( sourceStr.charAt(i),
											sourceStr.charAt(i+1),
											sourceStr.charAt(i+2),
											sourceStr.charAt(i+3) ) );
				i = i + 4;
			}    		
    }     
    // XOR with the same repeating key undoes the key step of encode, position by position.
    for( i=0; i < tempStr.length(); i++ )
    {
			tempStr.setCharAt( i, (char)(tempStr.charAt(i) ^ (char)keyCodes.charAt( i % keyCodes.length() )) );
		}
    return tempStr.toString();
	}

	/**
	 * When head1 is '-', only the two tail digits count, so 'a','b' gives 171; otherwise the two
	 * head digits also feed the upper part of the result.
	 */
	private static char hexToChar(char head1, char head2, char tail1, char tail2)
	{
		char tempc;
    char tempAry[] = new char[2];
		tempAry[0] =0;
		tempAry[1] =0;
		if ( head1 != '-' )
			{
			if( head1 >= 'a' && head1 <= 'f')
				tempc = (char) (head1 - 87);
			else
				tempc = (char) (head1 - 48);
			tempAry[0] = (char) (tempc << 4);
			if( head2 >= 'a' && head2 <= 'f')
				tempc = (char) (head2 - 87);
			else
				tempc = (char) (head2 - 48);
			tempAry[0] = (char) ((tempAry[0] << 8) + (tempc << 8));
			}
		if( tail1 >= 'a' && tail1 <= 'f')
			tempc = (char) (tail1 - 87);
		else
			tempc = (char) (tail1 - 48);
		tempAry[1] = (char) (tempc << 4); 
		if( tail2 >= 'a' && tail2 <= 'f')
			tempc = (char) (tail2 - 87);
		else
			tempc = (char) (tail2 - 48);
		tempAry[1] = (char) ((tempAry[1]) + tempc);
		return (char)(((int)tempAry[0]) + ((int)(tempAry[1])));		
	}

	/**
	 * Masks one nibble, shifts it down, then maps 0–9 to '0'–'9' and 10–15 to 'a'–'f': 0xAB with
	 * mask 0xF0 gives 10, which is 'a'.
	 */
	private static char charToHex(char tempc,char bit)
	{
		tempc = (char)(tempc & bit);
		if(bit == (char)0xF000)
		  tempc = (char)(tempc >> 12);
		else if(bit == (char)0x0F00)
		  tempc = (char)(tempc >> 8);
		else if(bit == (char)0x00F0)
		  tempc = (char)(tempc >> 4);
		
		if(tempc <= (char)9)
		  tempc = (char)(tempc + 48);
		else
		  tempc = (char)(tempc + 87);
		return tempc;
	}
	
}
