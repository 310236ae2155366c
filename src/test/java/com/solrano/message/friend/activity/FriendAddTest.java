package com.solrano.message.friend.activity;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.rows;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.sjgsparts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		SocialTestSupport.signOut();
	}

	@Test
	public void aFoundUserIsAddedAfterTheCheckQuestionIsAnswered() throws Exception {
		int me = signIn("我");
		SocialRoutes.Person p = SocialRoutes.person(me + 7, "阿强");
		p.question = "我养的猫叫什么？";
		p.answer = "咪咪";
		Intent it = new Intent(Robolectric.setupActivity(Activity.class), FriendAddListActivity.class).putExtra("USER_ID", me);
		Activity add = Robolectric.buildActivity(FriendAddListActivity.class, it).setup().get();
		((EditText) add.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("阿强");
		add.findViewById(R.id.friend_list_start_searching_friend_with_button_button).performClick();
		ListView list = add.findViewById(R.id.friend_list_add_friend_listview);
		waitFor(() -> rows(list).getCount() == 1);
		android.view.View row = rows(list).getView(0, null, list);
		assertEquals("阿强", ((TextView) row.findViewById(R.id.friend_list_add_friend_item_user_name)).getText().toString());
		row.findViewById(R.id.friend_list_add_friend_item_cancel_black_button_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

		Intent check = shadowOf(add).getNextStartedActivity();
		Activity ask = Robolectric.buildActivity(FriendCheckActivity.class, check).setup().get();
		assertEquals("我养的猫叫什么？", ((TextView) ask.findViewById(R.id.friend_check_question_text)).getText().toString());
		((EditText) ask.findViewById(R.id.friend_check_answer_text)).setText("旺财");
		ask.findViewById(R.id.friend_check_answer_btn).performClick();
		waitFor(() -> "答案不正确".equals(lastTip()));
		((EditText) ask.findViewById(R.id.friend_check_answer_text)).setText("咪咪");
		ask.findViewById(R.id.friend_check_answer_btn).performClick();
		waitFor(ask::isFinishing);
		assertEquals(1, new FriendOtherAdo(ask).getFriUserType(me, me + 7));
	}
}
