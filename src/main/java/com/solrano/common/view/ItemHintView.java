/*
 * Lays out a horizontal row of a left icon, a center text that takes the remaining width, a right
 * text and a right icon. The no-argument initView builds and styles the four children in that
 * order. The initView overloads that take content then fill them, hiding an icon whose resource id
 * is 0 and the right text when it is null. transForm returns a passed-in view as an ItemHintView
 * or builds a new one.
 */
package com.solrano.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;

public class ItemHintView extends LinearLayout {
	public ImageView mIcon;
	public TextView mInfo;
	public ImageView mIconB;
	public TextView mInfoB;

	public ItemHintView(Context context) {
		this(context, null);
	}

	public ItemHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initView() {
		Context context = getContext();
		setGravity(Gravity.CENTER);
		int tmp = (int) ViewHelper.getDimension(context, 15);
		// This padding is replaced by the padding set at the end of this method.
		setPadding(tmp, tmp, tmp, tmp);
		mIcon = new ImageView(context);
		mIcon.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		addView(mIcon);
		mInfo = new TextView(context);
		// Weight 1 lets the center text take the remaining width, pushing the right text and icon
		// to the end.
		mInfo.setLayoutParams(ViewHelper.getLLParam(-2, -2, 1));
		mInfo.setGravity(Gravity.CENTER_VERTICAL);
		mInfo.setTextColor(0xff4e5672);
		mInfo.setTextSize(16);
		mInfo.setSingleLine();
		mInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		addView(mInfo);
		mInfoB = new TextView(context);
		mInfoB.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		mInfoB.setTextSize(15);
		mInfoB.setTextColor(Color.BLACK);
		mInfoB.setGravity(Gravity.CENTER);
		addView(mInfoB);
		mIconB = new ImageView(context);
		mIconB.setLayoutParams(ViewHelper.getLLParam(-2, -2));
		addView(mIconB);
		// Replaces the plain color set above with the value from ViewHelper.getColor.
		mInfo.setTextColor(ViewHelper.getColor(-1, -1, -1, 0xff4e5672,
				0xff888888));
		mInfoB.setMinWidth(50);
		setPadding(2, 12, 2, 7);
	}

	public void initView(int iconLeft, String infoCenter, String infoRight,
			int iconRight) {
		this.initView(0, iconLeft, infoCenter, infoRight, iconRight);
	}

	public void initView(int bg, int iconLeft, String infoCenter,
			String infoRight, int iconRight) {
		// A bg of 0 keeps the current background.
		if (bg != 0) {
			setBackgroundResource(bg);
		}
		if (iconLeft == 0) {
			mIcon.setVisibility(View.GONE);
		} else {
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(iconLeft);
		}
		mInfo.setText(infoCenter);
		// Only null hides the right text; an empty string keeps it visible.
		if (infoRight == null) {
			mInfoB.setVisibility(View.GONE);
		} else {
			mInfoB.setVisibility(View.VISIBLE);
			mInfoB.setText(infoRight);
		}
		if (iconRight == 0) {
			mIconB.setVisibility(View.GONE);
		} else {
			mIconB.setVisibility(View.VISIBLE);
			mIconB.setImageResource(iconRight);
		}

	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	public static ItemHintView transForm(Context context, View view) {
		// A non-null view is cast, so it must be an ItemHintView or a ClassCastException is
		// thrown.
		return (view == null ? new ItemHintView(context) : (ItemHintView) view);
	}
}
