/*
 * Decodes bitmaps at reduced size and records each one under a key chosen by the caller, such as a
 * screen's class name, in a shared map, so clearOneActivityCache can recycle them all when that
 * screen is done. getBitmap and compressZoomBitmap both decode through PictureUtil.getSmallBitmap,
 * and compressZoomBitmap also scales to exact dimensions. DownLoadHttpImageAndSave is a separate
 * helper that streams an HTTP image to disk.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.solrano.sendtopic.util.pic.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 防止内存溢出的图片加载：按界面记下加载的图片，界面关闭时一起回收
 */
public class OOM_BitMapUtil {

	/** 界面名 -> 该界面加载的图片 */
	private static final HashMap<String, List<Bitmap>> cache = new HashMap<String, List<Bitmap>>();

	private static void keep(String key, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		synchronized (cache) {
			List<Bitmap> list = cache.get(key);
			if (list == null) {
				list = new ArrayList<Bitmap>();
				cache.put(key, list);
			}
			list.add(bitmap);
		}
	}

	/**
	 * 按目标宽高采样加载本地图片
	 */
	public static Bitmap getBitmap(String key, String path, int reqWidth, int reqHeight) {
		try {
			Bitmap b = PictureUtil.getSmallBitmap(path, reqWidth, reqHeight);
			// A null decode is not recorded, because keep ignores null.
			keep(key, b);
			return b;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 采样后再缩放到指定宽高
	 */
	public static Bitmap compressZoomBitmap(String key, String path, int newWidth, int newHeight) {
		Bitmap bitmap = null;
		Bitmap bm = null;
		try {
			bm = PictureUtil.getSmallBitmap(path, newWidth, newHeight);
			if (bm == null) {
				return null;
			}
			Matrix matrix = new Matrix();
			// Each axis is scaled on its own, so the result is exactly newWidth by newHeight and
			// the aspect ratio can change. Example: a 120x90 sample scaled to 60x60 uses factors
			// 0.5 and about 0.667.
			matrix.postScale(((float) newWidth) / bm.getWidth(), ((float) newHeight) / bm.getHeight());
			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			keep(key, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// The intermediate sample is recycled only when createBitmap returned a different
			// object; recycling the same instance would free the result that was just stored.
			if (bm != null && bm != bitmap && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		return bitmap;
	}

	/**
	 * 下载网络图片并保存到savePath
	 */
	public static boolean DownLoadHttpImageAndSave(String httpUrl, String savePath) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = new File(savePath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.flush();
			// A 200 response with an empty body writes an empty file but still reports false.
			return file.length() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 回收某界面加载的全部图片
	 */
	public static void clearOneActivityCache(String key) {
		List<Bitmap> list;
		synchronized (cache) {
			// The list is removed under the lock and recycled outside it. A view still showing one
			// of these bitmaps would then hold a recycled bitmap, so call this only after the
			// screen stops drawing them.
			list = cache.remove(key);
		}
		if (list != null) {
			for (Bitmap b : list) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}
}
