package sellerio.util;

public class NumericFormat implements IFormat
{
	/* Properties */
	public boolean sciExp; /* Scientific Show Exponents */
	public char currencySymbol; /* Currency symbol */
	public boolean oneSymPerPage; /* Only show the one-time currency symbol
									/* per page? */
	public int currencyPos; /* Currency symbol position */
	public int decimal; /* Number of decimals */
	public int rounding; /* Rounding offset from the last decimal place */
	public int negative; /* Negative display option */
	public char decimalSep; /* Decimal separator char */
	public char thousandSep; /* Thousand separator char */
	public boolean leadingZero; /* Leading zero? */

	/* Start: IFormat interface implementation */

	public int getFormatType()
	{
		return 1;
	}

	public String format(Object val)
	{
		if (val instanceof Number)
			return output(((Number) val).doubleValue());
		else
			return val.toString();
	}

	/* End: IFormat interface implementation */

	public NumericFormat()
	{
		setDefault();
	}

	public void setDefault()
	{
		sciExp				= false;
		currencySymbol		= ' ';
		oneSymPerPage		= false;
		currencyPos			= 0;
		decimal				= 2;
		rounding			= 1;
		negative			= 0;
		decimalSep			= '.';
		thousandSep			= ',';
		leadingZero			= true;
	}

	public void setScientifExp(int dec)
	{
		sciExp = true;
		decimal = dec;
		if (decimal <= 0) decimal = 1;
	}

	// Set the format parameters and turn off scientific notation
	public void setFormat(char curr, boolean oneCur, int currpos, int dec,
							int round, int negvsp, char decsep, char thousep,
							boolean lead)
	{
		sciExp				= false;
		currencySymbol		= curr;
		oneSymPerPage		= oneCur;
		currencyPos			= currpos;
		decimal				= dec;
		rounding			= round;
		negative			= negvsp;
		decimalSep			= decsep;
		thousandSep			= thousep;
		leadingZero			= lead;
	}

	public String output(double dVal)
	{
		int vPos;
		int dPos;
		int size, digit;
		int i, p;
		int[] vStr;
		int neg = 0;

		String buf = "";

		if (dVal < 0){ neg = 1; dVal = -dVal;}
		double dTemp = dVal;
		digit = 0;

		for (; dTemp >= 1; dTemp /= 10, ++digit);
		int after = 0;
		int afteranf = 0;
		if (digit==0) /* value below 1 */
		{
			if (sciExp)
			{
				if (dTemp!=0)
				{  /* count the zeros right after the decimal point */
					for (; dTemp<1.0; dTemp*=10.0, after++);
					dTemp/=10.0;
					after -= 1;
					if (after==0) afteranf=1;
				}
			}
			else
			{
				digit=1;
				dTemp/=10;
			}
		}


		if (sciExp)
			size = decimal+2;
		else
			size = digit+decimal+1;

		vStr = new int[size];
		/* Extract one decimal digit per slot */
		for (i=0; i<size; i += 1)
		{
			dTemp *= 10;
			vStr[i] = (char)dTemp;
			dTemp -= vStr[i];
		}



		if (sciExp)
		{
			if (vStr[decimal+1] >=5)
			{  /* Carries 1, to the left */
				for (p=decimal; p>=0; p--)
					if (vStr[p] != 9)
					{  /* first left non-9 digit */
						vStr[p] += 1;
						break;
					}
					else
						vStr[p] = 0;

				if (p == -1)
				{  /* Carried past the first digit */
					for (dPos=size-1; dPos > 0; --dPos)
						vStr[dPos] = vStr[dPos-1];
					digit+=1;
					if (after > 0) { after -= 1; afteranf = 1; }
					else afteranf = 0;
					vStr[0] = 1;
				}
			}
			if (neg != 0) buf += '-';
			buf += vStr[0];
			buf += '.';

			for (i = 0; i < decimal; ++i) buf += vStr[i+1];

			if ((digit!=0) || (after!=0)||(afteranf!=0))
			{
				buf += 'E';
				if((after==0) && (afteranf==0))
					{
						buf += '+';
						buf +=(digit-1)/10 ;
						buf +=(digit-1)%10;
					}
				else
					{
						buf +='-';
						buf +=(after+1)/10;
						buf +=(after+1)%10;
					}
			}
			return buf;
		}
		else
		{
		p = digit+decimal-rounding;
		if (p<0) p=0;
		if (p+1 < vStr.length) /* Round up, if needed */
			if (vStr[p+1] >= 5)
			{  /* Carries 1, to the left */
				for (vPos = p; vPos >= 0; --vPos)
					if(vStr[vPos] != 9)
					{  /* first left non-9 digit */
						vStr[vPos] += 1;
						break;
					}
					else
						vStr[vPos] = 0;

				if (vPos == -1)
				{  /* Carried past the first digit */
					for (dPos=p; dPos > 0; --dPos)
						vStr[dPos] = vStr[dPos-1];
					digit += 1;
					vStr[0] = 1;
				}
			}

		for (vPos = p+1; vPos < digit+decimal; ++vPos) /* Chop off the tail */
			vStr[vPos] = 0;
		char negSign;

		int cur=(int) currencySymbol;
		/* Prefix: currency symbol and negative sign */
		negSign = 0x2d;
		if ((currencySymbol!= ' ')&&(currencyPos == 0))
			buf +=(char) cur;

		if (neg != 0)
			if (negative==0)
				buf += negSign;
			else
				if (negative==1)
					{ /* sign follows the number */ }
				else
					if (negSign!=0) buf +=(char)0x28;


		if ((currencySymbol!= ' ')&&(currencyPos == 1))
				buf +=(char)cur;



		/* Now write out left of decimal point digits */
		/* A lone leading 0 is dropped unless leadingZero is set */
		if(leadingZero||(digit!=1)||(vStr[0]!=0))
		{
		for (vPos=0; vPos < digit; ++vPos)
		{
			p = digit-1-vPos;
			buf += vStr[vPos];
			if ((thousandSep!= 'N') && (p%3 == 0) && (p!=0))
				buf +=thousandSep;
		}
		}
		/* Now add decimal point and the fraction digits */
		if (decimal != 0)
			buf +=decimalSep;

		for (vPos = 0; vPos < decimal; ++vPos)
			buf += vStr[vPos+digit];

		if ((currencySymbol!= ' ')&&(currencyPos == 2))
			buf += (char) cur;

		if (neg!=0)
			if (negative==1)
				{
				if (negSign!=0)
					buf +=negSign;
				}
			else
				if (negative==2)
					buf +=(char) 0x29;


		if ((currencySymbol!= ' ')&&(currencyPos == 3))
				buf +=(char)cur;

					return buf;
		}

  }
  public String toString()
	 {
		 StringBuffer buf = new StringBuffer();

		 buf.append("<< NumericFormat >>\n");
		 buf.append("sciExp\t\t= "+ sciExp + "\n");
		 buf.append("currencySymbol\t= "+ currencySymbol + "\n");
		 buf.append("oneSymPerPage\t= "+ oneSymPerPage + "\n");
		 buf.append("currencyPos\t= "+ currencyPos + "\n");
		 buf.append("decimal\t= "+ decimal + "\n");
		 buf.append("rounding\t= "+ rounding + "\n");
		 buf.append("negative\t= "+ negative + "\n");
		 buf.append("decimalSep\t= "+ decimalSep + "\n");
		 buf.append("thousandSep\t= "+ thousandSep + "\n");
		 buf.append("leadingZero\t= "+ leadingZero + "\n");
		 return buf.toString();
	 }

  }
