/*
 * Adds a friend whose profile has a check question. The user searches by nickname, taps 添加好友 and
 * confirms, and is sent to a question screen. A wrong answer only shows a tip; the right answer
 * closes the screen and records the friendship in the local store.
 */
package com.solrano.message.friend.activity;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.rows;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static testsupport.MoreTestUtil.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.SocialRoutes;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FriendAddTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void aFoundUserIsAddedAfterTheCheckQuestionIsAnswered() throws Exception {
		int me = signIn("我");
		// Setting a question and answer on the person makes adding them go through the question
		// screen.
		SocialRoutes.Person p = SocialRoutes.person(me + 7, "阿强");
		p.question = "我养的猫叫什么？";
		p.answer = "咪咪";
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "我的好友");
		Activity friends = Screens.next();
		Screens.tap(friends, "添加");
		Activity add = Screens.next();
		((EditText) add.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("阿强");
		Screens.tap(add, "搜索");
		ListView list = add.findViewById(R.id.friend_list_add_friend_listview);
		// The search must find exactly the one person named 阿强.
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("阿强", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.friend_list_add_friend_item_user_name)).getText().toString());
		Screens.tap(add, "添加好友");
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		// The next screen starts only after the server replies that a question is needed, so the
		// test waits for it.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

		Activity ask = Screens.next();
		assertEquals("我养的猫叫什么？", ((TextView) ask.findViewById(R.id.friend_check_question_text)).getText().toString());
		((EditText) ask.findViewById(R.id.friend_check_answer_text)).setText("旺财");
		Screens.tap(ask, "提交");
		// A wrong answer keeps the screen open and shows this tip.
		waitFor(() -> "答案不正确".equals(lastTip()));
		((EditText) ask.findViewById(R.id.friend_check_answer_text)).setText("咪咪");
		Screens.tap(ask, "提交");
		// The right answer closes the screen.
		waitFor(ask::isFinishing);
		// getFriUserType returns 1 once me+7 is stored as my friend.
		assertEquals(1, new FriendOtherAdo(ask).getFriUserType(me, me + 7));
	}
}
