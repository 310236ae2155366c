package com.solrano.message.friendlib.cache;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.solrano.message.lexunframeservice.control.MsgConstants;

public class DBFriend {

	/**
	 * MIME type prefixes that Android uses for cursors over a set of rows and over a single row.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/";

	/**
	 * Names for the t_friend table; BaseColumns also brings in the _ID and _COUNT constants.
	 */
	public static final class FriendColumns implements BaseColumns {
		public static final String TABLE_NAME = "t_friend";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String ITEMNO = "ItemNo";
		public static final String USERID = "UserId";
		public static final String TYPEID = "TypeId";
		public static final String FRIUSERID = "FriUserId";
		public static final String FRINICK = "FriNick";
		public static final String DATEANDTIME = "DateAndTime";
		public static final String LASTUPDATETIME = "Lastupdatetime";
		public static final String RELATIOINSTYPE = "RelationsType";
		public static final String MEMBERTYPE = "Membertype";
		public static final String RANK = "Rank";
		public static final String ADDTIME = "AddTime";
		public static final String IMG = "Img";
		public static final String ISONLINE = "IsOnline";
		public static final String SEX = "Sex";
		public static final String SIGNNAME = "SignName";
		public static final String BACKIMG = "BackImg";
		public static final String MEMONICK = "MemoNick";
		public static final String SORTKEY = "sort_key";
		public static final String BIRTH = "Birth";
		public static final String CITYID = "CityId";
		public static final String CITYNAME = "CityName";
		public static final String CITYCODE = "CityCode";

	}

	/**
	 * Uses the same names as FriendColumns without AddTime and sort_key, so a row maps between the
	 * two tables column by column except for those two.
	 */
	public static final class TempFriendColumns implements BaseColumns {

		public static final String TABLE_NAME = "t_friend_temp";
		/**
		 * Follows the same rule: it ends in /t_friend_temp and keeps the AUTHORITY value seen when
		 * this class was first initialized.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String ITEMNO = "ItemNo";
		public static final String USERID = "UserId";
		public static final String TYPEID = "TypeId";
		public static final String FRIUSERID = "FriUserId";
		public static final String FRINICK = "FriNick";
		public static final String DATEANDTIME = "DateAndTime";
		public static final String LASTUPDATETIME = "Lastupdatetime";
		public static final String RELATIOINSTYPE = "RelationsType";
		public static final String MEMBERTYPE = "Membertype";
		public static final String RANK = "Rank";
		public static final String IMG = "Img";
		public static final String ISONLINE = "IsOnline";
		public static final String SEX = "Sex";
		public static final String SIGNNAME = "SignName";
		public static final String BACKIMG = "BackImg";
		public static final String MEMONICK = "MemoNick";
		public static final String BIRTH = "Birth";
		public static final String CITYID = "CityId";
		public static final String CITYNAME = "CityName";
		public static final String CITYCODE = "CityCode";

	}

	public static final class FriendTypeColumns implements BaseColumns {
		public static final String TABLE_NAME = "t_friend_type";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String TYPEID = "TypeId";
		public static final String USERID = "UserId";
		public static final String TYPENAME = "TypeName";
		public static final String NUMS = "Nums";
	}

	public static final class FriendBlackColumns implements BaseColumns {
		public static final String TABLE_NAME = "t_friend_black";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String ITEMNO = "ItemNo";
		public static final String USERID = "UserId";
		public static final String FRIUSERID = "FriUserId";
		public static final String FRINICK = "FriNick";
		public static final String DATEANDTIME = "DateAndTime";
		public static final String IMG = "Img";
		public static final String SORTKEY = "sort_key";
	}

	/**
	 * Maps ISONLINE to Isonline, while the friend tables use IsOnline; SQLite matches column names
	 * without regard to case.
	 */
	public static final class MyInfoColumns implements BaseColumns {
		public static final String TABLE_NAME = "t_myinfo";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String USERID = "UserId";
		public static final String NICK = "Nick";
		public static final String SIGNNAME = "SignName";
		public static final String IMG = "Img";
		public static final String SEX = "Sex";
		public static final String BACKIMG = "BackImg";
		public static final String ADDTIME = "AddTime";
		public static final String BIRTH = "Birth";
		public static final String ISONLINE = "Isonline";
		public static final String CITYID = "CityId";
		public static final String CITYNAME = "CityName";
		public static final String CITYCODE = "CityCode";
		public static final String FRICOUNT = "FriCount";
	}

	/**
	 * t_friend建表语句
	 * 
	 * @return 建表语句
	 */
	public static String GetCreateFriendTableSql() {
		// Appends each column as name, space and type, with commas between, so the text begins
		// CREATE TABLE t_friend(ItemNo INTEGER,UserId INTEGER,TypeId INTEGER, and continues the
		// same way. The statement has no IF NOT EXISTS, so it must run only where t_friend is
		// absent, or execSQL throws.
		StringBuffer sqlBuffer;

		sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE ");
		sqlBuffer.append(FriendColumns.TABLE_NAME).append("(");

		sqlBuffer.append(FriendColumns.ITEMNO).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.USERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.TYPEID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.FRIUSERID).append(" INTEGER");

		sqlBuffer.append(",");

		// The extra space produces FriNick  VARCHAR(200) NOT NULL with two spaces, which SQLite
		// accepts. Because of NOT NULL, every insert into t_friend must supply FriNick; FriendBean
		// starts it as an empty string.
		sqlBuffer.append(FriendColumns.FRINICK).append(" ");
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(",");

