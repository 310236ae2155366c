/*
 * Shows a dialog listing the user's forums as single-choice rows and hands the forumid of the
 * chosen one to the listener on OK. The caller fills the rows with setFroumList after
 * construction. A row tap only records its position in selected, which OK then checks against the
 * current list. The dialog never closes itself.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.UserCircleBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发帖论坛的对话框：列出用户的论坛，选中一个后确定
 */
public class HuaTiSelectFroumBox {
	private Activity act;
	private View view;
	private Dialog dialog;
	private TextView title;
	private ListView listView;
	private List<UserCircleBean> list;
	/**
	 * Holds the position in list of the tapped row, or -1 when nothing has been chosen yet.
	 */
	private int selected = -1;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		void onOk(int bid);

		void onCancel();
	}

	public HuaTiSelectFroumBox(Activity _act) {
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.sqlt_dialog_select_froum, null);
		title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
		listView = (ListView) view.findViewById(R.id.sqlt_dialog_select_froum_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selected = position;
			}
		});
		view.findViewById(R.id.ace_white_dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// Guards against three cases: no list, no tap, or a position left over from a
				// longer list. Any of these shows a prompt and keeps the dialog open.
				if (list == null || selected < 0 || selected >= list.size()) {
					Msg.show(act, "请选择论坛");
					return;
				}
				// For example, with three forums and the second row tapped, selected is 1 and onOk
				// gets list.get(1).forumid.
				listener.onOk(list.get(selected).forumid);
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

	public void setFroumList(List<UserCircleBean> _list) {
		list = _list;
		// A new list clears the choice, so a position from the old rows can't point into the new
		// ones. A null list gives an empty adapter.
		selected = -1;
		List<String> names = new ArrayList<String>();
		if (list != null) {
			for (UserCircleBean b : list) {
				names.add(b.circlename);
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_single_choice, names));
	}

	public void setTitle(String _title) {
		title.setText(_title);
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
