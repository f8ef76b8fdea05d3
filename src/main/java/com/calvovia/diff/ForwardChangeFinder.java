/*
 * Scans both flag arrays forward in step, reading entry 1+i, and prepends one Change for each
 * flagged run, so the list ends up ordered with the last change first.
 */
package com.calvovia.diff;

class ForwardChangeFinder implements ChangeFinder {
	@Override
	public Change findChanges(boolean[] changedA, int lastIndexA, boolean[] changedB, int lastIndexB) {
		Change script = null;
		for (int i = 0, j = 0; i < lastIndexA || j < lastIndexB; i++, j++)
			if (changedA[1 + i] || changedB[1 + j]) {
				int ia = i, ja = j;
				while (changedA[1 + i])
					i++;
				while (changedB[1 + j])
					j++;
				script = new Change(
					ia, ja,
					i - ia, j - ja,
					script);
			}
		return script;
	}
}
