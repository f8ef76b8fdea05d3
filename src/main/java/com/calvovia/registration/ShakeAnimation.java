/*
 * Runs an endless animation that feeds dialog.shakeButtonAt a sequence of points until the
 * dialog's accessCodeObtained flag becomes true. Each cycle slides left from origin, jiggles
 * there, pauses, slides back and jiggles around origin. Every step sets a point and then sleeps
 * 100 ms, so one cycle of 510 steps takes about 51 seconds. The flag is only checked after sleeps,
 * so the loop stops within a few steps of it being set and leaves the last point in place.
 */
package com.calvovia.registration;

import java.awt.Point;

class ShakeAnimation implements Runnable
{
    /**
     * Resting position; every point passed on is this point shifted horizontally, never
     * vertically.
     */
    final Point origin;
    final RegistrationDialog dialog;

    ShakeAnimation(RegistrationDialog rw, Point loc)
    {
        dialog = rw;
        origin = loc;
    }

    @Override
    public void run()
    {
        while(true)
        {
            // A pause of 30 steps, about 3 seconds, with nothing moved.
            for (int i = 0; i < 30; ++i)
            {
                try
                {
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    // An interrupt is printed and then ignored, so only accessCodeObtained can end
                    // the loop.
                    e1.printStackTrace();
                }
            }

            // Moves one pixel left per step, from origin.x down to origin.x - 124, taking about
            // 12.5 seconds.
            for (int j = 0; j < 125; ++j)
            {
                try
                {
                    dialog.shakeButtonAt(new Point(origin.x - j, origin.y));
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }

            // Each pass visits x - 125, x - 120, x - 125 and x - 130, which is four steps, so 25
            // passes take about 10 seconds. The flag is only checked after all four steps of a
            // pass.
            for (int k = 0; k < 25; ++k)
            {
                try
                {
                    dialog.shakeButtonAt(new Point(origin.x - 125, origin.y));
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(new Point(origin.x - 125 + 5, origin.y));
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(new Point(origin.x - 125, origin.y));
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(new Point(origin.x - 125 - 5, origin.y));
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }

            // Settles at the left end, then rests for about 3 seconds.
            dialog.shakeButtonAt(new Point(origin.x - 125, origin.y));
            for (int m = 0; m < 30; ++m)
            {
                try
                {
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }

            // Returns from origin.x - 125 to origin.x - 1, one pixel per step; the loop below then
            // starts from origin.x + 5.
            for (int n = 125; n > 0; --n)
            {
                try
                {
                    dialog.shakeButtonAt(new Point(origin.x - n, origin.y));
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }

            // Jiggles 5 pixels either side of origin and ends exactly at origin before the cycle
            // repeats.
            for (int i1 = 0; i1 < 25; ++i1)
            {
                try
                {
                    dialog.shakeButtonAt(new Point(origin.x + 5, origin.y));
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(origin);
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(new Point(origin.x - 5, origin.y));
                    Thread.sleep(100L);
                    dialog.shakeButtonAt(origin);
                    Thread.sleep(100L);
                    if (dialog.accessCodeObtained)
                    {
                        return;
                    }
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }

            }
        }
    }
}
