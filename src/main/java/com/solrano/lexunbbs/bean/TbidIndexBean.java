package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛首页
 */
public class TbidIndexBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only one of the linked-forum display and the create-forum display is checked, so this pair
	 * carries one of the two.
	 */
	public int aboutbbsid;//关联论坛显示  和 创建论坛显示 只核一个
	public String aboutbbsname;
	public int bid;//论坛id
	public String bidlink;//论坛资料链接
	public String bottomlink;//底部banner链接
	/**
	 * Fields without an initialiser are null for strings and 0 for ints.
	 */
	public int cid;//大分类
	public String circlelevelink;//引擎等级链接
	public String classlink;
	public String historypostlinkone;//新引擎链接
	public String historypostlinktwo;//旧引擎链接
	public String moderatorlevelink;//版主等级链接
	public String moderatortestlink;//版主选取链接
	public String propslink;//道具链接
	public String say;//论坛爵位链链接
	
	public int onlinecount = 0;
	public int score = 0;
	public String starname = "";
	public String starlink = "";
	/**
	 * Mirrors the same flag in TbidPermBean.
	 */
	public int canmanagerbbs = 0;//是否是管理员权限
	public int isbigbz = 0;
	public int issysman = 0;
	/**
	 * Only 1 means a main-topic circle; every other value, including 0, is treated as an ordinary
	 * circle.
	 */
	public int iscircle = 0; //判断是否是主帖圈子 1表示主帖圈子，其他都是普通圈子
	
}
