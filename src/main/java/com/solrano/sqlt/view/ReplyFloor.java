/*
 * Vertical LinearLayout. Both constructors set VERTICAL after super, so nested floors stack even
 * if inflated XML sets a different orientation.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 回复的盖楼容器：引用的楼层一层套一层地放在回复内容上方
 */
public class ReplyFloor extends LinearLayout {

	public ReplyFloor(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ReplyFloor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
