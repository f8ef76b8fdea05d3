/*
 * Turns a change into a five-slot hunk made of the left range, the change code as a String, and
 * the right range, with 1-based numbers.
 */
package com.calvovia.diff;

public class NormalDiffFormatter extends DiffFormatter {
	public NormalDiffFormatter(Object[] left, Object[] right) {
		super(left, right);
	}
	
	@Override
	protected Object[] formatHunk(Change script) {
		int i;

		computeHunkRange(script);

		if (leftChangeCount == 0 && rightChangeCount == 0)
			return null;
		Object[] tempHunk = new Object[5];
		i = 0;
		// A side whose end is not past its start gets only end+1 followed by a null; e.g. left
		// 2..4 gives 3 and 5.
		if (leftEnd > leftStart) {
			tempHunk[i] = new Integer(leftStart + 1);
			
			tempHunk[i+1] = new Integer(leftEnd + 1);
			i++;
		}
		else {
			tempHunk[i] = new Integer(leftEnd + 1);
			tempHunk[i+1] = null;
			i++;
		}
		tempHunk[i+1] = new String(changeCode(rightChangeCount, leftChangeCount)+"");
		i++;
		if (rightEnd > rightStart) {
			tempHunk[i+1] = new Integer(rightStart + 1);
			tempHunk[i+2] = new Integer(rightEnd + 1);
			i++;
		}
		else {
			tempHunk[i+1] = new Integer(rightEnd + 1);
			tempHunk[i+2]=null;
			i++;
		}
		return tempHunk;

	}

}
