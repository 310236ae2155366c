// Stand-in for the pull-down chat list widget MMPullDownView (outside code, not available here): a frame
// around the message list; pulling down while the list is at its top asks the listener to load older messages.
package com.tencent.mm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MMPullDownView extends FrameLayout {
	private OnRefreshAdapterDataListener refreshListener;
	private OnListViewTopListener topListener;
	private float downY;
	private boolean pulling;

	public MMPullDownView(Context context) {
		super(context);
	}

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopViewInitialize(boolean init) {
	}

	public void setIsCloseTopAllowRefersh(boolean close) {
	}

	public void setHasbottomViewWithoutscroll(boolean has) {
	}

	public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener l) {
		refreshListener = l;
	}

	public void setOnListViewTopListener(OnListViewTopListener l) {
		topListener = l;
	}

	/** There is no bottom view to pull. */
	public void setOnListViewBottomListener(OnListViewBottomListener l) {
	}

	/** There is no top view to scroll back. */
	public void startTopScroll() {
	}

	public int getTopViewHeight() {
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& topListener != null && topListener.getIsListViewToTop()) {
				pulling = true;
				if (refreshListener != null) {
					refreshListener.refreshData();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}
