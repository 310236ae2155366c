/*
 * Bottom pop-up menu that lists filter labels and lets the user choose which sex of nearby users
 * to show. The constructor inflates the layout, wires the adapter, item listener, cancel button
 * and menu key, and builds the PopupWindow; showAtBottom then displays it. A pick updates the
 * hosting NearPersonListAct, saves the choice in preferences under near_sex and reloads the list,
 * and a pick, cancel or menu-key press dismisses the menu.
 */
package com.solrano.message.location.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.utils.UPreference;
import com.solrano.message.location.NearPersonListAct;
import com.solrano.sjgsparts.R;

import java.util.List;

public class NearPsersonPopmenu {
	 
	private LayoutInflater mInflater;
	private ListView listView;
	private PopupWindow popupWindow;
	private Context context;
	private List<String> itemList;
	
	/**
	 * list gives the row labels in order; positions 0, 1 and 2 map to fixed sex values in
	 * ItemClickListener, so the labels must follow that order.
	 */
	public NearPsersonPopmenu(Context context, List<String> list){
		this.context = context;
		this.itemList = list;
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.solrano_near_person_tab_list, null);
		listView =  (ListView) view.findViewById(R.id.solrano_near_person_listview);
		
		view.findViewById(R.id.solrano_near_person_tab_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		setListView(new PicTypeAdapter(), new ItemClickListener());
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The content view must be focusable to get key events, which the listener below needs to
		// close the menu on the menu key.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& isShowing()) {
					dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * Maps the picked row to a sex value: position 0 to -1 (no limit), 1 to 0 and 2 to 1, each
	 * also stored under near_sex. Any other position leaves the sex unchanged but still refreshes
	 * the list. When the context is not a NearPersonListAct, a click only dismisses.
	 */
	class  ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
			NearPersonListAct listAct = null;
			if (context instanceof NearPersonListAct) {
				listAct = (NearPersonListAct) context;
			}
			if (listAct != null) {
				switch (position) {
				case 0: //不限制
					listAct.setSex(-1);
					UPreference.putInt(context, "near_sex", -1);
					break;
				case 1:
					listAct.setSex(0);
					UPreference.putInt(context, "near_sex", 0);
					break;
				case 2:
					listAct.setSex(1);
					UPreference.putInt(context, "near_sex", 1);
					break;
				default:
					break;
				}
			    // Runs after the sex value is set, so the refresh uses the new choice.
			    listAct.changeSexType();
				listAct.getUserList();
			}
			dismiss();
		}
	}
	
	public boolean isNull() {
		return popupWindow == null ? true : false;
	}

	public void dismiss() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}
	
	/**
	 * Shows the popup at the bottom of the window containing v, not under v.
	 */
	public void showAtBottom(View v) {
		// popupWindow is always built in the constructor, so it is not null here; focus and
		// outside touch are changed after showing, and update applies them to the visible window.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);// 弹出菜单的位置
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private void setListView(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	private class PicTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList != null ? itemList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return itemList != null ? itemList.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			ItemHolder itemHolder;

			// Rows are reused: a row is inflated only when none is recycled, and its TextView is
			// cached in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.solrano_near_person_tab_item, null);
				itemHolder = new ItemHolder();
				itemHolder.itemText = (TextView) convertView
						.findViewById(R.id.solrano_near_person_tab_item_text);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			itemHolder.itemText.setText(itemList.get(index));

			return convertView;
		}

		class ItemHolder {
			TextView itemText;
		}
	}

}
