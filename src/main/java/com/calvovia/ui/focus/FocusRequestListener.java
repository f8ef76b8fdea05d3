/*
 * Moves keyboard focus into a component as soon as it becomes part of a displayed hierarchy, for
 * example a field in a dialog that is about to open. With the no-argument constructor, the
 * listener detaches itself after its first focus request.
 */
package com.calvovia.ui.focus;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class FocusRequestListener implements AncestorListener
{
    private boolean removeListener;

    public FocusRequestListener()
    {
        this( true );
    }

    public FocusRequestListener(boolean removeListener)
    {
        this.removeListener = removeListener;
   }

    @Override
	public void ancestorRemoved(AncestorEvent e) {}
    @Override
	public void ancestorMoved(AncestorEvent e) {}

    @Override
	public void ancestorAdded(AncestorEvent e)
    {
        JComponent component = e.getComponent();
        component.requestFocusInWindow();

        // Once removed, the listener will not pull focus back when the component is added to a
        // hierarchy again.
        if (removeListener) {
            component.removeAncestorListener( this );
        }
    }
}
