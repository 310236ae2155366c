/*
 * Abstract ContentProvider that redeclares onCreate, query, insert, update, delete and getType as
 * abstract, so each concrete provider must implement all six; it adds no behaviour of its own.
 */
package com.solrano.common.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public abstract class LXProvider extends ContentProvider {

	@Override
	public abstract boolean onCreate();

	@Override
	public abstract Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

	@Override
	public abstract Uri insert(Uri uri, ContentValues values);

	@Override
	public abstract int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs);

	@Override
	public abstract int delete(Uri uri, String selection, String[] selectionArgs);

	@Override
	public abstract String getType(Uri uri);

}
