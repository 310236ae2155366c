/*
 * Fills a guide-list widget that has no thumbnail from one WidgetsEntity. initView inflates the
 * layout and binds its views, then calls initData. initData sets the title, content and
 * picture-caption texts, queues the picture into the shared imageList, and then calls initEvent to
 * wire the text link. Both clickable views keep their link as a String tag, so a single onClick
 * serves both by reading the tag of whichever view was pressed.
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
 * 导读列表
 * 无缩略图
 *
 */
public class ReviewListBean_31 extends BaseLayoutBean{
	
	private TextView title;
	private TextView picTitle;
	private ImageView picImage;
	private View textClick;
	

	
	public ReviewListBean_31(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
		
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_31, null);
		title = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_10_up_text_id);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_10_up_texts_id);
		picTitle = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_10_up_time_id);
		picImage = (ImageView)layoutView.findViewById(R.id.special_forum_item_mian_10_up_imgline_id);
		textClick = layoutView.findViewById(R.id.special_forum_item_part_31_text_id);
		
		//初始化数据
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		
		title.setText(widgetsEntity.texttitle);
		textContentView.setText(widgetsEntity.textcontent);
		picTitle.setText(widgetsEntity.pictitle);
		// The picture is made clickable and queued only when picpath is non-empty. Its tag is
		// piclink even when piclink is empty, in which case onClick reads an empty tag and does
		// nothing.
		if(!isEmpty(widgetsEntity.picpath)){
			picImage.setOnClickListener(this);
			picImage.setTag(widgetsEntity.piclink);
			imageList.add(getImageBean(picImage,  widgetsEntity.picpath));
		}
		
		//初始化点击事件
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		
		if(!isEmpty(widgetsEntity.textlink)){
			textClick.setOnClickListener(this);
			textClick.setTag(widgetsEntity.textlink);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The link comes from the pressed view's tag: piclink for picImage, textlink for
		// textClick.
		String url =(String)v.getTag();
		if(!isEmpty(url)){
			myURLClick.onClick(url);
		}
	}

}
