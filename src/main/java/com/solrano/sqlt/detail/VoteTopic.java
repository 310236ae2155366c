/*
 * Shows a topic's vote options and sends the user's choice. run() builds a VoteItemAdapter over
 * the inherited votelist, or hides the vote view when the list is empty. It then wires the vote
 * button: checked item ids plus a logged-in user start a TopicVoteTask, and any other case shows a
 * prompt. When the task reports result 1, the returned options replace votelist, the adapter is
 * rebuilt in voted state and the button is hidden.
 */
package com.solrano.sqlt.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.adapter.VoteItemAdapter;
import com.solrano.sqlt.task.TopicVoteTask;
import com.solrano.sqlt.util.Msg;

public class VoteTopic extends BaseDetail {
	/**
	 * Stays null when votelist is empty, and in that case the vote button gets no click listener.
	 */
	private VoteItemAdapter adapter = null;

	public VoteTopic(Context _context) {
		super(_context);
		// Starts unvoted so the first adapter built in run() offers selectable items.
		isVoted=false;
	}

	@Override
	public void run() {
		super.run();
		if (votelist != null && votelist.size() > 0) {
			initAdapter(1);
		} else {
			ace_post_list_vote_id.setVisibility(View.GONE);
		}
		// The listener is attached only when an adapter exists, that is, only when run() found
		// vote entries.
		if (phone_ace_btn_vote_id != null && adapter != null) {
			phone_ace_btn_vote_id.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String itemids = adapter.getCheckBoxValue();
					if (!TextUtils.isEmpty(itemids)) {
						LoginHelper lh = new LoginHelper(dact);
						if (lh.isLogin()) {
							voteing(itemids);
						} else {
							Msg.show(context, "请先登录");
							lh.isLogin(1);
							
						}

					} else {
						Msg.show(context, "请选择投票项目");
					}
				}
			});
		}
	}

	/**
	 * Flag 1 builds the adapter for the first time. Flag 2 first clears the view's current
	 * children so the rebuilt adapter does not add rows on top of the old ones.
	 */
	private void initAdapter(int flag) {
		if (flag == 2) {
			ace_post_list_vote_id.clear();
			adapter = null;
		}

		adapter = new VoteItemAdapter(context);
		adapter.setList(votelist);
		adapter.setHasVote(isVoted);

		ace_post_list_vote_id.setOrientation(LinearLayout.VERTICAL);
		ace_post_list_vote_id.setAdapterTypeId(2);

		ace_post_list_vote_id.setVisibility(View.VISIBLE);
		ace_post_list_vote_id.setAdapter(adapter);
	}

	private void voteing(String itemids) {

		TopicVoteTask task = new TopicVoteTask(act);
		task.setParams(topic.id, itemids, topic.bid);
		task.setListener(
				new TopicVoteTask.TopicVoteListener() {
					public void onOver(TopicVoteJsonBean result) {
						// Only result 1 updates the list and hides the button; every reply,
						// success or not, still shows its msg.
						if (result.result == 1) {
							addVoteNum(result);
							isVoted=true;
							initAdapter(2);
							if(phone_ace_btn_vote_id!=null)phone_ace_btn_vote_id.setVisibility(View.GONE);
						}
						Msg.show(context, result.msg);
					}
				}).exec();

	}

	// 增加投票数
	private void addVoteNum(TopicVoteJsonBean result) {
		// An empty returned list leaves the current options untouched. Otherwise votelist is
		// cleared and refilled in place, so it keeps the same list object.
		if (result != null && result.list.size() <= 0)
			return;
		votelist.clear();
		for (TopicVoteBean mo : result.list) {
			votelist.add(mo);
		}
	}

}
