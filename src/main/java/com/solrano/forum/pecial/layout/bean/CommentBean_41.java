/*
 * Reply board for one topic, with a title, body text, an input box, a submit button and the reply
 * rows. The base constructor's initView call creates the controller, inflates the layout and runs
 * initData then initEvent. These fill the texts, build the rows and tag each clickable view.
 * onClick dispatches on that Integer tag: -1 opens the title link, 0 submits a comment, and any
 * other value is a replier's user id passed to goToZone. A successful submission returns through
 * taskAsyncCallback, which rebuilds the rows from the returned list.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.JsonTopicListEntity;
import com.solrano.forum.pecial.data.bean.TTopicRlyInfo;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.List;

/**
 * 主题回复，有个留言板，有提交评论按钮
 * 
 */
public class CommentBean_41 extends BaseLayoutBean {
	private TextView title;
	private EditText editText;
	private Button commitButton;
	/**
	 * 回复的view
	 */
	private View rlyLayout;
	private MainController controller;
	private LinearLayout view_reply_content;

	// 对单个回复内容和楼层的操作
	private TTopicRlyInfo rlyInfo;
	private TextView rlyContent;
	private TextView rlyTime;
	private TextView floor;
	private TextView user;

	public CommentBean_41(Context ctx, WidgetsEntity pw, List<ImageBean> pList) {
		super(ctx, pw, pList);
	}

	@Override
	public void initView() {
		super.initView();
		controller = new MainController(act);
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_41, null);
		title = (TextView) layoutView.findViewById(R.id.special_forum_item_mian_6_up_text_id);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_mian_6_up_texts_id);
		editText = (EditText) layoutView.findViewById(R.id.special_forum_item_mian_6_up_etv_id);
		commitButton = (Button) layoutView.findViewById(R.id.special_forum_item_mian_6_btn_id);

		initData();
	}

	@Override
	public void initData() {
		super.initData();
		title.setText(widgetsEntity.texttitle);
		textContentView.setText(widgetsEntity.textcontent);

		if (!isEmpty(widgetsEntity.textpicpath)) {
			// The icon is queued against the title TextView with type 2. dealBitmap puts any
			// bitmap it receives on the title's left side.
			initImageBean(title, widgetsEntity.textpicpath, 2);
		}

		LinearLayout mainLayoutView = (LinearLayout) layoutView;
		// 展示回复内容
		// The container exists even without a reply list, so a first comment has a place to show.
		view_reply_content = (LinearLayout) mInflater.inflate(R.layout.special_forum_item_part_common_main, null);
		if (widgetsEntity.topiclist != null) {
			// Replies are always rendered into this container, but it is attached only when the
			// list is non-empty.
			// 对回复内容进行赋值
			initViewData(widgetsEntity.topiclist);
			if (widgetsEntity.topiclist.size() > 0) {
				mainLayoutView.addView(view_reply_content);
			}
		}

		initEvent();
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String imageUri, View pIv) {
		// pIv is not used, so the title is always the target.
		Drawable left = new BitmapDrawable(bitmap);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here.
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		title.setCompoundDrawables(left, null, null, null);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		commitButton.setOnClickListener(this);
		commitButton.setTag(0);

		if (!isEmpty(widgetsEntity.textlink)) {
			title.setOnClickListener(this);
			title.setTag(-1);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 标签：-1 标题链接，0 提交评论，其余为用户id
		int tag = (Integer) v.getTag();
		switch (tag) {
		case -1:
			if (!isEmpty(widgetsEntity.textlink)) {
				myURLClick.onClick(widgetsEntity.textlink);
			}
			break;
		case 0:
			// isLogin also refreshes the static UserBean fields. The input is cleared as soon as
			// the request is sent, not on success.
			if (isLogin()) {
				String content = editText.getText().toString();
				if (isEmpty(content)) {
					ToastHelper.showShortMsg(act, "回复内容不能为空");
				} else {
					editText.setText("");
					// topicid is turned into a string by concatenation.
					controller.commitCommentContent(new taskAsyncCallback(), widgetsEntity.topicid + "", content);
				}
			}
			break;
		default:
			myURLClick.goToZone(tag);
			break;
		}
	}

	/*
	 * 对回复内容进行填充
	 */
	private void initViewData(List<TTopicRlyInfo> list) {
		// 回复内容，回复时间，回复楼层。。。
		for (int i = 0; i < list.size(); i++) {
			// The row fields are reused and hold only the last row. The floor number comes from
			// the list index, so nulls still count: for [a, null, b] the rows read 1楼 and 3楼. A
			// null nick, content or date leaves that view as inflated, and without a nick the name
			// is not clickable.
			rlyInfo = list.get(i);
			if (rlyInfo != null) {
				rlyLayout = mInflater.inflate(R.layout.special_forum_item_part_42m, null);
				// 配置楼层
				floor = (TextView) rlyLayout.findViewById(R.id.special_forum_item_part_56_tvl_id);
				floor.setText((i + 1) + "楼");

				// 配置用户名
				if (rlyInfo.nick != null) {
					user = (TextView) rlyLayout.findViewById(R.id.special_forum_item_part_56_tvname_id);
					user.setText(rlyInfo.nick);
					user.setOnClickListener(this);
					user.setTag(rlyInfo.userid);
				}

				// 配置回复内容
				if (rlyInfo.content != null) {
					rlyContent = (TextView) rlyLayout.findViewById(R.id.special_forum_item_part_56_tv_id);
					rlyContent.setText(rlyInfo.content);
				}

				// 配置回复时间
				if (rlyInfo.credate != null) {
					rlyTime = (TextView) rlyLayout.findViewById(R.id.special_forum_item_part_56_tvteday_id);
					rlyTime.setText(rlyInfo.credate);
				}

				view_reply_content.addView(rlyLayout);
			}
		}

	}

	private class taskAsyncCallback implements BaseController.UpdateViewAsyncCallback<JsonTopicListEntity> {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(JsonTopicListEntity result) {
			// The returned list replaces every current row rather than being appended. Any other
			// non-null result only shows its message, and a null result shows nothing.
			if (result != null && result.list != null && result.list.size() > 0 && result.errortype == 0) {
				ToastHelper.showShortMsg(act, result.msg);

				// 清空原有回复
				view_reply_content.removeAllViews();
				// 添加回复列表
				initViewData(result.list);
				// a board that had no replies yet was never attached to the page
				if (view_reply_content.getParent() == null) {
					((LinearLayout) layoutView).addView(view_reply_content);
				}
				view_reply_content.invalidate();

			} else if (result != null) {
				ToastHelper.showShortMsg(act, result.msg);
			}
		}

		@Override
		public void onCancelled() {
		}

		@Override
		public void onException(IException ie) {
			// Exceptions show a fixed failure message; the typed text has already been cleared
			// from the box.
			ToastHelper.showShortMsg(act, "评论提交失败");
		}
	}

}
