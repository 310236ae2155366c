/*
 * Shows a list of ReplyMsgBean entries as rows with time, nickname, avatar, a note naming the
 * topic, and a styled content text built part by part by SetTextLianjie. getView binds each row
 * through a cached Holder and sets click handlers that start MyselfActNew or DetailAct, or open a
 * ReplyPopuWindow to answer the reply; spans inside the content can also start HomeAct or open a
 * web page. The two popup listeners are created once in the constructor and shared by every popup
 * the rows open: one hides the soft keyboard on dismiss, the other shows a short message after a
 * successful send. The adapter keeps and changes the caller's list, so rows appended by addlist
 * appear only after updata.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FocusFriendDynamicConrentBean;
import com.solrano.lexunbbs.bean.ReplyMsgBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyMsgAdapter extends BaseAdapter {
	/**
	 * The caller's list itself; addlist appends to it in place.
	 */
	private List<ReplyMsgBean> list;
	private LayoutInflater inflater;
	/**
	 * Used for inflating and starting activities, and as the popup host; the reply button casts it
	 * to BaseActivity, so the adapter expects a BaseActivity here.
	 */
	private Activity act;

	public ReplyMsgAdapter(Activity act, List<ReplyMsgBean> _list) {
		list = _list;
		this.act = act;
		inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A failure while hiding the keyboard is logged and swallowed, so closing the popup does
		// not throw from here.
		onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					SystemUtil.hideInputMethod(act);// 隐藏键盘
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// Only a successful send gives feedback; a failed send does nothing in this adapter.
		this.sendFinishListener = new ReplyPopuWindow.SendFinishListener() {
			@Override
			public void sendFinish(TopicBean topicbean) {
				Msg.show(act, "回复成功");
			}

			@Override
			public void sendFail(TopicBean topicbean) {

			}
		};
	}

	/**
	 * Appends in order without notifying the view, so call updata afterwards. A null argument
	 * throws NullPointerException in the loop.
	 */
	public void addlist(List<ReplyMsgBean> _list) {
		for (ReplyMsgBean info : _list) {
			list.add(info);
		}
	}

	public void updata() {
		this.notifyDataSetChanged();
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
		// Row views are recycled: a Holder is built once per inflated view, and each bind below
		// sets texts and listeners again so a reused row acts on its current item.
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.luntan_solrano_xiaoxi_htxx_item, null);
			holder.luntan_solrano_xiaoxi_item_yh_layout_id = convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_yh_layout_id);
			holder.luntan_solrano_xiaoxi_item_htxx_time_text_id = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_time_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_yhm_text_id = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_yhm_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_tx_img_id = (ImageView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_tx_img_id);
			holder.luntan_solrano_xiaoxi_item_htxx_huifu_text_id = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_huifu_text_id);
			holder.phone_ace_btn_reply_id = convertView.findViewById(R.id.phone_ace_btn_reply_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.luntan_solrano_xiaoxi_item_htxx_time_text_id.setText(list.get(position).writetime);
		holder.luntan_solrano_xiaoxi_item_htxx_yhm_text_id.setText(list.get(position).actnick);
		// The note is written only for a non-empty title; an empty title leaves the note text as
		// it already was.
		if (!"".equals(list.get(position).title)) {
			holder.luntan_solrano_xiaoxi_item_htxx_huifu_text_id.setText("您在帖子" + list.get(position).title + "中的回复被人回复了");
		}

		// Concatenates the content parts in list order, each styled by its own parttype, into one
		// text.
		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
		for (FocusFriendDynamicConrentBean info : list.get(position).contentlist) {
			spanStringBuilder.append(SetTextLianjie(info.parttype, info.msg, info.url));
		}
		ImageLoader.getInstance().displayImage(list.get(position).actheadimg, holder.luntan_solrano_xiaoxi_item_htxx_tx_img_id);
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setText(spanStringBuilder);
		// Without LinkMovementMethod the ClickableSpans from SetTextLianjie would not react to
		// taps.
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setMovementMethod(LinkMovementMethod.getInstance());

		// Final copy of the position so the anonymous listeners can capture it; each listener
		// reads the list entry at tap time.
		final int idex = position;
		holder.luntan_solrano_xiaoxi_item_yh_layout_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, MyselfActNew.class);
				intent.putExtra("userid", list.get(idex).actuserid);
				intent.putExtra("ismyself", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		});

		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, DetailAct.class);
				intent.putExtra("topicid", list.get(idex).topicid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		});

		holder.phone_ace_btn_reply_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new popup. The reply targets replyid, and a TopicBean holding
				// only bid and topicid tells the popup which board and topic it belongs to.
				ReplyPopuWindow replyPopuWindow = new ReplyPopuWindow((BaseActivity) act);
				replyPopuWindow.setOutsideTouchable(true);
				replyPopuWindow.setFocusable(true);
				replyPopuWindow.setTouchable(true);
				replyPopuWindow.setOnDismissListener(onDismissListener);
				replyPopuWindow.setSendFinishListener(sendFinishListener);
				// ADJUST_RESIZE makes the window resize when the soft keyboard appears.
				replyPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				replyPopuWindow.setrlyrid(list.get(idex).replyid);
				TopicBean topicBean = new TopicBean();
				topicBean.bid = list.get(idex).bid;
				topicBean.id = list.get(idex).topicid;
				replyPopuWindow.show(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topicBean);
			}
		});
		return convertView;
	}

	/**
	 * Wraps msg in a SpannableString with one style over its whole length, chosen by parttype: 1
	 * and any unknown value stay plain, 2 opens url as a web page, 10 opens DetailAct with url as
	 * topic id, 11 opens HomeAct with url as forum id and msg as title, 100 opens MyselfActNew
	 * with url as user id, 101 shrinks and recolors the text. For 10, 11 and 100 the url is parsed
	 * only at tap time, e.g. "1234" opens topic 1234, and a non-numeric url throws
	 * NumberFormatException then.
	 */
	public SpannableString SetTextLianjie(int parttype, final String msg, final String url) {
		SpannableString spanString = new SpannableString(msg);
		if (parttype == 1) {
			// 纯文本，不加样式
		} else if (parttype == 2) {
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					SystemUtil.openWebSiteV2(act, url);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 10) {
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", Integer.parseInt(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 11) {
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(act, HomeAct.class);
					intent.putExtra("forumid", Integer.parseInt(url));
					intent.putExtra("title", msg);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 100) {
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(act, MyselfActNew.class);
					int userid = Integer.parseInt(url);
					intent.putExtra("userid", userid);
					intent.putExtra("ismyself", false);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 101) {
			// 0.8f draws this part at 80% of the view's text size, e.g. size 15 becomes 12.
			spanString.setSpan(new RelativeSizeSpan(0.8f), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(act.getResources().getColor(R.color.luntan_mydynamic_item01_fz_text_color)), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	/**
	 * Package-private and shared by all popups the rows open; assigned once in the constructor.
	 */
	PopupWindow.OnDismissListener onDismissListener;

	/**
	 * 回复对话框消息结果监听器
	 */
	private ReplyPopuWindow.SendFinishListener sendFinishListener;

	/**
	 * Caches one row's child views so findViewById runs only when a view is first inflated.
	 */
	class Holder {
		ImageView luntan_solrano_xiaoxi_item_htxx_tx_img_id;
		TextView luntan_solrano_xiaoxi_item_htxx_time_text_id;
		TextView luntan_solrano_xiaoxi_item_htxx_pl_text_id;
		TextView luntan_solrano_xiaoxi_item_htxx_yhm_text_id;
		View luntan_solrano_xiaoxi_item_yh_layout_id;
		TextView luntan_solrano_xiaoxi_item_htxx_huifu_text_id;
		View phone_ace_btn_reply_id;
	}

}
