/*
 * Shows ArticleType names as a single-choice list, marking the row whose position equals
 * WriteTopicActivity.select_id. Clicks select nothing here: each one sends a CLICK message to the
 * supplied handler carrying the ArticleType and its position, and the handler decides what to do
 * with it.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.bean.ArticleType;

import java.util.List;

public class ListAdpter extends BaseAdapter {
	public List<ArticleType> list;
	public Activity context;
	Handler handler;
	/**
	 * Message what value the handler checks to recognise a row click.
	 */
	public static final int CLICK = 100;

	/**
	 * Sets only the context; list and handler stay null.
	 */
	public ListAdpter(WriteTopicActivity context) {
		this.context = context;
	}
	public ListAdpter(Activity context,List<ArticleType> list,Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		System.out.println(list.size() +"  =getCount.......");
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		System.out.println(position +"  getview.......");
		ViewHandler vh;
		if (convertView != null) {
			vh = (ViewHandler) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.phone_ace_submenu_item_yy, null);
			vh = new ViewHandler();
			vh.icon =(ImageView)convertView.findViewById(R.id.phone_ace_img_cheaked_sub_id);
			vh.title =(TextView)convertView.findViewById(R.id.phone_ace_text_submenu_id);
			vh.layout =(LinearLayout)convertView.findViewById(R.id.phone_ace_layout_submenu_id);
			convertView.setTag(vh);
		}
		final ArticleType m = list.get(position);
		if(m==null) return convertView; 
		// select_id is static in WriteTopicActivity, so the mark follows whatever that field holds
		// when the row is bound. INVISIBLE keeps the icon's space, so titles stay aligned.
		if(position==WriteTopicActivity.select_id){
			vh.icon.setVisibility(View.VISIBLE);
		}else{
			vh.icon.setVisibility(View.INVISIBLE);
		}
		vh.title.setText(m.name);
		vh.layout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				System.out.println("layout   seldedd"+list.get(position));
				// obj carries the clicked ArticleType and arg1 its position.
				Message msg = new Message();
				msg.what =CLICK;
				msg.obj = m;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	
	
	public class ViewHandler {
		public ImageView icon;
		public TextView title;
		LinearLayout layout;
	}

}
