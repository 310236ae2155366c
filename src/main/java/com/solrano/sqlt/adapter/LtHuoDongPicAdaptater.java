/*
 * Shows a list of TopicBean items as a grid with three cells per row. The constructor looks up the
 * app's package name once. getCount turns the item count into a row count, and getView maps row p
 * to items 3p, 3p+1 and 3p+2. Each cell gets the item's first image url, reply count and nick,
 * plus a click that opens the topic detail through an action string built from that package name.
 * Cells past the end of the list are made INVISIBLE, not GONE, so a short last row keeps its
 * three-column spacing, and setLayoutHeight sizes every cell from the screen after binding.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LtHuoDongPicAdaptater extends BaseAdapter {

	private List<TopicBean> list;
	private LayoutInflater inflater;
	private Activity act;
	/**
	 * The app's own package name, appended to the topic-detail action prefix. It stays null if the
	 * lookup in the constructor fails, and then cell clicks launch nothing.
	 */
	private String packname = null;
	/**
	 * Only the value 3 has an effect: getView then shows the three overlay views that are hidden
	 * when a row is first inflated.
	 */
	private int typeid = 1;

	public LtHuoDongPicAdaptater(Activity act, List<TopicBean> list) {
		this.list = list;
		this.act = act;
		inflater = LayoutInflater.from(act);
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			packname = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	public void setTypeid(int typeid){
		this.typeid = typeid;
	}
	/** 添加单个对象 */
	public void add(TopicBean info) {
		// Appends without notifying the view, so callers adding single items must call
		// notifyDataSetChanged themselves. A null item or a null backing list is ignored.
		if (list != null && info != null) {
			list.add(info);
		}
	}

	/** 添加一组对象 */
	public void add(List<TopicBean> _list) {
		if (_list == null || _list.size() <= 0)
			return;
		if (list != null) {
			for (TopicBean info : _list) {
				add(info);
			}
			// One notification after the whole batch rather than one per item. It is skipped when
			// the backing list is null.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Rows are ceil(size / 3): 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows. 6 items give 2
		// rows, and an empty list gives 0.
		int yushu = list.size() % 3;
		return yushu == 0 ? list.size() / 3 : list.size() / 3 + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sqlt_huodong_pic_item, null);
			holder = new Holder();
			holder.content_layout_1 = (LinearLayout) convertView.findViewById(R.id.content_layout_1);
			holder.content_img_1 = (ImageView) convertView.findViewById(R.id.content_img_1);
			holder.content_num_1 = (TextView) convertView.findViewById(R.id.content_num_1);
			holder.content_name_1 = (TextView) convertView.findViewById(R.id.content_name_1);
			holder.content_layout_2 = (LinearLayout) convertView.findViewById(R.id.content_layout_2);
			holder.content_img_2 = (ImageView) convertView.findViewById(R.id.content_img_2);
			holder.content_num_2 = (TextView) convertView.findViewById(R.id.content_num_2);
			holder.content_name_2 = (TextView) convertView.findViewById(R.id.content_name_2);
			holder.content_layout_3 = (LinearLayout) convertView.findViewById(R.id.content_layout_3);
			holder.content_img_3 = (ImageView) convertView.findViewById(R.id.content_img_3);
			holder.content_num_3 = (TextView) convertView.findViewById(R.id.content_num_3);
			holder.content_name_3 = (TextView) convertView.findViewById(R.id.content_name_3);
			holder.forum_vedio_list_img_bg = convertView.findViewById(R.id.forum_vedio_list_img_bg);
			holder.forum_vedio_list_img_bg_2 = convertView.findViewById(R.id.forum_vedio_list_img_bg_2);
			holder.forum_vedio_list_img_bg_3 = convertView.findViewById(R.id.forum_vedio_list_img_bg_3);
			// Overlays start hidden on a freshly inflated view and are switched on below only for
			// typeid 3.
			holder.forum_vedio_list_img_bg.setVisibility(View.GONE);
			holder.forum_vedio_list_img_bg_2.setVisibility(View.GONE);
			holder.forum_vedio_list_img_bg_3.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		if(typeid == 3){
			holder.forum_vedio_list_img_bg.setVisibility(View.VISIBLE);
			holder.forum_vedio_list_img_bg_2.setVisibility(View.VISIBLE);
			holder.forum_vedio_list_img_bg_3.setVisibility(View.VISIBLE);
		}
		// The first cell exists for every row getCount reports, because row p < ceil(size / 3)
		// implies 3p < size.
		final TopicBean bean1 = list.get(position*3);
		holder.content_layout_1.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(bean1.imgurl)){
			// Only the first comma-separated url is shown, with its /prev/ segment replaced by
			// /act/. An empty first entry is passed to the loader unchanged.
			String [] imgs = bean1.imgurl.split(",");
			if(!TextUtils.isEmpty(imgs[0])){
				imgs[0] = imgs[0].replace("/prev/", "/act/");
			}
			ImageLoader.getInstance().displayImage(imgs[0], holder.content_img_1);
		}else{
			holder.content_img_1.setImageResource(R.drawable.default_show_pic_home_list);
		}
		
		holder.content_num_1.setText(bean1.rlycount+"");
		holder.content_name_1.setText(bean1.nick);
		holder.content_layout_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(packname)){
					// The target is an implicit action made of the prefix plus the package name,
					// so the detail screen is resolved by intent filter rather than by class.
					// NEW_TASK is added, and the topic id travels as the topicid extra.
					String action = MsgConstants.Act_Actions_Head.TOPIC_DETAIL + packname;
					Intent intent = new Intent(action);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("topicid", bean1.id);
					intent.putExtra("isFromAct", true);
					act.startActivity(intent);
				}
			}
		});
		// The second cell holds item 3p+1. For example, with 7 items row 2 starts at index 6; 7 is
		// not below 7, so this cell becomes INVISIBLE.
		if(position*3+1 < list.size()){
			final TopicBean bean2 = list.get(position*3+1);
			holder.content_layout_2.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(bean2.imgurl)){
				String [] imgs = bean2.imgurl.split(",");
				if(!TextUtils.isEmpty(imgs[0])){
					imgs[0] = imgs[0].replace("/prev/", "/act/");
				}
				ImageLoader.getInstance().displayImage(imgs[0], holder.content_img_2);
			}else{
				holder.content_img_2.setImageResource(R.drawable.default_show_pic_home_list);
			}
			holder.content_num_2.setText(bean2.rlycount+"");
			holder.content_name_2.setText(bean2.nick);
			holder.content_layout_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(packname)){
						String action = MsgConstants.Act_Actions_Head.TOPIC_DETAIL + packname;
						Intent intent = new Intent(action);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("topicid", bean2.id);
						intent.putExtra("isFromAct", true);
						act.startActivity(intent);
					}
				}
			});
		}else
			holder.content_layout_2.setVisibility(View.INVISIBLE);
		if(position*3+2 < list.size()){
			final TopicBean bean3 = list.get(position*3+2);
			holder.content_layout_3.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(bean3.imgurl)){
				String [] imgs = bean3.imgurl.split(",");
				if(!TextUtils.isEmpty(imgs[0])){
					imgs[0] = imgs[0].replace("/prev/", "/act/");
				}
				ImageLoader.getInstance().displayImage(imgs[0], holder.content_img_3);
			}else{
				holder.content_img_3.setImageResource(R.drawable.default_show_pic_home_list);
			}
			holder.content_num_3.setText(bean3.rlycount+"");
			holder.content_name_3.setText(bean3.nick);
			holder.content_layout_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(packname)){
						String action = MsgConstants.Act_Actions_Head.TOPIC_DETAIL + packname;
						Intent intent = new Intent(action);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("topicid", bean3.id);
						intent.putExtra("isFromAct", true);
						act.startActivity(intent);
					}
				}
			});
		}else
			holder.content_layout_3.setVisibility(View.INVISIBLE);
		
		// Sizes are reapplied on every bind, including for invisible cells, so all three cells
		// keep equal width.
		setLayoutHeight(holder.content_layout_1);
		setLayoutHeight(holder.content_layout_2);
		setLayoutHeight(holder.content_layout_3);
		return convertView;
	}

	
	public void setLayoutHeight(View view){
		int[] screen = SystemUtil.getDeviceInfo(act);
		// Cell width is one third of screen[0] minus 120dp, and height is 1.9 times the width. For
		// example, with 1080 px and 120dp = 360 px, the width is 240 and the height is 456.
		int width = (screen[0] - SystemUtil.dip2px(act, 120))/3;
		int height = (int) (width*1.9);
		// The cast requires the cell's layout params to be LinearLayout.LayoutParams; any other
		// type throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = width ;
		lp.height = height ;
		view.setLayoutParams(lp);
	}
	
	public int getViewWidth(View view) {
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return view.getMeasuredWidth();
	}

	/**
	 * Caches the views of a row's three cells. It is stored as the row view's tag, so recycled
	 * rows skip findViewById.
	 */
	class Holder {
		public LinearLayout content_layout_1 ;
		public ImageView content_img_1 ;
		public TextView content_num_1 ;
		public TextView content_name_1 ;
		public LinearLayout content_layout_2 ;
		public ImageView content_img_2 ;
		public TextView content_num_2 ;
		public TextView content_name_2 ;
		public LinearLayout content_layout_3 ;
		public ImageView content_img_3 ;
		public TextView content_num_3 ;
		public TextView content_name_3 ;
		public View forum_vedio_list_img_bg;
		public View forum_vedio_list_img_bg_2;
		public View forum_vedio_list_img_bg_3;
	}
	

}
