/*
 * Shows a single navigation line. A text view gets the widget's text and, when a picture path is
 * set, an icon at its left, and a tap on it opens the widget's piclink through myURLClick.
 * initView inflates the layout and calls initData, which calls initEvent to attach the listener.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 * 功能描述：logo导航
 */
public class TwoCornerTitleBean_16 extends BaseLayoutBean {
	
	public TwoCornerTitleBean_16(Context context,WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		super.initView();
		layoutView =  mInflater.inflate(R.layout.special_forum_item_part_16, null);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_part_16_nav_id);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		if(!isEmpty(widgetsEntity.textcontent)){
			textContentView.setText(widgetsEntity.textcontent);
		}
		if(!isEmpty(widgetsEntity.textpicpath)){
			initImageBean(textContentView, widgetsEntity.textpicpath,2);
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
		// An empty piclink makes the tap do nothing.
		if(!isEmpty(widgetsEntity.piclink)){
			myURLClick.onClick(widgetsEntity.piclink);
		}
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		super.dealBitmap(bitmap, url, view);
		Drawable pic = new BitmapDrawable(bitmap);
		// The icon always goes to textContentView, whatever view is passed in.
		textContentView.setCompoundDrawablesWithIntrinsicBounds(pic, null, null, null);
	}
}
