/*
 * An EditText that adds nothing of its own; each of the three constructors passes straight through
 * to EditText.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 回复输入框（表情删除键通过 onKeyDown 送入）
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
