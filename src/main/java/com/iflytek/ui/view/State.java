package com.iflytek.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * StateView 中的一种状态动画，按帧绘制
 */
public abstract class State {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 帧间隔，毫秒；0 表示动画停止 */
	protected int frameDelay;
	/** 当前帧 */
	protected int frame = 0;

	protected State(int color, int frameDelay) {
		paint.setColor(color);
		this.frameDelay = frameDelay;
	}

	/** 从第一帧开始 */
	public void start() {
		frame = 0;
	}

	public void nextFrame() {
		frame++;
	}

	public int getFrameDelay() {
		return frameDelay;
	}

	/** 触摸时调用 */
	public void onTouch() {
	}

	public abstract void draw(Canvas canvas, Rect bounds);
}
