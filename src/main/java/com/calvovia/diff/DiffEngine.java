package com.calvovia.diff;

import java.util.Hashtable;

/**
 * Perform a diff analysis between sequences of objects.
 * 
 * Construct the engine on a pair of object sequences, for example
 * <code>new DiffEngine(sequence1, sequence2)</code>, then call
 * <code>diff</code> or <code>diffWith</code> to get the differences.
 */
public class DiffEngine {
	
	/**
	 * Change finder used by <code>diff(false)</code>.
	 */
	public static final ChangeFinder exactComparison = new ReverseChangeFinder();
	
	/**
	 * Change finder used by <code>diff(true)</code>.
	 */
	public static final ChangeFinder foldedComparison = new ForwardChangeFinder();
	
	int idCount = 1;

	// Whether to cut the search short on very long matching runs.
	public boolean useHeuristic = false;

	public boolean skipUnmatched = false;

	// Code values of the two sequences being compared.
	private int[] leftCodes;
	private int[] rightCodes;

	// Forward and backward wavefronts, indexed by diagonal plus offset.
	private int[] forwardFront;
	private int[] backwardFront;
	private int forwardOffset;
	private int backwardOffset;

	/**
	 * The two sequences being compared.
	 */
	private final LineSequence[] sides = new LineSequence[2];
	
	// Edit cost found by the last call of middleSnake.
	private int editCost; 

	// When true, resolveSides does nothing.
	private boolean done = false;

	/**
	 * Create an instance to compare the left and right sets using their equality
	 * functions and a canonical mapping to identifiers.
	 * 
	 * Object.equals and Object.hashCode are used for comparing the objects.
	 */
	public DiffEngine(Object[] leftList, Object[] rightList) {

		// Both sides get the same table, so any mapping it holds spans both lists.
		Hashtable<Object, Integer> mapped = new Hashtable<Object, Integer>(leftList.length + rightList.length);

		sides[0] = new LineSequence(this, leftList, mapped);
		sides[1] = new LineSequence(this, rightList, mapped);
	}

