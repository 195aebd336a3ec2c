/*
 * Wraps a PickData as a PickObj by passing it to PickData's PickData constructor.
 */
package sellerio.ChartAPI;

import sellerio.util.PickData;

/**
	A PickData object used by the chart API.
*/
public class PickObj extends PickData {


	PickObj(PickData p) {
		super(p);
	}

}
