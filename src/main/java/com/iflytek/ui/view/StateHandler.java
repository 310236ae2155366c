/*
 * Runs StateView's animation loop on message 1. Each message redraws the view, advances the
 * current state one frame and reschedules itself after the state's frame delay. A delay of zero or
 * less ends the loop.
 */
package com.iflytek.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * StateView的消息处理器
 *
 */
final class StateHandler extends Handler {
	final StateView owner;

	/**
	 * 构建StateHandler对象
	 * @param view
	 */
	StateHandler(StateView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Drawable动画驱动消息，刷新StateView界面，会自动调用draw函数
			owner.invalidate();
			if (owner.currentState != null) {
				// 调用动画的nextFrame方法，更新动画关键帧
				owner.currentState.nextFrame();
				
				// 判断动画是否结束
				int delay = owner.currentState.getFrameDelay();
				if (delay > 0) {
					owner.handler.removeMessages(1);
					owner.handler.sendEmptyMessageDelayed(1, delay);
				}
			}
		}
	}
}
