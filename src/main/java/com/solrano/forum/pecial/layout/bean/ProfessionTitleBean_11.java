/*
 * Builds a section title bar with an optional icon, a name and a "more" text, and picks which of
 * them react to clicks from which entity fields are filled. initView inflates the layout and finds
 * the three views, then initData sets them up and calls initEvent, which adds nothing. The icon is
 * not loaded here; a bean pairing it with textpicpath joins the shared imageList. onClick picks
 * the link by comparing the clicked view with title_name.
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

public class ProfessionTitleBean_11 extends BaseLayoutBean{

	private ImageView title_image; 
	
	private TextView title_name; 
	
	private TextView more_content; 
	
	public ProfessionTitleBean_11(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(
				R.layout.special_forum_item_part_11, null);
		title_image = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_title_left_image_id);
		title_name = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_11_nav_id);
		more_content = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_11_more_id);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		// With no icon path the icon is set to GONE, so it takes no space.
		if (!isEmpty(widgetsEntity.textpicpath)) {
			title_image.setVisibility(View.VISIBLE);
			imageList.add(getImageBean(title_image, widgetsEntity.textpicpath));
		} else {
			title_image.setVisibility(View.GONE);
		}
		if (!isEmpty(widgetsEntity.textcontent)) {
			title_name.setText(widgetsEntity.textcontent);
		}
		// Without texttitle the more text is hidden unless piclink is set; then the name becomes
		// clickable and the more text keeps its layout defaults.
		if (isEmpty(widgetsEntity.texttitle)) {
			if (isEmpty(widgetsEntity.piclink)) {
				more_content.setVisibility(View.GONE);
			} else {
				title_name.setOnClickListener(this);
			}
		} else {
			// With texttitle the more text shows it and gets a listener, but is hidden when
			// textlink is empty, so that listener never gets a tap.
			more_content.setText(widgetsEntity.texttitle);
			more_content.setOnClickListener(this);
			if (isEmpty(widgetsEntity.textlink)) {
				more_content.setVisibility(View.GONE);
			}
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
		// A click on the name view, which was enabled through piclink, opens piclink; any other click
		// opens textlink.
		myURLClick.onClick(v == title_name ? widgetsEntity.piclink : widgetsEntity.textlink);
	}
}
