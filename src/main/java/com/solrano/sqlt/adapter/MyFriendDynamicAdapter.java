/*
 * Turns each friend-activity entry into one styled line of text: a small timestamp, the friend's
 * nickname, then one or more content parts. SetTextLianjie maps a part's type code to a span that
 * is plain, resized and recolored, or clickable. getView joins the parts in a
 * SpannableStringBuilder and puts them into a single TextView. Clickable parts open a profile,
 * topic, forum or web page from the part's url field, and for the first three that field must hold
 * a decimal integer.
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

import com.solrano.lexunbbs.bean.FocusFriendDynamicBean;
import com.solrano.lexunbbs.bean.FocusFriendDynamicConrentBean;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/** 
* Android 客户端论坛我关注的好友动态
*/ 
public class MyFriendDynamicAdapter extends BaseAdapter {
	/**
	 * Held by reference; addlist appends to this same list.
	 */
	private List<FocusFriendDynamicBean> list;
	private Context context;
	private LayoutInflater inflater;
	public MyFriendDynamicAdapter(Context context,List<FocusFriendDynamicBean> list) {
		this.list = list;
		this.context=context;
		try{
			inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Does not notify the list view, so call updata afterwards.
	 */
	public void addlist(List<FocusFriendDynamicBean> list){
		for(FocusFriendDynamicBean info : list){
			this.list.add(info);
		}
		
	}
	public  void updata(){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row has a single TextView, and that view itself is stored as the tag, so no holder
		// class is needed.
		TextView textview;
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.luntan_mydynamic_item01, null);
			textview=(TextView)convertView.findViewById(R.id.luntan_mydynamic_item_fz_id);
			convertView.setTag(textview);
		}else{
			textview=(TextView) convertView.getTag();
		}
		// Parts are appended in a fixed order: the timestamp (type 101), then the nickname (type
		// 100, with the user id turned into text as its url), each followed by two spaces, then
		// every content part with no separator.
		SpannableStringBuilder spanStringBuilder=new SpannableStringBuilder();
		//日期部分
		spanStringBuilder.append(SetTextLianjie(101, list.get(position).writetime,null)).append("  ");
		//回帖人姓名
		spanStringBuilder.append(SetTextLianjie(100, list.get(position).nick,list.get(position).userid+"")).append("  ");
		//内容可以是1个或者多个
		for(FocusFriendDynamicConrentBean info:list.get(position).contentlist){
			spanStringBuilder.append(SetTextLianjie(info.parttype, info.msg,info.url));
		}
		textview.setText(spanStringBuilder);
		// Without this movement method the ClickableSpan parts are drawn but taps on them are not
		// delivered.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}
	/**
	 * 按 parttype 为文字设置样式或点击跳转
	 */
	public SpannableString SetTextLianjie(int parttype,final String msg,final String url){
		// Every span below covers the whole message, from 0 to msg.length(), with exclusive
		// bounds. Type 1 and any code not listed here return the text unstyled.
		SpannableString sp=new SpannableString(msg);
		if(parttype==1){
			return sp;
		}else if(parttype==100){
			sp.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View view) {
						// Type 100 opens the profile screen for the parsed user id, with ismyself
						// false. Parsing happens at tap time, so a non-numeric url raises
						// NumberFormatException only then.
						Intent intent=new Intent(MyFriendDynamicAdapter.this.context, MyselfActNew.class);
						int userid=Integer.parseInt(url);
						intent.putExtra("userid",userid);
						intent.putExtra("ismyself", false);
						// NEW_TASK lets the start succeed when the adapter's context is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyFriendDynamicAdapter.this.context.startActivity(intent);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						// Draws the link in the tab text color without the default underline;
						// every clickable type repeats this styling.
						ds.setColor(MyFriendDynamicAdapter.this.context.getResources().getColor(R.color.phone_text_color_myselftab_color));
						ds.setUnderlineText(false);
					}
				}, 0, msg.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(parttype==10){
			sp.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MyFriendDynamicAdapter.this.context,
								DetailAct.class);
						// Type 10 opens a topic detail screen, using the url as its topicid.
						intent.putExtra("topicid", Integer.parseInt(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyFriendDynamicAdapter.this.context.startActivity(intent);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(MyFriendDynamicAdapter.this.context.getResources().getColor(R.color.phone_text_color_myselftab_color));
						ds.setUnderlineText(false);
					}
				}, 0, msg.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}else if(parttype==11){
			sp.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MyFriendDynamicAdapter.this.context,
								HomeAct.class);
						// Type 11 opens a forum's home screen, passing the url as forumid and the
						// visible text as its title.
						intent.putExtra("forumid", Integer.parseInt(url));
						intent.putExtra("title", msg);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyFriendDynamicAdapter.this.context.startActivity(intent);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(MyFriendDynamicAdapter.this.context.getResources().getColor(R.color.phone_text_color_myselftab_color));
						ds.setUnderlineText(false);
					}
				}, 0, msg.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(parttype==2){
			sp.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View view) {
						// Type 2 passes the url string unchanged to the web opener, with no number
						// parsing.
						SystemUtil.openWebSiteV2(MyFriendDynamicAdapter.this.context,url);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(MyFriendDynamicAdapter.this.context.getResources().getColor(R.color.phone_text_color_myselftab_color));
						ds.setUnderlineText(false);
					}
				}, 0, msg.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(parttype==101){
			// Type 101 scales the text to 0.8 of the view's size (for example, 15sp becomes 12sp)
			// and recolors it.
			sp.setSpan(new RelativeSizeSpan(0.8f), 0, msg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.luntan_mydynamic_item01_fz_text_color)), 0,
					msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return sp;
	}

}
