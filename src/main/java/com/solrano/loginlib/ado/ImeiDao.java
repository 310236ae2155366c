/*
 * Keeps the t_type table of typeid and typename pairs. insert starts a new thread that first
 * empties the table and then adds the given pair, so after it finishes the table holds just that
 * one row. query reads every row into ImeiBean objects; on an exception it prints the trace and
 * returns the rows read so far. insert returns true before its thread has run. delete returns the
 * number of rows removed, or 0 if the delete fails.
 */
package com.solrano.loginlib.ado;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.loginlib.ado.LoginMetaData.ImeiColumns;
import com.solrano.loginlib.bean.ImeiBean;

import java.util.ArrayList;

/**
 * 类名:	区域数据库操作<br>
 * 功能：操作区域库表<br>
 */
public class ImeiDao
{
	private Context context;
	
	public ImeiDao(Context _context)
	{
		this.context = _context;
	}
	
	
	/**
	 * 查询全部数据
	 * @return
	 */
	public ArrayList<ImeiBean> query()
	{
		//select condition
		String selection = null;
		String[] selectionArgs = null;
		//返回的数据
		ArrayList<ImeiBean> maplist = new ArrayList<ImeiBean>();
		ImeiBean info = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getReadableDatabase();
			cursor = database.query(ImeiColumns.TABLE_NAME,
				null, 
				selection, 
				selectionArgs, 
				null,null,null);
			while(cursor.moveToNext())
			{
				info = new ImeiBean();
				info.typeid = cursor.getString(cursor.getColumnIndex(ImeiColumns.TYPEID));
				info.typename = cursor.getString(cursor.getColumnIndex(ImeiColumns.TYPENAME));
				
				maplist.add(info);
			}
		} catch (Exception e) {
			// 如果出现异常打印堆栈异常
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		//返回查询结果
		return maplist;
	}
	/**
	 * 向表中插入指定的信息
	 * @param imeiBean 待插入的信息
	 * @return 可能是成功
	 */
	public boolean insert(final ImeiBean imeiBean)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every existing row is cleared, not just one with the same typeid.
					delete();//删除旧的数据
					
					ContentValues cv = new ContentValues();
					cv.put(ImeiColumns.TYPEID, imeiBean.typeid);
					cv.put(ImeiColumns.TYPENAME, imeiBean.typename);
					
					SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
					database.insert(ImeiColumns.TABLE_NAME, null, cv);//插入新的数据
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		return true;
	}
	/**
	 * 删除全部区域表记录
	 * @return
	 */
	public int delete()
	{
		int result = 0;
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
			result =database.delete(ImeiColumns.TABLE_NAME, null, null);
		} catch (Exception e) {
		}
		return result;
	}
}
