package com.calvovia.visualdiff;

/**
 * Holds application-wide constants. The private constructor stops instantiation, so use the static
 * fields directly.
 */
public class VisualDiffConstants
{
   /**
    * A String containing the name ("Visual Difference") of this application.
    */
   public static final String APP_NAME = "Visual Difference";

   /**
    * A String containing the abbreviation ("VD") of this application.
    */
   public static final String APP_ABBREVIATION = "VD";

   /*
   ---------------------------------------------------------------------
   Constructor -------------------------------------------------------------------
   */
   private VisualDiffConstants()
   {
   }
}
