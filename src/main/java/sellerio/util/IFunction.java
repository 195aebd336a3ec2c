/*
 * Maps an x value to a y value, and any failure during evaluation surfaces as a checked Exception.
 */
package sellerio.util;

import java.io.Serializable;

/**
 * Public interface for an external function.
 */
public interface IFunction extends Serializable
{
   public double getY(double d) throws Exception;
}
