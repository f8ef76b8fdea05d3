/*
 * Holds one side of a line comparison. The constructor turns elements into integer IDs, taking new
 * ones from the DiffEngine's idCount. diffAgainst classifies each line by how often its ID occurs
 * on the other side, trims those classifications, flags the lines that stay classified as changed,
 * and copies the rest into unmatchedIds and unmatchedIndices. alignWith then adjusts the changed
 * flags of both sides once they are filled.
 */
package com.calvovia.diff;

import java.util.Hashtable;

/**
 * Holds one side of a comparison as integer line IDs. IDs are shared through the Hashtable and
 * DiffEngine, so equal lines in both sequences get equal IDs.
 */
class LineSequence {
	// Element classifications
	private static final byte UNKNOWN = 0;
	/**
	 * Set when a line's ID never occurs in the other sequence.
	 */
	private static final byte UNMATCHED = 1;
	/**
	 * Set when a line's ID occurs in the other sequence more often than the threshold computed in
	 * classifyLines.
	 */
	private static final byte COMMON = 2;

	// Number of elements
	final int length;

	// Line IDs corresponding to each element
	private final int[] lineIds;

	// Line IDs and indices of the elements that were kept
	final int[] unmatchedIds;
	final int[] unmatchedIndices;
	int unmatchedCount;

	// Changed status of each element
	boolean[] changed;

	// Context of sequence
	final DiffEngine context;

	void resetChanged() {
		// Two extra slots: entry 1+i belongs to element i, and the false slots at 0 and length+1
		// stop the run scans at either end.
		changed = new boolean[length + 2];
	}

	int[] countOccurrences() {
		// Sized by the shared idCount, so it must be called only after both sequences are built,
		// because the other side indexes the result with its own IDs.
		int[] lineCounts = new int[context.idCount];
		for (int i = 0; i < length; i++)
			lineCounts[lineIds[i]]++;
		return lineCounts;
	}

	void diffAgainst(LineSequence that) {
		resetChanged();
		byte[] elementAssignments = classifyLines(that.countOccurrences());
		trimMatchRuns(elementAssignments);
		collectUnmatched(elementAssignments);
	}

	private byte[] classifyLines(int[] occurrences) {
		int length = this.length;
		byte[] elementAssignments = new byte[length];

		int[] ids = this.lineIds;
		// The threshold starts at 5 and doubles for each factor of 4 in length/64: 1000 lines give
		// round 15, then 3, so the threshold is 10; under 256 lines it stays 5.
		int uniqueLineCount = 5;
		for (int round = length / 64; (round >>= 2) > 0;)
			uniqueLineCount *= 2;

		for (int i = 0; i < length; i++) {
			if (ids[i] == 0)
				continue;
			int occurrenceCount = occurrences[ids[i]];
			if (occurrenceCount == 0)
				elementAssignments[i] = UNMATCHED;
			else if (occurrenceCount > uniqueLineCount)
				elementAssignments[i] = COMMON;
		}

		return elementAssignments;
	}

