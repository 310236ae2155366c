/*
 * Fills in the detail view for a picture topic, judged by its first attachment only. If that
 * attachment is an image, the gallery block shows its preview, or a tap-to-load placeholder when
 * SystemUtil.checkIsShowImgs says not to show images. showImg loads the preview with Universal
 * Image Loader, then sizes the image view and its parent and fades the image in. The first tap on
 * a placeholder starts that load. Any later tap opens GalleryPhotoDetilActivity with every
 * attachment, starting at position 0.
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

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureTopic extends BaseDetail {
	
	/**
	 * True once the preview has been requested; the click listener reads it to choose between
	 * loading the preview and opening the gallery.
	 */
	boolean isShowImg = true;
	
	public PictureTopic(Context _context) {
		super(_context);
	}

	@Override
	public void run() {
		super.run();
		ace_post_list_composite_id.setVisibility(View.GONE);
		if (exlist != null && exlist.size() > 0) {
			TopicFileBean info = exlist.get(0);
			// When the first attachment is not an image, neither branch runs and the gallery block
			// keeps its current visibility.
			if (SystemUtil.isImageExt(info.fileext)) {
				ace_layout_gallery_id.setVisibility(View.VISIBLE);
				// The count label and GIF badge stay hidden until setTagVisible runs from the load
				// callback.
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
				// The count covers every attachment in exlist, not only images.
				phone_ace_gallery_number_id.setText("共"+exlist.size()+"张");
				phone_ace_gallery_image_id.setOnClickListener(piclistClick);
			}			
		} else {
			ace_layout_gallery_id.setVisibility(View.GONE);
		}
	}
	
	private void showImg(final ViewGroup imgParentLayout){
		final TopicFileBean info = exlist.get(0);
		// prevpath, not actpath, is loaded. The failure and cancel callbacks are empty, so only
		// onLoadingComplete changes the view.
		String url = info.prevpath;
		ImageLoader.getInstance().displayImage(url, phone_ace_gallery_image_id,new ImageLoadingListener() {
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
						// The dimension is truncated to int, doubled and reduced by 4: a 10.0 px
						// dimension gives 16. That value and 0 go to
						// SystemUtil.getImageWidthHeight, whose width, height and scale type drive
						// the layout below.
						int pads = (int) context.getResources().getDimension(R.dimen.chat_item_lly_padding_left)*2;
						pads -= 4;
						ZoomImageInfo zoom = SystemUtil.getImageWidthHeight(bitmap, pads, 0);
						Bitmap _bitmap = bitmap;
						// Corners are rounded only when BaseApplication.imgCornnerPix is positive;
						// otherwise the loaded bitmap is shown as it is.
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
						layout.setMargins(20, 0, 20, 0);
						phone_ace_gallery_image_id.setPadding(0, 0, 0, 0);
						phone_ace_gallery_image_id.setScaleType(zoom.scale);
						phone_ace_gallery_image_id.setLayoutParams(layout);	
						setTagVisible();	
						
						// An 800 ms fade from fully transparent to opaque; every listener callback
						// is empty.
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
						// default_show_pic, both at the parent's full width, and the labels still
						// appear.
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
	
	/**
	 * Reveals the count label, plus the GIF badge when SystemUtil.isGifExt accepts the first
	 * attachment's extension; exceptions are printed and ignored.
	 */
	private void setTagVisible(){
		try{
			TopicFileBean info = exlist.get(0);
			if(info!=null && SystemUtil.isGifExt(info.fileext))	{
				phone_ace_gallery_gif_img_icon_id.setVisibility(View.VISIBLE);
			}
			phone_ace_gallery_number_id.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private View.OnClickListener piclistClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			// The first tap on a deferred preview only starts loading it; every tap after that
			// opens the gallery.
			if(!isShowImg){
				showImg(ace_layout_gallery_id);
				isShowImg = true;
			}else{			
				if (exlist == null || exlist.size() == 0)
					return;
				try {
					List<GalleryinfoBean> piclist = new ArrayList<GalleryinfoBean>();
					// Unlike GeneralTopic, every attachment goes in without an image-extension
					// check.
					for(TopicFileBean ex : exlist){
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
					Log.v("HXY", "浏览图集,图片数量:" + exlist.size());
					context.startActivity(intent);
				}catch (Exception e){

				}catch (Error e){

				}
			}	
		}		
	};
}
