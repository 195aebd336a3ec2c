/*
 * Holds visibility flags for rulers and labels on three axes, X, Y and S, each with its own getter
 * and setter, and a setVisible method that sets all rulers and all labels at once. A new instance
 * starts with every ruler hidden and every label shown.
 */
package sellerio.chartviewer;

public class AxisRuler {
	
	/**
	 * The fields are public as well as exposed through final accessors, so callers can set them
	 * directly; neither path checks anything.
	 */
	public boolean bXRuler;
	public boolean bYRuler;
	public boolean bSRuler;

	public boolean bXLabel;	
	public boolean bYLabel;	
	public boolean bSLabel;	
	
	public AxisRuler() {
		// Defaults are all rulers off and all labels on.
		setVisible(false, true);
	}	
	
	public final boolean isVisibleXRuler() {
		return bXRuler;
	}

	public final void setVisibleXRuler(boolean bXRuler) {
		this.bXRuler = bXRuler;
	}

	public final boolean isVisibleYRuler() {
		return bYRuler;
	}

	public final void setVisibleYRuler(boolean bYRuler) {
		this.bYRuler = bYRuler;
	}

	public final boolean isVisibleSRuler() {
		return bSRuler;
	}

	public final void setVisibleSRuler(boolean bSRuler) {
		this.bSRuler = bSRuler;
	}

	public final boolean isVisibleXLabel() {
		return bXLabel;
	}

	public final void setVisibleXLabel(boolean bXLabel) {
		this.bXLabel = bXLabel;
	}

	public final boolean isVisibleYLabel() {
		return bYLabel;
	}

	public final void setVisibleYLabel(boolean bYLabel) {
		this.bYLabel = bYLabel;
	}

	public final boolean isVisibleSLabel() {
		return bSLabel;
	}

	public final void setVisibleSLabel(boolean bSLabel) {
		this.bSLabel = bSLabel;
	}
	
	public final void setVisible(boolean bRuler, boolean bLabel) {
		// Chained assignment gives all three ruler flags the same value; for example,
		// setVisible(true, false) shows every ruler and hides every label.
		bXRuler = bYRuler = bSRuler = bRuler;
		bXLabel = bYLabel = bSLabel = bLabel;
	}
	

}
