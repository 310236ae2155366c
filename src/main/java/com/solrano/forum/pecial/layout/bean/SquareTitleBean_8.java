/*
 * Fills a title widget that has a square text icon and an optional "more" label. initData sets the
 * title and queues the optional left icon. initEvent then uses texttitle and textlink to choose
 * which view, if any, becomes clickable. onClick always opens textlink, which relies on that
 * choice.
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
 * 部件模块数据填充
 * 带方形文字图标的标题
 *
 */
public class SquareTitleBean_8 extends BaseLayoutBean{
	
	//标题左边的图标
	private ImageView leftImage;
	/**
	 * Secondary label that shows texttitle; it is hidden whenever there is no link.
	 */
	private TextView more;

	public SquareTitleBean_8(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
		
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_8, null);
		textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_title_rbtn_xwjj_id);
		more = (TextView) layoutView.findViewById(R.id.special_forum_item_title_rbtn_more_id);

		//初始化数据
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		
		textContentView.setText(widgetsEntity.textcontent);
		if(!isEmpty(widgetsEntity.textpicpath)){
			leftImage = (ImageView) layoutView.findViewById(R.id.special_forum_item_title_left_image_id);
			leftImage.setVisibility(View.VISIBLE);
			imageList.add(getImageBean(leftImage, widgetsEntity.textpicpath));
		}
		
		//初始化点击事件
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// Worked cases: a title "More" with a link shows "More" and makes it the click target; a
		// title with no link hides the label; no title and no link also hides it; no title with a
		// link makes the main title clickable and leaves the label visible with its layout text.
		if(isEmpty(widgetsEntity.texttitle)){
			if(isEmpty(widgetsEntity.textlink)){
				more.setVisibility(View.GONE);
			}else{
				textContentView.setOnClickListener(this);
			}
		}else{
			more.setText(widgetsEntity.texttitle);
			if(isEmpty(widgetsEntity.textlink)){
				more.setVisibility(View.GONE);
			}else{
				more.setOnClickListener(this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// There is no empty check here because, within this class, a listener is attached only in
		// branches where textlink is non-empty.
		myURLClick.onClick(widgetsEntity.textlink);
	}
}
