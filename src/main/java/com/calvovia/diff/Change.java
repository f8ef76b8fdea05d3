package com.calvovia.diff;

/**
 * One run of differing lines in an edit script. Runs are chained through link; a null chain means
 * the two sequences are equal. Starts are 0-based line indexes, and the counts are the lines
 * deleted from the left and inserted from the right.
 */
public class Change {
	/**
	 * The next run of the script, or null for the last one.
	 */
	public Change link;

	public final int leftStart;
	public final int rightStart;
	public final int leftCount;
	public final int rightCount;

	public Change(int leftStart, int rightStart, int leftCount, int rightCount, Change link) {
		this.leftStart = leftStart;
		this.rightStart = rightStart;
		this.leftCount = leftCount;
		this.rightCount = rightCount;
		this.link = link;
	}
}
