/*
 * Reads and writes one user's friend rows through a ContentResolver at
 * DBFriend.FriendColumns.CONTENT_URI. Every read goes through query, which orders rows by sort key
 * and then by memonick and builds a FriendBean per row. query returns null rather than an empty
 * list, so callers must check for null. Writes go through toValues, which fills a missing memonick
 * and sort key on the caller's bean before copying its fields. Inserts first delete any row with
 * the same userid and friuserid, so a friend is replaced rather than doubled.
 */
package com.solrano.message.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.cache.DBFriend;
import com.solrano.message.friendlib.utils.CUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表t_friend的读写，经由好友数据的content provider
 */
public class FriendAdo {

	private ContentResolver mResolver;

	public FriendAdo(Context ctx) {
		mResolver = ctx.getContentResolver();
	}

	/**
	 * 某个用户的全部好友，按首字母排序；没有数据时返回null
	 */
	public List<UserBean> getFriendList(int userid) {
		return query(DBFriend.FriendColumns.USERID + "=?", new String[] { userid + "" });
	}

	/**
	 * 按备注名、昵称或乐号搜索本地好友，没有找到时返回null
	 */
	public List<UserBean> getFriendList(int userid, String searchword) {
		// A null or blank search word becomes "%%", which matches every row whose column is
		// non-null, and "ab" becomes "%ab%". friuserid is matched as text, so "12" also matches
		// 312 or 1200.
		String like = "%" + (searchword == null ? "" : searchword.trim()) + "%";
		return query(DBFriend.FriendColumns.USERID + "=? and (" + DBFriend.FriendColumns.MEMONICK + " like ? or "
				+ DBFriend.FriendColumns.FRINICK + " like ? or " + DBFriend.FriendColumns.FRIUSERID + " like ?)",
				new String[] { userid + "", like, like, like });
	}

