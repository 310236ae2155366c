/*
 * Builds and shows a two-button confirm dialog as soon as it is constructed. The constructor
 * inflates the layout, finds its views, creates and shows the Dialog, wires the buttons and then
 * fills in a default title, button labels and message. Setters change the views already on screen,
 * and the listener is read at click time, so setListener may be called after construction. The
 * buttons only forward to the listener and do not close the dialog; the caller does that with
 * dialogMiss.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * DialogBox 包装两个按钮左右并排的对话框
 */
public class DialogBox {
	private Activity act;
	private View view;
	private ViewGroup.LayoutParams params;
	private TextView dialog_box_title;
	private TextView dialog_box_tips;
	private Button dialog_box_cancel;
	private Button dialog_box_ok;
	private OnDialogBoxButtonClick listener;

	private Dialog dialog;

	public DialogBox(Activity _act) {
		this(_act,"提示信息");
	}
	
	
	/**
	 * The message becomes the body text, and the one-argument constructor passes a default one.
	 * Title and button labels start as defaults and can be replaced afterwards.
	 */
	public DialogBox(Activity _act,String _message) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.tips_two_btn_normal,
				null);
		initView();
		initDialog();
		initEvent();
		setCancelText("取消");
		setOkText("确定");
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
		
		
	}

	private void initEvent() {
		if (dialog_box_cancel != null) {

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
		
		//如果Activity已经销毁了 则不弹出
		if(act.isFinishing()){
			System.out.println("act销毁了");
		}else{
			System.out.println("显示啊 擦");
			dialog.show();
			int wighth = dialog.getWindow().getAttributes().width;
			int height = dialog.getWindow().getAttributes().height;
			dialog.getWindow().setLayout(wighth,height);
		}
		

	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	public void setMessage(String message) {
		if (dialog_box_tips != null) {
			dialog_box_tips.setText(message);
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden cancel button takes no space.
	 */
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
