/*
 * Stand-in for iFlytek's speech recognition dialog (an outside SDK and service that can't be had here).
 * It shows a plain "listening" dialog and answers with the text the run gives it in the system property
 * "stubs.iat.text"; with no text set it ends with an error, as a recognizer that heard nothing would.
 */
package com.iflytek.speech;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class RecognizerDialog extends Dialog {

	/** Receives what was recognised. */
	public interface RecognizerDialogListener {
		/** One piece of recognised text; isLast marks the final piece. */
		void onResults(String text, boolean isLast);

		/** Recognition ended; error is null on success. */
		void onEnd(String error);
	}

	public static final String TEXT_PROPERTY = "stubs.iat.text";

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String appId) {
		super(context);
		TextView view = new TextView(context);
		view.setText("…");
		setContentView(view);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String text = System.getProperty(TEXT_PROPERTY, "");
				dismiss();
				if (listener == null) {
					return;
				}
				if (text.isEmpty()) {
					listener.onEnd("no speech");
				} else {
					listener.onResults(text, true);
					listener.onEnd(null);
				}
			}
		});
	}
}
