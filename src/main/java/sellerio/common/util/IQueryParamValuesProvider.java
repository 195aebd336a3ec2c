package sellerio.common.util;

import java.util.Vector;

public interface IQueryParamValuesProvider 
{
	//return a vector that contains the values selected for parameters
	public Vector getSelectionChoices();
}
