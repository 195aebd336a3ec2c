/*
 * Loads the CPUCheckSun native library when the class initializes; countCPU is implemented there.
 */
package sellerio.util.internal;

public class CPUCheckSun
{
	static
	{
		System.loadLibrary("CPUCheckSun");
	}

	public native int countCPU();

}
