/*
 * Queued by UpdateTableAction to tell the table its rows were replaced from the store.
 */
package com.calvovia.c.c.d.b.formats;

class UpdateTableRefreshTask implements Runnable {
	final UpdateTableAction owner;
	
	UpdateTableRefreshTask(UpdateTableAction owner) {
		this.owner = owner;
	}
	    
    public void run(){
    	this.owner.owner.tableModel.fireTableDataChanged();
    }
}
