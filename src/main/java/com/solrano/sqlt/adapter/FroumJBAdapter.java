/*
 * Lists forum managers with nickname, user id, declaration text, avatar and VIP badge. Each row
 * has a button whose click passes the user id to a JBDeletListener set by the caller. Tapping the
 * rest of a row opens MyselfActNew for that user. The constructor decides once, through
 * SystemUtil, whether images load, and the row button is hidden when the static
 * BanWuManageAct.isquanzhu and quanxian are both zero or less.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.sqlt.BanWuManageAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FroumJBAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private List<TbidManagerBean> list;
	JBDeletListener jBDeletListener;
	private Activity act ;
	//控制是否加载图片
	private  boolean  isShowImg=true ;
	
	
	
	
	/**
	 * The image setting is read once here, so a later change to it applies only to adapters built
	 * after that change.
	 */
	public FroumJBAdapter(Activity act,List<TbidManagerBean> list){
		this.inflater = LayoutInflater.from(act);
		this.list = list;
		this.act = act;
		isShowImg= SystemUtil.checkIsShowImgs(act, isShowImg) ;
		
	}
	
	/**
	 * Scans by index and removes entries whose userid matches id, then refreshes the view.
	 */
	public void remove(int id){
		System.out.println("删除的ID为"+id);
		for(int i =0;i<list.size();i++){
			if(list.get(i).userid == id){
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}
	
	public void addlist(List<TbidManagerBean> _list){
		for(TbidManagerBean info:_list){
			this.list.add(info);
		}
	}
	
	public void updata(){
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}
	  
	/**
	 * Must be set before any row button is clicked, because the click handler calls the listener
	 * without a null check.
	 */
	public void setListener(JBDeletListener _listener){
		jBDeletListener = _listener;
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
			convertView = inflater.inflate(R.layout.new_communiyt_famous_circle_item,null);
			holder.nicktv = (TextView)convertView.findViewById(R.id.new_community_text_title_id);
			holder.useridtv = (TextView)convertView.findViewById(R.id.new_community_text_id_number);
			holder.saytv = (TextView)convertView.findViewById(R.id.new_community_text_xuanyan_id);
			holder.face = (ImageView)convertView.findViewById(R.id.new_community_user_avatar_id);
			holder.bamian = (Button)convertView.findViewById(R.id.new_community_btn_bamian_id);
			holder.vipimg = (ImageView)convertView.findViewById(R.id.new_community_text_id_ornner);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
	    final TbidManagerBean bean = list.get(position);
		holder.nicktv.setText(bean.nick);
		holder.useridtv.setText(bean.userid+"");
		holder.saytv.setText("宣言: "+bean.memo);
		// A new listener is attached on every bind so the click carries this row's bean, not the
		// bean of the row this view was recycled from.
		holder.bamian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(bean.type==3){}
				jBDeletListener.Onclick(bean.userid);
			}
		});
		if(isShowImg){
			// The VIP badge loads only for a positive viprank.
			if(bean.viprank<=0){
				holder.vipimg.setVisibility(View.INVISIBLE);
			}else{
				ImageLoader.getInstance().displayImage(bean.vipimage, holder.vipimg);
			}

			// When there is no avatar URL, any pending load for this recycled ImageView is
			// cancelled before the default image is set. This stops a late download from
			// overwriting the default image.
			if(bean.userheadimg==null || bean.userheadimg.equals("")){
				ImageLoader.getInstance().cancelDisplayTask(holder.face);
				holder.face.setImageDrawable(null);
				holder.face.setBackgroundResource(R.drawable.picture_default_large_img);
			}else{
				ImageLoader.getInstance().displayImage(bean.userheadimg, holder.face);
			}
		}
		else{
			holder.vipimg.setVisibility(View.INVISIBLE);
			holder.face.setVisibility(View.INVISIBLE);
		}
		
		// Opens the profile page for this user as someone other than the viewer, passing the id,
		// nick and avatar URL as extras.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(act,MyselfActNew.class);
				it.putExtra("userid", bean.userid);
				it.putExtra("nick", bean.nick);
				it.putExtra("avatar", bean.userheadimg);
				it.putExtra("ismyself", false);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(it);
			}
		});
		// The button stays visible only if the viewer has a positive circle-owner flag or a
		// positive permission level, both read from BanWuManageAct statics.
		if(BanWuManageAct.isquanzhu<=0 && BanWuManageAct.quanxian<=0){
			holder.bamian.setVisibility(View.INVISIBLE);
		}
		return convertView;
	} 

	 public class Holder{
		 TextView nicktv;
		 TextView useridtv;
		 TextView saytv;
		 ImageView face;
		 Button bamian;
		 ImageView vipimg;
	}
	 
	 /**
	  * Callback for the row button. It receives the id of the user in the clicked row.
	  */
	 public interface JBDeletListener{
		 public void Onclick(int userId);
	 }
}
