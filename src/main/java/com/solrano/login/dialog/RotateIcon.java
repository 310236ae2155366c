/*
 * ImageView that shows the waiting drawable and spins it with the rote animation; stopRotate
 * clears the animation.
 */
package com.solrano.login.dialog;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrano.login.R;

/**
 * 等待框中旋转的图标
 */
public class RotateIcon extends ImageView {

	public RotateIcon(Context context) {
		super(context);
		setImageResource(R.drawable.waiting);
	}

	public void startRotate() {
		// A fresh Animation is loaded on every start, so repeated starts do not share state.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rote));
	}

	public void stopRotate() {
		clearAnimation();
	}
}
