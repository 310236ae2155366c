/*
 * Shows the same account rows as UserAdapter, but a tap returns the chosen account through a
 * Handler instead of starting an activity. The Handler comes from
 * DialogUtil.showLoginSuccessDialog. Its owner receives a message whose what is
 * LoginAct.sel_one_user and whose obj is the BaseUserBean. DialogUtil keeps this adapter in a
 * static field and replaces its list through setUserList.
 */
package com.solrano.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.login.LoginAct;
import com.solrano.login.R;
import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

public class UserAdapter2 extends BaseAdapter{
	private final Activity mContext;
	public List<BaseUserBean> list;
    public LayoutInflater linflater;
    Handler handler;
	public UserAdapter2(Activity c,List<BaseUserBean> list,Handler handler) {
		this.mContext = c;
		this.list = list;
		this.handler = handler;
		linflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, which lets DialogUtil build the picker before any users
		// are known.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		System.out.println("---------------getview");
		// Only new rows are inflated; a recycled row gets its Holder back from the view tag.
		if(convertView == null){
			h = new Holder();
			convertView = linflater.inflate(R.layout.login_account_item, null);
			
			h.username = (TextView) convertView.findViewById(R.id.id_username);
			convertView.setTag(h);
			
		}else{
			h = (Holder) convertView.getTag();
		}
		final BaseUserBean info = list.get(position);
		if(info!=null){
			System.out.println("  size: "+list.size());
			h.username.setText(new StringBuilder(String.valueOf(info.nick)).append("(").append(info.userid).append(")").toString());
			
			//设置监听
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(" convertView  onclick... startActivity   ");
					// obtainMessage binds the message to this handler, and sendToTarget queues it,
					// so the selection is handled on the handler's thread.
					Message msg = handler.obtainMessage(LoginAct.sel_one_user, info);
					msg.sendToTarget();
				}
			});
		}
		return convertView;
	}
	class Holder{
		public TextView username;
	}
}
