/*
 * Supplies color swatches to an adapter view from contentList. Each map holds a hex string without
 * '#' under "color" and an Integer under "position". getView fills each swatch and draws the
 * selection frame on the row whose stored position equals curPosition. After setCurPosition, the
 * frame only moves once the view redraws its rows.
 */
package com.solrano.message.ex.doodle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 涂鸦颜色选择适配器
 */
public class ColorAdapter extends BaseAdapter {
	private Context mContext;
	/** 选中的颜色位置 **/
	private int curPosition=1;
	
	public ColorAdapter(Context context) {
		mContext = context;
	}

	/** 颜色列表 ***/
	public ArrayList<HashMap<String, Object>> contentList = new ArrayList<HashMap<String, Object>>();

	public int getCount() {
		return contentList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater lInflater = LayoutInflater.from(mContext);
			convertView = lInflater.inflate(R.layout.solrano_pmsg_doodle_swatches_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.colorItem = (ImageView)(convertView.findViewById(R.id.ItemImage));
		// A stored "FF0000" becomes "#FF0000"; a missing or malformed value makes parseColor throw
		// IllegalArgumentException.
		viewHolder.colorItem.setBackgroundColor(Color.parseColor("#"+ contentList.get(position).get("color")));
		
		viewHolder.position=(Integer)contentList.get(position).get("position");
		// The Integer is unboxed for the comparison, so a map lacking "position" throws
		// NullPointerException.
		if(viewHolder.position==curPosition){
    		convertView.findViewById(R.id.frame_layout).setBackgroundResource(R.drawable.messager_bg_selectcolor_foc);
    	}else{
		// Needed because recycled views may still carry the selected frame from an earlier row.
		convertView.findViewById(R.id.frame_layout).setBackgroundResource(R.drawable.transparent);
    	}
		return convertView;
	}
	
	class ViewHolder {
		ImageView colorItem;
		Integer position;
	}

	public int getCurPosition() {
		return curPosition;
	}


	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}
}
