package com.solrano.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class UFile {

	/**
	 * 文件夹存在或创建成功时返回 true
	 */
	public static boolean openOrCreatDir(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 读出流的全部文字（UTF-8）
	 */
	public static String toString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			is.close();
		}
	}

	/** 外部存储卡的路径 */
	public static String getExCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 复制文件；目标已存在且不覆盖时不复制
	 */
	public static boolean copyfile(File fromFile, File toFile, Boolean rewrite) {
		if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
			return false;
		}
		if (toFile.getParentFile() != null) {
			openOrCreatDir(toFile.getParent());
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return false;
			}
			toFile.delete();
		}
		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 位图写入文件，.png 为 PNG，其它为 JPEG
	 */
	public static boolean bitmapToFile(Bitmap bitmap, String absPath) {
		File file = new File(absPath);
		if (file.getParent() != null) {
			openOrCreatDir(file.getParent());
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				Bitmap.CompressFormat format = absPath.toLowerCase().endsWith(".png")
						? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
				return bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
