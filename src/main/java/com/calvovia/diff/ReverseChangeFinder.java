/*
 * Scans both flag arrays backward from the given last indices, turning each flagged run into a
 * Change; prepending while moving backward leaves the list in forward order.
 */
package com.calvovia.diff;

class ReverseChangeFinder implements ChangeFinder {
	@Override
	public Change findChanges(boolean[] changedA, int lastIndexA, boolean[] changedB, int lastIndexB) {
		Change script = null;
		for (int i = lastIndexA, j = lastIndexB; i >= 0 || j >= 0; i--, j--)
			if (changedA[i] || changedB[j]) {
				int ia = i, ja = j;
				while (changedA[i])
					i--;
				while (changedB[j])
					j--;
				script = new Change(
					i, j,
					ia - i, ja - j,
					script);
			}
		return script;
	}
}
