/*
 * Sends a repeating signal to a Handler from a Timer thread: startTask posts a message with what 1
 * at once and then every 300000 ms (5 x 60 x 1000, five minutes).
 */
package com.solrano.message.location.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
	
	private final Timer timer = new Timer();
	private TimerTask task;
	private Handler handler;
	
	
	public TimerUtils(Handler handler) {
		this.handler = handler;
	}
	
	/** 开始定时器*/
	public void startTask() {
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					if (handler != null) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			};
		}
		timer.schedule(task, 0, 5 * 60 * 1000);
	}
	
	
	/** 结束定时器*/
	public void stopTask() {
		// Cancels the whole Timer, not only the task.
		timer.cancel();
	}

}
