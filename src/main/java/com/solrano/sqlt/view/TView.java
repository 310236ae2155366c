/*
 * A TextView subclass with no added behaviour; both constructors simply pass through to TextView.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 帖子内容的文字块
 */
public class TView extends TextView {

	public TView(Context context) {
		super(context);
	}

	public TView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
