package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 任命版主
 */
public class TbidAlignBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field starts at 0 or "", so an unset value cannot be told apart from a real zero.
	 */
	public int abid = 0;
	public String abname = "";//论坛标题
	public int bid = 0;//论坛id
	public String credate = "";//时间
	public int itemno = 0;//流水号
	/**
	 * One field serves two meanings; which one applies depends on the operation that produced the
	 * record.
	 */
	public int opuserid = 0;//被任命版主的id 或者抄送给用户消息的id
	public int seqno = 0;//序列号
}
