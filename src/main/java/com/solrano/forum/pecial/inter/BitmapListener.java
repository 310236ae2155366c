/*
 * Callback given a loaded bitmap together with the URL it came from.
 */
package com.solrano.forum.pecial.inter;

import android.graphics.Bitmap;

/**
 * 图片加载完成后的回调
 */
public interface BitmapListener {

	public void dealBitmap(Bitmap bitmap,String url);

}
