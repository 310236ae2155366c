/*
 * Builds one row view for each pair of moderator entries and, when the count is odd, one extra
 * single-entry view, collecting them in layoutViews. Each entry fills an image, a name, a circle
 * label and a grade text, queues its picture in imageList and stores a link in the view's tag.
 * onClick reads that tag and opens it through myURLClick, so each clickable view carries its own
 * target. initData and initEvent add nothing beyond the base class.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;

import java.util.ArrayList;
import java.util.List;

public class ExModeratorsBean_28 extends BaseLayoutBean {
	/**
	 * These fields are reused for every row, so after initView they point to the views of the last
	 * one built.
	 */
	private ImageView imageView;
	private TextView name;
	private TextView circle;
	public ExModeratorsBean_28(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	@Override
	public void initView() {
		super.initView();
		layoutViews = new ArrayList<>();
		 // A null sub list leaves layoutViews empty and no row is built.
		 if(widgetsEntity.widgetssublist != null){
			 int num = widgetsEntity.widgetssublist.size();
			 int i = 0;
			 // Entry i goes on the left and entry i + num/2 on the right. For example, num 5 gives
			 // half 2, rows (0,2) and (1,3), then entry 4 alone below. With num 1 this loop
			 // doesn't run.
			 for(i = 0;i<num / 2;i++){
				 int right = i + num / 2;
				 layoutView = mInflater.inflate(R.layout.special_forum_item_part_28, null);
				 WidgetsSubEntity leftBean = widgetsEntity.widgetssublist.get(i);
				 WidgetsSubEntity rightBean = widgetsEntity.widgetssublist.get(right);
				 imageView = (ImageView) layoutView.findViewById(R.id.special_forum_item_part_28_left_img_id);
				 name = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_left_name_id);
				 circle = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_left_circle_id);
				 textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_left_grade_id);
				 imageList.add(this.getImageBean(imageView, leftBean.picpath));
				 imageView.setOnClickListener(this);
				 // Image and name both link to piclink, while the circle label links to textlink.
				 imageView.setTag(leftBean.piclink);
				 name.setText(leftBean.pictitle);
				 name.setOnClickListener(this);
				 name.setTag(leftBean.piclink);
				 circle.setText(leftBean.texttitle);
				 circle.setOnClickListener(this);
				 circle.setTag(leftBean.textlink);
				 textContentView.setText(leftBean.textcontent);
				 
				 imageView = (ImageView) layoutView.findViewById(R.id.special_forum_item_part_28_right_img_id);
				 name = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_right_name_id);
				 circle = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_right_circle_id);
				 textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_right_grade_id);
				 imageList.add(this.getImageBean(imageView, rightBean.picpath));
				 imageView.setOnClickListener(this);
				 imageView.setTag(rightBean.piclink);
				 name.setText(rightBean.pictitle);
				 name.setOnClickListener(this);
				 name.setTag(rightBean.piclink);
				 circle.setText(rightBean.texttitle);
				 circle.setOnClickListener(this);
				 circle.setTag(rightBean.textlink);
				 textContentView.setText(rightBean.textcontent);
				 
				 layoutViews.add(layoutView);
			 }
			 // The leftover last entry uses a separate single-entry layout with its own ids.
			 if(widgetsEntity.widgetssublist.size() % 2 != 0){
				 layoutView = mInflater.inflate(R.layout.special_forum_item_part_28_item, null);
				 WidgetsSubEntity leftBean = widgetsEntity.widgetssublist.get(widgetsEntity.widgetssublist.size() - 1);
				 imageView = (ImageView) layoutView.findViewById(R.id.special_forum_item_part_28_img_id);
				 name = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_name_id);
				 circle = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_circle_id);
				 textContentView = (TextView) layoutView.findViewById(R.id.special_forum_item_part_28_grade_id);
				 imageList.add(this.getImageBean(imageView, leftBean.picpath));
				 imageView.setOnClickListener(this);
				 imageView.setTag(leftBean.piclink);
				 name.setText(leftBean.pictitle);
				 name.setOnClickListener(this);
				 name.setTag(leftBean.piclink);
				 circle.setText(leftBean.texttitle);
				 circle.setOnClickListener(this);
				 circle.setTag(leftBean.textlink);
				 textContentView.setText(leftBean.textcontent);
				 layoutViews.add(layoutView);
			 }
		 }
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The link comes from the tapped view's tag, so a view whose tag is empty does nothing
		// here.
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
}
