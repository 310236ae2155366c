/*
 * Binds a received picture message to a list row: it shows the sender's nickname for group
 * messages, a time header, and a thumbnail with download progress taken from the stored copy of
 * the message. bindView reads the message again from DBMessage by rid and treats keep3 as the
 * download state, keep1 as the local file path and keep2 as the bytes downloaded so far.
 * onFinishInflate must run before bindView, because bindView uses the views it looks up without
 * null checks. A click either opens the downloaded picture in PictureActivity or queues a
 * DownLoadMediaTask, and a long click asks a MessageDetailActivity host to show its edit dialog.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.DownLoadMediaTask;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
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
 * 对方已接收，显示对方头像的ListItem
 *
 */
public class MessageAttachReceiveItem extends MessageBaseItem
{
	/**
	 * Set through setmUserId; in this class only getmUserId reads it.
	 */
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
	 * 消息内容显示区域
	 */
	public LinearLayout mMssageContent = null;
	private LayoutInflater mLayoutInflater;
	public ImageView mPhotoView = null;

	/**
	 * 图片区域
	 */
	public ImageView mAttachView = null;
	/**
	 * 图片下载进度显示
	 */
	private ProgressBar mDownLoadProgress = null;
	/**
	 * 下载失败区域
	 */
	private View mDownLoadErrView = null;
	/**
	 * 发送人的名字局域
	 */
 	private TextView mSendName = null;
	/**
	 * 图片imageloader
	 */
	private DisplayImageOptions options;
	/**
	 * 父Activity
	 */
	private Activity mActivity = null;
	
	public MessageAttachReceiveItem(Context context)
	{
		super(context);
	}

