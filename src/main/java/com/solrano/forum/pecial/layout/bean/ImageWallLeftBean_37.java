/*
 * Shows one image with a caption; both open piclink when tapped. initView inflates the layout,
 * finds the two views and calls initData. initData sets the caption and its optional background
 * colour, queues the image when a path exists, then calls initEvent. Listeners are attached only
 * when piclink is nonempty.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;

import java.util.List;

public class ImageWallLeftBean_37 extends BaseLayoutBean {
	private ImageView image;
	

	public ImageWallLeftBean_37(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = (LinearLayout) mInflater.inflate(
				R.layout.special_forum_item_part_37, null);
		image = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_part_37_image_id);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_37_text_id);

		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.pictitle);
		// Color.parseColor throws on an unrecognised string, so a nonempty color must be a valid
		// colour value.
		if(!isEmpty(widgetsEntity.color)){
			textContentView.setBackgroundColor(Color.parseColor(widgetsEntity.color));
		}
		if (!isEmpty(widgetsEntity.picpath)) {
			imageList.add(this.getImageBean(image, widgetsEntity.picpath));
		}
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// Without a link neither view gets a listener, so onClick's own check only guards the same
		// case again.
		if (!isEmpty(widgetsEntity.piclink)) {
			textContentView.setOnClickListener(this);
			image.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!isEmpty(widgetsEntity.piclink)) {
			myURLClick.onClick(widgetsEntity.piclink);
		}
	}

}
