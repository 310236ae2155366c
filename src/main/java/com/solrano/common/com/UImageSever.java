/*
 * Downloads a list of URLs into matching file paths, one at a time, on an AsyncTask. start sets
 * the run flags and launches a LoadTask. Its loop hands each item to DownLoadToFile and publishes
 * progress, so LoadedListener runs on the UI thread, and OnFinishedListener runs when the loop
 * ends. stop clears the flags of both the manager and the helper, so the loop exits before the
 * next item and a running copy breaks off between 4096-byte reads.
 */
package com.solrano.common.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.OnFinishedListener;
import com.solrano.common.utils.UConvert;
import com.solrano.common.utils.UFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 *图片下载管理类
 */
public class UImageSever {
	
	private final String[] mUrlArray;//图片下载链接
	private final String[] mSavePathArray;//图片保存路径
	private final Context mContext;
	
	private boolean mIsLetGo;//是否让他继续
	private boolean mIsRunning = false;//是否正在运行
	private LoadedListener mLoadedListener;//下载完成监听事件
	/**
	 * This index is not reset by start, so starting again after stop resumes at the next
	 * unprocessed item, and a saver that has finished starts nothing.
	 */
	private int mWhichLoading = 0;//现在正在下载哪个
	private final DownLoadToFile mDownLoadToFile = new DownLoadToFile();//下载类
	/**
	 * When true, the download is decoded as a Bitmap and written through UFile.bitmapToFile
	 * instead of being copied byte for byte.
	 */
	private boolean mIsCreadNail=false;//是否加载为缩略图
	
	private OnFinishedListener onFinishedListener;//下载完成调用监听事件
	
	/**
	 * 构造函数
	 * @param context 提供上下文
	 * @param urlArray 需要下载的图片的链接数组
	 * @param absDirPath 需要保存的文件夹
	 */
	public UImageSever(Context context, String[] urlArray, String absDirPath) {
		this.mContext=context;
		this.mUrlArray=urlArray;
		// Each save path is absDirPath joined with a name built from its URL by
		// UConvert.urlToFileName, so the two arrays stay index-aligned.
		this.mSavePathArray=new String[urlArray.length];
		//由URL生成文件名
		for(int i=urlArray.length-1;i>=0;i--){
			mSavePathArray[i]=new File(absDirPath, UConvert.urlToFileName(urlArray[i])).getPath();
		}
	}
	
	/**
	 * 构造函数
	 * @param context 提供上下文
	 * @param urlArray 需要下载的图片的链接数组
	 * @param saveAbsPath 需要保存的文件的绝对路径数组
	 */
	public UImageSever(Context context, String[] urlArray, String[] saveAbsPath) {
		this.mContext=context;
		this.mUrlArray=urlArray;
		// Item i of urlArray is saved to item i of saveAbsPath, so saveAbsPath must be at least as
		// long as urlArray.
		this.mSavePathArray=saveAbsPath;
	}
	
	/**
	 * 停止下载
	 */
	public void stop(){
		setLetGo(false);        //让它停止
		mDownLoadToFile.setLetGo(false);//让配角别再继续了
	}
	
	/**
	 * 设置是否让它继续
	 * @param isLetGo
	 */
	public void setLetGo(boolean isLetGo) {
		this.mIsLetGo = isLetGo;
	}
	
	/**
	 * 获得是否让它继续
	 */
	public boolean isLetGo(){
		return this.mIsLetGo;
	}
	
	/**
	 * 设置是否正在下载
	 * @param isRunning
	 */
	public void setIsRunning(boolean isRunning) {
		this.mIsRunning = isRunning;
	}
	
	/**
	 * 获得是否正在下载
	 */
	public boolean isRunning(){
		return this.mIsRunning;
	}
	
	/**
	 * 设置下载完成监听事件
	 * @param listener
	 */
	public void setOnLoadedListener(LoadedListener listener){
		this.mLoadedListener = listener;
	}
	
	public LoadedListener getLoadedListener(){
		return this.mLoadedListener;
	}
	
	/**
	 * 开始下载
	 */
	public void start() {
		this.setLetGo(true);//不让它停
		this.mDownLoadToFile.setLetGo(true);
		new LoadTask("").execute();
	}
	
	/**
	 * @param isCreadNail 设置是否裁剪成缩略图
	 */
	public void setCreadNail(boolean isCreadNail){
		this.mIsCreadNail=isCreadNail;
	}
	
	/**
	 * @return 是否裁剪成缩略图
	 */
	public boolean isCreadNail(){
		return mIsCreadNail;
	}
	
