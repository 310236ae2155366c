/*
 * Renders system messages, each row showing its write time and a body built from the message's
 * content parts. SetTextLianjie turns each part into a span according to its parttype: plain,
 * clickable to a web page, topic, forum or user screen, or smaller coloured text. getView joins
 * these spans with a SpannableStringBuilder. The list given to the constructor must be non-null,
 * since getCount, addlist and getView use it directly. After addlist, callers call updata to
 * redraw.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FocusFriendDynamicConrentBean;
import com.solrano.lexunbbs.bean.SystemMsgBean;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<SystemMsgBean> list;

	public SystemMsgAdapter(Context context, List<SystemMsgBean> _list) {
		list = _list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Appends into the constructor's list in place. A null argument throws NullPointerException in
	 * the loop, and no redraw happens until updata.
	 */
	public void addlist(List<SystemMsgBean> _list){
		for(SystemMsgBean info:_list){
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
					R.layout.luntan_solrano_xiaoxi_xtxx_item, null);
			holder.luntan_solrano_xiaoxi_item_htxx_time_text_id = (TextView) convertView
					.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_time_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id = (TextView) convertView
					.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.luntan_solrano_xiaoxi_item_htxx_time_text_id.setText(list.get(position).writetime);

		// A new builder for each bind keeps a recycled row from carrying over the previous row's
		// parts.
		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
		for (FocusFriendDynamicConrentBean info : list.get(position).contentlist) {
			spanStringBuilder.append(SetTextLianjie(info.parttype,
					info.msg, info.url));
		}
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id
				.setText(spanStringBuilder);
		// Required for the ClickableSpans to receive taps; without it they render but ignore
		// touches.
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id
				.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}

	// 文本链接
	public SpannableString SetTextLianjie(int parttype, final String msg,
			final String url) {
		// Every span covers the whole part, from 0 to msg.length(). parttype 1 and any unlisted
		// type return the text unstyled.
		SpannableString spannableString = new SpannableString(msg);
		if (parttype == 1) {

		} else if (parttype == 2) {// 网址
			// The url field is used as a web address and opened through SystemUtil.openWebSiteV2
			// on tap.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 点击
					SystemUtil.openWebSiteV2(context, url);
				}
				// Link colour comes from a resource and the underline is removed. The same styling
				// repeats in each clickable branch, so a change must be made in all four.
				public void updateDrawState(TextPaint ds) {
					// 文字颜色
					ds.setColor(context.getResources().getColor(
							R.color.phone_text_color_myselftab_color));
					// 去掉下划线
					ds.setUnderlineText(false);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 10) {// 帖子
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 点击
					Intent intent = new Intent(context, DetailAct.class);
					// Here url carries a numeric topic id, parsed only when tapped; a non-numeric
					// value throws NumberFormatException at that moment.
					intent.putExtra("topicid", Integer.parseInt(url));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

				public void updateDrawState(TextPaint ds) {
					// 文字颜色
					ds.setColor(context.getResources().getColor(
							R.color.phone_text_color_myselftab_color));
					// 去掉下划线
					ds.setUnderlineText(false);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 11) {// 论坛
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 点击
					Intent intent = new Intent(context, HomeAct.class);
					// The parsed id opens HomeAct, with the part's own text passed as the title.
					intent.putExtra("forumid", Integer.parseInt(url));
					intent.putExtra("title", msg);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				public void updateDrawState(TextPaint ds) {
					// 文字颜色
					ds.setColor(context.getResources().getColor(
							R.color.phone_text_color_myselftab_color));
					// 去掉下划线
					ds.setUnderlineText(false);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 100) {//用户
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 点击
					Intent intent = new Intent(context, MyselfActNew.class);
					// The user id comes from url, and ismyself false marks the profile as another
					// user's.
					int userid = Integer.parseInt(url);
					intent.putExtra("userid", userid);
					intent.putExtra("ismyself", false);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				public void updateDrawState(TextPaint ds) {
					// 文字颜色
					ds.setColor(context.getResources().getColor(
							R.color.phone_text_color_myselftab_color));
					// 去掉下划线
					ds.setUnderlineText(false);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 101) {
			// Not clickable: the text is drawn at 80% size in a separate colour.
			spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, msg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(context
					.getResources().getColor(
							R.color.luntan_mydynamic_item01_fz_text_color)), 0,
					msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	class Holder {
		TextView luntan_solrano_xiaoxi_item_htxx_time_text_id;
		TextView luntan_solrano_xiaoxi_item_htxx_pl_text_id;
	}
}
