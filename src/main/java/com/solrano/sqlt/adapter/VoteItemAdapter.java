/*
 * Shows a topic's vote options in one of two row layouts and collects the options the user ticks.
 * setList stores the options and derives the total used as the maximum of every progress bar.
 * setHasVote chooses between a results layout (text, count, progress) and a ballot layout (text,
 * checkbox). In ballot mode getView records each row's checkbox by position, a row click toggles
 * that checkbox through clickCheckBox, and getCheckBoxValue reads the boxes back. The add methods
 * only change the list, so update must be called to redraw.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 投票项 主题适配器
 */
public class VoteItemAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private List<TopicVoteBean> list;
	
	private Context context;
	
	/**
	 * Progress-bar maximum, set by setList from the first option's totalcount and raised to at
	 * least 1. For example, totalcount 0 gives 1 and totalcount 40 gives 40, so the bar's maximum
	 * is never zero.
	 */
	private int totalVotenum=0;
	
	private boolean hasVote;
	
	/**
	 * Maps a row position to the checkbox bound there in ballot mode. getView fills it, and
	 * clickCheckBox and getCheckBoxValue read it.
	 */
	private Map<Integer, CheckBox> checkboxlist;
	
	public VoteItemAdapter(Context _context){
		context = _context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hasVote = false;
		checkboxlist=new HashMap<Integer, CheckBox>();
	}
	
	public void setList(List<TopicVoteBean> _list){
		list=_list;
		totalVotenum = getParticipation();
		totalVotenum = totalVotenum > 0 ? totalVotenum : 1;
	}
	
	public void update(){
		super.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing until setList has supplied a list. Neither add method recomputes totalVotenum
	 * or redraws.
	 */
	public void add(TopicVoteBean info){
		if(list != null){
			list.add(info);
		}
	}
	public void add(List<TopicVoteBean> _list){
		if(_list != null  && _list.size() > 0){
			if(list != null){
				for(TopicVoteBean info : _list){
					add(info);
				}
			}
		}
	}
	
	public void setHasVote(boolean _hasvote){
		hasVote = _hasvote;
	}
	/**
	 * Reads the total from the first option only, and returns 0 for a null or empty list.
	 */
	public int getParticipation(){
		int totalnum = 0;
		if(list != null && list.size() > 0){
			totalnum = list.get(0).totalcount;
		}
		return totalnum;
	}
	
	@Override
	public int getCount() {
		return list == null? 0 : list.size();
	}

	@Override
	public TopicVoteBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The layout is chosen only when a row is first inflated, so setHasVote affects rows
		// created after it; a recycled view keeps the layout it was built with.
		if(convertView == null){
			holder = new Holder();
			if(hasVote){
				convertView = mInflater.inflate(R.layout.phone_ace_post_vote_item_finish, null);
			}else{
				convertView = mInflater.inflate(R.layout.phone_ace_post_vote_item_before, null);
			}
			holder.votebtn = (CheckBox)convertView.findViewById(R.id.phone_ace_chk_vote_id);
			holder.votetext = (TextView)convertView.findViewById(R.id.phone_ace_vote_text_id);
			holder.pbvalue = (ProgressBar)convertView.findViewById(R.id.phone_ace_progress_vote_id);
			holder.txtvalue = (TextView)convertView.findViewById(R.id.phone_ace_vote_number_id);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		final TopicVoteBean info = getItem(position);
		if(info != null){
			if(hasVote){
				holder.votetext.setText(info.content);
				holder.txtvalue.setText(new StringBuilder().append(info.tpcount).append("投票").toString());
				holder.pbvalue.setMax(totalVotenum);
				holder.pbvalue.setProgress(info.tpcount);
			}else{
				// The checkbox ignores direct taps, and the row's click listener toggles it
				// instead. Its tag carries the option's tpid for getCheckBoxValue.
				holder.votebtn.setClickable(false);
				holder.votebtn.setTag(info.tpid);
				checkboxlist.put(position, holder.votebtn);
				holder.votetext.setText(info.content);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickCheckBox(position,info);
					}
				});

			}
		}
		// On every bind the row gets a top and left margin from SystemUtil.getDimension applied to
		// 5.
		int imgmargin = (int)SystemUtil.getDimension(context,5f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(imgmargin, imgmargin, 0, 0);
		convertView.setLayoutParams(params);
		return convertView;
	}
	
	public class Holder{
		CheckBox votebtn;
		TextView votetext;
		ProgressBar pbvalue;
		TextView txtvalue;
	}

	/**
	 * Builds a string of checked tpids, each preceded by a comma; for example, checked boxes
	 * tagged 12 and 15 give ",12,15". Order follows HashMap key iteration, an exception on one
	 * entry skips only that entry, and the string stays empty when nothing is checked.
	 */
	public String getCheckBoxValue(){
		String value="";
		
		Set<Integer> keys = checkboxlist.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();){
	    	 try{
		    	 int s = (Integer) i.next();
		    	 CheckBox item = checkboxlist.get(s);
		    	 if(item != null && item.isChecked() ){
		    		 if(item.getTag() != null){
		    			 String str = item.getTag().toString();
		    			 if(!TextUtils.isEmpty(str)){
		    				 value+=","+item.getTag().toString();
		    			 }
		    		 }
		    	 }
	    	 }catch(Exception e){
	    	}
	     }
		return value;
	}
	
	/**
	 * 点击选项
	 */
	private void clickCheckBox(int position,TopicVoteBean info ){
    	// Flips the checked state of the box registered at this position. Positions never bound in
    	// ballot mode are ignored.
    	if(checkboxlist !=null ){
			CheckBox item = checkboxlist.get(position);
			if(item != null ){
				if(item.isChecked()){
					item.setChecked(false);
				}else{
					item.setChecked(true);
				}
			}
		}
	}
	
}
