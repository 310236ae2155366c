/*
 * Renders one incoming file message in a chat list and lets the user start, pause, resume or open
 * that download by tapping it. bindView fills the row. It shows a timestamp only when enough time
 * has passed since the previous message. It reads the download state from the stored message
 * record and switches the progress, status and error views to match, then sets the file name and
 * type icon. The tap handler re-reads the stored record, changes its state column and hands the
 * work to the download manager. A long press asks the hosting detail activity for its edit dialog,
 * so setmActivity must be called before those activity callbacks can run.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.solrano.message.lexunframemessageback.MessageReceiveFileEntity;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.Date;

/***
 * 收到消息的 内容
 *
 *
 */
public class MessageFileReceiveItem extends MessageBaseItem {

    /** 主视图 */
    public View mMainView = null;

    /** 时间 */
    public TextView mDateView = null;

    /** 文本内容所在的容器 */
    public LinearLayout mMssageContent = null;

    /** 照片 */
    public ImageView mPhotoView = null;

    /** 文件类型图标 */
    public ImageView mAttachView = null;

    /** 文件下载进度 */
    private ProgressBar mDownLoadProgress = null;

    /** 文件名称 */
    public TextView mFileName = null;

    /** 文件尺寸 */
    public TextView mFileSize = null;

    /** 文件下载状态 */
    public TextView mFileDownLoadStatus = null;

    /** 下载的进度 */
    public TextView mDownLoadText = null;

    /** 下载暂停/继续按钮 */
    public ImageView mDownLoadStatus = null;

    //消息所属人呢称
    private TextView mSendName = null;

    //下载失败控件
    private View mDownLoadErrView = null;
    public int mUserId;
    /**
     * Host activity for callbacks; the pause path and the long press call into it only when it is
     * non-null, and the pause path casts it to the message detail screen.
     */
    private Activity mActivity = null;

    public final long FixMillSec;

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

    private LayoutInflater mLayoutInflater;

    public MessageFileReceiveItem(Context context) {
        super(context);
        FixMillSec = 300000L;
    }

