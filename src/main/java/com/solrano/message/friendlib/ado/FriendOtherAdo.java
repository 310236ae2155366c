/*
 * Answers two questions about another user through the friend content provider: what relation the
 * current user has with them, checked as blacklist first and then friend list, and what memo
 * nickname the matching friend row holds.
 */
package com.solrano.message.friendlib.ado;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solrano.message.friendlib.cache.DBFriend;

/**
 * 查询与某个用户的关系和备注名
 */
public class FriendOtherAdo {

	private ContentResolver mResolver;

	public FriendOtherAdo(Context ctx) {
		mResolver = ctx.getContentResolver();
	}

	/**
	 * 与friuserid的关系：0双方非好友，1好友，2在黑名单中
	 */
	public int getFriUserType(int userid, int friuserid) {
		// The blacklist wins, so a pair found in both tables reports 2, not 1.
		if (count(DBFriend.FriendBlackColumns.CONTENT_URI, userid, friuserid) > 0) {
			return 2;
		}
		if (count(DBFriend.FriendColumns.CONTENT_URI, userid, friuserid) > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * 好友的备注名，不是好友时返回null
	 */
	public String getUserMemoNick(int userid, int friuserid) {
		Cursor c = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, new String[] { DBFriend.FriendColumns.MEMONICK },
				DBFriend.FriendColumns.USERID + "=? and " + DBFriend.FriendColumns.FRIUSERID + "=?",
				new String[] { userid + "", friuserid + "" }, null);
		if (c == null) {
			return null;
		}
		String name = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return name;
	}

	/**
	 * Counts the rows matching the user pair. A null cursor counts as 0, so a failed query reads
	 * as no relation.
	 */
	private int count(Uri uri, int userid, int friuserid) {
		Cursor c = mResolver.query(uri, new String[] { "UserId" }, "UserId=? and FriUserId=?",
				new String[] { userid + "", friuserid + "" }, null);
		if (c == null) {
			return 0;
		}
		int n = c.getCount();
		c.close();
		return n;
	}
}