	/**
	 * 本地是否已有该用户的好友数据
	 */
	public Boolean isExistsFriends(int userid) {
		// Only the item number column is fetched because only the row count matters; a null cursor
		// counts as no friends.
		Cursor c = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, new String[] { DBFriend.FriendColumns.ITEMNO },
				DBFriend.FriendColumns.USERID + "=?", new String[] { userid + "" }, null);
		if (c == null) {
			return false;
		}
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}

	/**
	 * 插入（或替换）一个好友
	 */
	public void insertFriendInfo(FriendBean info) {
		if (info == null) {
			return;
		}
		// Removing this user's existing row for the friend first makes the insert act as a
		// replace.
		mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, DBFriend.FriendColumns.USERID + "=? and "
				+ DBFriend.FriendColumns.FRIUSERID + "=?", new String[] { info.userid + "", info.friuserid + "" });
		mResolver.insert(DBFriend.FriendColumns.CONTENT_URI, toValues(info));
	}

	/**
	 * 批量插入好友
	 */
	public int insertFriendList(List<FriendBean> friendList) {
		if (friendList == null || friendList.size() == 0) {
			return 0;
		}
		for (FriendBean info : friendList) {
			// All deletes run before the bulk insert, so a friend listed twice in friendList ends
			// up inserted twice.
			mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, DBFriend.FriendColumns.USERID + "=? and "
					+ DBFriend.FriendColumns.FRIUSERID + "=?", new String[] { info.userid + "", info.friuserid + "" });
		}
		ContentValues[] values = new ContentValues[friendList.size()];
		for (int i = 0; i < friendList.size(); i++) {
			values[i] = toValues(friendList.get(i));
		}
		// Returns the count reported by bulkInsert; a null or empty list returns 0 without
		// touching the provider.
		return mResolver.bulkInsert(DBFriend.FriendColumns.CONTENT_URI, values);
	}

	/**
	 * 删除好友，friuserids为逗号分隔的用户id
	 */
	public int deleteFriendInfo(int userid, String friuserids) {
		return deleteIn(userid, DBFriend.FriendColumns.FRIUSERID, friuserids);
	}

	public int deleteFriendInfo(int userid, int friuserid) {
		return deleteFriendInfo(userid, friuserid + "");
	}

	/**
	 * 按记录号删除好友，itemnos为逗号分隔的记录号
	 */
	public int deleteFriendInfoByItemno(int userid, String itemnos) {
		return deleteIn(userid, DBFriend.FriendColumns.ITEMNO, itemnos);
	}

	/**
	 * 删除某个用户的全部好友
	 */
	public int deleteAllFriend(int userid) {
		// Removes every friend row of this user and returns the number of rows deleted.
		return mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, DBFriend.FriendColumns.USERID + "=?",
				new String[] { userid + "" });
	}

	/**
	 * 修改好友的备注名，排序字母随之改变
	 */
	public int updateFriendMemo(int itemno, String memonick) {
		// Unlike toValues, this stores an empty memonick as given instead of replacing it with
		// frinick.
		ContentValues values = new ContentValues();
		values.put(DBFriend.FriendColumns.MEMONICK, memonick);
		// The sort key is recomputed from the new memo, so the row moves to its new place in
		// query's ordering.
		values.put(DBFriend.FriendColumns.SORTKEY, CUtils.getSortKey(memonick));
		// Matches on itemno alone, without the user id.
		return mResolver.update(DBFriend.FriendColumns.CONTENT_URI, values, DBFriend.FriendColumns.ITEMNO + "=?",
				new String[] { itemno + "" });
	}

	/**
	 * Deletes one id at a time and sums the rows removed: "12, 34,,56" deletes 12, 34 and 56 and
	 * skips the blank piece. Null or empty ids return 0.
	 */
	private int deleteIn(int userid, String column, String ids) {
		if (TextUtils.isEmpty(ids)) {
			return 0;
		}
		int count = 0;
		for (String id : ids.split(",")) {
			if (id.trim().length() > 0) {
				count += mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, DBFriend.FriendColumns.USERID + "=? and "
						+ column + "=?", new String[] { userid + "", id.trim() });
			}
		}
		return count;
	}

	/**
	 * Changes the caller's bean: an empty memonick is set to frinick, and an empty sortkey is
	 * derived by CUtils.getSortKey from that memonick.
	 */
	private ContentValues toValues(FriendBean info) {
		if (TextUtils.isEmpty(info.memonick)) {
			info.memonick = info.frinick;
		}
		if (TextUtils.isEmpty(info.sortkey)) {
			info.sortkey = CUtils.getSortKey(info.memonick);
		}
		ContentValues v = new ContentValues();
		v.put(DBFriend.FriendColumns.ITEMNO, info.itemno);
		v.put(DBFriend.FriendColumns.USERID, info.userid);
		v.put(DBFriend.FriendColumns.TYPEID, info.typeid);
		v.put(DBFriend.FriendColumns.FRIUSERID, info.friuserid);
		// A null nickname is stored as an empty string.
		v.put(DBFriend.FriendColumns.FRINICK, info.frinick == null ? "" : info.frinick);
		v.put(DBFriend.FriendColumns.DATEANDTIME, info.dateandtime);
		v.put(DBFriend.FriendColumns.LASTUPDATETIME, info.lastupdatetime);
		v.put(DBFriend.FriendColumns.RELATIOINSTYPE, info.relationstype);
		v.put(DBFriend.FriendColumns.MEMBERTYPE, info.membertype);
		v.put(DBFriend.FriendColumns.RANK, info.rank);
		v.put(DBFriend.FriendColumns.IMG, info.img);
		v.put(DBFriend.FriendColumns.ISONLINE, info.isonline);
		v.put(DBFriend.FriendColumns.BACKIMG, info.backimg);
		v.put(DBFriend.FriendColumns.SIGNNAME, info.signname);
		v.put(DBFriend.FriendColumns.MEMONICK, info.memonick);
		v.put(DBFriend.FriendColumns.SEX, info.sex);
		v.put(DBFriend.FriendColumns.BIRTH, info.birth);
		v.put(DBFriend.FriendColumns.CITYID, info.cityid);
		v.put(DBFriend.FriendColumns.CITYNAME, info.cityname);
		v.put(DBFriend.FriendColumns.CITYCODE, info.citycode);
		v.put(DBFriend.FriendColumns.ADDTIME, info.addtime);
		v.put(DBFriend.FriendColumns.SORTKEY, info.sortkey);
		return v;
	}

	private List<UserBean> query(String selection, String[] args) {
		List<UserBean> list = new ArrayList<UserBean>();
		// A null projection returns every column, which the loop below reads by name through
		// getColumnIndex.
		Cursor c = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, null, selection, args,
				DBFriend.FriendColumns.SORTKEY + "," + DBFriend.FriendColumns.MEMONICK);
		if (c == null) {
			return null;
		}
		while (c.moveToNext()) {
			FriendBean b = new FriendBean();
			b.itemno = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.ITEMNO));
			b.userid = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.USERID));
			b.typeid = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.TYPEID));
			b.friuserid = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.FRIUSERID));
			b.frinick = c.getString(c.getColumnIndex(DBFriend.FriendColumns.FRINICK));
			b.dateandtime = c.getLong(c.getColumnIndex(DBFriend.FriendColumns.DATEANDTIME));
			b.lastupdatetime = c.getLong(c.getColumnIndex(DBFriend.FriendColumns.LASTUPDATETIME));
			b.relationstype = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.RELATIOINSTYPE));
			b.membertype = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.MEMBERTYPE));
			b.rank = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.RANK));
			b.img = c.getString(c.getColumnIndex(DBFriend.FriendColumns.IMG));
			b.isonline = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.ISONLINE));
			b.backimg = c.getString(c.getColumnIndex(DBFriend.FriendColumns.BACKIMG));
			b.signname = c.getString(c.getColumnIndex(DBFriend.FriendColumns.SIGNNAME));
			b.memonick = c.getString(c.getColumnIndex(DBFriend.FriendColumns.MEMONICK));
			b.sex = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.SEX));
			b.birth = c.getString(c.getColumnIndex(DBFriend.FriendColumns.BIRTH));
			b.cityid = c.getInt(c.getColumnIndex(DBFriend.FriendColumns.CITYID));
			b.cityname = c.getString(c.getColumnIndex(DBFriend.FriendColumns.CITYNAME));
			b.citycode = c.getString(c.getColumnIndex(DBFriend.FriendColumns.CITYCODE));
			b.addtime = c.getLong(c.getColumnIndex(DBFriend.FriendColumns.ADDTIME));
			b.sortkey = c.getString(c.getColumnIndex(DBFriend.FriendColumns.SORTKEY));
			list.add(b);
		}
		c.close();
		// No rows gives null, the same as a null cursor.
		return list.size() > 0 ? list : null;
	}
}
