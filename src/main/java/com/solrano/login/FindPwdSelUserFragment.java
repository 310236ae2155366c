/*
 * Shows the users found for a verified phone in a list, through UserAdapter, which also receives
 * the phone and code. The host must set userList, phone and code before the view is built, because
 * initView reads them only once.
 */
package com.solrano.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrano.login.adapter.UserAdapter;
import com.solrano.loginlib.bean.BaseUserBean;

import java.util.ArrayList;
import java.util.List;

public class FindPwdSelUserFragment extends Fragment implements View.OnClickListener{
	
	Activity activity;
	View view;

	ListView listView;
	UserAdapter adapter;
	
	/**
	 * Starts empty, so if setUserList is never called, the list shows no rows.
	 */
	List<BaseUserBean> userList = new ArrayList<BaseUserBean>();
	public String phone;
	public String code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_chose_account, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		this.activity = this.getActivity();
		initView();
		initEvent();
		super.onActivityCreated(savedInstanceState);
	}

	public void initView() {
		listView = (ListView) view.findViewById(R.id.id_list_user);
		
		// The adapter keeps the list reference it is given here. A later setUserList replaces only
		// the field, so the list on screen does not change.
		adapter = new UserAdapter(activity, userList,phone,code);
		
		listView.setAdapter(adapter);
	}
	
	public void initEvent() {
		
	}
	
	@Override
	public void onClick(View v) {
		System.out.println("click....................");
		v.getId();
	}

	public void setUserList(List<BaseUserBean> userList){
		this.userList = userList;
	}
	
}
