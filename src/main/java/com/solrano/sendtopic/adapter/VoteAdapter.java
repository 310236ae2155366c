/*
 * Lists vote options as numbered editable rows over a list of strings. Each row shows its 1-based
 * number and text, and when its field loses focus the trimmed text is written back at the same
 * index, so the list holds the edited options.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.sendtopic.R;

import java.util.List;

public class VoteAdapter extends BaseAdapter {
	public Activity context;
	public List<String> list;
	LayoutInflater inflater;

	/**
	 * The list stays null here and must be assigned before getCount runs.
	 */
	public VoteAdapter(Activity context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public VoteAdapter(Activity context, List<String> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		System.out.println(list.size()+"  =getCount.......");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println(position+"  getview.......");
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ace_post_chose_item_g12_1,
					null);
			holder.num = (TextView) convertView
					.findViewById(R.id.ace_post_text_chose_id);
			holder.content = (EditText) convertView
					.findViewById(R.id.ace_post_edit_description_att_id);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String info = list.get(position);
		if (info != null) {
			   System.out.println("adapter--url:"+ info);
				// Numbers are 1-based: position 0 shows "1:", position 2 shows "3:".
				holder.num.setText((position + 1) + ":");
				holder.content.setText(info);
				holder.content.setTag(position);

			// Replaced on each bind, so the captured position and holder belong to the row now
			// shown; the write-back uses set, so the list size never changes here.
			holder.content
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// 此处为得到焦点时的处理内容

								Log.e("setOnFocusChangeList", "hasFocus == true");

							} else { // 此处为失去焦点时的处理内容
								Log.e("res", "失去焦点............");
								
								list.set(position, holder.content.getText().toString().trim());

							}
						}
					});

		
		}

		return convertView;
	}

	public class ViewHolder {
		public EditText content;
		public ImageButton del_tag;
		public TextView num;
	}
	

}
