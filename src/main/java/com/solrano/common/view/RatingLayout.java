/*
 * A row of mStartNum star images where the first mStep stars show the selected drawable and the
 * rest show the normal one. In indicator mode, which is the default, the stars only display.
 * Otherwise, tapping a star sets the rating from the star's id, which createItem sets to its
 * 0-based position. setImageDrawable only stores the drawables, so they appear on the next
 * setRating or setNumStars.
 */
package com.solrano.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.common.utils.ViewHelper;

public class RatingLayout extends LinearLayout {

	private Drawable[] mResIds;
	private boolean mIndicator;
	private int mStartNum;
	private int mStep;

	public RatingLayout(Context context) {
		this(context, null);
	}

	public RatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mResIds = new Drawable[2];
		mIndicator = true;
		mStartNum = 5;
		mStep = 1;
		// The drawable slots are still null here, so the first five stars have no image until
		// drawables are set and a rating is applied.
		init();
	}

	private void init() {
		removeAllViews();
		for (int i = 0; i < mStartNum; i++) {
			addView(createItem(i, i < mStep ? mResIds[1] : mResIds[0]),
					ViewHelper.getLLParam(-2, -2));
		}
		changeListener();
	}

	private ImageView createItem(int order, Drawable drawable) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setBackgroundResource(0);
		iv.setImageDrawable(drawable);
		iv.setId(order);
		return iv;
	}

	public void setNumStars(int numStars) {
		if (mStartNum != numStars) {
			mStartNum = numStars;
			init();
		}
	}

	public void setImageResources(int normal, int selecte) {
		Resources res = getResources();
		setImageDrawable(res.getDrawable(normal), res.getDrawable(selecte));
	}

	public void setRating(int score) {
		// The score is not clamped: with 5 stars, 3 lights indices 0 to 2, 7 lights all of them,
		// and 0 or less lights none.
		mStep = score;
		changeSteps();
	}

	public int getRationg() {
		return mStep;
	}

	public void setIndicator(boolean indicator) {
		if (mIndicator != indicator) {
			mIndicator = indicator;
			changeListener();
		}
	}

	public void setImageDrawable(Drawable normal, Drawable selecte) {
		mResIds[0] = normal;
		mResIds[1] = selecte;
	}

	/**
	 * 根据评分改变图片
	 */
	private void changeSteps() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView iv = (ImageView) getChildAt(i);
			iv.setImageDrawable(i < mStep ? mResIds[1] : mResIds[0]);
		}
	}

	/**
	 * 切换监听
	 */
	private void changeListener() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView iv = (ImageView) getChildAt(i);
			// Switching back to indicator mode turns clickability off but leaves the earlier click
			// listener attached.
			if (iv.isClickable() == mIndicator) {
				iv.setClickable(!mIndicator);
			}
			if (!mIndicator) {
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the star with id 4 of five gives min(5, 5) = 5.
						setRating(Math.min(v.getId() + 1, mStartNum));
					}
				});
			}
		}
	}
}
