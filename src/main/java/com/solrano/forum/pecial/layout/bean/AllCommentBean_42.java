/*
 * Builds the comment widget of a special-issue page from a WidgetsEntity: a header row with title,
 * reply count, input box and publish button, the replies as numbered rows, and a row that opens
 * the full comment list. One onClick handles every click and dispatches on the view's integer tag.
 * Publishing sends the text through MainController, and the async callback rebuilds the reply rows
 * from the returned list. initView must run first, because it creates the views and controller
 * that initEvent, onClick and the callback use.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.act.SpecialCommentListAct;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.JsonTopicListEntity;
import com.solrano.forum.pecial.data.bean.TTopicRlyInfo;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment widget. layoutViews gets, in order: the input row, the reply row container (hidden while
 * there are no replies), then the "view all" row.
 */
public class AllCommentBean_42 extends BaseLayoutBean{

	private View view_reply;
	private TextView all_message_mun;
	private Button publish_btn;
	private EditText output_et;
	private View view_all_reply;
	private LinearLayout view_reply_content;
	/**
	 * These row views are overwritten for every reply, so afterwards they point at the last row
	 * built.
	 */
	private View view_reply_content_item;
	private TextView text_floor;
	private TextView user_name;
	private TextView text_content;
	private TextView text_time;
	
	/**
	 * Reused for each reply while rows are built, so it ends up holding the last non-null reply.
	 */
	private TTopicRlyInfo info;
	/**
	 * Null until initView creates it.
	 */
	private MainController controller;
	public AllCommentBean_42(Context context, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		controller = new MainController(act);
		// A fresh list on each call replaces any views from an earlier build.
		layoutViews = new ArrayList<View>();
		view_reply = mInflater.inflate(R.layout.special_forum_item_part_42, null);
		output_et = (EditText) view_reply.findViewById(R.id.special_forum_item_mian_6_up_etv_id);
		all_message_mun = (TextView) view_reply.findViewById(R.id.special_forum_item_mian_all_message_id);
		publish_btn = (Button) view_reply.findViewById(R.id.special_forum_item_mian_publish_id);
		// The header keeps its layout default unless texttitle is non-empty. For example,
		// "Comments" with 12 replies gives "Comments(12)".
		if(!isEmpty(widgetsEntity.texttitle))
			all_message_mun.setText(new StringBuilder(widgetsEntity.texttitle).append("(").append(widgetsEntity.topicrlytotal).append(")").toString());
		layoutViews.add(view_reply);
		
		view_reply_content = (LinearLayout) mInflater.inflate(R.layout.special_forum_item_part_common_main, null);
		// A null list builds no rows. The check below then hides the container.
		if(widgetsEntity.topiclist != null){
			initViewData(widgetsEntity.topiclist);
		} 
		// The row container is always added but stays hidden until there is at least one reply,
		// so an empty list leaves no blank block.
		if(widgetsEntity.topiclist == null || widgetsEntity.topiclist.size()==0)view_reply_content.setVisibility(View.GONE);
		layoutViews.add(view_reply_content);
		view_all_reply = mInflater.inflate(R.layout.special_forum_item_part_42s, null);
		view_all_reply.setOnClickListener(this);
		// Tag 0 selects the full-list branch in onClick.
		view_all_reply.setTag(0);
		layoutViews.add(view_all_reply);
		
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		publish_btn.setOnClickListener(this);
		// Tag -1 selects the publish branch in onClick.
		publish_btn.setTag(-1);
	}

	// 标签0:查看全部评论; -1:发表评论; 其他为用户id
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every view given this listener here has an Integer tag: 0, -1, or a reply author's
		// userid.
		int index = (Integer) v.getTag();
		switch(index){
			case 0:
				// ifComment is passed as false, and the other extras come straight from the widget
				// record.
				Intent it = new Intent(context,SpecialCommentListAct.class);
				it.putExtra("topicid", widgetsEntity.topicid);
				it.putExtra("totalRecords", widgetsEntity.topicrlytotal);
				it.putExtra("title", widgetsEntity.texttitle);
				it.putExtra("ifComment", false);
				context.startActivity(it);
				break;
			case -1:
				// When isLogin() returns false, this branch does nothing more here.
				if(isLogin()){
					String content = output_et.getText().toString();
					// Empty input only shows a toast and leaves the field as it is.
					if(isEmpty(content)){
						ToastHelper.showShortMsg(act, "回复内容不能为空");
						return;
					}
					// The field is cleared before the request goes out, so the text is not put
					// back if posting fails.
					output_et.setText("");
					// topicid goes as a decimal string, so 1234 becomes "1234".
					controller.commitCommentContent(new taskAsyncCallback(), new StringBuilder().append(widgetsEntity.topicid).toString(), content);
				}
				break;
			default:
				// Any other tag is taken as a user id from an author name.
				myURLClick.goToZone(index);
				break;
		}
	}
	
	private void initViewData(List<TTopicRlyInfo> data){
		// Floor labels come from list position, so skipped null entries still use up a number. A
		// list of [a, null, b] gives floors 1 and 3.
		for(int i = 0;i<data.size();i++){
			info = data.get(i);
			if(info == null)continue;
			view_reply_content_item = mInflater.inflate(R.layout.special_forum_item_part_42m, null);
			text_floor = (TextView) view_reply_content_item.findViewById(R.id.special_forum_item_part_56_tvl_id);
			user_name = (TextView) view_reply_content_item.findViewById(R.id.special_forum_item_part_56_tvname_id);
			text_time = (TextView) view_reply_content_item.findViewById(R.id.special_forum_item_part_56_tvteday_id);
			text_content = (TextView) view_reply_content_item.findViewById(R.id.special_forum_item_part_56_tv_id);
			text_floor.setText(new StringBuilder().append(i+1).append("楼").toString());
			user_name.setText(info.nick);
			user_name.setOnClickListener(this);
			// The author's userid becomes the click tag, which onClick's default branch hands to
			// goToZone.
			user_name.setTag(info.userid);
			text_time.setText(info.credate);
			text_content.setText(info.content);
			// Rows are only appended, so a caller that replaces the list must clear the container
			// first.
			view_reply_content.addView(view_reply_content_item);
		}
	}
	
	/**
	 * Receives the result of posting a comment. It runs after publish, once initView has built the
	 * reply container.
	 */
	private class taskAsyncCallback implements BaseController.UpdateViewAsyncCallback<JsonTopicListEntity> {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(JsonTopicListEntity result) {
			// Rows are replaced only when errortype is 0 and the returned list is non-empty.
			if(result != null && result.list!=null && result.list.size()>0 && result.errortype == 0){
				//刷新评论列表
				ToastHelper.showShortMsg(act, result.msg);
				// Old rows are cleared first, or the new list would be added below them.
				view_reply_content.removeAllViews();
				initViewData(result.list);
				// The container may still be GONE from initView if the widget started with no
				// replies.
				view_reply_content.setVisibility(View.VISIBLE);
				view_reply_content.invalidate();
			}else if(result != null){
				ToastHelper.showShortMsg(act, result.msg);
			}
		}

		@Override
		public void onCancelled() {
		}

		/**
		 * Cancellation shows nothing; an error says the comment was not sent.
		 */
		@Override
		public void onException(IException ie) {
			ToastHelper.showShortMsg(act, "评论提交失败");
		}
		
	}
}
