/*
 * Fills a match-record widget that has a summary. The title, summary and author texts come from
 * texttitle, textcontent and pictitle. When textpicpath is set, initImageBean requests a picture,
 * and dealBitmap attaches it to the right of the author text. No view is given a click listener in
 * this class.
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
 * 赛事记录(带概述)
 *
 */
public class SummaryBean_30 extends BaseLayoutBean{
	
	private TextView title;
	/**
	 * Shows pictitle and carries the loaded picture as its right compound drawable.
	 */
	private TextView author;
	

	public SummaryBean_30(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
		
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_30, null);
		title = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_11_text_id);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_11_text_one_id);
		author = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_11_text_three_id);
		
		//初始化数据
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		
		title.setText(widgetsEntity.texttitle);
		textContentView.setText(widgetsEntity.textcontent);
		author.setText(widgetsEntity.pictitle);
		// The guard tests the textpicpath it loads; the result is drawn to the right of the
		// author text in dealBitmap.
		if(!isEmpty(widgetsEntity.textpicpath)){
			initImageBean(author, widgetsEntity.textpicpath, 3);
		}
	}
	
	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String imgurl,View imageView) {
		
			Drawable drawable = new BitmapDrawable(bitmap);
			// The WithIntrinsicBounds variant sizes the drawable from the bitmap itself, so no
			// setBounds call is needed before it.
			author.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}
}