	/**
	 * Finds the diagonal where the forward and backward searches over the given
	 * ranges meet and stores the edit cost found in editCost.
	 * <p>
	 * forwardFront and backwardFront hold, per diagonal, the furthest position
	 * reached in the left sequence by the forward and backward search.
	 */
	private int middleSnake(int leftStart, int leftEnd, int rightStart, int rightEnd) {

		int[] fwdFront = forwardFront;
		int[] bwdFront = backwardFront;
		int[] leftSide = leftCodes;
		int[] rightSide = rightCodes;
		// Diagonal k means left index minus right index. leftBase and leftVsRight are the lowest
		// and highest diagonals the ranges allow; fwdCurr is the diagonal of the start corner and
		// bwdCurr that of the end corner.
		int leftBase = leftStart - rightEnd;
		int leftVsRight = leftEnd - rightStart;
		int fwdCurr = leftStart - rightStart;
		int bwdCurr = leftEnd - rightEnd;
		int fwdLeftBound = fwdCurr;
		int fwdRightBound = fwdCurr;
		int bwdLeftBound = bwdCurr;
		int bwdRightBound = bwdCurr;
		// When the two corner diagonals differ by an odd amount, the fronts can only meet after a
		// forward step; otherwise they meet after a backward step. So only that pass tests for
		// overlap.
		boolean preferFwd = (fwdCurr - bwdCurr & 1) != 0;

		fwdFront[forwardOffset + fwdCurr] = leftStart;
		bwdFront[backwardOffset + bwdCurr] = leftEnd;

		int compareCost = 1;

		while (true) {

			boolean smallDiffs = false;

			// Widen the band by one diagonal where room remains and put -1 just outside it, so the
			// neighbour read below never prefers an unreached diagonal. At the edge of the range
			// the band shifts inward instead.
			if (fwdLeftBound > leftBase) fwdFront[forwardOffset + --fwdLeftBound - 1] = -1;
			else ++fwdLeftBound;

			if (fwdRightBound < leftVsRight) fwdFront[forwardOffset + ++fwdRightBound + 1] = -1;
			else --fwdRightBound;

			for (int forwardVertDiagonal = fwdRightBound; forwardVertDiagonal >= fwdLeftBound; forwardVertDiagonal -= 2) {

				// values reached on the neighbouring diagonals
				int forwardLeftVal = fwdFront[forwardOffset + forwardVertDiagonal - 1];
				int forwardRightVal = fwdFront[forwardOffset + forwardVertDiagonal + 1];

				// Take the neighbour that reached further; stepping from the lower diagonal
				// advances the left index by one.
				int forwardSearchPos = (forwardLeftVal >= forwardRightVal) ? forwardLeftVal + 1 :
						forwardRightVal;
				int forwardSnakeStart = forwardSearchPos;

				int forwardMirrorPos = forwardSearchPos - forwardVertDiagonal;

				while (forwardSearchPos < leftEnd && forwardMirrorPos < rightEnd	&& leftSide[forwardSearchPos] == rightSide[forwardMirrorPos]) {
					forwardSearchPos++;
					forwardMirrorPos++;
				}
				// A run of more than 20 matches in this round allows the heuristic below.
				if (forwardSearchPos - forwardSnakeStart > 20) smallDiffs = true;

				fwdFront[forwardOffset + forwardVertDiagonal] = forwardSearchPos;

				if (preferFwd && bwdLeftBound <= forwardVertDiagonal 
						  && forwardVertDiagonal <= bwdRightBound 
						  && bwdFront[backwardOffset + forwardVertDiagonal] <= fwdFront[forwardOffset + forwardVertDiagonal]) {
					// A forward overlap after compareCost rounds means 2*compareCost-1 edits; a
					// backward overlap means 2*compareCost.
					editCost = (2 * compareCost) - 1;

					return forwardVertDiagonal;
				}
			}
			// As for the forward band, with MAX_VALUE as the outside marker, because the backward
			// front moves toward smaller positions.
			if (bwdLeftBound > leftBase) bwdFront[backwardOffset + --bwdLeftBound - 1] = Integer.MAX_VALUE;
			else ++bwdLeftBound;

			if (bwdRightBound < leftVsRight) bwdFront[backwardOffset + ++bwdRightBound + 1] = Integer.MAX_VALUE;
			else --bwdRightBound;

			for (int backwardSearchPos = bwdRightBound; backwardSearchPos >= bwdLeftBound; backwardSearchPos -= 2) {

				// (As above) in the backward direction
				int backwardUpVal = bwdFront[backwardOffset + backwardSearchPos - 1];
				int backwardDownVal = bwdFront[backwardOffset + backwardSearchPos + 1];

				int currLeftPosition = (backwardUpVal < backwardDownVal) ? backwardUpVal :
						backwardDownVal - 1;
				int currRightPosition = currLeftPosition - backwardSearchPos;

				int backwardEndPos = currLeftPosition;

				while (currLeftPosition > leftStart && currRightPosition > rightStart && leftSide[currLeftPosition - 1] == rightSide[currRightPosition - 1]) {
					currLeftPosition--;
					currRightPosition--;
				}

				if (backwardEndPos - currLeftPosition > 20) smallDiffs = true;
				bwdFront[backwardOffset + backwardSearchPos] = currLeftPosition;

				if (!preferFwd && fwdLeftBound <= backwardSearchPos && backwardSearchPos <= fwdRightBound && bwdFront[backwardOffset + backwardSearchPos] <= fwdFront[forwardOffset + backwardSearchPos]) {
					editCost = 2 * compareCost;
					return backwardSearchPos;
				}
			}

			// Heuristic: after many steps, accept a diagonal that ends a long match run.
			if (compareCost > 200 && smallDiffs && useHeuristic) {

				int bestLoc = -1;
				int bestNewDiag = 0;

				// forward case
				for (int scanDiag = fwdRightBound; scanDiag >= fwdLeftBound; scanDiag -= 2) {
					int currDistFwd = forwardOffset + scanDiag;
					int currDiagDiff = scanDiag - fwdCurr;
					int currFarness = (fwdFront[currDistFwd] - leftStart) * 2 - currDiagDiff;
					// Skip diagonals whose progress is not well ahead of 12 times the cost plus
					// their distance from the start diagonal, or that lie within 20 elements of
					// either start.
					if (currFarness <= 12 * (compareCost + (currDiagDiff > 0 ? currDiagDiff : -currDiagDiff))) continue;
					if (fwdFront[currDistFwd] * 2 - currDiagDiff <= bestNewDiag) continue;
					if (fwdFront[currDistFwd] - leftStart <= 20) continue;
					if (fwdFront[currDistFwd] - scanDiag - rightStart <= 20) continue;

					int scanFwdPosition = fwdFront[currDistFwd];
					int walkback = 1;
					while (walkback <= 20 && leftSide[scanFwdPosition - walkback] == rightSide[scanFwdPosition - scanDiag - walkback]) walkback++;
					// walkback reaches 21 only when the 20 elements before the front all match on
					// this diagonal.
					if (walkback == 21) {
						bestNewDiag = fwdFront[currDistFwd] * 2 - currDiagDiff;
						bestLoc = scanDiag;
					}
				}
				if (bestNewDiag > 0) {
					editCost = (2 * compareCost) - 1;
					return bestLoc;
				}

				// reverse case
				bestNewDiag = 0;
				for (int scanDiag = bwdRightBound; scanDiag >= bwdLeftBound; scanDiag -= 2) {
					int currDistBwd = backwardOffset + scanDiag;
					int currDiagDiff = scanDiag - bwdCurr;
					int currFarness = (leftEnd - bwdFront[currDistBwd]) * 2 + currDiagDiff;
					if (currFarness <= 12 * (compareCost + (currDiagDiff > 0 ? currDiagDiff : -currDiagDiff))) continue;
					if ((leftEnd - bwdFront[currDistBwd]) * 2 + currDiagDiff <= bestNewDiag) continue;
					if (leftEnd - bwdFront[currDistBwd] <= 20) continue;
					if (rightEnd - (bwdFront[currDistBwd] - scanDiag) <= 20) continue;

					int scanBwdPosition = bwdFront[currDistBwd];
					int walkback = 0;
					while (walkback < 20 && leftSide[scanBwdPosition + walkback] == rightSide[scanBwdPosition - scanDiag + walkback]) walkback++;
					if (walkback == 20) {
						bestNewDiag = (leftEnd - bwdFront[currDistBwd]) * 2 + currDiagDiff;
						bestLoc = scanDiag;
					}
				}
				if (bestNewDiag > 0) {
					editCost = (2 * compareCost) - 1;
					return bestLoc;
				}
			} 

			compareCost++;
		}
	}

