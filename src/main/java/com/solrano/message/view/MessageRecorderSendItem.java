/*
 * Renders one sent voice message in a conversation list. bindView shows a timestamp using the same
 * one-minute gap rule as the received row and passes the status label and content view to
 * updateStatus. It also shows the clip length and drives an upload progress bar and percentage
 * label from the bean's keep2, filesize and keep3. Unlike the received row, every value is read
 * from the bound bean; nothing is re-read from the database. A tap stops the shared media player
 * if it is busy; otherwise it plays the local file at keep1 when keep3 is 2 and msgtype is 2,
 * animating the speaker button until completion.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageRecorderSendItem extends MessageBaseItem {

    public View mMainView = null;
    public TextView mDateView = null;
    public ImageView mSendStatus = null;// 发送状态
    public LinearLayout mMssageContent = null;// 内容单击
    public TextView mLabelStatus = null; // 转发,未读,已读的状态
    public ImageView mPhotoView = null;// 头像
    public TextView mRecordTotalTiem = null; // 录音时间
    public ImageButton mRecordPic = null;
    public TextView mRecordUpLoadText = null; // 上传文字的进度
    public ProgressBar mUpLoadProcesssBar = null;// 上传音频的进度
    public int mUserId;
    /**
     * Stays null until setmActivity is called; long presses then open no dialog but are still
     * consumed.
     */
    private Activity mActivity = null;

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
     * Assigned only by the two-argument constructor, the one used when this view is inflated from
     * XML.
     */
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions options;

    public MessageRecorderSendItem(Context context) {
        super(context);
    }

    public MessageRecorderSendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Avatar options: the default admin drawable covers both loading and an empty URI, and
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_admin_1)
                .showStubImage(R.drawable.default_admin_1).cacheInMemory()
                .cacheOnDisc().build();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainView = this.findViewById(R.id.message_list_item_main);
        mDateView = (TextView) this.findViewById(R.id.message_detail_date);
        mSendStatus = (ImageView) this.findViewById(R.id.message_fail_stauts_id);
        mMssageContent = (LinearLayout) this
                .findViewById(R.id.message_detail_body);
        mLabelStatus = (TextView) this
                .findViewById(R.id.message_detail_read_status);
        mPhotoView = (ImageView) this.findViewById(R.id.message_photo_id);
		mRecordTotalTiem = (TextView)this.findViewById(R.id.message_recorder_time);
		mRecordPic = (ImageButton)this.findViewById(R.id.id_img_add);
		mRecordUpLoadText = (TextView)this.findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar)this.findViewById(R.id.record__upload_progress);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindView(final MessageBean item, MessageBean preItem) {

        if (item != null) {

			Date d = new Date(item.writetime);
			if (preItem != null) {
				long lastTime = preItem.writetime;
				// Shows the date only for the first row or when strictly more than 60 000 ms
				// separate this message from preItem, so rows sent within a minute share one
				// timestamp.
				if (item.writetime > lastTime + 60 * 1000) {
					this.mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					this.mDateView.setText(dateString.toString());
				} else {
					this.mDateView.setVisibility(View.GONE);
				}
			} else {
				this.mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				this.mDateView.setText(dateString.toString());
			}
            
            updateStatus(item, mLabelStatus, mMssageContent);
            
            // keep4 is shown as whole seconds by integer division, so 12999 becomes 12"; a value
            // that does not parse leaves the existing text.
            if(item.keep4!=null&&!TextUtils.isEmpty(item.keep4)) {
            	long value = 0;
				try {
					value = Long.parseLong(item.keep4);
					this.mRecordTotalTiem.setText(value/1000+"\"");
				} catch (Exception e) {
					
				}
            }else {
            	this.mRecordTotalTiem.setText("0\"");
            }
            
			// The percentage is keep2 over filesize, truncated. Example: keep2 = 5000 and filesize
			// = 20000 give 25. A keep2 larger than filesize gives 100, and filesize 0 with keep2 0
			// gives 0. Only a negative result falls outside 0 to 100 and resets the bar and label
			// to 0.
			if (item.keep2 != null && !TextUtils.isEmpty(item.keep2)) {
				try {
					long upLoadSize = Long.parseLong(item.keep2);
					int process = 0;
					if (item.filesize != 0
							&& upLoadSize <= item.filesize) {
						process = (int) (upLoadSize * 1.0 / item.filesize * 100);
					} else if (upLoadSize > item.filesize) {
						process = 100;
					}
					if (process >= 0 && process <= 100) {
						this.mUpLoadProcesssBar.setProgress(process);
						// The label resource is formatted with the percentage as its only
						// argument.
						this.mRecordUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								process));
					} else {
						this.mUpLoadProcesssBar.setProgress(0);
						this.mRecordUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								0));
					}
				} catch (Exception e) {

				}
			}

			// Only keep3 equal to 1 shows the upload bar and label; any other integer hides them.
			// An empty or unparsable keep3 leaves their visibility unchanged.
			if (item.keep3 != null && !TextUtils.isEmpty(item.keep3)) {
				try {
					int upLoadStats = Integer.parseInt(item.keep3);
					if (upLoadStats == 1) {
						this.mUpLoadProcesssBar.setVisibility(View.VISIBLE);
						this.mRecordUpLoadText.setVisibility(View.VISIBLE);
					} else {
						this.mUpLoadProcesssBar.setVisibility(View.GONE);
						this.mRecordUpLoadText.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}
			
            
            this.mMssageContent.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mActivity != null
							&& mActivity instanceof MessageDetailActivity) {
						MessageDetailActivity act = (MessageDetailActivity) mActivity;
						act.showEditDialog(item);
					}
					return true;
				}
			});
            
	            // The handler uses the bean captured at bind time, so keep1 and keep3 are the
	            // values the row was last bound with.
	            this.mMssageContent.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							// While anything is playing, a tap only stops it.
							if (SolranoMediaPlayerManager.getInstance().isPlaying()) {
								SolranoMediaPlayerManager.getInstance().stop();
							} else {
								// A null or non-numeric keep3 throws here; the catch below then
								// ignores the tap.
								int UpLoadState = Integer.parseInt(item.keep3);
								if (UpLoadState == 2 && item.msgtype == 2) {
									SolranoMediaPlayerManager.getInstance().stop();
									final ImageButton imgBtn = (ImageButton) mMssageContent
											.findViewById(R.id.id_img_add);
									final AnimationDrawable animationDrawable = (AnimationDrawable) imgBtn
											.getBackground();
									imgBtn.post(new Runnable() {
										@Override
										public void run() {
											if (animationDrawable != null) {
												// Clearing the foreground image lets the animated
												// background show; the completion listener puts the
												// fixed frame image back.
												imgBtn.setImageBitmap(null);
												animationDrawable
														.start();
											}
										}
									});
									SolranoMediaPlayerManager
											.getInstance()
											.setOnCompletionListener(
													new MediaPlayer.OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer mp) {
															if (animationDrawable != null) {
																imgBtn.setImageResource(R.drawable.messager_ico48_myrecord_frame3);
																animationDrawable
																		.stop();
															}
														}
													});
									SolranoMediaPlayerManager.getInstance().play(
											item.keep1);
								}
							}
						} catch (Exception e) {

						}
					}
			});
		
            mMainView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.message_detail_list_item_bg));
        }
    }

    /**
     * Hides the soft keyboard for the view that currently has focus. The casts require mContext to
     * be an Activity, and nothing happens when the window or the focused view is null.
     */
    private void hideInputMethod() {

        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((Activity) mContext).getWindow() != null
                && ((Activity) mContext).getWindow().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(((Activity) mContext)
                    .getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public ImageView getPhotoView() {
        return this.mPhotoView;
    }
}
