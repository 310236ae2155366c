/*
 * Draws a vertical strip of index characters, by default '#' followed by A to Z, and maps touches
 * on it to one of them. onMeasure requires an exact height, fills in the default characters if
 * none were set and calls completeSpace, which derives either the text size or the gap around each
 * character from the height. onDraw and getPosition then both treat each row as text plus two
 * gaps. A touch reports a changed position to the OnIndexChangeListener and shows the character in
 * a floating TextView added through the WindowManager, which is removed mHitDelay milliseconds
 * after the touch ends.
 */
package com.solrano.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;

public class IndexView extends View {
	private Paint mPaint;
	/**
	 * Text size in pixels from setTextSize; zero means completeSpace derives the size instead.
	 */
	private float mTextSize;
	private float mDeFaultSpace;
	/**
	 * Gap above and below each character; zero means getSpace falls back to mDeFaultSpace.
	 */
	private float mSpace;
	private char[] mResurce;
	private OnIndexChangeListener mIndexListener;
	private TextView mHitView;
	private WindowManager mWManager;
	private WindowManager.LayoutParams mWlp;
	private int mHitDelay;
	private boolean mHitShow;
	/**
	 * Last position sent to the listener, or -1 when none has been sent since the popup was last
	 * cancelled.
	 */
	private int mLastPosition;

	public interface OnIndexChangeListener {
		void onIndexChange(int position, char ch);
	}

