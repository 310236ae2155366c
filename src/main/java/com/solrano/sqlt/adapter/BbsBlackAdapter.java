/*
 * Lists blacklist entries of TbidBlackUserIdBean, each row showing user id, day count, an optional
 * bail amount, operator id and reason, plus one action button. Each row's button label, colour and
 * visibility are decided from canmanagerbbs and stone, then overridden by BanWuManageAct.quanxian.
 * The row's bean is stored in the button tag for the click listener supplied through setListener.
 * remove and updata call notifyDataSetChanged, while add and addlist only change the list, so
 * callers follow them with updata.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidBlackUserIdBean;
import com.solrano.sqlt.BanWuManageAct;
import com.solrano.sqlt.R;

import java.util.List;

public class BbsBlackAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	private List<TbidBlackUserIdBean> list;
	View.OnClickListener jiechujiahei;

	/**
	 * The list is held and mutated directly, and getCount reads its size without a null check, so
	 * a non-null list is required.
	 */
	public BbsBlackAdapter(Activity act, List<TbidBlackUserIdBean> list) {
		inflater = LayoutInflater.from(act);
		this.list = list;
	}

	public void remove(int id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).userid == id)
				list.remove(i);
		}
		notifyDataSetChanged();
	}

	public void add(TbidBlackUserIdBean bean) {
		list.add(bean);
	}

	public void addlist(List<TbidBlackUserIdBean> _list) {
		for (TbidBlackUserIdBean info : _list) {
			list.add(info);
		}
	}

	/**
	 * getView attaches whatever listener is current when a row binds, so rows bound before this
	 * call keep the previous one until they are rebound.
	 */
	public void setListener(View.OnClickListener jiechujiahei) {
		this.jiechujiahei = jiechujiahei;
	}

	public void updata() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_community_forum_prison_item,
					null);
			holder.beiheiuser = (TextView) convertView.findViewById(R.id.community_prison_item_convict_id);
			holder.day = (TextView) convertView.findViewById(R.id.community_prison_item_days_id);
			holder.baoshijin = (TextView) convertView.findViewById(R.id.community_prison_item_recognizance_id);
			holder.caozuouser = (TextView) convertView.findViewById(R.id.community_prison_item_police_id);
			holder.liyou = (TextView) convertView.findViewById(R.id.community_prison_item_reason_id);
			holder.baoshi = (Button) convertView.findViewById(R.id.new_community_btn_lift_bail_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TbidBlackUserIdBean bean = list.get(position);
		holder.beiheiuser.setText("被黑用户: " + bean.userid);
		holder.day.setText("加黑天数: " + bean.days);
		// A stone of zero hides the bail line; any other value shows it.
		if (bean.stone == 0) {
			holder.baoshijin.setVisibility(View.GONE);
		} else {
			holder.baoshijin.setVisibility(View.VISIBLE);
			holder.baoshijin.setText("保释金: " + bean.stone);
		}
		holder.caozuouser.setText("操作用户: " + bean.opid);
		holder.liyou.setText("理由: " + bean.memo);
		// Branch order matters: canmanagerbbs above zero always gives the red label, even with a
		// positive stone. Otherwise a stone of zero or less hides the button but keeps its space,
		// and a positive stone shows the green label. Example: canmanagerbbs 0 and stone 50 gives
		// a visible green button.
		if (bean.canmanagerbbs > 0) {
			holder.baoshi.setVisibility(View.VISIBLE);
			holder.baoshi.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.color_red_text_color1));
			holder.baoshi.setText("解除");
		} else if (bean.stone <= 0) {
			holder.baoshi.setVisibility(View.INVISIBLE);
		} else {
			holder.baoshi.setVisibility(View.VISIBLE);
			holder.baoshi.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.color_green_text_color1));
			holder.baoshi.setText("保释");
		}
		// Set on every bind so a recycled button hands its current row's bean to the listener.
		holder.baoshi.setTag(bean);
		holder.baoshi.setOnClickListener(jiechujiahei);
		// Runs last, so it overrides every branch above: unless quanxian is 1 the button stays
		// invisible.
		if (BanWuManageAct.quanxian != 1) {
			holder.baoshi.setVisibility(android.view.View.INVISIBLE);
		}
		return convertView;
	}

	public class Holder {
		TextView beiheiuser;
		TextView day;
		TextView baoshijin;
		TextView caozuouser;
		TextView liyou;
		Button baoshi;
	}
}
