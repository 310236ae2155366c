/*
 * Builds the header bar of the forum page, made of a back button, a title text and a home icon.
 * initView binds the three views and calls initData. initData sets the title, queues the icon
 * image and calls initEvent. initEvent gives each button an Integer tag, and onClick uses that tag
 * to either close the screen through act.finish or open textlink.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

/**
 * 专题论坛排版头部标题栏部件
 * 包括返回按钮,专题论坛名称,专题首页图标
 * 
 */
public class TopTitleBean_1 extends BaseLayoutBean{
	public ImageButton backButton;
	public ImageView specialHome;
	
	public TopTitleBean_1(Context act, WidgetsEntity widgetsEntity,List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_1, null);
		backButton = (ImageButton)layoutView.findViewById(R.id.special_forum_header_imgbtn_id);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_header_tv_lxzt_id);
		specialHome = (ImageView)layoutView.findViewById(R.id.special_forum_header_tv_ztzh_id);
		
		// 初始化界面数据
		initData();	
	}
	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
		// 判断是否有专题首页图标
		if(!isEmpty(widgetsEntity.textpicpath)){
			// When textpicpath is empty, nothing is loaded into specialHome, yet initEvent still
			// makes it clickable.
			imageList.add(getImageBean(specialHome, widgetsEntity.textpicpath));
		}
		
		// 初始化点击事件
		initEvent();
	}
	@Override
	public void initEvent() {
		super.initEvent();
		backButton.setOnClickListener(this);
		// The Integer tags 1 and 2 let onClick tell the two views apart. Both listener views get a
		// tag here, so the cast in onClick always has a value to unbox.
		backButton.setTag(1);
		specialHome.setOnClickListener(this);
		specialHome.setTag(2);
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int isTag = (Integer)v.getTag();
		switch(isTag){
		case 1:
			// The entity reference is cleared before finishing, and the return keeps execution out
			// of the textlink branch, which would read that now-null entity.
			widgetsEntity = null;
			act.finish();
			return ;
		case 2:
			//点击专题首页
			if(!isEmpty(widgetsEntity.textlink)){
				myURLClick.onClick(widgetsEntity.textlink);
			}
			break;
		}
	}

}
