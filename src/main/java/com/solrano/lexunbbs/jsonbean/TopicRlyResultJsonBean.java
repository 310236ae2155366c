package com.solrano.lexunbbs.jsonbean;

/**
 * 判断回帖跳转类型,typeflag 0:普通类型 rlyrid, 1:问题帖回帖跳转类型 stone,2:红包帖跳转类型 stone
 */

public class TopicRlyResultJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Picks which of the next two fields is meaningful: 0 uses rlyrid, 1 and 2 use stone.
	 */
	public int typeflag = 0;
	public long stone = 0;
	public long rlyrid = 0;
}
