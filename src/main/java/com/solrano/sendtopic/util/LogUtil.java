/*
 * Appends timestamped lines to a text file on external storage, skipping the write when msg is
 * null or Util.isExistSdCard() returns false. writeExceptionLog turns a throwable's stack trace
 * into a string and passes it through writeLog. Both methods are static synchronized on the same
 * class lock, so concurrent callers write whole entries in turn, and the nested call re-enters the
 * lock already held.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil
{
  public static final String TAG = "LogUtil";
  public static final boolean flag = true;
  public static String LOGFILE = "";
  public static final String FILENAME = "postArticleLog.txt";
  
  public static synchronized void writeLog(String msg) {
	  if(null!=msg && Util.isExistSdCard()){
		  
		  LOGFILE = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + "solrano/sqlt/log";
		  File dir = new File(LOGFILE);
		  if(!dir.exists()){
			  dir.mkdirs();
		  }
		  FileWriter fileWritter = null;
		  
		  File newFile = new File(LOGFILE, FILENAME);
		  // I/O errors are printed and swallowed, never thrown to the caller; the writer is closed
		  // in finally either way.
		  try {
			if(!newFile.exists())
				newFile.createNewFile();
			
			fileWritter = new FileWriter(newFile, true);  //参数可设置是否是追加文件形式
			
			Date date = new Date();
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss-SSS");
			String str = tempDate.format(date).toString();
			// Each entry is "yyyy-MM-dd  HH:mm:ss-SSS  ---  msg" plus a newline; a multi-line msg
			// such as a stack trace spans several lines.
			fileWritter.append(str+"  ---  "+msg+"\n");
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fileWritter != null)
					fileWritter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	  }
  }
  
  public static synchronized void writeExceptionLog(Throwable throwable) {
	  StringWriter writer = new StringWriter();
	  PrintWriter printWriter = new PrintWriter(writer);
	  throwable.printStackTrace(printWriter);
	  // The full trace becomes one message after the "Exception...    " prefix.
	  writeLog("Exception...    "+writer.getBuffer().toString());
	  try {
		printWriter.close();
		writer.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
  }
}
