/*
 * Feeds a ListView with festival message categories from a list of CategoryBean, showing each
 * category's name and count. Tapping a row asks the hosting ChosenActivity to switch to that
 * category's notes. Rows are recycled through the convertView/ViewHolder pattern, with the holder
 * kept as the row view's tag.
 */
package com.solrano.message.ex.festivalsms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.CategoryBean;
import com.solrano.sjgsparts.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	private List<CategoryBean> mList;
	private Context mContext;

	public CategoryAdapter(Context context , List<CategoryBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Missing data or an out-of-range position yields null rather than an exception, and
		// getView then returns the row without filling it.
		return (mList != null && position < mList.size() && position>=0) ? mList
			.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final CategoryBean bean = (CategoryBean)getItem(position);
		
		View v;
		if (convertView == null) 
		{
			// A freshly inflated row gets its holder attached once, and recycled rows carry the
			// same tag forward.
			v = mLayoutInflater.inflate(R.layout.solrano_pmsg_recommended_main_item, null);
			ViewHolder holder = new ViewHolder();
			v.setTag(holder);
		}
		else
		{
			v = convertView;
		}
		
		ViewHolder holder = (ViewHolder) v.getTag();
		
		holder.mNameTextView = (TextView)v.findViewById(R.id.recommended_festival_name);
		holder.mCountView = (TextView)v.findViewById(R.id.recommended_festival_number);
		if (holder == null || bean == null)
		{
			return v;
		}
		holder.mNameTextView.setText(bean.cname);
		// Concatenating with an empty string turns the count into text, so the string form of
		// setText is used.
		holder.mCountView.setText(""+bean.num);
			
		v.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					((ChosenActivity)mContext).showNote(bean.cid , bean.cname);
				}
				
			});
		
		return v;
	}


	class ViewHolder 
	{
		private TextView mNameTextView;
		private TextView mCountView;
	}
	
}
