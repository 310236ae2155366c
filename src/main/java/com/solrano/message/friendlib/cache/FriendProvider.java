/*
 * Maps content URIs onto tables of the friend database. The first path segment names the table and
 * is checked against a fixed list. Each operation passes its selection and values straight to
 * SQLiteDatabase, and the database is fetched from the DatabaseHelper singleton on every call.
 */
package com.solrano.message.friendlib.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * 好友数据库的content provider：content://AUTHORITY/表名 对应DatabaseHelper打开的好友库中的同名表。
 * 它在应用启动时最先创建，由它设置DBFriend.AUTHORITY，之后各表的CONTENT_URI才带上authority。
 */
public class FriendProvider extends ContentProvider {

	/**
	 * Only these names are accepted as the first path segment, so adding a table needs an entry
	 * here.
	 */
	private static final List<String> TABLES = Arrays.asList("t_friend", "t_friend_temp", "t_friend_black",
			"t_friend_type", "t_myinfo");

	@Override
	public boolean onCreate() {
		DBFriend.initAuthority(getContext());
		return true;
	}

	private String table(Uri uri) {
		List<String> seg = uri.getPathSegments();
		// A missing or unlisted segment throws IllegalArgumentException, so no operation runs
		// against an unexpected table.
		if (seg.isEmpty() || !TABLES.contains(seg.get(0))) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return seg.get(0);
	}

	private SQLiteDatabase db() {
		return DatabaseHelper.getInstance(getContext()).getWritableDatabase();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insert(table(uri), null, values);
		// A negative id means the insert failed and null is returned. Otherwise the new row id is
		// appended to the table URI.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = table(uri);
		SQLiteDatabase db = db();
		int count = 0;
		// All rows go in one transaction. A row whose insert fails is simply not counted, while an
		// exception ends the transaction without marking it successful, so none of the rows are
		// kept.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				if (db.insert(table, null, v) >= 0) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return DBFriend.CONTENT_TYPE + table(uri);
	}
}
