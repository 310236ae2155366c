/*
 * Shows a frameless, translucent menu with five link choices and a cancel button, and routes each
 * choice to a listener the caller supplies. setOpt stores the five listeners and returns the
 * instance for chaining. onCreateView inflates the menu layout, and onActivityCreated wires the
 * buttons once that view exists. Each choice dismisses the dialog and then calls its listener if
 * one was given, while cancel only dismisses.
 */
package com.solrano.sendtopic.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrano.sendtopic.R;

public class SelectLinkDialogFragment extends DialogFragment
{

    /**
     * These fields are public, so each may also be assigned directly. The click handlers read them
     * when a button is pressed, so a change made after showing still applies.
     */
    public View.OnClickListener topicFromScListen;
    public View.OnClickListener linkfromfriendListen;
    public View.OnClickListener froumListen;
    public View.OnClickListener linkToTopicfromIdListen;
    public View.OnClickListener linktokongjianfromidListen;

   

    View view;

    DialogFragment dialogFragment;

    /**
     * The parameter order differs from the order the buttons are wired below. The second argument
     * serves the friend-space button and the third serves the forum button.
     */
    public SelectLinkDialogFragment setOpt(
		View.OnClickListener topicFromScListen,
		View.OnClickListener linkfromfriendListen,
		View.OnClickListener froumListen,
		View.OnClickListener linkToTopicfromIdListen,
		View.OnClickListener linktokongjianfromidListen
	) {
     	this.topicFromScListen = topicFromScListen;
		this.linkfromfriendListen = linkfromfriendListen;
		this.froumListen = froumListen;
		this.linkToTopicfromIdListen = linkToTopicfromIdListen;
		this.linktokongjianfromidListen = linktokongjianfromidListen;
		return this;
	
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a translucent no-title theme removes the dialog's window frame, so
        // the layout alone defines how the menu looks.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("onCreateView..");
        view = inflater.inflate(
                R.layout.post_link_res, 
                container, 
                false
                );
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        System.out.println("onActivityCreated..");
        // Stored before initEvent so that the click handlers created there can dismiss this
        // dialog.
        dialogFragment = this;
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initEvent(){
    	System.out.println(" initEvent....   ");
    	
    	Button link_topic_from_sc = (Button)view.findViewById(R.id.link_to_topic_from_sc_id);
    	// A button missing from the layout is skipped rather than wired, and the remaining choices
    	// still work.
    	if(link_topic_from_sc != null){
    		link_topic_from_sc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the caller's listener runs, so that action
					// starts with the menu already closing.
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(topicFromScListen != null)
						topicFromScListen.onClick(v);
				}
			});
    	}
    	
    	Button link_froum_from_ss = (Button)view.findViewById(R.id.link_to_froum_from_ss_id);
    	if(link_froum_from_ss != null){
    		link_froum_from_ss.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(froumListen != null)
						froumListen.onClick(v);
				}
			});
    	}
    	
    	Button link_kongjian_from_friend = (Button)view.findViewById(R.id.link_to_kongjian_from_friend_id);
    	if(link_kongjian_from_friend != null){
    		link_kongjian_from_friend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(linkfromfriendListen != null)
						linkfromfriendListen.onClick(v);
				}
			});
    	}
    	
    	Button link_to_topic_from_id = (Button)view.findViewById(R.id.link_to_topic_from_id_id);
    	if(link_to_topic_from_id != null){
    		link_to_topic_from_id.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(linkToTopicfromIdListen != null)
						linkToTopicfromIdListen.onClick(v);
				}
			});
    	}   	
    	
    	
    	Button link_to_kongjian_from_id = (Button)view.findViewById(R.id.link_to_kongjian_from_id_id);
    	if(link_to_kongjian_from_id != null){
    		link_to_kongjian_from_id.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(linktokongjianfromidListen != null)
						linktokongjianfromidListen.onClick(v);
				}
			});
    	}
    	
    	
    	
    	
    	
    	// Cancel has no caller listener. It only dismisses the dialog.
    	view.findViewById(R.id.solrano_ben_jumped_cancel_id)
    	.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogFragment != null)
					dialogFragment.dismiss();
			}
		});
    }   
}
