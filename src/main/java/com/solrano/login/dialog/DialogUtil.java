/*
 * Builds the dialogs used during login: an indeterminate progress dialog, a full-screen error tip,
 * and a full-screen account picker backed by UserAdapter2. The picker's adapter is kept in a
 * static field so that setUserList can replace its data after the dialog is built. Only the most
 * recently created picker is updated. No method calls show(), so callers must show the returned
 * dialog themselves.
 */
package com.solrano.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class DialogUtil {

	/**
	 * Despite its name, this only configures the dialog; the back key can cancel it.
	 */
	public static ProgressDialog showProgressDialog(Activity ctx,String msg){
		//实例化ProgressDialog
		  ProgressDialog dialog = new ProgressDialog(ctx);
		  //设置ProgressDialog 提示信息
		  dialog.setMessage(msg);
		  dialog.setIndeterminate(true);
		  //设置ProgressDialog 是否可以按退回键取消
		  dialog.setCancelable(true);
		  return dialog;
	}
	
	public static Dialog showFailDialog(Context ctx,String msg){
		 LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		 View layout = inflater.inflate(R.layout.tips_enter_error, null);
		 Button btn=(Button)layout.findViewById(R.id.kown);
		 TextView tv_content = (TextView) layout.findViewById(R.id.id_tips_content);
		 final Dialog dialog = new Dialog(ctx,R.style.dialog);
		 WindowManager mWindowManager=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		 Display d = mWindowManager.getDefaultDisplay();
		 // The layout is sized to the default display's full width and height, so it fills the
		 // screen.
		 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(d.getWidth(), d.getHeight());
		 dialog.setContentView(layout, params);
		 // A null or empty msg leaves the layout's default text in place.
		 if(!TextUtils.isEmpty(msg)&&tv_content!=null){
			 tv_content.setText(msg);
		 }
		 btn.setOnClickListener(new View.OnClickListener() {
		 
		 @Override
		 public void onClick(View v) {
		 dialog.dismiss();
		 }
		 });
		return dialog;
	}
	
	public static UserAdapter2 adapter;
	public static Dialog showLoginSuccessDialog(final Activity ctx,String phone,List<BaseUserBean> userlist,final Handler handler){
		 LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		 View layout = inflater.inflate(R.layout.login_select_user, null);
		 TextView tv_content = (TextView) layout.findViewById(R.id.id_tips_content);
		 ListView listview = (ListView) layout.findViewById(R.id.id_list_user);
		 
		 final Dialog dialog = new Dialog(ctx,R.style.dialog);
		 WindowManager mWindowManager=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		 Display d = mWindowManager.getDefaultDisplay();
		 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(d.getWidth(), d.getHeight());
		 dialog.setContentView(layout, params);
		 // The prompt is rewritten only for a phone of exactly 11 characters. The number,
		 // formatted by StringUtil.parsePhone, is placed underlined and coloured between two
		 // string resources and rendered with Html.fromHtml.
		 if(tv_content!=null&&!TextUtils.isEmpty(phone)&&phone.length()==11){
			 tv_content.setText(Html.fromHtml(new StringBuilder(String.valueOf(ctx.getString(R.string.tips_login_sel_user_pre))).append("<font color='#fb7d32'><U>").append(StringUtil.parsePhone(phone)).append("</U></font>").append(ctx.getString(R.string.tips_login_sel_user_end)).toString()));
		 }
		 adapter = new UserAdapter2(ctx,userlist,handler);
		 listview.setAdapter(adapter);
		return dialog;
	}
	
	/**
	 * Does nothing before the first showLoginSuccessDialog call; otherwise notifyDataSetChanged
	 * makes the visible rows bind to the new list.
	 */
	public static void setUserList(List<BaseUserBean> userlist){
		if(adapter!=null){
			adapter.list = userlist;
			adapter.notifyDataSetChanged();
		}
	}
}
