/*
 * Column header viewport that keeps JViewport's preferred width but reports the shared
 * NamedPropertyPanel.headerHeight as its preferred height.
 */
package com.calvovia.mq.gui.panels;

import java.awt.Dimension;

import javax.swing.JViewport;

class HeaderViewport extends JViewport {
   final NamedPropertyPanel panel;

   HeaderViewport(NamedPropertyPanel panel) {
      this.panel = panel;
   }

   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      preferredSize.height = NamedPropertyPanel.headerHeight;
      return preferredSize;
   }
}
