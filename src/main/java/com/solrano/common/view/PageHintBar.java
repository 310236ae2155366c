/*
 * A centred row of page-indicator dots in which at most one dot at a time shows the focused image
 * and the others show the default image. setTotalPages rebuilds the dots and lights the first one.
 * setLightUp takes a 1-based page, while mCurPage keeps the 0-based index. The images must be set
 * before setTotalPages, because each dot takes its image when it is created.
 */
package com.solrano.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageHintBar extends LinearLayout {

	private int mTotalPages;
	private ImageView[] mImageViews;
	private int mCurPage;

	public PageHintBar(Context context) {
		this(context,null);
	}
	public PageHintBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		mCurPage = -1;
	}
	public void setTotalPages(int totalPages) {
		// The dots of an earlier call are removed first. A total of 0 leaves no dot lit.
		this.mTotalPages = totalPages;
		mImageViews = new ImageView[mTotalPages];
		// Resetting to -1 keeps lightUp from dimming an index of the old array; a negative total
		// throws NegativeArraySizeException at the allocation above.
		mCurPage = -1;
		removeAllViews();
		for(int i = 0;i<mTotalPages;i++) {
			mImageViews[i] = creatDoc();
			addView(mImageViews[i]);
		}
		setLightUp(1);
	}
	
	private int[] mBgIds;
	
	public void setChildResources(int fouces,int def) {
		mBgIds = new int[2];
		mBgIds[0] = def;
		mBgIds[1] = fouces;
	}
	
	private Drawable[] mBgdraws;
	
	public void setChildDrawable(Drawable fouces,Drawable def) {
		mBgdraws = new Drawable[2];
		mBgdraws[0] = def;
		mBgdraws[1] = fouces;
	}
	
	/** 创建一个点 **/
	public ImageView creatDoc() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setFocusable(false);
		setImageSrc(iv, 0);
		return iv;
	}
	
	void setImageSrc(ImageView iv,int index) {
		// When both resources and drawables are set, the drawable is applied last and wins; index
		// 0 is the default image and index 1 the focused one.
		if(mBgIds != null)
			iv.setImageResource(mBgIds[index]);
		if(mBgdraws != null)
			iv.setImageDrawable(mBgdraws[index]);
	}
	
	public void setLightUp(int page) {
		// Example: setLightUp(3) with 5 pages lights index 2, while page 0 or page 6 is ignored.
		if(page >= 1 && page <= mTotalPages) {
			lightUp(page-1);
		}
	}
	
	void lightUp(int position) {
		if(mCurPage != position) {
			setImageSrc(mImageViews[position], 1);
			if(mCurPage >= 0)
				setImageSrc(mImageViews[mCurPage], 0);
			mCurPage = position;
		}
	}
	
	public int getCurPage () {
		return mCurPage;
	}
	
	public int getTotalPage() {
		return mTotalPages;
	}
}
