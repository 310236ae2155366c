/*
 * Reads and writes the users table of saved logins, getting the database each time from the
 * SQLAdapter singleton. Writes encode the password with CLoingPwdUtils.EncodePwd and download the
 * avatar from a URL into a blob. Reads decode both back into LoginRecordBean objects. query
 * returns a map keyed by userid, loginRecord a list ordered newest login first.
 * insert(BaseUserBean) and UpdateUserHead run on new threads because they download over the
 * network, so their callers learn nothing of the outcome. Most failures are swallowed and show up
 * only as false, 0, null or an empty result.
 */
package com.solrano.loginlib.ado;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.LoginRecordBean;
import com.solrano.loginlib.utils.CLoingPwdUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 类名：数据库操作类<br>
 * 作用：此类可以操作账户登录记录相关的数据库表<br>
 * 调用案例：<br>
 * 	1、			  		DBHandle dbhandle = new DBHandle(context);// context 是调用页面的上下文指针<br>
 * 	2、查询指定账户信息——dbhandle.query(userid);//也可以不给参数，则查询出所有账户<br>
 *  3、插入一条记录——dbhandle.insert(contentValues);<br>
 *  4、删除指定账户——dbhandle.delete(userid);
 * 
 */
public class DBHandle
{
	/**
	 * Passed to SQLAdapter.getInstance on every call; only the context of the first call in the
	 * process is kept by the singleton.
	 */
	private Context context;
	
	public DBHandle(Context _context)
	{
		this.context = _context;
	}
	
