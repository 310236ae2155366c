/*
 * Shows a member list of TbidOnlineBean rows, each with an avatar and a badge image handled by
 * ItemImgBean, plus a nick, an id and a description. Tapping a row opens MyselfActNew for that
 * user. The row button, shown only when BanWuManageAct.isquanzhu or quanxian is positive, hands
 * the item to the DeleteFamousItemListener. Images load lazily: startLoadLimitItems walks every
 * ItemImgBean created so far and starts loading only those whose itemPos falls in the visible
 * range. setList must run before the first getView, because it creates the inflater.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.sqlt.BanWuManageAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ItemImgBean;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class FamousCircleAdapter extends BaseAdapter {

	private List<TbidOnlineBean> list;

	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Gains two entries (avatar and badge) for each inflated row and is never trimmed, so its size
	 * follows the number of row views created.
	 */
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();
	private Resources resources = null;
	private DeleteFamousItemListener deleteFamousItemListener;
	private boolean isShowImg = true;

	public FamousCircleAdapter(Activity _activity) {
		activity = _activity;
		resources = activity.getResources();
		isShowImg = SystemUtil.checkIsShowImgs(_activity, isShowImg);
	}
	
	public FamousCircleAdapter setDeleteFamousItemListener(DeleteFamousItemListener deleteFamousItemListener) {
		this.deleteFamousItemListener = deleteFamousItemListener;
		return this;
	}

	/**
	 * Besides storing the list reference, this creates mInflater; getView cannot inflate rows
	 * before this has run.
	 */
	public void setList(List<TbidOnlineBean> _list) {
		list = _list;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Removes by equals and redraws. Nothing happens when the list is null or empty.
	 */
	public void deleteItem(TbidOnlineBean itemBean) {
		if(itemBean !=null && list != null && list.size() > 0){
			list.remove(itemBean);
			update();
		}
	}

	/**
	 * Exceptions from notifyDataSetChanged are printed and not rethrown.
	 */
	public void update() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Out-of-range positions are ignored, and unlike deleteItem this does not redraw.
	 */
	public void delete(int pos) {
		if (list != null && pos < list.size() && pos >= 0) {
			list.remove(pos);
		}
	}

	public void add(TbidOnlineBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	public void add(List<TbidOnlineBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (TbidOnlineBean Item : _list) {
			add(Item);
		}
	}

	public void clearListView() {
		try {
			if (list != null) {
				list.clear();
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TbidOnlineBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The Holder constructor wires the click handlers once for each inflated view, and
		// resetHolder rebinds the data on every call. Because the holder is the row's tag, the
		// shared onClickListener finds the current item through it.
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_communiyt_famous_circle_item,
					null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TbidOnlineBean info = getItem(position);
		holder.resetHolder(info,position);
		return convertView;
	}

	/**
	 * One instance is shared by all rows. It reads the Holder from the tapped view's tag and
	 * passes the bound user's id, nick and avatar to MyselfActNew, with ismyself set to false.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				Object obj = v.getTag();
				if(v != null && v.getTag() != null && v.getTag() instanceof Holder){
					Holder holder = (Holder) v.getTag();
					TbidOnlineBean info = holder.itemBean;
					Intent intent = new Intent(activity, MyselfActNew.class);
					intent.putExtra("userid", info.userid);
					intent.putExtra("nick", info.nick);
					intent.putExtra("avatar", info.userheadimg);
					intent.putExtra("ismyself", false);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private class Holder {
		protected Holder(View convertView) {
			try {
				ItemImgBean headImgBean = new ItemImgBean(activity,3,0,null);
				this.headImgBean = headImgBean;
				headImgBean.initViews(convertView,R.id.new_community_user_avatar_id);
				ItemImgBean xunZhangBean = new ItemImgBean(activity,3,0,null);
				xunZhangBean.initViews(convertView,R.id.new_community_text_id_ornner);
				this.xunZhangBean = xunZhangBean;
				
				this.nick = (TextView) convertView
						.findViewById(R.id.new_community_text_title_id);
				this.uid = (TextView) convertView
						.findViewById(R.id.new_community_text_id_number);
				this.des = (TextView) convertView
						.findViewById(R.id.new_community_text_xuanyan_id);
				this.new_community_btn_bamian_id = (Button) convertView
						.findViewById(R.id.new_community_btn_bamian_id);
				// The button's visibility is decided only when the row is created, so later
				// changes to these static values affect only newly inflated rows.
				if(BanWuManageAct.isquanzhu > 0 || BanWuManageAct.quanxian > 0){
					new_community_btn_bamian_id.setVisibility(View.VISIBLE);
				}else{
					new_community_btn_bamian_id.setVisibility(View.GONE);
				}
				
				convertView.setOnClickListener(onClickListener);
				new_community_btn_bamian_id.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(deleteFamousItemListener != null){
								// Reads the holder's itemBean field when the button is tapped, so
								// the item reported is the one most recently bound by resetHolder.
								deleteFamousItemListener.onclick(itemBean);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
				// These beans are registered so startLoadLimitItems can reach them later.
				itemBeanList.add(headImgBean);
				itemBeanList.add(xunZhangBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ItemImgBean headImgBean;
		ItemImgBean xunZhangBean;
		TextView nick;
		TextView uid ;
		TextView des;
		Button new_community_btn_bamian_id;
		int position;
		TbidOnlineBean itemBean;
		
		/**
		 * Passes the row position into both ItemImgBean objects, which startLoadLimitItems later
		 * uses for range checks. A null item leaves the previous texts in place.
		 */
		protected void resetHolder(TbidOnlineBean _itemBean,int _position){
			try {
				this.position = _position;
				this.itemBean = _itemBean;
				if(itemBean !=null){
					headImgBean.setDatas(itemBean.userheadimg,position,isShowImg);
					xunZhangBean.setDatas(itemBean.vipimage,position,isShowImg);
					nick.setText(itemBean.nick);
					uid.setText("("+itemBean.userid+")");
					des.setText(itemBean.descr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public interface DeleteFamousItemListener{
		 void onclick(TbidOnlineBean itemBean);
	}
	
	/**
	 * Visible positions are reduced by one before use. For example, first 3 and last 9 give
	 * indices 2 to 8; with a 6-item list the end is clamped to 5. The picture setting is read
	 * again on each call, and when it is off every bean's img is hidden.
	 */
	public void startLoadLimitItems(ListView listview){
		try {
			// Does nothing until at least one row has been inflated.
			if(listview != null && itemBeanList.size() > 0){
				int start = listview.getFirstVisiblePosition()-1;
				int end = listview.getLastVisiblePosition()-1;
				if(start < 0){
					start = 0;
				}
				if(list != null && end >= list.size()){
					end = list.size()-1;
				}
				isShowImg = SystemUtil.checkIsShowImgs(activity, isShowImg);
				for (ItemImgBean bean : itemBeanList) {
					if(bean != null){
						try {
							if(isShowImg){
								if(bean.itemPos >= start && bean.itemPos <= end){
									bean.startLoadOneImg();
								}
								if(bean.img != null){
									bean.img.setVisibility(View.VISIBLE);
								}
							}else{
								if(bean.img != null){
									bean.img.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
