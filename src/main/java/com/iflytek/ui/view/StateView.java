/*
 * Shows an animated loading, recording or connecting state, building each state once from the
 * ViewConfig entry of that name. Each show method sets the current state, makes the view visible
 * and restarts the StateHandler loop that redraws and advances it. Drawing, touches and volume
 * levels all go to the current state. When building fails, the current state becomes null and no
 * state is drawn.
 */
package com.iflytek.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ui.config.ViewConfig;
import com.iflytek.ui.config.ViewItem;

/**
 * 状态视图，提供录音、加载中、连接中等状态界面动画
 */
public class StateView extends View {
	/**
	 * 状态动画的背景可绘制区域矩形
	 */
	private Rect bounds = null;
	
	/**
	 * 当前状态
	 */
	State currentState;
	
	/**
	 * 录音状态
	 */
	private WaveState waveState;
	
	/**
	 * 录音状态，音频跳动曲线样式
	 */
	private CurveState curveState;
	
	/**
	 * 加载中状态
	 */
	private LoadingState loadingState;
	
	/**
	 * 连接中状态
	 */
	private State connectingState;
	
	/**
	 * 内部消息处理器，主要负责状态动画的刷新机制
	 */
	Handler handler = new StateHandler(this);

	public StateView(Context context) {
		super(context);
	}

	/**
	 * 显示加载中状态界面
	 */
	public void showLoading(){
		try {
			// 如果加载中状态视图为空，则创建该视图对象
			if (loadingState == null) {
				ViewItem loadingviewItem = ViewConfig.getInstance().getView("loading");
				// Any failure here, such as a missing loading entry or no ViewConfig instance yet,
				// ends in the catch below with no current state.
				loadingState = (LoadingState) loadingviewItem.createLoadingState(getContext());
			}
			
			// 启动加载中视图动画
			loadingState.start();
			currentState = loadingState;
		} catch (Exception e) {
			e.printStackTrace();
			currentState = null;
		}
		
		// 设置StateView可见
		this.setVisibility(VISIBLE);
		
		// 启动动画刷新
		handler.removeMessages(1);
		// Removing pending messages just before sending keeps a single refresh chain running when
		// show methods are called repeatedly.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 设置音量值
	 * @param level 音量值
	 */
	public void setLevel(int level) {
		// A level reaches only a recording state that is current, so levels sent while loading or
		// connecting are dropped.
		if(curveState != null && currentState == curveState) {
			curveState.setLevel(level);
		}
		
		if (waveState != null && currentState == waveState) {
			waveState.setLevel(level);
		}
	}

	/**
	 * 显示录音状态界面
	 */
	public void showRecording(){
		try {
			ViewItem recordingviewItem = ViewConfig.getInstance().getView("recording");
			// The recording entry's style picks the kind: curve builds a CurveState, any other
			// style a WaveState, and each show resets its level to zero.
			if(recordingviewItem.getStyle().equals(ViewItem.Style.curve.name())) {
				if(curveState == null) {
					curveState = (CurveState)recordingviewItem.createRecordingState(getContext());
				}
				
				curveState.setLevel(0);
				currentState = curveState;
			}else {
				if(waveState == null) {
					waveState = (WaveState)recordingviewItem.createRecordingState(getContext());
				}
				
				waveState.setLevel(0);
				currentState = waveState;
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentState = null;
		}
		this.setVisibility(VISIBLE);
		
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * 显示连接中界面
	 */
	public void showConnecting(){
		try {
			// 如果连接中状态为空，则从ViewConfig中获取对应项，创建连接中状态对象
			if (connectingState == null) {
				ViewItem connectingviewItem = ViewConfig.getInstance().getView("connecting");
				connectingState = connectingviewItem.createConnectingState(getContext());
			}
			
			// 启动连接中状态动画
			connectingState.start();
			currentState = connectingState;
		} catch (Exception e) {
			e.printStackTrace();
			currentState = null;
		}
		
		// 设置StateView可见
		this.setVisibility(VISIBLE);
		
		// 启动动画刷新
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas){
		// 更新状态动画背景的可绘制矩形
		if (bounds == null || bounds.width() != getWidth() || bounds.height() != getHeight()) {
			// The rectangle is rebuilt only when the size changes; a 300x200 view keeps one
			// Rect(0, 0, 300, 200) across frames.
			bounds = new Rect(0, 0, getWidth(), getHeight());
		}
		
		// 添加可绘制矩形到绘制函数
		if (currentState != null) {
			// The state is painted before super.draw, so the view's own background and content are
			// drawn over it.
			currentState.draw(canvas, bounds);
		}
		
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 将触摸事件通知当前状态
		if (currentState != null) {
			currentState.onTouch();
		}
		return super.onTouchEvent(event);
	}
}
