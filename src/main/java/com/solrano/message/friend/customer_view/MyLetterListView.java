/*
 * Draws the 29 index symbols in equal vertical slots and maps each touch to a slot by its height.
 * dispatchTouchEvent reports each touch phase to the listener and routes DOWN and MOVE through
 * select, which raises onTouchingLetterChanged only when the slot changes. UP or CANCEL clears the
 * highlight. "1" and "9" are drawn as arrows but reported as "1" and "9".
 */
package com.solrano.message.friend.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 好友列表右侧的字母索引条："1"为列表顶部，"9"为列表底部（黑名单），其间为A到Z和"#"。
 * 手指按下或滑过某个字母时通知监听者，按下期间条的背景由监听者加亮。
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);

		public void useBackground();

		public void unuseBackground();

		/** 手指按下、滑动、抬起时所在的字母 */
		public void onActionDowndLetterChanged(String s);

		public void onActionMovingLetterChanged(String s);

		public void onActionUpLetterChanged(String s);
	}

	private static final String[] LETTERS = { "1", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "9" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted slot in LETTERS, or -1 while no finger is down.
	 */
	private int choose = -1;
	private boolean changeTextColor = true;
	private Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否把当前按下的字母显示为高亮色
	 */
	public void ischangeTextColor(boolean change) {
		changeTextColor = change;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int single = height / LETTERS.length;
		paint.setAntiAlias(true);
		// Text fills 80% of a slot but never drops below 10; for a 580-pixel view each slot is 20
		// tall and the text size is 16.
		paint.setTextSize(Math.max(10, single * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			String text = "1".equals(LETTERS[i]) ? "↑" : "9".equals(LETTERS[i]) ? "↓" : LETTERS[i];
			paint.setColor(changeTextColor && i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			float x = width / 2 - paint.measureText(text) / 2;
			// The baseline sits at the bottom of slot i, so slot 0 is drawn between 0 and single.
			canvas.drawText(text, x, single * i + single, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// The touch's share of the height picks a slot: with height 290 and y 145, 145 / 290 * 29
		// = 14.5, truncated to 14, which is "N". A touch below the view gives an index past the
		// end and reports an empty string.
		int c = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
		String letter = c >= 0 && c < LETTERS.length ? LETTERS[c] : "";
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.useBackground();
				listener.onActionDowndLetterChanged(letter);
			}
			select(c);
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				listener.onActionMovingLetterChanged(letter);
			}
			select(c);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.unuseBackground();
				listener.onActionUpLetterChanged(letter);
			}
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	private void select(int c) {
		// Out-of-range slots are ignored, and the current slot is not sent again, so a slow drag
		// fires once per letter.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
	}
}
