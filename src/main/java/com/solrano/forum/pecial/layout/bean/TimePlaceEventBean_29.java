/*
 * Fills a three-row time, place and event widget, each row with an optional left thumbnail.
 * initView binds each row's title and content views and then calls initData. initData walks
 * widgetscontentlist and maps entries 0, 1 and 2 onto the time, place and event rows. Each row
 * whose entry has a link stores it as that row's view tag, so the single onClick can open
 * whichever link belongs to the pressed view. Thumbnails are revealed and added to the shared
 * imageList row by row.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.List;

/**
 * 部件模块数据填充
 * 时间+地点+事件(左缩略)
 * 
 */
public class TimePlaceEventBean_29 extends BaseLayoutBean{
	
	//时间、地点、事件三行各自的内容、图标和标题
	private TextView timeView;
	/**
	 * The three thumbnail fields are assigned only when their entry has a picture path, so they
	 * may stay null.
	 */
	private TextView placeView;
	private ImageView timeImage;
	private ImageView placeImage;
	private ImageView contentImage;
	private TextView timeTitle;
	private TextView placeTitle;
	private TextView contentTitle;

	public TimePlaceEventBean_29(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		// The cast requires the layout's root to be a LinearLayout; any other root type throws
		// ClassCastException.
		layoutView = (LinearLayout)mInflater.inflate(R.layout.special_forum_item_part_29, null);
		timeView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_time_incident_text_id);
		placeView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_1_site_text_id);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_content_incident_text_id);
		timeTitle =(TextView)layoutView.findViewById(R.id.special_forum_item_mian_1_time_id);
		placeTitle = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_1_site_id);
		contentTitle = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_1_incident_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		// A null list leaves every row exactly as inflated, with no text, links or images.
		if(null != widgetsEntity.widgetscontentlist){
			// The index picks the row. For example, a list of four entries fills all three rows
			// and ignores the fourth, while a list of two leaves the event row untouched.
			for(int i = 0; i < widgetsEntity.widgetscontentlist.size(); i++){
				WidgetsTextEntity widgetsTextEntity = widgetsEntity.widgetscontentlist.get(i);
				switch(i){
				case 0:
					timeTitle.setText(widgetsTextEntity.texttitle);
					timeView.setText(widgetsTextEntity.textcontent);
					//初始化点击事件
					if(!isEmpty(widgetsTextEntity.textlink)){
						timeView.setOnClickListener(this);
						timeView.setTag(widgetsTextEntity.textlink);
					}
					//判断是否有图片
					if(!isEmpty(widgetsTextEntity.textpicpath)){
						// The thumbnail is looked up and made visible only when a path is given.
						timeImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_mian_image_time);
						timeImage.setVisibility(View.VISIBLE);
						imageList.add(getImageBean(timeImage,widgetsTextEntity.textpicpath));
					}
					break;
				case 1:
					placeTitle.setText(widgetsTextEntity.texttitle);
					placeView.setText(widgetsTextEntity.textcontent);
					//初始化点击事件
					if(!isEmpty(widgetsTextEntity.textlink)){
						placeView.setOnClickListener(this);
						placeView.setTag(widgetsTextEntity.textlink);
					}
					//判断是否有图片
					if(!isEmpty(widgetsTextEntity.textpicpath)){
						placeImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_mian_image_place);
						placeImage.setVisibility(View.VISIBLE);
						imageList.add(getImageBean(placeImage,widgetsTextEntity.textpicpath));
					}
					
					break;
				case 2:
					// The event row's content goes into the inherited textContentView rather than
					// into a field of its own.
					contentTitle.setText(widgetsTextEntity.texttitle);
					textContentView.setText(widgetsTextEntity.textcontent);
					//初始化点击事件
					if(!isEmpty(widgetsTextEntity.textlink)){
						textContentView.setOnClickListener(this);
						textContentView.setTag(widgetsTextEntity.textlink);
					}
					//判断是否有图片
					if(!isEmpty(widgetsTextEntity.textpicpath)){
						contentImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_mian_image_content);
						contentImage.setVisibility(View.VISIBLE);
						imageList.add(getImageBean(contentImage,widgetsTextEntity.textpicpath));
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * This adds nothing to the base behaviour, because every click listener is already set per row
	 * inside initData.
	 */
	@Override
	public void initEvent() {
		super.initEvent();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tag holds the textlink stored for the pressed row in initData.
		String url =(String)v.getTag();
		if(!isEmpty(url)){
			myURLClick.onClick(url);
		}
	}
}
