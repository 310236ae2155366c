/*
 * Static file helpers shared by the app. They cover image-name checks, opening a file with a
 * viewer chosen by a TYPE_ constant, creating directories and files, and writing a stream or
 * Bitmap to disk. They also delete trees recursively, copy through FileChannel and extract
 * suffixes. Failures are logged through ULog and turned into return values (false or -1) instead
 * of exceptions. BitmapToFile relies on CreateDir for parent folders.
 */
package com.solrano.common.io;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.text.TextUtils;

import com.solrano.common.utils.ULog;
import com.solrano.common.utils.URegex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件工具包
 * 
 */
public class LXFile {

	public static final int TYPE_DIR = 0;
	public static final int TYPE_NUKNOW = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_PACKAGE = 3;
	public static final int TYPE_AUDIO = 4;
	public static final int TYPE_VIDIO = 5;
	public static final int TYPE_IMAGE = 6;
	public static final int TYPE_APK = 7;

	public static boolean IsImage(String absPath) {
		return URegex.RegImage.matcher(absPath).find();
	}

	/**
	 * 打开文件
	 * 
	 * @param context
	 * @param file
	 * @param filetype
	 */
	public static void OpenFile(Context context, File file, int filetype) {
		// Directories and null are ignored; types other than image, audio, video, text or apk
		// launch ACTION_VIEW with a generic type.
		if (file != null && !file.isDirectory()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			if (TYPE_IMAGE == filetype) {
				intent.setDataAndType(Uri.fromFile(file), "image/*");
			} else if (TYPE_AUDIO == filetype) {
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
			} else if (TYPE_VIDIO == filetype) {
				intent.setDataAndType(Uri.fromFile(file), "video/*");
			} else if (TYPE_TEXT == filetype) {
				intent.setDataAndType(Uri.fromFile(file), "text/plain");
			} else if (TYPE_APK == filetype) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(file), "*/*");
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 创建文件夹
	 * 
	 * @param destDirName
	 * @return
	 */
	public static boolean CreateDir(String destDirName) {
		File dir = new File(destDirName);
		if (dir.isDirectory()) {// 判断整个路径是否为文件夹
		}
		// An existing path returns true even if it is a regular file rather than a directory.
		if (dir.exists()) {// 判断目录是否存在，不存在时创建该目录
			return true;
		}
		return dir.mkdirs();
		/**
		 * 1、mkdir()创建此抽象路径名指定的目录。 2.、mkdirs()创建此抽象路径名指定的目录，包括所有必需但不存在的父目录。
		 * 因此，mkdirs()成功时，是指已创建目录和所有父目录。
		 */
	}

	/**
	 * 保存文件
	 * 
	 * @param inputstream
	 *            : 输入流
	 * @param output
	 */
	public static boolean SaveFile(final InputStream inputstream,
			final File output) {
		// Reads until end of stream in 4 KB chunks. The caller keeps ownership of inputstream;
		// only the output stream is closed here. Any exception is logged and turns into false.
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(output);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputstream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
			outStream.close();
			return true;
		} catch (Exception e) {
			ULog.e("FileUtil saveFile from inputstream error, msg "
					+ e.toString());
			return false;
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					ULog.e("FileUtil saveFile from inputstream close error"
							+ ", msg " + e.toString());
				}
			}
		}
	}

	/**
	 * 保存Bitmap图片到文件中
	 * 
	 * @param bitmap
	 *            : 需要保存的Bitmap图片
	 * @param absPath
	 *            : 图片存放的绝对路径
	 * @param format
	 */
	public static boolean BitmapToFile(final Bitmap bitmap, String absPath,
			final CompressFormat format) {
		// A missing parent directory is created first, and failure to create it returns false
		// before any file is opened.
		if (bitmap == null || absPath == null) {
			return false;
		}
		File file = new File(absPath);
		// 父目录不存在时先创建
		String parent = file.getParent();
		if (parent != null) {
			if (!CreateDir(parent)) {
				return false;
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest setting; PNG, being lossless, ignores it.
			bitmap.compress(format, 100, fos);
			fos.flush();
			fos.close();
			// Nulling fos keeps the finally block from closing the stream a second time after a
			// successful write.
			fos = null;
			return true;
		} catch (IOException e) {
			ULog.e("FileUtil save bitmap error,msg " + e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					ULog.e("FileUtil save bitmap close error,msg "
							+ e.toString());
				}

			}
		}
		return false;
	}

	public static boolean BitmapToFile(final Bitmap bitmap, String absPath) {
		// The format is chosen by extension without regard to case: "A.PNG" gives PNG, while
		// anything else, such as "x.webp", is written as JPEG.
		CompressFormat cf = CompressFormat.JPEG;
		String _temp = absPath.toLowerCase();
		if (_temp.endsWith(".png")) {
			cf = CompressFormat.PNG;
		}
		return BitmapToFile(bitmap, absPath, cf);
	}

	/**
	 * 
	 * 删除文件（若是文件夹则要进行递归删除）
	 * 
	 * @param file
	 */
	public static void Delete(File file) {
		// Children are removed depth-first before the directory itself, because a directory has to
		// be empty before delete can remove it; a file reaches the final delete call again after
		// its first delete.
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				if (files != null) {
					for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
						Delete(files[i]);// 把每个文件用这个方法进行迭代
					}
				}
			}
			file.delete();// 删除文件夹
		}
	}

	/**
	 * 复制单个文件
	 * 
	 * @param srcFile
	 * @param destDir
	 *            复制后的目标路径
	 * @param newFileName
	 * @return 成功返回复制文件大小，-1:源文件不存在/目标路径不存在/文件名为空
	 */
	public static long CopyFile(File srcFile, File destDir, String newFileName) {
		long copySizes = 0;
		// A null newFileName, a missing source or a missing destination directory gives -1 before
		// any file is opened.
		if (!srcFile.exists() || !destDir.exists() || newFileName == null) {
			return -1;
		} else {
			FileChannel fcin = null;
			FileChannel fcout = null;
			try {
				fcin = new FileInputStream(srcFile).getChannel();
				fcout = new FileOutputStream(new File(destDir, newFileName))
						.getChannel();
				// The return value is the byte count of this single transferTo call over the whole
				// source size.
				copySizes = fcin.transferTo(0, fcin.size(), fcout);
				fcin.close();
				fcin = null;
				fcout.close();
				fcout = null;
			} catch (FileNotFoundException e) {
				ULog.e("FileUtil cope file not found file,msg " + e.toString());
			} catch (IOException e) {
				ULog.e("FileUtil cope file error,msg " + e.toString());

			} finally {
				try {
					if (fcin != null) {
						fcin.close();
					}
					if (fcout != null) {
						fcout.close();
					}
				} catch (IOException e) {
					ULog.e("FileUtil cope file close error,msg " + e.toString());
				}

			}
		}
		// If an exception occurs before the transfer finishes, the result stays 0, which callers
		// can tell apart from -1.
		return copySizes;
	}

	/**
	 * 创建文件，若文件为空则无法创建
	 * 
	 * @param file
	 * @return
	 */
	public static boolean CreatNewFile(File file) {
		// An existing empty file returns true; a missing file is created.
		if (file.exists() && file.length() == 0) {
			return true;// 忽略空文件
		}
		try {
			// A non-empty existing file reaches here, and createNewFile returns false for it.
			return file.createNewFile();
		} catch (IOException e) {
			ULog.e("FileUtil create empty file error,msg " + e.toString());
			return false;
		}
	}

	/**
	 * 获取文件后缀名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String GetSuffix(String fileName) {
		String post_fix = "";
		if (TextUtils.isEmpty(fileName)) {
			return post_fix;
		}
		int index = fileName.lastIndexOf(".");
		// The dot must exist and be neither first nor last: "a.txt" gives "txt", while ".bashrc"
		// and "a." give "".
		if (-1 != index && fileName.length() - 1 != index && index != 0) {
			post_fix = fileName.substring(index + 1);
		}
		return post_fix;
	}

}
