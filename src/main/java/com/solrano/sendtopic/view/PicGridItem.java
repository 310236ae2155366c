/*
 * Grid cell that inflates a layout holding an image and a selection marker. It implements
 * Checkable so that the marker's visibility always follows the checked state.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrano.sendtopic.R;

public class PicGridItem extends RelativeLayout implements Checkable {
	public MyImageView mImgView = null;
	private ImageView mSecletView = null;
	private boolean mChecked;
	private final Context mContext;
	
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		mImgView.setAdjustViewBounds(adjustViewBounds);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		mImgView.setScaleType(scaleType);
	}
	
	/**
	 * Both shorter constructors delegate here. Inflating with this as the root attaches the
	 * layout's children directly to this view, and the layout must contain both ids or later calls
	 * reach null views.
	 */
	public PicGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.phone_ace_post_add_pic_item, this);
		mImgView =  (MyImageView)findViewById(R.id.phone_ace_catt_img_id);
		mSecletView = (ImageView)findViewById(R.id.phone_ace_att_img_delete_id);
	}
	
	public PicGridItem(Context context) {
		this(context,null,0);
	}

	public PicGridItem(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		// Unchecked uses GONE, so the marker takes no layout space.
		mSecletView.setVisibility(checked?View.VISIBLE:View.GONE);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	public void setImageBitmap(Bitmap bitmap){
		mImgView.setImageBitmap(bitmap);
	}
	
	@Override
	public void toggle() {
		// Going through setChecked keeps mChecked and the marker in step.
		setChecked(!mChecked);
	}
	
	public void setImgResId(int resId) {
		if(mImgView != null) {
			mImgView.setImageResource(resId);
		}
	}
}
