/*
 * Header viewport that keeps its usual width but takes its height from the shared
 * TopicListDialog.padding, which is derived from the header font size.
 */
package com.calvovia.topiclist;

import java.awt.Dimension;

import javax.swing.JViewport;

class TopicTableViewport extends JViewport {

    final CreateTopicTableAction owner;

    TopicTableViewport(CreateTopicTableAction owner) {
        super();
        this.owner = owner;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height = TopicListDialog.padding;
        return d;
    }
}
