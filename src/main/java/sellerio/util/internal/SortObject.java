/*
 * Sorts ICompareObject items with a recursive quicksort that uses the middle element as pivot,
 * then returns their values in sorted order. The isAscending flag is passed to greaterThan, so one
 * comparison serves both directions.
 */
package sellerio.util.internal;

public class SortObject {

	/**
	 * The caller's array is reordered as a side effect; an empty array gives an empty result.
	 */
	public static Object[] sort(ICompareObject[] items, boolean isAscending) {
		start(items, isAscending);	
		Object[] result = new Object[items.length];
		for (int i=0; i<result.length; i++) 
			result[i] = items[i].getValue();
		return result;
	}

	private static void QuickSort(ICompareObject[] a, int lo0, int hi0, boolean isAscending) {
		int lo = lo0;
		int hi = hi0;
		if (hi0 > lo0) {
			ICompareObject mid = a[(lo0 + hi0) / 2];
			while (lo <= hi) {
				while ((lo < hi0) && (mid.greaterThan(isAscending, a[lo])))
					++lo;
				while ((hi > lo0) && (a[hi].greaterThan(isAscending, mid)))
					--hi;
				if (lo <= hi) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi)
				QuickSort(a, lo0, hi, isAscending);
			if (lo < hi0)
				QuickSort(a, lo, hi0, isAscending);
		}
	}

	private static void swap(ICompareObject a[], int i, int j) {
		ICompareObject T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	private static void start(ICompareObject[] items, boolean isAscending) {
		QuickSort(items, 0, items.length - 1, isAscending);
	}
}
