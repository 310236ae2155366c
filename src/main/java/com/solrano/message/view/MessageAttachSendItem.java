/*
 * Binds a picture message sent by the current user to a list row: a time header, the send status
 * through updateStatus, a thumbnail and upload progress. Unlike the receive row, it reads only the
 * MessageBean it is given: keep1 is the local file path, keep2 the bytes uploaded and keep3 an
 * uploading flag where 1 shows the progress views. onFinishInflate must run before bindView so the
 * looked-up views exist. Clicking the content opens the local file in PictureActivity, and a long
 * click asks a MessageDetailActivity host for its edit dialog. getFaceId and imageGetter map face
 * image names found in HTML to drawables.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.message.PictureActivity;
import com.solrano.message.util.RoundedBitmapDisplayerTool;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 附件消息，自己this发出的
 * 
 */
public class MessageAttachSendItem extends MessageBaseItem
{
	public int mUserId;
	/**
	 * 整个item的view
	 */
	public View mMainView = null;
	/**
	 * 时间显示区域
	 */
	public TextView mDateView = null;
	/**
	 * 失败标识图片
	 */
	public ImageView mSendStatus = null;
	/**
	 * 消息内容显示区域
	 */
	public LinearLayout mMssageContent = null;

	public TextView mLabelStatus = null;// 未读还是已读的标签显示
	private LayoutInflater mLayoutInflater;
	/** 头像 **/
	public ImageView mPhotoView = null;

	/**
	 * 附件图片的view
	 */
	public ImageView mAttachView = null;

	/**
	 * 上传进度显示区域
	 */
	public TextView mUpLoadText = null;

	/**
	 * 上传进度的progressbar
	 */
	public ProgressBar mUpLoadProcesssBar = null;
	private Activity mActivity = null;
	private DisplayImageOptions options;
	
	public MessageAttachSendItem(Context context)
	{
		super(context);
	}

