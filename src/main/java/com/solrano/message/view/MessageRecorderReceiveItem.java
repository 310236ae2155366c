/*
 * Renders one received voice message in a conversation list and lets a tap download or play its
 * audio. bindView shows a timestamp only when enough time separates this message from the previous
 * one, shows the clip length and, when the message has a positive groupid, the sender nickname. It
 * reads the download state from the database copy of the message, found by its rid, rather than
 * from the bean passed in. The click listener repeats that lookup at tap time: states -1 and 0
 * queue a download task, while state 2 with msgtype 2 and an existing local file toggles playback
 * through the shared media player manager and animates the speaker button. onFinishInflate must
 * have run before bindView, because bindView uses the child views it caches.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.DownLoadMediaTask;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageRecorderReceiveItem extends MessageBaseItem {
    public View mMainView = null;
    public TextView mDateView = null;
    public ImageView mPhotoView = null;
    private LinearLayout mMainBodyView = null;
    private ProgressBar mDownLoadProgress = null;
    private View mDownLoadErrView = null;
    public TextView mRecordTotalTiem = null;
    public ImageButton mRecordPic = null;
    private TextView mSendName = null;
    public int mUserId;
    /**
     * Stays null until setmActivity is called; while null, a long press opens no dialog but is
     * still consumed.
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
     * Both fields are assigned only by the two-argument constructor, which is the one the
     * framework calls when this view is inflated from XML.
     */
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions options;

    public MessageRecorderReceiveItem(Context context) {
        super(context);
    }

    public MessageRecorderReceiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Avatar options: the default admin drawable is shown both while an image loads and when
        // its URI is empty, and loaded images are cached in memory and on disk.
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
        mPhotoView = (ImageView) this.findViewById(R.id.message_photo_id);
        mMainBodyView = (LinearLayout) this
                .findViewById(R.id.message_manual_main);
        mRecordTotalTiem = (TextView) this
                .findViewById(R.id.message_recorder_time);
        mRecordPic = (ImageButton) this.findViewById(R.id.id_img_add);
        mDownLoadProgress = (ProgressBar) this
                .findViewById(R.id.record__download_progress);
        mDownLoadErrView = this
                .findViewById(R.id.message_receive_failure_pic);
        mSendName = (TextView)this.findViewById(R.id.message_send_name_id);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only a message with a positive groupid shows the nickname line; a null item or a groupid of
     * 0 or less hides it. Appending an empty string makes a null nickname display as the text
     * null.
     */
    public void updateSendView(final MessageBean item) {
        if (mSendName != null) {
            if (item != null && item.groupid > 0) {
                mSendName.setVisibility(View.VISIBLE);
                mSendName.setText(item.objusernick + "");
            } else {
                mSendName.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void bindView(final MessageBean item, MessageBean preItem) {

        if (item != null) {
            updateSendView(item);
            Date d = new Date(item.writetime);
            // The first row always shows its date; later rows show it only when strictly more than
            // 60 000 ms passed since preItem. Example: previous at 10:00:00, this one at 10:00:59
            // hides the date, at 10:01:01 shows it, and exactly one minute later still hides it.
            if (preItem != null) {
                long lastTime = preItem.writetime;
                if (item.writetime > lastTime + 60 * 1000) {
                    this.mDateView.setVisibility(View.VISIBLE);
                    // DateFormat.format accepts the long as a Number and treats it as epoch
                    // milliseconds, in the default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "MM/dd HH:mm");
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

            // keep4 is divided by 1000 with integer division and shown with a trailing double
            // quote, so 7480 becomes 7". A value that does not parse leaves whatever text the view
            // already had.
            if (item.keep4 != null && !TextUtils.isEmpty(item.keep4)) {
                long value = 0;
                try {
                    value = Long.parseLong(item.keep4);
                    this.mRecordTotalTiem.setText(value / 1000 + "\"");
                } catch (Exception e) {

                }
            } else {
                this.mRecordTotalTiem.setText("0\"");
            }
            // state stays 0 if any step of the lookup throws, such as a non-numeric rid or a keep3
            // that is not an integer, so such rows show neither the progress bar nor the error
            // marker.
            int state = 0;
            try {
                String keep1 = item.keep1;
                DBMessage dmsg = new DBMessage(mContext);
                int tmprid = 0;
                tmprid = Integer.valueOf(item.rid.toString());
                MessageBean item1 = dmsg.getMessageByRid(tmprid);
                keep1 = item1.keep1;
                state = Integer.parseInt(item1.keep3);
            } catch (Exception e) {

            }

            if (state == 0) { // 未下载
                this.mDownLoadProgress.setVisibility(View.GONE);
                this.mDownLoadErrView.setVisibility(View.GONE);
            } else if (state == 2) {// 下载完成
                this.mDownLoadProgress.setVisibility(View.GONE);
                this.mDownLoadErrView.setVisibility(View.GONE);
            } else if (state == -1) {// 下载失败
                this.mDownLoadProgress.setVisibility(View.GONE);
                this.mDownLoadErrView.setVisibility(View.VISIBLE);
            } else {
                // Any state other than 0, 2 and -1 counts as in progress. Progress uses keep2 and
                // filesize from the bound bean, not from the database copy used for state.
                this.mDownLoadProgress.setVisibility(View.VISIBLE);
                this.mDownLoadErrView.setVisibility(View.GONE);
                int process = 0;
                if (item.filesize > 0) {
                    int downSize = 0;
                    try {
                        downSize = Integer.parseInt(item.keep2);
                    } catch (Exception e) {

                    }
                    // Multiplying by 1.0 forces floating division and the cast truncates. Example:
                    // keep2 = 3000 and filesize = 12000 give 25; with filesize 0 or an unparsable
                    // keep2 the bar is set to 0.
                    process = (int) (downSize * 1.0 / item.filesize * 100);
                }
                this.mDownLoadProgress.setProgress(process);
            }
            // The edit dialog opens only when the hosting activity is the message detail screen.
            this.mMainBodyView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mActivity != null
                            && mActivity instanceof MessageDetailActivity) {
                        MessageDetailActivity act = (MessageDetailActivity) mActivity;
                        act.showEditDialog(item);
                    }
                    // Returning true consumes the long press so the click listener does not run after it.
                    return true;
                }
            });
            this.mMainBodyView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any exception in the lookup, file check or playback is caught here, and the
                    // tap then has no further effect.
                    try {
                        String keep1 = item.keep1;
                        DBMessage dmsg = new DBMessage(mContext);
                        int tmprid = 0;
                        // The message is re-read by rid at tap time, so a download that finished
                        // after bindView is seen here.
                        tmprid = Integer.valueOf(item.rid.toString());
                        MessageBean item1 = dmsg.getMessageByRid(tmprid);
                        final String videopath = item1.keep1;
                        // Here an unparsable keep3 counts as -1, whereas bindView counts it as 0;
                        // both values lead to a download being queued.
                        int state = -1;
                        try {
                            state = Integer.parseInt(item1.keep3);
                        } catch (Exception e) {

                        }

                        // The download task is built from the database copy, not from the bean
                        // captured at bind time.
                        if (state == -1 || state == 0) { // 下载录音文件
                            DownLoadManger
                                    .getInstance(mContext)
                                    .addDownLoadTask(
                                            new DownLoadMediaTask(mContext,
                                                    item1));
                        } else {
                            // For any other state the file named by keep1 must exist, and playback
                            // also needs state 2 and msgtype 2, so a tap on an in-progress row
                            // does nothing.
                            File f = new File(item1.keep1);
                            if (f != null && f.exists()) {
                                if (item1.msgtype == 2 && state == 2) {
                                    // A tap while the shared player reports playing only stops it,
                                    // so a tap on any voice row during playback acts as stop.
                                    if (SolranoMediaPlayerManager.getInstance()
                                            .isPlaying()) {
                                        SolranoMediaPlayerManager.getInstance()
                                                .stop();
                                    } else {
                                        // The player is stopped before play even though it reports
                                        // not playing, resetting it before a new file is given.
                                        SolranoMediaPlayerManager.getInstance()
                                                .stop();
                                        ImageButton imgBtn = (ImageButton) mMainBodyView
                                                .findViewById(R.id.id_img_add);
                                        // The cast requires the button background to be an
                                        // AnimationDrawable; otherwise the exception is caught and
                                        // nothing plays.
                                        final AnimationDrawable animationDrawable = (AnimationDrawable) imgBtn
                                                .getBackground();
                                        // Starting the animation from a posted Runnable makes it
                                        // begin after the current click event has been handled.
                                        imgBtn.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (animationDrawable != null) {
                                                    animationDrawable.start();
                                                }
                                            }
                                        });
                                        // This listener stops this row's animation when playback
                                        // of the file reaches its end.
                                        SolranoMediaPlayerManager
                                                .getInstance()
                                                .setOnCompletionListener(
                                                        new MediaPlayer.OnCompletionListener() {

                                                            @Override
                                                            public void onCompletion(
                                                                    MediaPlayer mp) {
                                                                if (animationDrawable != null) {
                                                                    animationDrawable
                                                                            .stop();
                                                                }
                                                            }
                                                        });
                                        SolranoMediaPlayerManager.getInstance()
                                                .play(videopath);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // The item background is set again on every bind.
            mMainView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.message_detail_list_item_bg));
        }
    }

    @Override
    public ImageView getPhotoView() {
        return this.mPhotoView;
    }
}