	/**
	 * Compares the given ranges of both sides and marks the elements that
	 * were not matched as changed.
	 */
	private void markChanges(int startLeft, int endLeft, int startRight, int endRight) {

		// Skip the matching prefix and suffix.
		while (startLeft < endLeft && startRight < endRight && leftCodes[startLeft] == rightCodes[startRight]) {
			startLeft++;
			startRight++;
		}
		while (endLeft > startLeft && endRight > startRight && leftCodes[endLeft - 1] == rightCodes[endRight - 1]) {
			endLeft--;
			endRight--;
		}

		if (startLeft == endLeft) 
			while (startRight < endRight) {
				// Positions in the code arrays map back through unmatchedIndices; changed is
				// written one slot above that index.
				sides[1].changed[1 + sides[1].unmatchedIndices[startRight++]] = true;
			} 
		else if (startRight == endRight) 
			while (startLeft < endLeft) {
				sides[0].changed[1 + sides[0].unmatchedIndices[startLeft++]] = true;

			}
		else {

			int midpointSlot = middleSnake(startLeft, endLeft, startRight, endRight); 
			int snakeValue = editCost;

			int forwardStart = forwardFront[forwardOffset + midpointSlot];
			int backwardStart = backwardFront[backwardOffset + midpointSlot];

			// After trimming, a cost of 1 would be a single insertion or deletion, which leaves
			// one side empty and is handled by the branches above.
			if (snakeValue == 1) throw new IllegalArgumentException("Empty subsequence");

			// Split at the point the backward snake reached on the meeting diagonal; the right
			// index there is the left index minus the diagonal.
			markChanges(startLeft, backwardStart, startRight, backwardStart - midpointSlot);
			markChanges(backwardStart, endLeft, backwardStart - midpointSlot, endRight);
		}
	}

	/**
	 * Update the sides with the difference results of each other.
	 */
	private void linkSides() {
		sides[0].diffAgainst(sides[1]);
		sides[1].diffAgainst(sides[0]);
	}

	/**
	 * Resolve items from both sides.
	 */
	private void resolveSides() {
		if (done) return;

		sides[0].alignWith(sides[1]);
		sides[1].alignWith(sides[0]);
	}

	/**
	 * Perform the diff.
	 */
	public final Change diff(boolean fold) {
		
		return diffWith(fold ? foldedComparison : exactComparison);
	}

	/**
	 * Perform the diff.
	 */
	public Change diffWith(ChangeFinder comparator) {

		linkSides();

		leftCodes = sides[0].unmatchedIds;
		rightCodes = sides[1].unmatchedIds;
		// Diagonals run from -rightCount to leftCount, and the band writes one marker past each
		// end. So each array holds left+right+3 slots, with offset right+1. Example: with 2 and 3
		// unmatched there are 8 slots, and diagonal -4 sits at slot 0.
		forwardFront = new int[1 + sides[0].unmatchedCount + sides[1].unmatchedCount + 1 + 1];
		forwardOffset = sides[1].unmatchedCount + 1;
		backwardFront = new int[1 + sides[0].unmatchedCount + sides[1].unmatchedCount + 1 + 1];
		backwardOffset = sides[1].unmatchedCount + 1;

		markChanges(0, sides[0].unmatchedCount, 0, sides[1].unmatchedCount);

		// Release the work arrays.
		forwardFront = null;
		backwardFront = null;

		resolveSides();

		return comparator.findChanges(sides[0].changed, sides[0].length, sides[1].changed, sides[1].length);
	}
}
