/*
 * Builds the directory strings under the external storage root where the gallery keeps its image
 * cache, downloaded images and compression temp files. The Path fields first take a default app
 * name at class load. resetPaths rebuilds every derived path from a new app name, and must run
 * before those paths are read, because each path is a plain string that does not follow later
 * changes to the name.
 */
package com.solrano.lexungallery.constants;

import com.solrano.lexungallery.util.GalleryTool;

import java.io.File;

public class GalleryConstants{ 
	
	/**
	 * Example: with appName "demo", the cache path becomes root/solrano/demo/.cache and the
	 * download path becomes root/solrano/demo/lexungallery/solrano_demo_imgs. The storage root is
	 * also read again.
	 */
	public static void resetPaths(String appName){
		Path.GALLERY_SDCARD_ROOT_PATH = GalleryTool.getSdcardRootStr();
		Path.USING_GALLERY_APP_NAME = appName;
		// PUBLIC_CACHE_DIRECTORY must be assigned before the three paths below, since each of them
		// concatenates it.
		Path.PUBLIC_CACHE_DIRECTORY = "solrano" + File.separator + Path.USING_GALLERY_APP_NAME;
		Path.GALLERY_IMG_CACHE_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator + ".cache";
		Path.GALLERY_IMG_DOWNDLOAD_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator + Path.GALLERY_DIRECTORY + File.separator + "solrano_" +
		                                                     Path.USING_GALLERY_APP_NAME + "_imgs";
		Path.GALLERY_IMG_COMPRESS_TEMPT_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator
		                                                    + Path.GALLERY_DIRECTORY + File.separator + File.separator + ".compress";
	}
	
	public static class Path{
		public static final String GALLERY_DIRECTORY = "lexungallery";
		/**
		 * Static initializers run in source order, so each field below reads the values assigned
		 * on the lines above it.
		 */
		public static  String GALLERY_SDCARD_ROOT_PATH = GalleryTool.getSdcardRootStr();
		public static  boolean NEED_RESET_APP_NAME = true;//是否需要重设文件名
		public static  String USING_GALLERY_APP_NAME = "lexunapp";//手机应用软件的名称
		public static  String PUBLIC_CACHE_DIRECTORY = "solrano" + File.separator + Path.USING_GALLERY_APP_NAME;//软件文件夹名称
		public static  String GALLERY_IMG_CACHE_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator + ".cache";
		public static  String GALLERY_IMG_DOWNDLOAD_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator + Path.GALLERY_DIRECTORY + File.separator + "solrano_" +
		                                                     Path.USING_GALLERY_APP_NAME + "_imgs";
		public static  String GALLERY_IMG_COMPRESS_TEMPT_PATH = Path.GALLERY_SDCARD_ROOT_PATH + File.separator + Path.PUBLIC_CACHE_DIRECTORY + File.separator
               + Path.GALLERY_DIRECTORY + File.separator + File.separator + ".compress";
	}

}
