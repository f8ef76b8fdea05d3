package com.calvovia.diff;

import com.calvovia.common.LabelledCode;

public class RangeSearch 
{
	/**
	 * Takes in a LabelledCode array and a Code (integer).
	 * Returns the index of the matching Labelled Code or
	 * -1 if there is not one in the array.
	 * 
	 * Do a normal binary search
	 *
	 * @param labels	LabelledCode[]: array to search
	 * @param key		Int: target
	 * @return int 
	 *
	 */
	public static int search(LabelledCode[] labels, int key) {
		// labels must be sorted ascending by code. With duplicate codes any one of them may be
		// returned, and an empty array gives -1.
		int low = 0;
		int high = labels.length - 1;
		while (low <= high) {
			int i = (low + high) / 2;
			if (labels[i].getCode() < key) {
				low = i + 1;
			}
			else if (labels[i].getCode() > key) {
				high = i - 1;
			}
			else {
				return i; // found
			}
		}
		return -1; // not found
	}
}
