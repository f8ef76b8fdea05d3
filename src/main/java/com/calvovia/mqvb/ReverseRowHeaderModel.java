/*
 * Row header labels that count down from the row count, so with 5 rows the top shows "5" and the
 * bottom "1".
 */
package com.calvovia.mqvb;

import javax.swing.AbstractListModel;

class ReverseRowHeaderModel extends AbstractListModel {
	final TopicPanel topicPanel;
  
	ReverseRowHeaderModel(TopicPanel topicPanel) {
		this.topicPanel = topicPanel;
	}
    
	@Override
	public int getSize() {
		return (topicPanel.messageModel.getRowCount());
	}
    
	@Override
	public Object getElementAt(int i) {
		return Integer.toString(topicPanel.messageModel.getRowCount() - i);
	}
}
