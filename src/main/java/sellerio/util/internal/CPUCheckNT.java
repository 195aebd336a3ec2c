/*
 * Loads the CPUCheckNT native library when the class initializes; countCPU is implemented there.
 */
package sellerio.util.internal;

public class CPUCheckNT
{
	static
	{
		System.loadLibrary("CPUCheckNT");
	}

	public native int countCPU();

}
