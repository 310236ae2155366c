/*
 * Shows a footer strip whose image and text switch between a loading state and a no-more state,
 * for example under a paged list. init inflates the footer layout, adds it as the first child and
 * starts the loading animation, so a new instance already shows loading. pageStatus records the
 * current state (1 loading, 2 no more, 3 hidden), so showBottomNext and showBottomLast redraw only
 * when the state changes. hideBottom only marks the state and hides the view; failures in these
 * methods are swallowed silently.
 */
package com.solrano.lexunspecalwindow.customerview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;

/**
 * 自定义的底部显示布局
 * 
 */
public class BottomLinearLayout extends LinearLayout {
	/**
	 * Starts at 1 because init leaves the loading view showing.
	 */
	private int pageStatus = 1;
	private LinearLayout totalLayout;
	private ViewGroup bottomLayout;
	private Context context;
	private ImageView tipImg;
	private TextView tipText;
	private Drawable loadingAnimDrawable;
	
	public BottomLinearLayout(Context context) {
		this(context, null);
	}

	public BottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BottomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void setBottomColor(int colorid) {
		try {
			if (this.bottomLayout != null) {
				this.bottomLayout.setBackgroundColor(this.context
						.getResources().getColor(colorid));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init(Context context) {
		this.context = context;
		totalLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.include_loading_bottom, null, true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		totalLayout.setGravity(Gravity.CENTER);
		totalLayout.setLayoutParams(params);
		this.addView(totalLayout, 0);
		// Looked up through this view, which works because the inflated layout was just added as a
		// child.
		bottomLayout = (ViewGroup) this.findViewById(R.id.solrano_bottom_layout);
		tipImg = (ImageView) this.findViewById(R.id.phone_ace_img_loading_id);
		tipText = (TextView) this.findViewById(R.id.phone_ace_text_loading_id);
		tipText.setText(R.string.phone_text_is_loading);


		try {
			loadingAnimDrawable = context.getResources().getDrawable(
					R.drawable.middle_loading_animation_bg);
			tipImg.setImageDrawable(loadingAnimDrawable);

			// If the drawable is not an AnimationDrawable, the cast throws and the empty catch
			// leaves the image shown without animation.
			AnimationDrawable animDrawable = (AnimationDrawable) tipImg
					.getDrawable();
			animDrawable.start();
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}



	public void showBottomNext(int resId) {
		showBottomNext(context.getString(resId));
	}

	public void showBottomNext(String tipstring) {
		try {
			this.setVisibility(View.VISIBLE);
			// Already loading: the view is made visible but the passed text is ignored. An empty
			// string falls back to the default loading text.
			if (pageStatus != 1) {
				if (!TextUtils.isEmpty(tipstring)) {
					tipText.setText(tipstring);
				} else if (this.context != null) {
					tipText.setText(context
							.getString(R.string.phone_text_is_loading));
				}
				// A fresh drawable is loaded each time, since the image may have been replaced by
				// the no-more icon.
				loadingAnimDrawable = context.getResources().getDrawable(
						R.drawable.middle_loading_animation_bg);
				tipImg.setImageDrawable(loadingAnimDrawable);
				Animatable animDrawable = (Animatable) tipImg.getDrawable();
				animDrawable.start();
				pageStatus = 1;
			}
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}
	
	public void showBottomLast(int resId) {
		showBottomLast(context.getString(resId));
	}

	public void showBottomLast(String tipstring) {
		try {
			this.setVisibility(View.VISIBLE);
			if (pageStatus != 2) {
				if (!TextUtils.isEmpty(tipstring)) {
					tipText.setText(tipstring);
				} else if (this.context != null) {
					tipText.setText(context
							.getString(R.string.phone_text_no_more));
				}
				tipImg.setImageResource(R.drawable.phone_ace_ico_no_more_img);
				pageStatus = 2;
			}
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}

	public void hideBottom() {
		try {
			pageStatus = 3;
			this.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
	}

}