	public MessageAttachSendItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built only in this two-argument constructor, the one layout inflation calls; the send
		// placeholder is shown for an empty path and while loading.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(
				R.drawable.messager_icon70_send_image_before)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showStubImage(
				R.drawable.messager_icon70_send_image_before)
		// 设置图片下载期间显示的图片
		.cacheInMemory()// 设置下载的图片是否缓存在内存中
		.displayer(new BitmapDisplayer() {
			//显示圆角图片
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware,
					LoadedFrom loadedFrom) {
				// Same rounding as the receive row, with 18 passed to roundCorners. A null bitmap
				// or a null rounded result falls back to the send placeholder resource, and a
				// wrapper with no view gets the raw bitmap.
				if (imageAware != null) {
					try {
						View view = imageAware.getWrappedView();
						if (view == null) {
							// view不存在，就正常显示
							imageAware.setImageBitmap(bitmap);
							
						}else {
							if(bitmap != null  && view instanceof ImageView){
								Bitmap bt = RoundedBitmapDisplayerTool.roundCorners(
										bitmap, (ImageView)view,
										18);
								if(bt != null){
									((ImageView)view).setImageBitmap(bt);
									return;
								}
							}
							//bitmap为null or 不是View 就走默认图片
							if(view instanceof ImageView){
								((ImageView)view).setImageResource(R.drawable.messager_icon70_send_image_before);
							}else{
								imageAware.setImageBitmap(bitmap);
							}
						}
						
					} catch (Exception e) {
						// OutOfMemoryError is caught too, so a failed decode only prints a stack
						// trace instead of ending the list.
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}
		}).cacheOnDisc().build();
	}
	
	public int getmUserId() {
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 重写OnFinishForm，加载相应的view
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		// bindView passes mLabelStatus and mMssageContent to updateStatus; the upload views are
		// then driven by keep2 and keep3.
		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);

		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		
	}

	@Override
	public void onClick(View v)
	{

	}
	
	/**
	 * 根据表情的原名称获取对应的id
	 * @param souce
	 * @return
	 */
	public int getFaceId(String souce){
		int id = -1;
		// Only null or empty input returns -1; any other text without a listed name falls back to
		// face_01. The tests run in order and use contains, so the first listed name found
		// anywhere in the string wins; for example, "img/05.gif" gives face_05 and "101.gif" gives
		// face_01.
		if(souce == null || TextUtils.isEmpty(souce)){
			return id;
		}
		if(souce.contains("01.gif")){
			id = R.drawable.face_01;
		}else if(souce.contains("02.gif")){
			id = R.drawable.face_02;
		}else if(souce.contains("03.gif")){
			id = R.drawable.face_03;
		}else if(souce.contains("04.gif")){
			id = R.drawable.face_04;
		}else if(souce.contains("05.gif")){
			id = R.drawable.face_05;
		}else if(souce.contains("06.gif")){
			id = R.drawable.face_06;
		}else if(souce.contains("07.gif")){
			id = R.drawable.face_07;
		}else if(souce.contains("08.gif")){
			id = R.drawable.face_08;
		}else if(souce.contains("09.gif")){
			id = R.drawable.face_09;
		}else if(souce.contains("10.gif")){
			id = R.drawable.face_10;
		}else if(souce.contains("11.gif")){
			id = R.drawable.face_11;
		}else if(souce.contains("12.gif")){
			id = R.drawable.face_12;
		}else if(souce.contains("13.gif")){
			id = R.drawable.face_20;
		}else if(souce.contains("14.gif")){
			id = R.drawable.face_14;
		}else if(souce.contains("15.gif")){
			id = R.drawable.face_15;
		}else if(souce.contains("16.gif")){
			id = R.drawable.face_16;
		}else if(souce.contains("17.gif")){
			id = R.drawable.face_17;
		}else if(souce.contains("18.gif")){
			id = R.drawable.face_18;
		}else if(souce.contains("19.gif")){
			id = R.drawable.face_19;
		}else if(souce.contains("20.gif")){
			id = R.drawable.face_20;
		}else if(souce.contains("21.gif")){
			id = R.drawable.face_21;
		}else if(souce.contains("22.gif")){
			id = R.drawable.face_22;
		}else if(souce.contains("23.gif")){
			id = R.drawable.face_23;
		}else if(souce.contains("24.gif")){
			id = R.drawable.face_24;
		}else if(souce.contains("25.gif")){
			id = R.drawable.face_25;
		}else if(souce.contains("26.gif")){
			id = R.drawable.face_26;
		}else{
			//默认微笑
			id = R.drawable.face_01;
		}
		return id;
	}
	/**
	 * 填充数据的方法
	 */
	@Override
	public void bindView(final MessageBean item,MessageBean preItem)
	{
		if (item != null)
		{
			// Same one-minute rule as the receive row: the header is shown for the first row or
			// when the gap exceeds 60,000 ms.
			Date nowTime = new Date(item.writetime);
			if (preItem != null)
			{
				long lastWriteTime = 0;
				lastWriteTime = preItem.writetime;
				if ((item.writetime - lastWriteTime) > 1 * 60 * 1000)
				{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				}
				else
				{
					mDateView.setVisibility(View.GONE);
				}
			} else {
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}

			/* 更新是否发送失败的状态 */
			updateStatus(item,mLabelStatus,mMssageContent);

			/* 更新文件的上传进度 */
			if (item.keep2 != null && !TextUtils.isEmpty(item.keep2) )
			{
				try
				{
					// Worked examples: filesize 4000 and keep2 "1000" give 25; an uploaded size
					// larger than filesize gives 100; filesize 0 with 0 uploaded gives 0. A
					// non-numeric keep2 is swallowed by the catch and leaves the bar and text as
					// they were, and an empty keep2 skips this block.
					long upLoadSize = Long.parseLong(item.keep2);
					int process = 0;
					if (item.filesize == 0 || upLoadSize > item.filesize)
					{
						if (upLoadSize > item.filesize)
						{
							process = 100;
						}
					}
					else
					{
						process = (int) ((upLoadSize * 1.0 / item.filesize) * 100);
					}

					// Any percent outside 0..100 is shown as 0; for example, keep2 "-500" with
					// filesize 2000 gives -25, which is reset.
					if (process >= 0 && process <= 100)
					{
						mUpLoadProcesssBar.setProgress(process);
						mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label), process));
					}
					else
					{
						mUpLoadProcesssBar.setProgress(0);
						mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label), 0));
					}
				}
				catch (Exception e)
				{
				}
			}

			/* 更新文件的，是否是正在上传的状态 */
			if (item.keep3 != null && !TextUtils.isEmpty(item.keep3))
			{
				try
				{
					// A keep3 of 1 shows the progress bar and text, and any other number hides
					// both; an empty or non-numeric keep3 leaves their visibility unchanged.
					int isUpLoadingStatus = Integer.parseInt(item.keep3);
					if (isUpLoadingStatus == 1)
					{
						mUpLoadProcesssBar.setVisibility(View.VISIBLE);
						mUpLoadText.setVisibility(View.VISIBLE);
					}
					else
					{
						mUpLoadProcesssBar.setVisibility(View.GONE);
						mUpLoadText.setVisibility(View.GONE);
					}
				}
				catch (Exception e)
				{

				}
			}

			/* 设置附件消息的图片 */
			if (item.msgtype == 3 ) {
				// Unlike the receive row there is no state check: any existing file at keep1 is
				// shown, and otherwise the empty path gives the send placeholder.
				String path = "";
				File f = new File(item.keep1);
				if(f != null && f.exists() ){
					Uri uri = Uri.fromFile(f);
					path = UrlDecode(uri.toString());
				}
				// 显示附件缩略图
				ImageLoader.getInstance().displayImage(path, mAttachView, options);
				
			} 
			/* 长按消息内容弹出编辑对话框 */
			mMssageContent.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mActivity != null
							&& mActivity instanceof MessageDetailActivity) {
						MessageDetailActivity act = (MessageDetailActivity) mActivity;
						act.showEditDialog(item);
					}
					// Returning true consumes the long press so the click listener below does not fire.
					return true;
				}
			});
			

			/* 附件，图片点击监听 */
			mMssageContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the viewer only if the local file still exists, passing a one-item
					// "filePath" list with "index" 0; otherwise the click does nothing.
					File f = new File(item.keep1);
					if (f != null && f.exists()) {
						Intent intent = new Intent(mContext,
								PictureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("index", 0);

						ArrayList<String> listPath = new ArrayList<String>();
						listPath.add(item.keep1);
						bundle.putStringArrayList("filePath", listPath);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}
			});
			
			// 改变背景
			mMainView.setBackgroundDrawable(getResources().getDrawable( R.drawable.message_detail_list_item_bg));

		}
	}

	/**
	 * Turns percent escapes in the file Uri string back into plain characters (%20 becomes a
	 * space) with the platform default charset; null or empty input returns an empty string.
	 */
	public String UrlDecode(String url){
		if(TextUtils.isEmpty(url)){
			return "";
		}
		
		return URLDecoder.decode(url);
	}
	
	
	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
	 /**
	  * An Html.ImageGetter for Html.fromHtml that resolves an img source to a face drawable
	  * through getFaceId. It sets the bounds to the drawable's intrinsic size because Html sizes
	  * an image span from the drawable's bounds. It returns null only when getFaceId gives -1,
	  * that is, for a null or empty source.
	  */
	 Html.ImageGetter imageGetter = new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	            Drawable drawable = null;
	            int id = getFaceId(source);
	            if(id != -1){
	            	drawable = getResources().getDrawable(id);
	            }
	            if(drawable != null){
	            	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	            }
	            return drawable;
	        }
	    };
}
