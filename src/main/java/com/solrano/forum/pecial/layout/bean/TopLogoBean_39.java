/*
 * Fills a top logo banner. initView binds the logo ImageView and calls initData. initData requests
 * the picture only when picpath is set, then calls initEvent, which makes the logo clickable only
 * when piclink is set. dealBitmap applies the base handling first and then calls resetImageSize on
 * the logo with the delivered bitmap.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 * 部件模块数据填充
 * 顶部logo
 *
 */
public class TopLogoBean_39 extends BaseLayoutBean{

	  //logo
	private ImageView logo;

	public TopLogoBean_39(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_39, null);
		logo = (ImageView)layoutView.findViewById(R.id.special_forum_item_mian_banner_img_id);
		
		//初始化数据
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		
		if(!isEmpty(widgetsEntity.picpath)){
			initImageBean(logo, widgetsEntity.picpath, 1, 1);
		}
		
		//初始化点击事件
		initEvent();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		
		if(!isEmpty(widgetsEntity.piclink)){
			// Without a piclink the logo gets no listener, so onClick cannot run from it; onClick
			// still checks the link again.
			logo.setOnClickListener(this);
		}
	}
	
	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String imgurl,View imageView) {
		super.dealBitmap(bitmap, imgurl, imageView);
		
		// Runs after the base dealBitmap, so it works on whatever that call has already done with
		// the bitmap.
		resetImageSize(logo, bitmap, 1);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(!isEmpty(widgetsEntity.piclink)){
			myURLClick.onClick(widgetsEntity.piclink);
		}
	}

}
