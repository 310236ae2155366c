/*
 * Downloads the media or file attached to a received message, resuming partial transfers and
 * reporting progress as it goes. run waits, then init builds the local path, asks the server for
 * the content length and preallocates the file, and download fetches the body with a Range request
 * in up to three attempts. All state lives in the message bean (keep1 local path, keep2 bytes
 * saved, keep3 state code) and each change is written through DBMessage and pushed out by
 * notifyshow. On every exit path the shared DownLoadManger is asked to drop the task, and setting
 * isStop pauses file and video transfers at the saved offset.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solrano.common.utils.JsonUtil;
import com.solrano.message.constants.Constants;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.message.MessageDetailActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DownLoadMediaTask implements Runnable {
    private Context mContext = null;
    /**
     * Its keep1 holds the local file path, keep2 the saved byte count as text and keep3 the state
     * code as text, matching the constants below.
     */
    public MessageBean mMessageItem = null; // 这是一条消息实体
    private final int BUFFER_SIZE = 1024 * 50;
    /**
     * Reused for every read, so each chunk is at most 51200 bytes, and each chunk triggers one
     * database write.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * Checked only between chunks in download, and honoured only for message types 10 and 4; other
     * types keep downloading.
     */
    public boolean isStop = false;
    public String downLoadBasePath = "";
    public MessageDetailActivity.MessageCallBack mMessageCallBack;
    /**
     * A value of 1 with a non-null callback sends updates to mMessageCallBack; anything else
     * broadcasts them through MsgCallbackControler.
     */
    public int ismainthread;
    public final static int unDownLoaded = 0;// 未下载
    public final static int DownLoading = 1;// 下载中
    public final static int DownLoadFinshed = 2;// 下载完成
    public final static int DownLoadStop = 3;// 下载停止
    public final static int DownLoadFailure = -1;// 下载失败

    public DownLoadMediaTask(Context context, MessageBean item) {
        mContext = context;
        mMessageItem = item;
        // Computed here because init_save_path builds every local path from downLoadBasePath.
        getSolranoDownLoadBasePath(context);
    }

    public DownLoadMediaTask(Context context, MessageBean item,
            MessageDetailActivity.MessageCallBack callback, int ismainthread) {
        this(context, item);
        mMessageCallBack = callback;
        this.ismainthread = ismainthread;
    }

    public String getSolranoDownLoadBasePath(Context context) {
        // With external storage mounted the path sits under its root, otherwise under the app
        // files directory; with a null context neither branch runs and the field stays empty.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downLoadBasePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + Constants.Path.SolranoBaseMessageReceivePath;
        } else {
            if (context != null) {
                downLoadBasePath = context.getFilesDir().getAbsolutePath()
                        + File.separator + Constants.Path.SolranoBaseMessageReceivePath;
            }
        }
        return downLoadBasePath;
    }

    @Override
    public void run() {
        if (mMessageItem != null && mMessageItem.content != null
                && !TextUtils.isEmpty(mMessageItem.content)) {
            try {
                // Fixed three-second wait before any network access; an interrupt just ends the
                // wait early.
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            int init = init();
            // init returns -1 when the probe throws or the server reports no positive content
            // length, so the message is marked failed without any download.
            if (init == -1) {
                mMessageItem.keep3 = "-1";
                updateMessage();
                notifyshow();
                DownLoadManger.getInstance(mContext).removTask(this);
            } else {
                download();
                DownLoadManger.getInstance(mContext).removTask(this);
            }
        }
    }

    /**
     * Stores the code as text, for example DownLoadStop becomes "3", then persists and notifies;
     * does nothing when there is no message.
     */
    public void setState(int state) {
        if (mMessageItem != null) {
            mMessageItem.keep3 = "" + state;
            updateMessage();
            notifyshow();
        }
    }

    /**
     * A new DBMessage per call persists the whole bean, including keep1, keep2, keep3 and
     * filesize.
     */
    public void updateMessage() {
        DBMessage dbMessage = new DBMessage(mContext);
        dbMessage.updateMsgUpLoadState(mMessageItem);
    }

    /**
     * 下载文件
     */
    public void download() {
        int downLoadNum = 0;
        int retryNum = 3;// 重试三次
        // An exception marks the message failed and falls through to the next attempt; completion,
        // an already finished file and a stop all return early instead.
        while (downLoadNum < retryNum) {
            downLoadNum ++;
            RandomAccessFile raf = null;
            InputStream iStream = null;
            int downLoadFileSize = 0;
            HttpURLConnection connection = null;
            try {
                // On a first run keep2 is not a number, so the count stays 0 and keep3 is left as
                // init set it; on a retry keep2 holds the last saved offset, so the transfer
                // resumes.
                downLoadFileSize = Integer.parseInt(mMessageItem.keep2);// 已下载的文件大小
                mMessageItem.keep3 = "1";// 下载中
                updateMessage();
            } catch (Exception e) {
                /**
                 * 第一次下载
                 */
                downLoadFileSize = 0;
            }
            try {
                raf = new RandomAccessFile(new File(mMessageItem.keep1), "rwd");// 写文件
                String url = mMessageItem.content;
                // Location and file messages pack several fields into content split by three
                // pipes; only their url part is fetched.
                if(mMessageItem.msgtype == 5) {
                    // 地理位置
                    MessageSendLocationEntity locationEntity = new MessageSendLocationEntity().getInstance(url, "\\|\\|\\|");
                    url = locationEntity.url;
                }
                if(mMessageItem.msgtype == 10) {
                    // 文件
                    MessageReceiveFileEntity fileEntity = new MessageReceiveFileEntity().getInstance(url, "\\|\\|\\|");
                    url = fileEntity.url;
                }
                // 如果文件已下载过，如果文件已下载结束，则不去下载
                if (downLoadFileSize > 0
                        && downLoadFileSize >= mMessageItem.filesize
                        && mMessageItem.filesize > 0) {
                    // 已经下载结束,通知显示状态
                    mMessageItem.keep3 = "2";// 下载结束
                    updateMessage();
                    notifyshow();
                    DownLoadManger.getInstance(mContext).removTask(this);
                    return;
                }
                int length = -1;
                URL uriURL = new URL(url);
                connection = (HttpURLConnection) uriURL.openConnection();
                connection.setConnectTimeout(5000);// 连接超时设置
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("connection", "Keep-Alive");
                // Asks the server to start at the first byte not yet saved. If the server ignores
                // Range and sends the whole body, the count is reset to 0 and the file is
                // written again from the start.
                connection.setRequestProperty("Range", "bytes=" + downLoadFileSize
                        + "-");
                // getInputStream sends the request, so the response code below is already known
                // when it is read.
                iStream = new BufferedInputStream(connection.getInputStream(),
                        BUFFER_SIZE);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downLoadFileSize = 0;
                }

                // Example: filesize 1000, 400 saved and a 206 reply seeks to 400 and appends;
                // after a 200 reply the count is 0 and writing starts at offset 0 over the
                // preallocated file.
                if (downLoadFileSize > 0
                        && downLoadFileSize < mMessageItem.filesize) {
                    raf.seek(downLoadFileSize);
                }

                while ((length = iStream.read(buffer, 0, buffer.length)) != -1) {
                    raf.write(buffer, 0, length);
                    downLoadFileSize += length;
                    if (isStop
                            && (mMessageItem.msgtype == 10 || mMessageItem.msgtype == 4)) {
                        // 保存状态,即已下载多少,要先判断类型，文件和视频才需要保存
                        mMessageItem.keep2 = downLoadFileSize + "";
                        // A stop that lands on the final chunk is recorded as finished rather than
                        // stopped.
                        if (downLoadFileSize == mMessageItem.filesize) {
                            mMessageItem.keep3 = "2";
                        } else {
                            mMessageItem.keep3 = "3";// 停止下载
                        }
                        updateMessage();
                        notifyshow();
                        DownLoadManger.getInstance(mContext).removTask(this);
                        return;
                    }
                    // Progress is saved after every chunk, so a later failure or retry resumes
                    // from this offset.
                    mMessageItem.keep2 = downLoadFileSize + "";
                    mMessageItem.keep3 = "1";
                    updateMessage();
                    notifyshow();
                }

                // Reached when the stream ends normally, so the finished state is always reported
                // even if the last progress update was throttled.
                mMessageItem.keep3 = "2";
                updateMessage();
                notifyshow();
                DownLoadManger.getInstance(mContext).removTask(this);
                return;
            } catch (Exception e) {
                // The failure is stored before the next attempt; that attempt sets keep3 back to
                // "1" once keep2 parses.
                mMessageItem.keep3 = "-1";
                updateMessage();
                notifyshow();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
       // Reached only after all three attempts threw, leaving keep3 at "-1".
       DownLoadManger.getInstance(mContext).removTask(this);
    }

    /**
     * Example: a URL ending "/a/b.jpg" gives ".jpg", while one ending "/a.b/c" gives "" because
     * its last dot precedes the last slash.
     */
    private String getFileflx(String murl) {
        String flx = "";
        try {
            String url = murl;
            if (url.contains(".") && url.lastIndexOf(".") > url.lastIndexOf("/")) {
                // Takes everything from the last dot when it lies after the last slash, including
                // any query string after it. An empty result means no extension is added.
                flx = url.substring(url.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        UrlDecode(murl);
        return flx;
    }

    /**
     * Decodes first so an input that is already encoded is not encoded twice, for example "a%20b"
     * decodes to "a b" and encodes to "a+b".
     */
    public String UrlEncode(String url) {
        String retstr = "";
        if (TextUtils.isEmpty(url)) {
            return retstr;
        }
        return URLEncoder.encode(UrlDecode(url));
    }

    public void init_save_path() {
        int msgType = mMessageItem.msgtype;
        StringBuffer localPath = new StringBuffer();
        // Types 3, 4, 2, 5 and 10 get their own subfolder; any other type leaves the path empty.
        switch (msgType) {
        case 3:
            localPath.append(downLoadBasePath + File.separator + "photo");
            break;
        case 4:
            localPath.append(downLoadBasePath + File.separator + "video");
            break;
        case 2:
            localPath.append(downLoadBasePath + File.separator + "record");
            break;
        case 5:
            localPath.append(downLoadBasePath + File.separator + "location");
            break;
        case 10:
            localPath.append(downLoadBasePath + File.separator + "file");
            break;
        default:
            break;
        }
        File newFile = new File(localPath.toString());
        if (newFile != null && !newFile.exists()) {// 目录不存在，先创建目录
            newFile.mkdirs();
        }
        // Only photo folders get the marker file; other types are left visible to media scanners.
        if (msgType == 3) {
            // 如果是图片，则建立.nomedia文件，否则图片会在相册中显示
            File nomediafile = new File(newFile.getPath() + File.separator + ".nomedia");
            if (nomediafile != null && !nomediafile.exists()) {
                try {
                    nomediafile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
         // A path already in keep1 means an earlier run chose the file, so it is reused and the
         // download resumes there.
         if (mMessageItem.keep1 != null &&
         !TextUtils.isEmpty(mMessageItem.keep1)) {
         mMessageItem.keep3 = "1";// 下载中
         updateMessage();
         notifyshow();
         } else {
            String fileName = getFileflx(mMessageItem.content);
            if(mMessageItem.msgtype == 10) {
                MessageReceiveFileEntity fileEntity = new MessageReceiveFileEntity().getInstance(mMessageItem.content, "\\|\\|\\|");
                // Only the last name part of the sender's file name is kept, so directory parts
                // cannot place the file outside the folder.
                String localFileName = getLocalFileName(fileEntity.fileName);
                mMessageItem.keep1 = localPath.toString() + File.separator + localFileName;
                java.io.File fileItem = new java.io.File(mMessageItem.keep1);
                int num = 1;
                // Tries numbered names until one is free, for example "report.pdf" then
                // "report(1).pdf" then "report(2).pdf".
                while(fileItem != null && fileItem.exists()) {
                    // 文件已存在的情况下
                    mMessageItem.keep1 = localPath.toString() + File.separator + getFileNameNoEx(localFileName) + "(" + num +")." + getExtensionName(localFileName);
                    fileItem = new java.io.File(mMessageItem.keep1);
                    num++;
                }
            } else {
                // Non-file messages get a millisecond timestamp followed by the extension taken
                // from the URL, which may be empty.
                mMessageItem.keep1 = localPath.toString() + File.separator
                + System.currentTimeMillis() + fileName;
            }
            mMessageItem.keep3 = "1";// 下载中
            updateMessage();
            notifyshow();
         }
    }

    private String getLocalFileName(String fileName) {
        // Example: "docs/a.txt" becomes "a.txt"; null, empty, "." and ".." fall back to the
        // current time in milliseconds.
        String name = fileName == null ? "" : new File(fileName).getName();
        if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }

    public String getFileNameNoEx(String filename) {   
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot, so "a.b.txt" gives "a.b"; a name with no dot gives "".
            int dot = filename.lastIndexOf('.');   
            if ((dot >-1) && (dot < (filename.length()))) {   
                return filename.substring(0, dot);   
            }   
        }
        return "";   
    }   
       /**
        * 获取文件扩展名
        */
       public String getExtensionName(String filename) {
           if ((filename != null) && (filename.length() > 0)) {
               // Example: "a.tar.gz" gives "gz"; no dot or a trailing dot, as in "name.", gives
               // "".
               int dot = filename.lastIndexOf('.');
               if ((dot >-1) && (dot < (filename.length() - 1))) {
                   return filename.substring(dot + 1);
               }
           }
           return "";
       }
    /**
     * 检测文件是否存在，并获取文件的总大小
     * 
     * @return
     */
    private int init() {
        // Stays -1 unless a positive length was read and the file was sized.
        int retcode = -1;
        HttpURLConnection urlConnection = null;
        RandomAccessFile raf = null;
        String url = "";
        try {
            // Must run first because it fills keep1, which the file creation below depends on.
            init_save_path();
            url = mMessageItem.content;
            if(mMessageItem.msgtype == 5) {
                // 地理位置
                MessageSendLocationEntity locationEntity = new MessageSendLocationEntity().getInstance(url, "\\|\\|\\|");
                url = locationEntity.url;
            }
            if(mMessageItem.msgtype == 10) {
                // 文件
                MessageReceiveFileEntity fileEntity = new MessageReceiveFileEntity().getInstance(url, "\\|\\|\\|");
                url = fileEntity.url;
            }
            URL mUrl = new URL(url);
            urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.setConnectTimeout(5000);// 连接超时设置
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("connection", "Keep-Alive");

            // getContentLength is -1 when the server sends no length, which leaves retcode at -1;
            // the value is stored as an int filesize.
            long length = urlConnection.getContentLength();
            if (length > 0) {
                mMessageItem.filesize = (int) length;
                File file = new File(mMessageItem.keep1);
                if(!file.exists()) {
                    file.createNewFile();
                }
                raf = new RandomAccessFile(file, "rwd");
                // The file reaches full size before any data arrives, so its length does not show
                // progress; download relies on keep2 instead.
                raf.setLength(mMessageItem.filesize);
                updateMessage();
                retcode = 0;
            }
        } catch (Exception e) {
            retcode = -1;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retcode; 
    }

    private long mLastCallBackTime = 0;

    public void notifyshow() {
        long nowtime = System.currentTimeMillis();
        if (mMessageItem == null) {
            return;
        }
        // 下载中的进度通知每秒最多一次，其他状态直接通知
        boolean downloading = "1".equals(mMessageItem.keep3);
        // Example: progress sent at 0 ms, skipped at 400 ms, sent at 1100 ms; since the last time
        // starts at 0 the first progress update always goes out.
        if (downloading && nowtime - mLastCallBackTime <= 1000) {
            return;
        }
        String callbackmsg = JsonUtil.serialiseFromGson(mMessageItem);
        if (!TextUtils.isEmpty(callbackmsg)) {
            // While the manager reports callbacks stopped, updates are still saved to the database
            // but nobody is notified.
            if (!DownLoadManger.getInstance(mContext).isStopCallBack()) {
                if (ismainthread == 1 && mMessageCallBack != null) {
                    mMessageCallBack.callback(callbackmsg);
                } else {
                    MsgCallbackControler.getInstance().callBackAll(
                            1, callbackmsg);
                }
            }
        }
        // Only progress updates move the timer, so a finish or failure never delays the next
        // progress message.
        if (downloading) {
            mLastCallBackTime = nowtime;
        }
    }

    /**
     * Null or empty gives ""; otherwise the one-argument URLDecoder.decode, which uses the
     * platform default charset, turns "a%20b+c" into "a b c".
     */
    public String UrlDecode(String url) {
        String retstr = "";
        if (TextUtils.isEmpty(url)) {
            return retstr;
        }
        return URLDecoder.decode(url);
    }
}
