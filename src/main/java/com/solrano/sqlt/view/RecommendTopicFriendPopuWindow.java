/*
 * Drop-down list for choosing either recent contacts or friend groups. setFriendData or
 * setGroupData fills two parallel lists, names and ids, and installs a new ArrayAdapter over
 * names. A row click passes the name and id at that position to the listener. The popup is
 * focusable, and it takes the trigger's width once the trigger has been laid out. When dismissed,
 * it hides the optional backdrop view. act, contentView and popupWindow are fields of
 * BasePopuWindow that are set here.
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

import com.solrano.lexunbbs.bean.FriTypeInfoBean;
import com.solrano.lexunbbs.bean.OutboxInfoBean;
import com.solrano.sqlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐帖子时选择好友（type 1，最近联系人）或好友分组（type 2）的下拉框
 */
public class RecommendTopicFriendPopuWindow extends BasePopuWindow {

	public interface RecommendTopicFriendPopuWindowListener {
		void onclick(String name, int id);
	}

	private final RecommendTopicFriendPopuWindowListener listener;
	/**
	 * names and ids stay index-aligned, because both setters clear and refill them together.
	 */
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> ids = new ArrayList<Integer>();
	private ListView listView;
	private View bacView;

	public RecommendTopicFriendPopuWindow(Activity act, View trigger, int type,
			RecommendTopicFriendPopuWindowListener listener) {
		this.act = act;
		this.listener = listener;
		contentView = LayoutInflater.from(act).inflate(R.layout.sqlt_popup_list, null);
		listView = (ListView) contentView.findViewById(R.id.sqlt_popup_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (RecommendTopicFriendPopuWindow.this.listener != null) {
					// position indexes both lists. This holds because the adapter is built over
					// names.
					RecommendTopicFriendPopuWindow.this.listener.onclick(names.get(position), ids.get(position));
				}
			}
		});
		// getWidth returns 0 before the trigger is laid out, and WRAP_CONTENT is used in that
		// case. The true argument makes the popup focusable.
		popupWindow = new PopupWindow(contentView, trigger.getWidth() > 0 ? trigger.getWidth() : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Giving the popup a background lets outside touches and the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (bacView != null) {
					bacView.setVisibility(View.GONE);
				}
			}
		});
	}

	public void setFriendData(List<OutboxInfoBean> list) {
		names.clear();
		ids.clear();
		if (list != null) {
			for (OutboxInfoBean b : list) {
				names.add(b.receivername);
				ids.add(b.receiverid);
			}
		}
		// A new adapter is built on each call, so the list shows the refilled names even though
		// the same list object is reused.
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, names));
	}

	public void setGroupData(List<FriTypeInfoBean> list) {
		names.clear();
		ids.clear();
		if (list != null) {
			for (FriTypeInfoBean b : list) {
				names.add(b.typename);
				ids.add(b.typeid);
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, names));
	}

	/** 弹出时显示的半透明背景，弹框关闭时隐藏 */
	public void setBacView(View view) {
		this.bacView = view;
	}

	public void show(View anchor, int yoff) {
		// An x offset of 0 lines up the left edges; yoff moves the popup down from the anchor's
		// bottom.
		popupWindow.showAsDropDown(anchor, 0, yoff);
	}
}
