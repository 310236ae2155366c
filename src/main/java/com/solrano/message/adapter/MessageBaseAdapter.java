/*
 * Base adapter for message lists that holds the context and an inflater for subclasses. Its
 * defaults describe an empty list, so a subclass overrides getCount, getItem and getView to show
 * rows.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 消息模块适配器基类
 */
public abstract class MessageBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public MessageBaseAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id follows the position, not the item, when the
		// data is reordered.
		return position;
	}

	/**
	 * 没有自己的行布局时沿用传入的视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When no recycled view is given, a blank View is returned so the list never receives
		// null.
		return convertView != null ? convertView : new View(mContext);
	}
}
