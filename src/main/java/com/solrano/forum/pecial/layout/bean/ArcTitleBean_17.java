/*
 * Builds a title-row widget: title text with an optional left icon, and a "more" label. Every
 * click opens piclink. initData decides from texttitle and piclink which view is clickable and
 * whether "more" is shown. dealBitmap puts the icon in later.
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

public class ArcTitleBean_17 extends BaseLayoutBean{

	private TextView title_name;
	private TextView more_content;
	public ArcTitleBean_17(Context context, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_17, null);
		title_name = (TextView) layoutView.findViewById(R.id.special_forum_item_part_17_nav_id);
		more_content = (TextView) layoutView.findViewById(R.id.special_forum_item_part_12_more_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		// Type 2 is passed along with title_name. The bitmap is put on the view in dealBitmap.
		if(!isEmpty(widgetsEntity.textpicpath)) initImageBean(title_name, widgetsEntity.textpicpath, 2);
		if(!isEmpty(widgetsEntity.textcontent)) title_name.setText(widgetsEntity.textcontent);
		// With no texttitle, "more" is hidden when piclink is empty, otherwise the title itself is
		// clickable. With texttitle, "more" shows it and is clickable, but is hidden when piclink
		// is empty.
		if(isEmpty(widgetsEntity.texttitle)){
			if(isEmpty(widgetsEntity.piclink))
				more_content.setVisibility(View.GONE);
			else
				title_name.setOnClickListener(this);
		}else{
			more_content.setText(widgetsEntity.texttitle);
			more_content.setOnClickListener(this);
			if(isEmpty(widgetsEntity.piclink))
				more_content.setVisibility(View.GONE);
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every clickable view here leads to the same piclink, whichever was tapped.
		myURLClick.onClick(widgetsEntity.piclink);
	}

	/**
	 * Puts the loaded bitmap at its intrinsic size to the left of the title text.
	 */
	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		super.dealBitmap(bitmap, url, view);
		Drawable drawable = new BitmapDrawable(bitmap);
		title_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
	
}
