// Stand-in for the pull-down chat list widget's OnListViewTopListener (outside code, not available here).
package com.tencent.mm.ui;

public interface OnListViewTopListener {
	boolean getIsListViewToTop();
}
