// Stand-in for the pull-down chat list widget's OnListViewBottomListener (outside code, not available here).
package com.tencent.mm.ui;

public interface OnListViewBottomListener {
	boolean getIsListViewToBottom();
}
