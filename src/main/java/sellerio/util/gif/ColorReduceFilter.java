package sellerio.util.gif;

import java.util.Random;

/** The image color resolution is downreduct to 15bit.
*/
public class ColorReduceFilter{
	byte[] red;
	byte[] green;
	byte[] blue;
	int width;
	int height;
	final static int LARGE_NUMBER = 1024;
	final static int JITTER_TABLE_SIZE = 1024;
	final static int JITTER_MASK = 1023;
	int[] irand;
	double[]  uranx;
	double[]  urany;
	Random random;
	/** Constructor.
	@param red Red value of each pixel.
	@param blue Blue value of each pixel.
	@param green Green value of each pixel.
	@param width The width value of the image.
	@param height The height value of the image.
	*/
	public ColorReduceFilter(byte[] red, byte[] green, byte[] blue, int width, int height){
		this.red=red;
		this.blue=blue;
		this.green=green;
		this.width=width;
		this.height=height;
		irand = new int[JITTER_TABLE_SIZE];
		uranx = new double[JITTER_TABLE_SIZE];
		urany = new double[JITTER_TABLE_SIZE];
		random = new Random(System.currentTimeMillis());

		for (int i=0; i<JITTER_TABLE_SIZE; i++){
			uranx[i]=(double)(random.nextInt(JITTER_TABLE_SIZE))/JITTER_TABLE_SIZE;
		}
		for (int i=0; i<JITTER_TABLE_SIZE; i++){
			urany[i]=(double)(random.nextInt(JITTER_TABLE_SIZE))/JITTER_TABLE_SIZE;
		}
		for (int i=0; i<JITTER_TABLE_SIZE; i++){
			irand[i] = (int)(LARGE_NUMBER *(double)(random.nextInt(JITTER_TABLE_SIZE))/JITTER_TABLE_SIZE);
		}
	}
	/** Do filter. After the reduce method is called, the red, green and blue components are altered.
	@param amount The amount of the jitter, clamped to the range 0 to 8.
	*/
	public void reduce(int amount){
		byte[] pixel = new byte[3];

		int n = (amount > 8) ? 8 : (amount < 0) ? 0 : amount;
		int javaOffs=0;
		for(int y=0; y<height; y++){
			for(int x=0; x<width; x++){
				pixel[0] = red[javaOffs];
				pixel[1] = green[javaOffs];
				pixel[2] = blue[javaOffs];
				rgbvary(pixel, n, x, y);
				red[javaOffs] = pixel[0];
				green[javaOffs] = pixel[1];
				blue[javaOffs] = pixel[2];
				javaOffs++;
			}
		}
	}
	public byte[] getRed(){return red;}
	public byte[] getGreen(){return green;}
	public byte[] getBlue(){return blue;}
	final double jitterx(int x,int y,int c){
		return uranx[(x+(y<<2)+irand[(x+c)&JITTER_MASK])&JITTER_MASK];
	}
	final double jittery(int x,int y,int c){
		return urany[(x+(y<<2)+irand[(x+c)&JITTER_MASK])&JITTER_MASK];
	}
	// Dithers each channel with jitter and truncates it to 5 bits.
	void rgbvary(byte[] rgb, int n, int x, int y)
	{
		int i,v,r;
		if(n == 0)
		{
			for(i = 0; i <= 2; i++)
				rgb[i] &= 0xf8;
			return;
		}
		for(i = 0; i <= 2; i++)
		{
			v = toInt(rgb[i]);
			if(v >= 248)
				continue;
			if(v %8 <= (int) (9.0D * jitterx(x,y,i)))
				rgb[i] = (byte) (v + 8);
			r = 8 * ((int) ((double) (2 * n) * jittery(x,y, i) + 0.5D) - n);
			r += toInt(rgb[i]);
			if(r >= 0 && r <= 255)
				rgb[i] = (byte) r;
			rgb[i] &= 0xf8;
		}
	}

	final int toInt(byte c){return ((int)c)&0xff;}
}
