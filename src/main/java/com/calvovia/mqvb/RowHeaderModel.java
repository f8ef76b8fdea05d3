/*
 * Row header labels counting up from 1: row index i shows i + 1.
 */
package com.calvovia.mqvb;

import javax.swing.AbstractListModel;

class RowHeaderModel extends AbstractListModel {
	final TopicPanel topicPanel;
  
	RowHeaderModel(TopicPanel topicPanel) {
		this.topicPanel = topicPanel;
	}
	@Override
	public int getSize() {
		return (topicPanel.messageModel.getRowCount());
	}
	@Override
	public Object getElementAt(int i) {
		return Integer.toString(i + 1);
	}
}
