/*
 * Queued by DeleteFormatAction to tell the table its model changed after a row was removed.
 */
package com.calvovia.c.c.d.b.formats;

class DeleteFormatRefreshTask implements Runnable {
	final DeleteFormatAction owner;
	
	DeleteFormatRefreshTask(DeleteFormatAction owner) {
		this.owner = owner;
	}
	    
    public void run(){
    	this.owner.owner.tableModel.fireTableDataChanged();
    }
}
