/*
 * Reads and writes one user's blacklist rows through a ContentResolver at
 * DBFriend.FriendBlackColumns.CONTENT_URI, in the same pattern as the friend table. Reads order by
 * sort key and then frinick, build a FriendBlackBean per row and return null when nothing matches.
 * Each insert first deletes the row with the same userid and friuserid, so an entry is replaced
 * rather than doubled. dateandtime is stored as text and parsed back on read.
 */
package com.solrano.message.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solrano.message.friendlib.bean.FriendBlackBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.cache.DBFriend;
import com.solrano.message.friendlib.utils.CUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单表t_friend_black的读写，经由好友数据的content provider
 */
public class FriendBlackAdo {

	private ContentResolver mResolver;

	public FriendBlackAdo(Context ctx) {
		mResolver = ctx.getContentResolver();
	}

	/**
	 * 某个用户的黑名单，没有数据时返回null
	 */
	public List<UserBean> getBlackList(int userid) {
		return query(DBFriend.FriendBlackColumns.USERID + "=?", new String[] { userid + "" });
	}

	/**
	 * 按昵称或乐号搜索黑名单，没有找到时返回null
	 */
	public List<UserBean> getBlackList(int userid, String searchword) {
		// Matches frinick and friuserid only; a null or blank word becomes "%%" and matches every
		// row whose column is non-null.
		String like = "%" + (searchword == null ? "" : searchword.trim()) + "%";
		return query(DBFriend.FriendBlackColumns.USERID + "=? and (" + DBFriend.FriendBlackColumns.FRINICK
				+ " like ? or " + DBFriend.FriendBlackColumns.FRIUSERID + " like ?)", new String[] { userid + "", like, like });
	}

	/**
	 * 插入（或替换）一条黑名单
	 */
	public void insertBlackInfo(FriendBlackBean info) {
		if (info == null) {
			return;
		}
		// Removing any existing entry for this pair first makes the insert act as a replace.
		deleteBlackInfo(info.userid, info.friuserid);
		mResolver.insert(DBFriend.FriendBlackColumns.CONTENT_URI, toValues(info));
	}

	public void insertBlackList(List<FriendBlackBean> list) {
		if (list == null) {
			return;
		}
		// Each entry goes through insertBlackInfo one at a time, so a null entry is skipped and a
		// repeated entry leaves a single row.
		for (FriendBlackBean info : list) {
			insertBlackInfo(info);
		}
	}

	public int deleteBlackInfo(int userid, int friuserid) {
		return mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, DBFriend.FriendBlackColumns.USERID + "=? and "
				+ DBFriend.FriendBlackColumns.FRIUSERID + "=?", new String[] { userid + "", friuserid + "" });
	}

	/**
	 * Matches itemno together with the user id, so another user's row with the same number is left
	 * alone.
	 */
	public int deleteBlackInfoByItemno(int userid, int itemno) {
		return mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, DBFriend.FriendBlackColumns.USERID + "=? and "
				+ DBFriend.FriendBlackColumns.ITEMNO + "=?", new String[] { userid + "", itemno + "" });
	}

	public int deleteAllBlack(int userid) {
		return mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, DBFriend.FriendBlackColumns.USERID + "=?",
				new String[] { userid + "" });
	}

	private ContentValues toValues(FriendBlackBean info) {
		// Fills the caller's empty sortkey from frinick through CUtils.getSortKey, which changes
		// the bean as a side effect.
		if (TextUtils.isEmpty(info.sortkey)) {
			info.sortkey = CUtils.getSortKey(info.frinick);
		}
		ContentValues v = new ContentValues();
		v.put(DBFriend.FriendBlackColumns.ITEMNO, info.itemno);
		v.put(DBFriend.FriendBlackColumns.USERID, info.userid);
		v.put(DBFriend.FriendBlackColumns.FRIUSERID, info.friuserid);
		v.put(DBFriend.FriendBlackColumns.FRINICK, info.frinick == null ? "" : info.frinick);
		// Stored as a decimal string; query parses it back with Long.parseLong.
		v.put(DBFriend.FriendBlackColumns.DATEANDTIME, info.dateandtime + "");
		v.put(DBFriend.FriendBlackColumns.IMG, info.img == null ? "" : info.img);
		v.put(DBFriend.FriendBlackColumns.SORTKEY, info.sortkey);
		return v;
	}

	private List<UserBean> query(String selection, String[] args) {
		Cursor c = mResolver.query(DBFriend.FriendBlackColumns.CONTENT_URI, null, selection, args,
				DBFriend.FriendBlackColumns.SORTKEY + "," + DBFriend.FriendBlackColumns.FRINICK);
		if (c == null) {
			return null;
		}
		List<UserBean> list = new ArrayList<UserBean>();
		while (c.moveToNext()) {
			FriendBlackBean b = new FriendBlackBean();
			b.itemno = c.getInt(c.getColumnIndex(DBFriend.FriendBlackColumns.ITEMNO));
			b.userid = c.getInt(c.getColumnIndex(DBFriend.FriendBlackColumns.USERID));
			b.friuserid = c.getInt(c.getColumnIndex(DBFriend.FriendBlackColumns.FRIUSERID));
			b.frinick = c.getString(c.getColumnIndex(DBFriend.FriendBlackColumns.FRINICK));
			try {
				// A null or non-numeric stored value throws NumberFormatException, which is read
				// as 0.
				b.dateandtime = Long.parseLong(c.getString(c.getColumnIndex(DBFriend.FriendBlackColumns.DATEANDTIME)));
			} catch (NumberFormatException e) {
				b.dateandtime = 0;
			}
			b.img = c.getString(c.getColumnIndex(DBFriend.FriendBlackColumns.IMG));
			b.sortkey = c.getString(c.getColumnIndex(DBFriend.FriendBlackColumns.SORTKEY));
			list.add(b);
		}
		c.close();
		// Returns null both for a null cursor and for zero rows.
		return list.size() > 0 ? list : null;
	}
}
