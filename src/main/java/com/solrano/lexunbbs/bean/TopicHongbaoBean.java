package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 红包信息
 */
public class TopicHongbaoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int itemno = 0;//流水号
	public int id = 0;//调用业务功效的id
	public int bid = 0;//所在论坛的id
	public int userid = 0;//此用户id
	public String nick = "";//此用户昵称
	public String credate = "";//回酬时间
	/**
	 * Bean amounts are long, so large balances fit.
	 */
	public long stone = 0;//回酬幻豆数
	public long perstone = 0;
	public long remainstone = 0;//剩余幻豆数
	public int opuserid = 0;//操作用户的id
	public String opusernick = "";//操作用户的昵称
	/**
	 * 0 pending, 1 converting to content, 2 done, 3 closed.
	 */
	public int flag = 0;//0待处理，1转内容处理中，2已处理，3已关闭 状态
	public String rlytips = "";//回复提示
	
}