	public MessageAttachReceiveItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this two-argument constructor, which layout inflation calls, builds options; a row
		// made with the one-argument constructor leaves options and mLayoutInflater null.
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same placeholder is used for an empty path and while loading, so a picture that is
		// not yet downloaded (bindView passes an empty path) shows the receive placeholder; loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.messager_icon70_receive_image_before)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showStubImage(
						R.drawable.messager_icon70_receive_image_before)
				// 设置图片下载期间显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.displayer(new BitmapDisplayer() {
					//显示圆角图片
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware,
							LoadedFrom loadedFrom) {
						// Passes the loaded bitmap and the target ImageView to
						// RoundedBitmapDisplayerTool.roundCorners with 18 as the rounding
						// argument. If the bitmap or the rounded result is null, the ImageView
						// gets the placeholder resource instead, and a wrapper with no view gets
						// the raw bitmap.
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
											return ;
										}
									}
									//bitmap为null or 不是View 就走默认图片
									if(view instanceof ImageView){
										((ImageView)view).setImageResource(R.drawable.messager_icon70_receive_image_before);
									}else{
										imageAware.setImageBitmap(bitmap);
									}
								}
								
							} catch (Exception e) {
								// OutOfMemoryError is caught as well as Exception, so a failed
								// decode or rounding only prints a stack trace and leaves the view
								// as it was.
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
		// Each id must exist in the inflated layout; bindView later calls methods on these views
		// without null checks.
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		mDownLoadProgress = (ProgressBar)findViewById(R.id.record__download_progress);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mSendName = (TextView)findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v)
	{

	}
	
	/**
	 * 更新发送人的名字view
	 * @param item
	 */
	public void updateSendView(final MessageBean item){
		// The name is shown only for group messages (groupid above 0); for other messages it is
		// set to GONE so it takes no space. If the layout has no name view, nothing happens.
		if(mSendName != null){
			if(item != null && item.groupid > 0){
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(""+item.objusernick);
			}else{
				mSendName.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 填充数据的方法
	 */
	@Override
	public void bindView(final MessageBean item,MessageBean preItem)
	{
		if (item != null)
		{
			updateSendView(item);
			Date nowTime = new Date(item.writetime);
			// Time header: shown for the first row (no preItem) or when more than 60,000 ms passed
			// since preItem. For example, rows 90,000 ms apart show "MM/dd HH:mm", while rows
			// 30,000 ms apart hide the header.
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

			// The state comes from the database row for this rid, not from item, so it reflects
			// download progress written after the list was built. If no row is found or keep3 is
			// not a number, the empty catch leaves state at 0, the not-downloaded case.
			DBMessage dmsg = new DBMessage(mContext);
			int tmprid = Integer.valueOf(item.rid.toString());
			MessageBean messageByRid = dmsg.getMessageByRid(tmprid);
			int state = 0;
			 try{
				 state = Integer.parseInt(messageByRid.keep3);
			 }catch(Exception e){
				 
			 }
			//附件消息，下载完成后显示图片
			if (item.msgtype == 3) {
				// The path stays empty unless the file exists and state is 2, so a partial
				// download is never decoded; the empty path makes ImageLoader show the
				// placeholder.
				String path = "";
				File f = new File(item.keep1);
				if(f != null && f.exists() && state == 2){
					Uri uri = Uri.fromFile(f);
					path = UrlDecode(uri.toString());
				}
				// 显示附件缩略图
				ImageLoader.getInstance().displayImage(path, mAttachView, options);
			} 
			
			// 0:未下载 2:已下载 -1:下载失败 其他:下载中
			switch (state) {
			case 0:
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
				break;
			case 2:
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
				break;
			case -1:
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.VISIBLE);
				break;
			default:
				//设置下载中的进度条
				mDownLoadProgress.setVisibility(View.VISIBLE);
				mDownLoadErrView.setVisibility(View.GONE);
				
				int process = 0;
				if(item.filesize > 0){
					int downSize = 0;
					try{
						 downSize = Integer.parseInt(item.keep2);
					}catch(Exception e){
						
					}
					 // Worked example: filesize 2000 and keep2 "500" give 500*1.0/2000*100 = 25. A
					 // non-numeric keep2 counts as 0, and a filesize of 0 or less leaves progress
					 // at 0.
					 process = (int)((downSize*1.0/item.filesize)*100);  
				}
				mDownLoadProgress.setProgress(process);
				break;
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
					// Returning true consumes the long press so the click listener set below does not fire.
					return true;
				}
			});
			

			/* 附件，图片点击监听 */
			mMssageContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the row again at click time so the decision uses the latest state.
					// Here an unreadable keep3 gives -1 rather than 0, so that message is treated
					// as failed and downloaded again.
					try{
						DBMessage dmsg = new DBMessage(mContext);
						int tmprid = Integer.valueOf(item.rid.toString());
						MessageBean item1 = dmsg.getMessageByRid(tmprid);
						String path = item1.keep1;
						int state = -1;
						 try{
							 state = Integer.parseInt(item1.keep3);
						 }catch(Exception e){
							 
						 }
						  
						// States other than 0 and -1 open the viewer only when the download is
						// complete (2) and the file is present; clicks while downloading do
						// nothing.
						if (state != -1 && state != 0) {
							File f = new File(item1.keep1);
							//已下载完成的图片，打开查看
							if(f != null && f.exists() && item1.msgtype == 3 && state ==2){
								if (mActivity != null) {
									MessageDetailActivity act = (MessageDetailActivity) mActivity;
								}
								Intent intent = new Intent(mContext,
										PictureActivity.class);
								Bundle bundle = new Bundle();
								// PictureActivity receives a one-item list under "filePath" with
								// "index" 0, so it opens on this picture.
								bundle.putInt("index", 0);
								ArrayList<String> listPath = new ArrayList<String>();
								listPath.add(path);
								bundle.putStringArrayList("filePath", listPath);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						} else {
							// State 0 (never downloaded) and state -1 (failed) both queue a
							// DownLoadMediaTask for the stored row, with mMessageCallBack and 1 as
							// its last argument; state 0 also prints a console line first.
							if (state == 0) {
								System.out.println("之前是木有下载的，点击了才下载");
							}
							
							// 未下载或下载失败，点击后重新下载
							DownLoadManger.getInstance(mContext).addDownLoadTask(new DownLoadMediaTask(mContext, item1,mMessageCallBack,1));
						
							
						}
					}catch(Exception e){
						//防止rid为空时候的崩溃
					}
					
				}
			});
			// 改变背景
			mMainView.setBackgroundDrawable(getResources().getDrawable( R.drawable.message_detail_list_item_bg));
		}
	}

	/**
	 * Uri.toString percent-encodes characters such as spaces, and this decodes them back (%20
	 * becomes a space) before ImageLoader gets the string. The one-argument URLDecoder.decode uses
	 * the platform default charset and also turns '+' into a space. Null or empty input returns an
	 * empty string.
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
	
}
