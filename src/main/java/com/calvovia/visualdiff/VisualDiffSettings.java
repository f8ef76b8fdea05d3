/*
 * Provides an empty class whose private constructor stops other classes from creating an instance
 * of it.
 */
package com.calvovia.visualdiff;

public class VisualDiffSettings
{


   /*
   ---------------------------------------------------------------------
   Constructor -------------------------------------------------------------------
   */
   private VisualDiffSettings()
   {

   }
}
