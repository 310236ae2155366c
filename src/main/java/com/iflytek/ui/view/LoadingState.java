package com.iflytek.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 加载中：转动的圆弧
 */
public class LoadingState extends State {

	public LoadingState(int color, int frameDelay) {
		super(color, frameDelay);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		float r = Math.min(bounds.width(), bounds.height()) / 4f;
		paint.setStrokeWidth(r / 5f);
		RectF oval = new RectF(bounds.centerX() - r, bounds.centerY() - r,
				bounds.centerX() + r, bounds.centerY() + r);
		canvas.drawArc(oval, (frame * 30) % 360, 270, false, paint);
	}
}
