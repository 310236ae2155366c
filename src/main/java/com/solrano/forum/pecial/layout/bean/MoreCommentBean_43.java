/*
 * Renders a "more comments" button whose label carries the reply count, and opens the comment list
 * screen when tapped. initView inflates the layout and calls initData. initData sets the label,
 * requests an optional icon and then calls initEvent, which makes the whole layout clickable.
 * dealBitmap later receives the loaded icon and draws it beside the label.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.act.SpecialCommentListAct;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 *<br/> 功能简述:更多评论 布局
 */
public class MoreCommentBean_43 extends BaseLayoutBean {

	public MoreCommentBean_43(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();

		layoutView = mInflater
				.inflate(R.layout.special_forum_item_part_43, null);

		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_btn_comment_id);

		initData();

	}

	@Override
	public void initData() {
		super.initData();
		if (!isEmpty(widgetsEntity.textcontent)) {
			// For example, textcontent "Comments" with topicrlytotal 12 shows "Comments(12)". When
			// textcontent is empty, the label keeps the text from its layout.
			textContentView.setText(widgetsEntity.textcontent + "("
					+ widgetsEntity.topicrlytotal + ")");

		}

		if (!TextUtils.isEmpty(widgetsEntity.textpicpath)) {
			// The icon is not put into an ImageView; dealBitmap places the returned bitmap as the
			// label's left compound drawable.
			initImageBean(textContentView, widgetsEntity.textpicpath,
					2);
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The listener is on the whole layout, so a tap anywhere in the item opens the list, not
		// just on the label.
		layoutView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The topic id, reply total and label text are passed as extras so SpecialCommentListAct
		// can load and title the list.
		Intent it = new Intent(context,SpecialCommentListAct.class);
		it.putExtra("topicid", widgetsEntity.topicid);
		it.putExtra("totalRecords", widgetsEntity.topicrlytotal);
		it.putExtra("title", widgetsEntity.textcontent);
		it.putExtra("ifComment", false);// 标记不是从发表评论按钮进入
		context.startActivity(it);
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		Drawable drawable = new BitmapDrawable(bitmap);
		textContentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
}
