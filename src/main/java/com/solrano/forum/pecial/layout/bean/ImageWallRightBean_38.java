/*
 * Shows an image with a caption and opens piclink when either is tapped. initView inflates this
 * layout, finds the image and caption, and calls initData. initData sets the caption text and any
 * background colour, queues the picture when picpath is set, then calls initEvent. Nothing becomes
 * clickable unless piclink is nonempty.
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

public class ImageWallRightBean_38 extends BaseLayoutBean {
	private ImageView image;

	public ImageWallRightBean_38(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = (LinearLayout) mInflater.inflate(
				R.layout.special_forum_item_part_38, null);
		image = (ImageView) layoutView.
				findViewById(R.id.special_forum_item_part_38_image_id);
		textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_part_38_text_id);

		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.pictitle);
		// A nonempty color goes to Color.parseColor, which throws on a value it can't parse.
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
		// Both listeners hinge on piclink, matching the test repeated in onClick.
		if (!isEmpty(widgetsEntity.piclink)) {
			image.setOnClickListener(this);
			textContentView.setOnClickListener(this);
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
