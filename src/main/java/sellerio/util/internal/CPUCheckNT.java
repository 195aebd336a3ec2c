package sellerio.util.internal;

class CPUCheckNT
{
	static
	{
		System.loadLibrary("CPUCheckNT");
	}

	public native int countCPU();

}
