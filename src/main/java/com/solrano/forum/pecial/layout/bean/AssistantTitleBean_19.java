/*
 * Builds an auxiliary title row. It shows textcontent and reveals a left image when textpicpath is
 * set, adding that image to imageList. Tapping the text opens textlink when there is one.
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
 * 辅助标题类
 */
public class AssistantTitleBean_19 extends BaseLayoutBean {

	private ImageView leftImage;

	public AssistantTitleBean_19(Context context,
			WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_19,
				null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_nav_texts_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		// Set without an empty check, so a null textcontent is passed straight to setText.
		textContentView.setText(widgetsEntity.textcontent);
		// The left image is only looked up and made visible when a path exists. Otherwise it keeps
		// its layout default.
		if (!isEmpty(widgetsEntity.textpicpath)) {
			leftImage = (ImageView) layoutView
					.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			// The image goes into the imageList passed to the constructor rather than being set
			// here.
			imageList.add(getImageBean(leftImage, widgetsEntity.textpicpath));
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		textContentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// With an empty textlink, a tap does nothing beyond the superclass handling.
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}

}
