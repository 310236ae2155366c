/*
 * Section header with an optional left image, a name and a "more" link. initView inflates layout
 * part 12 and calls initData, which decides visibility and click targets; initEvent adds nothing.
 * The name and the more text are the only possible click targets, and onClick sends them to
 * piclink and textlink respectively.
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
 * 社区盛典
 * 
 */
public class CommunityGiftedBean_12 extends BaseLayoutBean {

	private ImageView title_image;
	private TextView title_name, more_content;

	public CommunityGiftedBean_12(Context ctx, WidgetsEntity pw,
			List<ImageBean> pList) {
		super(ctx, pw, pList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater
				.inflate(R.layout.special_forum_item_part_12, null);
		title_image = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_title_left_image_id);
		title_name = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_12_nav_id);
		more_content = (TextView) layoutView
				.findViewById(R.id.special_forum_item_part_12_more_id);

		initData();
	}

	@Override
	public void initData() {
		super.initData();
		// 图片地址
		if (!isEmpty(widgetsEntity.textpicpath)) {
			title_image.setVisibility(View.VISIBLE);
			initImageBean(title_image, widgetsEntity.textpicpath);
		} else {
			title_image.setVisibility(View.GONE);
		}
		// 名称
		if (!isEmpty(widgetsEntity.textcontent)) {
			title_name.setText(widgetsEntity.textcontent);
		}

		// 更多
		if (isEmpty(widgetsEntity.texttitle)) {
			// With texttitle blank and piclink blank, the more text is hidden. With piclink set,
			// the name becomes clickable and the more text stays visible with the layout's own
			// text and no listener. With texttitle set, the more text shows it and opens textlink,
			// and is hidden when textlink is blank.
			if (isEmpty(widgetsEntity.piclink)) {
				// 如果二者都为空 去掉超链接
				more_content.setVisibility(View.GONE);
			} else {
				// 名称连接点击
				title_name.setOnClickListener(this);
			}

		} else {
			// 有自定义，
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
		// Each click target goes to its own link without checking that it is non-empty.
		myURLClick.onClick(v == title_name ? widgetsEntity.piclink
				: widgetsEntity.textlink);
	}

}
