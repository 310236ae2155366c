/*
 * Single-choice popup listing three lookup modes. A row click dismisses the popup and reports the
 * mode as position + 1, so the values 1, 2 and 3 follow the order of TYPES. show marks the current
 * mode before dropping the list down under the anchor.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrano.sqlt.R;

/**
 * 恢复帖子的查找方式：1 帖子ID，2 用户ID，3 删除者ID
 */
public class RecoverTopicTypePopuWindow extends BasePopuWindow {

	public interface RecoverTopicTypePopuWindowlListener {
		void onclick(int type);
	}

	/**
	 * The order sets the type numbers: index 0 is type 1, index 2 is type 3.
	 */
	private static final String[] TYPES = { "帖子ID", "用户ID", "删除者ID" };
	private ListView listView;

	public RecoverTopicTypePopuWindow(Activity act, View trigger, final RecoverTopicTypePopuWindowlListener listener) {
		this.act = act;
		contentView = LayoutInflater.from(act).inflate(R.layout.sqlt_popup_list, null);
		listView = (ListView) contentView.findViewById(R.id.sqlt_popup_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_single_choice, TYPES));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs, so the listener's work happens with
				// the list already gone.
				dismiss();
				if (listener != null) {
					listener.onclick(position + 1);
				}
			}
		});
		// No focusable flag is passed, so focus stays with the activity while the list is open.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/** 在 anchor 下方显示，type 为当前的查找方式 */
	public void show(View anchor, int type) {
		// A type outside 1 to TYPES.length leaves the previous check mark unchanged. For example,
		// type 2 checks row 1.
		if (type >= 1 && type <= TYPES.length) {
			listView.setItemChecked(type - 1, true);
		}
		popupWindow.showAsDropDown(anchor);
	}
}
