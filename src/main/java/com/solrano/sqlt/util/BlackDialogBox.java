/*
 * Builds an input dialog with four text fields from the new_tips_prison_input layout, shows it at
 * once, and reports the user's choice through OnDialogBoxButtonClick. The constructor inflates the
 * view, finds the widgets, wraps the view in a Dialog that is already showing, then wires the
 * buttons and sets default button and title texts. On OK the fields must all be non-empty; the
 * first three are parsed as integers and passed with the fourth as text to onOk. Neither button
 * dismisses the dialog, so the listener or caller must call dialogMiss.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sqlt.R;

public class BlackDialogBox {
	private Activity act;
	private Dialog dialog;
	private View view;
	private ViewGroup.LayoutParams params;

	/**
	 * Button callbacks; onOk gets the first three fields parsed as int and the fourth as raw text.
	 */
	public interface OnDialogBoxButtonClick {
		void onOk(int forumId, int days, int recognizance, String reason);

		void onCancel();
	}

	private OnDialogBoxButtonClick listener;
	private TextView dialog_box_title;
	private TextView tishi;
	private Button dialog_box_cancel;
	private Button dialog_box_ok;
	private EditText dialog_box_input;
	private EditText dialog_box_input2;
	private EditText dialog_box_input3;
	private EditText dialog_box_input4;

	public BlackDialogBox(Activity _act) {
		this(_act, "提示信息");
	}

	/**
	 * Order matters: the view must be inflated before initView finds widgets, and initView must
	 * run before initEvent so the buttons are non-null when listeners are attached; the default
	 * texts are set after the dialog is already visible.
	 */
	public BlackDialogBox(Activity _act, String _message) {
		this.act = _act;
		// Inflated without a parent, so the layout root's own size params are dropped; initDialog
		// supplies MATCH_PARENT params instead.
		view = LayoutInflater.from(act).inflate(
				R.layout.new_tips_prison_input, null);
		initView();
		initDialog();
		initEvent();
		setCancelText("取消");
		setOkText("确定");
		setTitle("提示");
	}

	private void initView() {
		dialog_box_title = (TextView) view
				.findViewById(R.id.ace_list_customer_dialog_title);
		dialog_box_cancel = (Button) view
				.findViewById(R.id.ace_white_dialog_negative_btn);
		dialog_box_ok = (Button) view
				.findViewById(R.id.ace_white_dialog_positive_btn);
		dialog_box_input = (EditText) view
				.findViewById(R.id.new_community_tips_input_forum_id);
		dialog_box_input2 = (EditText) view
				.findViewById(R.id.new_community_tips_input_days);
		dialog_box_input3 = (EditText) view
				.findViewById(R.id.new_community_tips_input_recognizance);
		dialog_box_input4 = (EditText) view
				.findViewById(R.id.new_community_tips_input_reason);
	}

	private void initEvent() {
		if (dialog_box_cancel != null)
			dialog_box_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, Cancel does nothing and the dialog stays open.
					if (listener != null) {
						listener.onCancel();
					}
				}
			});

		if (dialog_box_ok != null)
			dialog_box_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (listener != null) {
							// Only the empty string is rejected; whitespace-only input passes this
							// check and then fails parsing.
							if (!dialog_box_input.getText().toString()
									.equals("")
									&& !dialog_box_input2.getText().toString()
											.equals("")
									&& !dialog_box_input3.getText().toString()
											.equals("")
									&& !dialog_box_input4.getText().toString()
											.equals("")) {
								// Integer.parseInt throws NumberFormatException for non-digits or
								// values past the int range, such as "99999999999"; the catch
								// below handles it and onOk is not called.
								int froumid = Integer
										.parseInt(dialog_box_input.getText()
												.toString());
								int day = Integer.parseInt(dialog_box_input2
										.getText().toString());
								int stone = Integer.parseInt(dialog_box_input3
										.getText().toString());
								String reason = dialog_box_input4.getText()
										.toString();

								listener.onOk(froumid, day, stone, reason);
							} else {
								Msg.show(act, "输入内容不能为空");
							}
						}
					} catch (Exception e) {
						// Every exception in the block, including one thrown by the listener's own
						// onOk, ends here with this single message.
						Msg.show(act, "请输入正确的用户ID");
					}
				}
			});
	}

	private void initDialog() {
		dialog = new Dialog(act, R.style.community_query_dialog);
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.addContentView(view, params);
		// The back key then closes the dialog without calling onCancel.
		dialog.setCancelable(true);
		// The dialog is visible as soon as the constructor returns; show is only needed to reopen
		// it.
		dialog.show();
		// Reads the window's current width and height from its attributes and passes them back
		// through setLayout, so values such as MATCH_PARENT or WRAP_CONTENT carry over unchanged.
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		listener = _listener;
	}

	public void settishiSee() {
		tishi.setVisibility(View.VISIBLE);
	}

	public void isshowCancel(boolean isshow) {
		// GONE removes the button from the layout instead of just hiding it.
		int visible = isshow ? View.VISIBLE : View.GONE;
		if (dialog_box_cancel != null)
			dialog_box_cancel.setVisibility(visible);
	}

	/**
	 * Only the first input field is affected, here and in setEdittext.
	 */
	public void setEdithint(String hint) {
		if (dialog_box_input != null)
			dialog_box_input.setHint(hint);
	}

	public void setEdittext(String text) {
		if (dialog_box_input != null)
			dialog_box_input.setText(text);

	}

	public void setTishi(String msg) {
		if (tishi != null) {
			tishi.setHint(msg);
			settishiSee();
		}
	}

	public void setCancelText(String cancel) {
		if (dialog_box_cancel != null)
			dialog_box_cancel.setText(cancel);
	}

	public void show() {
		dialog.show();
	}

	public void setOkText(String ok) {
		if (dialog_box_ok != null)
			dialog_box_ok.setText(ok);
	}

	/**
	 * 设置标题文字.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (dialog_box_title != null)
			dialog_box_title.setText(title);
	}

	/**
	 * The isShowing guard makes repeated calls harmless.
	 */
	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Digits with a decimal point and no sign; a value like 1.5 can be typed but then fails
	 * Integer.parseInt on OK.
	 */
	public void setOnlyNum() {
		if (dialog_box_input != null)
			dialog_box_input.setKeyListener(new DigitsKeyListener(false, true));

	}
}
