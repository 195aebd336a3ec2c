/*
 * Attaches an IFunction to a data line; its line type code is FUNCTION_LINE = 16, which is just
 * after 14 and 15.
 */
package sellerio.util;

/**
 * Base Public interface for an external function line.
 */
public interface IFunctionLine extends IDataLine
{
   public static final int FUNCTION_LINE = 16;

   public IFunction getFunction();

   public void setFunction(IFunction f);
}
