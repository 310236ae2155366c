/*
 * Moves FriendBean records in and out of the t_friend_temp table through the Android
 * ContentResolver, using DBFriend.TempFriendColumns.CONTENT_URI as the address. The constructor
 * takes the resolver from a Context, and the query, bulk insert and delete methods all go through
 * that resolver. Query and delete select rows by the UserId column, while insert takes each row's
 * UserId from its bean. CONTENT_URI is built from DBFriend.AUTHORITY when TempFriendColumns is
 * first loaded, so DBFriend.initAuthority must run before anything first reads that URI.
 */
package com.solrano.message.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.cache.DBFriend;

import java.util.ArrayList;
import java.util.List;

public class TempFriendAdo {
	
	private static final String TAG = "lexunfriend.FriendAdo";

	//临时表获得所有好友的特殊分组数据，没有数据时返回null
	public List<FriendBean> getAllTempFriendList(int userid) {
		// query all FriInfo from the sql.
		Cursor mCursor = mResolver.query(DBFriend.TempFriendColumns.CONTENT_URI,
				new String[] { DBFriend.TempFriendColumns.ITEMNO,
						DBFriend.TempFriendColumns.USERID,
						DBFriend.TempFriendColumns.TYPEID,
						DBFriend.TempFriendColumns.FRIUSERID,
						DBFriend.TempFriendColumns.FRINICK,
						DBFriend.TempFriendColumns.DATEANDTIME,
						DBFriend.TempFriendColumns.RELATIOINSTYPE,
						DBFriend.TempFriendColumns.MEMBERTYPE,
						DBFriend.TempFriendColumns.RANK,
						DBFriend.TempFriendColumns.ISONLINE,
						DBFriend.TempFriendColumns.IMG,
						DBFriend.TempFriendColumns.SEX, 
						DBFriend.TempFriendColumns.SIGNNAME,
						DBFriend.TempFriendColumns.MEMONICK, 
						DBFriend.TempFriendColumns.BACKIMG,
						DBFriend.TempFriendColumns.BIRTH,
						DBFriend.TempFriendColumns.CITYID,
						DBFriend.TempFriendColumns.CITYNAME,
						DBFriend.TempFriendColumns.CITYCODE 
		},

				DBFriend.TempFriendColumns.USERID + "=?",
				new String[] { userid + ""},
				null);
		// The projection above names 19 columns, and only those are read below. getColumnIndex
		// returns -1 for a column left out of the projection, so a new bean field needs its column
		// added in both places. The selection binds userid as text, so user 1024 becomes the
		// argument "1024". A null sort order leaves the row order to the provider.
		List<FriendBean> friendList = new ArrayList<FriendBean>();
		// A null cursor and a cursor with zero rows both reach the final return null, so callers
		// get either a non-empty list or null, never an empty list.
		if (mCursor != null) {
			if (mCursor.getCount() != 0) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					// Each row gets a fresh bean, so fields not read here keep their defaults:
					// lastupdatetime and addtime stay 0, and sortkey stays an empty string.
					FriendBean tempBean = new FriendBean();
					// Column indexes are looked up by name on every row, so the order of names in
					// the projection does not matter.
					tempBean.itemno = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.ITEMNO));
					tempBean.userid = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.USERID));
					tempBean.typeid = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.TYPEID));
					tempBean.friuserid = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.FRIUSERID));
					tempBean.frinick = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.FRINICK));
					tempBean.dateandtime = mCursor
							.getLong(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.DATEANDTIME));
					tempBean.relationstype = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.RELATIOINSTYPE));
					tempBean.membertype = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.MEMBERTYPE));
					tempBean.rank = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.RANK));
					tempBean.isonline = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.ISONLINE));
					tempBean.img = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.IMG));
					tempBean.sex = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.SEX));
					tempBean.signname = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.SIGNNAME));
					tempBean.memonick = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.MEMONICK));
					tempBean.backimg = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.BACKIMG));
					tempBean.birth = mCursor
					.getString(mCursor
							.getColumnIndex(DBFriend.TempFriendColumns.BIRTH));
					tempBean.cityid = mCursor
							.getInt(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.CITYID));
					tempBean.cityname = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.CITYNAME));
					tempBean.citycode = mCursor
							.getString(mCursor
									.getColumnIndex(DBFriend.TempFriendColumns.CITYCODE));
					friendList.add(tempBean);
					mCursor.moveToNext();
				}

				Log.d(TAG, ">>>>>getAllTempFriendList");
				mCursor.close();
				return friendList;

			} else {

				Log.d(TAG, ">>>>>nothing in t_friend");
				mCursor.close();
			}
		}
		return null;

	}
	
	/**
	 * Set once by the constructor and shared by all three table methods, which reach the temp
	 * table only through the provider behind its URI.
	 */
	private ContentResolver mResolver;
	public TempFriendAdo(Context ctx){
		mResolver=ctx.getContentResolver();
	}

	//临时表插入好友的所有特殊分组数据
	public int insertTempFriendList(List<FriendBean> friendList) {
		// Stays 0 when the list is null or empty, and in that case the provider is never called.
		int result = 0;
		if (friendList != null && friendList.size() > 0) {
			// Builds one ContentValues per bean at the same index, so the array order follows the
			// list order. A null element throws NullPointerException at its first field read.
			ContentValues values[] = new ContentValues[friendList.size()];
			FriendBean friendInfo = null;
			for (int i = 0; i < friendList.size(); i++) {
				friendInfo = friendList.get(i);
				values[i] = new ContentValues();
				// Values are keyed by column name, so the put order need not follow the table's
				// column order. Nineteen columns are filled, and Lastupdatetime is not among them.
				values[i].put(DBFriend.TempFriendColumns.ITEMNO,
						friendInfo.itemno);
				values[i].put(DBFriend.TempFriendColumns.USERID,
						friendInfo.userid);
				values[i].put(DBFriend.TempFriendColumns.TYPEID,
						friendInfo.typeid);
				values[i].put(DBFriend.TempFriendColumns.FRIUSERID,
						friendInfo.friuserid);
				values[i].put(DBFriend.TempFriendColumns.FRINICK,
						friendInfo.frinick);
				values[i].put(DBFriend.TempFriendColumns.DATEANDTIME,
						friendInfo.dateandtime);
				values[i].put(DBFriend.TempFriendColumns.RELATIOINSTYPE,
						friendInfo.relationstype);
				values[i].put(DBFriend.TempFriendColumns.RANK, friendInfo.rank);
				values[i].put(DBFriend.TempFriendColumns.MEMBERTYPE,
						friendInfo.membertype);
				values[i].put(DBFriend.TempFriendColumns.IMG, friendInfo.img);
				values[i].put(DBFriend.TempFriendColumns.ISONLINE,
						friendInfo.isonline);
				values[i].put(DBFriend.TempFriendColumns.BACKIMG,
						friendInfo.backimg);
				values[i].put(DBFriend.TempFriendColumns.SIGNNAME,
						friendInfo.signname);
				values[i].put(DBFriend.TempFriendColumns.MEMONICK,
						friendInfo.memonick);
				values[i].put(DBFriend.TempFriendColumns.SEX, friendInfo.sex);
				values[i].put(DBFriend.TempFriendColumns.BIRTH, friendInfo.birth);
				values[i].put(DBFriend.TempFriendColumns.CITYID, friendInfo.cityid);
				values[i].put(DBFriend.TempFriendColumns.CITYNAME, friendInfo.cityname);
				values[i].put(DBFriend.TempFriendColumns.CITYCODE, friendInfo.citycode);
			}
			
			// Sends every row to the provider in one bulkInsert call and returns its count. This
			// method only adds rows, and the temp table declares no key or unique constraint, so
			// replacing a user's rows means calling deleteAllTempFriend for that user first.
			result=mResolver.bulkInsert(DBFriend.TempFriendColumns.CONTENT_URI, values);

			Log.d(TAG, ">>>>>inSertTempFriendInfo.counts = " + result);

		}
		return result;
	}

	/**
	 * 删除某个用户临时同步表
	 * 
	 */
	public int deleteAllTempFriend(int userid) {
		// Removes every temp row whose UserId matches; for user 1024 the argument is "1024".
		// Returns the provider's count of removed rows, which is 0 when there were none.
		int rowcount = mResolver.delete(DBFriend.TempFriendColumns.CONTENT_URI,
				DBFriend.TempFriendColumns.USERID + "=?",
				new String[] {userid + ""});
		Log.d(TAG, ">>>>>删除某个用户临时同步表" + rowcount);
		return rowcount;

	}
}
