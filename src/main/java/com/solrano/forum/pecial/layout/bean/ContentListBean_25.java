/*
 * Builds a list of text rows, each followed by a divider, into layoutViews rather than a single
 * layoutView. initView calls initData directly, and each row carries its link as a tag that the
 * shared onClick reads. layoutView and textContentView end up pointing at the last row. With a
 * null list, layoutViews is empty and layoutView stays null.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字内容列表显示
 * 
 */
public class ContentListBean_25 extends BaseLayoutBean {
	private TextView textType;
	private View line;

	public ContentListBean_25(Context ctx, WidgetsEntity pw,
			List<ImageBean> pList) {
		super(ctx, pw, pList);
	}

	@Override
	public void initView() {
		super.initView();
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		layoutViews = new ArrayList<View>();
		if (widgetsEntity.widgetscontentlist != null) {
			for (int i = 0; i < widgetsEntity.widgetscontentlist.size(); i++) {

				layoutView = (LinearLayout) mInflater.inflate(
						R.layout.special_forum_item_part_25, null);
				line = mInflater.inflate(
						R.layout.special_forum_item_part_horizontal_line, null);
				textContentView = (TextView) layoutView
						.findViewById(R.id.special_forum_item_list_text_id);
				textType = (TextView) layoutView
						.findViewById(R.id.special_forum_item_list_duty_id);
				// Each entry supplies the row text, a type label and an optional label color such
				// as #123456.
				WidgetsTextEntity widgetsTextEntity = widgetsEntity.widgetscontentlist
						.get(i);
				textContentView.setText(widgetsTextEntity.textcontent);
				textType.setText(widgetsTextEntity.texttitle);
				// parseColor throws IllegalArgumentException for a malformed color, so an empty or
				// malformed color leaves the default text color and no background.
				if (!isEmpty(widgetsTextEntity.color)) {
					try {
						textType.setTextColor(Color.parseColor(widgetsTextEntity.color));
						// 添加背景
						textType.setBackgroundDrawable(getBackDrawable(widgetsTextEntity.color));
					} catch (IllegalArgumentException e) {
					}
				}
				// Storing the link on the row lets one listener serve all rows; a blank or null
				// link makes the click do nothing.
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
		String textlink = (String) v.getTag();
		if (!isEmpty(textlink)) {
			myURLClick.onClick(textlink);
		}
	}

	/**
	 * 给TextView 文字类型加上背景
	 * 
	 * @param pkey 颜色 如 #123456
	 */
	public GradientDrawable getBackDrawable(String pkey) {
		// Outlined label background with a 19 px corner radius and a 1 px border in the given
		// color; no fill color is set. parseColor throws IllegalArgumentException on malformed
		// input, which initData catches.
		int roundRadius = 19; // 圆角半径
		int strokeWidth = 1;
		int strokeColor = Color.parseColor(pkey);// 边框颜色

		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}

	/**
	 * 设置四个角的半径
	 */
	public void setCornerRadii(GradientDrawable drawable, float tl, float tr,
			float br, float bl) {
		// GradientDrawable takes an x and y radius per corner in the order top-left, top-right,
		// bottom-right, bottom-left, so each argument appears twice.
		drawable.setCornerRadii(new float[] { tl, tl, tr, tr, br, br, bl, bl });
	}
}
