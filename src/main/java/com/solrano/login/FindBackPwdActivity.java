/*
 * Hosts the code-check and account-selection fragments in id_containerBody and routes their
 * results. initData must run before initView, because initView hands the phone, show_phone and
 * operate type to the first FindPwdCheckCodeFragment. Fragments report back through the
 * FragmentListiner callbacks. done(list, code) opens NewPwdAct for a modify-password flow or a
 * single account, and swaps in FindPwdSelUserFragment when several accounts match. done(Object)
 * returns the phone with RESULT_OK in the bind flow. isBack decides whether back closes the screen
 * or returns from the selection list to a new code fragment.
 */
package com.solrano.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.login.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

public class FindBackPwdActivity extends BaseFragmentActivity implements View.OnClickListener,FragmentListiner{
	
	 private ImageView back;
	 private TextView head_title ;
	 public static final int FAIL_DIALOG = 5;
	 /**
	  * True while the code fragment is shown; done sets it false for the selection list, and
	  * goback sets it back to true.
	  */
	 boolean isBack = true;
	 String phone = "";
	 String show_phone ="";
	 int operate_type ;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.findback_pwd);
		
		initData();
		initView();
		initEvent();
	}

	
	public void initView() {
		FindPwdCheckCodeFragment getCodeFragment = new FindPwdCheckCodeFragment();
		addFragment(getCodeFragment);
		// The transaction commits asynchronously, so these values are set on the fragment before
		// it is attached.
		getCodeFragment.setPhoneText(phone);
		getCodeFragment.operate_type = operate_type;
		getCodeFragment.show_phone = show_phone;
		
		back = (ImageView)findViewById(R.id.back);
		head_title = (TextView)findViewById(R.id.title);
		head_title.setText(R.string.title_checkcode);
	}
	
	public void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		show_phone = intent.getStringExtra("show_phone");
		operate_type = intent.getIntExtra(FindBackPwd1Act.OPERATE_TYPE, FindBackPwd1Act.OPERATE_TYPE_forget_pwd);
		System.out.println("FindBackPwd2Act-->" + phone);
	}
	
	public void initEvent() {
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goback();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * A null fragment is ignored, and any exception is printed and swallowed;
	 * commitAllowingStateLoss lets the commit go ahead even after the activity's state has been
	 * saved.
	 */
	private void addFragment(Fragment fragment) {
        if (fragment == null)
            return;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.id_containerBody, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Replace removes whatever fragments are in the container before adding this one.
	 */
	private void replaceFragment(Fragment fragment) {
        if (fragment == null)
            return;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.id_containerBody, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK");
            // The hardware back key takes the same path as the back image.
            goback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	
	public void goback() {
		System.out.println("  goback ......");
		if (isBack) {
			finish();
		} else {
			isBack = true;
			// Only the phone is passed to the new code fragment here.
			FindPwdCheckCodeFragment getCodeFragment = new FindPwdCheckCodeFragment();
			replaceFragment(getCodeFragment);
			getCodeFragment.setPhoneText(phone);
		}

	}
	
	
	@Override
	public void done(List<BaseUserBean> list,String code) {
		System.out.println("      done       ");
		// In the modify-password flow the list is ignored and the logged-in user from LoginHelper
		// is used instead.
		if(operate_type == FindBackPwd1Act.OPERATE_TYPE_Modify_pwd ){
			LoginHelper helper = new LoginHelper(this);
			helper.initLogin();
			Intent data = new Intent(this,NewPwdAct.class);
			data.putExtra(FindBackPwd1Act.OPERATE_TYPE, operate_type);
			data.putExtra("userid", helper.getUserid());
			data.putExtra("phone", phone);
			data.putExtra("code", code);
			data.putExtra("nick", helper.getNick());
			startActivity(data);
		}
		else if (list != null && list.size() > 1) {
			isBack = false;
			head_title.setText(R.string.title_select_account);
			FindPwdSelUserFragment selUserFragment = new FindPwdSelUserFragment();
			selUserFragment.setUserList(list);
			replaceFragment(selUserFragment);
			selUserFragment.phone = phone;
			selUserFragment.code = code;

		}
		else if (list != null && list.size() == 1) {
			Intent data = new Intent(this,NewPwdAct.class);
		    BaseUserBean user = list.get(0);
			data.putExtra("userid", user.userid);
			data.putExtra("phone", phone);
			data.putExtra("code", code);
			data.putExtra("nick", user.nick);
			startActivity(data);
		}
	}

	@Override
	public void done(Object obj) {
		System.out.println("done(Object obj)  ......");
		if(operate_type == FindBackPwd1Act.OPERATE_TYPE_BIND_PHONE){
			System.out.println("done(Object obj)  ......setResult   ");
			
			Intent i = new Intent();
			i.putExtra("phone", phone);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case FAIL_DIALOG:
			return DialogUtil.showFailDialog(this, "");
		}
		return super.onCreateDialog(id);
	}

}
