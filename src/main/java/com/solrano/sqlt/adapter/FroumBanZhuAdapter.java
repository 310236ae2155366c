/*
 * Lists a board's moderators (TbidManagerBean) as rows showing nick, userid, rank, start date,
 * statement, a badge for their type, a VIP icon and an avatar. Whether the dismiss button appears
 * depends on each moderator's type and on the static permission fields BanWuManageAct.isquanzhu
 * and quanxian. Tapping it sends the userid and a dismissal code to BaMianBZListener, while
 * tapping the row opens the MyselfActNew profile. addlist does not refresh the view, so callers
 * follow it with updata.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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

public class FroumBanZhuAdapter extends BaseAdapter {
	private List<TbidManagerBean> list;
	public LayoutInflater inflater;
	private Activity act;
	/**
	 * setListener must be called before any dismiss button is tapped, because the click handler
	 * calls this listener directly.
	 */
	BaMianBZListener baMianBZListener;
	private boolean isShowImg = true;

	public FroumBanZhuAdapter(Activity act, List<TbidManagerBean> list) {
		inflater = LayoutInflater.from(act);
		this.list = list;
		this.act = act;
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}

	/**
	 * Walks the list by index, removes entries whose userid equals id, prints the id to standard
	 * output, then notifies the view.
	 */
	public void remove(int id) {
		System.out.println("删除的ID为" + id);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).userid == id)
				list.remove(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends every item but does not notify; call updata afterwards to redraw.
	 */
	public void addlist(List<TbidManagerBean> _list) {
		for (TbidManagerBean info : _list) {
			list.add(info);
		}

	}

	public void updata() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setListener(BaMianBZListener _listener) {
		baMianBZListener = _listener;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.new_community_moderator_item, null);

			holder.nicktv = (TextView) convertView
					.findViewById(R.id.new_community_text_title_id);
			holder.useridtv = (TextView) convertView
					.findViewById(R.id.new_community_text_id_number);
			holder.creatdate = (TextView) convertView
					.findViewById(R.id.new_community_text_creatdate_id);
			holder.ranktv = (TextView) convertView
					.findViewById(R.id.new_community_text_rank_id);
			holder.saytv = (TextView) convertView
					.findViewById(R.id.new_community_text_bamian_say_id);
			holder.face = (ImageView) convertView.findViewById(R.id.face);

			holder.bamian = (Button) convertView
					.findViewById(R.id.new_community_btn_bamian_id);
			holder.vipimg = (ImageView) convertView.findViewById(R.id.vip_img);
			holder.type = (ImageView) convertView
					.findViewById(R.id.new_community_img_banzhu_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TbidManagerBean bean = list.get(position);
		// These views may have been hidden while showing an earlier moderator in this recycled
		// row, so they are made visible again first.
		holder.ranktv.setVisibility(View.VISIBLE);
		holder.saytv.setVisibility(View.VISIBLE);
		holder.type.setVisibility(View.VISIBLE);
		holder.creatdate.setVisibility(View.VISIBLE);
		holder.bamian.setText("罢免");
		holder.ranktv.setText("版主等级: " + bean.rank);
		holder.creatdate.setText("上任时间: " + bean.credate);
		// Type sets the badge and the dismiss button: types 1 and 3 show the button, types 2 and 4
		// hide it. Each type has its own badge drawable.
		if (bean.type == 2) {
			holder.type.setImageResource(R.drawable.community_img_moderator3);
			holder.bamian.setVisibility(View.GONE);
		}
		if (bean.type == 1) {
			holder.type.setImageResource(R.drawable.community_img_moderator1);
			holder.bamian.setVisibility(View.VISIBLE);
		}
		if (bean.type == 3) {
			holder.type.setImageResource(R.drawable.community_img_moderator2);
			holder.bamian.setVisibility(View.VISIBLE);
		}
		if (bean.type == 4) {
			holder.type.setImageResource(R.drawable.community_img_moderator4);
			holder.bamian.setVisibility(View.GONE);
		}
		if (bean.say == null || bean.say.equals("")) {
			holder.saytv.setVisibility(View.GONE);
		} else {
			holder.saytv.setVisibility(View.VISIBLE);
			holder.saytv.setText(bean.say);
		}

		holder.nicktv.setText(bean.nick);
		holder.useridtv.setText(bean.userid + "");
		holder.bamian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the moderator type to the code sent to the listener. For example, type 3
				// sends (userid, 2), and type 1 sends (userid, 1).
				int type = 1;
				if (bean.type == 3) {
					type = 2;
				}
				baMianBZListener.Onclick(bean.userid, type);
			}
		});
		// With images on, a viprank of zero or less hides the VIP icon. INVISIBLE keeps its space
		// so the row layout does not shift.
		if (isShowImg) {
			if (bean.viprank <= 0) {
				holder.vipimg.setVisibility(View.INVISIBLE);
			} else {
				holder.vipimg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.vipimage,
						holder.vipimg);

			}
			// 用户头像

			if (bean.userheadimg == null || bean.userheadimg.equals("")) {
				// When there is no avatar, the background is set and any image from a recycled
				// row is cleared from the foreground.
				ImageLoader.getInstance().cancelDisplayTask(holder.face);
				holder.face.setImageDrawable(null);
				holder.face
						.setBackgroundResource(R.drawable.picture_default_large_img);
			} else {
				ImageLoader.getInstance().displayImage(bean.userheadimg,
						holder.face);
			}
		} else {// 上面的头像等级其他的不显示
			// With images off, both the VIP icon and the avatar are hidden, but their space is
			// kept.
			holder.vipimg.setVisibility(View.INVISIBLE);
			holder.face.setVisibility(View.INVISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(act, MyselfActNew.class);
				it.putExtra("userid", bean.userid);
				it.putExtra("nick", bean.nick);
				it.putExtra("avatar", bean.userheadimg);
				it.putExtra("ismyself", false);
				// NEW_TASK is added to the profile Intent before it is started.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(it);
			}
		});
		// This runs after the type checks, so it overrides them. When neither isquanzhu nor
		// quanxian is positive, no row shows a dismiss button, whatever the moderator's type.
		// These static values are read each time a row is bound.
		if (BanWuManageAct.isquanzhu <= 0 && BanWuManageAct.quanxian <= 0) {
			holder.bamian.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public interface BaMianBZListener {
		void Onclick(int userid, int type);
	}

	public class Holder {
		ImageView type;
		TextView nicktv;
		TextView useridtv;
		TextView creatdate;
		TextView ranktv;
		TextView saytv;
		Button bamian;
		ImageView vipimg;
		ImageView face;
	}
}