		// BIGINT gets SQLite's integer affinity and holds 64-bit values, which matches the long
		// fields of FriendBean.
		sqlBuffer.append(FriendColumns.DATEANDTIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.LASTUPDATETIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.RELATIOINSTYPE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.MEMBERTYPE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.RANK).append(" INTEGER");

		sqlBuffer.append(",");

		// SQLite does not enforce VARCHAR lengths, so 200 is only a declared size and longer
		// strings are stored whole.
		sqlBuffer.append(FriendColumns.IMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.ISONLINE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.BACKIMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.SIGNNAME);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.MEMONICK);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.SEX).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.BIRTH);
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.CITYID).append(" INTEGER");
		
		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.CITYNAME);
		sqlBuffer.append(" VARCHAR(50)");
		
		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.CITYCODE).append(" ");
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendColumns.ADDTIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		// Because sort_key is NOT NULL, inserts into t_friend must supply it; FriendBean.sortkey
		// defaults to an empty string, which satisfies the constraint.
		sqlBuffer.append(FriendColumns.SORTKEY);
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	/**
	 * t_friend_temp建表语句
	 * 
	 * @return 建表语句
	 */
	public static String GetCreateTempFriendTableSql() {
		// Builds the same layout as t_friend without the AddTime and sort_key columns, so CityCode
		// is the last column.
		StringBuffer sqlBuffer;

		sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE ");
		sqlBuffer.append(TempFriendColumns.TABLE_NAME).append("(");

		sqlBuffer.append(TempFriendColumns.ITEMNO).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.USERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.TYPEID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.FRIUSERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.FRINICK).append(" ");
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.DATEANDTIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.LASTUPDATETIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.RELATIOINSTYPE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.MEMBERTYPE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.RANK).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.IMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.ISONLINE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.BACKIMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.SIGNNAME);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.MEMONICK);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.SEX).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.BIRTH);
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.CITYID).append(" INTEGER");
		
		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.CITYNAME);
		sqlBuffer.append(" VARCHAR(50)");
		
		sqlBuffer.append(",");

		sqlBuffer.append(TempFriendColumns.CITYCODE).append(" ");
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	/**
	 * t_friend_type建表语句
	 * 
	 * @return 建表语句
	 */
	public static String GetCreateGroupTableSql() {
		// Produces exactly CREATE TABLE t_friend_type(TypeId INTEGER,UserId INTEGER,TypeName
		// VARCHAR(200) NOT NULL); with three columns.
		StringBuffer sqlBuffer;

		sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE ");
		sqlBuffer.append(FriendTypeColumns.TABLE_NAME).append("(");

		sqlBuffer.append(FriendTypeColumns.TYPEID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendTypeColumns.USERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendTypeColumns.TYPENAME);
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	/**
	 * t_friend_black建表语句
	 * 
	 * @return 建表语句
	 */
	public static String GetCreateBlackTableSql() {
		// Every text column here is NOT NULL. DateAndTime is declared VARCHAR(20), so it gets text
		// affinity, and a number such as 12345 passed into it is stored as the text 12345.
		StringBuffer sqlBuffer;

		sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE ");
		sqlBuffer.append(FriendBlackColumns.TABLE_NAME).append("(");

		sqlBuffer.append(FriendBlackColumns.ITEMNO).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.USERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.FRIUSERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.FRINICK);
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.DATEANDTIME);
		sqlBuffer.append(" VARCHAR(20) NOT NULL");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.IMG);
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(",");

		sqlBuffer.append(FriendBlackColumns.SORTKEY);
		sqlBuffer.append(" VARCHAR(200) NOT NULL");

		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	/**
	 * t_myinfo建表语句
	 * 
	 * @return 建表语句
	 */
	public static String GetCreateMyInfoTableSql() {
		// No column in t_myinfo is NOT NULL, so a row can be inserted with any subset of these
		// columns.
		StringBuffer sqlBuffer;

		sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE ");
		sqlBuffer.append(MyInfoColumns.TABLE_NAME).append("(");

		sqlBuffer.append(MyInfoColumns.USERID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.NICK);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.SIGNNAME);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.IMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.SEX).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.BACKIMG);
		sqlBuffer.append(" VARCHAR(200)");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.ADDTIME);
		sqlBuffer.append(" BIGINT");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.BIRTH);
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.ISONLINE).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.CITYID).append(" INTEGER");

		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.FRICOUNT).append(" INTEGER");
		
		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.CITYNAME);
		sqlBuffer.append(" VARCHAR(50)");
		
		sqlBuffer.append(",");

		sqlBuffer.append(MyInfoColumns.CITYCODE);
		sqlBuffer.append(" VARCHAR(20)");

		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	/**
	 * Accessing this non-final field from a nested class's initializer first initializes DBFriend
	 * itself, so its position after the nested classes has no effect on the value they read.
	 */
	public static String AUTHORITY = "";

	public static void initAuthority(Context ctx) {
		// Runs only while AUTHORITY is empty, so the first successful call fixes the value and
		// later calls with any Context change nothing.
		if (TextUtils.isEmpty(AUTHORITY)) {
			String str = null;
			try {
				// For package name P, the authority becomes the MsgConstants head string followed
				// by P, so apps with different package names get different authorities.
				str = ctx.getPackageName();
				if (!TextUtils.isEmpty(str)) {
					AUTHORITY = MsgConstants.Solrano_Frind_Msg_Provider_Authorities_Head
							+ str;
					return;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// When getPackageName returns an empty string or throws, AUTHORITY is left empty, so a
			// later call can try again.
			AUTHORITY = "";
		}
	}

}
