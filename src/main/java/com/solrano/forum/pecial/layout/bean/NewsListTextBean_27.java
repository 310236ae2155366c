/*
 * Turns the widget's content list into a vertical run of clickable text rows, each followed by a
 * horizontal divider. initView defers entirely to initData, which rebuilds layoutViews; for n
 * entries it holds 2n views alternating row and divider, so the last view is a divider. layoutView
 * is left pointing at the last row inflated.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsListTextBean_27 extends BaseLayoutBean {

	private View line; 
	
	public NewsListTextBean_27(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		// A fresh list on each call, so running initData again does not duplicate rows.
		layoutViews = new ArrayList<View>();
		// A null content list leaves layoutViews empty instead of failing.
		if (widgetsEntity.widgetscontentlist != null) {
			for (int i = 0; i < widgetsEntity.widgetscontentlist.size(); i++) {
				layoutView = mInflater.inflate(
						R.layout.special_forum_item_part_27, null);
				line = mInflater.inflate(R.layout.special_forum_item_part_horizontal_line, null);
				textContentView = (TextView) layoutView
						.findViewById(R.id.special_forum_item_list_text_id);
				WidgetsTextEntity widgetsTextEntity = widgetsEntity.widgetscontentlist.get(i);
				textContentView.setText(widgetsTextEntity.textcontent);
				// Every row gets the listener, even with an empty link; onClick filters those out.
				layoutView.setTag(widgetsTextEntity.textlink);
				layoutView.setOnClickListener(this);
				layoutViews.add(layoutView);
				layoutViews.add(line);
			}
		}
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
}
