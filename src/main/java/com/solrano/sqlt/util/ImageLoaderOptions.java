/*
 * Builds display options lazily and caches one instance per type in a static array, so repeated
 * calls return the same object. Every type caches on disk, decodes as RGB_565 (2 bytes per pixel
 * instead of 4) and applies EXIF rotation.
 */
package com.solrano.sqlt.util;

import android.graphics.Bitmap;

import com.solrano.sqlt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数：0 图标/logo，1 帖子图片，2 头像，3 启动页大图（不占内存缓存）
 */
public class ImageLoaderOptions {

	private static final DisplayImageOptions[] options = new DisplayImageOptions[4];

	public static DisplayImageOptions getOptions(int type) {
		if (type < 0 || type >= options.length) {
			// Out-of-range types, e.g. -1 or 7, fall back to the post-image options.
			type = 1;
		}
		if (options[type] == null) {
			DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
			switch (type) {
			case 0:
				b.showImageOnLoading(R.drawable.default_show_pic).showImageForEmptyUri(R.drawable.default_show_pic)
						.showImageOnFail(R.drawable.default_show_pic).cacheInMemory(true);
				break;
			case 1:
				b.showImageOnLoading(R.drawable.default_click_loading_pic).showImageForEmptyUri(R.drawable.default_broken_pic)
						.showImageOnFail(R.drawable.default_broken_pic).cacheInMemory(true);
				break;
			case 2:
				b.showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
						.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true);
				break;
			default:
				// Type 3 sets no placeholder images and skips the memory cache.
				b.cacheInMemory(false);
				break;
			}
			options[type] = b.build();
		}
		return options[type];
	}
}
