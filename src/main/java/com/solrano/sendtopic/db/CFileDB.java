/*
 * Reads and writes file records in the t_filemanager_file table, plus one timestamp in
 * t_filemanager_lastmodify, copying each row into a CFileM bean field by field. Each method gets
 * its database from SQLAdapter.getInstance with the stored Application, runs one query or
 * statement, and returns. Every method except isExists(String) catches its own exceptions, so
 * failures show up only as empty lists, unfilled beans, false or 0. The integer flag column links
 * the methods: save stores whatever flag the bean carries, the update methods set it to 0 or 1,
 * and the list queries filter on flag 1 or 2.
 */
package com.solrano.sendtopic.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.sendtopic.bean.CFileM;

import java.util.ArrayList;
import java.util.List;

public class CFileDB
{

	/**
	 * Passed to SQLAdapter.getInstance on every call; no method keeps a database reference between
	 * calls.
	 */
	private final Application app;

    public CFileDB(Application _app) {
        this.app = _app;
    }
	
	/**
	 * Inserts one row built from the bean's fields. fileid is never put, so the row's id comes
	 * from the table itself, and a caller that needs it must read the row back, for example with
	 * detailbydirFullPathname. Exceptions are printed and swallowed, and insert's return value,
	 * which is -1 on failure, is not checked, so the caller gets no sign that nothing was stored.
	 */
	public void save(CFileM file) {
		try {
            ContentValues cv = new ContentValues();
            final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
                    .getWriteDatabase();

            cv.clear();
            cv.put("filepathandName", file.filepathandName);
            cv.put("ftype", file.ftype);
            cv.put("filePath", file.filePath);
            cv.put("fileext", file.fileext);
            cv.put("credate", file.credate);
            cv.put("prevpath", file.prevpath);
            // The bean's size field is stored under the column name filesize, and every read in
            // this class maps that column back into size.
            cv.put("filesize", file.size);
            cv.put("flag", file.flag);
            cv.put("dirpath", file.dirPath);
            

            db.insert("t_filemanager_file", null, cv);
            cv.clear();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Copies each matching row into the same CFileM, so if several rows matched, the last one read
	 * would win. With no match, or on any exception, the caller gets the newly constructed bean
	 * with no column values copied in, not null.
	 */
	public CFileM detail(int fileid) {

		final CFileM info = new CFileM();

		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("t_filemanager_file", null, "fileid=?",
					new String[] { Integer.toString(fileid) }, null, null, "");

			// Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if
			// a column is missing, which ends in the catch and returns the unfilled bean.
			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			while (cursor.moveToNext()) {
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on the normal path and after an exception
			// alike.
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Uses the same row mapping as detail but matches the exact filepathandName string, so it is
	 * how a caller learns the fileid that save produced.
	 */
	public CFileM detailbydirFullPathname(String filepathandname) {

		final CFileM info = new CFileM();

		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("t_filemanager_file", null,
					"filepathandName=?", new String[] { filepathandname },
					null, null, "");

			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			while (cursor.moveToNext()) {
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);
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
	 * @param ftype
	 * @param listype
	 *            : 0 所有记录， 1 除去未生成缩略图的
	 * @return
	 */
	public List<CFileM> listallbyftype(int ftype, int listype) {
		final List<CFileM> list = new ArrayList<CFileM>();
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Any listype other than 0 takes the else branch, so listype 2 behaves like 1 and
			// keeps only flag=1 rows. Both branches sort with the newest credate first.
			if (listype == 0) // 所有记录记录
				cursor = db.query("t_filemanager_file", null, "ftype=?",
						new String[] { Integer.toString(ftype) }, null,
						null, "  credate desc");
			else
				// 去掉还未生成缩略图的
				cursor = db.query("t_filemanager_file", null,
						"ftype=? and flag=1",
						new String[] { Integer.toString(ftype) }, null,
						null, "  credate desc ");

			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			// Unlike detail, each row gets its own CFileM, so the list holds one entry per row in
			// cursor order. Because the list is created before the try, an exception partway
			// through returns the rows already read.
			while (cursor.moveToNext()) {
				final CFileM info = new CFileM();
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);
				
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
	 * 
	 * @param ftype1
	 * @param ftype2
	 * @return 属于两种类型之一的文件，按创建时间倒序
	 */
	public List<CFileM> getListByFtype(int ftype1, int ftype2) {
		final List<CFileM> list = new ArrayList<CFileM>();
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The two types are joined with OR, so passing the same type twice returns just that
			// type's rows, still newest first.
			cursor = db.query("t_filemanager_file", null, "ftype=?  or  ftype=?", new String[] { Integer.toString(ftype1), Integer.toString(ftype2)},
						null, null, "  credate desc");

			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			while (cursor.moveToNext()) {
				final CFileM info = new CFileM();
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);
				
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
	 * 获取该类型的文件个数
	 */
	public long getlistSizeBytype(int ftype){
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
        try {
            // COUNT(*) without GROUP BY always yields exactly one row, so if three rows have this
            // ftype, moveToNext succeeds and the method returns 3. The final return 0 is reached
            // after an exception.
            cursor = db.query("t_filemanager_file", new String[] {"COUNT(*)"}, "ftype=?",
					new String[] { Integer.toString(ftype)}, null, null, null);
            long i = 0;
            if (cursor.moveToNext()) {
            	i = cursor.getLong(0);
            	Log.e("", "count: " + i +" info >>> count:");
            	return i;
			}

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


	/**
	 * 
	 * @param ftype
	 * @param dirpath
	 * @return 根据目录取文件信息
	 */
	public List<CFileM> listallpicbydir(int ftype, String dirpath) {
		final List<CFileM> list = new ArrayList<CFileM>();
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Both conditions must hold, and dirpath is compared as an exact string, so a path
			// that differs by even a trailing separator matches nothing. ftype is turned into its
			// bind string with ftype + "".
			cursor = db.query("t_filemanager_file", null,
					"ftype=? and dirpath=?",
					new String[] { ftype + "", dirpath }, null, null,
					"  credate desc");

			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			while (cursor.moveToNext()) {
				final CFileM info = new CFileM();
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);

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
	 * 
	 * @param dirpath
	 * @return 目录下未生成缩略图的文件
	 */
	public List<CFileM> listallpicbydirUncreatebmp(String dirpath) {
		final List<CFileM> list = new ArrayList<CFileM>();
		Cursor cursor = null;
		try {
			// Selects flag=2 rows in the directory whatever their ftype. No update method in this
			// class writes 2, so such rows come only from save with the bean's flag already set to
			// 2.
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getReadableDatabase();

			// 未生成缩略图的
			cursor = db.query("t_filemanager_file", null,
					"flag=2 and dirpath=?", new String[] { dirpath }, null,
					null, "  credate desc");

			final int colfileid = cursor.getColumnIndexOrThrow("fileid");
			final int colfilepathandName = cursor
					.getColumnIndexOrThrow("filepathandName");
			final int colftype = cursor.getColumnIndexOrThrow("ftype");
			final int colfilePath = cursor.getColumnIndexOrThrow("filePath");
			final int colfileext = cursor.getColumnIndexOrThrow("fileext");
			final int colcredate = cursor.getColumnIndexOrThrow("credate");
			final int colprevpath = cursor.getColumnIndexOrThrow("prevpath");
			final int colsize = cursor.getColumnIndexOrThrow("filesize");
			final int colflag = cursor.getColumnIndexOrThrow("flag");
			final int coldirpath = cursor.getColumnIndexOrThrow("dirpath");

			while (cursor.moveToNext()) {
				final CFileM info = new CFileM();
				info.fileid = cursor.getInt(colfileid);
				info.filepathandName = cursor.getString(colfilepathandName);
				info.ftype = cursor.getInt(colftype);
				info.filePath = cursor.getString(colfilePath);
				info.fileext = cursor.getString(colfileext);
				info.prevpath = cursor.getString(colprevpath);
				info.credate = cursor.getLong(colcredate);
				info.size = cursor.getInt(colsize);
				info.flag = cursor.getInt(colflag);
				info.dirPath = cursor.getString(coldirpath);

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
	 * Sets flag 0 on one row. After this, neither listallbyftype with a nonzero listype nor
	 * listallpicbydirUncreatebmp returns that row, since they select flag 1 and flag 2.
	 */
	public void updateFlag(int fileid) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			db.execSQL("update t_filemanager_file set flag=0 where fileid=?",
					new Object[] { fileid });
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets flag 1, the only value that listallbyftype keeps when listype is not 0.
	 */
	public void updateFlagTook(int fileid) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			db.execSQL("update t_filemanager_file set flag=1 where fileid=?",
					new Object[] { fileid });
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets flag to 0 on every row of the given ftype at once. Until updateFlagTook is called for
	 * a row, listallbyftype(ftype, 1) leaves that row out.
	 */
	public void updateAllFlag(int ftype) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			db.execSQL("update t_filemanager_file set flag=0 where ftype=?",
					new Object[] { ftype });
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes by fileid and then closes the database object returned by SQLAdapter. Exceptions are
	 * dropped without even a stack trace, so a failed delete is silent.
	 */
	public void delete(final int fileid) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();

			db.execSQL("delete from  t_filemanager_file  where fileid=?",
					new Object[] { fileid });
			db.close();
		} catch (final Exception e) {
		}

	}

	/**
	 * Same as delete, but keyed on the exact full path string; if no row matches, nothing changes.
	 */
	public void deletebypath(final String fullpathandname) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();

			db.execSQL(
					"delete from  t_filemanager_file  where filepathandName=?",
					new Object[] { fullpathandname });
			db.close();
		} catch (final Exception e) {
		}
	}

	/**
	 * Despite the parameter name, this matches on filepathandName and returns true if at least one
	 * row exists. Unlike the int overload, it has no try, so a query failure propagates to the
	 * caller.
	 */
	public boolean isExists(String id) {
		boolean result = false;
		final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
				.getReadableDatabase();
		Cursor cursor = null;
		cursor = db.rawQuery(
				"select * from t_filemanager_file where filepathandName=?",
				new String[] { id });

		if (cursor.moveToFirst())
			result = true;
		else
			result = false;
		cursor.close();
		return result;
	}

	/**
	 * Matches on fileid. Any exception yields false, which is the same answer as a missing row.
	 */
	public boolean isExists(int id) {
		boolean result = false;
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getReadableDatabase();
			cursor = db
					.rawQuery(
							"select * from t_filemanager_file where fileid=?",
							new String[] { Integer.toString(id) });
			if (cursor.moveToFirst())
				result = true;
			else
				result = false;
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 更新同步表的最后修改时间
	 * 
	 * @param modifyTime
	 */
	public void updateLastModifytime(String modifyTime) {
		try {
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			// The statement has no WHERE clause, so it rewrites every row. On an empty table it
			// changes nothing, and in this class only getLastModifytime inserts the row.
			db.execSQL(
					"update t_filemanager_lastmodify set lastmodify=?",
					new Object[] { modifyTime });
		} catch (final Exception e) {

		}
	}

	/**
	 * Returns the stored lastmodify string parsed as a long; for example, a stored "1000" returns
	 * 1000. If the table is empty, it inserts the current time in milliseconds and still returns
	 * 0, so only later calls see that value. A non-numeric stored value makes Long.valueOf throw,
	 * which is caught and returned as 0.
	 */
	public long getLastModifytime() {
		try {
			// The write database is needed because the empty-table branch inserts a row.
			final SQLiteDatabase db = SQLAdapter.getInstance(this.app)
					.getWriteDatabase();
			Cursor cursor = null;
			long tm =0L;
			cursor = db.rawQuery(
					"select lastmodify from t_filemanager_lastmodify ", null);
			if (!cursor.moveToFirst()) {
				Log.d("lx", "insert lastmodify");
				db.execSQL("insert into  t_filemanager_lastmodify(lastmodify) values(?)",
						new Object[] { String.valueOf(System.currentTimeMillis()) });
			}else {

				tm = Long.valueOf(cursor.getString(0));
				Log.d("lx", "lastmodify: " + tm);
			} 

			cursor.close();
			// As in the delete methods, the database returned by SQLAdapter is closed after use.
			db.close();
			return tm;
		} catch (final Exception e) {
			return 0L;
		}
	}

}
