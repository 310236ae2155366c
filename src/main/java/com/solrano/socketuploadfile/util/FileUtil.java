/*
 * Computes uppercase hexadecimal MD5 fingerprints of files and strings, with both paths passing
 * the raw 16-byte digest to byteArrayToHex. getFileMD5 streams the file through a 10 KB buffer.
 * Files up to 50 MB are hashed in full; for larger files only the first 5120 buffer reads (about
 * 50 MB) go into the digest. It returns null for a non-file or when opening or reading fails.
 */
package com.solrano.socketuploadfile.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
	
	/**
	 * 获取文件的MD5值 50m以内取全文md5 50m以上取前50m
	 */
	public static String getFileMD5(File file) {
		String value = null;
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			int buffersize = 1024 * 10;
			long filesize = file.length();
			byte[] buffer = new byte[buffersize];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				// 1024 * 1024 * 50 = 52,428,800 bytes, the same as 5120 full reads of 10,240
				// bytes.
				if (filesize<= 1024 * 1024 * 50) {
					// 如果文件不大于50m，取全文文件md5
					while ((len = in.read(buffer, 0, buffersize)) != -1) {
						digest.update(buffer, 0, len);
					}
				} else {
					// 如果文件大于50m，取前50M文件md5
					int count = 0;
					while ((len = in.read(buffer, 0, buffersize)) != -1 && count < 10 * 512) {
						digest.update(buffer, 0, len);
						count++;
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The result here is still null, so callers cannot tell a read failure from a path
				// that is not a file.
				return value;
			}

			// An MD5 digest is 16 bytes, so the result is always 32 hex characters.
			byte[] resultByteArray = digest.digest();
			value = byteArrayToHex(resultByteArray);
		}
		return value;
	}
	
    public static String stringMD5(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input may hash
            // differently across devices.
            byte[] inputByteArray = input.getBytes();
            messageDigest.update(inputByteArray);
            byte[] resultByteArray = messageDigest.digest();
            return byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    
    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] resultCharArray =new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // For b = (byte)0xA5, b >>> 4 sign-extends to 0xFFFFFFFA, and & 0xf leaves 0xA, giving
            // 'A'; b & 0xf gives 5, so the pair is "A5".
            resultCharArray[index++] = hexDigits[b>>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b& 0xf];
        }
        return new String(resultCharArray);
    }
}
