/*
 * Renders a two-option picture-and-text blessing vote. The first two sub-entries of the widget
 * entity fill two buttons with a title, a running count and an optional left icon, and a tap on
 * either button submits a vote for that entry. initView inflates the layout and creates the
 * controller, then calls initData, which builds the id strings and labels and in turn calls
 * initEvent to attach this object as click listener. onClick sends both joined id lists plus the
 * tapped entry's own ids through the controller, and the callback rewrites both labels from the
 * counts in the response.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.List;

/**
 * 功能：图文祝福投票
 */
public class TwoBenedictionVoteBean_44 extends BaseLayoutBean {
	
	private Button vote_one;
	private Button vote_two;
	
	/**
	 * Created in initView before initData runs, so it already exists by the time any click can
	 * submit a vote.
	 */
	private MainController controller;
	
	/**
	 * Both ids of each kind joined by a comma, e.g. themeids 7 and 9 give "7,9". They stay null
	 * when fewer than two sub-entries exist, and onClick uses that null as its guard.
	 */
	private StringBuffer allThemeId;
	private StringBuffer allVoteId;
	
	public TwoBenedictionVoteBean_44(Context context,WidgetsEntity widgetsEntity, List<ImageBean> imageList ) {
		super(context, widgetsEntity,imageList);	
	}

	@Override
	public void initView() {
		super.initView();
		layoutView =  mInflater.inflate(R.layout.special_forum_item_part_44, null);
		vote_one = (Button) layoutView.findViewById(R.id.special_forum_item_btn_sacrifice_id);
		vote_two = (Button) layoutView.findViewById(R.id.special_forum_item_btn_may_id);
		controller = new MainController(act);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		// The size check requires two entries, since indices 0 and 1 are read below.
		if(widgetsEntity.widgetssublist != null && widgetsEntity.widgetssublist.size()>1){
			allThemeId = new StringBuffer();
			allVoteId = new StringBuffer();
			allThemeId.append(widgetsEntity.widgetssublist.get(0).themeid).append(",").append(widgetsEntity.widgetssublist.get(1).themeid);
			allVoteId.append(widgetsEntity.widgetssublist.get(0).voteid).append(",").append(widgetsEntity.widgetssublist.get(1).voteid);
			if(!isEmpty(widgetsEntity.widgetssublist.get(0).texttitle)){
				// The label is the title followed by the count in parentheses, e.g. title "Yes"
				// with votetotal 12 becomes "Yes(12)". An empty title leaves the layout's own text
				// in place.
				vote_one.setText(new StringBuilder(widgetsEntity.widgetssublist.get(0).texttitle).append("(").append(widgetsEntity.widgetssublist.get(0).votetotal).append(")").toString());
			}
			if(!isEmpty(widgetsEntity.widgetssublist.get(1).texttitle)){
				vote_two.setText(new StringBuilder(widgetsEntity.widgetssublist.get(1).texttitle).append("(").append(widgetsEntity.widgetssublist.get(1).votetotal).append(")").toString());
			}
			if(!isEmpty(widgetsEntity.widgetssublist.get(0).picpath)){
				initImageBean(vote_one, widgetsEntity.widgetssublist.get(0).picpath,2);
			}
			if(!isEmpty(widgetsEntity.widgetssublist.get(1).picpath)){
				initImageBean(vote_two, widgetsEntity.widgetssublist.get(1).picpath,2);
			}
		}
		initEvent();
	}
	

	@Override
	public void initEvent() {
		super.initEvent();
		vote_one.setOnClickListener(this);
		vote_two.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(R.id.special_forum_item_btn_sacrifice_id == v.getId()){
			// A vote is only submitted when isLogin() returns true. allThemeId is set only in
			// initData's two-entry branch; otherwise the click submits nothing.
			if(isLogin() && allThemeId != null){
				// Sends both joined id lists plus the tapped entry's own themeid and voteid as
				// strings; the second button does the same with entry 1.
				controller.commitVoteInf(new taskAsyncCallback(),allThemeId.toString(),allVoteId.toString(),new StringBuilder().append(widgetsEntity.widgetssublist.get(0).themeid).toString(),new StringBuilder().append(widgetsEntity.widgetssublist.get(0).voteid).toString());
			}
		}else if(R.id.special_forum_item_btn_may_id == v.getId()){
			if(isLogin() && allThemeId != null){
				controller.commitVoteInf(new taskAsyncCallback(),allThemeId.toString(),allVoteId.toString(),new StringBuilder().append(widgetsEntity.widgetssublist.get(1).themeid).toString(),new StringBuilder().append(widgetsEntity.widgetssublist.get(1).voteid).toString());
			}
		}
	}
	
	/**
	 * Only onPostExecute acts on the result; the pre-execute, cancel and error callbacks do
	 * nothing.
	 */
	private class taskAsyncCallback implements BaseController.UpdateViewAsyncCallback<VotePageBean> {

		@Override
		public void onPreExecute() {
			
		}

		@Override
		public void onCancelled() {
			
		}

		@Override
		public void onException(IException ie) {
			
		}

		@Override
		public void onPostExecute(VotePageBean v) {
			// The counts are only refreshed when errortype is 0 and the list holds two entries,
			// since v.list.get(1) is read as well; the entries come in button order.
			if(v != null &&v.list != null && v.list.size()>1 &&v.errortype == 0){
				ToastHelper.showShortMsg(act, v.msg);
				// Titles are read again from the widget entity; only the counts come from the
				// response, matched by position to the two buttons.
				vote_one.setText(new StringBuilder(String.valueOf(widgetsEntity.widgetssublist.get(0).texttitle)).append("(").append(v.list.get(0).votetotal).append(")").toString());
				vote_two.setText(new StringBuilder(String.valueOf(widgetsEntity.widgetssublist.get(1).texttitle)).append("(").append(v.list.get(1).votetotal).append(")").toString());
				
			}else if(v != null){
				// Any other non-null response, such as one with a nonzero errortype, still shows
				// its message but leaves the counts as they were.
				ToastHelper.showShortMsg(act, v.msg);
			}
			
		}
		
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		// A null bitmap leaves the view unchanged; the cast holds for both buttons because Button
		// extends TextView.
		if (bitmap != null) {
			// The drawable is drawn at its intrinsic size.
			Drawable pic = new BitmapDrawable(bitmap);
			((TextView)view).setCompoundDrawablesWithIntrinsicBounds(pic, null, null, null);
		}
	}

}
