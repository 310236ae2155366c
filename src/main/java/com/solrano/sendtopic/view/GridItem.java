/*
 * Builds one picture-grid cell by inflating its layout into itself, then exposes the photo view
 * and a selection marker. Implementing Checkable lets a list or grid in choice mode set its
 * checked state; setChecked keeps the flag and the marker in step, and toggle goes through it.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrano.sendtopic.R;

/**
 * 图片选择网格中的一格：图片加选中标记
 */
public class GridItem extends RelativeLayout implements Checkable {
	public ImageView mImgView = null;
	private ImageView mSecletView = null;
	private boolean mChecked;

	public GridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The one- and two-argument constructors both end here, so every construction path
		// inflates the layout and looks up both views that the setters below rely on.
		LayoutInflater.from(context).inflate(R.layout.phone_photos_chose_photos_item, this);
		mImgView = (ImageView) findViewById(R.id.phontos_item_photo_id);
		mSecletView = (ImageView) findViewById(R.id.phone_ace_ico_chose_id);
	}

	public GridItem(Context context) {
		this(context, null, 0);
	}

	public GridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setAdjustViewBounds(boolean adjustViewBounds) {
		mImgView.setAdjustViewBounds(adjustViewBounds);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		mImgView.setScaleType(scaleType);
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		// GONE rather than INVISIBLE takes the marker out of the layout while unchecked.
		mSecletView.setVisibility(checked ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mImgView.setImageBitmap(bitmap);
	}

	public void setImgResId(int resId) {
		mImgView.setImageResource(resId);
	}
}