	public IndexView(Context context) {
		this(context, null);
		init();
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * This constructor also calls init(), so mPaint and mHitView are set up.
	 */
	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mHitView = new TextView(getContext());
		mHitView.setBackgroundColor(0xffb3b3b3);
		mHitView.setTextColor(Color.WHITE);
		mHitView.setTextSize(23);
		mHitDelay = 500;
		mHitShow = true;
		mLastPosition = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float startX = getPaddingLeft();
		float startY = getPaddingTop();
		float space = getSpace();
		float tsize = mPaint.measureText("W");
		int len = mResurce.length;
		for (int i = 0; i < len; i++) {
			// Each row is a gap, the text height taken as the width of "W", and another gap, with
			// the baseline after the first gap and the text. With top padding 0, space 5 and tsize
			// 10 the baselines are 15, 35 and 55.
			startY = startY + space + tsize;
			canvas.drawText(String.valueOf(mResurce[i]), startX, startY, mPaint);
			startY += space;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showChar(getPosition(event.getY()));
			break;
		case MotionEvent.ACTION_UP:
		default:
			// Any action other than down or move, such as up or cancel, schedules the popup
			// removal after mHitDelay ms.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					cancelChar();
				}
			}, mHitDelay);
			break;
		}
		// Consuming every event keeps the move events coming after the down.
		return true;
	}

	int getPosition(float y) {
		// The offset below the top padding is divided by the row height and clamped to the valid
		// indexes. With a row height of 20, an offset of 45 gives 2, and offsets past the last row
		// give the last index.
		int pos = (int) ((y - getPaddingTop()) / (mPaint.measureText("M") + getSpace() * 2));
		pos = Math.max(0, pos);
		return Math.min(mResurce.length - 1, pos);
	}

	void showChar(int position) {
		char ch = mResurce[position];
		if (mIndexListener != null) {
			// The listener fires only when the position differs from the last one reported, so
			// sliding within one row sends a single event.
			if (mLastPosition != position) {
				mLastPosition = position;
				mIndexListener.onIndexChange(position, ch);
			}
		}
		if (mHitShow) {
			WindowManager wm = getWManager();
			// The popup is added to the window only on the first show after a cancel; later calls
			// just update its text and layout. FLAG_NOT_TOUCHABLE lets touches pass through it.
			if (mWlp == null) {
				int padding = (int) ViewHelper.getDimension(getContext(), 5);
				mHitView.setPadding(padding, padding, padding, padding);
				mWlp = new WindowManager.LayoutParams();
				mWlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				mWlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				mWlp.alpha = 0.8f;
				mWlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				wm.addView(mHitView, mWlp);
			}
			mHitView.setText(String.valueOf(ch));
			wm.updateViewLayout(mHitView, mWlp);
		}
	}

	void cancelChar() {
		if (mWlp != null) {
			WindowManager wm = getWManager();
			// Clearing mWlp makes the next showChar add the popup again, and resetting
			// mLastPosition makes the next touch report even the same position.
			wm.removeView(mHitView);
			mWlp = null;
		}
		mLastPosition = -1;
	}

	WindowManager getWManager() {
		if (mWManager == null) {
			mWManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		return mWManager;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// completeSpace divides the measured height among the characters, so the parent must fix
		// the height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"IndexView height can only be used in EXACTLY mode.");
		}
		this.setMeasuredDimension(
				resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		if (mResurce == null) {
			mResurce = getDefaultChars();
		}
		completeSpace();// 重新设置文字大小及合适的空隙
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		int tmp = super.getSuggestedMinimumWidth();
		float padding = getPaddingLeft() + getPaddingRight();
		// Width is the horizontal padding plus the text size, or plus 12 when no text size is set.
		int width = (int) (padding + (mTextSize == 0 ? 12 : mTextSize));
		return Math.max(tmp, width);
	}

	protected char[] getDefaultChars() {
		return ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
	}

	public void setTextSize(float size) {
		Resources res = getContext().getResources();
		res = res == null ? Resources.getSystem() : res;
		// The size is given in sp and stored truncated to whole pixels; layout is requested only
		// when that pixel value changes, which runs completeSpace again.
		int tmp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				size, res.getDisplayMetrics());
		if (tmp != this.mTextSize) {
			this.mTextSize = tmp;
			mPaint.setTextSize(tmp);
			requestLayout();
		}
	}

	public void setIndexChars(String res) {
		// Null or empty strings are ignored; the next draw uses the new characters, while spacing
		// is recomputed only at the next measure.
		if (!TextUtils.isEmpty(res)) {
			this.mResurce = res.toCharArray();
		}
	}

	public void setSpace(int space) {
		if (mSpace != space) {
			mSpace = space;
			// Before the first measure there are no characters, so the spacing is left for
			// onMeasure to compute.
			if (mResurce != null) {
				completeSpace();
			}
		}
	}

	public void setHitTextSize(float size) {
		mHitView.setTextSize(size);
	}

	public void setHitTextColor(int color) {
		mHitView.setTextColor(color);
	}

	public void setHitBackgroudResources(int rid) {
		mHitView.setBackgroundResource(rid);
	}

	public void setHitBackgroudColor(int color) {
		mHitView.setBackgroundColor(color);
	}

	public void setHitBackgroundDrawable(Drawable draw) {
		mHitView.setBackgroundDrawable(draw);
	}

	public void setHitShow(boolean show) {
		mHitShow = show;
	}

	public void setHitDelay(int delay) {
		mHitDelay = delay;
	}

	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		mIndexListener = listener;
	}

	void completeSpace() {
		int height = getMeasuredHeight() - getPaddingLeft() - getPaddingRight();
		int len = mResurce.length;
		if (mTextSize == 0) {
			if (mSpace == 0) {
				// Neither size nor gap set: with a height value of 540 and 27 characters, the
				// default gap is 540 / 162 = 3.33 and the text size is four times that, 13.33.
				mDeFaultSpace = (float) (height / (6.0 * len));
				mPaint.setTextSize(mDeFaultSpace * 4);
			} else {
				// Only a gap set: with a gap of 4 the text size is (540 - 108) / 27 = 16.
				mPaint.setTextSize((float) ((height - len * mSpace) / (1.0 * len)));
			}
		} else {
			// A set text size replaces any gap from setSpace: with text size 12, mSpace = (540 -
			// 324) / 54 = 4.
			mSpace = (float) ((height - len * mTextSize) / (2.0 * len));
		}
		invalidate();
	}

	float getSpace() {
		// Returns mSpace once a space is set or computed, otherwise the default space.
		return mSpace == 0 ? mDeFaultSpace : mSpace;
	}
}
