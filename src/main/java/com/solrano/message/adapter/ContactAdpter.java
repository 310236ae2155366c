/*
 * Feeds a list view with contact names held as plain strings, one row per name. Each row is
 * inflated from a layout holding one text view, and its holder is stored in the view's tag so
 * recycled rows skip the first lookup. When no list was given, the count and item fall back to the
 * base adapter.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.sjgsparts.R;

import java.util.List;

//联系人适配器
public class ContactAdpter extends  MessageBaseAdapter{

	  private List<String> mContactList  = null;
	
	 public ContactAdpter (Context context,List<String> list)
	 {
		 super (context) ;
		 mContactList = list ;
	 }
	  
	@Override
	public int getCount() {
		if(mContactList != null )
		{
			return mContactList.size() ;
		}else 
		{
			return super.getCount();
		}
	}

	@Override
	public Object getItem(int position)          
	{
		// The bounds check sends out-of-range positions, such as -1 or size, to the base adapter
		// instead of throwing.
		if (mContactList != null&&position<mContactList.size ()&&position>=0) 
		{
			return mContactList.get(position);
		}else
		{
			return super.getItem(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder hold ;
		if(convertView ==null)
		{
			convertView = mLayoutInflater.inflate(R.layout.solrano_pmsg_contact_text, null);
			hold = new ViewHolder() ;
			hold.mContactName = (TextView)convertView.findViewById(R.id.message_text_view_id) ;
			
			convertView.setTag(hold);
		}else
		{
			hold = (ViewHolder)convertView.getTag() ;
			
			hold.mContactName = (TextView)convertView.findViewById(R.id.message_text_view_id) ;
		}
		
		String name = (String) getItem(position) ;
		
		// A null name leaves a recycled row showing its previous text.
		if(name != null )
		{
			hold.mContactName.setText(name);
		}
		return convertView;
	}

	
	class ViewHolder
	{
		 private TextView mContactName = null;
	}
}
