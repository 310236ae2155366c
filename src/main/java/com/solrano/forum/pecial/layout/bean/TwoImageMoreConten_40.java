/*
 * Builds a block of up to three stacked views in layoutViews, in this order: a title row, a pair
 * of images and a list of content items, each added only when its source list is non-empty. The
 * first title entry fills the header text and its icon, and every later entry becomes an extra
 * clickable line appended to the same row. Image taps read the link stored in the view's tag in
 * onClick, while title lines and content items each carry a MyOnClick holding their own link. A
 * bitmap given to dealBitmap is placed at the right of the header text when that view exists.
 */
package com.solrano.forum.pecial.layout.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：双图，多个标题，内容
 */
public class TwoImageMoreConten_40 extends BaseLayoutBean {

	private TextView title_name;
	private TextView title_item;
	
	private LinearLayout view_title;
	private View view_title_item;
	
	private View view_image;
	private ImageView image_show_one;
	private ImageView image_show_two;
	
	private LinearLayout view_content;
	private View view_content_item;
	private TextView content_title;
	private TextView content_text;
	
	/**
	 * These hold the entity's own lists, not copies; the title list is required, while the other
	 * two may be null.
	 */
	public List<WidgetsSubEntity> widgetspiclist;
	public List<WidgetsTextEntity> widgetstitlelist;
	public List<WidgetsTextEntity> widgetscontentlist;
	
	public TwoImageMoreConten_40(Context context,	WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		super.initView();
		// Without a title list the method returns before any view is built or initData is called,
		// so layoutViews is not created here.
		if(widgetsEntity.widgetstitlelist != null){
			widgetstitlelist = widgetsEntity.widgetstitlelist;
		}else{
			return;
		}
		widgetspiclist = widgetsEntity.widgetssublist;
		widgetscontentlist = widgetsEntity.widgetscontentlist;
		
		//初始化布局列表
		layoutViews = new ArrayList<View>();
		
		//初始化title
		view_title = (LinearLayout) mInflater.inflate(R.layout.special_forum_item_part_40, null);
		title_name = (TextView) view_title.findViewById(R.id.special_forum_item_title_name_id);
		if(widgetstitlelist != null && widgetstitlelist.size()>0){
			for (int i = 0; i < widgetstitlelist.size(); i++) {
				// Index 0 fills the header's own text view and gets no click listener, unlike the
				// later lines.
				if(i == 0){
					if(!isEmpty(widgetstitlelist.get(0).textcontent)){
						title_name.setText(widgetstitlelist.get(0).textcontent);
					}
					if(!isEmpty(widgetstitlelist.get(0).textpicpath)){
						initImageBean(title_name,widgetstitlelist.get(0).textpicpath ,3);
					}
				}else{
					// A fresh item view is inflated per later entry, so a list of 4 titles yields
					// the header plus 3 appended lines.
					view_title_item = mInflater.inflate(R.layout.special_forum_item_part_40_item, null);
					title_item = (TextView) view_title_item.findViewById(R.id.special_forum_title_content_item_id);
					if(!isEmpty(widgetstitlelist.get(i).textcontent)){
						title_item.setText(widgetstitlelist.get(i).textcontent);
					}
					title_item.setOnClickListener(new MyOnClick(widgetstitlelist.get(i).textlink));
					view_title.addView(view_title_item);
				}
			}
			layoutViews.add(view_title);
		}
		
		//初始化图片
		if(widgetspiclist != null && widgetspiclist.size()>0){
			view_image = mInflater.inflate(R.layout.special_forum_item_part_40m, null);
			image_show_one = (ImageView) view_image.findViewById(R.id.special_forum_item_image_show_one_id);
			image_show_two = (ImageView) view_image.findViewById(R.id.special_forum_item_image_show_two_id);
			
			if(!isEmpty(widgetspiclist.get(0).picpath)){
				// A non-empty path adds an ImageBean for image_show_one to the shared imageList.
				imageList.add(getImageBean(image_show_one , widgetspiclist.get(0).picpath));
			}
			if(image_show_one != null){
				image_show_one.setOnClickListener(this);
				// The listener is set even when the path is empty; the tag holds piclink for
				// onClick to open.
				String imageContent = widgetspiclist.get(0).piclink;
				image_show_one.setTag(imageContent);
			}
			
			// The size check keeps get(1) from failing on a one-entry list; with one entry the
			// second image gets no path, listener or tag.
			if(widgetspiclist.size() > 1 && !isEmpty(widgetspiclist.get(1).picpath)){
				imageList.add(getImageBean(image_show_two , widgetspiclist.get(1).picpath));
			}
			if(image_show_two != null && widgetspiclist.size() > 1){
				image_show_two.setOnClickListener(this);
				String imageContent = widgetspiclist.get(1).piclink;
				image_show_two.setTag(imageContent);
			}
			
			layoutViews.add(view_image);
		}

		//初始化文本
		if(widgetscontentlist != null && widgetscontentlist.size()>0){
			view_content = (LinearLayout) mInflater.inflate(R.layout.special_forum_item_part_40_content, null);
			for (int i = 0; i < widgetscontentlist.size(); i++) {
				view_content_item = mInflater.inflate(R.layout.special_forum_item_part_40s, null);
				content_title = (TextView) view_content_item.findViewById(R.id.special_forum_item_title_id);
				content_text = (TextView) view_content_item.findViewById(R.id.special_forum_item_content_id);
				
				if(!isEmpty(widgetscontentlist.get(i).textcontent)){
					content_text.setText(widgetscontentlist.get(i).textcontent);
					// The link tag is stored only when the text is non-empty.
					content_text.setTag(widgetscontentlist.get(i).textlink);
				}
				if(!isEmpty(widgetscontentlist.get(i).texttitle)){
					content_title.setVisibility(View.VISIBLE);
					if(!isEmpty(widgetscontentlist.get(i).color)){
						// Color.parseColor accepts forms such as "#RRGGBB" and throws
						// IllegalArgumentException on a string it cannot parse.
						content_title.setBackgroundColor(Color.parseColor(widgetscontentlist.get(i).color));
					}
				}else{
					content_title.setVisibility(View.GONE);
				}
				view_content_item.setOnClickListener(new MyOnClick(widgetscontentlist.get(i).textlink));
				view_content.addView(view_content_item);
			}
			layoutViews.add(view_content);
		}
		
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		initEvent();
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}

	/**
	 * Holds one link per view; a null or empty link makes the tap a no-op.
	 */
	private class MyOnClick implements View.OnClickListener{

		private String url;
		
		public MyOnClick(String url){
			this.url = url;
		}
		
		@Override
		public void onClick(View v) {
			if(!isEmpty(url)){
				myURLClick.onClick(url);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tags reaching here come from the two image views and hold their piclink; an empty value
		// is ignored.
		String uriString = (String) v.getTag();
		if(!isEmpty(uriString)){
			myURLClick.onClick(uriString);
		}
	}

	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		super.dealBitmap(bitmap, url, view);
		Drawable toolsImg = new BitmapDrawable(bitmap);
		// setCompoundDrawables draws by the drawable's bounds, so they are set to its intrinsic
		// size first; without this the icon would have zero size.
		toolsImg.setBounds(0, 0, toolsImg.getIntrinsicWidth(), toolsImg.getIntrinsicHeight());
		if(null != title_name){
			title_name.setCompoundDrawables(null, null, toolsImg, null);
		}
	}
	
}
