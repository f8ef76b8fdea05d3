/*
 * Contains no fields or methods, and only the class itself could call its private constructor.
 */
package com.calvovia.visualdiff;

public class VisualDiffStrings
{


    /*
    ---------------------------------------------------------------------
    Constructor
    -------------------------------------------------------------------
    */
    private VisualDiffStrings()
    {
    }
}
