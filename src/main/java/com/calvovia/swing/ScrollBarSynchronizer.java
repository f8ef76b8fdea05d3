/*
 * A ChangeListener to register on a source scroll bar's model. It moves the target scroll bar to
 * the same proportional position, scaling the source value from the source range (max - min) to
 * the target range and adding the target minimum.
 */
package com.calvovia.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a scroll bar in step with the model of another scroll bar.
 *
 */
public class ScrollBarSynchronizer
   implements ChangeListener
{
  private JScrollBar scrollBar;
  
  public ScrollBarSynchronizer(JScrollBar aScrollBar)
  {
     scrollBar = aScrollBar;
  }
   
  public void stateChanged(ChangeEvent evt) 
  {
    BoundedRangeModel theModel   = (BoundedRangeModel)evt.getSource();
    int               theSrcMin  = theModel.getMinimum();
    int               theSrcMax  = theModel.getMaximum();
    int               theSrcExt  = theSrcMax - theSrcMin;
    int               theSrcVal  = theModel.getValue();

    int               theDstMin  = scrollBar.getMinimum();
    int               theDstMax  = scrollBar.getMaximum();
    int               theDstExt  = theDstMax - theDstMin;
    int               theDstVal  = scrollBar.getValue();
    int               theDstVis  = scrollBar.getVisibleAmount();

    int               theVal     = 0;

    // When the value equals the source range width, it maps to the full target range width.
    if (theSrcExt == theSrcVal)
    {
       // A value equal to the range width maps to the full target width. An empty source range
       // passes its value through unchanged, which avoids dividing by zero.
       theVal = (theSrcExt == 0) ? theSrcVal : theDstExt;
    }
    else if (theSrcVal > theDstVis )
    {
       // For example, a source of 0..1000 with value 250 and a target of 0..400 give 400 * 250 /
       // 1000 = 100, so the target is set to 100.
       theVal = (theDstExt * theSrcVal) / theSrcExt;
    }
    else if (theSrcVal < theDstVis )
    {
       theVal = (theDstExt * theSrcVal) / theSrcExt;
    }
    else
    {
       theVal = (theDstExt * theSrcVal) / theSrcExt;
    }
   
    
    scrollBar.setValue( theDstMin + theVal);
  }
}
