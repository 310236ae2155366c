/*
 * Lays out interest tags two to a row and opens a tag search when a tag cell is tapped. setList
 * replaces the data and add appends a page, and both go through devideList. devideList keeps a
 * flat copy of the non-null tags in init_list, packs them into MutiInterestTagBean rows in
 * new_list, and stamps each tag with its input index, slot and row. getView shows one row per
 * MutiInterestTagBean through a Holder, which stores each shown tag on its cell so the shared
 * click listener can read it. Callers invoke update afterwards to redraw.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.InterestTagBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchXinQuTagAct;
import com.solrano.sqlt.bean.MutiInterestTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签列表适配器，每行显示两个标签
 */
public class XingQuTagListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	 
	private Activity act;
	 
	private List<InterestTagBean> init_list = new ArrayList<InterestTagBean>();
	
	private List<MutiInterestTagBean> new_list = new ArrayList<MutiInterestTagBean>();
	
	/**
	 * Tags per row. The Holder binds exactly two cells, which matches this value.
	 */
	private final int dividNum = 2;
	
	public XingQuTagListAdapter(Activity _act){
		act = _act;
		mInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public XingQuTagListAdapter setList(List<InterestTagBean> _list){
		// Clears both lists before devideList runs, so a null or empty argument leaves the adapter
		// empty instead of keeping old rows.
		mInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new_list.clear();
		init_list.clear();
		devideList(_list,true);
		return this;
	}
	
	/**
	 * Each call starts a fresh row, so a half-filled last row from an earlier page is not topped
	 * up. For example, pages of 3 and then 1 tag give rows of 2, 1 and 1.
	 */
	public void add(List<InterestTagBean> _list){
		if(_list != null && _list.size() > 0){
			devideList(_list,false);
		}
	}
	
	private void devideList(List<InterestTagBean> list,boolean clearInit){
		if(list != null && list.size() > 0){
			 if(clearInit){
				 new_list.clear();
				 if( init_list != null ){
					 init_list.clear();
				 }
			 }
			 // tag counts the tags placed in the current row and bean is that row; both restart
			 // together when a row fills.
			 int tag = 0;
			 MutiInterestTagBean bean = new MutiInterestTagBean();
			 // Trace for five tags a to e: a and b fill the first row. c finds that row full, so
			 // the row is added, and a new row holding c is also added at once. d joins c's row,
			 // and e starts a third row, giving [a,b], [c,d], [e].
			 for(int i = 0 ; i < list.size() ; i++ ){
				 if(list.get(i) != null){
					 init_list.add(list.get(i));
					 if(tag < dividNum && bean.tagBeanList.size() < dividNum ){
				    	 InterestTagBean tagBean = list.get(i);
				    	 // initPos is the index within this call's list, including skipped nulls,
				    	 // not a position in init_list across pages.
				    	 tagBean.initPos = i;
				    	 tagBean.dividPos = tag;
				    	 // Read before the row is added to new_list. For the first row of a call,
				    	 // this equals the number of rows already present, which is that row's
				    	 // index.
				    	 tagBean.dividListPos = new_list.size();
				    	 bean.tagBeanList.add(tagBean);
			    	 }else{
			    		 // The first row is appended to new_list here when a tag arrives after it
			    		 // is full (with fewer tags, after the loop). Every later row
			    		 // is appended as soon as it is created.
			    		 if( !new_list.contains(bean) ){
			    			 new_list.add(bean);
			    		 }
			    		 tag = 0;
			    		 InterestTagBean tagBean = list.get(i);
			    		 tagBean.initPos = i;
			    		 tagBean.dividPos = tag;
			    		 // Read before the new row is appended, so it equals the index that row
			    		 // receives.
			    		 tagBean.dividListPos = new_list.size();
			    		 bean = new MutiInterestTagBean();
			    		 bean.tagBeanList.add(tagBean);
			    		 new_list.add(bean);
			    	 }
					 tag++;
				 }
			 }
			 // A row that holds tags and was never added (a page of dividNum tags or fewer).
			 if(bean.tagBeanList.size() > 0 && !new_list.contains(bean)){
				 new_list.add(bean);
			 }
		}
	}
	
	/**
	 * Returns this so a caller can chain setList(...).update().
	 */
	public XingQuTagListAdapter update(){
		super.notifyDataSetChanged();
		return this;
	}
	
	@Override
	public int getCount() {
		return new_list == null? 0 : new_list.size();
	}

	@Override
	public MutiInterestTagBean getItem(int position) {
		return  new_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		MutiInterestTagBean bean = getItem(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.community_recommend_xingqu_tag_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Every bind rewrites the holder, including the second cell's visibility, so a recycled
		// view never shows a second tag left over from an earlier row.
		holder.resetHolder(bean);
		return convertView;
	}
	
	public class Holder{
		MutiInterestTagBean itemBean;
		TextView community_recommend_xingqu_list_tag_name_1_id;
		TextView community_recommend_xingqu_list_topic_count_1_id;
		TextView community_recommend_xingqu_list_tag_name_2_id;
		TextView community_recommend_xingqu_list_topic_count_2_id;
		View community_recommend_xingqu_list_last_layout_1_id;
		View community_recommend_xingqu_list_last_layout_2_id;
		/**
		 * Wires both cells to the adapter's onClickListener field. That field is set when the
		 * adapter is constructed, so it exists before getView creates any Holder. A lookup failure
		 * is printed, and the fields after it stay null.
		 */
		protected Holder(View view){
			try{
	    		  community_recommend_xingqu_list_tag_name_1_id = (TextView)view.findViewById(R.id.community_recommend_xingqu_list_tag_name_1_id);
	    		  community_recommend_xingqu_list_topic_count_1_id = (TextView)view.findViewById(R.id.community_recommend_xingqu_list_topic_count_1_id);
	    		  community_recommend_xingqu_list_tag_name_2_id = (TextView)view.findViewById(R.id.community_recommend_xingqu_list_tag_name_2_id);
	    		  community_recommend_xingqu_list_topic_count_2_id = (TextView)view.findViewById(R.id.community_recommend_xingqu_list_topic_count_2_id);
	    		  community_recommend_xingqu_list_last_layout_1_id = view.findViewById(R.id.community_recommend_xingqu_list_last_layout_1_id);
	    		  community_recommend_xingqu_list_last_layout_2_id = view.findViewById(R.id.community_recommend_xingqu_list_last_layout_2_id);
	    		  community_recommend_xingqu_list_last_layout_1_id.setOnClickListener(onClickListener);
	    		  community_recommend_xingqu_list_last_layout_2_id.setOnClickListener(onClickListener);
	    	  }catch(Exception e){
					e.printStackTrace();
			}
		}
	    
	    protected void resetHolder(MutiInterestTagBean _itemBean){
	    	try{
	    		itemBean = _itemBean;
		    	 if(itemBean != null){
		    		List<InterestTagBean> tagBeanList  = itemBean.tagBeanList;
		    	    community_recommend_xingqu_list_tag_name_1_id.setText(tagBeanList.get(0).tag);
		    	    community_recommend_xingqu_list_topic_count_1_id.setText(new StringBuilder().append(tagBeanList.get(0).topictotal).append("贴").toString());
		    	    community_recommend_xingqu_list_last_layout_1_id.setTag(tagBeanList.get(0));
		    	    // A one-tag row hides the second cell with INVISIBLE, which keeps the cell's
		    	    // space in the layout instead of removing it.
		    	    if(tagBeanList.size() < 2){
		    	    	community_recommend_xingqu_list_last_layout_2_id.setVisibility(View.INVISIBLE);
		    	    }else{
		    	    	community_recommend_xingqu_list_last_layout_2_id.setVisibility(View.VISIBLE);
		    	    	community_recommend_xingqu_list_tag_name_2_id.setText(tagBeanList.get(1).tag);
		    	    	community_recommend_xingqu_list_topic_count_2_id.setText(new StringBuilder().append(tagBeanList.get(1).topictotal).append("贴").toString());
		    	    	community_recommend_xingqu_list_last_layout_2_id.setTag(tagBeanList.get(1));
		    	    }
		    	 }
	    	}catch(Exception e){
				e.printStackTrace();
			}
	     }
		
	}
	
	//点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   try{
				   System.out.println("");
				   v.getTag();
				   // Only a cell whose tag is an InterestTagBean opens a search. The started
				   // activity receives that tag's text under the extra key "tag".
				   if( v != null && v.getTag() != null && v.getTag() instanceof InterestTagBean ){
					   InterestTagBean bean = (InterestTagBean)v.getTag();
					   if(bean != null){
						  Intent intent = new Intent(act,SearchXinQuTagAct.class);
						  intent.putExtra("tag", bean.tag);
						  act.startActivity(intent);
					   }
				   }
			   }catch(Exception e){
				   e.printStackTrace();
			   }
 		   }
	};
}
