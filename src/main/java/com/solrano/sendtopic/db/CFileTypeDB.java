/*
 * Keeps one row per file category in t_filemanager_filetype and maps each row to a CFileType bean,
 * getting the database from SQLAdapter.getInstance on every call. save adds a category, detail and
 * listall read categories back, and updateNewNums and clearNewNums change the newnum counter in
 * place by adding to it or setting it to zero. Every method catches its own exceptions, and the
 * three write methods close the database after their statement.
 */
package com.solrano.sendtopic.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.sendtopic.bean.CFileType;

import java.util.ArrayList;
import java.util.List;

public class CFileTypeDB {

	private final Application app;

	public CFileTypeDB(Application _app) {
		this.app = _app;
	}

	/**
	 * The Java field fTypeExt is stored in the column spelled fTypeext, and detail and listall
	 * read it back with that same spelling.
	 */
	public void save(CFileType fileType) {
		try {
            ContentValues cv = new ContentValues();
            final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
                    .getWriteDatabase();

            cv.clear();
            cv.put("ftype", fileType.ftype);
            cv.put("ftypename", fileType.ftypename);
            cv.put("fTypeext", fileType.fTypeExt);
            cv.put("totalsize", fileType.totalsize);
            cv.put("newnum", fileType.newnum);

            db.insert("t_filemanager_filetype", null, cv);
            db.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Copies every matching row into one CFileType. If there is no row for ftype, or an exception
	 * occurs, the caller gets the newly constructed bean unfilled rather than null.
	 */
	public CFileType detail(int ftype) {

		final CFileType info = new CFileType();

		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("t_filemanager_filetype", null, "ftype=?",
					new String[] { Integer.toString(ftype) }, null, null, "");

			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colftypename = cursor.getColumnIndexOrThrow("ftypename");
			final int colfTypeExt = cursor.getColumnIndexOrThrow("fTypeext");
			final int coltotalsize = cursor.getColumnIndexOrThrow("totalsize");
			final int colnewnum = cursor.getColumnIndexOrThrow("newnum");

			while (cursor.moveToNext()) {
				info.ftype = cursor.getInt(colftype);
				info.ftypename = cursor.getString(colftypename);
				info.fTypeExt = cursor.getString(colfTypeExt);
				info.totalsize = cursor.getInt(coltotalsize);
				info.newnum = cursor.getInt(colnewnum);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * 
	 * @return 全部大类文件类型(ftype > 0)
	 */
	public List<CFileType> listall() {
		final List<CFileType> list = new ArrayList<CFileType>();
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The filter ftype > 0 leaves out rows whose ftype is 0 or below. Each remaining row
			// becomes its own bean in the returned list.
			cursor = db.query("t_filemanager_filetype", null, "ftype>?",
					new String[] { "0" }, null, null, "");

			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colftypename = cursor.getColumnIndexOrThrow("ftypename");
			final int colfTypeExt = cursor.getColumnIndexOrThrow("fTypeext");
			final int coltotalsize = cursor.getColumnIndexOrThrow("totalsize");
			final int colnewnum = cursor.getColumnIndexOrThrow("newnum");

			while (cursor.moveToNext()) {
				final CFileType info = new CFileType();
				info.ftype = cursor.getInt(colftype);

				info.ftypename = cursor.getString(colftypename);
				info.fTypeExt = cursor.getString(colfTypeExt);
				info.totalsize = cursor.getInt(coltotalsize);
				info.newnum = cursor.getInt(colnewnum);

				list.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 累加大类文件的新增数量
	 * 
	 * @param ftype
	 * @param newnum
	 */
	public void updateNewNums(int ftype, int newnum) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			// The addition happens inside one UPDATE, so no read is needed first. For example, a
			// stored 2 plus a call with 3 gives 5, and a negative argument lowers the count. An
			// ftype with no row stays absent, and no row is created.
			db.execSQL(
					"update t_filemanager_filetype set newnum=newnum+? where ftype=?",
					new Object[] { newnum, ftype });
			db.close();
		} catch (final Exception e) {

		}
	}
	
	/**
	 * 清除大类文件的新增数量
	 * 
	 * @param ftype
	 */
	public void clearNewNums(int ftype) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			// Sets to zero the counter that updateNewNums adds to; any error is dropped silently.
			db.execSQL(
					"update t_filemanager_filetype set newnum=0 where ftype=?",
					new Object[] { ftype });
			db.close();
		} catch (final Exception e) {

		}
	}

}
