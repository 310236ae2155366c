/*
 * A horizontal title bar made of three sections built once in the constructor. The left section
 * holds a button; the centre section takes the remaining width through weight 1.0 and centres its
 * button; the right frame stacks a button and a small progress spinner. The child views are public
 * fields, and the setters apply text, backgrounds, size and color to all three buttons.
 * showProgress and hideProgress swap the right button and the spinner using INVISIBLE, so the
 * right section keeps its size while the spinner shows.
 */
package com.solrano.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.config.Resources;
import com.solrano.common.utils.ViewHelper;

public class TitleBar extends LinearLayout {

	public TitleBar(Context context) {
		this(context, null);
	}

	public Button mButtonLeft;
	public Button mButtonCenter;
	public Button mButtonRight;
	public ProgressBar mProgressBar;
	public LinearLayout mLeftLl, mCenterLl;
	public FrameLayout mRightFl;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ViewHelper.getResourceId(getContext(),
				Resources.titlebar_bg));
		// Field initializers for mTextSize and mTextColor run before this constructor body, so
		// initChildrenViews already sees 16 and white.
		initChildrenViews();
	}

	void initChildrenViews() {
		Context context = getContext();
		// left
		mLeftLl = new LinearLayout(context);
		mLeftLl.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		mLeftLl.setGravity(Gravity.CENTER);
		mButtonLeft = new Button(context);
		mButtonLeft.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		// A color resource named title_bar_c_left wins over mTextColor when its id is positive;
		// the centre and right buttons repeat this lookup with their own names.
		int id = ViewHelper.getResourceId(context, "title_bar_c_left", "color");
		if (id > 0) {
			mButtonLeft.setTextColor(context.getResources().getColor(id));
		} else {
			mButtonLeft.setTextColor(mTextColor);
		}
		mButtonLeft.setTextSize(mTextSize);
		// Resource 0 removes the Button's default background.
		mButtonLeft.setBackgroundResource(0);
		mLeftLl.addView(mButtonLeft);
		// center
		mCenterLl = new LinearLayout(context);
		mCenterLl.setLayoutParams(ViewHelper.getLLParam(-1, -2, 1.0f));
		mCenterLl.setGravity(Gravity.CENTER);
		mButtonCenter = new Button(context);
		mButtonCenter.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		id = ViewHelper
				.getResourceId(context, "title_bar_c_center", "color");
		if (id > 0) {
			mButtonCenter.setTextColor(context.getResources().getColor(id));
		} else {
			mButtonCenter.setTextColor(mTextColor);
		}
		mButtonCenter.setTextSize(mTextSize);
		mButtonCenter.setBackgroundResource(0);
		mCenterLl.addView(mButtonCenter);

		// right
		mRightFl = new FrameLayout(context);
		mRightFl.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		mButtonRight = new Button(context);
		mButtonRight.setLayoutParams(ViewHelper.getFLParam(-2, -2));
		id = ViewHelper.getResourceId(context, "title_bar_c_right", "color");
		if (id > 0)
			mButtonRight.setTextColor(context.getResources().getColor(id));
		else
			mButtonRight.setTextColor(mTextColor);
		mButtonRight.setTextSize(mTextSize);
		mButtonRight.setBackgroundResource(0);
		mRightFl.addView(mButtonRight);

		// The spinner sits centred over the right button in the same frame and starts INVISIBLE.
		mProgressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		mProgressBar.setLayoutParams(ViewHelper.getFLParam(-2, -2,
				Gravity.CENTER));
		mProgressBar.setVisibility(View.INVISIBLE);
		mRightFl.addView(mProgressBar);

		// add left\center\right
		addView(mLeftLl);
		addView(mCenterLl);
		addView(mRightFl);
	}

	void setText(TextView tv, CharSequence text) {
		// A null argument keeps the button's current text, so one side can be changed alone, while
		// an empty string clears it.
		if (text != null)
			tv.setText(text);
	}

	/**
	 * 设置背景
	 */
	public void setDrawables(int leftTextResId, int centerTextResId,
			int rightTextResId) {
		// Values below 0 skip a button; 0 passes through and clears that button's background.
		if (leftTextResId > -1)
			mButtonLeft.setBackgroundResource(leftTextResId);
		if (centerTextResId > -1)
			mButtonCenter.setBackgroundResource(centerTextResId);
		if (rightTextResId > -1)
			mButtonRight.setBackgroundResource(rightTextResId);
	}

	public void setDrawables(StateListDrawable leftTextBgSld,
			StateListDrawable centerTextBgSld, StateListDrawable rightTextBgSld) {
		if (leftTextBgSld != null)
			mButtonLeft.setBackgroundDrawable(leftTextBgSld);
		if (centerTextBgSld != null)
			mButtonCenter.setBackgroundDrawable(centerTextBgSld);
		if (rightTextBgSld != null)
			mButtonRight.setBackgroundDrawable(rightTextBgSld);
	}

	public void setText(CharSequence leftText, CharSequence centerText,
			CharSequence rightText) {
		setText(mButtonLeft, leftText);
		setText(mButtonCenter, centerText);
		setText(mButtonRight, rightText);
	}

	private float mTextSize = 16.0f;
	private ColorStateList mTextColor = ColorStateList.valueOf(Color.WHITE);

	/**
	 * The value goes to TextView.setTextSize(float), which reads it in scaled pixels (sp); an
	 * equal value skips the update.
	 */
	public void setTextSize(float px) {
		if (mTextSize != px) {
			mTextSize = px;
			mButtonLeft.setTextSize(mTextSize);
			mButtonCenter.setTextSize(mTextSize);
			mButtonRight.setTextSize(mTextSize);
		}
	}

	public void setTextColor(int color) {
		setTextColor(ColorStateList.valueOf(color));
	}

	public void setTextColor(ColorStateList colors) {
		// This replaces, on all three buttons, any colors picked from the title_bar_c_* resources.
		mTextColor = colors;
		mButtonLeft.setTextColor(mTextColor);
		mButtonCenter.setTextColor(mTextColor);
		mButtonRight.setTextColor(mTextColor);
	}

	/** 显示progress **/
	public void showProgress() {
		mButtonRight.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/** 隐藏progress **/
	public void hideProgress() {
		mButtonRight.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/** 是否在进行中 **/
	public boolean isProgress() {
		// True between a showProgress and a hideProgress call, or whenever mProgressBar was made
		// visible directly.
		return mProgressBar.getVisibility() == View.VISIBLE;
	}
}
