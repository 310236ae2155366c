/*
 * Feeds a list with one row per mInfoCenter entry, each row an ItemHintView with a center text
 * plus an optional left icon, right text and right icon. Visibility of the optional parts is set
 * only when a row is first created. Texts and per-row icons are bound on every getView call.
 */
package com.solrano.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrano.common.view.ItemHintView;

/**
 *  列表项适配器
 */
public class ItemHintMoreAdapter extends BaseAdapter {

	protected int[] mIconLeftRes; // 左侧图标的资源, 用于构造方法中赋值
	protected String[] mInfoCenter; // 存放所有中间的 列表信息的数据，，，在构造方法中赋值
	protected String[] mInfoRight; // 存放所有的 列表信息的数据，但处于尾部, ,,,, 有些模块不需要
	protected int[] mIconRightRes;

	protected Context mContext;
	

	/**
	 * 构造方法注意有些数据可以为null，有些则不要为null
	 * @param context 
	 * @param iconLeftRes 可以为null
	 * @param infoCenter 不可以为null
	 * @param infoRight 可以为null
	 * @param iconRightRes 可以为null
	 */
	public ItemHintMoreAdapter(Context context, int[] iconLeftRes, String[] infoCenter, String[] infoRight,int[] iconRightRes) {
		this.mIconLeftRes = iconLeftRes;
		this.mInfoCenter = infoCenter;
		this.mInfoRight = infoRight;
		this.mIconRightRes = iconRightRes;
		this.mContext = context;
		
	}

	

	@Override
	public int getCount() {
		// mInfoCenter sets the row count and must not be null; a non-null mInfoRight, and any icon
		// array with more than one entry, needs at least this many elements.
		return mInfoCenter.length;
	}

	@Override
	public Object getItem(int position) {
		return null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 必须写的方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemHintView holder;
		holder = ItemHintView.transForm(mContext, convertView);
		
		
		// Icon arrays follow one rule: null hides the icon, one entry is a single image set here
		// for every row, and more entries give one image per position (length 3, position 2 uses
		// element 2). This setup runs only for new rows, since a recycled row already carries the
		// same adapter-wide configuration.
		if (convertView == null) {
			
			// 设置 icon 的显示类型  null 是没有icon  大于1是说明icon的资源是个有序的数组   == 1时，说明指向单个R文件
			if(mIconLeftRes == null){
				holder.mIcon.setVisibility(View.GONE);
			}else if(1 == mIconLeftRes.length){
				holder.mIcon.setImageResource(mIconLeftRes[0]);
			}else{
				holder.mIcon.setVisibility(View.VISIBLE);
			}
			
			// 右侧的icon，规则与左侧相同
			if(mIconRightRes == null){
				holder.mIconB.setVisibility(View.GONE);
			}else if(1 == mIconRightRes.length){
				holder.mIconB.setImageResource(mIconRightRes[0]);
			}else{
				holder.mIconB.setVisibility(View.VISIBLE);
			}
			
			// 若右侧为null的字符串,则不显示该控件
			if(mInfoRight == null){
				holder.mInfoB.setVisibility(View.GONE);
			}
			
		}
		
 
		// 设置icon的数组数据
		if(mIconLeftRes!=null && 1<mIconLeftRes.length){
			holder.mIcon.setImageResource(mIconLeftRes[position]);
		}
		

		holder.mInfo.setText(mInfoCenter[position]);
		if(mInfoRight !=null){
			holder.mInfoB.setText(mInfoRight[position]);
		}
		
		// 设置右侧icon的数据
		if(mIconRightRes !=null && 1< mIconRightRes.length){
			holder.mIconB.setImageResource(mIconRightRes[position]);
		}
		
		return holder;
	}

	

}
