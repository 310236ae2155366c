/*
 * Fills a forum-category chooser from CircleClassBean entries, showing each classname with an icon
 * picked from a fixed cid-to-drawable table. Tapping a row starts ForumListAct with the title, the
 * cid and a typeid derived from the cid. Only cids -1, -2 and -3 get their own typeid, and cid -3
 * also requires a login. The inflater is obtained in the constructor, so rows can be built before
 * a list is set, though getCount stays zero until setList. add changes the list without notifying,
 * so update must follow.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.CircleClassBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.ForumListAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;

import java.util.List;

public class ChooseForumAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<CircleClassBean> list;

	public ChooseForumAdapter(Context _context) {
		context = _context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the reference only; call update afterwards to redraw.
	 */
	public void setList(List<CircleClassBean> _list) {
		list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	public void add(CircleClassBean appClassBean) {
		if (list != null) {
			list.add(appClassBean);
		}
	}

	public void add(List<CircleClassBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (CircleClassBean info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CircleClassBean getItem(int position) {
		// A null element comes back as null, and getView then skips binding for that position.
		return list.get(position) == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.phone_ace_switch_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.phone_ace_switch_item_text_id);
			holder.image = (ImageView) convertView
					.findViewById(R.id.phone_ace_switch_item_logo_id);
			holder.layout = convertView
					.findViewById(R.id.phone_ace_layout_switch_id);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Declared final so the click listener below can capture it. A new listener replaces the
		// old one on every bind, so a recycled row always opens its current entry.
		final CircleClassBean info = getItem(position);
		if (info != null) {
			holder.title.setText(info.classname);
			setForumTagImgByCid(info.cid, holder.image);

			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, ForumListAct.class);
					// typeid stays 0 for every cid other than the three below: cid -1 sends 2, cid
					// -2 sends 1, and cid 7 sends 0.
					int typeid = 0;
					if (info.cid == -1) {
						typeid = 2; // 最近访问typeid
					} else if (info.cid == -2) {
						typeid = 1;
					} else if (info.cid == -3) {
						// 判断是否登录
						LoginHelper loginHelper = new LoginHelper(context);
						// Without a login the click ends after showing the message, and no
						// activity starts.
						boolean isLogin = loginHelper.isLogin(1);
						if (!isLogin) {
							Msg.show(context, "查看我的收藏，需要先登录");
							return;
						}
						typeid = 5;// 收藏夹typeid=5
					}
					i.putExtra("title", info.classname);
					i.putExtra("typeid", typeid);
					// The cid is passed unchanged, so ForumListAct also receives the negative
					// values of the special entries.
					i.putExtra("cid", info.cid);
					context.startActivity(i);
				}
			});

		}
		return convertView;
	}

	/**
	 * Maps a cid to a bundled drawable. Cids missing from the table, such as 0 or 12, clear the
	 * image so a recycled row does not keep the previous icon. A null view is ignored, and any
	 * Error or Exception thrown while setting the image is swallowed.
	 */
	private void setForumTagImgByCid(int cid, ImageView imageView) {
		if (imageView == null)
			return;
		try {
			switch (cid) {
			case -1:
				imageView.setImageResource(R.drawable.ace_default_logo_vist_img);
				break;
			case -2:
				imageView.setImageResource(R.drawable.ace_default_logo_50_img);
				break;
			case -3:
				imageView.setImageResource(R.drawable.forum_ico_my_collection_img);
				break;
			case 3:
				imageView.setImageResource(R.drawable.forum_default_logo_emotion_img);
				break;
			case 4:
				imageView.setImageResource(R.drawable.forum_default_logo_samecity_img);
				break;
			case 5:
				imageView.setImageResource(R.drawable.forum_default_logo_find_fun_img);
				break;
			case 6:
				imageView.setImageResource(R.drawable.forum_default_logo_digital_img);
				break;
			case 7:
				imageView.setImageResource(R.drawable.forum_default_logo_game_img);
				break;
			case 8:
				imageView.setImageResource(R.drawable.forum_default_logo_entertainment_img);
				break;
			case 9:
				imageView.setImageResource(R.drawable.forum_default_logo_society_img);
				break;
			case 10:
				imageView.setImageResource(R.drawable.forum_default_logo_life_img);
				break;
			case 11:
				imageView.setImageResource(R.drawable.forum_default_logo_gym_img);
				break;
			case 13:
				imageView.setImageResource(R.drawable.forum_default_logo_familygroup_img);
				break;
			case 14:
				imageView.setImageResource(R.drawable.forum_default_logo_literature_img);
				break;
			case 15:
				imageView.setImageResource(R.drawable.forum_default_logo_fashion_img);
				break;
			case 17:
				imageView.setImageResource(R.drawable.forum_default_logo_work_img);
				break;
			case 18:
				imageView.setImageResource(R.drawable.forum_default_logo_car_img);
				break;
			case 19:
				imageView.setImageResource(R.drawable.forum_default_logo_finance_img);
				break;
			case 21:
				imageView.setImageResource(R.drawable.forum_default_logo_school_img);
				break;
			case 22:
				imageView.setImageResource(R.drawable.forum_default_logo_music_img);
				break;
			case 24:
				imageView.setImageResource(R.drawable.forum_default_logo_lotteryticket_img);
				break;
			case 26:
				imageView.setImageResource(R.drawable.forum_default_logo_animation_img);
				break;
			case 27:
				imageView.setImageResource(R.drawable.forum_default_logo_military_img);
				break;
			case 28:
				imageView.setImageResource(R.drawable.forum_default_logo_shopping_img);
				break;
			default:
				imageView.setImageBitmap(null);
				break;
			}
		} catch (Error e) {
		} catch (Exception e) {
		}

	}

	/**
	 * Cached child views of phone_ace_switch_item; layout is the area that receives the row's
	 * click listener.
	 */
	public class Holder {
		TextView title;
		ImageView image;
		View layout;
	}

}
