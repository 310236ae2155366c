/*
 * Wraps the group pages of the message server. Each public method builds a query string, sends it
 * to a page under common.URLPREFIX2 through common.httpGet, and returns the filled bean, which may
 * be null. Calls that read or change the user's groups also copy a successful answer into DBGroup,
 * DBGroupUser or DBSession. Success means a non-null bean with errortype 0 and result 1, though
 * exit and dismiss accept any errortype up to 0. Private helpers edit, get_group_info and
 * group_notice_deal let several calls share one page, told apart by a type code or by which ids
 * and flags are zero.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;
import android.content.Intent;

import com.solrano.common.user.UserBean;
import com.solrano.message.frame.service.bean.MessageUserInfo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupCreateJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupNoticeJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.message.lexunframemessageback.bean.UserInfoJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.lexunframemessageback.cache.DBSession;

import java.net.URLEncoder;
import java.util.List;

public class GroupAdo {

	// 创建群
	public static GroupCreateJsonBean createGroup(String groupname, String users) {
		// The empty bean only tells common.httpGet which type to fill. Its return value replaces
		// it, so json can be null after the call.
		GroupCreateJsonBean json = new GroupCreateJsonBean();
		String url = common.URLPREFIX2 + "groupcreate.aspx";
		String param = "groupname=" + URLEncoder.encode(groupname) + "&users="
				+ URLEncoder.encode(users);
		json = common.httpGet(url, param, json);
		// The name the caller sent is copied onto the answer, so callers find it there beside
		// whatever the server returned.
		if (json != null) {
			json.groupname = groupname;
		}
		return json;
	}

	// 修改群名称
	public static BaseJsonBean editGroupname(int groupid, String groupname,
			Context context) {
		// Each edit sends all four fields; the ones this type does not change go as empty strings
		// and an entertype of -1.
		return edit(context, 1, groupid, groupname, "", -1, "");
	}

	// 修改群公告
	public static BaseJsonBean editGroupnotice(int groupid, String groupnotice,
			Context context) {
		return edit(context, 2, groupid, "", groupnotice, -1, "");
	}

	// 修改入群方式type为3时
	public static BaseJsonBean editGroupentertype(int groupid, int entertype,
			Context context) {
		return edit(context, 3, groupid, "", "", entertype, "");
	}

	// 修改群头像
	public static BaseJsonBean editGroupicon(int groupid, String groupicon,
			Context context) {
		return edit(context, 4, groupid, "", "", -1, groupicon);
	}

	/**
	 * Shared by the four edit calls: the type code picks the field (1 name, 2 notice, 3 enter
	 * type, 4 icon). The same code and values then go to DBGroup.groupEdit for UserBean.userid.
	 */
	private static BaseJsonBean edit(Context context, int type, int groupid,
			String groupname, String groupnotice, int entertype,
			String groupicon) {
		String url = common.URLPREFIX2 + "groupedit.aspx";
		String param = "groupid=" + groupid + "&type=" + type + "&groupname="
				+ URLEncoder.encode(groupname) + "&groupnotice="
				+ URLEncoder.encode(groupnotice) + "&entertype=" + entertype
				+ "&groupicon=" + URLEncoder.encode(groupicon);
		BaseJsonBean json = new BaseJsonBean();
		json = common.httpGet(url, param, json);
		// The cache changes only after a confirmed success and when a context was given. With a
		// null context the server answer still comes back, but nothing is stored locally.
		if (json != null && json.errortype == 0 && json.result == 1
				&& context != null) {
			DBGroup dbGroup = new DBGroup(context);
			dbGroup.groupEdit(type, groupid, UserBean.userid, groupname,
					groupnotice, entertype, groupicon);
		}
		return json;
	}

	// 搜索群
	public static GroupListJsonBean searchGroup(String word, int page,
			int pagesize, int total) {
		GroupListJsonBean json = new GroupListJsonBean();
		String url = common.URLPREFIX2 + "groupsearch.aspx";
		String param = "word=" + URLEncoder.encode(word) + "&p=" + page
				+ "&pagesize=" + pagesize + "&total=" + total;
		return common.httpGet(url, param, json);
	}

	// 设置群消息接收
	public static BaseJsonBean groupSetting(int groupid, int rec_setting,
			Context context) {
		String url = common.URLPREFIX2 + "groupset.aspx";
		String param = "groupid=" + groupid + "&rec_setting=" + rec_setting;
		BaseJsonBean json = new BaseJsonBean();
		json = common.httpGet(url, param, json);
		if (json != null && json.errortype == 0 && json.result == 1) {
			new DBGroupUser(context).updateRecSetting(groupid,
					UserBean.userid, rec_setting);
		}
		return json;
	}

	// 我的群列表
	public static GroupListJsonBean getGroupList(int userid, Context context) {
		GroupListJsonBean json = new GroupListJsonBean();
		json = get_group_info(userid, 0, json);
		if (json != null && json.errortype == 0 && json.result == 1
				&& context != null) {
			DBGroup dbGroup = new DBGroup(context);
			DBGroupUser dbGroupUser = new DBGroupUser(context);
			// One bean is reused for every membership row: each group gets the user's id, its own
			// groupid and a receive setting of 1.
			GroupUserBean bean = new GroupUserBean();
			bean.userid = userid;
			bean.rec_setting = 1;
			String ids = "";
			for (GroupBean group : json.grouplist) {
				dbGroup.insertOne(group);
				bean.groupid = group.groupid;
				dbGroupUser.insertOne(bean, false);
				// Ids are joined with commas, so groups 5 and 9 give "5,9," and the trailing comma
				// is then cut to leave "5,9"; with no groups the string stays empty.
				ids += group.groupid + ",";
			}
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
			dbGroupUser.deleteOtherGroup(userid, ids);

			// 删除所有群会话
			DBSession dbSession = new DBSession(context);
			// The broadcast goes out only after the session cache has changed, so receivers of
			// that action see the new state when they reload.
			dbSession.clearGroup(userid);
			context.sendBroadcast(new Intent("com.solrano.message.session.change.action"));
		}
		return json;
	}

	// 群用户列表
	public static GroupUserJsonBean getGroupUserList(int groupid,
			Context context) {
		// No success check here: the group row and the member list are stored whenever the bean
		// and those parts are non-null.
		GroupUserJsonBean json = new GroupUserJsonBean();
		json = get_group_info(0, groupid, json);
		if (json != null) {
			if (json.group != null) {
				DBGroup dbGroup = new DBGroup(context);
				dbGroup.insertOne(json.group);
			}
			if (json.userlist != null) {
				DBGroupUser dbGroupUser = new DBGroupUser(context);
				// Members of the group are deleted before the new list is inserted, so the cache
				// is replaced, not merged; a null userlist leaves the old rows in place.
				dbGroupUser.deleteGroupUser(groupid);
				dbGroupUser.insertList(json.userlist, true);
			}
		}
		return json;
	}

	// 获取群信息
	private static <T extends BaseJsonBean> T get_group_info(int userid,
			int groupid, T json) {
		String url = common.URLPREFIX2 + "group.aspx";
		String param = "groupid=" + groupid + "&uid=" + userid;
		return common.httpGet(url, param, json);
	}

	// 批量获取用户信息
	public static List<MessageUserInfo> getUserInfos(String users) {
		String url = common.URLPREFIX2 + "getuserinfo.aspx";
		String param = "users=" + URLEncoder.encode(users);
		UserInfoJsonBean json = new UserInfoJsonBean();
		json = common.httpGet(url, param, json);
		// Returns null when there is no answer, otherwise the bean's userlist as it came back.
		return json == null ? null : json.userlist;
	}

	/**
	 * The notice calls share groupnotice.aspx. Listing sends rid, dealresult and clear as 0,
	 * dealing sends a rid and result without paging, and clearing sets only clear=1.
	 */
	public static GroupNoticeJsonBean getGroupNotice(int groupid, int page,
			int pagesize, int total) {
		GroupNoticeJsonBean json = new GroupNoticeJsonBean();
		return group_notice_deal(groupid, 0, 0, page, pagesize, total, 0, json);
	}

	public static BaseJsonBean dealGroupNotice(int groupid, int rid,
			int dealresult) {
		BaseJsonBean json = new BaseJsonBean();
		return group_notice_deal(groupid, rid, dealresult, 0, 0, 0, 0, json);
	}

	// 清理无效的弹通知
	public static BaseJsonBean clearGroupNotice(int groupid) {
		BaseJsonBean json = new BaseJsonBean();
		return group_notice_deal(groupid, 0, 0, 0, 0, 0, 1, json);
	}

	/**
	 * All eight values are always sent, with zeros standing for the ones a caller does not use.
	 */
	private static <T extends BaseJsonBean> T group_notice_deal(int groupid,
			int rid, int dealresult, int page, int pagesize, int total,
			int clear, T json) {
		String url = common.URLPREFIX2 + "groupnotice.aspx";
		String param = "groupid=" + groupid + "&rid=" + rid + "&dealresult="
				+ dealresult + "&pagesize=" + pagesize + "&p=" + page
				+ "&total=" + total + "&clear=" + clear;
		return common.httpGet(url, param, json);
	}

	/**
	 * Joining, member edits and invites change nothing locally; the member cache is refreshed only
	 * by getGroupUserList.
	 */
	public static BaseJsonBean joinGroup(int groupid, String remark) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "groupjoin.aspx";
		String param = "groupid=" + groupid + "&remark="
				+ URLEncoder.encode(remark);
		return common.httpGet(url, param, json);
	}

	public static BaseJsonBean groupUserEdit(int groupid, int addflag,
			String users) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "groupuser.aspx";
		String param = "groupid=" + groupid + "&addflag=" + addflag
				+ "&users=" + URLEncoder.encode(users);
		return common.httpGet(url, param, json);
	}

	public static BaseJsonBean groupExit(int groupid, Context context) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "groupexit.aspx";
		String param = "groupid=" + groupid;
		json = common.httpGet(url, param, json);
		// Local cleanup runs right after the request with isdismiss 0; groupDismiss passes 1.
		exit_dismiss_deal(groupid, json, 0, context);
		return json;
	}

	public static BaseJsonBean groupDismiss(int groupid, Context context) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "groupdismiss.aspx";
		String param = "groupid=" + groupid;
		json = common.httpGet(url, param, json);
		exit_dismiss_deal(groupid, json, 1, context);
		return json;
	}

	/**
	 * Removes the group session, then the group entry for the current user, passing isdismiss
	 * through to DBGroup.deleteOne. Nothing is touched when the answer is null or not a success.
	 */
	private static void exit_dismiss_deal(int groupid, BaseJsonBean json,
			int isdismiss, Context context) {
		if (json != null && json.errortype <= 0 && json.result == 1) {
			int userid = UserBean.userid;
			// 退出成功，删除群会话
			new DBSession(context).deleteOne(userid, groupid, 1);
			// 从我的群列表中删除
			new DBGroup(context).deleteOne(userid, groupid, isdismiss);
		}
	}

	// 群邀请
	public static BaseJsonBean groupInvite(int groupid, String users, String msg) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "groupinvite.aspx";
		String param = "groupid=" + groupid + "&users="
				+ URLEncoder.encode(users) + "&msg=" + URLEncoder.encode(msg);
		return common.httpGet(url, param, json);
	}

	// 热门群
	public static GroupListJsonBean hotGroups(int page, int pagesize, int total) {
		GroupListJsonBean json = new GroupListJsonBean();
		String url = common.URLPREFIX2 + "hotgroups.aspx";
		String param = "p=" + page + "&pagesize=" + pagesize + "&total=" + total;
		return common.httpGet(url, param, json);
	}

}
