/*
 * Lists pushed topics as rows showing an icon, the topic title and its description, read straight
 * from a TopicPushBean list. getCount and getItem use the list directly, so it must be supplied
 * through the two-argument constructor before the adapter is used. getView inflates a row once,
 * keeps its views in a ViewHandler tag and, on every call, rebinds them from the bean at that
 * position.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.utils.UBitmap;
import com.solrano.message.lexunframemessageback.bean.TopicPushBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PushtopicListAdpter  extends BaseAdapter {
	public List<TopicPushBean> list;
	public Context context;
	public final static int CLICK = 100;
	private String button_text;
	private View.OnClickListener deleteListener;

	
	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public PushtopicListAdpter(Context context) {
		this.context = context;
	}
	
	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}
	
	public PushtopicListAdpter(Context context, List<TopicPushBean> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		System.out.println(list.size() + "  =getCount.......");
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		System.out.println(position + "  getview.......");
		ViewHandler vh;
		if (view != null)
			vh = (ViewHandler) view.getTag();
		else {
			LayoutInflater inflater = LayoutInflater
					.from(context);
			view = inflater.inflate(R.layout.solrano_pmsg_rely_item, null);
			vh = new ViewHandler();
			vh.icon = (ImageView) view.findViewById(R.id.flea_market_details_use_head);
			vh.title = (TextView) view.findViewById(R.id.flea_market_details_use_nick);
			vh.content = (TextView) view.findViewById(R.id.flea_goods_message_rly);
			vh.description = (TextView) view.findViewById(R.id.flea_goods_message_content);
			vh.time = (TextView) view.findViewById(R.id.flea_goods_message_time);
			view.setTag(vh);
		}
		TopicPushBean bean = list.get(position);
		// A null bean leaves the reused row's views as they were.
		if (bean != null) {
			// A non-empty ico URL is loaded by ImageLoader with its default options. Otherwise the
			// bundled tip drawable is read with UBitmap.readBitmap2, and readBitmap4 is tried if
			// that throws.
			if(!TextUtils.isEmpty(bean.ico)){
				ImageLoader.getInstance().displayImage(bean.ico,vh.icon);
			}else{
				try {
					vh.icon.setImageBitmap(UBitmap.readBitmap2(context,
							R.drawable.messager_ico120_tip));
				} catch (Exception e) {
					vh.icon.setImageBitmap(UBitmap.readBitmap4(context,
							R.drawable.messager_ico120_tip));
					e.printStackTrace();
				}
			}
			
			vh.title.setText(bean.topictitle);
			// The topic description goes into the content view. The separate description and time
			// views are hidden on every bind.
			vh.content.setText(bean.topicdes);
			vh.description.setVisibility(View.GONE);
			vh.time.setVisibility(View.GONE);
		}
		return view;
	}

	public class ViewHandler {
		LinearLayout layout;
		public ImageView icon;
		public TextView title;
		public TextView time;
		public TextView description;
		public TextView content;
		public Button delete;
	}
}
