/*
 * Fills a caller's list with the visible normal files of one directory, sorted by type, and finds
 * non-empty SD card directories under /mnt.
 */
package com.solrano.sendtopic.file;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileExplore
{	
	public static boolean refreshFileList(String strPath,List<FileInfo> lstFile)
	{
		File lFile = new File(strPath);
		// A missing path or a non-directory returns false and leaves lstFile untouched; otherwise
		// the list is cleared before it is filled.
		if ((!lFile.exists()) || (!lFile.isDirectory()))
			return false;
		
        lstFile.clear();
 
	    File[] allFiles = lFile.listFiles();
        // When listFiles returns null, the result is true with an empty list.
        if (allFiles == null)
            return true;
        
        for (File currentFile : allFiles) {
            String pFilePath = currentFile.getAbsolutePath();
            // 只显示普通且应显示的文件
            if(FileUtil.isNormalFile(pFilePath)){
            	if(!FileUtil.shouldShowFile(pFilePath)){
            		continue;
            	}
            	
            	FileInfo lFileInfo = FileUtil.GetFileInfo(currentFile,true);
                if(lFileInfo != null){
              	  lstFile.add(lFileInfo);
              	  System.out.println("path: "+lFileInfo.filePath);
                }


            }
        }
 
        // A sorting failure is caught and printed, so the list keeps its unsorted order and true
        // is still returned.
        try {
			FileSortHelper fileSortHelper = new FileSortHelper();
			fileSortHelper.setSortMethog(FileSortHelper.SortMethod.type);
			Collections.sort(lstFile,fileSortHelper.getComparator());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        System.out.println("path: "+lstFile.size());
		return true;
	}
	
	//搜索路径下多个SD卡
		public static List<String> searchSdcard(){
			List<String> sdcardList = new ArrayList<String>();
			File mnt = new File("/mnt");
			if(mnt.exists()){
				File[] allFiles = mnt.listFiles();
				if (allFiles == null)
		            return sdcardList;
				//循环遍历每个路径，找到每个sd卡路径
				for (File currentFile : allFiles) {
		            String pFilePath = currentFile.getAbsolutePath();
		            System.out.println("path: "+currentFile.getAbsolutePath());
		            // A /mnt entry is added when its path contains "sdcard" in any case and it
		            // lists at least one child; others are only logged.
		            if(pFilePath.toLowerCase().contains("sdcard") ){
		            	if(currentFile.listFiles()!=null && currentFile.listFiles().length>0)
		            		sdcardList.add(currentFile.getAbsolutePath());
		            	Log.e("searchSdcard", "sdcard"+currentFile.getAbsolutePath());
		            }
		        }
			}	
			return sdcardList;
		}
	
	
}
