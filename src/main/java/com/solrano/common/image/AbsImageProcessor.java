/*
 * Partial ImageProcessor that decodes streams with BitmapFactory and reports no caching. It keeps
 * a progress flag set by the caller and returns no attachment description. Path decoding and
 * getLocalPath are left to subclasses.
 */
package com.solrano.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public abstract class AbsImageProcessor implements ImageProcessor {

	private boolean mNeedProgress;

	@Override
	public Bitmap processImage(InputStream is) {
		// 可根据实际需求重载此方法
		return BitmapFactory.decodeStream(is);
	}

	@Override
	public int hasNeedCache() {
		return 0;
	}

	@Override
	public boolean hasProgress() {
		return mNeedProgress;
	}

	@Override
	public void setProgress(boolean progress) {
		mNeedProgress = progress;
	}

	@Override
	public String getAttcheDesc() {
		// 需要描述文字的附件必须自己重载此方法
		return null;
	}

	/**
	 * Deletes only when a path is given and the bitmap is null; for example, a null bitmap with an
	 * empty path returns true and deletes nothing.
	 */
	public boolean checkBitmap(Bitmap bt, String localpath) {
		// 校验已下载到本地后生成的图片文件，bitmap为null时删除本地文件并返回删除结果
		if (!TextUtils.isEmpty(localpath)) {
			if (bt == null) {
				File file = new File(localpath);
				return file.delete();
			}
		}
		return true;
	}

}
