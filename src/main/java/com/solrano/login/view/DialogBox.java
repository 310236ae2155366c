/*
 * Wraps a two-button confirmation Dialog around an inflated layout that can switch its button row
 * to a progress bar. The constructor builds everything, then shows the dialog at once. The default
 * texts are applied after that, so later setters simply update views that are already visible.
 * Button clicks only forward to the optional listener; nothing here dismisses on click, so callers
 * call dialogMiss.
 */
package com.solrano.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.login.R;

public class DialogBox {
	private View view;
	private Dialog dialog;
	private Activity act;
	private TextView dialog_box_title, dialog_box_tips;
	private Button dialog_box_cancel, dialog_box_ok;
	private ViewGroup.LayoutParams params;
	private OnDialogBoxButtonClick listener;

	private View progress_layout, button_layout;
	private ProgressBar progressBar;

	private TextView progress_tv;

	public interface OnDialogBoxButtonClick {
		public abstract void onCancel();

		public abstract void onOk();
	}

	public DialogBox(Activity act) {
		this(act, "提示信息");
	}

	/**
	 * The order matters: initView fills in the button fields that initEvent wires, and the text
	 * setters need those views too.
	 */
	public DialogBox(Activity act, String tips) {
		super();
		this.act = act;
		LayoutInflater inflater = LayoutInflater.from(act);
		view = inflater.inflate(R.layout.update_tips_two_btn_normal, null);
		initView();
		initDialog();
		initEvent();
		setCancelText("取消");
		setOkText("确定");
		setTitle("提示");
		setMessage(tips);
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

		progress_layout = view.findViewById(R.id.progress_layout);
		button_layout = view.findViewById(R.id.button_layout);
		progress_tv = (TextView) view.findViewById(R.id.progress_tv);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

	}

	private void initEvent() {
		// findViewById returns null when an id is missing from the layout; the null checks here
		// and in the setters skip such views.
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
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.addContentView(view, params);
		dialog.setCancelable(true);
		// When the activity is finishing, the dialog is built but never shown, so dialogMiss sees
		// isShowing false and does nothing.
		if (act.isFinishing()) {
			System.out.println("act销毁了");
		} else {
			System.out.println("显示啊 擦");
			dialog.show();
			// Reads the window's width and height after show and passes them back to setLayout.
			int wighth = dialog.getWindow().getAttributes().width;
			int height = dialog.getWindow().getAttributes().height;
			dialog.getWindow().setLayout(wighth, height);
		}

	}

	public void setListener(OnDialogBoxButtonClick listener) {
		this.listener = listener;
	}

	public void setMessage(String tips) {
		if (dialog_box_tips != null) {
			dialog_box_tips.setText(tips);
		}
	}

	/**
	 * After this call the dialog no longer closes through a cancel action such as the back key;
	 * only dialogMiss closes it.
	 */
	public void setCantbck() {
		dialog.setCancelable(false);
	}

	public void isshowCancel(boolean isshow) {
		int visibility = isshow ? View.VISIBLE : View.GONE;
		if (dialog_box_cancel != null) {
			dialog_box_cancel.setVisibility(visibility);
		}
	}

	public void setCancelText(String text) {
		if (dialog_box_cancel != null) {
			dialog_box_cancel.setText(text);
		}
	}

	public void setOkText(String text) {
		if (dialog_box_ok != null) {
			dialog_box_ok.setText(text);
		}
	}

	public void setTitle(String title) {
		if (dialog_box_title != null) {
			dialog_box_title.setText(title);
		}
	}

	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The progress bar counts in kilobytes: a file of 2048000 bytes gives a maximum of 2000.
	 * Unlike the setters above, this method and setprocess do not null-check their views.
	 */
	public void SetUplaodMode(int filelenth) {
		button_layout.setVisibility(View.GONE);
		progress_layout.setVisibility(View.VISIBLE);
		progressBar.setMax(filelenth / 1024);
		progress_tv.setText("0%");

	}

	public void setprocess(int filelenth, int loaderlenth) {
		// The percent comes from bytes, while the bar position comes from kilobytes. For example,
		// 512000 of 2048000 bytes shows "25%" and puts the bar at 500 of 2000.
		int sorc = (int) ((double) (loaderlenth * 100) / filelenth);
		progressBar.setProgress(loaderlenth / 1024);
		progress_tv.setText(String.valueOf(sorc) + "%");
	}

}
