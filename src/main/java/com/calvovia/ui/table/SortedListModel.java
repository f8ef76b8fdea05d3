/*
 * Keeps list items in a TreeSet so that they stay unique and in natural or comparable order. Every
 * change notifies list listeners with a contents-changed event over the whole range.
 */
package com.calvovia.ui.table;

import com.calvovia.common.ui.util.DebugLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

public class SortedListModel extends AbstractListModel {
	private final String modelName = "SortedListModel";
	SortedSet items;

	public SortedListModel() {
		DebugLog.trace(modelName, "<init>", "");
		
		items = new TreeSet();
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		// The set is copied to an array on each call, so the index follows the sort order and each
		// lookup costs time linear in the size.
		return items.toArray()[index];
	}

	public void addItem(Object o) {
		if (items.add(o)) {
			fireContentsChanged(this, 0, getSize());
		}
	}

	public void addItems(Object[] elements) {
		List newValues = Arrays.asList(elements);
		// Items already present are silently dropped by the set.
		items.addAll(newValues);
		fireContentsChanged(this, 0, getSize());
	}

	public void clear() {
		items.clear();
		fireContentsChanged(this, 0, getSize());
	}

	public void clearItems() {
		items.clear();
		fireContentsChanged(this, 0, getSize());
	}

	public boolean contains(Object o) {
		return items.contains(o);
	}

	public Object first() {
		return items.first();
	}

	public Iterator iterator() {
		return items.iterator();
	}

	public Object last() {
		return items.last();
	}

	public boolean removeItem(Object o) {
		boolean removed = items.remove(o);
		if (removed) {
			fireContentsChanged(this, 0, getSize());
		}
		return removed;
	}

	/**
	 * The position is counted in sort order. The set is rebuilt from the remaining elements, and
	 * false is returned only when the set is empty.
	 */
	public boolean removeAt(int position) {
		Object oldSet[] = items.toArray();
		Object newSet[] = null;
		if (oldSet.length > 0) {
			newSet = new Object[oldSet.length - 1];
			int index = 0;
			for (int counter = 0; counter < oldSet.length; counter++) {
				if (counter != position) {
					newSet[index] = oldSet[counter];
					index++;
				}
			}
			items.clear();
			List newValues = Arrays.asList(newSet);
			items.addAll(newValues);
			fireContentsChanged(this, 0, getSize());
			return true;
		} else {
			return false;
		}
	}
}
