/*
 * Declares a class with no members that outside code cannot instantiate, because its constructor
 * is private.
 */
package com.calvovia.visualdiff;

public class VisualDiffPrefs
{


   /*
   ---------------------------------------------------------------------
   Constructor -------------------------------------------------------------------
   */
   private VisualDiffPrefs()
   {
   }
}
