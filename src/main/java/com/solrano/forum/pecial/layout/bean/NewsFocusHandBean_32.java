/*
 * Shows a news item with a title, a summary and a left image. initView finds the three views and
 * calls initData. initData fills the text, adds the image to imageList and then calls initEvent to
 * attach the text links. The image and the text can carry different links, each stored in its own
 * view's tag, so a single onClick opens whatever link the tapped view holds.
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
 *<br/> 功能简述:新闻快手及小图标 布局
 */
public class NewsFocusHandBean_32 extends BaseLayoutBean {
	private ImageView leftImage;

	private TextView titleView;

	public NewsFocusHandBean_32(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();

		layoutView = mInflater.inflate(R.layout.special_forum_item_part_32,
				null);
		titleView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_up_text_id);
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_up_texts_id);
		leftImage = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_mian_4_up_image_id);
		initData();

	}

	@Override
	public void initData() {
		super.initData();
		titleView.setText(widgetsEntity.texttitle);
		textContentView.setText(widgetsEntity.textcontent);

		// The image is added to imageList whenever picpath is set, but it becomes clickable only
		// when piclink is set as well.
		if (!isEmpty(widgetsEntity.picpath)) {
			if (!isEmpty(widgetsEntity.piclink)) {
				leftImage.setTag(widgetsEntity.piclink);
				leftImage.setOnClickListener(this);
			}

			imageList.add(getImageBean(leftImage, widgetsEntity.picpath));
		}

		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();

		// The title and summary share textlink and are clickable only when it is set.
		if (!isEmpty(widgetsEntity.textlink)) {
			textContentView.setOnClickListener(this);
			textContentView.setTag(widgetsEntity.textlink);
			titleView.setTag(widgetsEntity.textlink);
			titleView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The tag is piclink for the image and textlink for either text view; a view with no tag
		// is ignored.
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}

}
