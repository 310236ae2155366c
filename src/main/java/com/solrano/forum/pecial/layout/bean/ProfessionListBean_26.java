/*
 * Lays out the widget's text entries as rows of up to five clickable cells, all built in initView.
 * Each row is a LinearLayout inflated from the row layout, and each cell is inflated from the item
 * layout and added with shared weighted params. The divider line inside the last cell of each row
 * is hidden. Finished rows go into layoutViews; initData and initEvent add nothing beyond the base
 * class, and clicks read the entry's textlink from the clicked view's tag.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.ArrayList;
import java.util.List;

public class ProfessionListBean_26 extends BaseLayoutBean {

	/**
	 * FILL_PARENT width, WRAP_CONTENT height and weight 1.0; one instance is shared by every cell.
	 */
	private LinearLayout.LayoutParams lp; 
	
	private View layout_2; 
	
	private View line; 
	
	public ProfessionListBean_26(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		layoutViews = new ArrayList<View>();
		// A null list leaves layoutViews empty.
		if (widgetsEntity.widgetscontentlist != null) {
			int num = widgetsEntity.widgetscontentlist.size();
			// When the count divides by five every row is full: 10 entries give layNum 2 with rows
			// 0-4 and 5-9, and an empty list gives no rows.
			if (num % 5 == 0) {
				int layNum = num / 5;
				for (int i = 0; i < layNum; i++) {
					layoutView = mInflater.inflate(
							R.layout.special_forum_item_part_26, null);
					LinearLayout ll = (LinearLayout) layoutView;
					WidgetsTextEntity textBean = null;
					for (int j = 0; j < 5; j++) {
						// Entry for row i, column j; for i = 1 and j = 3 this is index 8.
						textBean = widgetsEntity.widgetscontentlist
								.get(i * 5 + j);
						layout_2 = mInflater.inflate(
								R.layout.special_forum_item_part_26_item, null);
						// A null entry still takes its place in the row, with its divider hidden.
						if (textBean != null) {
							textContentView = (TextView) layout_2
									.findViewById(R.id.special_forum_item_part_26_tvmj_id);
							textContentView.setText(textBean.textcontent);
							textContentView.setOnClickListener(this);
							textContentView.setTag(textBean.textlink);
						} else {
							textContentView.setText("");
							line = layout_2
									.findViewById(R.id.special_forum_item_part_26_line_id);
							line.setVisibility(View.GONE);
						}
						ll.addView(layout_2, lp);
						// Index 4 is the last cell of a full row, so its divider is hidden and the
						// row ends without a trailing line.
						if (j == 4) {
							line = layout_2
									.findViewById(R.id.special_forum_item_part_26_line_id);
							line.setVisibility(View.GONE);
						}
					}
					layoutViews.add(ll);
				}
			} else {
				// Otherwise one extra, shorter row holds the remainder: 12 entries give layNum 3
				// and lastLine 2, so rows hold 0-4, 5-9 and 10-11.
				int layNum = num / 5 + 1;
				WidgetsTextEntity textBean = null;
				int lastLine = num % 5;
				for (int i = 0; i < layNum; i++) {
					layoutView = mInflater.inflate(
							R.layout.special_forum_item_part_26, null);
					LinearLayout ll = (LinearLayout) layoutView;
					// Every row but the last is full and built as in the branch above.
					if (i != layNum - 1) {
						for (int j = 0; j < 5; j++) {
							textBean = widgetsEntity.widgetscontentlist
									.get(i * 5 + j);
							layout_2 = mInflater
									.inflate(
											R.layout.special_forum_item_part_26_item,
											null);
							if (textBean != null) {
								textContentView = (TextView) layout_2
										.findViewById(R.id.special_forum_item_part_26_tvmj_id);
								textContentView.setText(textBean.textcontent);
								textContentView.setOnClickListener(this);
								textContentView.setTag(textBean.textlink);
							} else {
								textContentView.setText("");
								line = layout_2
										.findViewById(R.id.special_forum_item_part_26_line_id);
								line.setVisibility(View.GONE);
							}
							ll.addView(layout_2, lp);
							if (j == 4) {
								line = layout_2
										.findViewById(R.id.special_forum_item_part_26_line_id);
								line.setVisibility(View.GONE);
							}
						}
					} else {
						// The last row gets only lastLine cells, entries 10 and 11 in the 12-entry
						// case.
						for (int j = 0; j < lastLine; j++) {
							textBean = widgetsEntity.widgetscontentlist
									.get(i * 5 + j);
							layout_2 = mInflater
									.inflate(
											R.layout.special_forum_item_part_26_item,
											null);
							if (textBean != null) {
								textContentView = (TextView) layout_2
										.findViewById(R.id.special_forum_item_part_26_tvmj_id);
								textContentView.setText(textBean.textcontent);
								textContentView.setOnClickListener(this);
								textContentView.setTag(textBean.textlink);
							} else {
								textContentView.setText("");
								line = layout_2
										.findViewById(R.id.special_forum_item_part_26_line_id);
								line.setVisibility(View.GONE);
							}
							ll.addView(layout_2, lp);
							// The divider of the last filled cell is hidden, as index 4 is in a
							// full row.
							if (j == lastLine - 1) {
								line = layout_2
										.findViewById(R.id.special_forum_item_part_26_line_id);
								line.setVisibility(View.GONE);
							}
						}
					}
					// layoutView and ll are the same object here.
					layoutViews.add(layoutView);
				}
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
		if (isEmpty((String) v.getTag())) {
			myURLClick.onClick((String) v.getTag());
		}
		// The tag holds the entry's textlink, set when the cell was built.
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
}
