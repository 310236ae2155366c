/*
 * Renders one outgoing file message in a chat list, showing its time, size, upload progress, file
 * name and type icon, and opens the local file when tapped. bindView decides timestamp visibility
 * from the previous message and computes the upload percentage from keep2 against filesize. It
 * shows the progress views only while keep3 reads 1. The file name and icon both come from the
 * local path in keep1. A long press asks the hosting detail activity for its edit dialog once
 * setmActivity has supplied one.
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

import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.Date;

/**
 * 发送消息的 内容
 *
 *
 */

public class MessageFileSendItem extends MessageBaseItem {

    /** 主视图 */
    public View mMainView = null;

    /** 时间 */
    public TextView mDateView = null;

    /** 发送状态图标 */
    public ImageView mSendStatus = null;

    /** 文本内容所在的容器 */
    public LinearLayout mMssageContent = null;

    /** 已读状态 */
    public TextView mLabelStatus = null;

    /** 照片 */
    public ImageView mPhotoView = null;


    /** 上传进度文字 */
    public TextView mUpLoadText = null;

    /** 文件类型图标 */
    public ImageView mAttachView = null;

    /** 文件名称 */
    public TextView mFileName = null;

    /** 文件大小 */
    public TextView mFileSize = null;


    //发送的进度条
    public ProgressBar mUpLoadProcesssBar = null;


    public int mUserId;
    /**
     * Host activity; the long-press handler uses it only when it is a MessageDetailActivity.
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

    private LayoutInflater mLayoutInflater;

    public MessageFileSendItem(Context context) {
        super(context);
    }

    public MessageFileSendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binds the child views after inflation; bindView uses each of them without null checks, so
     * the layout must provide all of these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMainView = this.findViewById(R.id.message_list_item_main);
        mDateView = (TextView) findViewById(R.id.message_detail_date);
        mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
        mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
        mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
        mPhotoView = (ImageView) findViewById(R.id.message_photo_id);

        mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
        mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
        mAttachView = (ImageView) findViewById(R.id.message_convey_file_type_ico);
        mFileName = (TextView) findViewById(R.id.message_convey_file_name);
        mFileSize = (TextView) findViewById(R.id.message_convey_file_szie);

    }

    @Override
    public void onClick(View view) {
    }

    /**
     *  数据绑定
     */
    @Override
    public void bindView(final MessageBean item, MessageBean preItem) {
        // 文本控件赋值
        if (item != null) {
            Date dateTaken = new Date(item.writetime);

            // 时间赋值
            if (preItem != null) {
                // A gap of exactly 60000 ms hides the time, while 60001 ms shows it.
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
                // A row with no predecessor always shows its time.
                mDateView.setVisibility(View.VISIBLE);
                java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
                        "MM/dd HH:mm");
                String dateString = formatter.format(item.writetime);
                mDateView.setText(dateString.toString());
            }

            // 文件大小赋值
            mFileSize.setText(SystemUtil.formatFileSize(item.filesize));
            updateStatus(item, mLabelStatus, mMssageContent);


            // keep2 holds the uploaded byte count as text. When it is null or empty, the bar and
            // the text keep whatever they showed before.
            if (item.keep2 != null && !TextUtils.isEmpty(item.keep2)) {

                try {

                    long upLoadSize = Long.parseLong(item.keep2);

                    int process = 0;

                    // For example, 300 of 1200 bytes gives 25, and 1500 of 1200 is capped at 100.
                    // A zero file size with nothing uploaded gives 0, while a zero size with any
                    // bytes uploaded gives 100.
                    if (item.filesize != 0 && upLoadSize <= item.filesize) {
                        process = (int) (upLoadSize * 1.0 / item.filesize * 100);
                    } else if (upLoadSize > item.filesize) {
                        process = 100;
                    }

                    // Out-of-range results, such as those produced by negative values, are shown
                    // as 0 rather than passed to the bar.
                    if(process < 0 || process > 100){
                        mUpLoadProcesssBar.setProgress(0);
                        mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), 0));
                    }else {
                        mUpLoadProcesssBar.setProgress(process);
                        mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
                    }

                } catch (Exception e) {

                }

            }


            // The progress views are visible only while keep3 parses to 1, and any other number
            // hides them. A keep3 that is empty or not a number leaves their visibility unchanged.
            if (item.keep3 != null && !TextUtils.isEmpty(item.keep3)) {

                try {

                    int isUpLoad = 0;
                    isUpLoad = Integer.parseInt(item.keep3);

                    if (isUpLoad == 1) {
                        mUpLoadProcesssBar.setVisibility(View.VISIBLE);
                        mUpLoadText.setVisibility(View.VISIBLE);
                    } else {
                        mUpLoadProcesssBar.setVisibility(View.GONE);
                        mUpLoadText.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }

            }

            // keep1 is the local file path. The shown name is its last path segment, but the icon
            // is chosen from the whole path, so a folder name such as 'mp3' can decide it.
            updateFileName(item.keep1);
            updateFileIcon(item.keep1);

            mMssageContent.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when the edit dialog is requested; otherwise
                    // it returns false and leaves the event unconsumed.
                    if (mActivity != null && mActivity instanceof MessageDetailActivity) {
                        MessageDetailActivity act = (MessageDetailActivity) mActivity;
                        act.showEditDialog(item);
                        return true;
                    }
                    return false;
                }
            });

            // 文本内容点击事件
            mMssageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens only a file that still exists at keep1. Failures while
                    // building or launching the viewer intent are printed and ignored.
                    File f = item.keep1 != null ? new File(item.keep1) : null;
                    if (f != null && f.exists()) {
                        try {

                            Intent intent = SystemUtil.openFile(item.keep1);
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                    }
                }
            });
            mMainView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.message_detail_list_item_bg));
        }
    }

    /**
     * utl 解码
     *
     * @param url 要解码的字符串
     * @return 解码完成的结果
     */
    public String UrlDecode(String url) {
        // Null or empty input returns an empty string; otherwise it is decoded with the platform
        // default charset.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return URLDecoder.decode(url);
        }
    }

    /**
     * 更新文件名称
     * @param keep1
     */
    public void updateFileName(String keep1) {

        // The shown name is the part after the last separator, so '/sdcard/doc/report.pdf' shows
        // 'report.pdf'.
        if (keep1 == null || TextUtils.isEmpty(keep1)) {
            mFileName.setText("");

        } else {
            mFileName.setText("");
            File newFile = new File(keep1);

            if (newFile != null) {
                mFileName.setText(newFile.getName());
            }
        }

    }

    /**
     * 文件类型
     */
    public enum FileType {
        AndroidApp, Music, Picture, CompressFile, Video, Unkown;
    }

    /**
     * 由文件名称获枚举的文件类型
     * @param name
     * @return
     */
    public FileType getFileType(String name) {

        // Uses the same ordered, case-sensitive substring match as the name test: the first group
        // found anywhere in the path wins, so '/apk/song.mp3' is AndroidApp.
        FileType tmpFileType = FileType.Unkown;

        if (name == null || TextUtils.isEmpty(name)) {
            return FileType.Unkown;
        }
        if (name.contains("apk")) {
            tmpFileType = FileType.AndroidApp;

        } else if (name.contains("gif") || name.contains("png")
                || name.contains("jpg") || name.contains("jpeg") || name.contains("bmp")) {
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
     * @param fileName
     */
    public void updateFileIcon(String fileName) {

        // An empty path, or any type without a specific image, keeps the unknown image.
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
