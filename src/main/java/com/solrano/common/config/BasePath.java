/*
 * Builds and creates the app's storage folders: Common and UnClear under the internal files
 * directory, and an app folder with a download subfolder on external storage. init must run first
 * because every getter reads the static strings it sets. Getters that take a subfolder create it
 * on each call and return null if creation fails. getExistPath prefers the external folder and
 * falls back to internal Common.
 */
package com.solrano.common.config;

import android.content.Context;

import com.solrano.common.utils.UFile;

import java.io.File;

public class BasePath {

	
	/**
	 * 私有文件存储区下的Common文件夹
	 */
	public static String DATA_INTER_COMMON_PATH;
	
	
	/**
	 * 私有文件存储区下的UnClear文件夹
	 */
	public static String DATA_INTER_UNCLEAR_PATH;
	
	/**
	 * 外部存储卡中存储文件的文件夹
	 */
	public static String DATA_EXSTORAGE_PATH;
	
	/**
	 * 存储下载文件的文件夹
	 */
	public static String DATA_EXSTORAGE_DOWN;

	
	private static String PACK_FILESDIR_PATH;
	
	public static void init(Context context, String path)
	{
		// For example, a files directory ".../files" gives ".../files/Common/" and
		// ".../files/UnClear/".
		PACK_FILESDIR_PATH = context.getFilesDir() + File.separator;
		DATA_INTER_COMMON_PATH = PACK_FILESDIR_PATH + "Common" + File.separator;
		DATA_INTER_UNCLEAR_PATH = PACK_FILESDIR_PATH + "UnClear" + File.separator;
		
		// Normalises "MyApp" to "MyApp/" so joined paths end with a separator.
		if(!path.endsWith(File.separator)){
			path += File.separator;
		}
		
		DATA_EXSTORAGE_PATH = UFile.getExCardPath() + File.separator + path;
		
		DATA_EXSTORAGE_DOWN = DATA_EXSTORAGE_PATH + File.separator + "download" + File.separator;
		
		// Creation results are ignored here; the getters retry creation and report failure as
		// null.
		UFile.openOrCreatDir(DATA_INTER_COMMON_PATH);
		UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH);
		UFile.openOrCreatDir(DATA_EXSTORAGE_PATH);
		UFile.openOrCreatDir(DATA_EXSTORAGE_DOWN);
	}
	

	/**
	 * 获取外部存储器目录，适用于外部文件存储
	 */
	public static String getOuternalPath()
	{
		if(!UFile.openOrCreatDir(DATA_EXSTORAGE_PATH))
			return null;
		return DATA_EXSTORAGE_PATH;
	}
	
	/**
	 * 获取外部存储器下的文件夹, 适用于外部文件存储
	 * @param path 文件夹名
	 */
	public static String getOuternalPath(String path)
	{
		return getPath(DATA_EXSTORAGE_PATH, path);
	}
	
	/**
	 * 获取手机自带存储器下的Common路径
	 */
	public static String getInternalPath()
	{
		if(!UFile.openOrCreatDir(DATA_INTER_COMMON_PATH))
			return null;
		return DATA_INTER_COMMON_PATH;
	}
	
	/**
	 * 获取手机自带存储器Common路径下的文件夹
	 * @param path 文件夹名
	 */
	public static String getInternalPath(String path)
	{
		return getPath(DATA_INTER_COMMON_PATH, path);
	}
	
	/**
	 * 获取手机自带存储器UnClear路径
	 */
	public static String getInternalUnclearPath()
	{
		if(!UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH))
			return null;
		return DATA_INTER_UNCLEAR_PATH;
	}
	
	/**
	 * 获取手机自带存储器UnClear路径下的文件夹
	 */
	public static String getInternalUnclearPath(String path)
	{
		return getPath(DATA_INTER_UNCLEAR_PATH , path);
	}
	
	public static String getExistPath(String path)
	{
		// This is null only when the external subfolder cannot be created, in which case the same
		// subfolder is tried under internal Common.
		String strPath = getOuternalPath(path);
		if(strPath == null)
			strPath = getInternalPath(path);
		
		return strPath;
	}
	
	public static final String getCachePath()	{
		return getExistPath("Cache/");
	}
	
	/**
	 * 获取文件夹, 子文件夹不存在就创建后返回文件夹路径, 创建失败返回null
	 * @param parent 父文件夹
	 * @param path  子文件夹, 可为null, 如为null则只返回parent
	 */
	protected static String getPath(String parent, String path)
	{
		// For example, parent "/a/Common" and path "Cache" become "/a/Common/Cache/", created if
		// absent. A null path returns the parent without creating anything.
		if(!parent.endsWith(File.separator)){
			parent += File.separator;
		}
		
		if(path != null)
		{
			if(!path.endsWith(File.separator)){
				path += File.separator;
			}
			
			path = parent + path;
			if(!UFile.openOrCreatDir(path)) 
			{
				path = null;
			}
		}
		else
		{
			path = parent;
		}	
		
		return path;
	}
	
	/**
	 * Returns the stored string without trying to create the folder, unlike the other getters.
	 */
	public static String getDownloadPath()
	{
		return DATA_EXSTORAGE_DOWN;
	}
}
