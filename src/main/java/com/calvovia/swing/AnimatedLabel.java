/*
 * A JLabel that plays its GIF frames once each time setAnimating(true) is called, driven by a
 * daemon thread started in the constructor. The thread checks the volatile flag every 50 ms. When
 * the flag is set, it steps through frames 1 to n-1 with 30 ms gaps, returns to frame 0 and clears
 * the flag itself. Each frame is set on the Swing thread through invokeLater and also painted
 * directly so it shows at once.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;

import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A simple GIF animation label and runnable.
 *
 */
public class AnimatedLabel
   extends JLabel
   implements Runnable
{
   protected int imageCount = 0;

   protected Icon[] imageList;

   protected volatile boolean paintingIsHappening;

   /**
    * Loads images/16/<imageName><i>.gif relative to AppResources for i from 0 to imageCount-1; for
    * example, "spin" and 3 load spin0, spin1 and spin2. imageCount must be at least 1, because
    * frame 0 is set as the icon right away.
    */
   public AnimatedLabel(final String imageName, int imageCount)
   {
      this.imageCount = imageCount;
      Icon image = null;
      Icon[] images = new Icon[imageCount];

      for (int i = 0; i < imageCount; i++)
      {
         URL url = AppResources.class.getResource("images/16/" + imageName + i + ".gif");
         image = new ImageIcon(url);
         images[i] = image;
      }
      this.imageList = images;
      setIcon(this.imageList[0]);
      Thread thread = new Thread(this);
      thread.setPriority(Thread.MAX_PRIORITY);
      // A daemon thread does not keep the JVM alive after the window closes.
      thread.setDaemon(true);
      thread.start();
   }

   public void setAnimating(boolean paintingFlag)
   {
      this.paintingIsHappening = paintingFlag;
   }

   public boolean isAnimating()
   {
      return (this.paintingIsHappening);
   }

   private void showFrame(final Icon icon)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            setIcon(icon);
         }
      });
   }

   public void run()
   {
      while (true)
      {
         if (this.paintingIsHappening)
         {
            for (int i = 1; i < this.imageCount; i++)
            {
               showFrame(this.imageList[i]);
               Graphics gcf = this.getGraphics();
               if (gcf != null)
               {
                  this.imageList[i].paintIcon(this, gcf, 0, 0);
                  gcf.dispose();
               }
               try
               {
                  Thread.sleep(30);
               }
               catch (InterruptedException e)
               {
               }
            }
            showFrame(imageList[0]);
            Graphics gcf = this.getGraphics();
            if (gcf != null)
            {
               this.imageList[0].paintIcon(this, gcf, 0, 0);
               gcf.dispose();
            }
            // The flag is cleared here, so each request plays one cycle. Calling
            // setAnimating(true) during a cycle adds no extra cycle.
            this.paintingIsHappening = false;
         }
         try
         {
            Thread.sleep(50);
         }
         catch (InterruptedException ex)
         {
         }
      }
   }
}
