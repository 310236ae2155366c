/*
 * Backs a ListView of nearby users, inflating one row layout per item and caching its child views
 * in a Holder stored as the row's tag. Each row shows an avatar, the nickname, an optional
 * signature and a bucketed distance text. The avatar comes from ImageLoader, or a default bitmap
 * when there is no URL. The avatar's tag carries a UserBean built from the row, and tapping the
 * avatar opens that person's page through SystemControl. The list object is shared with the
 * caller: setUserList adopts the first list it is given and copies later ones into it.
 */
package com.solrano.message.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.utils.UBitmap;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.utils.StringUtils;
import com.solrano.message.location.bean.NearUserBean;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearPersonAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	private List<NearUserBean> userList;

	public NearPersonAdapter(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	/**
	 * The first call keeps the caller's list object itself and does not notify. Later calls with a
	 * different list clear and refill the held list, and every later call refreshes the view, so
	 * passing the same list again just re-renders after an in-place change.
	 */
	public void setUserList(List<NearUserBean> userList) {
		if (this.userList == null) {
			this.userList = userList;
		} else {
			if (this.userList != userList) {
				this.userList.clear();
				this.userList.addAll(userList);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return userList == null ? 0 : userList.size();
	}

	@Override
	public NearUserBean getItem(int position) {
		// Returns null only when no list has been set; an out-of-range position throws from
		// List.get.
		return userList == null ? null : userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows take their Holder back from the tag instead of looking up the views again.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.solrano_near_person_list_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.message_photo_id);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.message_user_name_id);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.message_subject_id);
			holder.signView = (TextView) convertView
					.findViewById(R.id.solrano_near_item_sign_id);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		NearUserBean userBean = getItem(position);
		if (userBean != null) {
		    if(!StringUtils.isEmpty(userBean.headimg)){
            ImageLoader.getInstance().displayImage(userBean.headimg,
                    holder.headView);
		    }else{
		        // The default avatar is decoded with the inflater's context whenever headimg is
		        // empty.
		        holder.headView.setImageBitmap(UBitmap.readBitmap(mInflater.getContext(), R.drawable.default_admin_1));
		    }
			if (userBean.unick != null) {
				holder.nickView.setText(userBean.unick);
			}
			if (!StringUtils.isEmpty(userBean.usign)) {
				holder.signView.setVisibility(View.VISIBLE);
				holder.signView.setText(userBean.usign);
			} else {
				holder.signView.setVisibility(View.GONE);
			}
			// Distance buckets, read in meters as the labels state: 850 shows "850米以内"; 3500 gives
			// (int)3500 / 1000 = 3, so "3公里以内"; exactly 10000 gives "10公里以内"; above 10000 shows
			// "10公里以上".
			if ((userBean.dis) < 1000) {
				holder.distanceView.setText((int) userBean.dis + "米以内");
			} else if ((userBean.dis) <= 10000) {
				holder.distanceView.setText((int) (userBean.dis) / 1000 + "公里以内");
			} else {
				holder.distanceView.setText("10公里以上");
			}
			// The adapter itself handles the click, and the tag set below tells onClick which user
			// was tapped.
			holder.headView.setOnClickListener(this);
            UserBean user = new UserBean();
            user.friuserid = userBean.userid;
            user.frinick = userBean.unick;
            user.img = userBean.headimg;
            user.signname = userBean.usign;
            // Sex maps to 1 only for the exact string "男"; any other value, null included, becomes
            // 0.
            user.sex = "男".equals(userBean.sex)?1:0;
			holder.headView.setTag(user);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	    Object objTag = v.getTag();
	    if(objTag != null && objTag instanceof UserBean){
	        SystemControl.goToPersonPageMainApp(mInflater.getContext(), (UserBean)objTag);
	    }
	}

	/**
	 * Cache of one row's looked-up child views, kept as that row's tag.
	 */
	class Holder {
		ImageView headView;
		TextView nickView;
		TextView distanceView;
		TextView signView;
		ImageView sexView;
	}
}
