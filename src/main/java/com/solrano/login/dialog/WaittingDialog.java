/*
 * Shows a waiting message next to a RotateIcon in an AlertDialog whose content is built in code
 * instead of from a layout file. The constructor builds the views, so setCustomMessage and
 * setRoatDrawable can be used right after construction. show starts the icon's rotation after the
 * window is displayed.
 */
package com.solrano.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.login.R;

/**
 * 等待Dialog
 * 
 */
public class WaittingDialog extends AlertDialog{

	private RotateIcon mRotateIcon;
	private TextView mTV_Message;
	private Context mContext;
	public WaittingDialog(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public void initView() {
		mRotateIcon = new RotateIcon(mContext);
		mRotateIcon.setImageResource(R.drawable.waiting);
		
		mTV_Message = new TextView(mContext);
		mTV_Message.setTextSize(16);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.addView(mRotateIcon);
		linearLayout.addView(mTV_Message);
		// setView replaces the AlertDialog body with one horizontal row: the icon on the left and
		// the text vertically centred to its right.
		this.setView(linearLayout);
	}
	
	/**
	 * Returns this so calls can be chained, e.g. new
	 * WaittingDialog(ctx).setCustomMessage(msg).show().
	 */
	public WaittingDialog setCustomMessage(CharSequence msg) {
		mTV_Message.setText(msg);
		return this;
	}
	
	public WaittingDialog setCustomMessage(int resId) {
		mTV_Message.setText(resId);
		return this;
	}
	
	public void setRoatDrawable(Drawable drawable){
		mRotateIcon.setImageDrawable(drawable);
	}

	@Override
	public void show() {
		super.show();
		mRotateIcon.startRotate();
	}
}
