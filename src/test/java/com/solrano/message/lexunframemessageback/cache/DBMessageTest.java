/*
 * Exercises DBMessage directly against tables emptied before each test: its insertion rules,
 * paging, marking of stale sends, what deletion does to sessions, and the unread-count broadcast.
 * msg builds an incoming row from objuserid to ME, with the msgid, send state, write time and
 * group id chosen by each test. msgids reduces a result to its msgid order so it can be compared
 * as a string.
 */
package com.solrano.message.lexunframemessageback.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.bean.BlackUserBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

/** The message table's rules and the unread count that reaches the home screen. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DBMessageTest {
	private static final int ME = 10001;
	private Application app;
	private DBMessage db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DBMessage(app);
		// Message, session and black-list tables are all cleared, because insert and the unread
		// count both consult the black list.
		db.deleteAll(app);
		new DBSession(app).deleteAll(app);
		new DBBlackUser(app).deleteAll(app);
		UserBean.userid = ME;
	}

	private MessageBean msg(int objuserid, long msgid, int sendstate, long writetime, int groupid) {
		MessageBean m = new MessageBean();
		m.userid = ME;
		m.objuserid = objuserid;
		m.senderid = objuserid;
		m.receiverid = ME;
		m.msgid = msgid;
		m.content = "m" + msgid;
		m.sendstate = sendstate;
		m.writetime = writetime;
		m.groupid = groupid;
		return m;
	}

	private List<Long> msgids(List<MessageBean> list) {
		List<Long> ids = new ArrayList<Long>();
		for (MessageBean m : list) {
			ids.add(m.msgid);
		}
		return ids;
	}

	@Test
	public void insertSkipsKnownMsgidAndBlackListedSender() {
		// A new msgid gives a positive rid. The same msgid again gives 0, and so does a sender on
		// ME's black list.
		assertTrue(db.insert(msg(20002, 7, 10, 1, 0)) > 0);
		assertEquals(0L, (long) db.insert(msg(20002, 7, 10, 2, 0)));
		BlackUserBean black = new BlackUserBean();
		black.userid = ME;
		black.blackuserid = 30003;
		new DBBlackUser(app).insert(black);
		assertEquals(0L, (long) db.insert(msg(30003, 8, 10, 3, 0)));
		assertEquals(1, db.getList(ME, 20002, 0).size());
		assertEquals(0, db.getList(ME, 30003, 0).size());
	}

	@Test
	public void pagesOlderMessagesOldestFirstAndKeepsGroupsApart() {
		List<Long> rids = new ArrayList<Long>();
		for (int i = 1; i <= 5; i++) {
			// Rows 1 to 5 have write time i, and rids keeps their row ids in order.
			rids.add(db.insert(msg(20002, i, 10, i, 0)));
		}
		db.insert(msg(20002, 99, 10, 99, 20002));
		// Arguments are start rid, count and group flag. Start 0 gives the newest two, oldest
		// first: [4, 5]. Starting at the rid of msgid 4 gives the two before it: [2, 3].
		assertEquals("[4, 5]", msgids(db.getList(ME, 20002, 0, 2, 0)).toString());
		assertEquals("[2, 3]", msgids(db.getList(ME, 20002, rids.get(3).intValue(), 2, 0)).toString());
		assertEquals("[99]", msgids(db.getList(ME, 20002, 0, 10, 1)).toString());
		// Deleting with flag 0 removes only one-to-one rows, so the group row 99 remains.
		db.delMsg(ME, 20002, 0);
		assertEquals("[99]", msgids(db.getList(ME, 20002, 1)).toString());
	}

	@Test
	public void stalePendingSendsBecomeUndelivered() {
		long now = System.currentTimeMillis();
		// A pending row (sendstate 0) written five minutes ago is past checkSend's cutoff and
		// becomes -1. One written now stays 0. Only the stale row counts as failed.
		Long stale = db.insert(msg(20002, 0, 0, now - 5 * 60 * 1000, 0));
		Long fresh = db.insert(msg(20002, 0, 0, now, 0));
		db.checkSend();
		assertEquals(-1, db.getMessageByRid(stale.intValue()).sendstate);
		assertEquals(0, db.getMessageByRid(fresh.intValue()).sendstate);
		assertEquals(1, db.getMessageSendFail(ME).size());
	}

	@Test
	public void deletingTheLastMessageDropsTheSession() {
		MessageBean m = msg(20002, 1, 10, 1, 0);
		m.rid = db.insert(m);
		SessionBean s = new SessionBean();
		s.userid = ME;
		s.objuserid = 20002;
		new DBSession(app).addSession(s, false);
		// delMessage reports one row removed, and the session goes with it because no message is
		// left.
		assertEquals(1, db.delMessage(m));
		assertEquals(0, new DBSession(app).getList(ME).size());
	}

	@Test
	public void unreadCountSumsTheSessionsButNotBlackListedOnes() {
		// The count starts at -1, so a broadcast that never arrives shows up as a failure.
		final int[] got = { -1 };
		UpdateUnreadMsgCountReceiver receiver = new UpdateUnreadMsgCountReceiver(app,
				new UpdateUnreadMsgCountReceiver.OnreceiveListener() {
					@Override
					public void onReceiveUnReadMsg(int unreadMsgCount) {
						got[0] = unreadMsgCount;
					}

					@Override
					public void onReceiveTopicReply(int topicReplyCount) {
					}
				});
		DBSession sessions = new DBSession(app);
		// Three adds for 20002 and one for 30003 make 4 once 40004 is black-listed. Clearing 20002
		// leaves 1.
		for (int obj : new int[] { 20002, 20002, 20002, 30003, 40004 }) {
			SessionBean s = new SessionBean();
			s.userid = ME;
			s.objuserid = obj;
			s.content = "x";
			sessions.addSession(s, false);
		}
		BlackUserBean black = new BlackUserBean();
		black.userid = ME;
		black.blackuserid = 40004;
		new DBBlackUser(app).insert(black);
		db.sendUnReadMessageBroadCast();
		// The broadcast is delivered on the main looper only when that looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, got[0]);
		// clearSession sends the broadcast by itself, which is why got changes without another
		// explicit call.
		sessions.clearSession(ME, 20002, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got[0]);
		receiver.unregist();
	}
}
