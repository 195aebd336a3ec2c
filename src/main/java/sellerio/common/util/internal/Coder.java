package sellerio.common.util.internal;

/**
 * class for encoding and decoding strings
 */
public class Coder
{
  static final String errorStr = "ERROR";
  static final String defaultCodeStr = "U&*W8&^%^#T9vf,d.gm:<<P:lsa[ls[ws,anKJSjdksjfdsfjioKJ73280(**(&(*9>:KM:Lmdsl;dm;}{}7u05HB90-Ay_((7^*sU90iam989x203-9&*7*^a9832";

  /**
   * get the default string used to encode and decode text when no code is provided
   * @return default code
   */

  public static String getDefaultCodeStr()
  {
    return defaultCodeStr;
  }

// --------------
// encode methods
// --------------

  /**
   * internally calls encode(String, String) with default code.
   * @see #encode(String, String)
   * @param str the string to encode
   * @return encodedString
   */

  public static String encode(String str)
  {
    return encode(str,getDefaultCodeStr());
  }

  /**
   * encode the string using the supplied code.
   * The encoded string cannot be easily decoded unless the same code is supplied for decoding.
   * @param str the string to encode
   * @param code the code to use for encoding
   * @return encoded string
   */

  public static String encode(String str,String code)
  {
    StringBuffer finalText = new StringBuffer("");

    // get the sum of all bytes in string

    int sum = computeSum(str);

    // get byte distribution - ignoring values greater than 255.

    int
    charDist[] = {0,0,0,0,0,0};

    for ( int i = 0; i < str.length(); i++)
    {
	char t = (char)((str.charAt(i) & 0x00FF) ^ code.charAt( i % code.length()));
	charDist[t/43]++;
    }

    // get the distribution with the most characters
    // this is the most dense area

    int
    min = charDist[0],
    i = 1,
    minIndex = 0;

    while(i < 6)
    {
      if(charDist[i] > min)
      {
        min = charDist[i];
        minIndex = i;
      }
      i++;
    }

    int distanceStart ;

    // distance start is 0x0000, 0x002A, 0x0054, 0x007E, 0x00A8, 0x00D2
    // at this position, letters of the alphabet can be used (0x0041 - 0x007A)

    switch(minIndex)
    {
      case 1:
		// 0x002A
		distanceStart = 42;
		break;
      case 2:
		// 0x0054
		distanceStart = 84;
		break;
      case 3:
		// 0x007E
		distanceStart = 126;
		break;
      case 4:
		// 0x00A8
		distanceStart = 168;
		break;
      case 5:
		// 0x00D2
		distanceStart = 210;
		break;
      default:
		distanceStart = 0;
    }

    char
    distanceMid = (char)( distanceStart + 20 ),
    distanceLower = (char)( distanceStart ),
    distanceUpper = (char)( distanceMid + 25 );

    // encode the characters

    char
    t;

    for ( int j = 0; j < str.length(); j++)
    {
	t = (char)(str.charAt(j) ^ code.charAt(j % code.length()));

	if(t>=distanceLower && t<distanceMid)
	{
	  // character is in the lower range of the alphabet
	  // and will be encoded in the range g-z

	  finalText.append((char)(t+103-distanceLower));
	}
	else if(t>=distanceMid && t<=distanceUpper)
	{
	  // character may be in the upper range of the alphabet
	  // and will be encoded in the range A-Z

	  finalText.append((char)(t+65-distanceMid));
	}
	else if(t<=0x00FF)
	{
	  // character is stored as '-FF'
	  finalText.append('-');
	  finalText.append(charToHex(t,(char)0x00F0));
	  finalText.append(charToHex(t,(char)0x000F));
	}
	else
	{
	  // character is stored as '0000' to 'FFFF'
	  finalText.append(charToHex(t,(char)0xF000));
	  finalText.append(charToHex(t,(char)0x0F00));
	  finalText.append(charToHex(t,(char)0x00F0));
	  finalText.append(charToHex(t,(char)0x000F));
	}
    }

    // encode the character sum as 1, 2 or 4 bytes

    if(sum > 0x00FF)
    {
     if(sum <= 0xFFFF)
     {
        char
        sbytes[] = new char[2];
        sbytes[1] = (char)(sum >> 8);
        sbytes[0] = (char)(sum & 0x00FF);

	for(int j=0; j<sbytes.length; j++)
	{
	  sbytes[j] = (char)(sbytes[j] ^ code.charAt(j % code.length()));

	  finalText.append(charToHex(sbytes[j],(char)0x00F0));
	  finalText.append(charToHex(sbytes[j],(char)0x000F));

	}
	finalText.append((char)(103+minIndex));
      }
      else
      {
        char
        sbytes[] = new char[4];
        sbytes[3] = (char)(sum >> 24);
        sbytes[2] = (char)(sum >> 16);
        sbytes[1] = (char)(sum >> 8);
        sbytes[0] = (char)(sum & 0x00FF);

	for(int j=0; j<sbytes.length; j++)
	{
	  sbytes[j] = (char)(sbytes[j] ^ code.charAt( j % code.length()));

	  finalText.append(charToHex(sbytes[j],(char)0x00F0));
	  finalText.append(charToHex(sbytes[j],(char)0x000F));

	}

	finalText.append((char)(109+minIndex));
      }
   }
   else
   {

      char
      sbyte;

      sbyte = (char)((char)sum ^ code.charAt(0));

      finalText.append(charToHex(sbyte,(char)0x00F0));
      finalText.append(charToHex(sbyte,(char)0x000F));

      finalText.append((char)(97+minIndex));

   }

   return finalText.toString();

  }

// --------------
// decode methods
// --------------

  /**
   * calls decode with default key; the int argument is ignored.
   */

