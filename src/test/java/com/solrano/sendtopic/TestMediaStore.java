/*
 * Answers media queries from two static file lists that tests fill, so the app's picture and music
 * browsers see only those files. query picks the list by content URI, filters by path prefix when
 * the selection uses LIKE, and builds each row in the caller's projection order. Every write
 * method does nothing. The lists are static and never cleared here, so files added in one test
 * stay visible to later tests in the same process.
 */
package com.solrano.sendtopic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media index for tests: the picture and music files a test registers, in content://media. */
public class TestMediaStore extends ContentProvider {

	/**
	 * Read by query for the external images URI; filled by WriteTopicActivityTest.picture.
	 */
	static final List<File> pictures = new ArrayList<>();
	static final List<File> music = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		List<File> files = uri.equals(MediaStore.Images.Media.getContentUri("external")) ? pictures
				: uri.equals(MediaStore.Audio.Media.getContentUri("external")) ? music : new ArrayList<>();
		// Ids start at 1 and rise only for rows that are kept, so they stay dense: of three files
		// where the second is filtered out, the other two get ids 1 and 2.
		int id = 1;
		for (File f : files) {
			String path = f.getAbsolutePath();
			// A LIKE selection is read as a path prefix, namely args[0] with every % removed; for
			// example "/sdcard/DCIM/Camera/%" keeps only files under that folder. It needs args to
			// hold at least one element.
			if (selection != null && selection.contains("LIKE") && !path.startsWith(args[0].replace("%", ""))) {
				continue;
			}
			List<Object> row = new ArrayList<>();
			for (String col : projection) {
				switch (col) {
				case MediaStore.MediaColumns._ID: row.add(id); break;
				case MediaStore.MediaColumns.DATA: row.add(path); break;
				case MediaStore.MediaColumns.SIZE: row.add(f.length()); break;
				// DATE_MODIFIED is in seconds, so the milliseconds from lastModified are divided
				// by 1000; 5500 ms becomes 5.
				case MediaStore.MediaColumns.DATE_MODIFIED: row.add(f.lastModified() / 1000); break;
				// Any other requested column, such as a display name, gets the file's name.
				default: row.add(f.getName());
				}
			}
			c.addRow(row);
			id++;
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
