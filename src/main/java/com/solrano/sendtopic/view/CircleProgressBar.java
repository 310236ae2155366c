/*
 * Draws a ring progress indicator: a grey full circle, then a blue arc that starts at twelve
 * o'clock and sweeps clockwise by progress/maxProgress of 360 degrees. The setters store the value
 * and request a redraw, directly on the UI thread or through postInvalidate from other threads.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条（语音播放进度）
 */
public class CircleProgressBar extends View {

	private int maxProgress = 100;
	private int progress = 0;
	private final int strokeWidth = 4;
	private final RectF oval = new RectF();
	private final Paint paint = new Paint();

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int size = Math.min(width, height);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// The oval is inset by half the stroke (4/2 = 2 px) so the stroke stays inside the view;
		// it uses the smaller side, so in a wide view the ring sits at the left.
		oval.left = strokeWidth / 2;
		oval.top = strokeWidth / 2;
		oval.right = size - strokeWidth / 2;
		oval.bottom = size - strokeWidth / 2;
		// 底圈
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawArc(oval, -90, 360, false, paint);
		// 进度
		paint.setColor(Color.rgb(0x2b, 0x8c, 0xe6));
		// Example: progress 30 with maxProgress 120 sweeps 90 degrees, a quarter ring.
		canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
	}

	public void setMaxProgress(int maxProgress) {
		// Zero or negative becomes 1, so onDraw never divides by zero; this setter does not redraw
		// or re-cap progress, so set the maximum before the progress.
		this.maxProgress = maxProgress > 0 ? maxProgress : 1;
	}

	public void setProgress(int progress) {
		this.progress = Math.min(progress, maxProgress);
		invalidate();
	}

	/**
	 * 非UI线程中设置进度
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = Math.min(progress, maxProgress);
		postInvalidate();
	}
}
