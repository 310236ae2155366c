/*
 * Holds an editable list of link entries, each an id and a title, and turns them into a text block
 * of url markup. With the one-argument constructor the list starts with a single prompt entry
 * whose id is 0. additem removes that entry when the first real entry arrives, and isNoData and
 * getLinkString treat a first id of 0 as an empty list. Taps on a row title go to a
 * ClickToEditListener for editing, and each row's delete button removes that row at once.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.LinkResultBean;
import com.solrano.sqlt.util.Msg;

import java.util.ArrayList;
import java.util.List;

public class LinkResultAdapter extends BaseAdapter {
	private List<LinkResultBean> list;
	private Activity act;
	private LayoutInflater mInflater;
	
	public LinkResultAdapter(Activity _act) {
		this.act = _act;
		//添加项目后可删除
		list = new ArrayList<LinkResultBean>();
		// Seeds the prompt entry so the list shows one row before anything has been chosen.
		LinkResultBean start = new LinkResultBean();
		start.id = 0;
		start.title = "亲，请选择添加";
		list.add(start);
		
		mInflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
	}
	
	public LinkResultAdapter(Activity _act,List<LinkResultBean> _list) {
		this.act = _act;
		list=_list;
		mInflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * True for an empty list or for one whose first entry has id 0. Entries after the first are
	 * not checked.
	 */
	public boolean isNoData(){
		if(list.size() > 0 && list.get(0).id != 0){
			return false;
		}
		return true;
	}
	
	public void setClickDetleButListener(ClickToEditListener clickToEditListener){
		this.clickToEditListener = clickToEditListener;
	}
	
	/**
	 * Returns null when the list is empty or starts with the prompt entry. Otherwise typeid 1, 2
	 * or 3 picks the link prefix placed before each id, and any other typeid gives an empty
	 * string. Entries are joined by two newlines, with none after the last. For example, entries A
	 * with id 5 and B with id 9 give the tag for 5 around A, a blank line, then the tag for 9
	 * around B.
	 */
	public String getLinkString(int typeid){
		String result = "";
		if(list.size() > 0 && list.get(0).id != 0){
			if(typeid == 1){
				for(int i=0;i<list.size();i++){
					result = result + "(url=http://f6.bbs.example/detail.aspx?id=" + list.get(i).id + ")" + list.get(i).title + "(/url)" ;
					if(i != list.size()-1)
						result = result + '\n' +'\n'; 
				}
			}else if(typeid == 2){
				for(int i=0;i<list.size();i++){
					result = result + "(url=http://zone.bbs.example/zone/showmyzone.php?friuserid=" + list.get(i).id + ")" + list.get(i).title + "(/url)" ;
					if(i != list.size()-1)
						result = result + '\n' +'\n'; 
				}
			}else if(typeid == 3){
				for(int i=0;i<list.size();i++){
					result = result + "(url=http://f6.bbs.example/list.aspx?bid=" + list.get(i).id + ")" + list.get(i).title + "(/url)" ;
					if(i != list.size()-1)
						result = result + '\n' +'\n'; 
				}
			}
		}else{
			result = null;
		}
		return result;
	}
	
	/**
	 * Removes the prompt entry at index 0 before appending, so the first real item takes its
	 * place.
	 */
	public void additem(LinkResultBean info){
		if(list.size()>=1 && list.get(0).id==0){
			deletitem(0);
		}
		if(list!=null){
			list.add(info);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Overwrites the fields of the existing entry in place instead of storing the given bean. An
	 * out-of-range pos, such as a row deleted in the meantime, is caught and a message is shown.
	 */
	public void edititem(LinkResultBean info,int pos){
		try {
			if(list!=null){
				list.get(pos).id = info.id;
				list.get(pos).title = info.title;
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			Msg.show(act, "您编辑的内容已经删除");
		}
	}
	
	public void deletitem(int pos){
		if(list!=null){
			list.remove(pos);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_link_result, null);
			holder = new Holder();
			holder.delet = (ImageButton) convertView.findViewById(R.id.link_result_item_delet_but_id);
			holder.title = (TextView) convertView.findViewById(R.id.link_result_item_text_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.title.setText(list.get(position).title);
		
		// The position is captured at bind time for both click handlers. After a delete, the
		// refresh binds the rows again with their new positions.
		final int pos = position;
		
		holder.title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickToEditListener != null){
					clickToEditListener.onclick(pos, list.get(pos));
				}
			}
		});
		
		holder.delet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this row and refreshes, which moves every later row up by one.
				deletitem(pos);
			}
		});
		return convertView;
	}
	
	class Holder {
		ImageButton delet;
		TextView title;
	}
	
	public interface ClickToEditListener{
		public void onclick(int position,LinkResultBean bean);
	}
	private ClickToEditListener clickToEditListener;
}
