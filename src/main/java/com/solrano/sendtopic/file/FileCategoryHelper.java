/*
 * Groups files by category in two ways. getCategoryFromPath decides by extension alone, while
 * query and refreshCategoryInfo ask the external MediaStore volume. query picks a content URI for
 * the category, sorts with buildSortOrder and returns a cursor of id, path, size and modification
 * date, or null on error. refreshCategoryInfo runs that query for each entry in sCategories and
 * stores its count and total size in the shared map returned by getCategoryInfos, replacing
 * earlier values. The current category is plain state kept for callers.
 */
package com.solrano.sendtopic.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * 按类别（音乐、视频、图片……）从媒体库查询文件
 */
public class FileCategoryHelper {

	public enum FileCategory {
		All, Music, Video, Picture, Doc, Zip, Apk, Favorite, Other
	}

	/** 统计个数的类别 */
	public static FileCategory[] sCategories = new FileCategory[] { FileCategory.Music, FileCategory.Video,
			FileCategory.Picture };

	/**
	 * All lists are lower case; getCategoryFromPath lowercases the extension first, so JPG matches
	 * jpg.
	 */
	private static final String[] musicExts = { "mp3", "wma", "wav", "mid", "midi", "amr", "aac", "m4a", "ogg", "flac", "ape", "imy", "mmf" };
	private static final String[] videoExts = { "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "wmv", "flv", "mpg", "mpeg", "asf" };
	private static final String[] pictureExts = { "jpg", "jpeg", "png", "gif", "bmp", "wbmp" };
	private static final String[] docExts = { "txt", "doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "xml", "umd" };
	private static final String[] zipExts = { "zip", "rar", "7z", "gz", "tar" };

	private final Context mContext;
	private FileCategory mCategory = FileCategory.All;
	private final HashMap<FileCategory, CategoryInfo> mCategoryInfo = new HashMap<FileCategory, CategoryInfo>();

	public FileCategoryHelper(Context context) {
		mContext = context;
	}

	public FileCategory getCurCategory() {
		return mCategory;
	}

	public void setCurCategory(FileCategory c) {
		mCategory = c;
	}

	public HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
		return mCategoryInfo;
	}

	/**
	 * Music, Video and Picture use their own MediaStore tables. Every other category, including
	 * All and Doc, falls back to the general Files table, and since query passes no selection, it
	 * returns every indexed file.
	 */
	public Uri getContentUriByCategory(FileCategory cat) {
		String volumeName = "external";
		switch (cat) {
		case Music:
			return MediaStore.Audio.Media.getContentUri(volumeName);
		case Video:
			return MediaStore.Video.Media.getContentUri(volumeName);
		case Picture:
			return MediaStore.Images.Media.getContentUri(volumeName);
		default:
			return MediaStore.Files.getContentUri(volumeName);
		}
	}

	/**
	 * Dates sort newest first and every other method sorts ascending; type orders by MIME type and
	 * then by title.
	 */
	public String buildSortOrder(FileSortHelper.SortMethod sort) {
		switch (sort) {
		case name:
			return MediaStore.Files.FileColumns.TITLE + " asc";
		case size:
			return MediaStore.Files.FileColumns.SIZE + " asc";
		case date:
			return MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
		case type:
			return MediaStore.Files.FileColumns.MIME_TYPE + " asc, " + MediaStore.Files.FileColumns.TITLE + " asc";
		default:
			return null;
		}
	}

	/**
	 * 列：0 id，1 路径，2 大小，3 修改日期
	 */
	public Cursor query(FileCategory fc, FileSortHelper.SortMethod sort) {
		Uri uri = getContentUriByCategory(fc);
		String[] columns = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED };
		try {
			// Any exception from the resolver is logged and turned into null, which callers must
			// check; a returned cursor has to be closed by the caller.
			return mContext.getContentResolver().query(uri, columns, null, null, buildSortOrder(sort));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 重新统计各类别的文件个数和大小
	 */
	public void refreshCategoryInfo() {
		for (FileCategory fc : sCategories) {
			CategoryInfo info = new CategoryInfo();
			Cursor c = null;
			try {
				// The sort order does not matter for counting; name is passed only because query
				// needs one.
				c = query(fc, FileSortHelper.SortMethod.name);
				if (c != null) {
					while (c.moveToNext()) {
						info.count++;
						// Column 2 is SIZE, by the projection order in query. Example: files of
						// 100 and 250 bytes give a count of 2 and a size of 350.
						info.size += c.getLong(2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			// A failed or null query still stores an entry, with zero count and size.
			mCategoryInfo.put(fc, info);
		}
	}

	/**
	 * 按扩展名判断文件类别
	 */
	public static FileCategory getCategoryFromPath(String path) {
		if (path == null || path.lastIndexOf('.') < 0) {
			return FileCategory.Other;
		}
		// Only the text after the last dot counts: a.tar.gz gives gz and so Zip, while
		// /dir.v2/file gives "v2/file" and falls through to Other. apk is tested before the lists.
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("apk")) {
			return FileCategory.Apk;
		} else if (matchExts(ext, musicExts)) {
			return FileCategory.Music;
		} else if (matchExts(ext, videoExts)) {
			return FileCategory.Video;
		} else if (matchExts(ext, pictureExts)) {
			return FileCategory.Picture;
		} else if (matchExts(ext, docExts)) {
			return FileCategory.Doc;
		} else if (matchExts(ext, zipExts)) {
			return FileCategory.Zip;
		}
		return FileCategory.Other;
	}

	private static boolean matchExts(String ext, String[] exts) {
		for (String e : exts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
