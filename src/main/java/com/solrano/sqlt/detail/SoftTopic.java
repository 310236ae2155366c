/*
 * Fills in the detail view for a software topic by splitting the attachments in exlist into images
 * and non-images. The first image's preview goes into the gallery block, loaded at once or behind
 * a tap-to-load placeholder depending on SystemUtil.checkIsShowImgs. The non-image files are
 * listed through a DetailAttachAdapter in the resources list. A tap on the preview either starts
 * the deferred load or opens GalleryPhotoDetilActivity with all images, starting at position 0.
 */
package com.solrano.sqlt.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.DetailAttachAdapter;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SoftTopic extends BaseDetail {
	
	/**
	 * Partition of exlist built in run, keeping the original order. picturelist holds the
	 * attachments whose extension SystemUtil.isImageExt accepts, and nopicturelist holds the rest.
	 * Both stay null until run sees a non-empty exlist. showImg, setTagVisible and the click
	 * listener all read picturelist.
	 */
	List<TopicFileBean> nopicturelist;
	List<TopicFileBean> picturelist;	
	
	/**
	 * False means the placeholder is showing and the next tap should load the preview instead of
	 * opening the gallery.
	 */
	boolean isShowImg = true;
	
	public SoftTopic(Context _context) {
		super(_context);
	}

	@Override
	public void run() {
		super.run();
		if (exlist != null && exlist.size() > 0) {		
			nopicturelist = new ArrayList<TopicFileBean>();
			picturelist = new ArrayList<TopicFileBean>();
			for (TopicFileBean ex : exlist) {
				if(SystemUtil.isImageExt(ex.fileext)){
					picturelist.add(ex);
				}					
				else{
					nopicturelist.add(ex);
				}
			}
			// With exlist [zip, png, jpg], picturelist holds the two images, the count label reads
			// 共2张, and the zip goes to the resources list.
			if(picturelist!=null && picturelist.size()>0){
				ace_layout_gallery_id.setVisibility(View.VISIBLE);
				phone_ace_gallery_number_id.setVisibility(View.GONE);
				phone_ace_gallery_gif_img_icon_id.setVisibility(View.GONE);
				isShowImg = SystemUtil.checkIsShowImgs(act, false);
				if(isShowImg){
					showImg(ace_layout_gallery_id);
				}
				else{
					FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( BaseApplication.width,FrameLayout.LayoutParams.WRAP_CONTENT);
					phone_ace_gallery_image_id.setLayoutParams(layout);
					phone_ace_gallery_image_id.setScaleType(ImageView.ScaleType.FIT_XY);
					phone_ace_gallery_image_id.setImageResource(R.drawable.default_click_loading_pic);		
				}
				phone_ace_gallery_image_id.setVisibility(View.VISIBLE);
				phone_ace_gallery_number_id.setText("共"+picturelist.size()+"张");
				phone_ace_gallery_image_id.setOnClickListener(piclistClick);
			}else{
				ace_layout_gallery_id.setVisibility(View.GONE);
			}
			
			// The resources list is shown even when every attachment is an image, in which case
			// the adapter gets an empty list.
			DetailAttachAdapter adapter = new DetailAttachAdapter(act);
			adapter.setList(nopicturelist);	
			ace_post_list_resources_id.setOrientation(LinearLayout.VERTICAL);
			ace_post_list_resources_id.setAdapterTypeId(1);
			ace_post_list_resources_id.setAdapter(adapter);
			ace_post_list_resources_id.setVisibility(View.VISIBLE);

		} else {
			ace_post_list_resources_id.setVisibility(View.GONE);
			ace_layout_gallery_id.setVisibility(View.GONE);
		}
	}
	
	private void showImg(final ViewGroup imgParentLayout){
		// Both callers are reached only when picturelist is non-empty: run checks it directly, and
		// the click listener is attached only in that branch, so get(0) has an element.
		final TopicFileBean info = picturelist.get(0);
		ImageLoader.getInstance().displayImage(info.prevpath, phone_ace_gallery_image_id,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				try {
					if (bitmap != null && !bitmap.isRecycled()) {
						//计算图片的显示尺寸
						int pads = (int) context.getResources().getDimension(R.dimen.chat_item_lly_padding_left)*2;
						pads -= 4;
						// pads is the padding dimension truncated to int, doubled and reduced by
						// 4: 12.5 becomes 12, then 24, then 20. The third argument here is 2,
						// where PictureTopic passes 0.
						ZoomImageInfo zoom = SystemUtil.getImageWidthHeight(bitmap, pads, 2);
						Bitmap _bitmap = bitmap;
						// Rounded corners are applied only when BaseApplication.imgCornnerPix is
						// positive.
						if(BaseApplication.imgCornnerPix > 0){
							_bitmap = SystemUtil.GetRoundedCornerBitmap(bitmap, phone_ace_gallery_image_id, BaseApplication.imgCornnerPix);
						}
						phone_ace_gallery_image_id.setImageBitmap(_bitmap);
						
						if(imgParentLayout != null){
							ViewGroup.LayoutParams params = imgParentLayout.getLayoutParams();
							if(params!=null){
								params.width = zoom.width;
								params.height = zoom.height;								
							}								
						}
						FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(zoom.width, zoom.height);
						layout.gravity = Gravity.CENTER_HORIZONTAL;
						layout.setMargins(0, 0, 0, 0);
						phone_ace_gallery_image_id.setPadding(0, 0, 0, 0);
						phone_ace_gallery_image_id.setScaleType(zoom.scale);
						phone_ace_gallery_image_id.setLayoutParams(layout);	
						setTagVisible();	
						
						// Fades the image in from transparent over 800 ms; the animation listener
						// does nothing.
						AnimationSet set = new AnimationSet(true);
						Animation alphaAnimation = new AlphaAnimation(0,1);
						set.addAnimation(alphaAnimation);
						set.setDuration(800);
						set.setAnimationListener(new Animation.AnimationListener() {						
							@Override
							public void onAnimationStart(Animation animation) {}						
							@Override
							public void onAnimationRepeat(Animation animation) {}							
							@Override
							public void onAnimationEnd(Animation animation) {}
						});
						phone_ace_gallery_image_id.startAnimation(set);	
					}else{
						// A null bitmap shows the broken-picture drawable and a recycled one shows
						// default_show_pic. Either way the view spans the parent's width and the
						// count label appears.
						FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						phone_ace_gallery_image_id.setLayoutParams(layout);	
						if(bitmap == null){
							phone_ace_gallery_image_id.setImageResource(R.drawable.default_broken_pic);		
						}else{
							phone_ace_gallery_image_id.setImageResource(R.drawable.default_show_pic);
						}
						setTagVisible();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error err){
					err.printStackTrace();
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});		
	}
	
	private View.OnClickListener piclistClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// The first tap after a deferred preview loads it and sets isShowImg; from then on,
			// taps open the gallery.
			if(!isShowImg){
				showImg(ace_layout_gallery_id);
				isShowImg = true;
			}else{			
				if (picturelist == null || picturelist.size() == 0)
					return;
				try {
					List<GalleryinfoBean> piclist = new ArrayList<GalleryinfoBean>();
					// Only images go to the gallery, each as a GalleryinfoBean built from the
					// file's size, actpath and memo.
					for(TopicFileBean ex : picturelist){
						GalleryinfoBean mo = new GalleryinfoBean(ex.filesize, ex.actpath, ex.filememo);
						piclist.add(mo);
					}
					Intent intent = new Intent(context, GalleryPhotoDetilActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("RESULT_LIST", (Serializable) piclist); // (列表)
					bd.putInt("intent", 3);
					bd.putSerializable("topicbean", topic); //帖子的消息
					bd.putInt("POSITION", 0); // (位置)
					intent.putExtras(bd);
					Log.v("HXY", "浏览图集,图片数量:" + picturelist.size());
					context.startActivity(intent);
				}catch (Exception e){

				}catch (Error e){

				}
			}	
		}
	};
	
	/**
	 * Shows the count label, and the GIF badge when the first image has a GIF extension. Any
	 * exception, such as one from an empty picturelist, is printed and ignored.
	 */
	private void setTagVisible(){
		try{
			TopicFileBean info = picturelist.get(0);
			if(info!=null && SystemUtil.isGifExt(info.fileext))	{
				phone_ace_gallery_gif_img_icon_id.setVisibility(View.VISIBLE);
			}
			phone_ace_gallery_number_id.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
