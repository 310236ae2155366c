/*
 * Lists the greeting messages of one category and, when a row is tapped, returns that message's
 * text as Intent.EXTRA_TEXT with RESULT_OK and finishes the hosting activity. add appends to what
 * is already shown, so adding the same list twice shows each message twice.
 */
package com.solrano.message.ex.festivalsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.NoteBean;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个节日分类下的祝福短信，点击一条即把它的内容带回发消息的界面
 */
public class NoteAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	private List<NoteBean> mList = new ArrayList<NoteBean>();
	private Context mContext;

	public NoteAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void add(List<NoteBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null instead of throwing; getView then shows an empty row
		// that does nothing when tapped.
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NoteBean bean = (NoteBean) getItem(position);
		View v = convertView != null ? convertView
				: mLayoutInflater.inflate(R.layout.solrano_pmsg_recommended_note_item, null);
		TextView text = (TextView) v.findViewById(R.id.recommended_note_text);
		text.setText(bean == null ? "" : bean.msg);
		// The listener is set again on every call because convertView is recycled, so it must
		// capture the bean of the current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an Activity context can return a result; with any other context the tap is
				// ignored.
				if (bean != null && mContext instanceof Activity) {
					Intent data = new Intent();
					data.putExtra(Intent.EXTRA_TEXT, bean.msg);
					((Activity) mContext).setResult(Activity.RESULT_OK, data);
					((Activity) mContext).finish();
				}
			}
		});
		return v;
	}
}
