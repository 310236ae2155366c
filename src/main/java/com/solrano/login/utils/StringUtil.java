/*
 * Static helpers for storage paths, phone masking, saving bitmaps and compact random IDs. No state
 * is shared between the methods. The file-writing helper prints any exception and returns an empty
 * string instead of throwing.
 */
package com.solrano.login.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class StringUtil {
	
	/**
	 * Uses the external storage root when it is mounted, otherwise the app's internal files
	 * directory; if storage is not mounted and ctx is null, it returns an empty string.
	 */
	public static String getSolranoBasePath(Context ctx){
		String solranoPath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			solranoPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else if (ctx != null) {
			solranoPath = ctx.getFilesDir().getAbsolutePath();
		}
		return solranoPath;
	}
	
		/**
		 * Any exception while reading the storage state is printed and reported as false.
		 */
		public static boolean IsCanUseSdCard() {    
			 boolean state ;
			 try {    
		  	  state = Environment.getExternalStorageState().equals(    
	          Environment.MEDIA_MOUNTED);    
			}catch(Exception e){
			e.printStackTrace();
		   state = false ;
			}      
	        return state;    
   }  
		/**
		 * Inputs of 11 or more characters keep their first five and last two characters, so
		 * 12345678901 becomes 12345****01. Shorter strings come back unchanged, and null becomes
		 * an empty string.
		 */
		public static String parsePhone(String phone) {
			if (phone == null) {
				phone = "";
			} else {
				int length = phone.length();
				if (length >= 11) {
					phone = phone.substring(0, 5) + "****"
							+ phone.substring(length - 2);
				}
			}
			return phone;
		}
	
		/**
		 * The returned absolute path means the PNG was written; any exception gives an empty
		 * string. The finally block closes the stream on both paths, including after the
		 * successful return.
		 */
		public static String savebitmap(Bitmap bm, String path,
				String filename) {

			FileOutputStream out = null;
			try {
				File folder = new File(path);
				if (folder != null && !folder.exists()) {
					folder.mkdirs();
				}
				File file = new File(path, filename);
				file.createNewFile();
				out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				return file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			return "";
		}
		
	public static String uuid(){
		String s = UUID.randomUUID().toString();   
		// Drops the hyphens at indices 8, 13, 18 and 23 of the 36-character UUID text, leaving 32
		// hex digits.
		return s.substring(0,8)+s.substring(9,13)+s.substring(14,18)+s.substring(19,23)+s.substring(24);
	}

}
