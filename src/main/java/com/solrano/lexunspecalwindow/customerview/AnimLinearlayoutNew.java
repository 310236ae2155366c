/*
 * A LinearLayout that watches every touch it dispatches. On a rightward swipe longer than about
 * 100dp with little vertical drift, it plays a slide-out animation. When the animation ends, it
 * marks itself slid out and calls the listener, or finishes the hosting Activity if no listener is
 * set. The static ischildmove flag is shared by all instances; while it is true, swipes are
 * ignored. Events are always passed on to super, so children still receive them.
 */
package com.solrano.lexunspecalwindow.customerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solrano.lexunspecalwindow.R;

/**
 * 动画容器LinearLayout：向右滑动时滑出，滑出后通知监听（没有监听时关闭界面）
 */
public class AnimLinearlayoutNew extends LinearLayout {
	/** 子控件正在左右滑动时为 true，此时不响应滑出 */
	public static boolean ischildmove = false;
	/**
	 * Set only when the constructing context is an Activity; otherwise every finish step is
	 * skipped.
	 */
	private Activity act;
	private Animation outAnim;
	private float limitSpacing_x = 0;
	private float limitSpacing_y = 0;
	private final int defalutDip = 100;
	/** 已经滑出 */
	private boolean slidOut = false;
	private OnSildingFinishListener onSildingFinishListener;

	public AnimLinearlayoutNew(Context context) {
		this(context, null);
	}

	public AnimLinearlayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			this.act = (Activity) context;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// Swipe threshold in pixels: 100dp rounded, but never below 100px. For example, density
		// 2.0 gives 200.5, and density 0.75 gives max(100, 75.5) = 100.
		limitSpacing_x = Math.max(defalutDip, defalutDip * density + 0.5f);
		// Vertical tolerance uses the same value as the horizontal threshold.
		limitSpacing_y = limitSpacing_x;
		outAnim = AnimationUtils.loadAnimation(context, R.anim.layout_out_from_left);
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set before notifying, so a later startAnim call finishes directly instead of
				// replaying the animation.
				slidOut = true;
				if (onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				} else if (act != null) {
					act.finish();
				}
			}
		});
	}

	public void setOnSildingFinishListener(OnSildingFinishListener l) {
		this.onSildingFinishListener = l;
	}

	/**
	 * 开始滑出；已经滑出时直接关闭界面
	 */
	public void startAnim() {
		// After the slide-out, a second trigger finishes the Activity at once.
		if (slidOut) {
			if (act != null) {
				act.finish();
			}
		} else {
			startAnimation(outAnim);
		}
	}

	/**
	 * Coordinates of the last ACTION_DOWN, relative to this view.
	 */
	float downd_x, downd_y;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downd_x = ev.getX();
			downd_y = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !ischildmove
				&& ev.getX() - downd_x > limitSpacing_x
				&& Math.abs(ev.getY() - downd_y) < limitSpacing_y) {
			// With a threshold of 200: down at (50,300) and up at (300,350) give dx 250 > 200 and
			// |dy| 50 < 200, so the slide-out starts.
			startAnim();
		}
		// The swipe never consumes the event; it is always dispatched normally.
		return super.dispatchTouchEvent(ev);
	}

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}
}
