/*
 * Detects left and right swipes over its children and reports them through
 * LeftRightScrollListener, without consuming the touch events. init derives thresholds of about
 * 100 dp on each axis from screen density, and dispatchTouchEvent compares each down point with
 * the matching up point. The public ischildmove flag lets a child suspend detection while it is
 * set. startAnim plays the slide-out animation separately, and when that animation ends the host
 * Activity, if the context was one, is finished.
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
 * 动画容器LinearLayout webview左右滑动的动画
 * 
 */
public class AnimLinearlayoutWebView extends LinearLayout {
	private Activity act;
	private Animation outAnim;
	private float limitSpacing_x = 0;
	private float limitSpacing_y = 0;
	private final int defalutDip_x = 100;
	private final int defalutDip_y = 100;
	/**
	 * While true, neither down nor up points are recorded, so no swipe is reported; a gesture
	 * whose down was skipped is measured against the previous down point.
	 */
	public boolean ischildmove = false;
	private LeftRightScrollListener leftRightScrollListener;

	public void setLeftRightScrollListener(
			LeftRightScrollListener leftRightScrollListener) {
		this.leftRightScrollListener = leftRightScrollListener;
	}

	public AnimLinearlayoutWebView(Context context) {
		this(context, null);
	}

	public AnimLinearlayoutWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public AnimLinearlayoutWebView(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, attrs);
	}

	private void init(Context context) {
		try {
			if (context instanceof Activity) {
				this.act = (Activity) context;
			}
			float density = context.getResources().getDisplayMetrics().density;
			// Same threshold rule as the plain container: 100 dp to pixels plus 0.5, never below
			// 100 px; at density 3.0 this is 300.5 px.
			limitSpacing_x = (float) defalutDip_x * density + 0.5f;
			if (limitSpacing_x < defalutDip_x) {
				limitSpacing_x = defalutDip_x;
			}

			limitSpacing_y = (float) defalutDip_y * density + 0.5f;
			if (limitSpacing_y < defalutDip_y) {
				limitSpacing_y = defalutDip_y;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			outAnim = AnimationUtils.loadAnimation(context,
					R.anim.layout_out_from_left);
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (act != null) {
						try {
							act.finish();
						} catch (Exception ex) {
							ex.printStackTrace();
						} catch (Error err) {
							err.printStackTrace();
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startAnim() {
		try {
			if (outAnim != null) {
				this.startAnimation(outAnim);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	float downd_x, up_x;
	float downd_y, up_y;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			if (ev != null) {
				if (!ischildmove) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						downd_x = ev.getX();
						up_x = 0;
						downd_y = ev.getY();
						up_y = 0;
					} else if (ev.getAction() == MotionEvent.ACTION_UP) {
						up_x = ev.getX();
						up_y = ev.getY();

						// A rightward drag of more than limitSpacing_x reports rightScroll and a
						// leftward one reports leftScroll, either only when vertical drift is
						// under limitSpacing_y. E.g. down at x=50 and up at x=300 with a 200.5 px
						// threshold reports rightScroll.
						if (up_x > 0 && downd_x > 0
								&& (up_x - downd_x) > limitSpacing_x) {
							if (up_y > 0 && downd_y > 0
									&& Math.abs(up_y - downd_y) < limitSpacing_y) {
								if (leftRightScrollListener != null) {
									leftRightScrollListener.rightScroll();
								}
							}
						} else if (up_x > 0 && downd_x > 0
								&& (downd_x - up_x) > limitSpacing_x) {
							if (up_y > 0 && downd_y > 0
									&& Math.abs(up_y - downd_y) < limitSpacing_y) {
								if (leftRightScrollListener != null) {
									leftRightScrollListener.leftScroll();
								}
							}
						}
					}
				}
				flag = super.dispatchTouchEvent(ev);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	public interface LeftRightScrollListener {
		public void rightScroll();

		public void leftScroll();
	}

}
