/*
 * Downloads URLs to files, either through URL.getContent or through Http.Request with the
 * "download" method. The DownFile overloads build a target path, by default LXPath.PATH_DOWNLOAD
 * plus the name that Util.GetUrlName gives for the URL. All of them end in DownToFile. DownToFile
 * requires status 200, creates the parent directory, replaces any existing file, copies the body
 * and then disconnects. DownInputStream does the same copy but returns the connection's input
 * stream.
 */
package com.solrano.common.net.http;

import android.text.TextUtils;

import com.solrano.common.config.LXPath;
import com.solrano.common.io.LXFile;
import com.solrano.common.utils.ULog;
import com.solrano.common.utils.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDown {

	public static InputStream DownFileSimple(String _url) {
		InputStream result = null;
		try {
			URL url = new URL(_url);
			// The content object is cast to InputStream. Any failure, including a failed cast, is
			// logged and leaves null.
			result = (InputStream) url.getContent();
		} catch (Exception e) {
			ULog.e("UFile DownFileSimple error, msg " + e.toString());
		}

		return result;
	}

	public static InputStream DownFileSimple(String _url, String filepath) {
		// An empty or null filepath falls back to fetching the stream only, without writing a
		// file.
		if (TextUtils.isEmpty(filepath))
			return DownFileSimple(_url);

		InputStream result = null;
		DataInputStream dis = null;
		FileOutputStream dos = null;
		try {
			URL url = new URL(_url);
			result = (InputStream) url.getContent();

			byte[] buffer = new byte[1024];
			int size = 0;
			dis = new DataInputStream(result);
			dos = new FileOutputStream(filepath);
			while ((size = dis.read(buffer)) != -1)
				dos.write(buffer, 0, size);
		} catch (Exception e) {
			ULog.e("UFile DownFileSimple error, msg " + e.toString());
			// Any failure returns null, even if part of the file has already been written.
			result = null;
		} finally {
			if (dis != null || dos != null) {
				try {
					if (dis != null)
						dis.close();
					if (dos != null)
						dos.close();
				} catch (Exception ex) {
					ULog.e("UFile DownFileSimple close error, msg "
							+ ex.toString());
				}
			}
		}
		return result;
	}

	public static boolean DownFile(String url, String filepath) {
		return DownToFile(url, filepath);
	}

	/**
	 * The path is joined to the name with no separator, so it must end with one. Example:
	 * "/sdcard/dl/" + "a.apk".
	 */
	public static boolean DownFile(String url, String path, String name) {
		return DownFile(url, path + name);
	}

	public static boolean DownFile(String url) {
		return DownFile(url, LXPath.PATH_DOWNLOAD + Util.GetUrlName(url));
	}

	public static boolean DownPath(String url, String path) {
		return DownFile(url, path + Util.GetUrlName(url));
	}

	public static InputStream DownInputStream(String url, String path) {
		Http http = Http.Request(url, "", "download");
		// Any status other than 200, including the 0 or negative codes for no network or an
		// exception, yields null.
		if (http.ReturnCode != HttpURLConnection.HTTP_OK) {
			return null;
		}
		File file = new File(path);
		LXFile.CreateDir(file.getParent());

		OutputStream outStream = null;
		InputStream instream = null;
		try {
			// Any earlier file at the path is removed, so the result holds only this download.
			if (file.exists())
				file.delete();

			outStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024 * 4];
			int oneByte;
			instream = http.Conn.getInputStream();
			while ((oneByte = instream.read(buffer)) != -1) {
				outStream.write(buffer, 0, oneByte);
			}
			outStream.flush();
			outStream.close();
			outStream = null;
			return instream;
		} catch (Exception er) {
			ULog.e("UFile download File error, msg " + er.toString());
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (Exception er) {
					ULog.e("UFile download File close error, msg "
							+ er.toString());
				}
			}
		}
		return instream;
	}

	/**
	 * Returns true only when the status is 200, the parent directory exists or is created, and the
	 * whole body is copied without error.
	 */
	private static boolean DownToFile(String url, String path) {

		Http http = Http.Request(url, "", "download");
		if (http.ReturnCode != HttpURLConnection.HTTP_OK) {
			return false;
		}
		File file = new File(path);
		if (LXFile.CreateDir(file.getParent())) {
			OutputStream outStream = null;
			try {
				if (file.exists())
					file.delete();

				outStream = new FileOutputStream(file);

				byte[] buffer = new byte[1024 * 4];
				int oneByte;
				while ((oneByte = http.Conn.getInputStream().read(buffer)) != -1) {
					outStream.write(buffer, 0, oneByte);
				}
				outStream.flush();
				outStream.close();
				outStream = null;
				return true;
			} catch (Exception er) {
				ULog.e("UFile download File error, msg " + er.toString());
			} finally {
				// Runs on both success and failure, after the copy has finished, so the connection
				// is always released here.
				http.Disconnect();
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (Exception er) {
						ULog.e("UFile download File close error, msg "
								+ er.toString());
					}
				}
			}
		}
		return false;
	}

}