    public MessageFileReceiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        FixMillSec = 300000L;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up the child views once the layout is inflated. bindView and the helpers use them
     * without null checks, apart from the sender name, so the row layout must provide all of these
     * ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainView = this.findViewById(R.id.message_list_item_main);
        mDateView = (TextView) findViewById(R.id.message_detail_date);
        mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
        mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
        mAttachView = (ImageView) findViewById(R.id.message_convey_file_type_ico);
        mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
        mFileName = (TextView) findViewById(R.id.message_convey_file_name);
        mFileSize = (TextView) findViewById(R.id.message_convey_file_szie);
        mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
        mFileDownLoadStatus = (TextView) findViewById(R.id.message_convey_file_receive);
        mDownLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
        mDownLoadStatus = (ImageView) findViewById(R.id.message_control_id);
        mSendName = (TextView) findViewById(R.id.message_send_name_id);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 更新发送者昵称
     * @param item
     */
    public void updateSendView(MessageBean item) {

        // The sender label is optional in the layout, so a missing view is skipped. The nickname
        // appears only for group messages, where groupid is positive, and is hidden for one-to-one
        // chats or a null item.
        if(mSendName != null){
            if(item != null && item.groupid > 0) {
                mSendName.setVisibility(View.VISIBLE);
                mSendName.setText("" + item.objusernick);
            }else{
                mSendName.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  数据绑定
     */
    @Override
    public void bindView(final MessageBean item, MessageBean preItem) {
        // 文本控件赋值
        if (item != null) {
            updateSendView(item);
            Date dateTaken = new Date(item.writetime);

            // 时间赋值
            if (preItem != null) {
                // With the previous message at 10:00:00, a message at 10:00:59 hides its time
                // while one at 10:01:01 shows it; the gap must be strictly greater than 60000 ms.
                long localPre = preItem.writetime;
                // 与上一条相隔超过一分钟才显示时间
                if (item.writetime > localPre + 60000L) {
                    mDateView.setVisibility(View.VISIBLE);
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
                            "MM/dd HH:mm");
                    String dateString = formatter.format(item.writetime);
                    mDateView.setText(dateString.toString());
                } else {
                    mDateView.setVisibility(View.GONE);
                }
            } else {
                // A row with no predecessor, such as the first in the list, always shows its time.
                mDateView.setVisibility(View.VISIBLE);
                java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
                        "MM/dd HH:mm");
                String dateString = formatter.format(item.writetime);
                mDateView.setText(dateString.toString());
            }
            // 文件大小赋值
            mFileSize.setText(SystemUtil.formatFileSize(item.filesize));

            // The state is read from the stored record for this rid rather than from the bound
            // item, so it reflects the latest saved download state. The rid must render as text
            // that parses as an int.
            DBMessage dmsg = new DBMessage(mContext);
            int tmprid = Integer.valueOf(item.rid.toString());
            MessageBean messageByRid = dmsg.getMessageByRid(tmprid);
            // If the record is missing or keep3 is not a number, the exception is swallowed and
            // state stays 0, so the row shows as waiting to be received.
            int state = 0;
            try {
                state = Integer.parseInt(messageByRid.keep3);

            } catch (Exception e) {

            }

            // keep3 encodes the download state: 0 waiting, 1 downloading, 2 done, 3 paused, -1
            // failed. Any other value falls into the final in-progress branch.
            if (state == 0 ) {
                //等待接收
                mDownLoadProgress.setVisibility(View.GONE);

                mDownLoadErrView.setVisibility(View.GONE);

                mDownLoadText.setVisibility(View.GONE);

                mDownLoadStatus.setVisibility(View.GONE);

                mFileDownLoadStatus.setVisibility(View.VISIBLE);

                mFileDownLoadStatus.setText(R.string.message_undownLoad_label);


            }else if (state == 2 ) {
                //下载完成
                mDownLoadProgress.setVisibility(View.GONE);

                mDownLoadErrView.setVisibility(View.GONE);

                mDownLoadText.setVisibility(View.GONE);

                mDownLoadStatus.setVisibility(View.GONE);

                mFileDownLoadStatus.setVisibility(View.VISIBLE);

                mFileDownLoadStatus.setText(R.string.message_have_received_label);


            }else if (state == -1) {
                //下载失败
                mDownLoadProgress.setVisibility(View.GONE);

                mDownLoadText.setVisibility(View.GONE);

                mDownLoadStatus.setVisibility(View.GONE);

                mDownLoadErrView.setVisibility(View.VISIBLE);

                mFileDownLoadStatus.setVisibility(View.VISIBLE);

                mFileDownLoadStatus.setText(R.string.message_downLoad_failure_label);

            } else {
                // 正在接收
                mFileDownLoadStatus.setVisibility(View.VISIBLE);

                mDownLoadText.setVisibility(View.VISIBLE);

                mDownLoadStatus.setVisibility(View.VISIBLE);

                // State 3 is paused, so the button offers play and the label says paused; every
                // other in-progress value shows the pause button.
                if (state == 3) {
                    mFileDownLoadStatus.setText(R.string.message_downLoadpause_label);
                    mDownLoadStatus.setImageResource(R.drawable.messager_ico_play_btn);
                } else {
                    mFileDownLoadStatus.setText(R.string.message_downLoading_label);
                    mDownLoadStatus.setImageResource(R.drawable.messager_ico_pause_btn);
                }

                mDownLoadErrView.setVisibility(View.GONE);

                mDownLoadProgress.setVisibility(View.VISIBLE);

                // Progress comes from the bound item's keep2 byte count, not from the freshly read
                // record. For example, 512 of 2048 bytes gives 25. A zero or negative file size,
                // or a keep2 that is not an int, leaves progress at 0.
                int process = 0;
                if (item.filesize > 0) {
                    int downSize = 0;
                    try {
                        downSize = Integer.parseInt(item.keep2);
                    } catch (Exception e) {

                    }
                    process = (int) (downSize * 1.0 / item.filesize * 100);

                }

                mDownLoadProgress.setProgress(process);

                mDownLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
            }

            // Both the file name and the type icon are derived from content, which carries the
            // fields the entity splits out.
            updateFileName(item);
            updateFileIcon(item.content);

            // 文本内容点击事件
            mMssageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole handler swallows exceptions, so a missing record or a bad rid
                    // makes the tap do nothing.
                    try {

                        // Re-reads the stored record at tap time, because the state may have
                        // changed after this row was bound.
                        DBMessage dmsg = new DBMessage(mContext);

                        int tmprid = Integer.valueOf(item.rid.toString());
                        MessageBean item1 = dmsg.getMessageByRid(tmprid);

                        String keep1 = item1.keep1;


                        // Defaults to -1, so a missing or unparseable state falls through to the
                        // final branch and starts a download.
                        int state = -1;

                        try {
                            state = Integer.parseInt(item1.keep3);

                        } catch (Exception e) {

                        }

                        // Tapping while downloading stops the task and saves state 3, so a later
                        // tap resumes it. The updated record is then passed to the activity's
                        // change notification.
                        if (state == 1) {
                            //已经开始开始下载时，停止下载
                            DownLoadManger.getInstance(mContext).stopTaskByRid(item1.rid.intValue());

                            item1.keep3 = "3";
                            dmsg.updateMsgUpLoadState(item1);
                            if(mActivity != null){
                                MessageDetailActivity act = (MessageDetailActivity)mActivity;
                                act.notifyDataChangeByMessageBean(item1);
                            }

                        } else if (state == 2) {

                            File f = new File(item1.keep1);
                            // A finished download opens only when the file at keep1 exists and the
                            // message type is 10; otherwise the tap does nothing.
                            if (f != null && f.exists() && item1.msgtype == 10 && state == 2) {

                                Intent intent = SystemUtil.openFile(item1.keep1);

                                mContext.startActivity(intent);

                            }

                        } else {
                            // Waiting, paused, failed and any other state start the download
                            // again. State 1 is saved before the task is queued, so the next tap
                            // takes the stop branch.
                            item1.keep3 = "1";
                            dmsg.updateMsgUpLoadState(item1);


                            //开始下载
                            DownLoadManger.getInstance(mContext).addDownLoadTask(new DownLoadMediaTask(mContext, item1));
                        }

                    } catch (Exception e) {
                    }
                }
            });

