/*
 * Base list adapter whose data comes from a BllXmlPull object and whose row images can be kept as
 * local files. After rows are added, loadImage finds the positions that lack their local file. It
 * passes their URLs and paths to a UImageSever, which downloads them in the background and
 * refreshes the list after each item. getBitmap then reads a thumbnail from the saved file.
 * Subclasses supply the count, the views, clearBll and addBll, and for images getItemImgUrl and
 * getItemImgLocalPath.
 */
package com.solrano.common.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.solrano.common.utils.UBitmap;
import com.solrano.common.xml.BllXmlPull;

import java.io.File;

/**
 * 基本的ListView适配器 自动加载图片到文件
 */
public abstract class ComAdapter<E extends BllXmlPull> extends BaseAdapter {

	protected Context mContext;
	protected E mBll;
	
	UImageSever mImgSaver;
	protected boolean mIsImgToFileCache =false;
	
	private int mBitmapAimWidth = 72;
	private int mBitmapAimHeight = 72;

	/**
	 * @param context
	 *            上下文
	 * @param bll
	 *            提供数据的业务逻辑类
	 * @param isImgToFileCache
	 *            是否将图片缓存为文件
	 */
	public ComAdapter(Context context, E bll, boolean isImgToFileCache) {
		mContext = context;
		mBll = bll;
		this.mIsImgToFileCache = isImgToFileCache;
	}

	/**
	 * @param context
	 * 
	 * @param bll
	 *            提供数据的业务逻辑类
	 */
	public ComAdapter(Context context, E bll) {
		this(context, bll, true);		
	}
	
	/**
	 * 提供给ListView是否有下一页的方法
	 */
	public boolean hasNextPage() {
		// Returns false when either the bll or its page is null; otherwise it uses
		// CPage.getIsnextpage, which is also false on page 0.
		return mBll != null && mBll.mPage != null ? mBll.mPage.getIsnextpage()
				: false;
	}

	/**
	 * 如果其他子类没有重写，使用本方法获取item始终返回位置(节约内存)
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 如果其他子类没有重写，使用本方法获取item的ID始终返回位置(节约内存)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取数据模型对象
	 */
	public E getBll() {
		return mBll;
	}

	/**
	 * @param position
	 *            位置
	 * @return 所请求的图片的URL
	 */
	public String getItemImgUrl(int position) {
		return null;
	}
	
	/**
	 * @param position
	 *            位置
	 * @return 所请求的图片的本地路径
	 */
	public String getItemImgLocalPath(int position) {
		return null;
	}


	/**
	 * @param position
	 *            位置
	 * @return 所请求的图片的对象
	 */
	public Bitmap getBitmap(int position) {
		Bitmap bitmap = null;
		// Returns null unless file caching is on and the local file exists with nonzero length.
		// The decode targets the aim size, which is 72 by 72 unless setBitmapAimRect changed it.
		if (mIsImgToFileCache) {
			final String absPath = getItemImgLocalPath(position);
			if (!TextUtils.isEmpty(absPath)) {
				File file = new File(absPath);
				if (file.exists() && file.length() > 0) {
					bitmap = UBitmap.getThumbnailBitmap(absPath, mBitmapAimWidth, mBitmapAimHeight);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 加载图片到文件 (从开始位置到结束位置) (只有在mIsImgToFileCache为true时才有效)
	 * 
	 * @param start
	 *            开始的位置
	 * @param end
	 *            结束的位置
	 */
	public void loadImage(int start, int end) {
		if (mIsImgToFileCache) {
			loadImageToFile(start, end);
		}
	}

	/**
	 * 停止加载图片到文件
	 */
	public void stopLoadImg() {
		if (mImgSaver != null) {
			mImgSaver.stop();
		}
	}

	/**
	 * 让当前的适配器加载图片(从开始位置到结束位置)
	 * 
	 * @param start
	 *            开始的位置
	 * @param end
	 *            结束的位置
	 */
	private void loadImageToFile(int start, int end) {
		// Skips ranges that run past the current count and ranges that are empty. With 40 rows,
		// start 20 and end 40 checks 20 positions, while end 41 does nothing.
		if (getCount() < end || end <= start) {
			return;
		}
		String[][] tmp = getNeedLoadInfos(start, end);
		if (tmp != null) {
			startLoadImg(tmp[0], tmp[1]);
		}
	}

	/**
	 * 获取需要下载的信息
	 * 
	 * @param start
	 *            起始坐标
	 * @param end
	 *            结束坐标
	 * @return 需要下载的信息（二维数组，第一个为URL数组，第二个为PATH数组）
	 */
	protected String[][] getNeedLoadInfos(int start, int end) {
		int size = end - start;
		String[] urlArray = new String[size];
		String[] pathArray = new String[size];
		int sumNeedToLoad = 0;
		for (int i = 0; i < size; i++) {
			pathArray[i] = getItemImgLocalPath(start + i);
			File file = new File(pathArray[i]);
			// Only missing files get a URL. Other entries stay null, and UImageSever skips them
			// without a download but still reports them.
			if(!file.exists()){
				urlArray[i] = getItemImgUrl(start + i);
				sumNeedToLoad++;
			}
		}
		// Returns null when every file already exists, so no download starts.
		return sumNeedToLoad <= 0 ? null : new String[][]{urlArray,pathArray};
	}

	/**
	 * 开始加载图片到文件
	 * @param urlArray  需要下载的URL数组
	 * @param pathArray 需要存储文件的绝对路径数组
	 */
	void startLoadImg(String[] urlArray, String[] pathArray) {
		// Replaces the previous saver reference, so a later stopLoadImg only reaches the newest
		// saver.
		mImgSaver = new UImageSever(mContext, urlArray, pathArray);
		// location is the 1-based count within this batch, not the adapter position: in a batch
		// starting at row 20, the first download reports 1.
		mImgSaver.setOnLoadedListener(new UImageSever.LoadedListener() {
			@Override
			public void call(int location, String url, String savePath,
					boolean isWellDone) {
				// 在加载下载完成时更新
				notifyDataSetChanged(location);
			}
		});
		mImgSaver.start();
	}

	/**
	 * 加载完成后，会到这里,可以在此执行刷新等操作
	 * 
	 * @param location 当前加载完成的位置
	 */
	public void notifyDataSetChanged(int location) {
		// Ignores location and refreshes the whole list; subclasses can override this to use it.
		super.notifyDataSetChanged();
	}

	/**
	 * 提供给业务逻辑基类的清除数据的方法
	 */
	public abstract void clearBll();

	/**
	 * 提供给业务逻辑基类的新增数据的方法
	 * 
	 * @param bll
	 */
	public abstract void addBll(E bll);
	
	
	
	/**
	 * 设置使得缩略图的显示的矩形框的大小大致在多大范围(由于有默认值，所以该值只是个可有可无的参数)
	 * @param width
	 * @param height
	 */
	public void setBitmapAimRect(int width, int height) {
		this.mBitmapAimWidth = width;
		this.mBitmapAimHeight = height;
	}
	
	public boolean isImgToFileCache() {
		return mIsImgToFileCache;
	}

	public void setImgToFileCache(boolean isImgToFileCache) {
		this.mIsImgToFileCache = isImgToFileCache;
	}
}
