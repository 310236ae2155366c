/*
 * Downloads the media file of one chatroom message over HTTP to local storage, keeping its
 * progress and state in the message bean, saving the bean to the database and broadcasting it to
 * listeners. The constructor resolves the base directory. run then waits three seconds and calls
 * init, which picks the local file path, reads the content length and preallocates the file. If
 * init succeeds, download streams the body with up to three attempts, resuming from the saved byte
 * offset through an HTTP Range request. Between chunks it reads the public isStop flag, and
 * notifyshow limits progress broadcasts to one per second.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solrano.common.utils.JsonUtil;
import com.solrano.message.constants.Constants;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 功能： 下载聊天室多媒体消息文件
 */
public class ChatRoomDownLoadMediaTask implements Runnable {


	/**
	 * 没有下载时状态
	 */
	public static final int unDownLoaded = 0;
	/**
	 * 下载中状态
	 */
	public static final int DownLoading = 1;
	/**
	 * 下载完成状态
	 */
	public static final int DownLoadFinshed = 2;

	/**
	 *暂停下载
	 */
	public static final int DownLoadStop = 3;
	/**
	 * 下载失败
	 */
	public static final int DownLoadFailure = -1;
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * 当前消息对象
	 */
	public ChatroomMsgBeanAttach mMessageItem = null;

	/**
	 *
	 * 描述：构造方法
	 * @param context
	 * @param mMssageItem
	 */
	public ChatRoomDownLoadMediaTask(Context context, ChatroomMsgBeanAttach mMssageItem) {
		super();
		mContext = context;
		this.mMessageItem = mMssageItem;
		
		// downLoadBasePath must be set here because init_save_path builds every subfolder from it;
		// if storage is not mounted and context is null, it stays "".
		getSolranoDownLoadBasePath(context);
	}
	/**
	 * 下载缓存大小
	 */
	private final int BUFFER_SIZE = 1024 * 50;
	/**
	 * 保存时用到
	 */
	private byte[] buffer = new byte[BUFFER_SIZE];

	/**
	 * 强制退出下载
	 */
	public boolean isStop = false;