	private void trimMatchRuns(byte[] elementAssignments) {
		int length = this.length;
		nextRun: for (int i = 0; i < length; i++) {
			if (elementAssignments[i] == COMMON) {
				// A COMMON element cannot start a run, so it goes back to UNKNOWN.
				elementAssignments[i] = UNKNOWN;
			} else if (elementAssignments[i] != UNKNOWN) {
				// Find the run of classified elements starting at i
				int j, n;
				for (n = 0, j = i; j < length && elementAssignments[j] != UNKNOWN; j++)
					if (elementAssignments[j] == COMMON)
						n++;
				while (j > i && elementAssignments[j - 1] == COMMON) {
					elementAssignments[--j] = UNKNOWN;
					n--;
				}
				int runLength = j - i;
				// A run where COMMON makes up at most a quarter of its length is trimmed below,
				// e.g. 3 COMMON in a run of 12; a denser run falls through and loses all its
				// COMMON marks.
				if (n * 4 <= runLength) {
					// m starts at 1, doubles for each factor of 4 in runLength/4, and then gains
					// 1: a run of 12 gives m = 2, and a run of 80 gives m = 5.
					int m = 1;
					for (int t = runLength / 4; (t >>= 2) > 0;)
						m *= 2;
					m++;
					// Clear groups of at least m consecutive common elements
					for (int k = 0, ntime = 0; k < runLength; k++) {
						// When the count first reaches m, k jumps back to the start of the group;
						// the count then keeps climbing past m, so the second pass clears every
						// element of the group.
						if (elementAssignments[i + k] != COMMON)
							ntime = 0;
						else if (m == ++ntime)
							k -= ntime;
						else if (m < ntime)
							elementAssignments[i + k] = UNKNOWN;
					}
					// Clear common elements at the start of the run
					for (int k = 0, mtime = 0; k < runLength && (k < 8 || elementAssignments[i + k] != UNMATCHED); k++) {
						// Stops after three UNMATCHED in a row, or at any UNMATCHED once past the
						// first 8 positions; COMMON or UNKNOWN resets the streak.
						if (elementAssignments[i + k] == COMMON) {
							mtime = 0;
							elementAssignments[i + k] = UNKNOWN;
						} else if (elementAssignments[i + k] == UNKNOWN)
							mtime = 0;
						else
							mtime++;
						if (mtime == 3)
							break;
					}
					// Moves i to the run's last element, so the end scan counts back from it and
					// the outer i++ resumes after the run.
					i += runLength - 1;
					// Clear common elements at the end of the run
					for (int k = 0, mtime = 0; k < runLength && (k < 8 || elementAssignments[i - k] != UNMATCHED); k++) {
						if (elementAssignments[i - k] == COMMON) {
							mtime = 0;
							elementAssignments[i - k] = UNKNOWN;
						} else if (elementAssignments[i - k] == UNKNOWN)
							mtime = 0;
						else
							mtime++;
						if (mtime == 3)
							break;
					}
					continue nextRun;
				}
				while (j > i)
					if (elementAssignments[--j] == COMMON)
						elementAssignments[j] = UNKNOWN;
			}
		}
	}

	private void collectUnmatched(byte[] elementAssignments) {
		int unmatchedCount = 0;
		for (int i = 0; i < length; i++)
			if (context.skipUnmatched || elementAssignments[i] == UNKNOWN) {
				unmatchedIds[unmatchedCount] = lineIds[i];
				unmatchedIndices[unmatchedCount++] = i;
			} else
				changed[1 + i] = true;
		this.unmatchedCount = unmatchedCount;
	}

	LineSequence(DiffEngine context, Object[] elements, Hashtable lineStrings) {
		this.context = context;
		this.length = elements.length;
		lineIds = new int[length];
		unmatchedIds = new int[length];
		unmatchedIndices = new int[length];
		for (int i = 0; i < elements.length; i++) {
			// The lookup uses the elements' equals and hashCode; an unseen element takes the next
			// idCount value.
			Integer lineId = (Integer) lineStrings.get(elements[i]);
			if (lineId == null) {
				lineId = new Integer(context.idCount++);
				lineStrings.put(elements[i], lineId);
				lineIds[i] = lineId.intValue();
			} else
				lineIds[i] = lineId.intValue();
		}
	}

	/**
	 * For each run of changed lines in this sequence, moves the run one line later while its first
	 * line equals the line after it. skipB follows the paired position in the other sequence, and
	 * a changed line there stops the move.
	 */
	void alignWith(LineSequence that) {
		boolean[] changedA = this.changed;
		boolean[] changedB = that.changed;
		int skipA = 0, skipB = 0;
		int nlast = this.length;
		int nmaxA = -1, nmaxB = -1;
		while (true) {
			// Moves past unchanged lines here; for each one, skipB passes any changed lines on the
			// other side and then the unchanged line paired with it.
			for (; skipA < nlast && !changedA[1 + skipA]; skipA++)
				while (changedB[1 + skipB++])
					nmaxB = skipB;
			if (skipA == nlast)
				break;
			int i = skipA, j = skipB;
			while (true) {
				while (skipA < nlast && changedA[1 + skipA])
					skipA++;
				int k = skipA;
				if (k == nlast
						|| lineIds[i] != lineIds[k]
						|| changedB[1 + skipB]
						|| k == nlast
						|| nmaxA >= 0 && i == nmaxA
						|| nmaxB >= 0 && j == nmaxB) {
					nmaxA = skipA;
					nmaxB = skipB;
					break;
				}
				// Because the two IDs are equal, swapping these flags moves the run one line later
				// without altering which text is flagged.
				changedA[1 + k] = true;
				changedA[1 + i++] = false;
				skipA++;
				skipB++;
			}
		}
	}
}
