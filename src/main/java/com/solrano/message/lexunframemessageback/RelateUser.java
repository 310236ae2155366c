/*
 * Manages accounts linked to a main account and keeps DBMessageUser in step with the server.
 * relateUser logs in through LoginAdo and stores the account, and delRelateUser unbinds it and
 * deletes its local rows. syncRelateUser replaces all local links of a main account with the
 * server list. Each call builds its own DB helpers from the context given at construction.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;

import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.message.lexunframemessageback.bean.MessageUser;
import com.solrano.message.lexunframemessageback.bean.RelateUserBean;
import com.solrano.message.lexunframemessageback.bean.RelateUserJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBMessageUser;

import java.util.List;

public class RelateUser {

	private static String pagename = "reglogin.aspx";

	private final Context mContext;

	public RelateUser(Context context) {
		this.mContext = context;
	}

	/**
	 * 绑定用户
	 * 
	 * @param mainuserid
	 *            主账号
	 */
	public LoginJsonBean relateUser(String userid, String pwd, int mainuserid) {
		LoginJsonBean json = LoginAdo.Login(userid, pwd, mainuserid);
		if (json == null) {
			return null;
		}
		// The server's result is overwritten from errortype: 0 gives 1, anything else 0. The
		// user's fields are then copied to the top level for callers.
		json.result = json.errortype == 0 ? 1 : 0;
		if (json.result == 1) {
			json.lxt = json.user.lxt;
			json.nick = json.user.nick;
			json.facebig = json.user.facebig;
			json.userid = json.user.userid;
			json.userface = json.user.userface;
			MessageUser mu = new MessageUser();
			mu.lxt = json.user.lxt;
			mu.nick = json.user.nick;
			mu.ordernum = 0;
			// The stored face is the large image, facebig, and ordernum is set to 0.
			mu.userface = json.user.facebig;
			mu.userid = json.user.userid;
			mu.mainuserid = mainuserid;
			DBMessageUser dbMu = new DBMessageUser(mContext);
			dbMu.insert(mu);
		}
		return json;
	}

	/**
	 * 解绑用户
	 */
	public boolean delRelateUser(String userid, int mainuserid) {
		boolean s = false;
		BaseJsonBean json = LoginAdo.DeleteRelate(userid, mainuserid);
		if (json != null && json.errortype == 0) {
			DBMessageUser dbMu = new DBMessageUser(mContext);
			int c = dbMu.deleteUsers(userid);
			// True only when the server accepts and at least one local row is deleted; a server
			// success with no local row still gives false.
			s = c >= 1 ? true : false;
		}
		return s;
	}

	/**
	 * 同步关联用户
	 */
	public void syncRelateUser(int mainUserid) {
		RelateUserJsonBean mJson = new RelateUserJsonBean();
		String TmpData = "method=sync&mainuserid=" + mainUserid;
		RelateUserJsonBean json = common.httpGet(pagename, TmpData, mJson);
		// Success here accepts any errortype up to 0 and any non-zero result.
		if (json != null && json.errortype <= 0 && json.result != 0) {
			DBMessageUser dbMu = new DBMessageUser(mContext);
			MyInfoAdo ma = new MyInfoAdo(mContext);
			// All links of the main account are deleted first, so a null or empty list leaves it
			// with none.
			dbMu.deleteMainUserRelate(mainUserid);
			List<RelateUserBean> rulist = json.list;
			if (rulist != null && rulist.size() != 0) {
				for (RelateUserBean ru : rulist) {
					MessageUser mu = new MessageUser();
					mu.mainuserid = mainUserid;
					mu.userid = ru.relate_userid;
					mu.nick = ru.relate_usernick;
					mu.userface = ru.relate_userface;
					mu.lxt = ru.relate_lxt;
					dbMu.insert(mu);
					ma.updateHeadImage(ru.relate_userid, ru.relate_userface);
				}
			}
		}
	}

}
