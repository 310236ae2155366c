/*
 * Keeps a list of groups for the row count and item lookup, and leaves building each row to the
 * base adapter's getView. Without a list, the count and items also come from the base adapter.
 */
package com.solrano.message.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.lexunframemessageback.bean.GroupBean;

import java.util.List;

public class SolranoGroupAdapter extends MessageBaseAdapter {
	/**
	 * Kept as the same reference that was passed in. getItem returns its entries only for indices
	 * inside its range and sends the rest to the base adapter.
	 */
	private List<GroupBean> mGroupData = null;

	public SolranoGroupAdapter(Context context) {
		super(context);
	}

	public SolranoGroupAdapter(Context context, List<GroupBean> data) {
		super(context);
		mGroupData = data;
	}

	public int getCount() {
		int result = 0;
		if (mGroupData != null) {
			result = mGroupData.size();
		} else {
			result = super.getCount();
		}
		return result;
	}

	public Object getItem(int index) {
		Object result = null;
		if (mGroupData != null && index > -1 && index < mGroupData.size()) {
			result = mGroupData.get(index);
		} else {
			result = super.getItem(index);
		}
		return result;
	}

	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// No layout of its own: each row comes straight from the base adapter.
		return super.getView(position, convertView, parent);
	}

}
