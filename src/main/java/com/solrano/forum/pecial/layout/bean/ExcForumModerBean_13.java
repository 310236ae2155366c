/*
 * Shows a title line with an optional left icon; tapping the title opens the entity's piclink
 * through goToWeb. initView inflates the layout and calls initData. initData fills the text, shows
 * and queues the icon or hides it, then attaches the listener through initEvent.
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

public class ExcForumModerBean_13 extends BaseLayoutBean {
	private ImageView title_image;
	private TextView title_name;
	public ExcForumModerBean_13(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	@Override
	public void initView() {
		super.initView();
		  layoutView = mInflater.inflate(R.layout.special_forum_item_part_13, null);
		  title_image = (ImageView) layoutView.findViewById(R.id.special_forum_item_title_left_image_id);
		  title_name = (TextView) layoutView.findViewById(R.id.special_forum_item_part_13_tv_id);
		  initData();
	}

	@Override
	public void initData() {
		super.initData();
		// An empty textcontent leaves whatever text the layout already holds.
		if(!isEmpty(widgetsEntity.textcontent)){
			title_name.setText(widgetsEntity.textcontent);
		}
		// With no path the icon is set to GONE, so it takes no space and no image is queued.
		if(!isEmpty(widgetsEntity.textpicpath)){
			title_image.setVisibility(View.VISIBLE);
			imageList.add(this.getImageBean(title_image, widgetsEntity.textpicpath));
		}else{
			title_image.setVisibility(View.GONE);
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		title_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The target is piclink, even though the text and icon come from textcontent and
		// textpicpath.
		if(!isEmpty(widgetsEntity.piclink) ){
			goToWeb(widgetsEntity.piclink);
		}
		
	}
}
