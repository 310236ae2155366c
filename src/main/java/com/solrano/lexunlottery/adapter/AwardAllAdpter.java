/*
 * Turns award log beans into list rows that read 恭喜, the shortened nick in red, 获得 and the gift
 * name, with a short timestamp in a second text view. Rows are reused through a ViewHolder stored
 * in each view's tag. The list comes from the three-argument constructor; getCount prints the size
 * on every call.
 */
package com.solrano.lexunlottery.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.clientaward.bean.AwardLogBean;
import com.solrano.lexunlottery.R;
import com.solrano.lexunlottery.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardAllAdpter extends BaseAdapter{
	public  List<AwardLogBean> list;
	public  Activity context;
	public Map<String,Integer> selcetMap = new HashMap<String,Integer>();
	Handler handler;
	public AwardAllAdpter(Activity context){
		this.context = context;
	}
	
	public AwardAllAdpter(Activity context,List<AwardLogBean> list,Handler handler){
		this.list = list;
		this.context = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		System.out.println(list.size()+"  =getCount.......");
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
		ViewHolder vh;
		if(convertView!=null){
			// A reused row already carries the ViewHolder set when it was first inflated.
			vh = (ViewHolder)convertView.getTag();
		}else{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.lottery_list_award_item_all,null);
			vh = new ViewHolder();
			vh.title = (TextView)convertView.findViewById(R.id.lottery_item_text_id_time);
			vh.content = (TextView)convertView.findViewById(R.id.lottery_item_text_id_content);
			convertView.setTag(vh);
		}
		AwardLogBean m = list.get(position);
		// A null entry skips binding, and the row is returned as it is.
		if(m!=null){
			String nn = dealNick(m.nick);
			StringBuilder sb = new StringBuilder();
			sb.append("恭喜").append("<font color='#c31600'>")
			.append(nn).append("</font>")
			.append("获得").append(m.giftname);
			// Html.fromHtml turns the font tag into colored text, so only the nick shows in red.
			vh.content.setText(Html.fromHtml(sb.toString()));
			
			// Changes writetime from month/day/year with seconds into a month/day hour:minute
			// form.
			vh.title.setText(StringUtil.strToDateString(m.writetime, "MM/dd/yyyy HH:mm:ss", "MM/dd HH:mm"));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView content;
	}
	
	/**
	 * Keeps the first three characters and adds *** when the nick is longer: "abcdef" becomes
	 * "abc***", while "abc" stays "abc".
	 */
	public String dealNick(String nick){
		if(nick.length()>3){
			return nick.substring(0, 3)+"***";
		}else{
			return nick;
		}
	}
}
