/*
 * Renders a closed-angle title row from layout part 4 with an optional left image. The base
 * constructor's initView call inflates it and runs initData, which fills the text. It makes the
 * left image visible and queues it in the image list only when textpicpath is non-blank, then
 * calls initEvent so the text receives clicks.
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
 * 封闭角标题 在左，文字在右
 * 
 */
public class ClosedAngleTitleBean_4 extends BaseLayoutBean {

	private ImageView leftImage;

	public ClosedAngleTitleBean_4(Context ctx, WidgetsEntity pw, List<ImageBean> pList) {
		super(ctx, pw, pList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_4, null);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_title_rbtn_tpxxs_id);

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
		// Nothing happens for a blank or null textlink; otherwise the link is opened through the
		// shared URL helper.
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}

}
