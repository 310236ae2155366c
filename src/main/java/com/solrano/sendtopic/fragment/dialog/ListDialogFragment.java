/*
 * Shows a frameless, translucent dialog that lists the entries of Constant.articleTypeList through
 * a ListAdpter. setOpt stores the caller's Handler and returns the instance for chaining.
 * onActivityCreated then builds the adapter from the host activity and that handler and attaches
 * it to the list in the inflated layout.
 */
package com.solrano.sendtopic.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.adapter.ListAdpter;
import com.solrano.sendtopic.bean.Constant;

public class ListDialogFragment extends DialogFragment
{
	Activity ctx ;
	Handler handler; 
    View view,text;

    DialogFragment dialogFragment;

    /**
     * Call this before the dialog reaches onActivityCreated. The handler is copied into the
     * adapter only there, so a later call does not reach an adapter that already exists.
     */
    public ListDialogFragment setOpt(
    		Activity act,
			Handler handler, 
			  View text
			  ) {
		this.handler = handler;
		this.text = text ;
		this.ctx = act ;
		return this;
	
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        System.out.println("onCreate   ..");
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("onCreateView..");
        view = inflater.inflate(
                R.layout.community_send_phone_ace_submenu_yy, 
                container, 
                false
                );
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        System.out.println("onActivityCreated..");
        dialogFragment = this;
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initEvent(){
    	System.out.println(" initEvent....   ");
    	ListView listView = (ListView)view.findViewById(R.id.community_send_phone_ace_list_submenu_id);
    	
    	// The adapter's context is the fragment's current host activity, from getActivity.
    	ListAdpter adapter = new ListAdpter(dialogFragment.getActivity(), Constant.articleTypeList, handler) ;
    	
    	listView.setAdapter(adapter);
    }
  
    
}
