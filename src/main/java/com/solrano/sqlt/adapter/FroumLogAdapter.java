/*
 * Shows forum log records, reusing recycled rows through a tag-stored holder. Each row shows the
 * message text from logs and its creation date from credate. The adapter shares the caller's list,
 * and addlist appends without notifying, so updata must follow to redraw.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbLogBean;
import com.solrano.sqlt.R;

import java.util.List;

public class FroumLogAdapter extends BaseAdapter {

	
	public LayoutInflater inflater;
	private List<TbLogBean> list;
	
	public FroumLogAdapter(Activity act,List<TbLogBean> list){
		this.inflater = LayoutInflater.from(act);
		this.list = list;
	}
	
	/**
	 * Does no refresh here, so several batches can be added before a single updata call.
	 */
	public void addlist(List<TbLogBean> _list){
		for(TbLogBean info:_list){
			this.list.add(info);
		}
	} 
	
	public void updata(){
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the two text fields change per position. Inflating the layout and looking up the views
	 * happen once per new view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_community_forum_record_item,null);
			holder.msg = (TextView)convertView.findViewById(R.id.froum_log_msg);
			holder.writetime = (TextView)convertView.findViewById(R.id.froum_log_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
	    TbLogBean bean = list.get(position);
		holder.msg.setText(bean.logs);
		holder.writetime.setText(bean.credate);
		return convertView;
	} 

	 public class Holder{
		 TextView msg;
		 TextView writetime;
	}
}
