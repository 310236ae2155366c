/*
 * Wraps its children in a LinearLayout that watches each touch gesture and, on a mostly horizontal
 * swipe to the right, plays a slide-out animation and then finishes the host Activity. init
 * derives a pixel threshold once from screen density. dispatchTouchEvent records the down point,
 * compares it with the up point and calls startAnim, whose animation listener closes the Activity.
 * Non-null touch events are still passed on to the children, so the swipe check never consumes a
 * gesture. setIsScroolFinish turns the swipe check on or off.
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
 * 动画容器LinearLayout  左右滑动的动画
 * 
 */
public class AnimLinearlayout extends LinearLayout {
	/**
	 * Set only when the constructor context is an Activity; otherwise the animation ends without
	 * finishing anything.
	 */
	private Activity act;
	private Animation outAnim;
	private float limitSpacing_x = 0;
	private float limitSpacing_y = 0;
	private final int defalutDip_x = 100;
	private final int defalutDip_y = 100;
	private boolean isScrollBle = true;

	public AnimLinearlayout(Context context) {
		this(context, null);
	}

	public AnimLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public AnimLinearlayout(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void setIsScroolFinish(boolean isScroolFinish) {
		this.isScrollBle = isScroolFinish;
	}

	private void init(Context context) {
		try {
			if (context instanceof Activity) {
				this.act = (Activity) context;
			}
			float density = context.getResources().getDisplayMetrics().density;
			// 100 dp in pixels, rounded up by 0.5: density 2.0 gives 200.5 px. Densities below 1
			// are clamped to 100 px, so 0.75 gives 100 px rather than 75.5.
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

	private void startAnim(int animFlag) {
		try {
			if (animFlag == 1 && outAnim != null) {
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
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					downd_x = ev.getX();
					up_x = 0;
					downd_y = ev.getY();
					up_y = 0;
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					up_x = ev.getX();
					up_y = ev.getY();

					// Fires only for a rightward drag longer than limitSpacing_x whose vertical
					// drift stays under limitSpacing_y; a point at exactly 0 on either axis
					// disqualifies the swipe.
					if (isScrollBle && up_x > 0 && downd_x > 0
							&& (up_x - downd_x) > limitSpacing_x && up_y > 0
							&& downd_y > 0
							&& Math.abs(up_y - downd_y) < limitSpacing_y) {
						startAnim(1);
					}
				}
				flag = super.dispatchTouchEvent(ev);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

}
