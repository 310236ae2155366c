/*
 * Lays out the sub-entities as image thumbnails, four to a row, each row a separately inflated
 * LinearLayout added to layoutViews. initView works out the row count and the size of the last
 * row. initLayoutView inflates each row, and initEveryLine adds one clickable image per entry,
 * tags it with its link and hands its picture to initImageBean. onClick opens the tagged link
 * through myURLClick.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;

import java.util.ArrayList;
import java.util.List;

public class GiftedScholarListBean_34 extends BaseLayoutBean {
	private LinearLayout.LayoutParams lp;
	private ImageView image;
	private MainController mainController;
	private int time;
	public GiftedScholarListBean_34(Context act,
			WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}
	@Override
	public void initView() {
		super.initView();
		mainController = new MainController(act);
		// One LayoutParams object is shared by every thumbnail: wrap content, weight 0.9 and a
		// left margin of 6 pixels.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
		lp.leftMargin = 6;
		layoutViews = new ArrayList<>();
		if (widgetsEntity.widgetssublist != null) {
			int num = widgetsEntity.widgetssublist.size();
			int layNum;
			int lastLine;
			// For example, 10 entries give 10 % 4 = 2, so 3 rows with 2 in the last. 8 entries
			// give 2 full rows, and 0 entries give no rows.
			if(num % 4 == 0){
				layNum = num / 4;
				initLayoutView(layNum, 4);
			}else{
				layNum = num / 4 + 1;
				lastLine = num % 4;
				initLayoutView(layNum, lastLine);
			}
		}

	}
	private void initLayoutView(int layNum, int lastLine){
		for(int i = 0;i < layNum; i++){
			layoutView = mInflater.inflate(
					R.layout.special_forum_item_part_34, null);
			LinearLayout ll = (LinearLayout)layoutView;
			// Every row but the last is full. Only the last uses lastLine, which is 4 when the
			// count divides evenly.
			if(i != layNum - 1){
				initEveryLine(ll, i, 4);
			}else{
				initEveryLine(ll, i, lastLine);
			}
			layoutViews.add(ll);
		}
	}
	
	private void initEveryLine(LinearLayout ll, int i, int lineNum){
		for (int j = 0; j < lineNum; j++) {
			// Entries are read row by row; for example, row 2, column 1 reads entry 2 * 4 + 1 = 9.
			WidgetsSubEntity bean = widgetsEntity.widgetssublist.get(i * 4 + j);
			image = (ImageView) mInflater.inflate(
					R.layout.special_forum_item_part_34_item, null);
			image.setOnClickListener(this);
			image.setTag(bean.piclink);
			ll.addView(image, lp);
			initImageBean(image, bean.picpath,1,4);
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
		String url = (String) v.getTag();
		if (!isEmpty(url)) {
			myURLClick.onClick(url);
		}
	}
	/**
	 * On a non-null bitmap it resizes the held view through resetImageSize, using the same per-row
	 * count of 4 as initImageBean. A null result or an exception is ignored.
	 */
	class ImageCallBack extends
			BaseController.CommonUpdateViewAsyncCallback<Bitmap> {
		private ImageView imageView;

		public ImageCallBack(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onException(IException ie) {
		}
		@Override
		public void onPostExecute(Bitmap result) {
			if (result != null) {
				resetImageSize(imageView, result,4);
			}
		}
	}
}
