/*
 * Reads picture entries from the media store through FileCategoryHelper, groups them by the folder
 * they sit in, and rebuilds the picture-folder table from those groups. getPicList turns a picture
 * cursor, sorted by the date sort method, into FileInfo objects, and deal consumes such a list.
 * deal counts pictures per folder, takes the first file seen as the folder's preview, clears the
 * table through CPicdirDB and inserts one row per folder in a single transaction. getPicListByDir
 * and getPicListByDir2 run the same prefix query for one folder and return CFileM or FileInfo
 * entries. spyDirList extracts the distinct folders in the order it first meets them.
 */
package com.solrano.sendtopic.util.pic;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.CPicdir;
import com.solrano.sendtopic.db.CPicdirDB;
import com.solrano.sendtopic.db.SQLAdapter;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.file.FileSortHelper;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicDirUtil {

	/**
	 * Entries with an empty filePath are skipped, so an all-empty or empty list still clears the
	 * table and then inserts nothing.
	 */
	public static void deal(Activity activity , List<FileInfo> list ){
		CPicdirDB picDirDB = new CPicdirDB(activity.getApplication());
		Map<String,CPicdir> catchMap = new HashMap<String,CPicdir>();
		for(FileInfo file : list){
			if(StringUtils.isEmpty(file.filePath)) {
				continue;
			}
			String dir = FileUtil.getPathFromFilepath(file.filePath);
			// The map is keyed by folder. The first file seen for a folder becomes its prevpath,
			// and later files only raise nums. For example, a/1.jpg, a/2.jpg and b/3.jpg give a
			// with nums 2 and prevpath a/1.jpg, and b with nums 1.
			CPicdir picdir = catchMap.get(dir);
			if(picdir  != null){
				picdir.nums ++;
			}else{
				CPicdir cdir = new CPicdir();
				cdir.dirpath = dir;
				cdir.nums = 1;
				cdir.prevpath = file.filePath;
				cdir.dirshortname = FileUtil.getNameFromFilepath(dir);
				catchMap.put(dir,cdir);
				System.out.println(" picdir.prevpath: " + cdir.prevpath);
			}
		}
		// deleteAll runs before the transaction opens. Only the inserts below are grouped
		// together.
		picDirDB.deleteAll();
		SQLiteDatabase db = null;
		try{	
			db = SQLAdapter.getInstance(activity.getApplication()).getWriteDatabase();
			db.beginTransaction();
			for(CPicdir cpicdir : catchMap.values()){
				ContentValues cv = new ContentValues();
				cv.put("dirpath", cpicdir.dirpath);
				cv.put("dirshortname", cpicdir.dirshortname);
				// newnum is never set in this method, so each row stores the default value that
				// CPicdir gives it.
				cv.put("newnum", cpicdir.newnum);
				cv.put("prevpic", cpicdir.prevpath);
				cv.put("nums", cpicdir.nums);
				// SQLiteDatabase.insert returns -1 on a constraint error rather than throwing, so
				// one failed row does not keep the other rows from committing.
				db.insert("t_filemanager_picdir", null, cv);
			}
			// If an exception skips this call, endTransaction rolls back every insert made in this
			// transaction.
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try {
				db.endTransaction();
			}catch(Exception ex){
				ex.printStackTrace();	
			}
		}
		catchMap.clear();
	}
	
	/**
	 * The folder is the text before the last '/', so "/sdcard/a/1.jpg" gives "/sdcard/a". Each
	 * filePath must be non-null and contain '/', because otherwise substring throws.
	 */
	public static List<String> spyDirList(List<FileInfo> list){
		List<String> listDir = new ArrayList<String>();
		Map<String,String> catchMap = new HashMap<String,String>();
		for(FileInfo file : list){
			String dir = file.filePath.substring(0, file.filePath.lastIndexOf("/"));
			String picdir = catchMap.get(dir);
			if(picdir != null) continue;
			catchMap.put(dir,dir);
			listDir.add(dir);
		}
		catchMap.clear();
		return listDir;
	}
	
	
	/**
	 * Columns are read by position (0 id, 1 path, 2 size, 3 modified date), so this depends on the
	 * column order of the query built by FileCategoryHelper. A null or empty cursor yields an
	 * empty list, and the cursor is closed only in the branch that has rows.
	 */
	public static List<FileInfo> getPicList(Activity activity){
        List<FileInfo> categoryList = new ArrayList<FileInfo>();
		FileCategoryHelper mFileCagetoryHelper = new FileCategoryHelper(activity);
		mFileCagetoryHelper.setCurCategory(FileCategoryHelper.FileCategory.Picture);
		FileCategoryHelper.FileCategory curCategory = mFileCagetoryHelper.getCurCategory();
		Cursor cursor = mFileCagetoryHelper.query(curCategory, FileSortHelper.SortMethod.date);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false)
			{
				FileInfo fileInfo = new FileInfo();
				fileInfo.dbId = cursor.getLong(0);
				fileInfo.filePath = cursor.getString(1);
				fileInfo.fileName = FileUtil.getNameFromFilepath(fileInfo.filePath);
				fileInfo.fileSize = cursor.getLong(2);
				fileInfo.ModifiedDate = cursor.getLong(3);
				categoryList.add(fileInfo);
				System.out.println("query: " + fileInfo.filePath);
				cursor.moveToNext();
			}
			cursor.close();
		
		}
		System.out.println("getPicList --->size:" + categoryList.size());
		return categoryList;
	}
	
	
	
	/**
	 * "LIKE ?" with selDir + "%" matches every path that starts with selDir. With selDir
	 * "/sdcard/DCIM" it matches "/sdcard/DCIM/a.jpg", deeper paths, and also
	 * "/sdcard/DCIMx/b.jpg". Any % or _ in selDir acts as a wildcard. A row is kept only when
	 * isChildDriFile returns false.
	 */
	public static List<CFileM> getPicListByDir(Activity activity , String selDir){
        List<CFileM> categoryList = new ArrayList<CFileM>();
		FileCategoryHelper mFileCagetoryHelper = new FileCategoryHelper(activity);
		mFileCagetoryHelper.setCurCategory(FileCategoryHelper.FileCategory.Picture);
		FileCategoryHelper.FileCategory curCategory = mFileCagetoryHelper.getCurCategory();
		Uri uri = mFileCagetoryHelper.getContentUriByCategory(curCategory);
		String sortOrder = mFileCagetoryHelper.buildSortOrder(FileSortHelper.SortMethod.date);
		String[] projection = new String[] {
	    		MediaStore.Files.FileColumns._ID,
	    		MediaStore.Files.FileColumns.DATA,
	    		MediaStore.Files.FileColumns.SIZE,
	    		MediaStore.Files.FileColumns.DATE_MODIFIED,
	    		MediaStore.Files.FileColumns.TITLE,
	    		MediaStore.Files.FileColumns.DISPLAY_NAME
	    };
		Cursor cursor;
		try {
			cursor = activity.getContentResolver().query(uri, projection, "_data LIKE  ?" , new String[] { selDir + "%"}, sortOrder);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				while(cursor.isAfterLast() == false)
				{
					CFileM cFileM = new CFileM();
					// Indexes follow the projection: 0 _ID, 1 DATA, 2 SIZE, 3 DATE_MODIFIED. TITLE
					// and DISPLAY_NAME are fetched but never read.
					cFileM.fileid=cursor.getInt(0);
					cFileM.filepathandName = cursor.getString(1);
					cFileM.ftype=3;
					cFileM.filePath=cFileM.filepathandName;
					cFileM.prevpath=cFileM.filepathandName;
					if(!StringUtils.isChildDriFile(selDir, cFileM.filePath))
					{
						cFileM.credate=cursor.getLong(3);
						cFileM.size=cursor.getLong(2);
						cFileM.flag = 2;
						cFileM.dirPath=selDir;
						categoryList.add(cFileM);
						System.out.println("query: " + cFileM.filepathandName);
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		System.out.println("getPicListByDir --->size:" + categoryList.size());
        return categoryList;
	}
	
	
	/**
	 * Runs the same query and isChildDriFile filter as getPicListByDir but builds FileInfo
	 * objects. Name, size and date are filled only for rows that pass the filter.
	 */
	public static List<FileInfo> getPicListByDir2(Activity activity , String selDir){
        List<FileInfo> categoryList = new ArrayList<FileInfo>();
		FileCategoryHelper mFileCagetoryHelper = new FileCategoryHelper(activity);
		mFileCagetoryHelper.setCurCategory(FileCategoryHelper.FileCategory.Picture);
		FileCategoryHelper.FileCategory curCategory = mFileCagetoryHelper.getCurCategory();
		Uri uri = mFileCagetoryHelper.getContentUriByCategory(curCategory);
		String sortOrder = mFileCagetoryHelper.buildSortOrder(FileSortHelper.SortMethod.date);
		String[] projection = new String[] {
	    		MediaStore.Files.FileColumns._ID,
	    		MediaStore.Files.FileColumns.DATA,
	    		MediaStore.Files.FileColumns.SIZE,
	    		MediaStore.Files.FileColumns.DATE_MODIFIED,
	    		MediaStore.Files.FileColumns.TITLE,
	    		MediaStore.Files.FileColumns.DISPLAY_NAME
	    };
		Cursor cursor;
		try {
			cursor = activity.getContentResolver().query(uri, projection, "_data LIKE  ?" , new String[] { selDir + "%"}, sortOrder);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				while(cursor.isAfterLast() == false)
				{
					FileInfo fileInfo = new FileInfo();
					fileInfo.dbId = cursor.getLong(0);
					fileInfo.filePath = cursor.getString(1);
					if(!StringUtils.isChildDriFile(selDir, fileInfo.filePath)){
						fileInfo.fileName = FileUtil.getNameFromFilepath(fileInfo.filePath);
						fileInfo.fileSize = cursor.getLong(2);
						fileInfo.ModifiedDate = cursor.getLong(3);
						categoryList.add(fileInfo);
						System.out.println("query: " + fileInfo.filePath);
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		System.out.println("getPicListByDir --->size:" + categoryList.size());
        return categoryList;
	}
	
}
