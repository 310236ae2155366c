/*
 * Builds a title bar with a green heading, an optional left icon and a "more" label. initView
 * inflates the layout and finds the heading and label, then calls initData. initData fills the
 * views, decides which one is clickable and finally calls initEvent. Whichever view is made
 * clickable, onClick sends the same textlink to myURLClick.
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
 *<br/> 功能简述: 全部按钮 布局
 */
public class LeftThreePointBean_10 extends BaseLayoutBean {

	private ImageView leftImage;

	private TextView moreContent;

	public LeftThreePointBean_10(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater
				.inflate(R.layout.special_forum_item_part_10, null);
		// 绿色题头
		textContentView = (TextView) layoutView
				.findViewById(R.id.special_forum_item_title_rbtn_xmt_id);
		// 全部
		moreContent = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_10_more_id);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		textContentView.setText(widgetsEntity.textcontent);

		// The left image is looked up and made visible only when textpicpath is set; its view and
		// path go into the shared imageList supplied by the caller instead of being set here.
		if (!isEmpty(widgetsEntity.textpicpath)) {

			leftImage = (ImageView) layoutView
					.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			imageList.add(getImageBean(leftImage, widgetsEntity.textpicpath));

		}

		// With a "more" label, the label is the clickable view but is hidden when there is no
		// link. Without a label, the heading itself becomes the link whenever textlink is set.
		if (!isEmpty(widgetsEntity.texttitle)) {
			moreContent.setText(widgetsEntity.texttitle);
			moreContent.setOnClickListener(this);
			if (isEmpty(widgetsEntity.textlink)) {
				moreContent.setVisibility(View.GONE);
			}
		} else {
			// 当"全部"文本为空,则绿色题头的字体变成一个链接
			if (isEmpty(widgetsEntity.textlink)) {
				moreContent.setVisibility(View.GONE);
			} else {
				textContentView.setOnClickListener(this);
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
		// Any click ends here and opens textlink, whichever view received it.
		myURLClick.onClick(widgetsEntity.textlink);
	}

}
