/*
 * Edits the options of a vote, which come in as a comma-separated "content" extra and are shown as
 * rows of a VoteAdapter backed by a list of strings. The add button first copies the text of the
 * focused row into that list and then appends an empty option. The back key, the back button and
 * the right header button all call goback, which joins the non-empty options and returns them with
 * their count as RESULT_OK.
 */
package com.solrano.sendtopic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.adapter.VoteAdapter;
import com.solrano.sendtopic.view.ResListView;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionActivity extends BaseActivity implements
		View.OnClickListener {
	final String TAG = "VoteOptionActivity";
	public static final int INPUT_HINDE = 1;
	public static final int INPUT_SHOW = 2;
	public static final int INPUT_IGNORE = 3;

	public static final int INTENT_ARTICLE_ADD = 5;
	public static final int INTENT_ARTICLE_ADD_AND_TYPE = 15;
	public static final int INTENT_ARTICLE_EDIT = 6;
	public static final int REQUEST_CODE_ADD_RES = 3;
	public static final int REQUEST_CODE_CARMER = 2;
	public static final int REQUEST_CODE_DEL_PIC = 8;
	public static final int REQUEST_CODE_IMAGE = 1;
	public static final int REQUEST_CODE_SWITCH_TYPE = 7;

	private ImageView btn_back;
	private TextView head_title;
	ResListView listview;
	LinearLayout ly_add;
	Button btn_ok;

	boolean isBack = true;
	/**
	 * Backing data for the adapter; indices here are matched against the Integer tags of the row
	 * EditTexts.
	 */
	private List<String> list = new ArrayList<String>();
	int select_id = 0;
	VoteAdapter voteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ace_post_setup_vote_g12_1);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		btn_back = (ImageButton) this
				.findViewById(R.id.phone_act_head_imbtn_back_id);
		btn_back.setOnClickListener(this);
		head_title = (TextView) this
				.findViewById(R.id.phone_act_head_title_text_id);
		head_title.setText("选择投票选项");
		listview = (ResListView) findViewById(R.id.ace_post_list_chosed_id);
		ly_add = (LinearLayout) findViewById(R.id.ace_post_btn_continue_add_id);
		ly_add.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.phone_act_head_imbtn_right_id);
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void initData() {
		String content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			// "Red,Blue" gives two options; split drops trailing empty strings, so "Red,Blue,"
			// from goback also gives two, while "Red,,Blue" keeps an empty middle option.
			String[] votes = content.split(",");
			System.out.println("voites  size:" + votes.length);
			for (String string : votes) {
				list.add(string);
			}
		} else {
			// With no incoming options the screen starts with two blank ones.
			list.add("");
			list.add("");
		}

		voteAdapter = new VoteAdapter(this, list);
		listview.setAdapter(voteAdapter);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ace_post_btn_continue_add_id) {
			System.out.println("pos:");
			// Copies the text of the focused row into list before the rows are rebuilt from it.
			saveFocusedEdtext();
			list.add("");
			// Setting the adapter again redraws every row, including the new blank one.
			listview.setAdapter(voteAdapter);

		} else if (id == R.id.phone_act_head_imbtn_back_id
				|| id == R.id.phone_act_head_imbtn_right_id) {
			goback();
		}
	}

	private void saveFocusedEdtext() {
		try {
			// Assumes each row is a LinearLayout whose first child is a LinearLayout holding the
			// EditText at index 2; with no focused row, or a different layout, an exception is
			// caught and nothing is saved.
			LinearLayout view = (LinearLayout) listview.getFocusedChild();
			LinearLayout lay = (LinearLayout) view.getChildAt(0);
			System.out.println("getChildCount: " + lay.getChildCount());
			View obje = lay.getChildAt(2);
			if (obje instanceof EditText) {
				EditText ed = (EditText) obje;
				int pos = (Integer) ed.getTag();
				System.out.println("pos:" + pos);
				if (pos >= 0 && pos < list.size()) {
					list.set(pos, ed.getText().toString());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK");
			goback();
			// The default back handling is skipped, since goback already finishes the activity.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void goback() {
		System.out.println("  goback ......");
		saveFocusedEdtext();

		// For ["Red", "", "Blue"] this builds "Red,Blue," with num 2; empty options are dropped
		// and every kept option ends with a comma.
		StringBuffer sb = new StringBuffer();
		int num = 0;
		for (String info : list) {
			if (!TextUtils.isEmpty(info)) {
				sb.append(info + ",");
				num++;
			}
		}
		System.out.println("num:" + num + "--" + sb.toString());

		Intent data = new Intent();
		data.putExtra("size", num);
		data.putExtra("vote", sb.toString());
		// The caller treats every exit, including back, as a successful result.
		setResult(RESULT_OK, data);
		finish();
	}
}
