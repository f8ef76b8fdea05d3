/*
 * Runnable that moves keyboard focus to the owning panel's name field. QMgrGeneralPanel queues it
 * with invokeLater so that it runs on the event thread after pending events.
 */
package com.calvovia.profile.dialog.panel;

class FocusQMgrNameTask implements Runnable
{
    final QMgrGeneralPanel org;
    
	FocusQMgrNameTask(QMgrGeneralPanel org)
	{
        this.org = org;
    }

    public void run()
    {
        org.qmgrNameField.requestFocus();
    }
}
