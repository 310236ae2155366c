/*
 * Contract for turning image data from a stream or a path into a Bitmap, plus queries for caching,
 * progress, local path and description.
 */
package com.solrano.common.image;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * 对于网络图片数据流生成为bitmap资源后的校验处理接口的定义
 * 
 */
public interface ImageProcessor {

	public Bitmap processImage(InputStream is);

	public Bitmap processImage(String path);

	public String getLocalPath();

	public int hasNeedCache();

	public void setProgress(boolean progress);

	public boolean hasProgress();

	public String getAttcheDesc();

}
