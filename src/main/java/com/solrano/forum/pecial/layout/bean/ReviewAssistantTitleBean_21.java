/*
 * Builds a single title line whose text comes from textcontent, with an optional left icon, and
 * opens textlink when the text is tapped. initView inflates the layout and finds the text view,
 * then calls initData and through it initEvent. The icon view is looked up only when textpicpath
 * is set; it is then made visible and paired with that path in a bean appended to the shared
 * imageList.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

public class ReviewAssistantTitleBean_21 extends BaseLayoutBean {

	/**
	 * Stays null when there is no icon path, since it is only looked up in initData.
	 */
	private ImageView leftImage;

	public ReviewAssistantTitleBean_21(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(
				R.layout.special_forum_item_part_21, null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_title_rbtn_tpxxl_id);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
		if (!isEmpty(widgetsEntity.textpicpath)) {
			leftImage = (ImageView) layoutView
					.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			imageList.add(getImageBean(leftImage, widgetsEntity.textpicpath));
		}
		initEvent();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		// The listener is always attached; onClick checks for an empty textlink.
		textContentView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The link comes from the entity, not from a view tag.
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}
}
