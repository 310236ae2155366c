/*
 * Builds one widget row with a title, a body text and a left image from the widget entity, and
 * lets its text block and image open links. initView inflates the layout and finds the views, then
 * calls initData, which fills the text, queues the image and calls initEvent, so a caller only
 * needs to start with initView. The image is not loaded here: a bean pairing leftImage with
 * picpath is appended to the shared imageList. Links are stored as view tags and read back in
 * onClick.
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

public class NewsFocusPicTextBean_33 extends BaseLayoutBean{
	
	private TextView titleView; 
	
	private ImageView leftImage; 
	
	private View textLayout; 

	public NewsFocusPicTextBean_33(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	
	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(
				R.layout.special_forum_item_part_33, null);
		titleView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_mid_text_id);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_mid_texts_id);
		leftImage = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_img_id);
		textLayout = layoutView
				.findViewById(R.id.special_forum_item_mian_4_mid_layout_id);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		titleView.setText(widgetsEntity.texttitle);
		textContentView.setText(widgetsEntity.textcontent);
		// An empty picpath adds no image bean, so leftImage keeps whatever the layout gives it.
		if (!isEmpty(widgetsEntity.picpath)) {
			imageList.add(getImageBean(leftImage, widgetsEntity.picpath));
		}
		initEvent();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		// Each listener is attached only when its link is non-empty, so a view without a link gets
		// no click handling at all.
		if (!isEmpty(widgetsEntity.textlink)) {
			textLayout.setTag(widgetsEntity.textlink);
			textLayout.setOnClickListener(this);
		}
		if (!isEmpty(widgetsEntity.piclink)) {
			leftImage.setTag(widgetsEntity.piclink);
			leftImage.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The link comes from the tag set in initEvent; an empty one is ignored rather than passed
		// to myURLClick.
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
}
