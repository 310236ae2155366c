/*
 * Static helpers for file handling and display. They produce human-readable sizes, file names and
 * extensions cut from URLs or paths, a MIME type chosen by file extension, a category name from an
 * id, and date-based strings. The methods keep no state and do not call one another, except that
 * getFileNameByHttpUrl goes through UrlDecode and getFiletypeByUrl goes through getEXTByUrl.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	/**
	 * Scales by 1024 and rounds to two decimals: 500 gives 500B, 1536 gives 1.5K and 5242880 gives
	 * 5.0M.
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return Float.toString(Math.round(size / 1024f * 100) / 100f)+"K";
		} else if (size < 1024 * 1024 * 1024) {
			return Float.toString(Math.round(size / 1024f / 1024 * 100) / 100f)+"M";
		} else {
			return Float.toString(Math.round(size / 1024f / 1024 / 1024 * 100) / 100f)+"G";
		}

	}

/**
 * 判断是否有内存卡
 */
	public static boolean isExistSdCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 把Http文件连接及地址分解出文件名
	 * @param str Http文件连接及地址 例如：http://files.example/download/sample.apk
	 * @return 文件名 例如：sample.apk
	 */
	public static String getFileNameByHttpUrl(String str)
	{
		String tmps = str;
		 try{
			 // Keeps the text after the last slash, then URL-decodes it. A null or empty input
			 // gives an empty string, because the thrown exception is swallowed and UrlDecode
			 // rejects empty input.
			 if(tmps.contains("/"))
				 tmps = tmps.substring(tmps.lastIndexOf("/") + 1);
		 }catch(Exception e){}
		return UrlDecode(tmps);
	}
	public static String getFiletypeByUrl(String str)
	{
		 if( TextUtils.isEmpty(str) ) return "";
		return  getEXTByUrl(str);
	}
	/**从路径中获得扩展名
	 * @param str
	 * @return
	 */
	public static String getEXTByUrl(String str)
	{
		String exp="";
		 if( TextUtils.isEmpty(str) ) return "";
		 try{
			 // Takes the text after the last dot; with no dot, lastIndexOf returns -1, so the
			 // whole string comes back and "readme" gives "readme".
			 exp=str.substring( str.lastIndexOf(".")+1 );
		 }catch(Exception e){}
		return  exp;
	}
	/**
	 * @param str
	 * @return
	 */
	public static String  UrlDecode(String str){
		 if( TextUtils.isEmpty(str) ) return "";
		// The one-argument decode uses the platform default encoding and turns plus signs into
		// spaces.
		return URLDecoder.decode(str);
	}
	/**
	 * 根据分类id获得分类名称
	 */
	public static String getArticleTypeName(int cid) {
		String name;
		// Ids 101 to 107 map to names; any other id gets the same name as 101.
		if (cid == 101) {
			name = "软件";
		} else if (cid == 102) {
			name = "游戏";
		} else if (cid == 103) {
			name = "主题";
		} else if (cid == 104) {  
			name = "图片";
		} else if (cid == 105) {
			name = "电子书";
		} else if (cid == 106) {
			name = "音乐";
		} else if (cid == 107) {
			name = "视频";
		} else {
			name = "软件";
		}
		return name;
	}
	
	/**
	 * 通过文件扩展名获得 mime type
	 */
	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio"; // 音频
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video"; // 视频
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image"; // 图片
		} else if (end.equals("apk")) {
			 type="application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// 除apk外都加上通配子类型
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * 把时间戳格式化为 月-日，时间为0时返回空串
	 * @param time
	 * @return
	 */
	public static String getFormatTime(long time) {
		// Zero means no time and yields an empty string; other values show month and day in the
		// device's default time zone.
		if (time == 0) {
			return "";
		}
		Date d = new Date(time);

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");// 设置日期格式
		String date = sdf.format(d);

		return date.toString();
	}
	
	/*
	   * 获取一个随机数字字符串
	   */
	  public static String  getRandNumStr() {
		  // Current time down to milliseconds as digits, using the same pattern as
		  // RecordHelper.getRandNumStr.
		  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");//设置日期格式
		  Date date=new Date();
		  String randstr = df.format(date);
		  return randstr+(int)(Math.random());
	  }
}
