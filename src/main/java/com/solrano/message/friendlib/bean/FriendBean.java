/*
 * Friend record that adds grouping, rank, city, profile and timestamp fields to the inherited user
 * fields; strings start empty and numbers start at zero.
 */
package com.solrano.message.friendlib.bean;

public class FriendBean extends UserBean {

	private static final long serialVersionUID = 1111140554572833948L;
	public int itemno;
	public int userid;
	public int typeid;
	public long dateandtime;
	public long lastupdatetime;
	public int relationstype;
	public int membertype;
	public int rank;
	public String memonick="";
	public int isonline;
	public String birth="";
	public int cityid;
	public String cityname="";
	public String citycode="";
	public String backimg="";
	public String sortkey="";

	public long addtime = 0;
}
