/*
 * Fills an article-comment widget that has a lead-in. The content text goes into one TextView.
 * When textpicpath is set, a picture is requested through initImageBean, and dealBitmap then draws
 * it as the left compound drawable of that same TextView. The text view is always clickable, but
 * onClick opens textlink only when it is non-empty.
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
 * 部件模块数据填充
 * 文章评论（带导言）
 *
 */
public class ReviewTitleBean_20 extends BaseLayoutBean{

	
	public ReviewTitleBean_20(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
		
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_20, null);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_part_20_nav_id);

		//初始化数据
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		
		textContentView.setText(widgetsEntity.textcontent);
		if(!isEmpty(widgetsEntity.textpicpath)){
			initImageBean(textContentView, widgetsEntity.textpicpath, 2);
		}
		
		//初始化点击事件
		initEvent();
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String imgurl,View imageView) {
		Drawable drawable = new BitmapDrawable(bitmap);
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
		// are set here to the bitmap's intrinsic width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textContentView.setCompoundDrawables(drawable, null, null, null);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		// The listener is attached unconditionally; the empty-link case is filtered out in onClick
		// instead.
		textContentView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(!isEmpty(widgetsEntity.textlink)){
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}
}
