/*
 * A view animation that rotates its target about the Y axis between two angles while moving it
 * along Z, which gives a flip. applyTransformation uses the Camera made in initialize on every
 * frame, so initialize must run first; the Animation framework does this before the animation is
 * applied.
 */
package com.solrano.common.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的三维翻转动画
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	/**
	 * @param depthZ 最大的 Z 向深度
	 * @param reverse true 时深度从 0 增到 depthZ，否则从 depthZ 减到 0
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation: from 0 to 90 degrees, an interpolatedTime of 0.5 gives 45.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and rotate from piling up on the Camera's
		// state.
		mCamera.save();
		// With depthZ 300 at time 0.25, the Z offset is 75 when reverse is true and 225 when it is
		// false.
		mCamera.translate(0.0f, 0.0f, mReverse ? mDepthZ * interpolatedTime
				: mDepthZ * (1.0f - interpolatedTime));
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Translating by the center before and after makes the rotation pivot at (centerX,
		// centerY) rather than at the view's top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
