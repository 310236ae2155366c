/*
 * Paged vote response: the base header, one page of vote records and the total count of vote
 * records.
 */
package com.solrano.forum.pecial.data.bean;

import java.util.List;

public class VotePageBean extends BasePageBean {

	private static final long serialVersionUID = 1L;
	public List<ClientVoteEntity> list;
	
	public int votetotal;// 投票记录总数
}
