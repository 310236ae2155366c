/*
 * Builds a drop-down list for filtering forum logs by who made them. The first row is an all entry
 * with id 0, followed by one row per manager nickname, and a tap reports the id behind the tapped
 * row. The act, contentView and popupWindow fields it fills come from BasePopuWindow.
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

import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.sqlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛日志按操作人筛选的下拉框：第一项"全部"(0)，其余为各版务人员（返回其 userid）
 */
public class FroumLogTypePopupWindow extends BasePopuWindow {

	public interface FroumLogTypePopupWindowlListener {
		void onclick(int type);
	}

	/**
	 * Runs parallel to the adapter's names. Index 0 holds 0 for the all row, and index i holds the
	 * userid of list entry i-1, so a row position maps straight to an id.
	 */
	private final List<Integer> ids = new ArrayList<Integer>();
	private ListView listView;

	public FroumLogTypePopupWindow(List<TbidManagerBean> list, Activity act, View trigger,
			final FroumLogTypePopupWindowlListener listener) {
		this.act = act;
		contentView = LayoutInflater.from(act).inflate(R.layout.sqlt_popup_list, null);
		listView = (ListView) contentView.findViewById(R.id.sqlt_popup_list);
		List<String> names = new ArrayList<String>();
		names.add("全部");
		ids.add(0);
		if (list != null) {
			for (TbidManagerBean b : list) {
				names.add(b.nick);
				ids.add(b.userid);
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onclick(ids.get(position));
				}
			}
		});
		// Once the trigger has been laid out, the width is twice the trigger's width; for example,
		// 150 px gives 300. Before layout, getWidth is 0, so the popup wraps its content. The
		// popup is focusable, and it is outside-touchable with a background set so that taps
		// outside close it.
		popupWindow = new PopupWindow(contentView, trigger.getWidth() > 0 ? trigger.getWidth() * 2 : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	/** 在 anchor 下方显示，selected 为当前选中的 userid */
	public void show(View anchor, int xoff, int yoff, int selected) {
		// indexOf finds the first row with this id. An id not in the list gives -1, and then no
		// row is checked.
		int pos = ids.indexOf(selected);
		if (pos >= 0) {
			listView.setItemChecked(pos, true);
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
}
