/*
 * Shows a list of daily ranking log entries, each row with a time label and a nested grid of
 * labelled counts. The outer adapter reads one TbidRankLogBean per row and copies twelve of its
 * numeric fields into ItemBean pairs of value and label. It hands that list to a fresh
 * GridViewAdapter set on the row's NoScrollGridView. Both adapters reuse recycled rows through
 * tag-stored holders, and the inner adapter inflates with the outer one's shared inflater. Callers
 * append with addlist and then call updata to redraw.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidRankLogBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FroumIntegralAdapter extends BaseAdapter{

	public LayoutInflater inflater;
	private List<TbidRankLogBean> list;
	
	
	/**
	 * Keeps a reference to the caller's list, so later addlist calls change that same list.
	 */
	public FroumIntegralAdapter(Activity act,List<TbidRankLogBean> list){
		this.inflater = LayoutInflater.from(act);
		this.list = list;
	}
	
	/**
	 * Appends entries in order without notifying the view; call updata afterwards so the new rows
	 * are drawn.
	 */
	public void addlist(List<TbidRankLogBean> _list){
		for(TbidRankLogBean info:_list){
			this.list.add(info);
		}
	}
	
	public void updata(){
		notifyDataSetChanged();
	}
	
	public int getCount() {
		System.out.println(""+list.size());
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row by looking up or creating the holder, setting the time text, then building a
	 * new grid adapter from this bean's counts. Because that adapter is built on every bind, a
	 * recycled row never keeps the grid data of its earlier position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			System.out.println("getview");
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_community_integral_details,null);
			holder.gridview = (NoScrollGridView)convertView.findViewById(R.id.community_grid_integral_details_id);
			holder.writetime = (TextView)convertView.findViewById(R.id.community_text_integral_details_time_id);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
	    TbidRankLogBean bean = list.get(position);
		holder.writetime.setText(bean.writetime);
		 // The order of the adds below sets the order of the grid cells, from the daily score
		 // first to the last label. Twelve items are added in total, which matches the inner
		 // adapter's fixed count.
		 List<ItemBean> Itemlist = new ArrayList<ItemBean>();
		
		ItemBean item = new ItemBean(bean.dayscore,"积分");
		Itemlist.add(item);
		ItemBean item1 = new ItemBean(bean.enter,"进入");
		Itemlist.add(item1);
		ItemBean item2 = new ItemBean(bean.topic,"贴数");
		Itemlist.add(item2);
		ItemBean item3 = new ItemBean(bean.rly,"回复");
		Itemlist.add(item3);
		ItemBean item4 = new ItemBean(bean.reads,"阅读");
		Itemlist.add(item4);
		ItemBean item5 = new ItemBean(bean.signs,"签到");
		Itemlist.add(item5);
		ItemBean item6 = new ItemBean(bean.topicusers,"发帖人数");
		Itemlist.add(item6);
		ItemBean item7 = new ItemBean(bean.rlyusers,"回帖人数");
		Itemlist.add(item7);
		ItemBean item8 = new ItemBean(bean.activeindex,"活跃度");
		Itemlist.add(item8);
		ItemBean item9 = new ItemBean(bean.qtcount,"强帖");
		Itemlist.add(item9);
		ItemBean item10 = new ItemBean(bean.joincount,"新增人数");
		Itemlist.add(item10);
		ItemBean item11 = new ItemBean(bean.gamescore,"星河首页贴数");
		Itemlist.add(item11);
		GridViewAdapter adapter = new GridViewAdapter(Itemlist);
		holder.gridview.setAdapter(adapter);
		return convertView;
	}
	
	 public class Holder{
		 TextView writetime;
		 NoScrollGridView gridview;
	}
	 
	 /**
	  * Grid adapter for one row's ItemBean list. getItem returns null and getItemId returns 0, so
	  * callers get nothing useful from them.
	  */
	 public class GridViewAdapter extends BaseAdapter{

		 private List<ItemBean> datalist;
		 public GridViewAdapter(List<ItemBean> datalist){
			 this.datalist = datalist;
		 }
		/**
		 * Fixed at 12, the number of items the outer getView builds. A datalist with fewer items
		 * would make getView throw for the higher positions.
		 */
		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GHolder gHolder;
			if(convertView==null){
				gHolder = new GHolder();
				convertView = inflater.inflate(R.layout.new_community_grid_integral_details_item, null);
				gHolder.name= (TextView)convertView.findViewById(R.id.new_community_integral_number_text_id);
				gHolder.num = (TextView)convertView.findViewById(R.id.new_community_integral_number_id);
				convertView.setTag(gHolder);
			}else{
				gHolder=(GHolder) convertView.getTag();
			}
			
			gHolder.name.setText(datalist.get(position).name);
			// Appending an empty string makes setText show the int as text instead of treating it
			// as a string resource id.
			gHolder.num.setText(datalist.get(position).num+"");
			return convertView;
		}
		 
	 }
	 
	 /**
	  * One grid cell, holding a count and the label shown with it.
	  */
	 public class ItemBean{
		 public ItemBean(int num,String name){
			 this.name= name;
			 this.num = num;
		 }
		 public String name;
		 int num;
	 }
	 
	 public class GHolder{
		 TextView name;
		 TextView num;
	 }
}
