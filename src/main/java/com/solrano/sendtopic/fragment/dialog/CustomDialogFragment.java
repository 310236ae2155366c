/*
 * Shows a frameless, translucent dialog with a message and two buttons, where the caller supplies
 * the message, the button captions and the click actions. setOpt stores these and returns the same
 * instance, so it can be chained into a show call. It must run before onActivityCreated, because
 * initEvent applies the texts only once at that point. Each button dismisses the dialog and then
 * calls the caller's listener.
 */
package com.solrano.sendtopic.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.sendtopic.R;

public class CustomDialogFragment extends DialogFragment
{

    public View.OnClickListener posListen;
    public View.OnClickListener negtiveListen;
    public String content;

    public String postiveTile;
    public String negtiveTile;
    View view;

    DialogFragment dialogFragment;

    /**
     * Any argument may be null. A null caption or content keeps the layout's own text, and a null
     * listener makes that button only close the dialog.
     */
    public CustomDialogFragment setOpt(
		
			View.OnClickListener posListen, View.OnClickListener negtiveListen, String postiveTile, String negtiveTile, String content) {
		this.posListen = posListen;
		this.negtiveListen = negtiveListen;
		this.postiveTile = postiveTile;
		this.negtiveTile = negtiveTile;
		this.content = content;
		return this;
	
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to come before DialogFragment builds its dialog, which happens after
        // onCreate, so the no-frame translucent style takes effect here.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("onCreateView..");
        view = inflater.inflate(
                R.layout.tips_two_btn_normal0, 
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
    	TextView contentView = (TextView)view.findViewById(R.id.ace_post_dialog_content_id);
    	if(content != null)
    		contentView.setText(content);
    	
    	Button posTiveView = (Button)view.findViewById(R.id.ace_post_tips_btn_left_id);
    	if(posTiveView != null){
    		if(postiveTile != null)
    			posTiveView.setText(postiveTile);
    		// The handler reads posListen when the button is clicked, so a listener assigned after
    		// showing still runs, unlike the captions set above.
    		posTiveView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(posListen != null)
						posListen.onClick(v);
				}
			});
    	}
    	
    	Button negTiveView = (Button)view.findViewById(R.id.ace_post_tips_btn_right_id);
    	if(negTiveView != null){
    		if(negtiveTile != null)
    			negTiveView.setText(negtiveTile);
    		negTiveView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(negtiveListen != null)
						negtiveListen.onClick(v);
				}
			});
    	}
    }

}
