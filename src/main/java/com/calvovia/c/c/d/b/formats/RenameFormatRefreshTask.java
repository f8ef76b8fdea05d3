/*
 * Queued by RenameFormatAction to tell the table a row's name changed.
 */
package com.calvovia.c.c.d.b.formats;

class RenameFormatRefreshTask implements Runnable {
	final RenameFormatAction owner;
	
	RenameFormatRefreshTask(RenameFormatAction owner) {
		this.owner = owner;
	}
	    
    public void run(){
    	this.owner.owner.tableModel.fireTableDataChanged();
    }
}
