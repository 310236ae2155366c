/*
 * A full-screen themed Dialog that shows a list of BaseUserBean items through UserAdapter2, with
 * an optional tip built around a masked phone number. The views are inflated and bound in
 * onCreate, so the adapter exists only after the dialog has first been created. The handler given
 * to the constructor is passed straight to the adapter.
 */
package com.solrano.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.login.R;
import com.solrano.login.adapter.UserAdapter2;
import com.solrano.login.utils.StringUtil;
import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

public class MyDialog extends Dialog {
	Activity ctx;
	ListView listview;
	Button btn;
	TextView tv_content;
	String phone;
	UserAdapter2 adapter;
	List<BaseUserBean> userlist;
	Handler handler;

	/**
	 * This constructor leaves phone, userlist and handler null, so onCreate skips the tip and
	 * hands the adapter a null list.
	 */
	public MyDialog(Activity context,int theme) {
		super(context,theme);
		ctx=context;
	}

	public MyDialog(Activity ctx, String phone, List<BaseUserBean> userlist,
			Handler handler) {
		super(ctx, R.style.dialog);
		this.ctx = ctx;
		this.phone = phone;
		this.userlist = userlist;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.login_select_user, null);
		WindowManager mWindowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();
		// The content is sized to the whole default display, in pixels.
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(mDisplay.getWidth(),
				mDisplay.getHeight());
		
		setContentView(layout, mParams);
	
		// These lookups must follow setContentView, because the views do not exist in the dialog
		// before it.
		btn = (Button) findViewById(R.id.kown);
		tv_content = (TextView) findViewById(R.id.id_tips_content);
		listview = (ListView) findViewById(R.id.id_list_user);
		
		// The tip is shown only for an 11-character phone. StringUtil.parsePhone masks it, and it
		// is wrapped as coloured, underlined HTML between two string resources.
		if (tv_content != null && !TextUtils.isEmpty(phone)
				&& phone.length() == 11) {
			tv_content
					.setText(Html.fromHtml(ctx.getString(R.string.tips_login_sel_user_pre)
							+ "<font color='#fb7d32'><U>"
							+ StringUtil.parsePhone(phone) + "</U></font>"+
							ctx.getString(R.string.tips_login_sel_user_end)));
		}
		adapter = new UserAdapter2(ctx, userlist, handler);
		listview.setAdapter(adapter);
		
	}

	/**
	 * Before onCreate the adapter is null and the call is ignored. After it, the adapter's list is
	 * replaced and the ListView redraws.
	 */
	public void setUserList(List<BaseUserBean> userlist) {
		if (adapter != null) {
			adapter.list = userlist;
			adapter.notifyDataSetChanged();
		}
	}

}
