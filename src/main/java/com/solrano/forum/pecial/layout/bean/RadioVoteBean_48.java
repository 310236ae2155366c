/*
 * Shows a voting item with a text line, an image, a submit button and a participant count, and
 * sends a vote when a logged-in user taps the button. initView inflates the layout and creates the
 * MainController, then calls initData, which fills the views from the entity, requests images and
 * calls initEvent. Tapping the text opens textlink; tapping the button calls commitVoteInf, whose
 * reply reaches taskAsyncCallback to toast the server message and, on success, update the count.
 * Bitmaps requested through initImageBean come back to dealBitmap, which picks the target view by
 * comparing the returned path with the entity's paths.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.List;

public class RadioVoteBean_48 extends BaseLayoutBean{

	private TextView text_conten; 
	
	private ImageView image_show;
	
	private Button submit_btn; 
	
	private TextView vote_count; 
	
	private MainController controller;  
	
	public RadioVoteBean_48(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_48,
				null);
		text_conten = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_7_text_id);
		image_show = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_mian_7_img_id);
		submit_btn = (Button) layoutView
				.findViewById(R.id.special_forum_item_mian_7_btn_id);
		vote_count = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_7_tv_id);
		controller = new MainController(act);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		if(!isEmpty(widgetsEntity.textcontent))
		{
			text_conten.setText(widgetsEntity.textcontent);
		}
		if(!isEmpty(widgetsEntity.textpicpath)) 
		{
			// The bitmap for textpicpath becomes the text's left drawable in dealBitmap.
			initImageBean(text_conten, widgetsEntity.textpicpath, 2);
		}
		if(!isEmpty(widgetsEntity.texttitle)) 
		{
			submit_btn.setText(widgetsEntity.texttitle);
		}
		// picpath is used twice: through initImageBean for the button's left drawable, and as a
		// bean for image_show in the shared imageList.
		if(!isEmpty(widgetsEntity.picpath)) 
		{
			initImageBean(submit_btn, widgetsEntity.picpath, 2);
		}
		if(!isEmpty(widgetsEntity.picpath)) 
		{
			imageList.add(getImageBean(image_show, widgetsEntity.picpath));
		}
		if(!isEmpty(widgetsEntity.color)) 
		{
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			submit_btn.setBackgroundColor(Color.parseColor(widgetsEntity.color));
		}
		// For votetotal 7 the text is "(7", then the fixed suffix, then ")".
		vote_count.setText("(" + widgetsEntity.votetotal + "人参与)");
		initEvent();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		// Both listeners are set unconditionally; onClick tells the views apart by id.
		text_conten.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.special_forum_item_mian_7_text_id) {
			if (!isEmpty(widgetsEntity.textlink)) {
				myURLClick.onClick(widgetsEntity.textlink);
			}
		} else if (v.getId() == R.id.special_forum_item_mian_7_btn_id) {
			// Only a logged-in user sends a vote; the call gets themeid and voteid as strings,
			// then the same pair again.
			if (isLogin()) {
				controller.commitVoteInf(new taskAsyncCallback(), new StringBuilder(String.valueOf(widgetsEntity.themeid)).toString(), new StringBuilder(String
						.valueOf(widgetsEntity.voteid)).toString(), new StringBuilder(String
						.valueOf(widgetsEntity.themeid)).toString(), new StringBuilder(String
						.valueOf(widgetsEntity.voteid)).toString());
			}
		}
	}
	
	
	private class taskAsyncCallback implements
			BaseController.UpdateViewAsyncCallback<VotePageBean> {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(VotePageBean result) {
			// A null result is dropped without a toast; any other result toasts msg, and only a
			// non-empty list with errortype 0 updates the count from the first entry.
			if (result != null && result.list != null && result.list.size() > 0 && result.errortype == 0) {
				ToastHelper.showShortMsg(act, result.msg);
				vote_count.setText("(" + result.list.get(0).votetotal + "人参与)");
			} else if (result != null) {
				ToastHelper.showShortMsg(act, result.msg);
			}
		}

		@Override
		public void onCancelled() {
		}

		@Override
		public void onException(IException ie) {
		}
	}
	
	@Override
	public synchronized void dealBitmap(Bitmap Bit,String urlID, View view) {
		if(Bit!=null)
		{
			// A bitmap whose path matches neither field is dropped; if textpicpath and picpath are
			// equal the first branch wins, so only the text gets it.
			if(urlID.equals(widgetsEntity.textpicpath))
			{
				Drawable suredrawable = new BitmapDrawable(Bit);
				text_conten.setCompoundDrawablesWithIntrinsicBounds(suredrawable, null, null, null);
			}else if(urlID.equals(widgetsEntity.picpath))
			{
				Drawable suredrawable = new BitmapDrawable(Bit);
				submit_btn.setCompoundDrawablesWithIntrinsicBounds(suredrawable, null, null, null);
			}
		}
	}
}
