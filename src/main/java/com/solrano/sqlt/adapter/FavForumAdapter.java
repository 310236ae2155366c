/*
 * Lists the user's favourite forums. Tapping a row stores that forum through
 * SystemUtil.storeForumInfo, marks the forum as changed and the circle id as 0 in BaseApplication,
 * and then starts HomeAct. Tapping the favourite area only reports the item to the
 * DeletStoreListener. Removal happens when the caller calls deletStore, which redraws the list
 * only if something was removed. Setters return the adapter so calls can be chained.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class FavForumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<FavforumBean> list;
	private boolean isDeleting = false;
	private Activity act;
	private DeletStoreListener deletStoreListener;

	public FavForumAdapter(Activity _act) {
		act = _act;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FavForumAdapter setStoreForumListener(
			DeletStoreListener _deletStoreListener) {
		deletStoreListener = _deletStoreListener;
		return this;
	}

	public FavForumAdapter setList(List<FavforumBean> _list) {
		list = _list;
		return this;
	}

	/**
	 * Requires a list once info is non-null. The redraw is skipped when the item was not in the
	 * list.
	 */
	public FavForumAdapter deletStore(FavforumBean info) {
		if (info != null) {
			boolean isdelete = list.remove(info);
			if (isdelete) {
				update();
			}
		}
		return this;
	}

	public FavForumAdapter update() {
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FavforumBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_a1_fav_item,
					null);
			holder.forumname = (TextView) convertView
					.findViewById(R.id.ace_post_title_text_id);
			holder.favBtn = (CheckBox) convertView
					.findViewById(R.id.ace_post_title_mine_fav_btn_id);
			// Checked once at inflation and never changed on bind, so every row shows as a
			// favourite.
			holder.favBtn.setChecked(true);

			holder.layout = convertView.findViewById(R.id.phone_ace_layou_post_id);
			holder.favLayout = convertView.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final FavforumBean info = getItem(position);

		if (info != null) {
			holder.forumname.setText(info.bname);
			// New listeners are attached on each bind and replace the previous ones, so a reused
			// row acts on its current item.
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ForumBean bean = new ForumBean();
						bean.bid = info.bid;
						bean.bname = info.bname;
						// The forum is stored and the static flags are set before HomeAct starts,
						// so the new screen can read them.
						SystemUtil.storeForumInfo(act, bean);
						BaseApplication.isChangeForum = true;
						BaseApplication.currentCircleid = 0;
						Intent intent = new Intent(act, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					} catch (Error | Exception err) {
					}
				}
			});
			
			holder.favLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only notifies the listener. The item stays in the list until deletStore is
					// called.
					if (deletStoreListener != null) {
						try {
							deletStoreListener.onclick(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		return convertView;
	}

	public class Holder {
		View layout;
		View favLayout;
		TextView forumname;
		CheckBox favBtn;
	}

	public interface DeletStoreListener {
		public void onclick(FavforumBean favforum);
	}
}
