/*
 * A vertical item with a top row holding a title text, a copy button and a download button, and a
 * content text below. Both constructors build the views through initView, and setValue fills the
 * two texts.
 */
package com.solrano.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;

public class WebItem extends LinearLayout {
	public WebItem(Context context) {
		super(context);
		initView();
	}

	public WebItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TextView mTitleTv, mContentTv;
	public Button mCopyB, mDownloadB;

	public void initView() {
		setOrientation(VERTICAL);
		Context context =getContext();
	    LinearLayout ll = new LinearLayout(context);
	    addView(ll,ViewHelper.getLLParam(-1, -2));
	    mTitleTv = new TextView(context);
	    mTitleTv.setTextColor(Color.BLACK);
	    ll.addView(mTitleTv,ViewHelper.getLLParam(-2, -2));
	    mCopyB = new Button(context);
	    mCopyB.setText("复制");
	    LayoutParams lp = ViewHelper.getLLParam(-2, -2);
	    // Both buttons get the same horizontal margin on each side, taken from
	    // ViewHelper.getDimension(context, 3.0f).
	    int margin = (int) ViewHelper.getDimension(context, 3.0f);
	    lp.setMargins(margin, 0, margin, 0);
	    ll.addView(mCopyB,lp);
	    mDownloadB = new Button(context);
	    mDownloadB.setText("下载");
	    lp = ViewHelper.getLLParam(-2, -2);
	    margin = (int) ViewHelper.getDimension(context, 3.0f);
	    lp.setMargins(margin, 0, margin, 0);
	    ll.addView(mDownloadB,lp);
	    mContentTv = new TextView(context);
	    mContentTv.setTextColor(Color.BLACK);
	    addView(mContentTv,ViewHelper.getLLParam(-1, -2));
	    
	    // The download button starts GONE and takes no space; callers reveal it through the public
	    // mDownloadB field.
	    mDownloadB.setVisibility(GONE);
	}
	
	public void setValue(String title,String content) {
		mTitleTv.setText(title);
		mContentTv.setText(content);
	}
}
