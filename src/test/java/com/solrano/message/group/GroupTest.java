/*
 * Follows a group through its life from both the member and the owner side: creating it from the
 * friend picker, finding and joining someone else's group from the home screen, removing a member
 * and inviting a friend, and chatting in a group joined later. Most tests build activities
 * directly with Robolectric and follow each started Intent with the local next helper. The
 * BaseApplication test instead starts at the home screen and walks through it with Screens. Other
 * people act by switching UserBean.lxt to their own sign-in token and then back, while server
 * state is read from SocialRoutes and ChatServer.
 */
package com.solrano.message.group;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static com.solrano.message.SocialTestSupport.rows;
import static testsupport.MoreTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.sjgsparts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ChatServer;
import stubs.server.SocialRoutes;
import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.SocialTestSupport;
import com.solrano.message.message.MessageConversationList;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class GroupTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	private final Context app = RuntimeEnvironment.getApplication();

	/** Runs the screen the last one started. */
	private static Activity next(Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		try {
			// The cast cannot be checked at runtime, because Class.forName returns Class<?>.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
			return Robolectric.buildActivity(c, it).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opened by the Intent the app builds: only MySolranoGroupAct and GroupDetailListAct open it, and nothing starts them. */
	@Test
	public void aCreatedGroupOpensOnItsCardAndIsAmongMyGroups() throws Exception {
		int me = signIn("群主");
		SocialRoutes.person(me + 1, "小甲");
		SocialRoutes.befriend(me, me + 1);
		// The friend list is loaded into the local store so that the picker has the friend's row
		// to show.
		new FriendOperate(app).GetFriendList(me);
		Activity create = Robolectric.buildActivity(CreateGroupChatAct.class,
				new Intent(app, CreateGroupChatAct.class).putExtra("activityType", 1)).setup().get();
		ListView friends = create.findViewById(R.id.friend_listView);
		// Selects the only friend, at position 0.
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Screens.tap(create, "确定");
		// Without a name, the tap shows the tip and stays on the screen. The tip is checked
		// straight away.
		assertEquals("群名称不能为空", lastTip());
		((EditText) create.findViewById(R.id.groups_edit_group_name_id)).setText("登山队");
		Screens.tap(create, "确定");
		waitFor(create::isFinishing);

		// Once the create screen finishes, the screen it started must be the owner's card for the
		// new group.
		Activity card = next(create);
		assertTrue(card instanceof GroupCardHostAct);
		waitFor(() -> "登山队".equals(((TextView) card.findViewById(R.id.groups_item_groups_user_name_id)).getText().toString()));
		GridView people = card.findViewById(R.id.groups_groups_people_shown_id);
		waitFor(() -> people.getAdapter().getCount() == 3);
		assertTrue(Screens.texts(card).contains("邀请新成员"));
		// The member label may carry more text after "群成员", so the first text that begins with it
		// is tapped. The bare label is the fallback.
		Screens.tap(card, Screens.texts(card).stream().filter(t -> t.startsWith("群成员")).findFirst().orElse("群成员"));
		Activity members = next(card);
		ListView rows = members.findViewById(R.id.groups_list_member_id);
		waitFor(() -> rows.getAdapter().getCount() == 3);

		Activity mine = Robolectric.buildActivity(MySolranoGroupAct.class).setup().get();
		ListView groups = mine.findViewById(R.id.groups_list_my_groups_id);
		// After the list has loaded, the one new group must be listed and the empty-list text must
		// be gone.
		waitFor(() -> rows(groups).getCount() == 1);
		assertTrue(Screens.texts(mine).contains("登山队"));
		assertFalse(Screens.texts(mine).contains("你还没有加入任何群"));
	}

	/** From the start: 消息, its list's 热门群, 搜索, the group found, 申请加入. */
	@Test
	@Config(application = BaseApplication.class)
	public void someoneElsesGroupIsFoundAndJoined() throws Exception {
		// Signs in through MoreTestUtil with the application, because this test runs under
		// BaseApplication.
		int me = MoreTestUtil.signIn(app, "我").userid;
		// The group is created under another person's token. An empty member string leaves the
		// owner as its only member. My own token is then restored.
		String own = UserBean.lxt;
		SocialRoutes.person(me + 9, "别人");
		SocialRoutes.signIn(me + 9, "lxt-other-" + me);
		UserBean.lxt = "lxt-other-" + me;
		int gid = GroupAdo.createGroup("钓鱼协会", "").groupid;
		UserBean.lxt = own;

		Activity home = Screens.start();
		Screens.tap(home, "消息");
		Screens.tap(Screens.next(), "热门群");
		Activity hot = Screens.next();
		// The pull-to-refresh view holds the actual ListView under android.R.id.list.
		ListView hots = hot.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		// The hot list has to finish loading before its search button leads anywhere useful.
		waitFor(() -> rows(hots).getCount() > 0);

		Screens.tap(hot, "搜索");
		Activity search = Screens.next();
		((EditText) search.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("钓鱼");
		Screens.tap(search, "搜索");
		ListView found = search.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		// Of all groups, only "钓鱼协会" matches "钓鱼".
		waitFor(() -> rows(found).getCount() == 1);
		Screens.tap(search, "钓鱼协会");

		Activity card = Screens.next();
		// A non-member gets the normal card with the join button showing, not the owner's card.
		assertTrue(card instanceof GroupCardNormalAct);
		assertEquals(View.VISIBLE, card.findViewById(R.id.groups_btn_join_id).getVisibility());
		Screens.tap(card, "申请加入");
		Activity apply = Screens.next();
		((EditText) apply.findViewById(R.id.mine_paper_change_sign_edit_text)).setText("我会钓鱼");
		Screens.tap(apply, "确定");
		waitFor(apply::isFinishing);
		// This test expects that sending the apply screen puts me in the server's member list
		// directly, with no owner acceptance step.
		assertTrue(SocialRoutes.groups.get(gid).userlist().contains(me));
	}

	@Test
	public void theOwnerRemovesAMemberAndInvitesAFriend() throws Exception {
		int me = signIn("群主");
		// me + 1 is the member to be removed. me + 2 is a friend outside the group, and the friend
		// list is loaded locally so the invite screen can list that friend.
		SocialRoutes.person(me + 1, "要走的");
		SocialRoutes.person(me + 2, "好朋友");
		SocialRoutes.befriend(me, me + 2);
		new FriendOperate(app).GetFriendList(me);
		int gid = GroupAdo.createGroup("合唱团", String.valueOf(me + 1)).groupid;
		GroupAdo.getGroupUserList(gid, app);

		Activity manage = Robolectric.buildActivity(ManageGroupAct.class,
				new Intent(app, ManageGroupAct.class).putExtra("GROUPID", gid)).setup().get();
		ListView members = manage.findViewById(R.id.friend_listView);
		// The manage list holds only the other member, so exactly one row is expected.
		waitFor(() -> rows(members).getCount() == 1);
		rows(members).getView(0, null, members).findViewById(R.id.friend_list_item_chenck_box).performClick();
		Screens.tap(manage, "删除");
		// The delete goes through only after the confirmation dialog's own "删除" button is clicked.
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "删除").performClick();
		waitFor(() -> !SocialRoutes.groups.get(gid).userlist().contains(me + 1));

		Activity invite = Robolectric.buildActivity(InviteGroupAct.class,
				new Intent(app, InviteGroupAct.class).putExtra("groupid", gid)).setup().get();
		ListView friends = invite.findViewById(R.id.friend_list_add_friend_listview);
		waitFor(() -> rows(friends).getCount() == 1);
		Screens.tap(invite, "邀请加群");
		Activity message = next(invite);
		Screens.tap(message, "确定");
		waitFor(message::isFinishing);
		// The stored invitation begins with the group name and id. For example, gid 5 gives
		// "合唱团(群ID:5)".
		assertTrue(SocialRoutes.groups.get(gid).invited.get(me + 2).startsWith("合唱团(群ID:" + gid + ")"));
	}

	/** A group joined later is named in the conversation list and its chat; what is typed there goes to the group. */
	@Test
	public void aGroupJoinedLaterIsNamedInItsChatAndTakesWhatIsTyped() throws Exception {
		// The owner me + 7 creates the group under that person's own token. The test then switches
		// back to the new member's token, built as "lxt" plus my id, and joins with an empty
		// reason.
		int me = signIn("新成员");
		MessageRig.startApp();
		SocialRoutes.person(me + 7, "书友");
		SocialRoutes.signIn(me + 7, "lxt-owner-" + me);
		UserBean.lxt = "lxt-owner-" + me;
		int gid = GroupAdo.createGroup("读书会", "").groupid;
		UserBean.lxt = "lxt" + me;
		GroupAdo.joinGroup(gid, "");
		try (ChatPeer owner = new ChatPeer(me + 7)) {
			MessageRig.until(() -> ChatServer.start().isOnline(me));
			Activity list = Robolectric.buildActivity(MessageConversationList.class).setup().get();
			ListView sessions = list.findViewById(R.id.message_listView_id);
			// Each message must show both its text and the group name. The second message checks
			// that the same session updates and keeps its name.
			for (String text : new String[] { "欢迎", "今晚读第三章" }) {
				owner.send("MESSAGE", "{\"senderid\":" + owner.userid + ",\"receiverid\":" + gid + ",\"message\":\"" + text
						+ "\",\"rnd\":\"1\",\"msgrid\":1,\"groupid\":" + gid + "}");
				MessageRig.until(() -> MessageRig.rows(sessions).contains(text) && MessageRig.rows(sessions).contains("读书会"));
			}
			Screens.tap(list, "读书会");
			Activity chat = next(list);
			assertEquals("读书会", ((TextView) chat.findViewById(R.id.message_title_id)).getText().toString());
			((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).setText("我来了");
			Screens.tap(chat, "发送");
			// The owner's peer must receive the typed text as content, addressed to the group
			// through groupid.
			com.google.gson.JsonObject got = owner.next("message");
			assertEquals("我来了", got.get("content").getAsString());
			assertEquals(gid, got.get("groupid").getAsInt());
		}
	}
}
