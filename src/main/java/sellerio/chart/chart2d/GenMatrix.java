/*
 * Dense row-major matrix of doubles. transpose and times return new matrices, while
 * inplaceArgTimesArg and destructiveInvert overwrite the receiver.
 */
package sellerio.chart.chart2d;

public class GenMatrix {

	protected double element[][] = null;
	protected int nr = 0;
	protected int nc = 0;

	public int size() {
		return nr * nc;
	}

	public int rows() {
		return nr;
	}

	public int cols() {
		return nc;
	}

	public GenMatrix(int xrows, int ycols) {
		nr = xrows;
		nc = ycols;
		element = new double[nr][nc];
	}

	public double get(int row, int col) {
		return this.element[row][col];
	}

	public void set(int row, int col, double value) {
		this.element[row][col] = value;
	}

	public GenMatrix transpose() {
		GenMatrix T = new GenMatrix(nc, nr);
		int row, col;
		for (row = 0; row < nr; row++) {
			for (col = 0; col < nc; col++) {
				T.element[col][row] = this.element[row][col];
			}
		}
		return T;
	}

	public GenMatrix times(GenMatrix B) {
		GenMatrix ans = new GenMatrix(nr, B.nc);
		ans.inplaceArgTimesArg(this, B);
		return ans;
	}

	/**
	 * Overwrites this matrix with A times B using this matrix's own dimensions, so it must be
	 * A.rows() by B.cols() and A.cols() must equal B.rows(); times sizes it that way.
	 */
	public void inplaceArgTimesArg(GenMatrix A, GenMatrix B) {
		int col, row, k;
		double sum;
		for (row = 0; row < nr; row++) {
			for (col = 0; col < nc; col++) {
				sum = 0.0;
				for (k = 0; k < A.nc; k++) {
					sum += A.element[row][k] * B.element[k][col];
				}
				this.element[row][col] = sum;
			}
		}
	}

	// Gauss-Jordan inversion in place with full pivoting
	public void destructiveInvert() throws ArithmeticException {
		// Square matrices only, since n is taken from the row count. ipiv counts how often each
		// column was used as pivot, and indxr and indxc record each step's pivot row and column.
		// Example: [[2,0],[0,4]] picks 4 first (largest unused entry, with ties going to the later
		// one), then 2, and ends as [[0.5,0],[0,0.25]].
		int row = 0, col = 0, i, j, k;
		double apivot, apmnt;
		int n = this.nr;

		int[] indxc = new int[n];
		int[] indxr = new int[n];
		int[] ipiv = new int[n];

		for (j = 0; j < n; j++) {
			apivot = 0;
			for (i = 0; i < n; i++) {
				if (ipiv[i] == 1) continue;
				for (k = 0; k < n; k++) {
					if (ipiv[k] == 0) {
						if (Math.abs(this.element[i][k]) >= apivot) {
							apivot = Math.abs(this.element[i][k]);
							row = i;
							col = k;
						}
					} else if (ipiv[k] > 1)
						throw new ArithmeticException("destructiveInvert: Singular Matrix-position 1");
				}
			}
			++(ipiv[col]);
			// The row swap moves the pivot onto the diagonal; the column swap this implies is
			// undone at the end.
			if (row != col) {
				for (i = 0; i < n; i++) {
					apmnt = this.element[row][i];
					this.element[row][i] = this.element[col][i];
					this.element[col][i] = apmnt;
				}
			}
			indxr[j] = row;
			indxc[j] = col;
			if (this.element[col][col] == 0) throw
					new ArithmeticException("destructiveInvert: Singular Matrix-position 2");
			apivot = 1.0 / this.element[col][col];
			// Setting the pivot slot to 1 before scaling leaves 1/pivot there, which is that
			// slot's entry in the inverse; zeroing element[i][col] before elimination likewise
			// leaves minus the multiplier times 1/pivot.
			this.element[col][col] = 1.0;

			for (i = 0; i < n; i++) this.element[col][i] *= apivot;
			for (i = 0; i < n; i++) {
				if (i != col) {
					apivot = this.element[i][col];
					this.element[i][col] = 0;
					for (k = 0; k < n; k++) {
						this.element[i][k] -= this.element[col][k] * apivot;
					}
				}
			}
		}
		// Column swaps are undone in reverse step order to restore the original variable order.
		for (j = n - 1; j >= 0; j--) {
			if (indxr[j] != indxc[j]) {
				for (k = 0; k < n; k++) {
					apivot = this.element[k][indxr[j]];
					this.element[k][indxr[j]] = this.element[k][indxc[j]];
					this.element[k][indxc[j]] = apivot;
				}
			}
		}
	}
}
