/*
 * Shows a dialog where the user types a whole amount to give, and passes it to the listener only
 * when it is above zero. Invalid input shows a message and keeps the dialog open. The dialog
 * closes only through dialogMiss.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;

/**
 * 打赏对话框：输入打赏的乐币数，确定时把数额交给监听
 */
public class DialogBoxRaward {
	private Activity act;
	private View view;
	private Dialog dialog;
	private EditText raward_input;
	private OnDialogBoxseclt listener;

	public interface OnDialogBoxseclt {
		void onOk(long stone);

		void onCancel();
	}

	public DialogBoxRaward(Activity _act) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.sqlt_dialog_raward, null);
		raward_input = (EditText) view.findViewById(R.id.sqlt_dialog_raward_input);
		Button ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		Button cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		// With no listener set, the tap does nothing, not even validation.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				String s = raward_input.getText().toString().trim();
				long stone = 0;
				try {
					// Empty text, non-digits, or a value beyond long range all become 0. So "",
					// "abc" and "-5" all reach the message below, while "100" calls onOk(100).
					stone = TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
				} catch (NumberFormatException e) {
					stone = 0;
				}
				if (stone <= 0) {
					Msg.show(act, "请输入打赏的数额");
					return;
				}
				listener.onOk(stone);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		dialog = new Dialog(act, R.style.community_query_dialog);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		if (!act.isFinishing()) {
			dialog.show();
		}
	}

	public void setListener(OnDialogBoxseclt _listener) {
		this.listener = _listener;
	}

	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
