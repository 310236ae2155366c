/*
 * Base SQLiteOpenHelper that binds to the application context and wraps database calls so SQLite
 * errors are logged through Error instead of thrown. Subclasses supply schema creation and
 * upgrade. Insert, Update, Delete and the instance Exec each open a database, run one statement
 * and close it, while the static Exec works on a database the caller owns and leaves it open.
 * Select returns a live Cursor whose database stays open.
 */
package com.solrano.common.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrano.common.app.LXApplication;
import com.solrano.common.utils.ULog;

public abstract class LXSQLHelper extends SQLiteOpenHelper {

	@Override
	public abstract void onCreate(SQLiteDatabase db);

	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	@Override
	public void close() {
		if (this != null) {
			try {
				super.close();
			} catch (SQLiteException exp) {
				Error("close", exp);
			}
		}
	}

	public static void Error(String tag, Exception exp) {
		ULog.e("[sql]" + tag + ":" + exp.getMessage());
	}

	public LXSQLHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Uses LXApplication.getContext(), so the application context must exist before any helper
		// is constructed.
		super(LXApplication.getContext(), name, factory, version);
	}

	public LXSQLHelper(String name, int version) {
		this(name, null, version);
	}

	public SQLiteDatabase GetWriteDB() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (SQLiteException exp) {
			Error("GetWriteDB", exp);
			// Falls back to a readable handle, which may be read-only, so writes through it can
			// still fail; the result is null only if both opens fail.
			db = GetReadDB();
		}

		return db;
	}

	public SQLiteDatabase GetReadDB() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (SQLiteException exp) {
			Error("GetReadDB", exp);
		}

		return db;
	}

	public static boolean Exec(String sql, SQLiteDatabase db, boolean istran) {
		boolean state = false;
		if (db != null) {
			if (istran) {
				db.beginTransaction();
				try {
					db.execSQL(sql);
					db.setTransactionSuccessful();
					// Returning inside try still runs finally, where endTransaction commits
					// because setTransactionSuccessful was called; after an exception it rolls
					// back and false is returned.
					return true;
				} catch (SQLiteException e) {
					Error("execSQL(tran)", e);
				} finally {
					db.endTransaction();
				}
			} else {
				try {
					db.execSQL(sql);
					state = true;
				} catch (SQLiteException exp) {
					Error("execSQL", exp);
				}
			}
		}

		return state;
	}

	public boolean Exec(String sql, boolean istran) {
		SQLiteDatabase db = GetWriteDB();
		boolean result = LXSQLHelper.Exec(sql, db, istran);
		if (db != null) {
			db.close();
		}
		return result;
	}

	public static boolean Exec(String sql, SQLiteDatabase db) {
		return Exec(sql, db, false);
	}

	public boolean Exec(String sql) {
		return Exec(sql, false);
	}

	public long Insert(String table, String nullColumnHack,
			ContentValues values) {
		// -1 stands for both an unavailable database and a failed insert; otherwise the new row id
		// is returned.
		long rowid = -1;
		SQLiteDatabase db = GetWriteDB();
		if (db != null) {
			try {
				rowid = db.insert(table, nullColumnHack, values);
			} catch (SQLiteException exp) {
				Error("Insert", exp);
			} finally {
				db.close();
			}
		}

		return rowid;
	}

	public long Update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		long rowid = -1;
		SQLiteDatabase db = GetWriteDB();
		if (db != null) {
			try {
				rowid = db.update(table, values, whereClause, whereArgs);
			} catch (SQLiteException exp) {
				Error("update", exp);
			} finally {
				db.close();
			}
		}

		return rowid;
	}

	public int Delete(String table, String whereClause, String[] whereArgs) {
		int num = -1;
		SQLiteDatabase db = GetWriteDB();
		if (db != null) {
			try {
				num = db.delete(table, whereClause, whereArgs);
			} catch (SQLiteException exp) {
				Error("Delete", exp);
			} finally {
				db.close();
			}
		}

		return num;
	}

	public Cursor Select(String sql) {
		Cursor cur = null;
		SQLiteDatabase db = GetReadDB();
		try {
			// If GetReadDB returned null this throws NullPointerException, which is caught below,
			// and null is returned.
			cur = db.rawQuery(sql, null);
		} catch (Exception exp) {
			Error("Select", exp);
		} finally {
			// The database is left open whenever a cursor is returned, since closing it would
			// invalidate the cursor; the caller must close the cursor.
			if (cur == null && db != null) {
				db.close();
			}
		}

		return cur;
	}

	public Cursor Select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cur = null;
		SQLiteDatabase db = GetReadDB();
		try {
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		} catch (Exception exp) {
			Error("Select", exp);
		} finally {
			if (cur == null && db != null) {
				db.close();
			}
		}

		return cur;
	}

}
