package com.iflytek.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 录音：振幅随音量变化的正弦曲线
 */
public class CurveState extends State {
	/** 音量 0-30 */
	private int level = 0;

	public CurveState(int color, int frameDelay) {
		super(color, frameDelay);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	public void setLevel(int level) {
		this.level = Math.max(0, Math.min(30, level));
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		float amplitude = bounds.height() / 2f * level / 30f;
		Path path = new Path();
		for (int x = 0; x <= bounds.width(); x += 4) {
			float y = bounds.centerY() + amplitude
					* (float) Math.sin(x * 4 * Math.PI / Math.max(1, bounds.width()) + frame / 3.0);
			if (x == 0) {
				path.moveTo(bounds.left + x, y);
			} else {
				path.lineTo(bounds.left + x, y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
