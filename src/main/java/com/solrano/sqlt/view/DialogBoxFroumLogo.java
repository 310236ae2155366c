/*
 * Shows a dialog for choosing and uploading a forum logo. Tapping the image calls clickImg, and
 * the caller later hands the picked bitmap back through setImag. After OK, the caller switches the
 * dialog into upload mode with isUpload and reports progress through setprocess. The dialog never
 * dismisses itself, so dialogMiss ends it. The buttons and the progress display sit in two
 * layouts, and only one of them is meant to be visible at a time.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.sqlt.R;

/**
 * 设置论坛 logo 的对话框：点图片选图，确定后显示上传进度
 */
public class DialogBoxFroumLogo {
	private Activity act;
	private View view;
	private Dialog dialog;
	private ImageView logoImg;
	private View buttonLayout;
	private View progressLayout;
	private ProgressBar progressBar;
	private TextView progressTv;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		void onOk();

		void onCancel();

		void clickImg();
	}

	/**
	 * The dialog is shown as soon as it is built, unless the activity is finishing. Every click is
	 * dropped while no listener is set.
	 */
	public DialogBoxFroumLogo(Activity _act) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.sqlt_dialog_froum_logo, null);
		logoImg = (ImageView) view.findViewById(R.id.sqlt_dialog_froum_logo_img);
		buttonLayout = view.findViewById(R.id.button_layout);
		progressLayout = view.findViewById(R.id.progress_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressTv = (TextView) view.findViewById(R.id.progress_tv);
		logoImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.clickImg();
				}
			}
		});
		view.findViewById(R.id.ace_white_dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onOk();
				}
			}
		});
		view.findViewById(R.id.ace_white_dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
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

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	/** 显示选中的图片 */
	public void setImag(Bitmap bitmap) {
		logoImg.setImageBitmap(bitmap);
	}

	/** 切换到上传中：隐藏按钮，显示进度 */
	public void isUpload() {
		// With the buttons hidden and cancel turned off, back or outside taps can no longer close
		// the dialog during the upload; only dialogMiss can.
		buttonLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		dialog.setCancelable(false);
		setprocess(0);
	}

	/** 上传进度（百分比） */
	public void setprocess(int percent) {
		// The value is used as given, with no clamping. For example, 42 sets the bar to 42
		// (against the bar's max) and the text to "42%".
		progressBar.setProgress(percent);
		progressTv.setText(percent + "%");
	}

	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
