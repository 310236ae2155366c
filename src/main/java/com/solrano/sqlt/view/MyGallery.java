/*
 * A Gallery that reports item taps as a bare position through its own one-method listener.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 应用推荐的横向画廊，点击某一项时报告位置
 */
public class MyGallery extends Gallery {

	public interface MyGalleryOnItemClickListener {
		void onItemClick(int position);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Installs a plain item-click listener, replacing any set before. A null listener makes taps
	 * do nothing.
	 */
	public void setOnMyGalleryItemClickListener(final MyGalleryOnItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}
}
