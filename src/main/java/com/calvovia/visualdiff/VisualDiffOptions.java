/*
 * Defines an empty class whose lone constructor is private, so outside code cannot instantiate it.
 */
package com.calvovia.visualdiff;

public class VisualDiffOptions
{


   /*
   ---------------------------------------------------------------------
   Constructor -------------------------------------------------------------------
   */
   private VisualDiffOptions()
   {

   }
}
