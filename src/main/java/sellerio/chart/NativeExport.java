/*
 * Exports pixel data to an image file through the native library "qbimg". The static flag records
 * whether the library has been loaded, so later instances skip loading. Every export first ensures
 * the library is loaded, and any failure is turned into an IOException.
 */
package sellerio.chart;

import java.io.IOException;

public class NativeExport implements INativeExport
{
  /**
   * Shared by all instances; cleared after a failed native call, so the next export tries loading
   * the library again.
   */
  static boolean nativeCode = false;
  static native int exportImage(int format, int [] data, int columns, int rows, String file, int compress_style);

  public NativeExport()
    throws IOException
  {
    tryload();
  }


  void tryload() throws IOException
  {

    if (!nativeCode)
    try {
     synchronized(this) {
        System.loadLibrary("qbimg");
        nativeCode = true;
      }
    } catch (Error e) {
      throw new IOException("Failed to load image library 'qbimg'");
    } catch (Exception e) {
      throw new IOException("Failed to load image library 'qbimg'");
    }
  }

  public synchronized void nativeExport(int format, int [] data, int columns, int rows, String file, int compress_style) throws IOException
  {
    tryload();
    try {
      // The native call signals failure with a return value of 0. The IOException thrown here is
      // itself caught below, so it surfaces as "Export failed." and clears the load flag.
      if (exportImage(format, data, columns, rows, file, compress_style)==0)
      throw new IOException("Export failed!");
    } catch (Error e) {
      // A linkage error means the native method could not run, so the flag is reset and the load
      // is repeated on the next call.
      nativeCode=false;
      throw new IOException("Failed to link library. Please make sure  that your JVM is JDK1.1 compatible.");
    } catch (Exception e) {
      nativeCode=false;
      throw new IOException("Export failed.");
    }
  }

}
