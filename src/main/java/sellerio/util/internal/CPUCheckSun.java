package sellerio.util.internal;

class CPUCheckSun
{
	static
	{
		System.loadLibrary("CPUCheckSun");
	}

	public native int countCPU();

}
