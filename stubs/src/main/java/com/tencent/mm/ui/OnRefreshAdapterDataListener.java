// Stand-in for the pull-down chat list widget's OnRefreshAdapterDataListener (outside code, not available here).
package com.tencent.mm.ui;

public interface OnRefreshAdapterDataListener {
	void refreshData();
}
