/*
 * Contract for turning two sides' changed-line flags into a linked Change list.
 */
package com.calvovia.diff;

public interface ChangeFinder {
	Change findChanges(boolean[] changedA, int n1, boolean[] changedB, int n2);
}
