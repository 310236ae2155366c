/*
 * Keeps one row per picture directory in the SQLite table t_filemanager_picdir and maps rows to
 * and from CPicdir beans, whose prevpath field is stored in the prevpic column. Every method gets
 * a database from SQLAdapter.getInstance(app) and runs one query or statement. Lookups go by dirid
 * or dirpath, and every update or delete selects rows by dirpath. Write methods close the database
 * when done, while read methods close only their cursor. Each method catches and prints its
 * exceptions, so a failure shows up as an empty or default result, or as no change, never as a
 * thrown error.
 */
package com.solrano.sendtopic.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.sendtopic.bean.CPicdir;

import java.util.ArrayList;
import java.util.List;

public class CPicdirDB {
	/**
	 * Used only to reach the shared SQLAdapter instance on each call.
	 */
	private final Application app;

	public CPicdirDB(Application app) {
		this.app = app;
	}

	/** * 添加一个目录 */
	public void save(CPicdir picdir) {
		try {
			ContentValues cv = new ContentValues();
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			cv.clear();
			cv.put("dirpath", picdir.dirpath);
			cv.put("dirshortname", picdir.dirshortname);
			cv.put("newnum", picdir.newnum);
			// The bean's prevpath goes into the prevpic column, and all read methods map it back
			// the same way.
			cv.put("prevpic", picdir.prevpath);
			cv.put("nums", picdir.nums);
			// SQLiteDatabase.insert signals a rejected row by returning -1 rather than throwing,
			// and that value is not passed back to the caller.
			database.insert("t_filemanager_picdir", null, cv);
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * 获取一个目录的信息 */
	public CPicdir detail(int dirid) {
		// This bean is returned even when no row matches or the query fails, so callers get
		// default field values rather than null.
		CPicdir item = new CPicdir();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("t_filemanager_picdir", null, "dirid=?",
					new String[] { Integer.toString(dirid) }, null, null, "");
			int dirid_index = cursor.getColumnIndexOrThrow("dirid");
			int dirpath_index = cursor.getColumnIndexOrThrow("dirpath");
			int dirshortname_index = cursor
					.getColumnIndexOrThrow("dirshortname");
			int newnum_index = cursor.getColumnIndexOrThrow("newnum");
			int prevpath_index = cursor.getColumnIndexOrThrow("prevpic");
			int nums_index = cursor.getColumnIndexOrThrow("nums");
			// If more than one row matches, each pass overwrites the same bean, so the last row
			// read wins.
			while (cursor.moveToNext()) {
				item.dirid = cursor.getInt(dirid_index);
				item.dirpath = cursor.getString(dirpath_index);
				item.dirshortname = cursor.getString(dirshortname_index);
				item.newnum = cursor.getInt(newnum_index);
				item.prevpath = cursor.getString(prevpath_index);
				item.nums = cursor.getInt(nums_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}

	/** * 获取一个目录的信息 */
	public CPicdir detailbydirpath(String dirpath) {
		CPicdir item = new CPicdir();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getReadableDatabase();
		Cursor cursor = null;
		try {
			// The match is on the exact path string, with the same result rules as detail: default
			// bean when nothing matches, last row when several do.
			cursor = db.query("t_filemanager_picdir", null, "dirpath=?",
					new String[] { dirpath }, null, null, "");
			int dirid_index = cursor.getColumnIndexOrThrow("dirid");
			int dirpath_index = cursor.getColumnIndexOrThrow("dirpath");
			int dirshortname_index = cursor
					.getColumnIndexOrThrow("dirshortname");
			int newnum_index = cursor.getColumnIndexOrThrow("newnum");
			int prevpath_index = cursor.getColumnIndexOrThrow("prevpic");
			int nums_index = cursor.getColumnIndexOrThrow("nums");
			while (cursor.moveToNext()) {
				item.dirid = cursor.getInt(dirid_index);
				item.dirpath = cursor.getString(dirpath_index);
				item.dirshortname = cursor.getString(dirshortname_index);
				item.newnum = cursor.getInt(newnum_index);
				item.prevpath = cursor.getString(prevpath_index);
				item.nums = cursor.getInt(nums_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}


	/** * 获取全部目录 */
	public List<CPicdir> listall() {
		List<CPicdir> list = new ArrayList<CPicdir>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getReadableDatabase();

		Cursor cursor = null;
		try {
			// Only rows with dirid greater than 0 are listed. A row whose dirid is 0 or negative
			// is left out.
			cursor = db.query("t_filemanager_picdir", null, "dirid>?",
					new String[] { "0" }, null, null, "");
			int dirid_index = cursor.getColumnIndexOrThrow("dirid");
			int dirpath_index = cursor.getColumnIndexOrThrow("dirpath");
			int dirshortname_index = cursor
					.getColumnIndexOrThrow("dirshortname");
			int newnum_index = cursor.getColumnIndexOrThrow("newnum");
			int prevpath_index = cursor.getColumnIndexOrThrow("prevpic");
			int nums_index = cursor.getColumnIndexOrThrow("nums");
			while (cursor.moveToNext()) {
				CPicdir item = new CPicdir();
				item.dirid = cursor.getInt(dirid_index);
				item.dirpath = cursor.getString(dirpath_index);
				item.dirshortname = cursor.getString(dirshortname_index);
				item.newnum = cursor.getInt(newnum_index);
				item.prevpath = cursor.getString(prevpath_index);
				item.nums = cursor.getInt(nums_index);
				list.add(item);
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

	/** * 获取所有 有图片的目录 */
	public List<CPicdir> listallpic() {
		List<CPicdir> list = new ArrayList<CPicdir>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(app).getReadableDatabase();

			// Lists only rows whose nums is above zero, largest first. For example, rows with nums
			// 5, 12 and 0 give 12 then 5.
			cursor = db.query("t_filemanager_picdir", null, " nums>0 ",
					null, null, null, " nums desc");
			int dirid_index = cursor.getColumnIndexOrThrow("dirid");
			int dirpath_index = cursor.getColumnIndexOrThrow("dirpath");
			int dirshortname_index = cursor
					.getColumnIndexOrThrow("dirshortname");
			int newnum_index = cursor.getColumnIndexOrThrow("newnum");
			int prevpath_index = cursor.getColumnIndexOrThrow("prevpic");
			int nums_index = cursor.getColumnIndexOrThrow("nums");
			while (cursor.moveToNext()) {
				CPicdir item = new CPicdir();
				item.dirid = cursor.getInt(dirid_index);
				item.dirpath = cursor.getString(dirpath_index);
				item.dirshortname = cursor.getString(dirshortname_index);
				item.newnum = cursor.getInt(newnum_index);
				item.prevpath = cursor.getString(prevpath_index);
				item.nums = cursor.getInt(nums_index);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e2) {
			e2.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** * 更新目录的newnum */
	public void updateNewNums(String dirpath, int newnum) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// newnum is set to the argument and nums grows by the same amount. For example, newnum
			// 2 and nums 10 called with 4 become newnum 4 and nums 14.
			database.execSQL(
					"update t_filemanager_picdir set newnum=?,nums=nums+? where dirpath=?",
					new Object[] { newnum, newnum, dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateNewNumsadd(String dirpath, String prevpath) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// Both counters rise by one and prevpic is replaced with the given path. For example,
			// newnum 2 and nums 7 become 3 and 8.
			database.execSQL(
					"update t_filemanager_picdir set newnum=newnum+1,nums=nums+1,prevpic=? where dirpath=?",
					new Object[] { prevpath, dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void updateNewNumsadd2(String dirpath) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// Same increment as updateNewNumsadd, but prevpic keeps its value.
			database.execSQL(
					"update t_filemanager_picdir set newnum=newnum+1,nums=nums+1 where dirpath=?",
					new Object[] { dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** * 更新目录的newnum 直接附成最新的*/
	public void updateNewNum(String dirpath, int newnum) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// Both counters are overwritten with the same value, so a call with 6 leaves newnum 6
			// and nums 6 whatever they were before.
			database.execSQL(
					"update t_filemanager_picdir set newnum= ? ,nums=? where dirpath=?",
					new Object[] { newnum,newnum, dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * 更新目录的nums */
	public void decreaseNums(String dirpath) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// The decrement and the cleanup delete commit together or not at all.
			database.beginTransaction();
			try {
				database.execSQL(
						"update t_filemanager_picdir set nums=nums-1 where dirpath=?",
						new Object[] { dirpath });
				// This delete is not limited to dirpath: it removes every row in the table whose
				// nums is exactly 0. A row that was already at 0 drops to -1 and is kept.
				database.execSQL("delete from  t_filemanager_picdir where nums=0");
				database.setTransactionSuccessful();
			} finally {
				// The transaction is ended and the database closed whether or not both statements
				// succeed; if one throws, the transaction is rolled back.
				database.endTransaction();
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * 清理目录中的newnum */
	public void clearNewNums(String dirpath) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// Only newnum is reset to zero; nums is left as it is.
			database.execSQL(
					"update t_filemanager_picdir set newnum=0 where dirpath=?",
					new Object[] { dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * 删除目录 */
	public void delete(String dirpath) {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// Deletes by exact path. If no row matches, the statement runs without error and
			// changes nothing.
			database.execSQL(
					"delete from  t_filemanager_picdir  where dirpath=?",
					new Object[] { dirpath });
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * 删除所有 */
	public void deleteAll() {
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(app)
					.getWriteDatabase();
			// With no WHERE clause, every directory row is removed.
			database.execSQL("delete from  t_filemanager_picdir  ");

			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean isExists(String dirpath){
		// b is always true, so the method returns true only on the path where a row was found.
		boolean b=true;
		Cursor cursor=null;
		try {
			SQLiteDatabase sd=SQLAdapter.getInstance(app).getReadableDatabase();
			cursor=sd.rawQuery("select * from t_filemanager_picdir where dirpath=?",new String[]{dirpath});
			// A match needs both a positive row count and a successful move to the first row.
			if (cursor!=null&& cursor.getCount()>0) {
				if (cursor.moveToFirst()) {
					cursor.close();
					return b;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		// Also reached when the query throws, so a failed lookup reads as "does not exist".
		return false;
	}
}
