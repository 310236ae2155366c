/*
 * Builds and shows a two-button dialog like DialogBox, with the positive button labelled 打开 and a
 * "no longer show" check box. Construction inflates the layout, finds the views and shows the
 * Dialog at once without checking whether the activity is finishing. It then wires the check box
 * and buttons and sets default texts. Each toggle of the check box writes its state to the
 * IS_NO_SHOW_3G_IMG_FOR_EVER preference, which nothing here reads back. The buttons only call the
 * listener and leave dismissing to dialogMiss.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

/**
 * 带“不再提示”勾选框的两按钮对话框
 */
public class DialogBox3GNoImg {
	private Activity act;
	private View view;
	private ViewGroup.LayoutParams params;
	private TextView dialog_box_title;
	private TextView dialog_box_tips;
	private Button dialog_box_cancel;
	private Button dialog_box_ok;
	private OnDialogBoxButtonClick listener;
	private CheckBox noLongerTip;

	private Dialog dialog;

	public DialogBox3GNoImg(Activity _act) {
		this(_act,"提示信息");
	}
	
	
	public DialogBox3GNoImg(Activity _act,String _message) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.tips_two_btn_normal_3g_no_img,
				null);
		initView();
		initDialog();
		initEvent();
		setCancelText("取消");
		setOkText("打开");
		setTitle("提示");
		setMessage(_message);
	}

	private void initView() {
		dialog_box_title = (TextView) view
				.findViewById(R.id.ace_list_customer_dialog_title);
		dialog_box_tips = (TextView) view
				.findViewById(R.id.ace_list_customer_dialog_content);
		dialog_box_cancel = (Button) view
				.findViewById(R.id.ace_white_dialog_negative_btn);
		dialog_box_ok = (Button) view
				.findViewById(R.id.ace_white_dialog_positive_btn);
		// The check box is used without a null check, so the layout must contain it. It is
		// unchecked here, before initEvent adds its listener, so this reset writes no preference.
		noLongerTip = (CheckBox) view.findViewById(R.id.ace_list_customer_dialog_no_3g_img_tag);
		noLongerTip.setChecked(false);
	}

	private void initEvent() {
		
		noLongerTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					// Written on every change, so unchecking again stores false; a failed write is
					// only logged.
					SystemConfig.putBoolean(act, "IS_NO_SHOW_3G_IMG_FOR_EVER", isChecked);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
				
			}
		});
		
		
		if (dialog_box_cancel != null) {

			// Cancel and ok each notify the listener only if one is set, and neither closes the
			// dialog.
			dialog_box_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCancel();
					}

				}
			});
		}

		if (dialog_box_ok != null) {
			dialog_box_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onOk();
					}

				}
			});
		}

	}

	private void initDialog() {
		dialog = new Dialog(act, R.style.community_query_dialog);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		dialog.addContentView(view, params);
		dialog.setCancelable(true);
		// Shown whether or not the activity is finishing. After show, the window's current width
		// and height are applied again via setLayout.
		dialog.show();
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);

	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	public void setMessage(String message) {
		if (dialog_box_tips != null) {
			dialog_box_tips.setText(message);
		}
	}

	public void isshowCancel(boolean isshow) {
		int isshow_index = View.GONE;
		if (isshow) {
			isshow_index = View.VISIBLE;
		}
		if (dialog_box_cancel != null) {
			dialog_box_cancel.setVisibility(isshow_index);
		}
	}

	public void setCancelText(String cancel) {
		if (dialog_box_cancel != null) {

			dialog_box_cancel.setText(cancel);
		}
	}

	public void setOkText(String ok) {
		if (dialog_box_ok != null) {
			dialog_box_ok.setText(ok);
		}
	}

	public void setTitle(String title) {
		if (dialog_box_title != null) {
			dialog_box_title.setText(title);
		}
	}
	
	
	public void dialogMiss(){
		// Does nothing when the dialog is not showing, so repeated calls have no effect.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public interface OnDialogBoxButtonClick {
		void onOk();

		void onCancel();
	}
}
