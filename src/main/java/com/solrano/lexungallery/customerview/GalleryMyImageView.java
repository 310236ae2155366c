/*
 * Adds zoom limits, zooming about a point and timed panning to the base image view. Every zoom is
 * clamped, applied to mSuppMatrix and followed by center.
 */
package com.solrano.lexungallery.customerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览页里可双指缩放、拖动的图片
 */
public class GalleryMyImageView extends GalleryBaseImageView {

	public GalleryMyImageView(Context context) {
		super(context);
	}

	public GalleryMyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 最小缩放比例（整图显示） */
	public float getMiniZoom() {
		// getScale divided by the user scale is the base fit scale, so this equals min(1, fit
		// scale). A small image can shrink only to its original size, and a large one only to fit
		// the view.
		return getScale() / getValue(mSuppMatrix, android.graphics.Matrix.MSCALE_X) * mMinZoom;
	}

	/** 原图大小的缩放比例 */
	public float getNormalZoom() {
		return 1f;
	}

	/** 以控件中心缩放到 scale */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/** 以 (centerX, centerY) 为中心缩放到 scale（相对原图） */
	public void zoomTo(float scale, float centerX, float centerY) {
		float baseScale = getScale() / getValue(mSuppMatrix, android.graphics.Matrix.MSCALE_X);
		// With fit scale 0.5 and no user zoom, max is 1.5 and min is 0.5, and zoomTo(1.0) then
		// posts a deltaScale of 2 about the point.
		float max = baseScale * mMaxZoom;
		float min = getMiniZoom();
		if (scale > max) {
			scale = max;
		} else if (scale < min) {
			scale = min;
		}
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/** 在 durationMs 内竖直平移 dy */
	public void postTranslateDur(final float dy, final float durationMs) {
		animateTranslate(0, dy, durationMs);
	}

	/** 在 durationMs 内水平平移 dx */
	public void postTranslateXDur(final float dx, final float durationMs) {
		animateTranslate(dx, 0, durationMs);
	}

	private void animateTranslate(final float dx, final float dy, final float durationMs) {
		final long startTime = System.currentTimeMillis();
		mHandler.post(new Runnable() {
			float doneX = 0, doneY = 0;

			public void run() {
				// Each step moves by the difference from what has already been applied, so the
				// total is exactly dx and dy. For dx 100 over 200 ms, it moves 25 at 50 ms and 35
				// more at 120 ms, and reposting stops once t reaches 1.
				float t = Math.min(durationMs, System.currentTimeMillis() - startTime) / durationMs;
				float x = dx * t, y = dy * t;
				postTranslate(x - doneX, y - doneY);
				doneX = x;
				doneY = y;
				if (t < 1f) {
					mHandler.post(this);
				}
			}
		});
	}
}
