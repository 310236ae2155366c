/*
 * Shows a centered heading with an optional left icon. initView inflates the layout and calls
 * initData. initData sets the heading text and, when textpicpath is set, shows the icon and adds
 * it to imageList. It then calls initEvent, which makes the heading clickable.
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

/**
 *<br/> 功能简述:居中题头 布局
 */
public class MiddleShowTitleBean_9 extends BaseLayoutBean {

	private ImageView leftImage;

	public MiddleShowTitleBean_9(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();

		layoutView = mInflater
				.inflate(R.layout.special_forum_item_part_9, null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_title_rbtn_dhsjb_id);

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

		// The heading is always clickable, even when it has no link. onClick checks textlink and
		// ignores the tap when it is empty.
		textContentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}

}
