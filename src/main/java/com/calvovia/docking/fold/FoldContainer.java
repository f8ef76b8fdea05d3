package com.calvovia.docking.fold;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Panel that stacks FoldPanels vertically through FoldContainerLayout. The layout reads the folds
 * list, not the Swing child order, so this list decides the order on screen.
 */
public class FoldContainer extends JPanel
{
	private final String TAG = "FoldContainer";
	
	private final ArrayList folds;

	public FoldContainer()
	{
		super(new FoldContainerLayout());
		DebugLog.log(TAG, "<init>", "");
		folds = new ArrayList();
		setBorder(BorderFactory.createEmptyBorder(16,8,16,8));
		setOpaque(true);
	}

	/**
	 * Adds a FoldPanel to be managed by the FoldContainer.
	 * 
	 * @param fp
	 *            FoldPanel to be added in the FoldContainer.
	 */
	public void addFoldPanel(FoldPanel fp)
	{
		DebugLog.log(TAG, "addFoldPanel", "");
		folds.add(fp);
		add(fp);
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Adds a FoldPanel to be managed by the FoldContainer with alphabet ordering.
	 * by title
	 * 
	 * @param fp
	 *            FoldPanel to be added in the FoldContainer.
	 */
	public void addFoldPanelToBeSorted(FoldPanel fp)
	{
		DebugLog.log(TAG, "addFoldPanelToBeSorted", "");
		// The new panel goes before the first panel whose title compares greater, so equal titles
		// land after the existing ones. String.compareTo is case-sensitive, so "Zeta" sorts before
		// "alpha". Example: with titles A and C, a new B is inserted at index 1.
		boolean added = false;
		int insertAt = 0;
		if (folds.size() != 0)
		{
			String newTitle = fp.getTitle().getTitleString();
			for (int i=0; i < folds.size(); i++) 
			{
				FoldPanel item = (FoldPanel) folds.get(i);
				String itemTitle = item.getTitle().getTitleString();
				if (newTitle.compareTo(itemTitle) < 0)
				{
					insertAt = i;
					added = true;
					break;
				}
			}
			if (added)
			{
				folds.add(insertAt, fp);
			} else {
				folds.add(fp);
			}
		} else {
			folds.add(fp);
		}
		add(fp);
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Removes a fold panel from the set of managed fold panels.
	 * 
	 * @param fp
	 *            The fold panel to be removed.
	 */
	public void removeFoldPanel(FoldPanel fp)
	{
		DebugLog.log(TAG, "removeFoldPanel", "");
		// Removing a panel that was never added leaves both the list and the children unchanged.
		folds.remove(fp);
		remove(fp);
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Returns an array containing the managed fold panels.
	 * 
	 * @return The array of fold panels.
	 */
	public FoldPanel[] getFoldPanels()
	{
		return (FoldPanel[]) folds.toArray(new FoldPanel[0]);
	}

	public int getFoldPanelCount()
	{
		return folds.size();
	}
}
