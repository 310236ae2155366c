/*
 * Shows a list of posts (IndexLeziBean) as rows inflated from forum_page_lezi, reusing each row's
 * child views through a Holder kept in the view tag. getView makes or reuses the row, and bindView
 * fills it and attaches its click handlers. The digg, down, delete and reply buttons go to the
 * LeziOperationClickListener with a type code. Tapping the row opens DetailAct with the topicid,
 * and tapping the user area opens MyselfActNew with the userid. Two pieces of state shape every
 * row: ismanage, which controls the delete button, and isShowImg, which is fixed once in the
 * constructor.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.IndexLeziBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class FristPageLeziAdapter extends BaseAdapter {
	private List<IndexLeziBean> list;
	private LayoutInflater inflater;
	/**
	 * Read in bindView: any value above zero shows the delete button on every row, and zero or
	 * less hides it.
	 */
	private int ismanage;
	LeziOperationClickListener listener;
	private Activity act;
	
	/**
	 * Starts true and is passed to SystemUtil.checkIsShowImgs as its second argument. The
	 * constructor then overwrites it with the result, so changing the setting later needs a new
	 * adapter.
	 */
	private boolean isShowImg = true;
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old delete-button
	 * visibility until they are rebound.
	 */
	public void setIsmanage(int ismanage) {
		this.ismanage = ismanage;
	}

	public FristPageLeziAdapter(Activity act, List<IndexLeziBean> list) {
		// The caller's list object is stored, not copied, so add and removeitem change the
		// caller's list as well.
		this.list=list;
		this.act=act;
		inflater=LayoutInflater.from(act);
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}
	/**
	 * Appends without notifying the view. A null list or a null item is silently ignored.
	 */
	public void add(IndexLeziBean info) {
		if (list != null && info != null) {
			list.add(info);
		}
	}

	/**
	 * Ignores a null or empty batch, appends each item through add(info), then notifies once after
	 * the whole batch.
	 */
	public void add(List<IndexLeziBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (IndexLeziBean info : _list) {
				add(info);
			}
			this.notifyDataSetChanged();		
		}
	}
	/**
	 * Uses List.remove(Object), so the match goes by the bean's equals. It notifies even when
	 * nothing was removed.
	 */
	public void removeitem(IndexLeziBean bean){
		list.remove(bean);
		this.notifyDataSetChanged();
	}
	public void setlistener(LeziOperationClickListener listener){
		this.listener=listener;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is simply the position, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A fresh row inflates the layout and caches every child view in a Holder. A recycled row
		// reuses that Holder, so bindView must reset every field it touches.
		if(convertView==null){
			holder = new Holder();
			convertView=inflater.inflate(R.layout.forum_page_lezi, null);
			
			holder.index_lezi_headimg=(ImageView) convertView.findViewById(R.id.index_lezi_headimg);
			holder.index_lezi_img    =(ImageView) convertView.findViewById(R.id.index_lezi_img);
			
			holder.index_lezi_nick    =(TextView) convertView.findViewById(R.id.index_lezi_nick);
			holder.index_lezi_userid  =(TextView) convertView.findViewById(R.id.index_lezi_userid);
			holder.index_lezi_writetime=(TextView) convertView.findViewById(R.id.index_lezi_writetime);
			holder.index_lezi_content =(TextView) convertView.findViewById(R.id.index_lezi_content);
			holder.index_lezi_delet_but=convertView.findViewById(R.id.index_lezi_delet_but);
			holder.index_lezi_digg_but=convertView.findViewById(R.id.index_lezi_digg_but);
			holder.index_lezi_down_but=convertView.findViewById(R.id.index_lezi_down_but);
			holder.index_lezi_reply_but=convertView.findViewById(R.id.index_lezi_reply_but);
			holder.index_lezi_user_layout=convertView.findViewById(R.id.index_lezi_user_layout);
			
			holder.index_lezi_digg_tv=(TextView) convertView.findViewById(R.id.index_lezi_digg_tv);
			holder.index_lezi_down_tv=(TextView) convertView.findViewById(R.id.index_lezi_down_tv);
			holder.index_lezi_reply_tv=(TextView) convertView.findViewById(R.id.index_lezi_reply_tv);
		    
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// The bean is captured by the row's click listener, which is replaced on every bind, so a
		// recycled row opens the post it currently shows.
		final  IndexLeziBean bean=list.get(position);
		bindView(holder,bean);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(act,DetailAct.class);
				intent.putExtra("topicid", bean.topicid);
				act.startActivity(intent);
			}
		});
		return convertView;
	}
    
	class Holder{
		public ImageView index_lezi_headimg;
		public ImageView index_lezi_img;
		public TextView index_lezi_nick;
		public TextView index_lezi_userid;
		public TextView index_lezi_writetime;
		public TextView index_lezi_content;
		public TextView index_lezi_digg_tv;
		public TextView index_lezi_down_tv;
		public TextView index_lezi_reply_tv;
		public View index_lezi_delet_but;
		public View index_lezi_digg_but;
		public View index_lezi_down_but;
		public View index_lezi_reply_but;
		public View index_lezi_user_layout;
	}
	
	/**
	 * Each visibility is set in both branches because row views are recycled. The avatar loads
	 * with option preset 2 whatever isShowImg is, while the post image is gated by it.
	 */
	public void bindView(final Holder holder,final  IndexLeziBean bean){
		ImageLoader.getInstance().displayImage(bean.headimg,holder.index_lezi_headimg, ImageLoaderOptions.getOptions(2));
		if(!TextUtils.isEmpty(bean.imageurl)){
			// The placeholder is set first so a recycled row never shows the previous post's
			// picture. With images turned off, only the placeholder stays visible.
			holder.index_lezi_img.setImageResource(R.drawable.default_show_pic);
			holder.index_lezi_img.setVisibility(View.VISIBLE	);
			if (isShowImg) {
				ImageLoader.getInstance().displayImage(bean.imageurl,holder.index_lezi_img);				
			}
		}else{
			holder.index_lezi_img.setVisibility(View.GONE);	
		}
		if(TextUtils.isEmpty(bean.content)){
			holder.index_lezi_content.setVisibility(View.GONE);
		}else{
			holder.index_lezi_content.setVisibility(View.VISIBLE);
			holder.index_lezi_content.setText(bean.content);
		}
		
		if(ismanage>0){
			holder.index_lezi_delet_but.setVisibility(View.VISIBLE);
		}else{
			holder.index_lezi_delet_but.setVisibility(View.GONE);
		}
		holder.index_lezi_nick.setText(bean.nick);
		// Concatenating "" turns the value into a String, so the setText(CharSequence) overload is
		// used.
		holder.index_lezi_userid.setText(bean.userid+"");
		holder.index_lezi_writetime.setText(bean.writetime);
		
		holder.index_lezi_digg_tv.setText(bean.digg+"");
		holder.index_lezi_down_tv.setText(bean.down+"");
		holder.index_lezi_reply_tv.setText(bean.rlycount+"");
		
		// Each counter button passes its own TextView so the listener can update the count in
		// place. For example, digg sends (bean, 2, digg_tv).
		holder.index_lezi_digg_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.Onclick(bean,2,holder.index_lezi_digg_tv);
				}
			}
		});
		
		holder.index_lezi_down_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.Onclick(bean,3,holder.index_lezi_down_tv);
				}
			}
		});
		
		holder.index_lezi_delet_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// Delete has no counter to update, so the TextView argument is null.
					listener.Onclick(bean,1,null);
				}
			}
		});
		
		holder.index_lezi_reply_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.Onclick(bean,4,holder.index_lezi_reply_tv);
				}
			}
		});
		
		holder.index_lezi_user_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(act,MyselfActNew.class);
		     	intent.putExtra("userid", bean.userid);
		     	act.startActivity(intent);
			} 
		});
	}
	public interface LeziOperationClickListener{
		/**type: 1   删除      2  ding   3 down    4  回复*/
		void  Onclick(IndexLeziBean bean,int type,TextView tv);
	}
	
	
	/**
	 * Loads an image with option preset 1, then on completion resizes the view using
	 * SystemUtil.getImageWidthHeight(bitmap, 0, 300), applies rounded corners and shows the
	 * result.
	 */
	private static void loadImgs(final Activity act,final ImageView iv,final ExecutorService pool,
			String url) {
		ImageLoader.getInstance().displayImage(url,iv, ImageLoaderOptions.getOptions(1),new ImageLoadingListener() {


			@Override
			public void onLoadingStarted(String imageUri, View view) {
								
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
				try {
					// Skips the work if the view or bitmap is gone, or if the bitmap was already
					// recycled by the loader.
					if (iv != null && bitmap != null && !bitmap.isRecycled()) {
						ZoomImageInfo zoom = SystemUtil.getImageWidthHeight(bitmap,
								0, 300);
						android.view.ViewGroup.LayoutParams params = iv
								.getLayoutParams();
						// This cast requires the view's parent to be a LinearLayout. Any other
						// parent throws ClassCastException, which is caught and printed below.
						LinearLayout.LayoutParams f_params = (LinearLayout.LayoutParams) params;

						f_params.width = zoom.width;
						f_params.height = zoom.height;
						iv.setLayoutParams(f_params);
						f_params.setMargins(0, 0, 0, 0);
						iv.setPadding(10, 0, 10, 10);
						iv.setScaleType(zoom.scale);

						// Corners are rounded only when the application-wide radius is positive.
						if (BaseApplication.imgCornnerPix > 0) {
							bitmap = SystemUtil.GetRoundedCornerBitmap(
									bitmap, iv, BaseApplication.imgCornnerPix);
						}
						iv.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
