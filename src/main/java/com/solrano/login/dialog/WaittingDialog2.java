/*
 * An untitled Dialog in the dialog style that shows only a centred RotateIcon over the icon
 * drawable. The rotation follows visibility: show starts it after the window appears, and dismiss
 * stops it after the window closes. Views are built in the constructor, before any call to show.
 */
package com.solrano.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.solrano.login.R;

/**
 * 等待Dialog
 * 
 */
public class WaittingDialog2 extends Dialog {
 
    private RotateIcon mRotatingIcon;
    private Context mContext;

    
    public WaittingDialog2(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        initView();
    }
 
    public void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRotatingIcon = new RotateIcon(getContext());
        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(params);
        linear.setGravity(Gravity.CENTER);
        linear.addView(mRotatingIcon);
        linear.setBackgroundResource(R.drawable.icon);
        // requestWindowFeature must run before setContentView, because the platform rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.icon);
        setContentView(linear);

    }
 
    @Override
    public void show() {
        super.show();
        mRotatingIcon.startRotate();
    }
 
    @Override
    public void dismiss() {
        super.dismiss();
        mRotatingIcon.stopRotate();
    }

}
