/*
 * Lists forum alliance entries, each row showing the alliance name, its position and a delete
 * button. Every delete button shares one listener set by the caller and carries its row's
 * TbidAlignBean as a tag, so that listener can read which entry was pressed. Tapping a row stores
 * that forum as the current one, sets BaseApplication.isChangeForum and opens HomeAct. The delete
 * button is hidden unless BanWuManageAct.quanxian is 1.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TbidAlignBean;
import com.solrano.sqlt.BanWuManageAct;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class FroumUnionAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private List<TbidAlignBean> list;
	OnClickListener deldetListener;
	private Activity act;
	
	public FroumUnionAdapter(Activity act,List<TbidAlignBean> list){
		this.inflater = LayoutInflater.from(act);
		this.act = act;
		this.list = list;
	}
	
	/**
	 * Scans by index and removes entries whose itemno matches id, then refreshes the view. The
	 * caller passes an itemno, not a list position.
	 */
	public void remove(int id){
		System.out.println("删除的ID为"+id);
		for(int i =0;i<list.size();i++){
			if(list.get(i).itemno == id){
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Set this before rows are bound, because each row picks up the listener only when it is
	 * bound.
	 */
	public void setListener(OnClickListener _listener){
		deldetListener = _listener;
	}
	
	
	public void updata(){
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_community_item_add_lianmeng,null);
			holder.msg = (TextView)convertView.findViewById(R.id.lianmeng_msg);
			holder.id = (TextView)convertView.findViewById(R.id.new_community_list_number_id);
			holder.shanchu = (Button)convertView.findViewById(R.id.but_shanchu);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
	    final TbidAlignBean bean = list.get(position);
		holder.msg.setText(bean.abname);
		// Shows the zero-based position, so the first row reads 0.
		holder.id.setText(position+"");
		holder.shanchu.setOnClickListener(deldetListener);
		// The tag is set again on every bind so a recycled button points at its current bean.
		holder.shanchu.setTag(bean);
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only bid and bname are filled before SystemUtil.storeForumInfo saves this forum
				// as the one chosen.
				ForumBean fb = new ForumBean();
				fb.bid = bean.abid;
				fb.bname = bean.abname;
				SystemUtil.storeForumInfo(act, fb);
				BaseApplication.isChangeForum = true;
				Intent intent = new Intent(act,HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		});
		
		if(BanWuManageAct.quanxian!=1){
			holder.shanchu.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	 public class Holder{
		 TextView msg;
		 TextView id;
		 Button shanchu;
	}
}