            mMainView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.message_detail_list_item_bg));
            mMssageContent.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Only a MessageDetailActivity host is asked to show the edit dialog for the
                    // bound item.
                    if (mActivity != null && mActivity instanceof MessageDetailActivity) {
                        MessageDetailActivity act = (MessageDetailActivity) mActivity;
                        act.showEditDialog(item);
                    }
                    // Returning true consumes the long press so the click listener does not fire as well.
                    return true;
                }
            });
        }
    }

    /**
     * utl 解码
     *
     * @param url
     *            要解码的字符串
     * @return
     */
    public String UrlDecode(String url) {
        // Null or empty input returns an empty string. Otherwise the one-argument
        // URLDecoder.decode turns '+' into a space and %XX escapes into characters, using the
        // platform default charset.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return URLDecoder.decode(url);
        }
    }

    /**
     * 文件类型
     */
    public enum FileType {
        /**
         * Categories that choose the attachment icon; Unkown is the fallback for empty or
         * unmatched text.
         */
        AndroidApp, Music, Picture, CompressFile, Video, Unkown
    }

    /**
     * 更新文件名称
     *
     * @param item
     */
    public void updateFileName(MessageBean item) {

        // The name is cleared first, so a null item leaves the view empty. The entity is given the
        // escaped regex for a literal '|||' separator to split content.
        if (item == null) {
            mFileName.setText("");
        } else {
            mFileName.setText("");

            MessageReceiveFileEntity entity = new MessageReceiveFileEntity()
                    .getInstance(item.content, "\\|\\|\\|");

            mFileName.setText(entity.fileName);

        }

    }

    /**
     * 由文件名称获枚举的文件类型
     *
     * @param name
     * @return
     */
    public FileType getFileType(String name) {
        // Matches by substring anywhere in the text, not by extension, and tests the groups in
        // order, so the first match wins. For example, 'setup.apk.zip' is AndroidApp and
        // 'a.jpg.mp3' is Picture. The checks are case-sensitive, so 'PHOTO.JPG' is Unkown.
        FileType tmpFileType = FileType.Unkown;
        if (name == null || TextUtils.isEmpty(name)) {
            return tmpFileType;
        }
        if (name.contains("apk")) {
            tmpFileType = FileType.AndroidApp;

        } else if (name.contains("gif") || name.contains("png")
                || name.contains("jpg") || name.contains("jpeg")
                || name.contains("bmp")) {
            tmpFileType = FileType.Picture;
        } else if (name.contains("mp3") || name.contains("wav")) {

            tmpFileType = FileType.Music;
        } else if (name.contains("zip") || name.contains("rar")
                || name.contains("gzip")) {
            tmpFileType = FileType.CompressFile;
        } else if (name.contains("mp4") || name.contains("rmv")
                || name.contains("wmv") || name.contains("rmvb")
                || name.contains("avi")) {
            tmpFileType = FileType.Video;
        }

        return tmpFileType;
    }

    /**
     * 更新附件图标
     *
     * @param fileName
     */
    public void updateFileIcon(String fileName) {
        // Here the whole content string is passed in, so a type word anywhere in it decides the
        // icon. Unkown and unmatched text keep the default unknown image.
        int source = R.drawable.post_ico_sel_unknown_img;
        FileType type = getFileType(fileName);
        switch (type) {
            case AndroidApp:
                source = R.drawable.post_ico_sel_apk_img;
                break;
            case Music:
                source = R.drawable.post_ico_sel_music_img;
                break;
            case Picture:
                source = R.drawable.post_ico_sel_picture_img;
                break;
            case CompressFile:
                source = R.drawable.post_ico_sel_rar_img;
                break;
            case Video:
                source = R.drawable.post_ico_sel_video_img;
                break;
            case Unkown:
                source = R.drawable.post_ico_sel_unknown_img;
                break;

        }
        mAttachView.setImageResource(source);

    }


    @Override
    public ImageView getPhotoView() {
        return mPhotoView;
    }
}
