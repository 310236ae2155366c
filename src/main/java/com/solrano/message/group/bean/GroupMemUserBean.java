/*
 * Pairs one group member's data with a selection flag that ManageGroupUserAdapter flips when its
 * row checkbox is clicked.
 */
package com.solrano.message.group.bean;

import com.solrano.message.lexunframemessageback.bean.GroupUserBean;

public class GroupMemUserBean {

	public boolean isCheck = false;
	
	public GroupUserBean GroupUserBean = null;
	
	public GroupMemUserBean (GroupUserBean data,boolean isCheck){
		this.GroupUserBean = data;
		this.isCheck = isCheck;
	}
}