   public static String decode(String str, int i)
   {
     return decode(str,Coder.getDefaultCodeStr());
   }

public static String decode(String str)
{
  return decode(str,Coder.getDefaultCodeStr());
}


public static String decode(String str,String code)
{
    // the last character tells the length of the encoded sum and the distance index

    switch(str.charAt(str.length()-1))
    {
      case 'a':
      case 'b':
      case 'c':
      case 'd':
      case 'e':
      case 'f':
                if(str.length()<3)
		  return errorStr; 
                else
                  return decode(str.substring(0,str.length()-3),code,(char)(str.charAt(str.length()-1)-97));
                 
      case 'g':
      case 'h':
      case 'i':
      case 'j':
      case 'k':
      case 'l':
                if(str.length()<5)
		  return errorStr; 
                else
                  return decode(str.substring(0,str.length()-5),code,(char)(str.charAt(str.length()-1)-103));
                  
		  
      case 'm':
      case 'n':
      case 'o':
      case 'p':
      case 'q':
      case 'r':
                if(str.length()<9)
		  return errorStr; 
		else
                  return decode(str.substring(0,str.length()-9),code,(char)(str.charAt(str.length()-1)-109));
                  
      default:

		return errorStr; 
		  
    }
    
 }
  
  

  public static int
  computeSum(String str)
  {
    int
    sum = 0;

    for ( int i = 0; i < str.length(); i++)
    {
	sum = sum + (int)(str.charAt(i));
    }

    return sum;
  }

  private static int computeSpecialSum(String str)
  {
    int
    sum = 0;

    for ( int i = 0; i < str.length(); i++)
    {
	sum = (sum<<8) + (int)(str.charAt( i ));
    }

    return sum;
  }

  private static String decode(String text, String code, char distanceValue )
  {

    StringBuffer
    finalText = new StringBuffer("");

    int
    distanceStart ;

    switch(distanceValue)
    {
      case 1:
		// 0x002A
		distanceStart = 42;
		break;

      case 2:
		// 0x0054
		distanceStart = 84;
		break;

      case 3:
		// 0x007E
		distanceStart = 126;
		break;

      case 4:
		// 0x00A8
		distanceStart = 168;
		break;

      case 5:
		// 0x00D2
		distanceStart = 210;
		break;

      default:
		distanceStart = 0;

    }

    char
    distanceMid = (char)( distanceStart + 20 );

	int j = 0;
	char t;

	while(j < text.length())
	{
		t=text.charAt(j);

        	if(t >= 'g' && t <= 'z')
        	{
	  // character is encoded in the lower range of the alphabet
	  // i.e. in the range g-z

		finalText.append((char)(t-103+distanceStart));
		j++;
        	}
        	else if(t >= 'A' && t <= 'Z')
        	{

	  // character is encoded in the upper range of the alphabet
	  // i.e. in the range A-Z

		finalText.append((char)(t-65+distanceMid));
		j++;
        	}
        	else if(t == '-')
        	{
	  // character is stored as '-FF'
	  // this is followed by two hex digits

   		finalText.append(hexToChar(t,(char)0x0000,text.charAt(j+1),text.charAt(j+2)));
		j = j + 3;
		}
		else
		{
	  // character is stored as 0000 to FFFF
	  // this is followed by four hex digits

   		finalText.append(
			hexToChar(text.charAt(j),text.charAt(j+1),text.charAt(j+2),text.charAt(j+3)));
		j = j + 4;
                }
	}

    // decode the characters

    for ( int i = 0; i < finalText.length(); i++)
        finalText.setCharAt(i,(char)(finalText.charAt(i) ^ code.charAt(i % code.length())));

  return finalText.toString();
}

// ----------------------------------
// method to convert hex code to char
// ---------------------------------- 

private static char hexToChar(char digit4, char digit3, char digit2, char digit1)
{
  char
  hexDigit1,
  hexDigit2,
  hexDigit3,
  hexDigit4,
  temp1,
  temp2;


  if(digit4 != '-')
  {

  	if(digit4 >= 'a' && digit4 <= 'f')
  	{
    		hexDigit1 = (char)(digit4-87);
  	}
  	else
  	{
    		hexDigit1 = (char)(digit4-48);
  	}

  	if(digit3 >= 'a' && digit3 <= 'f')
  	{
    		hexDigit2 = (char)(digit3-87);
  	}
  	else
  	{
    		hexDigit2 = (char)(digit3-48);
  	}
  	temp1 = (char)((hexDigit1<<12)+(hexDigit2<<8));
  }
  else
    temp1 = 0;

  if(digit2 >= 'a' && digit2 <= 'f')
  {
    hexDigit3 = (char)(digit2-87);
  }
  else
  {
    hexDigit3 = (char)(digit2-48);
  }

  if(digit1 >= 'a' && digit1 <= 'f')
  {
    hexDigit4 = (char)(digit1-87);
  }
  else
  {
    hexDigit4 = (char)(digit1-48);
  }

  temp2 = (char)((hexDigit3<<4) + (hexDigit4));

  return (char)(temp1+temp2);
}

// ----------------------------------
// method to convert char to hex code
// ----------------------------------

private static char charToHex( char c, char mask)
{
    char hexDigit;
    hexDigit = (char)(c & mask);

    if(mask == 0xF000)
    {
      hexDigit = (char)(hexDigit >> 12);
    }
    else
    {
      if( mask == 0x0F00)
      {
        hexDigit = (char)(hexDigit >> 8);
      }
      else
      {
        if( mask == 0x00F0)
        {
          hexDigit = (char)(hexDigit >> 4);
        }
      }
    }

    if( hexDigit <= 9 )
      hexDigit = (char)( 48 + hexDigit );
    else
      hexDigit = (char)( 87 + hexDigit );

    return hexDigit;
  }
}
