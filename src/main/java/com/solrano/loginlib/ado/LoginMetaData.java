/*
 * Holds the table and column names for the users table and, in ImeiColumns, for t_type, which
 * SQLAdapter and the DAOs use in place of string literals. GetImeiSql builds the create statement
 * for t_type.
 */
package com.solrano.loginlib.ado;

/**
 * 类名：数据库结构类<br>
 * 作用：通过常量对数据库表名和字段名进行约束<br>
 * 
 */
public class LoginMetaData 
{

	public static final String USERS_TABLE_NAME = "users";
	
	public static final String ID = "_id";
	public static final String USERID = "userid";
	public static final String PASSWORD = "password";
	public static final String NICK = "nick";
	public static final String LXT = "lxt";
	public static final String AVATAR = "avatar";
	public static final String AVARAR_BIG = "avatar_big";
	public static final String LASTLOGINTIME = "lastlogintime";
	
	/**
	 * Same value as USERS_TABLE_NAME.
	 */
	public static final String TABLE_NAME = "users";
	
	/**
	 * Orders by the autoincrement key, newest insert first.
	 */
	public static final String DEFAULT_SORT_ORDER = ID+" desc";
	
	
	public static final class ImeiColumns
	{
		public static final String TABLE_NAME = "t_type";
		public static final String TYPEID = "typeid";
		public static final String TYPENAME = "typename";
		public static final String ID = "_id";
	}
	
	public static String GetImeiSql()
	{
		StringBuffer sb=new StringBuffer();
    	// The "if not exists" clause makes the statement do nothing when the table is already
    	// there, so SQLAdapter's onUpgrade can run it again.
    	sb.append("create table if not exists ");
    	sb.append(ImeiColumns.TABLE_NAME);
    	sb.append("(");
    	sb.append(ImeiColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    	sb.append(ImeiColumns.TYPEID).append(" VARCHAR(50),");
    	sb.append(ImeiColumns.TYPENAME).append(" VARCHAR(50)");
    	sb.append(")");
    	return sb.toString();
	}
}
