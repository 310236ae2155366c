/*
 * Drives the owner's group settings screens from end to end. Each test signs in, builds a group
 * through GroupAdo so the local store already knows its members, and opens the owner's card. It
 * then taps through to one settings screen and checks both that screen and the group's record in
 * SocialRoutes. The message-setting test also brings a ChatPeer online, to show that group
 * messages stop arriving while a one-to-one message from the same member still arrives.
 */
package com.solrano.message.group;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupCreateJsonBean;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ChatServer;
import stubs.server.SocialRoutes;
import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.message.MessageConversationList;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class GroupSettingsTest {

	/**
	 * Runs after every test, whether it passed or failed, so that no open screen or sign-in
	 * carries over into the next test.
	 */
	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	private final Context app = RuntimeEnvironment.getApplication();

	/** A group of mine with one other member, known to the local store as the card would load it. */
	private int myGroup(int me, String name) {
		SocialRoutes.person(me + 1, "小李");
		GroupCreateJsonBean g = GroupAdo.createGroup(name, String.valueOf(me + 1));
		GroupAdo.getGroupUserList(g.groupid, app);
		return g.groupid;
	}

	/**
	 * Every screen reached from the card reads the group from the "GROUPID" extra.
	 */
	private Intent forGroup(Class<?> screen, int groupid) {
		return new Intent(app, screen).putExtra("GROUPID", groupid);
	}

	/** The owner's group card (as SystemControl.gotoGroupCard opens it), then the screen behind its word. */
	private Activity fromCard(int groupid, String word) {
		Activity card = Screens.open(forGroup(GroupCardHostAct.class, groupid));
		Screens.tap(card, word);
		return Screens.next();
	}

	@Test
	public void messageSettingRefusesAndReceivesTheGroupsMessages() throws Exception {
		int me = signIn("群主");
		MessageRig.startApp();
		int gid = myGroup(me, "读书会");
		Activity act = fromCard(gid, "消息设置");
		RadioButton refuse = act.findViewById(R.id.groups_rbtn_refuse_message_id);
		// Receiving is what the screen shows before anything has been chosen.
		assertTrue(((RadioButton) act.findViewById(R.id.groups_rbtn_receive_message_id)).isChecked());
		Screens.tap(act, "不接收群消息");
		// The tip appears only once the change has been answered, so the test polls for it rather
		// than checking right after the tap.
		waitFor(() -> "已设为不接收该群消息".equals(lastTip()));
		assertTrue(refuse.isChecked());
		// A freshly built instance has to read the setting again, which shows the choice was
		// stored and not only shown on screen.
		Activity again = Robolectric.buildActivity(GroupMessageSetAct.class, forGroup(GroupMessageSetAct.class, gid)).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.groups_rbtn_refuse_message_id)).isChecked());

		// the group's messages no longer reach me; a message of the same member to me alone still does
		try (ChatPeer li = new ChatPeer(me + 1)) {
			// The peer's messages are routed only to a user who is online, so the test waits for
			// that first.
			MessageRig.until(() -> ChatServer.start().isOnline(me));
			ListView sessions = Robolectric.buildActivity(MessageConversationList.class).setup().get().findViewById(R.id.message_listView_id);
			// A group message carries the group id as both receiverid and groupid. Waiting for
			// msgconfirm makes sure the server took it before the private message follows.
			li.send("MESSAGE", "{\"senderid\":" + li.userid + ",\"receiverid\":" + gid + ",\"message\":\"群里的话\",\"rnd\":\"1\",\"msgrid\":1,\"groupid\":" + gid + "}");
			li.next("msgconfirm");
			li.say(me, "私下的话");
			MessageRig.until(() -> MessageRig.rows(sessions).contains("私下的话"));
			// The private message was sent after the group message and has already arrived. The
			// group message being absent therefore means it was refused, not just late.
			assertFalse(MessageRig.rows(sessions).contains("群里的话"));
		}
	}

	@Test
	public void aJoinRequestWaitsInTheNoticeCenterUntilTheOwnerAcceptsIt() throws Exception {
		int me = signIn("群主");
		int gid = myGroup(me, "跑步群");
		Activity perm = fromCard(gid, "加群权限");
		Screens.tap(perm, "需要群主验证");
		waitFor(() -> "修改加群方式成功".equals(lastTip()));
		// 1 is the entertype the server holds after "需要群主验证" is chosen.
		assertEquals(1, SocialRoutes.groups.get(gid).entertype);

		// The join is sent as a second signed-in person by switching UserBean.lxt to that person's
		// token. The owner's token is put back before the notice centre opens, so the centre is
		// read as the owner.
		String myLxt = UserBean.lxt;
		SocialRoutes.person(me + 5, "路人甲");
		SocialRoutes.signIn(me + 5, "lxt-join-" + gid);
		UserBean.lxt = "lxt-join-" + gid;
		assertEquals("申请已发送，请等待群主验证", GroupAdo.joinGroup(gid, "我也爱跑步").msg);
		UserBean.lxt = myLxt;

		Activity center = fromCard(gid, "群通知");
		ListView list = center.findViewById(R.id.groups_list_notice_id);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Passing a null convertView builds a new row from the adapter, so its text can be read
		// without the list being laid out.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("我也爱跑步", ((TextView) row.findViewById(R.id.groups_txv_join_ask_id)).getText().toString());
		Screens.tap(center, "同意");
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Accepting empties the request list and adds the applicant to the server's member list.
		assertTrue(SocialRoutes.groups.get(gid).userlist().contains(me + 5));
	}

	@Test
	public void announcementIsChangedThroughTheEditScreen() throws Exception {
		int me = signIn("群主");
		int gid = myGroup(me, "摄影群");
		// Setting the notice directly on the server record makes the card show "周日休息" as text that
		// can be tapped to open the edit screen.
		SocialRoutes.groups.get(gid).notice = "周日休息";
		Activity act = fromCard(gid, "周日休息");
		((EditText) act.findViewById(R.id.mine_paper_change_sign_edit_text)).setText("周六外拍");
		Screens.tap(act, "确定");
		// The edit screen finishes itself only after the save is answered.
		waitFor(act::isFinishing);
		assertEquals("周六外拍", SocialRoutes.groups.get(gid).notice);
	}
}