	/** 
	 * 查询所有数据
	 * @return
	 */
	public HashMap<Integer,LoginRecordBean> query()
	{
		return query(0);
	}
	/**
	 * 条件查询
	 * @param userid 传入该参数，限定只查询userid相同的数据。为0表示，忽略该条件。
	 * @return
	 */
	public HashMap<Integer,LoginRecordBean> query(int userid)
	{
		//select condition
		String selection = null;
		String[] selectionArgs = null;
		// Zero or a negative userid leaves selection null, so every row is read.
		if(userid>0)
		{
			//构造查询条件;
			selection=LoginMetaData.USERID+"=?";
			selectionArgs = new String[]{String.valueOf(userid)};
		}
		//返回的数据
		HashMap<Integer,LoginRecordBean> maplist = new HashMap<Integer, LoginRecordBean>();
		LoginRecordBean info = null;
		Cursor cursor = null;
		// Any exception while opening or reading ends the loop silently; the map returned then
		// holds only the rows read before it, possibly none.
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getReadableDatabase();
			cursor = database.query(LoginMetaData.USERS_TABLE_NAME,
				null, 
				selection, 
				selectionArgs, 
				null,null,null);
			int columnIndex;
			while(cursor.moveToNext())
			{
				info = new LoginRecordBean();
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.USERID);
				info.userid = cursor.getInt(columnIndex);//得到userid的值，并封装到LoginRecordBean的userid属性中
				// Rows whose userid is zero or below are dropped, so rows stored with such an id
				// are never returned here.
				if(info.userid<=0) continue;
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.NICK);
				info.nick=cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.LXT);
				info.lxt = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.PASSWORD);
				info.password = CLoingPwdUtils.DecodePwd(cursor.getString(columnIndex));
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.AVATAR);
				// A NULL avatar column gives a null blob, which getDrawable turns into a null
				// drawable rather than an exception.
				info.avatar = getDrawable(cursor.getBlob(columnIndex));
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.LASTLOGINTIME);
				info.lastlogintime = cursor.getLong(columnIndex);
				
				// Keyed by userid, so when two rows share a userid the one read later replaces the
				// earlier.
				maplist.put(info.userid, info);
			}
		} catch (Exception e) {
		}finally{
			if(cursor!=null) cursor.close();
		}
		//返回查询结果
		return maplist;
	}
	
	/** 
	 * 查询所有数据
	 * @return
	 */
	public ArrayList<LoginRecordBean> loginRecord()
	{
		return loginRecord(0);
	}
	/**
	 * 条件查询
	 * @param userid 传入该参数，限定只查询userid相同的数据。为0表示，忽略该条件。
	 * @return
	 */
	public ArrayList<LoginRecordBean> loginRecord(int userid)
	{
		//select condition
		String selection = null;
		String[] selectionArgs = null;
		if(userid>0)
		{
			//构造查询条件;
			selection=LoginMetaData.USERID+"=?";
			selectionArgs = new String[]{String.valueOf(userid)};
		}
		//返回的数据
		ArrayList<LoginRecordBean> maplist = new ArrayList<LoginRecordBean>();
		LoginRecordBean info = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getReadableDatabase();
			cursor = database.query(LoginMetaData.USERS_TABLE_NAME,
				null, 
				selection, 
				selectionArgs, 
				null,null,LoginMetaData.LASTLOGINTIME +" desc");
			int columnIndex;
			while(cursor.moveToNext())
			{
				info = new LoginRecordBean();
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.USERID);
				info.userid = cursor.getInt(columnIndex);//得到userid的值，并封装到LoginRecordBean的userid属性中
				System.out.println("info.userid  "+info.userid);
				if(info.userid<=0) continue;
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.NICK);
				info.nick=cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.LXT);
				info.lxt = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.PASSWORD);
				info.password = CLoingPwdUtils.DecodePwd(cursor.getString(columnIndex));
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.AVATAR);
				info.avatar = getDrawable(cursor.getBlob(columnIndex));
				
				columnIndex = cursor.getColumnIndex(LoginMetaData.LASTLOGINTIME);
				info.lastlogintime = cursor.getLong(columnIndex);
				
				// Unlike query, a list keeps every row, duplicates of one userid included.
				maplist.add(info);
			}
		} catch (Exception e) {
		}finally{
			if(cursor!=null) cursor.close();
		}
		//返回查询结果
		return maplist;
	}
	
	
	/**
	 * 判断数据表中是否存在指定userid的记录
	 * @param userid 
	 * @return
	 */
	
	public boolean existsUserid(int userid){
		// Ids of zero or below are reported as absent without touching the database, which also
		// lets insert(ContentValues) add such rows.
		if(userid<=0) return false;
		
		Cursor cursor =null;
		try {
			
			SQLiteDatabase database = SQLAdapter.getInstance(context).getReadableDatabase();
			cursor = database.query(LoginMetaData.USERS_TABLE_NAME,
					null, 
					LoginMetaData.USERID +"=?", 
					new String[]{String.valueOf(userid)}, 
					null,null, null);
			while(cursor.moveToNext())
			{
				int id=cursor.getInt(cursor.getColumnIndex(LoginMetaData.USERID));
				if(id==userid){return true;}
			}
			return false;
			
		} catch (Exception e) {
			// A failed query is reported the same as a missing row.
			return false;
		}finally{
			if(cursor!=null)cursor.close();
		}
	}
	
	/**
	 * 向表中插入指定的信息
	 * @param contentValues 待插入的信息
	 * @return
	 */
	public boolean insert(ContentValues contentValues)
	{
		boolean result = false;
		//检测指定的记录在表中是否已存在
		int userid = contentValues.getAsInteger(LoginMetaData.USERID);
		// An existing userid is not added again; the method returns false and the stored row is
		// left as it was.
		if(existsUserid(userid))
		{
			System.out.println(userid+"记录存在,不重复添加");
			return result;
		}
		
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
			database.insert(LoginMetaData.USERS_TABLE_NAME, null,contentValues);
			System.out.println("添加一个记录,userid="+userid);
			// Set once the insert call returns without throwing; the row id it gives back is not
			// examined.
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	/**
	 * 向表中插入指定的信息
	 * @param userBean 待插入的信息
	 * @return 可能是成功
	 */
	public boolean insert(final BaseUserBean userBean)
	{
		// Runs on a new thread because getDrawable(String) downloads the avatar; the return below
		// happens before any of this work.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The delete comes first because insert(ContentValues) refuses a userid already
				// stored; removing the old row makes this a replace rather than a no-op.
				try {
					//删除旧的记录
					delete(userBean.userid);
					//插入新的记录
					ContentValues cv = new ContentValues();
					cv.put(LoginMetaData.USERID, userBean.userid);
					cv.put(LoginMetaData.NICK, userBean.nick);
					cv.put(LoginMetaData.LXT, userBean.lxt);
					cv.put(LoginMetaData.PASSWORD, CLoingPwdUtils.EncodePwd(userBean.password));
					// Current time in milliseconds, which loginRecord sorts on.
					cv.put(LoginMetaData.LASTLOGINTIME, new Date().getTime());
					// Downloads userface; if the download fails the bytes are null and the avatar
					// column is stored empty.
					cv.put(LoginMetaData.AVATAR, getDrawable(userBean.userface));
					insert(cv);
				}catch (Exception e) {
					
				}
			}
		}).start();
		
		// Always true, whatever the background thread later does.
		return true;
	}
	/**
	 * 更新表中记录相关信息
	 * @param userBean
	 * @return
	 */
	public boolean update(BaseUserBean userBean){
		// Leaves the avatar untouched and stamps lastlogintime with now; returns true only if at
		// least one row matched userid.
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
			ContentValues cv = new ContentValues();
			cv.put(LoginMetaData.NICK, userBean.nick);
			cv.put(LoginMetaData.LXT, userBean.lxt);
			cv.put(LoginMetaData.PASSWORD, CLoingPwdUtils.EncodePwd(userBean.password));
			cv.put(LoginMetaData.LASTLOGINTIME, new Date().getTime());
			int row = database.update(LoginMetaData.USERS_TABLE_NAME,cv," userid=? ",new String[]{""+userBean.userid});
			System.out.println("更新一个记录,userid="+userBean.userid);
			if(row>0)return true;
			
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * 更新用户数据的头像数据
	 * @param userid　用户id
	 * @param faceurl　头像路径
	 */
	private boolean updateHeadImg(int userid,String faceurl){
		boolean ret = false;
		try {
			if(existsUserid(userid))
			{
				
				SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
				// A failed download yields null, so the stored avatar becomes NULL and later reads
				// give a null drawable.
				byte[] faceByte = getDrawable(faceurl);
				
				ContentValues cv = new ContentValues();
				
				cv.put(LoginMetaData.USERID, userid);
				cv.put(LoginMetaData.AVATAR, faceByte);
				
				String where = "userid=?";
				String[] whereValue = { userid + "" };
				database.update(LoginMetaData.USERS_TABLE_NAME, cv, where,whereValue);
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	
	/**
	 * 更新用户数据的昵称
	 * @param userid　用户id
	 * @param nick 要更新的昵称
	 */
	public boolean updateNick(int userid,String nick){
		boolean ret = false;
		// Only an existing userid is updated; otherwise false and nothing is written.
		if(existsUserid(userid))
		{
			try {
				SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
				
				ContentValues cv = new ContentValues();
				
				cv.put(LoginMetaData.USERID, userid);
				cv.put(LoginMetaData.NICK, nick);
				
				String where = "userid=?";
				String[] whereValue = { userid + "" };
				database.update(LoginMetaData.USERS_TABLE_NAME, cv, where,whereValue);
				ret = true;
			} catch (Exception e) {
			}
	
        }
		return ret;
	}
	
	/**
	 * 更新用户数据的lxt 
	 * @param userid　用户id
	 * @param lxt 要更新的lxt
	 */
	public boolean updateLxt(int userid,String lxt)
	{
		boolean ret = false;
		try {
				// Same pattern as updateNick, but a failure is printed instead of ignored.
				if(existsUserid(userid))
				{
					SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
					
					ContentValues cv = new ContentValues();
					
					cv.put(LoginMetaData.USERID, userid);
					cv.put(LoginMetaData.LXT, lxt);
					
					String where = "userid=?";
					String[] whereValue = { userid + "" };
					database.update(LoginMetaData.USERS_TABLE_NAME, cv, where,whereValue);
					ret = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
	}
	
	/**
	 * 更新用户数据的头像数据
	 * 此方法为调用方提供头像更新的方法，回调执行updateHeadImg
	 * @param userid　用户id
	 * @param faceurl　头像路径
	 */
	public void UpdateUserHead(final int userid,final String faceurl)
	{
		// The download inside updateHeadImg runs on this thread; its boolean result is dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					updateHeadImg(userid, faceurl);
				} catch (Exception e) {
				}
			}
		}).start()	;
	}
	
	/**
	 * 删除指定userid的记录
	 * @param userid
	 * @return
	 */
	public int delete(int userid)
	{
		int result = 0;
		try {
			SQLiteDatabase database = SQLAdapter.getInstance(context).getWriteDatabase();
			// Returns the number of rows removed; 0 means either no match or a failure, and the
			// two cannot be told apart.
			result =database.delete(LoginMetaData.USERS_TABLE_NAME, LoginMetaData.USERID +"=?", new String[]{String.valueOf(userid)});
		} catch (Exception e) {
			result = 0;
		}
		return result;
		
	}
	/**
	 * 处理头像
	 * @param blob
	 * @return
	 */
	private Drawable getDrawable(byte[] blob)
	{
		Drawable drawable = null;
		try {
			// A null blob makes ByteArrayInputStream throw, which the Exception handler catches,
			// so the result is null.
			drawable = Drawable.createFromStream(new ByteArrayInputStream(blob),"image");
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			drawable = null;
		}catch (Exception e) {
		}

		return drawable;
	}
	/**
	 * 获取图片的二进制
	 * @param source
	 * @return
	 */
	private byte[] getDrawable(String source)
    {
    	byte[] buffer = null;
    	ByteArrayOutputStream byteout = new ByteArrayOutputStream();;
     	try {
     		// A null or malformed URL, or any network error, lands in a catch and the method
     		// returns null.
     		URL myFileUrl = new URL(source);
     		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
     		conn.setDoInput(true);
     		conn.connect();
     		InputStream input = conn.getInputStream();
     		int value = 0;
         	// Copies the response one byte at a time until read returns -1 at end of stream.
         	while(true)
         	{
         		value = input.read() ;
         		if(value==-1)break;
         		byteout.write(value);
         	}
     		buffer = byteout.toByteArray();
     		input.close();
     		byteout.close();
     	} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}catch (Exception e) {
     		e.printStackTrace();
     	}
        
        return buffer;     	
    }
}
