/*
 * Runs one dictation session per showIatDialog call. The dialog hands back recognized text in
 * pieces, which are joined in arrival order and passed to the callback once, when the session ends
 * without error.
 */
package com.solrano.message.ex.speechrecognize;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.speech.RecognizerDialog;

/**
 * 语音输入：弹出讯飞的听写对话框，识别结束后把整段文字交给回调
 */
public class IatHelper {

	/** 识别结果回调 */
	public interface RecognizeCallback {
		public void Callback(String text);
	}

	private static final String APP_ID = "appid=solrano";

	private Context mContext;
	private RecognizeCallback mCallback;
	/** 分段返回的识别结果 */
	private StringBuilder mResult = new StringBuilder();

	public IatHelper(Context context) {
		mContext = context;
	}

	public void setCallback(RecognizeCallback callback) {
		mCallback = callback;
	}

	/**
	 * 显示听写对话框
	 */
	public void showIatDialog() {
		// Clearing first keeps text from a previous session out of this one.
		mResult.setLength(0);
		RecognizerDialog dialog = new RecognizerDialog(mContext, APP_ID);
		dialog.setListener(new RecognizerDialog.RecognizerDialogListener() {
			@Override
			public void onResults(String text, boolean isLast) {
				mResult.append(text);
			}

			@Override
			public void onEnd(String error) {
				if (error != null) {
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				} else if (mCallback != null && mResult.length() > 0) {
					mCallback.Callback(mResult.toString());
				}
			}
		});
		dialog.show();
	}
}
