/*
 * Wraps one model row index so that Arrays.sort can order rows by the owning SortTableModel's
 * current sort column and direction. Each comparison reads the live cell values from the wrapped
 * model.
 */
package com.calvovia.ui.table;

class SortRow implements Comparable {
	public int modelRow;
	final SortTableModel owner ;

	SortRow(SortTableModel owner) {
		this.owner = owner;
	}
	
    /**
     * Values are compared only when both are Strings or both are Integers. Otherwise rows keep
     * their model order, so mixed or other cell types stay unsorted. Strings compare lexically, so
     * "10" sorts before "9". For descending order the operands are swapped.
     */
    public int compareTo(Object o) {
    	int row1 = modelRow;
    	int row2 = ( ( SortRow ) o ).modelRow;
    	Object o1 = owner.model.getValueAt(row1, owner.sortColumn);
    	Object o2 = owner.model.getValueAt(row2, owner.sortColumn);

    	if (owner.ascending) {
    		if ( (o1 instanceof Integer && o2 instanceof Integer)
    				|| (o1 instanceof String && o2 instanceof String)) {
    			if (o1 instanceof Comparable && o2 instanceof Comparable ) {
    				return (( Comparable ) o1).compareTo(o2);
    			}
    		}
    		return row1 - row2;
    	} else {
    		if ( (o1 instanceof Integer && o2 instanceof Integer)
        			|| (o1 instanceof String && o2 instanceof String)) {
    			if (o1 instanceof Comparable && o2 instanceof Comparable ) {
    				return (( Comparable ) o2).compareTo(o1);
    			}
    		}
    		return row2 - row1;
    	}
    }
}
