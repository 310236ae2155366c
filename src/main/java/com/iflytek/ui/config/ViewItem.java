package com.iflytek.ui.config;

import android.content.Context;
import android.graphics.Color;

import com.iflytek.ui.view.CurveState;
import com.iflytek.ui.view.LoadingState;
import com.iflytek.ui.view.State;
import com.iflytek.ui.view.WaveState;

import java.util.HashMap;

/**
 * msc.cfg 中 views 下的一项动画配置：tag 与其键值（style、color、delay）
 */
public class ViewItem {
	/** 录音动画的样式 */
	public enum Style {
		wave, curve
	}

	private String tag;
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String getStyle() {
		return values.get("style");
	}

	/** 动画颜色，未配置或不合格时为白色 */
	int getColor() {
		try {
			return Color.parseColor(values.get("color"));
		} catch (RuntimeException e) {
			return Color.WHITE;
		}
	}

	/** 帧间隔（毫秒），未配置时为 50 */
	int getDelay() {
		try {
			return Integer.parseInt(values.get("delay"));
		} catch (RuntimeException e) {
			return 50;
		}
	}

	public State createLoadingState(Context context) {
		return new LoadingState(getColor(), getDelay());
	}

	public State createConnectingState(Context context) {
		return new LoadingState(getColor(), getDelay());
	}

	public State createRecordingState(Context context) {
		if (Style.curve.name().equals(getStyle())) {
			return new CurveState(getColor(), getDelay());
		}
		return new WaveState(getColor(), getDelay());
	}
}
