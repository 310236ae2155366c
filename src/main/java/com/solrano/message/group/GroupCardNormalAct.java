/*
 * Reuses the host card with the host controls hidden, and takes member status from the ActionType
 * extra.
 */
package com.solrano.message.group;

import android.os.Bundle;

/**
 * 普通成员（ActionType 1）或非成员（ActionType 2）看到的群名片：成员可发消息、设置消息、看成员、退出群，
 * 非成员可申请加入
 */
public class GroupCardNormalAct extends GroupCardHostAct {

	private int mActionType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be read before super.onCreate, because that call already uses isMember and isHost.
		mActionType = getIntent().getIntExtra("ActionType", 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isHost() {
		return false;
	}

	@Override
	protected boolean isMember() {
		return mActionType == 1;
	}
}
