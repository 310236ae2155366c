/*
 * Stand-in for the Weibo SDK's ImageObject (share to Weibo), which can't be had here: the picture of a post.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
