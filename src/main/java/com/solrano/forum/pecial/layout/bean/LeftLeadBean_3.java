/*
 * Inflates a left-lead layout and fills its one text view with the entity's textcontent. initView
 * inflates the layout, finds the view and then calls initData itself, so the text is already set
 * once initView returns.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 *<br/> 功能简述:左引导 布局
 */
public class LeftLeadBean_3 extends BaseLayoutBean {

	public LeftLeadBean_3(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_3, null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_introduction_up_text_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
	}

}
