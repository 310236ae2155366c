/*
 * Shows a title row with an optional left image. The base constructor's initView call inflates
 * layout part 7 and runs initData, which sets the text. Only when textpicpath is non-blank does it
 * show the left image and queue that image in the shared list. initData then calls initEvent,
 * which makes the text clickable.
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
 * 偏移标题title 在左，文字在右
 * 
 */
public class BiasTitleBean_7 extends BaseLayoutBean {

	private ImageView leftImage;

	public BiasTitleBean_7(Context ctx, WidgetsEntity pw, List<ImageBean> pList) {
		super(ctx, pw, pList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_7, null);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_title_rbtn_tpxxm_id);

		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
		if (!isEmpty(widgetsEntity.textpicpath)) {
			leftImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			initImageBean(leftImage, widgetsEntity.textpicpath);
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
		// A blank or null textlink makes the click do nothing; otherwise the link goes to the
		// shared URL helper.
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}

}
