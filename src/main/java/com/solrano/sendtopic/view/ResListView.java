/*
 * Non-recycling list: it builds a view for every adapter item at once as children of this
 * LinearLayout. setAdapter stores the adapter and rebuilds immediately. The click listener is
 * applied only during a bind, so it must be set before setAdapter, or followed by another
 * bindLinearLayout call, to reach the children.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**Linear container that adds one child view per non-null adapter item.
 */
public class ResListView extends LinearLayout{

	private Adapter adapter;
	private OnClickListener onClickListener = null;
	Map<Integer, Integer> hasload = new HashMap<Integer, Integer>();
	public ResListView(Context context){
		super(context);	
	}
	
	public ResListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public void bindLinearLayout(){
		// removeAllViewsInLayout clears the children without requesting a layout pass, and the
		// addView calls below request one.
		this.removeAllViewsInLayout();
		
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			Object obj = adapter.getItem(i);
			if(obj == null)
				continue;
			// A null convertView means a new view is built for every position, since no view is
			// ever reused.
			View v = adapter.getView(i,null, null);
			if(onClickListener!=null)
				v.setOnClickListener(onClickListener);
			// Appending keeps children in adapter order, with null items skipped.
			this.addView(v);
		}
		Log.v("countTAG", count +"");

	}

	public Adapter getAdpater()
	{
		return adapter;	
	}
	
	public void setAdapter(Adapter adpater)
	{
		this.adapter = adpater;
		try {
			// Exceptions during binding, including one from a null adapter, are printed and
			// swallowed. Any views added before the failure are left in place.
			this.bindLinearLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public OnClickListener getOnclickListner()
	{
		return onClickListener;
	}
	
	public void setOnclickLinstener(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}

}
