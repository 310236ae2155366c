/*
 * Displays the widget's textcontent in a single text view; initView inflates the layout, finds the
 * view and calls initData to fill it.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

public class LeadBean_2 extends BaseLayoutBean {

	public LeadBean_2(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_2,
				null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_introduction_mid_text_id);
		initData();
	}

	/**
	 * Unlike the sibling beans, initData here doesn't call initEvent, so no listener is attached
	 * to the text.
	 */
	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
	}
}
