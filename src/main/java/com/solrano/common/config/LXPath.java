/*
 * Computes app folder paths into static strings and builds subpaths with GetPath, which only joins
 * strings and creates no folders. Init always sets the internal common and unclear paths, but sets
 * the external paths and creates folders only when Util.ExistExCard is true. Without a card,
 * PATH_ROOT and PATH_DOWNLOAD stay "", so the root, cache, error and download getters return "".
 */
package com.solrano.common.config;

import android.text.TextUtils;

import com.solrano.common.app.LXApplication;
import com.solrano.common.io.LXFile;
import com.solrano.common.utils.Util;

import java.io.File;

/**
 * 路径配置
 * 
 */
public class LXPath {
	
	/**
	 * 外部存储目录
	 */
	public static String PATH_EXSTORAGE = "";
	
	/**
	 * 根目录
	 */
	public static String PATH_ROOT = "";
	
	/**
	 * 下载目录 
	 */
	public static String PATH_DOWNLOAD = "";
	
	/**
	 * 公用文件
	 */
	public static String PATH_COMMON = "";
	
	/**
	 * 私有不可见目录
	 */
	public static String PATH_UNCLEAR = "";
	
	private static String PACK_FILESDIR_PATH;
	
	/**
	 * 初始化路径
	 * @param appDir 按软件名命名的app根目录
	 */
	public static void Init(String appDir)	{
		// LXApplication.getContext() must already return a context before Init is called.
		PACK_FILESDIR_PATH = LXApplication.getContext().getFilesDir() + File.separator;
		PATH_COMMON = PACK_FILESDIR_PATH + "common" + File.separator;
		PATH_UNCLEAR = PACK_FILESDIR_PATH + "unclear" + File.separator;
		
		if(!appDir.endsWith(File.separator)){
			appDir += File.separator;
		}
		// Without a card, the internal common and unclear folders are not created either.
		if(Util.ExistExCard()){
			PATH_EXSTORAGE = Util.GetExCardPath();
			if(!PATH_EXSTORAGE.endsWith(File.separator)){
				PATH_EXSTORAGE += File.separator;
			}
			PATH_ROOT = PATH_EXSTORAGE + appDir;
			PATH_DOWNLOAD = PATH_ROOT + "download" + File.separator;
			LXFile.CreateDir(PATH_ROOT);
			
			LXFile.CreateDir(PATH_COMMON);
			LXFile.CreateDir(PATH_UNCLEAR);
			LXFile.CreateDir(PATH_DOWNLOAD);
		}
	}
	
	/**
	 * 存储卡路径
	 */
	public static String GetPathExStorage() {
		return GetPathExStorage(null);
	}
	
	/**
	 * 存储卡路径下相对路径
	 */
	public static String GetPathExStorage(String path) {
		// Reads the card path afresh instead of PATH_EXSTORAGE, so the result does not depend on
		// Init.
		return GetPath(Util.GetExCardPath(), path);
	}
	
	/**
	 * 根目录下的异常日志路径
	 */
	public static String GetPathError() {
		// For example, PATH_ROOT "/sdcard/MyApp/" gives "/sdcard/MyApp/error/".
		return GetPath(PATH_ROOT, "error");
	}
	
	/**
	 * 根目录下的缓存路径
	 */
	public static String GetPathCache() {
		return GetPath(PATH_ROOT, "cache");
	}
	
	/**
	 * 获取根目录路径
	 */
	public static String GetPathRoot() {
		return GetPathRoot(null);
	}
	
	/**
	 * 获取根目录下的相对路径
	 */
	public static String GetPathRoot(String path) {
		return GetPath(PATH_ROOT, path);
	}
	
	/**
	 * 下载根目录
	 */
	public static String GetPathDownload() {
		return GetPathDownload(null);
	}
	
	/**
	 * 下载根目录下的相对路径
	 */
	public static String GetPathDownload(String path) {
		return GetPath(PATH_DOWNLOAD, path);
	}
	
	/**
	 * 公共目录
	 */
	public static String GetPathCommon() {
		return GetPathCommon(null);
	}
	
	/**
	 * 公共目录下的相对路径
	 */
	public static String GetPathCommon(String path)	{
		return GetPath(PATH_COMMON, path);
	}
	
	/**
	 * 私有不可见路径
	 */
	public static String GetPathUnClear() {
		return GetPathUnClear(null);
	}
	
	/**
	 * 私有不可见路径下的相对路径
	 */
	public static String GetPathUnClear(String path) {
		return GetPath(PATH_UNCLEAR, path);
	}
	
	/**
	 * 拼接文件夹路径, 不创建文件夹
	 * @param parent 父文件夹, 为空时返回""
	 * @param child  子文件夹, 可为空, 为空则只返回parent
	 */
	public static String GetPath(String parent, String child)
	{
		// For example, parent "/x" with child "cache" gives "/x/cache/". An empty parent gives ""
		// whatever the child is, and an empty child returns the parent as is, with no separator
		// added.
		String path = "";
		if(TextUtils.isEmpty(parent))
			return path;
		else{
			path = parent;
		}
		
		if(!TextUtils.isEmpty(child)){
			if(!path.endsWith(File.separator)){
				path += File.separator;
			}
			if(!child.endsWith(File.separator))	{
				child += File.separator;
			}
			
			path += child;
		}
		
		return path;
	}
}