	/**
	 * Prefers external storage when it is mounted and falls back to the app's internal files
	 * directory; the result is both stored in the field and returned.
	 */
	public String getSolranoDownLoadBasePath(Context context){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			downLoadBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+Constants.Path.SolranoBaseMessageReceivePath;
		} else {
			if (context != null) {
				downLoadBasePath = context.getFilesDir().getAbsolutePath()+File.separator+Constants.Path.SolranoBaseMessageReceivePath;
			}
		}
		return  downLoadBasePath;
	}

	/**
	 * 获取SD卡根路径
	 */
	public String downLoadBasePath = "";

	/**
	 * 回调时间控制
	 */
	private long mLastCallBackTime = 0;

	@Override
	public void run(){
		// content holds the URL, or for types 5 and 10 a packed record containing it, so empty
		// content means there is nothing to fetch and the bean is left unchanged.
		if (mMessageItem == null || mMessageItem.content == null || TextUtils.isEmpty(mMessageItem.content)) {
			return;
		}

		// 暂停 3秒  不然一个聊天室消息人下载不到
		try {
			// Any exception from the sleep, including an interrupt, is swallowed and the download
			// goes on.
			Thread.sleep(3000);
		} catch (Exception e1) {

		}

		// init returns 0 only when the server reported a positive content length and the file was
		// preallocated; any exception also yields DownLoadFailure.
		int ret = init();
		if (ret == DownLoadFailure) {
			mMessageItem.uploadstate = DownLoadFailure;
			updateMessage();
			notifyshow();
			DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
		} else {
			download();
			DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
		}
	}

	/**
	 *
	 * 描述：设置下载状体
	 * @param state
	 */
	public void setState(int state){
		// Any state other than DownLoading passes straight through the notifyshow throttle, so
		// listeners see it at once.
		if (mMessageItem != null) {
			mMessageItem.uploadstate = state;
			updateMessage();
			notifyshow();
		}
	}

	/**
	 *
	 * 描述：更新状态
	 * @return void
	 */
	public void updateMessage(){

		// A new database helper is created on every call, and download calls this once per chunk.
		DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
		dmsg.updateSome(mMessageItem);
	}
	/**
	 *
	 * 描述：下载失败3次后，停止下载
	 * @return void
	 */
	public void download(){
		InputStream is = null;
		RandomAccessFile fos = null;
		HttpURLConnection conn = null;
		int downSize = 0;
		int downLoadNum = 0;// 下载次数
		int totalDownLoadNum = 3;// 最大下载次数
		// A failed attempt marks the bean failed and loops; the next attempt rereads uploadsize,
		// which was saved after each chunk, so it resumes instead of starting over.
		while (downLoadNum < totalDownLoadNum) {
			downLoadNum++;
			try {
				try {
					downSize = mMessageItem.uploadsize;
					// 标记文件开始下载
					mMessageItem.uploadstate = DownLoading;
					updateMessage();
				} catch (Exception e) {
					downSize = 0;
				}
				// Opened without truncation, so the length preallocated by init and bytes from
				// earlier attempts are kept; "rwd" writes content through to storage
				// synchronously.
				fos = new RandomAccessFile(new File(mMessageItem.localpath), "rwd");
				String uploadHost = mMessageItem.content;
				// For types 5 and 10, content is a record split on the literal "|||", and only its
				// url part is requested.
				if (mMessageItem.msgtype == 5) {
					MessageSendLocationEntity mLocationUploadEntity = new MessageSendLocationEntity().getInstance(uploadHost,"\\|\\|\\|");
					uploadHost = mLocationUploadEntity.url;
				}
				if (mMessageItem.msgtype == 10) {
					MessageReceiveFileEntity mLocationUploadEntity = new MessageReceiveFileEntity().getInstance(uploadHost,"\\|\\|\\|");
					uploadHost = mLocationUploadEntity.url;
				}
				// Skips the request when the saved size already covers the file, e.g. uploadsize
				// 2048 and filesize 2048; the filesize > 0 check keeps an unknown size from
				// counting as complete.
				if (downSize > 0 && downSize >= mMessageItem.filesize && mMessageItem.filesize > 0) {
					mMessageItem.uploadstate = DownLoadFinshed;
					updateMessage();
					notifyshow();
					DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
					return;// 文件已经下载完成，就不用重复下载了
				}


				URL url = new URL(uploadHost);

				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("connection", "Keep-Alive");
				// 打开连接只是连通,还不算发送请求
				conn.setRequestProperty("Range", "bytes=" + downSize + "-");
				// 这样写就是断点续传,也需要服务器支持,服务器那边也要这么写


				is = new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
				// A server that ignores Range sends the whole body, written again from the start.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					downSize = 0;
				}

				// Seeks only when resuming inside the file; with downSize 0 the file pointer is
				// already at the start.
				if (downSize > 0 && downSize < mMessageItem.filesize) {
					fos.seek(downSize);// 移动到上次下载起始的位置
				}

				while (true) {
					int length = is.read(buffer, 0, BUFFER_SIZE);
					if (length == -1)
						break;// 循环读取数据
					fos.write(buffer, 0, length);
					downSize += length;

					// The flag is checked only after a chunk is written, so up to BUFFER_SIZE (50
					// KB) more can arrive after isStop is set; for other message types the flag is
					// ignored.
					if (isStop && (mMessageItem.msgtype == 10 || mMessageItem.msgtype == 4)) {
						//只有文件和视频消息支持暂停
						mMessageItem.uploadsize = downSize;
						if (downSize == mMessageItem.filesize) {
							mMessageItem.uploadstate = DownLoadFinshed;
						} else {
							mMessageItem.uploadstate = DownLoadStop;
						}
						updateMessage();
						notifyshow();
						DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
						return;//直接返回
					}

					// Progress is saved after each chunk so a retry or a later task can resume
					// from here, while notifyshow drops most of these updates.
					mMessageItem.uploadsize = downSize;
					mMessageItem.uploadstate = DownLoading;
					updateMessage();
					notifyshow();
				}
				// End of stream counts as finished without comparing downSize to filesize.
				mMessageItem.uploadstate = DownLoadFinshed;
				updateMessage();
				notifyshow();
				DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
				return;
			} catch (Exception e) {
				// 本次下载失败，标记失败后重新下载
				mMessageItem.uploadstate = DownLoadFailure;
				updateMessage();
				notifyshow();
			} finally {

				// The resources are closed in order inside one try, so an exception from an
				// earlier close skips the later ones.
				try {
					if (is != null)
						is.close();
					if (fos != null)
						fos.close();
					if (conn != null)
						conn.disconnect();
					// 不管成功还是失败，关闭连接，释放TCP
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Reached only after all three attempts have failed, leaving the bean in DownLoadFailure.
		DownLoadManger.getInstance(mContext).removTask(this);//不管成功还是失败直接移除
	}


	/**
	 * 取得文件的扩展名
	 *
	 * @param path
	 *            文件路径
	 * @return
	 */
	private String getFileflx(String path) {
		String fileflx = "";
		try {
			String name = path.substring(path.lastIndexOf("/") + 1);
			if (name.contains(".")) {
				fileflx = name
						.substring(name.lastIndexOf("."));
			}
		} catch (Exception e) {
			fileflx = "";
		}
		UrlDecode(path);

		return fileflx;
	}
	public String UrlEncode(String url)
	{
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Decoding first avoids double encoding, e.g. "a%20b" becomes "a b" and then "a+b".
		return URLEncoder.encode(UrlDecode(url));
	}
	public  void init_save_path() {

		// msgtype selects the subfolder; any other type leaves timepath empty.
		int downLoadType = mMessageItem.msgtype;
		StringBuffer timepath = new StringBuffer();
		switch (downLoadType) {
			case 2:// 语音
				timepath.append(downLoadBasePath + File.separator + "record");
				break;
			case 3:// 图片
				timepath.append(downLoadBasePath +  File.separator + "photo");
				break;
			case 4:// 视频
				timepath.append(downLoadBasePath + File.separator + "video");
				break;
			case 5:// 位置
				timepath.append(downLoadBasePath + File.separator + "location");
				break;
			case 10:// 文件
				timepath.append(downLoadBasePath + File.separator+ "file");
				break;
			default:
				break;
		}

		File newFile = new File(timepath.toString());
		if(newFile!=null&& !newFile.exists()){
			newFile.mkdirs();
		}
		// An existing localpath is kept so a resumed download writes into the same partial file.
		if (mMessageItem.localpath != null && !TextUtils.isEmpty(mMessageItem.localpath)) {

			mMessageItem.uploadstate = DownLoading;
			updateMessage();
			notifyshow();
		} else {
			String endsth = "";
			// Images get no extension, so their names are just the timestamp.
			if(downLoadType != 3){

				endsth = getFileflx(mMessageItem.content);
			}
			if (mMessageItem.msgtype == 10) {
				MessageReceiveFileEntity downLoadEntity = new MessageReceiveFileEntity().getInstance(mMessageItem.content,"\\|\\|\\|");
				String localFileName = getLocalFileName(downLoadEntity.fileName);
				mMessageItem.localpath = timepath + File.separator	+ localFileName;

				// 文件已存在时在文件名后追加序号
				File file = new File(mMessageItem.localpath);
				int count = 1;
				// Appends a counter until the name is free, e.g. with "doc.pdf" taken it tries
				// "doc(1).pdf", then "doc(2).pdf".
				while (file != null && file.exists()) {
					mMessageItem.localpath = timepath + File.separator
							+ getFileNameNoEx(localFileName) + "(" + count + ")."
							+ getExtensionName(localFileName);
					file = new File(mMessageItem.localpath);
					count ++;
				}

			}else{
				// Names the file by the current milliseconds plus the extension taken from the
				// URL.
				mMessageItem.localpath = timepath + File.separator
						+ System.currentTimeMillis() + endsth;
			}
			mMessageItem.uploadstate = DownLoading;
			updateMessage();
			notifyshow();
		}
	}

	/**
	 * 只保留文件名部分，去掉其中的目录
	 */
	private String getLocalFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		// getName keeps only the last segment, e.g. "../../x.txt" gives "x.txt"; an empty name,
		// "." or ".." is replaced by the current milliseconds.
		String name = new File(fileName).getName();
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			name = String.valueOf(System.currentTimeMillis());
		}
		return name;
	}

	public String getFileNameNoEx(String filename){
		if ((filename != null) && (filename.length() > 0)) {
			// Cuts at the last dot, e.g. "a.b.txt" gives "a.b"; a name with no dot gives "".
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return "";
	}
	public String getExtensionName(String filename){
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			// Requires at least one character after the dot, so "a." gives "".
			if ((dot >-1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return "";
	}
	/**
	 *
	 * 描述：初始化文件大小
	 * @return 0 成功，DownLoadFailure 失败
	 */
	private int init() {
		int ret = DownLoadFailure;//下载失败
		RandomAccessFile fos = null;
		HttpURLConnection conn = null;
		try {
			init_save_path();
			String uploadHost =  mMessageItem.content;
			if (mMessageItem.msgtype == 5) {
				MessageSendLocationEntity mLocationUploadEntity = new MessageSendLocationEntity().getInstance(uploadHost,"\\|\\|\\|");
				uploadHost = mLocationUploadEntity.url;
			}
			if (mMessageItem.msgtype == 10) {
				MessageReceiveFileEntity mLocationUploadEntity = new MessageReceiveFileEntity().getInstance(uploadHost,"\\|\\|\\|");
				uploadHost = mLocationUploadEntity.url;
			}
			URL url = new URL(uploadHost);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 打开连接只是连通,还不算发送请求

			long downsize = conn.getContentLength();
			if (downsize > 0) {
				mMessageItem.filesize = (int) downsize;

				File file = new File(mMessageItem.localpath);
				if (!file.exists()) {
					file.createNewFile();
				}

				fos = new RandomAccessFile(file, "rwd");
				// Preallocating the full length makes the later seek to the resume offset land
				// inside the file.
				fos.setLength(mMessageItem.filesize);

				// Saves the new filesize and localpath before download reads them.
				updateMessage();

				ret = 0;
			}
		} catch (Exception e) {
			ret= DownLoadFailure;//下载或者更新失败
		} finally {
			try {
				if (conn != null)
					conn.disconnect();
				// 不管成功还是失败，关闭连接，释放TCP
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;

	}


	/**
	 *
	 * 描述：控制通知频率 1秒一次，但是 非进度消息 进行直接通知
	 * @return void
	 */
	public void notifyshow(){
		long notifyTime = System.currentTimeMillis();
		// Non-progress states are always sent with callback code 8; DownLoading updates are sent
		// at most once per 1000 ms, e.g. chunks at 0, 400 and 1200 ms are reported at 0 and 1200.
		if (mMessageItem != null && mMessageItem.uploadstate != DownLoading ) {
			String msg = JsonUtil.serialiseFromGson(mMessageItem);
			if (!TextUtils.isEmpty(msg)) {
				MsgCallbackControler.getInstance().callBackAll(8, msg);
			}
		} else {
			if (notifyTime - mLastCallBackTime > 1000) {
				String msg = JsonUtil.serialiseFromGson(mMessageItem);
				if (!TextUtils.isEmpty(msg)) {
					MsgCallbackControler.getInstance().callBackAll(8, msg);
				}
				mLastCallBackTime = notifyTime;
			}

		}

	}

    public String UrlDecode(String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // The one-argument decode uses the platform default charset and turns "+" into a space.
        return URLDecoder.decode(url);
    }

}
