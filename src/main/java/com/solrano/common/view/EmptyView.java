/*
 * Shows at most one of three child views, for loading, error or empty, according to the current
 * State; the defaults are a progress bar, a text button and a text view. Each child is tagged with
 * its State constant and found again with findViewWithTag, so installing a new view for a State
 * first removes the old one with that tag. changeState walks every State to show the matching view
 * and hide the rest, while each setter applies the current state to a new view as it is added. A
 * click on the error view's action reaches the OnFreshListener through executeAction.
 */
package com.solrano.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;

public class EmptyView extends LinearLayout {

	public enum State {
		LOADING, ERROR, EMPTY
	}

	public interface OnFreshListener {
		void fresh();
	}

	/**
	 * Called only when the error view's action is clicked; if it is null, that click does nothing.
	 */
	OnFreshListener mFreshListener;
	State mState;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView runs while mState is still null, so each default view is hidden as it is added
		// until the closing changeState(LOADING) shows the progress bar and sets mState.
		initView();
		mState = State.LOADING;
	}

	protected void initView() {
		setLayoutParams(ViewHelper.getLLParam(-1, -1));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(0);
		ProgressBar pb = new ProgressBar(getContext());
		pb.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		pb.setBackgroundResource(0);
		setLoadingView(pb);

		Button btn = new Button(getContext());
		btn.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		btn.setBackgroundColor(0);
		btn.setText("重新请求");
		setErrorView(btn, btn);

		TextView tv = new TextView(getContext());
		tv.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		tv.setBackgroundResource(0);
		tv.setText("暂无记录");
		setEmptyView(tv);

		changeState(State.LOADING);
	}

	public void changeState(State state) {
		// Repeating the current state does nothing; views added after the last change were already
		// shown or hidden for the current state when they were added.
		if (mState != state) {
			// The view tagged with each State is made VISIBLE if it matches the new state and GONE
			// otherwise; a State with no tagged view is skipped.
			for (State s : State.values()) {
				changeViewsSate(s, state);
			}
			mState = state;
		}
	}

	public void setErrorView(View container, int rid) {
		if (container != null) {
			// The action view is looked up by id inside the container; if none is found, the
			// container is still installed but has no click action.
			setErrorView(container, container.findViewById(rid));
		}
	}

	public void setErrorView(View container, View actionView) {
		if (container != null) {
			container.setTag(State.ERROR);
			removeView(State.ERROR);
			// A click listener is attached only when the action view is the container itself or
			// its direct child; a deeper descendant gets none.
			if (actionView != null) {
				if (actionView == container
						|| actionView.getParent() == container) {
					actionView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							executeAction(State.ERROR);
						}
					});
				}
			}
			addView(container);
			// addView leaves the new view visible, so the current state is applied to it here; it
			// stays hidden unless ERROR is active.
			changeViewsSate(State.ERROR, mState);
		}
	}

	public void setFreshListener(OnFreshListener listener) {
		this.mFreshListener = listener;
	}

	public void setLoadingView(View view) {
		if (view != null) {
			view.setTag(State.LOADING);
			removeView(State.LOADING);
			addView(view);
			changeViewsSate(State.LOADING, mState);
		}
	}

	public void setEmptyView(View view) {
		if (view != null) {
			view.setTag(State.EMPTY);
			removeView(State.EMPTY);
			addView(view);
			changeViewsSate(State.EMPTY, mState);
		}
	}

	/**
	 * Only ERROR has an action, which forwards to the refresh listener when one is set; the other
	 * states do nothing.
	 */
	void executeAction(State state) {
		switch (state) {
		case LOADING:
			break;
		case ERROR:
			if (this.mFreshListener != null) {
				this.mFreshListener.fresh();
			}
			break;
		case EMPTY:
			break;
		default:
			break;
		}
	}

	private void changeViewsSate(State needChange, State current) {
		// findViewWithTag compares the State constant with equals, checking this view first and
		// then its descendants, and returns the first match.
		View view = this.findViewWithTag(needChange);
		if (view != null) {
			if (needChange == current) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when a view tagged with the state was found and removed; only the first match
	 * is removed.
	 */
	boolean removeView(State state) {
		boolean removed = false;
		View oldView = findViewWithTag(state);
		if (oldView != null) {
			this.removeView(oldView);
			removed = true;
		}
		return removed;
	}
}
