/*
 * Queued after a row deletion, it tells the table later on the event thread that its model
 * changed.
 */
package com.calvovia.c.c.d.b.columndialog;

class TableRefreshTask implements Runnable
{
	final FixedWidthColumnDialog dialog;
    
    TableRefreshTask(FixedWidthColumnDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void run() 
    {
    	this.dialog.tableModel.fireTableDataChanged();	
    }
}
