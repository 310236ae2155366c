/*
 * Shows a frameless, translucent picker with a gallery choice, a camera choice and a cancel
 * button, and forwards each choice to a listener the caller supplies. setOpt takes the camera
 * listener first and the gallery listener second, and returns the instance for chaining. The
 * buttons are wired in onActivityCreated, after onCreateView has inflated the layout. Either
 * choice dismisses the dialog and then calls its listener if that listener is not null, while
 * cancel only dismisses.
 */
package com.solrano.sendtopic.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrano.sendtopic.R;

public class SelectPicDialogFragment extends DialogFragment
{

    public View.OnClickListener carmerListen;
    public View.OnClickListener selPicListen;

   

    View view;

    DialogFragment dialogFragment;

    /**
     * Either listener may be null, in which case its button just closes the dialog.
     */
    public SelectPicDialogFragment setOpt(
		View.OnClickListener carmerListen,
		View.OnClickListener selPicListen
	) {
     	this.carmerListen = carmerListen;
		this.selPicListen = selPicListen;
		return this;
	
    }

   
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("onCreateView..");
        view = inflater.inflate(
                R.layout.post_post_res, 
                container, 
                false
                );
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        System.out.println("onActivityCreated..");
        // Assigned before initEvent because the click handlers dismiss the dialog through this
        // field.
        dialogFragment = this;
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initEvent(){
    	System.out.println(" initEvent....   ");
    	
    	// The gallery button goes to selPicListen, the second setOpt argument, even though it is
    	// wired first here.
    	Button pic_btn = (Button)view.findViewById(R.id.pic_from_gallery_id);
    	if(pic_btn != null){
    		pic_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(selPicListen != null)
						selPicListen.onClick(v);
				}
			});
    	}
    	
    	Button cameraView = (Button)view.findViewById(R.id.camera_from_camera_id);
    	if(cameraView != null){
    		cameraView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialogFragment != null)
						dialogFragment.dismiss();
					if(carmerListen != null)
						carmerListen.onClick(v);
				}
			});
    	}
    	
    	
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
