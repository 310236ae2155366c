/*
 * Builds and at once shows a dialog with a head image, a numeric user id field and a description
 * field, and forwards its clicks to one listener. Tapping the image or the add button asks the
 * listener to pick a picture. OK reads both fields and passes them on, and cancel only notifies.
 * None of the buttons close the dialog themselves, so the caller decides when to call dialogMiss.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrano.sqlt.R;

/**
 * 添加名人对话框：头像、名人ID、名人说明
 */
public class DialogBoxAddFamous {
	private Activity act;
	private View view;
	private Dialog dialog;
	private ImageView headImg;
	private View addBtn;
	private EditText useridInput;
	private EditText descrInput;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		void onOk(int _setuserid, String _descr);

		void onCancel();

		/** 选择头像，选好后由调用方放进 headImg */
		void addPic(ImageView headImg, View addBtn);
	}

	/**
	 * The dialog is shown at the end of construction, so setListener comes after it is already
	 * visible. Taps made before a listener is set are ignored.
	 */
	public DialogBoxAddFamous(Activity _act) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.sqlt_dialog_add_famous, null);
		headImg = (ImageView) view.findViewById(R.id.sqlt_dialog_famous_head_img);
		addBtn = view.findViewById(R.id.sqlt_dialog_famous_add_btn);
		useridInput = (EditText) view.findViewById(R.id.sqlt_dialog_famous_userid);
		descrInput = (EditText) view.findViewById(R.id.sqlt_dialog_famous_descr);
		View.OnClickListener pick = new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.addPic(headImg, addBtn);
				}
			}
		};
		// Both views share one handler. The listener receives both views so it can put the chosen
		// picture into headImg.
		headImg.setOnClickListener(pick);
		addBtn.setOnClickListener(pick);
		view.findViewById(R.id.ace_white_dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					int userid = 0;
					try {
						// Text that is empty, not a number, or outside int range ends up as 0. For
						// example, "12a" gives 0 and " 305 " gives 305 after trim. A 0 is still
						// passed to onOk.
						userid = Integer.parseInt(useridInput.getText().toString().trim());
					} catch (NumberFormatException e) {
						userid = 0;
					}
					listener.onOk(userid, descrInput.getText().toString().trim());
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
		// The dialog is not shown for an activity that is already finishing, so no window is added
		// to an activity that is closing.
		if (!act.isFinishing()) {
			dialog.show();
		}
	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
