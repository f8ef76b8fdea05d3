/*
 * Moves the dialog's submit button to the point it was built with; each position needs its own
 * instance.
 */
package com.calvovia.registration;

import java.awt.Point;

class LocationSetter implements Runnable
{
    final Point location;
    final RegistrationDialog dialog;

    LocationSetter(RegistrationDialog rw, Point point)
    {
        dialog = rw;
        location = point;
    }

    @Override
    public void run()
    {
        dialog.submitButton.setLocation(location);
    }
}
