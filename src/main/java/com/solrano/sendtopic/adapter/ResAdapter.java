/*
 * Binds attachment rows for a post, each with a picker button, a mark for a local image, a title
 * field and a delete button. The text typed in a row is copied into its TopicAttachmentBean when
 * the field loses focus or the picker button is pressed. The picker button opens a photo or
 * resource screen through the owning Fragment. The delete button drops the row, removes its path
 * from the CAPP upload list and map, and asks the handler to refresh.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.SelResActivity;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.fragment.ResFragment;
import com.solrano.sendtopic.load.AsynImageLoader;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.SystemUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ResAdapter extends BaseAdapter {
	public Activity context;
	public List<TopicAttachmentBean> list;
	LayoutInflater inflater;
	Handler handler;
	/** 用于图像加载的线程池*/
	public ExecutorService pool;
	public PImageLoad  imageLoad = null;
	int w,h;
	/**
	 * Picker results come back to this fragment because the intent is started from it, not from
	 * the activity.
	 */
	Fragment fragment;
	/**
	 * 100 selects the community photo list and its icon; any other value uses the resource picker.
	 */
	int type;

	/**
	 * Leaves list, handler and fragment unset, so list must be assigned before the adapter is
	 * shown, since getCount reads it.
	 */
	public ResAdapter(Activity context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ResAdapter(Activity context, List<TopicAttachmentBean> list,Handler handler, ExecutorService pool,Fragment fra,int type) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		
		imageLoad = new PImageLoad("");
		
		this.pool = pool;
		this.w = SystemUtil.dip2px(context, 80);
		this.h = SystemUtil.dip2px(context, 53);
		this.fragment = fra;
		this.type = type;
		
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
			convertView = inflater.inflate(R.layout.ace_post_accessory_item,
					null);
			holder.icon = (ImageButton) convertView
					.findViewById(R.id.ace_post_imbtn_att_logo);
			holder.icon_icon = (ImageView) convertView
					.findViewById(R.id.ace_post_imbtn_att_logo_mask);
			holder.content = (EditText) convertView
					.findViewById(R.id.ace_post_edit_description_att_id);
			holder.del_tag = (ImageButton) convertView
					.findViewById(R.id.phone_ace_att_img_delete_id);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TopicAttachmentBean info = list.get(position);
		if (info != null) {
	         System.out.println("adapter--url:"+ info.localurl);
			// A non-empty localurl marks a row that already holds a local file: its mask gets the
			// icon and the delete button shows, while empty rows hide both.
			if (!TextUtils.isEmpty(info.localurl)) {// 本地图片
				String path = info.localurl;
				MusicAdpter.setIcon3(context, null,
						null, holder.icon_icon, null, path, "");
				holder.del_tag.setVisibility(View.VISIBLE);		
				holder.icon_icon.setVisibility(View.VISIBLE);
			} else {
				holder.del_tag.setVisibility(View.GONE);
				holder.icon_icon.setVisibility(View.GONE);
				
			}

			final Intent i ;
			if(type==100){//圈圈
				holder.icon.setImageResource(R.drawable.click_ico_pic_community);
				i =  new Intent(context, PhotoListAct.class);
			}else{
				holder.icon.setImageResource(R.drawable.click_accessory_btn);
				i = new Intent(context, SelResActivity.class);
			}			

			
			holder.content.setText(info.title);
			// Listeners are replaced on each bind, so a recycled row acts on the bean and position
			// it currently shows.
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						System.out.println("position: " + position);
						info.title = holder.content.getText().toString();

						i.putExtra("id", position);
						// Rows with a file open the picker with sel_goal 10 and request code 8;
						// empty rows use sel_goal 11 and request code 6, so the fragment can tell
						// the two cases apart by code.
						if (!TextUtils.isEmpty(info.localurl)) {
							i.putExtra("sel_goal", 10);
							fragment.startActivityForResult(i,
									8);
						} else {
							i.putExtra("sel_goal", 11);
							fragment.startActivityForResult(i,
									6);
						}
					
				}
			});

			holder.content
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// 此处为得到焦点时的处理内容

								Log.e("setOnFocusChangeList", "hasFocus == true");

							} else { // 此处为失去焦点时的处理内容
								Log.e("res", "失去焦点............");
								// Trimmed here on focus loss, while the picker-button path stores
								// the text untrimmed.
								info.title = holder.content
										.getText().toString().trim();

							}
						}
					});

			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by object, not by index, so it still finds the bean if positions
					// shifted since bind.
					list.remove(info);
					// Only the first upload entry equal to localurl is removed, together with its
					// map key; when no entry matches, the map is left untouched.
					for (int i = 0; i < CAPP.uploadfileList.size(); i++) {
						String a = CAPP.uploadfileList.get(i);
						if (a.equals(info.localurl)) {
							CAPP.uploadfileList.remove(i);
							CAPP.uploadfileMap.remove(info.localurl);
							break;
						}
					}
					handler.sendEmptyMessage(ResFragment.REFESH_LIST);
				}
			};

			holder.del_tag.setOnClickListener(listener);
		}

		return convertView;
	}

	public class ViewHolder {
		public EditText content;
		public ImageButton icon;
		public ImageView icon_icon;//本地图片的标记

		public ImageButton del_tag;
	}
	


	/**
	 * 根据路径加载图片处理的回调函数
	 * 
	 */
	public Bitmap loadDrawableFromLocal(ImageView imageView,
			final String picPath) {
		Log.i("loadDrawableFromLocal", "开始加载图片..." + picPath);
		// Each call builds a new AsynImageLoader; the callback decodes picPath scaled to 100 by
		// 100 through EditTextUtil, and whatever loadDrawable returns is handed back.
		AsynImageLoader asyn = new AsynImageLoader();
		return asyn.loadDrawable(imageView, picPath,
				new AsynImageLoader.LoadCallBack() {

					@Override
					public Bitmap load(String url) {
						return EditTextUtil
								.compressZoomBitmap(context, picPath, 100,
										100);
					}
				});

	}

}
