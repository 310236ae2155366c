/*
 * Fills a title row that has an optional left icon and a show-more jump. initView binds the text
 * and calls initData. initData sets the text and, when textpicpath is set, reveals the icon and
 * queues it for loading. initEvent then makes the whole inflated row clickable, and a click
 * anywhere on it opens textlink if textlink is non-empty.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 * 部件模块数据填充
 * 带图标的带查看更多按钮位置跳转的标题
 *
 */
public class ShowMoreButtonBean_23 extends BaseLayoutBean{
	
	//标题左边的图标
	private ImageView leftImage;
	

	public ShowMoreButtonBean_23(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
		
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_23, null);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_btn_more_id);

		//初始化数据
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		
		textContentView.setText(widgetsEntity.textcontent);
		if(!isEmpty(widgetsEntity.textpicpath)){
			// The icon is looked up only here, so leftImage stays null when there is no picture
			// path and the icon keeps the visibility the layout gives it.
			leftImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			imageList.add(getImageBean(leftImage,widgetsEntity.textpicpath));
		}
		
		//初始化点击事件
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		
		// The listener sits on the root view rather than on the text, so the entire row is the
		// touch target.
		layoutView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(!isEmpty(widgetsEntity.textlink)){
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}
}
