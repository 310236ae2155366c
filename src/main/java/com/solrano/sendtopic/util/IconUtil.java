/*
 * Produces preview bitmaps for media files: the album art embedded in a music file, decoded at
 * full size, or a MINI_KIND video thumbnail from ThumbnailUtils. Both log failures and return null
 * instead of throwing.
 */
package com.solrano.sendtopic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 音乐专辑图、视频缩略图
 */
public class IconUtil {

	/**
	 * 读取音乐文件内嵌的专辑图，没有则返回null
	 */
	public static Bitmap getMusicAlbumIcon(Context context, String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			byte[] art = retriever.getEmbeddedPicture();
			if (art != null) {
				return BitmapFactory.decodeByteArray(art, 0, art.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// release runs even after a failure so that the retriever's native resources are
				// freed.
				retriever.release();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static Bitmap getViedoThumbnail(String filePath) {
		try {
			return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
