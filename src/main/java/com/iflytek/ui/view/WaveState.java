package com.iflytek.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 录音：随音量升降的竖条
 */
public class WaveState extends State {
	static final int BARS = 7;
	/** 音量 0-30 */
	private int level = 0;

	public WaveState(int color, int frameDelay) {
		super(color, frameDelay);
	}

	public void setLevel(int level) {
		this.level = Math.max(0, Math.min(30, level));
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		float w = bounds.width() / (BARS * 2f);
		for (int i = 0; i < BARS; i++) {
			// 中间的条最高，条高随帧轻微起伏
			float scale = 1f - Math.abs(i - BARS / 2) / (float) BARS;
			float h = bounds.height() * (0.1f + 0.9f * scale * level / 30f)
					* (0.8f + 0.2f * (float) Math.abs(Math.sin((frame + i) / 2.0)));
			float left = bounds.left + w / 2 + i * 2 * w;
			canvas.drawRect(left, bounds.centerY() - h / 2, left + w, bounds.centerY() + h / 2, paint);
		}
	}
}
