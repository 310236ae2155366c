/*
 * Lists the users who visited this user, drawing each MyVisitorBean as one styled line: ontime
 * shrunk and recolored, then the visitor's visitnick as a link to MyselfActNew for visitid, then a
 * fixed label. The caller's list is used directly, addlist appends to it without refreshing, and
 * updata() redraws.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.solrano.lexunbbs.bean.MyVisitorBean;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;

import java.util.List;

public class MyVisitorAdapter extends BaseAdapter {

	private List<MyVisitorBean> list ;
	private LayoutInflater inflater;
	private Context context;
	
	public MyVisitorAdapter (Context context,List<MyVisitorBean> _list) 
	{
		list = _list;
		this.context = context;
		try 
		{
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} 
		catch (Exception e) { e.printStackTrace();}
		
	}
	
	public void addlist(List<MyVisitorBean> _list) 
	{
		// Items go onto the shared list in order; nothing is drawn until updata() is called.
		for(MyVisitorBean info : _list)
		{
			list.add(info);
		}
	}
	
	public void updata() {
		this.notifyDataSetChanged();
		
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		TextView textview;
		if(view == null)
		{
			view = inflater.inflate(R.layout.luntan_mydynamic_item01, null);
			textview = (TextView) view.findViewById(R.id.luntan_mydynamic_item_fz_id);
			// Storing the TextView as the tag lets recycled rows reuse it without another lookup.
			view.setTag(textview);
		}
		else
		{
			textview = (TextView) view.getTag();
		}
		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
		spanStringBuilder.append(SetTextLianjie(101,list.get(position).ontime,null)).append("  ");
		// visitid becomes a string here and is parsed back with Integer.parseInt on click, so 7
		// goes to "7" and back to 7.
		spanStringBuilder.append(SetTextLianjie(100,list.get(position).visitnick, list.get(position).visitid+"")).append("拜访过我");		
		textview.setText(spanStringBuilder);
		// Without LinkMovementMethod the ClickableSpan on the nickname would never receive taps.
		textview.setMovementMethod(LinkMovementMethod.getInstance());

		return view;
	}
	
	public SpannableString SetTextLianjie(int parttype, final String msg, final String url) 
	{

		
		SpannableString str = new SpannableString(msg);
		// Type 100 turns the whole text into a link, type 101 shrinks it to 0.8 size and recolors
		// it, and other values leave it plain.
		if(parttype == 100)
		{
			str.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) 
				{					
					Intent it = new Intent(context, MyselfActNew.class);
					int userid = Integer.parseInt(url);
					it.putExtra("userid", userid);
					it.putExtra("ismyself", false);
					// NEW_TASK is added so the visitor profile can be started from a context that
					// is not an Activity.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}

				@Override
				public void updateDrawState(TextPaint ds) {

					// The link is drawn in a resource color without the default underline.
					ds.setColor(context.getResources().getColor(R.color.phone_text_color_myselftab_color));
					ds.setUnderlineText(false);
				}
			}, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else
		{
			if(parttype == 101)
			{
				str.setSpan(new RelativeSizeSpan(0.8f),  0, msg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.luntan_mydynamic_item01_fz_text_color)), 0, msg.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return str;
	}
}