	public OnFinishedListener getOnFinishedListener() {
		return onFinishedListener;
	}

	public void setOnFinishedListener(
			OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}

	/**
	 * 加载任务(异步)
	 */
	class LoadTask extends AsyncTask<Integer, String, Integer> {
		private String mTag;// 此任务特定的标签

		public LoadTask(String tag) {
			mTag = tag;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			setIsRunning(true);//开始运行
			boolean isGood;// 是否成功
			while(isLetGo() && mWhichLoading<mUrlArray.length){
				final String url=mUrlArray[mWhichLoading];
				final String savePath=mSavePathArray[mWhichLoading];
				isGood=false;
				// A null URL, a URL of four characters or fewer, or a null path skips the
				// download, but the item is still counted and reported as failed.
				if(url!=null && url.length()>4 && savePath!=null){
					isGood=mDownLoadToFile.load(mContext, url, savePath);
				}
				mWhichLoading++;
				// The first value is the index after incrementing, so the first item reports 1.
				// The last value is "1" on success and "0" otherwise.
				publishProgress(new String[] {""+mWhichLoading,url,savePath,isGood?"1":"0" });//下载完成后触发onProgressUpdate
			}
			setIsRunning(false);//运行完成
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			if(mLoadedListener!=null){
				// Runs on the UI thread; the count string goes back through UConvert.toInt with 0
				// as its second argument.
				mLoadedListener.call(UConvert.toInt(values[0], 0),
						values[1], values[2], values[3].endsWith("1"));
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(onFinishedListener!=null){
				// Runs on the UI thread once the loop has ended, whether it finished or was
				// stopped.
				onFinishedListener.finish(2);
			}
		}
		
		public void setTag(String tag) {
			this.mTag = tag;
		}

		public String getTag() {
			return mTag;
		}
	}

	/**
	 * 下载完成监听事件
	 */
	public interface LoadedListener {
		/**
		 * @param location 第几个下载完成
		 * @param url 图片URL地址
		 * @param savePath 图片保存路径
		 * @param isWellDone 是否下载成功
		 */
		public void call(int location,
				String url, String savePath, boolean isWellDone);
	}
	
	/**
	 * 下载到文件的类
	 */
	public class DownLoadToFile{
		
		private boolean mIsLetGo=true;//是否让它继续
		
		public void setLetGo(boolean isLetGo) {
			this.mIsLetGo = isLetGo;
		}
		
		public boolean isLetGo(){
			return mIsLetGo;
		}
		
		/**
		 * 下载到文件
		 * @param context 上下文
		 * @param urlStr 图片链接
		 * @param absPath 图片保存的绝对路径
		 * @return 下载是否成功
		 */
		public boolean load(Context context,String urlStr,String absPath){
			boolean isGood=false;
			File file = new File(absPath);
			// Creates the parent folder first so the output stream can open the file.
			UFile.openOrCreatDir(file.getParent());// 获取储存文件的文件夹
			HttpURLConnection urlConn;
			InputStream in;
			try {
				urlConn =HttpUtil.getHttpURLConnection(
						context, urlStr, new HttpUtil(),false);
				if(urlConn==null){
					isGood=false;
				}else{
					in=urlConn.getInputStream();
					if(!mIsCreadNail){
						byte[] readBuf = new byte[4096];// 读入指定文件
						int readLen = 0;
						OutputStream ou = new FileOutputStream(file);
						// The stop flag is checked before each read, so a stop leaves a partial
						// file, which is deleted below.
						while (isLetGo() && (readLen = in.read(readBuf)) != -1) {// 循环读取，直到读到流的末尾，或者让它停止！
							ou.write(readBuf, 0, readLen);// 将读到的东西写到文件
						}
						ou.flush();
						ou.close();
					}else{
						//加载图片并保存
						try{
							// Decode errors, including OutOfMemoryError, are caught here and write
							// nothing. The result below depends only on the stop flag and the
							// response code.
							final Bitmap distBmp = BitmapFactory.decodeStream(in);
							if(distBmp != null){
								UFile.bitmapToFile(distBmp, absPath);
							}
						}catch(OutOfMemoryError e){
							
						}catch(Exception e){
							
						}
					}
					// The response code is read after the body. A stop, or any code other than
					// 200, deletes the file and returns false.
					final int resCode = urlConn.getResponseCode();
					urlConn.disconnect();

					if (!isLetGo()) {// 这个条件很重要
						file.delete();
					} else if (200 != resCode) {
						file.delete();
					} else {
						isGood=true;
					}
				}
			} catch (IOException e) {
				isGood=false;
			}
			return isGood;
		}
	}
}
