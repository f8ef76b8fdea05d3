/*
 * A thread that creates a ProgressMonitor for a parent window, which other code then drives. The
 * monitor exists only after run has executed, so before that the progress methods skip it;
 * startWithMaximum, restartWithMaximum and advanceProgress still update the counters. monitor is
 * volatile so other threads see it once it is set. The note reads "processing n of max". Errors
 * while creating the monitor go to stderr and an error MessageDialog instead of being thrown.
 */
package com.calvovia.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

import com.calvovia.dialog.MessageDialog;

public class ProgressThread
   extends Thread
{
   private volatile ProgressMonitor monitor;
   private String          title;  
   /**
    * Held as Object so run can choose a branch by runtime type.
    */
   private Object          parent;
   /**
    * Progress starts at 1 and the maximum at 200 unless a constructor or startWithMaximum changes
    * it.
    */
   private int             progress = 1;
   private int             maximum = 200;
   
   public ProgressThread(Component component, String titleStr)
   {
      parent = component;
      title  = titleStr;
   }
   
   public ProgressThread(JDialog dialog , String titleStr)
   {
      parent = dialog;
      title  = titleStr;
   }
   
   public ProgressThread(JFrame frame , String titleStr)
   {
      parent = frame;
      title  = titleStr;      
   }

   public ProgressThread(JFrame frame , String titleStr, int theMax )
   {
      parent = frame;
      title  = titleStr;      
      maximum  = theMax;
   }

   /**
    * Resets progress to 1 under a new maximum; restartWithMaximum does exactly the same.
    */
   public void startWithMaximum(int theMax)
   {
      this.maximum = theMax;
      progress = 1;
      if (monitor != null)
      {
         monitor.setProgress(1);
         monitor.setMaximum(theMax);
         monitor.setNote("processing " + progress + " of " + this.maximum); 
      }  
   }
   
   public void restartWithMaximum(int theMax)
   {
      this.maximum = theMax;
      progress = 1;
      if (monitor != null)
      {
         monitor.setProgress(1);
         monitor.setMaximum(theMax);
         monitor.setNote("processing " + progress + " of " + this.maximum); 
      }  
   }
   
   public void advanceProgress()
   {
      // The counter grows even without a monitor, so steps taken before run are counted. With
      // maximum 10, three calls give "processing 4 of 10".
      progress++;
      if (monitor != null)
      {
         monitor.setNote("processing " + progress + " of " + maximum); 
         monitor.setProgress(progress);
      }
   }

   public void setProgress(int i)
   {
      if (monitor != null)
      {
         // The note is cleared because an arbitrary value no longer matches the n-of-max text.
         monitor.setNote("");  
         monitor.setProgress(i);
      } 
   }
   
   @Override
   public void run()
   {   
      try
      {
         // Every branch passes the same parent to a Component-typed ProgressMonitor constructor.
         // The order only matters in that null is tested first.
         if (parent == null)
         {
            monitor = new ProgressMonitor(null, title, "processing " + progress + " of " + this.maximum, 1, maximum);
         }
         else if (parent instanceof JFrame)
         {
            monitor = new ProgressMonitor((JFrame)parent, title, "processing " + progress + " of " + this.maximum, 1, maximum);
         }
         else if (parent instanceof JDialog)
         {
            monitor = new ProgressMonitor((JDialog)parent, title, "processing " + progress + " of " + this.maximum, 1, maximum);
         }
         else if (parent instanceof JPanel)
         {
            monitor = new ProgressMonitor((JPanel)parent, title, "processing " + progress + " of " + this.maximum, 1, maximum);
         } 
         else if (parent instanceof Component)
         {
            monitor = new ProgressMonitor((Component)parent, title, "processing " + progress + " of " + this.maximum, 1, maximum);
         } 
         else
         {
        	 new MessageDialog((JFrame)null, "DisplayProgressMonitor: Error: Unknown parent.", "Error", JOptionPane.ERROR_MESSAGE, null);
         }
         
         if (monitor != null)
         {
            // One millisecond for both delays lets the dialog pop up on an early setProgress call,
            // instead of after the usual half-second and two-second defaults.
            monitor.setMillisToDecideToPopup(1);
            monitor.setMillisToPopup(1);
            monitor.setProgress(1);  
         }
      }
      catch (RuntimeException re1)
      {
         System.err.println("DisplayProgressMonitor: RuntimeException: " + re1.getMessage());
         
         // The MessageDialog constructor is chosen by the parent's type. The last branch casts to
         // Dialog.
         if (parent instanceof JFrame)
         {
        	 new MessageDialog((Frame)parent, "DisplayProgressMonitor: RuntimeException: " + re1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         }
         else if (parent instanceof Component)
         {
            new MessageDialog((Component) parent, "DisplayProgressMonitor: RuntimeException: " + re1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         } 
         else
         {
        	 new MessageDialog((Dialog)parent, "DisplayProgressMonitor: RuntimeException: " + re1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         }
      }
      catch (Exception e1)
      {
         System.err.println("DisplayProgressMonitor: Exception: " + e1.getMessage());
         
         if (parent instanceof JFrame)
         {
            new MessageDialog((Frame) parent, "DisplayProgressMonitor: Exception: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         }
         else if (parent instanceof Component)
         {
            new MessageDialog((Component) parent, "DisplayProgressMonitor: Exception: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         } 
         else
         {
            new MessageDialog((Dialog) parent, "DisplayProgressMonitor: Exception: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null);
         }
      }
   }
   
   /**
    * Does nothing if run has not created the monitor yet.
    */
   public void closeMonitor()
   {
      if (monitor != null)
      {
         monitor.close();
      }
   }
}
