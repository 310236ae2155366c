/*
 * Stand-in for the iFlytek MSC SDK's com.iflytek.msc.util.FileUtil, which can't be had here.
 * Only what the app calls: readBytes, used by com.iflytek.ui.config.ViewConfig to read msc.cfg.
 */
package com.iflytek.msc.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** The bytes of a file, or of the app asset of that name when no such file exists; null if neither can be read. */
	public static byte[] readBytes(Context context, String path) {
		try {
			InputStream in = new File(path).isFile() ? new FileInputStream(path)
					: context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
