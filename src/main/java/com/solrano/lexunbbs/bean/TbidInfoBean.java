/*
 * Serializable record of one forum's basic settings as flat fields. None of its fields has an
 * initialiser, so strings such as bname, logofile and say stay null until assigned, and every int
 * starts at zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛基本资料
 */
public class TbidInfoBean implements Serializable{

	/**
	 * A fixed value keeps older serialized forms readable after the class changes, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int allowclass;
	public int allowhand;
	public int allownm; //是否允许匿名阅读  0 不允许；1 允许
	public int allowrly;
	public int allowwrite;
	public int bbsflag;
	public int bid;//论坛id
	public int blogid;
	public String bname;//论坛名称
	public int btype;
	public int bzbinding;//封掉主帖圈子, 1此贴封
	public int cid;//分类id
	public int circleid;
	public int classflag;
	public String credate;
	public int distinctid;
	public int iisserver;//论坛类型, 1论坛,2新闻, 3频道分割贴,是主帖圈子
	public int islink;
	public int ismark;
	public int isopen;
	public int itemno;
	public String keyword;
	public String lastmovetime;
	public int listflag;
	public String logofile;//logo
	public int rankscore;//等级数
	public int rlynum;
	public String say;
	public int seqno;
	public int serverid;
	public int showlogofile;
	public int showonline;
	public int showrly;
	public int showsay;
	public int subcid;
	public int tableid;
	public int textnum;
	public int topicnum;
	public int zbzuserid;//频道用户id


}
