/*
 * Exposes the login table from LoginDBOpenHelper through a content provider, matching two URIs
 * under one authority and handling both the same way. Inserts replace whatever row exists, so the
 * table holds at most the last written user. Queries and updates pass the caller's selection
 * straight to SQLite. The helper is built in onCreate, and every operation depends on that having
 * run.
 */
package com.solrano.login.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class LoginContentprovider extends ContentProvider {

    private static final int USER = 1;
    private static final int All_USER = 2;
    /**
     * Both the collection path and the path with a numeric id map to codes that every method
     * treats the same, so the id segment is never read.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private LoginDBOpenHelper mLoginDBOpenHelper = null;

    static {
        MATCHER.addURI("com.solrano.contentprovider.loginuser", "user", All_USER);
        MATCHER.addURI("com.solrano.contentprovider.loginuser", "user/#", USER);
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays -1 when anything throws, including the unknown-URI exception below, because the
		// catch swallows it.
		int dcount = -1;

		try {
			SQLiteDatabase db = mLoginDBOpenHelper.getWritableDatabase();
            switch (MATCHER.match(uri)){
            case USER:
            	case All_USER:
                // Passes no where clause, so every row is removed whatever selection or id the
                // caller sent.
                dcount = db.delete(LoginDBOpenHelper.tablename,null,null);
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
            }
		} catch (Exception e) {
		}
		return dcount;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri))
        {
        	case All_USER:
            case USER:
                return "vnd.android.cursor.item/user";
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri wuri = null;
        switch (MATCHER.match(uri))
        {
            case USER:
            case All_USER:{
				try {

					SQLiteDatabase db = mLoginDBOpenHelper.getWritableDatabase();
					// Clearing the table first keeps only one stored user; the timestamp is added
					// into the caller's own ContentValues.
					db.execSQL("delete from "+ LoginDBOpenHelper.tablename );
					values.put(LoginDBOpenHelper.WRITETIME, System.currentTimeMillis());
					long rowid = db.insert(LoginDBOpenHelper.tablename, null, values);
	                // Appends the new rowid to the request URI, then notifies observers registered
	                // on that URI.
	                wuri = ContentUris.withAppendedId(uri, rowid);//生成路径
	                getContext().getContentResolver().notifyChange(uri, null);
				} catch (Exception e) {
					// Any database failure is reported as an unknown-URI error, so callers can't
					// tell the two apart.
					throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
				}

                break;
            }
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return wuri;
	}

	@Override
	public boolean onCreate() {
		mLoginDBOpenHelper = new LoginDBOpenHelper(getContext());
		
		// The database is only opened later, on the first getReadableDatabase or
		// getWritableDatabase call.
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		switch( MATCHER.match(uri)){

        case USER:
    	case All_USER:
    		try {
				SQLiteDatabase db = mLoginDBOpenHelper.getReadableDatabase();
				String where = selection;
				// The returned cursor belongs to the caller, who must close it.
				return db.query(LoginDBOpenHelper.tablename,projection,where,selectionArgs,null,null,sortOrder);

			} catch (Exception e) {
				throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
			}

			
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (MATCHER.match(uri)){
        case USER:
    	case All_USER:
			try {
				SQLiteDatabase db = mLoginDBOpenHelper.getWritableDatabase();
				return db.update(LoginDBOpenHelper.tablename, values, selection, selectionArgs);
			} catch (Exception e) {
				throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
			}
			
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}
}
