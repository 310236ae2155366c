/*
 * Shows one large image with a caption taken from pictitle, and opens piclink when the image is
 * tapped. initView inflates the layout, whose root is cast to LinearLayout, then initData sets the
 * caption, asks initImageBean to load picpath and calls initEvent. When the bitmap arrives,
 * dealBitmap lets the base class handle it and then resizes the image through resetImageSize.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

public class OneBigImageBean_36 extends BaseLayoutBean{

	private ImageView image; 
	
	public OneBigImageBean_36(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = (LinearLayout) mInflater.inflate(R.layout.special_forum_item_part_36, null);
		image = (ImageView) layoutView.findViewById(R.id.special_forum_item_mian_images_img_id);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_mian_images_tv_id);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.pictitle);
		if (!isEmpty(widgetsEntity.picpath)) {
			// The loaded bitmap returns through dealBitmap below.
			initImageBean(image, widgetsEntity.picpath, 1, 1);
		}
		initEvent();
	}
	
	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String imagePath, View view) {
		super.dealBitmap(bitmap, imagePath, view);
		// The resize comes after the base class has handled the same bitmap.
		resetImageSize(image, bitmap, 1);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		// Without piclink the image gets neither a listener nor a tag.
		if (!isEmpty(widgetsEntity.piclink)) {
			image.setOnClickListener(this);
			image.setTag(widgetsEntity.piclink);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String url = (String)v.getTag();
		if (isEmpty(url)) {
			myURLClick.onClick(url);
		}
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
}
