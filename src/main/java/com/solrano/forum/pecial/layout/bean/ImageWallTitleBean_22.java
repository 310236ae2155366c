/*
 * Shows a title text with an optional left icon and opens textlink when the text is tapped.
 * initView inflates the layout, finds the text view and calls initData. initData fills the text,
 * reveals and queues the icon when textpicpath is set, then attaches the listener via initEvent.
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

public class ImageWallTitleBean_22 extends BaseLayoutBean {
	
	private ImageView leftImage;
	public ImageWallTitleBean_22(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_22, null);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_title_rbtn_tp_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);
		// The icon is looked up only here, so leftImage stays null without a path, and the icon
		// keeps the visibility set in the layout.
		if(!isEmpty(widgetsEntity.textpicpath)){
			leftImage = (ImageView)layoutView.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			imageList.add(this.getImageBean(leftImage, widgetsEntity.textpicpath));
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The listener is always attached; onClick then does nothing while textlink is empty.
		textContentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!isEmpty(widgetsEntity.textlink)) {
			myURLClick.onClick(widgetsEntity.textlink);
		}
	}
}
