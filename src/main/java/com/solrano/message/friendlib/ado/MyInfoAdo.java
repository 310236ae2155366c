/*
 * Keeps the local copy of the user's own profile in the my-info table, which is reached only
 * through the content resolver. insertMyInfo replaces the whole row and getMyInfo rebuilds a
 * MyInfoBean from it. The two update methods change one column of an existing row and never create
 * a row.
 */
package com.solrano.message.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrano.message.friendlib.bean.MyInfoBean;
import com.solrano.message.friendlib.cache.DBFriend;

/**
 * 我的资料表t_myinfo的读写，经由好友数据的content provider
 */
public class MyInfoAdo {

	private ContentResolver mResolver;

	public MyInfoAdo(Context ctx) {
		mResolver = ctx.getContentResolver();
	}

	/**
	 * 保存我的资料（每个用户一行）
	 */
	public void insertMyInfo(MyInfoBean info) {
		if (info == null) {
			return;
		}
		// Any earlier row for this userid is deleted first, so the insert below leaves exactly one
		// row per user and getMyInfo's first-row read sees the latest data.
		mResolver.delete(DBFriend.MyInfoColumns.CONTENT_URI, DBFriend.MyInfoColumns.USERID + "=?",
				new String[] { info.userid + "" });
		ContentValues v = new ContentValues();
		v.put(DBFriend.MyInfoColumns.USERID, info.userid);
		v.put(DBFriend.MyInfoColumns.NICK, info.nick);
		v.put(DBFriend.MyInfoColumns.SIGNNAME, info.signname);
		v.put(DBFriend.MyInfoColumns.IMG, info.img);
		v.put(DBFriend.MyInfoColumns.SEX, info.sex);
		v.put(DBFriend.MyInfoColumns.BACKIMG, info.backimg);
		v.put(DBFriend.MyInfoColumns.ADDTIME, info.addtime);
		v.put(DBFriend.MyInfoColumns.BIRTH, info.birth);
		v.put(DBFriend.MyInfoColumns.ISONLINE, info.isonline);
		v.put(DBFriend.MyInfoColumns.CITYID, info.cityid);
		v.put(DBFriend.MyInfoColumns.FRICOUNT, info.fricount);
		v.put(DBFriend.MyInfoColumns.CITYNAME, info.cityname);
		v.put(DBFriend.MyInfoColumns.CITYCODE, info.citycode);
		mResolver.insert(DBFriend.MyInfoColumns.CONTENT_URI, v);
	}

	/**
	 * 我的资料，本地没有时返回null
	 */
	public MyInfoBean getMyInfo(int userid) {
		// A null projection returns every column, and the getColumnIndex lookups below rely on
		// that.
		Cursor c = mResolver.query(DBFriend.MyInfoColumns.CONTENT_URI, null, DBFriend.MyInfoColumns.USERID + "=?",
				new String[] { userid + "" }, null);
		if (c == null) {
			return null;
		}
		MyInfoBean b = null;
		// If the cursor is empty, b stays null, which is how callers learn there is no local
		// profile. Any rows after the first are ignored.
		if (c.moveToFirst()) {
			b = new MyInfoBean();
			b.userid = c.getInt(c.getColumnIndex(DBFriend.MyInfoColumns.USERID));
			b.nick = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.NICK));
			b.signname = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.SIGNNAME));
			b.img = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.IMG));
			b.sex = c.getInt(c.getColumnIndex(DBFriend.MyInfoColumns.SEX));
			b.backimg = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.BACKIMG));
			b.addtime = c.getLong(c.getColumnIndex(DBFriend.MyInfoColumns.ADDTIME));
			b.birth = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.BIRTH));
			b.isonline = c.getInt(c.getColumnIndex(DBFriend.MyInfoColumns.ISONLINE));
			b.cityid = c.getInt(c.getColumnIndex(DBFriend.MyInfoColumns.CITYID));
			b.fricount = c.getInt(c.getColumnIndex(DBFriend.MyInfoColumns.FRICOUNT));
			b.cityname = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.CITYNAME));
			b.citycode = c.getString(c.getColumnIndex(DBFriend.MyInfoColumns.CITYCODE));
		}
		c.close();
		return b;
	}

	/**
	 * 修改本地的个性签名
	 */
	public int updateSignName(int userid, String signname) {
		ContentValues v = new ContentValues();
		v.put(DBFriend.MyInfoColumns.SIGNNAME, signname);
		// Returns the number of rows changed. With no stored profile this is 0 and nothing is
		// created, so insertMyInfo must have run first for the change to last.
		return mResolver.update(DBFriend.MyInfoColumns.CONTENT_URI, v, DBFriend.MyInfoColumns.USERID + "=?",
				new String[] { userid + "" });
	}

	/**
	 * 修改本地的头像地址
	 */
	public int updateHeadImage(int userid, String img) {
		ContentValues v = new ContentValues();
		v.put(DBFriend.MyInfoColumns.IMG, img);
		// Same contract as updateSignName: 0 means no local profile row existed.
		return mResolver.update(DBFriend.MyInfoColumns.CONTENT_URI, v, DBFriend.MyInfoColumns.USERID + "=?",
				new String[] { userid + "" });
	}
}
