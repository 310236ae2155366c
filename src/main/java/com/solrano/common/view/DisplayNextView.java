/*
 * Animation listener that, once its animation ends, starts a second rotation on the same view
 * group from -90 to 0 about its centre. The rotation lasts 500 ms, decelerates and keeps its final
 * state.
 */
package com.solrano.common.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 翻转动画
 *
 */
public class DisplayNextView implements Animation.AnimationListener {
    private ViewGroup view;
    public DisplayNextView(ViewGroup v) {
        view = v;
    }
    public void onAnimationStart(Animation animation) {}
    public void onAnimationEnd(Animation animation) {
        // Posted rather than run at once, so the new animation starts after the ending animation's
        // callback has returned.
        view.post(new SwapView(view));
    }
    public void onAnimationRepeat(Animation animation) {
    
    }
    private final class SwapView implements Runnable {
        private ViewGroup view;
        public SwapView(ViewGroup v) {
            view = v;
        }
        public void run() {
            // The centre is read when the runnable runs, so it uses the view's size at that
            // moment.
            final float centerX = view.getWidth()/2.0f;
            final float centerY = view.getHeight()/2.0f;
            Rotate3dAnimation rotation =
                    new Rotate3dAnimation(-90, 0, centerX, centerY,
                    		0.0f, true);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(rotation);
        }
    }
}
