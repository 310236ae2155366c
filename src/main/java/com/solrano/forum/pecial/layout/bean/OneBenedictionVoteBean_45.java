/*
 * Shows a single vote button whose caption is the title followed by the current total in
 * parentheses, and submits a vote when a logged-in user taps it. initView inflates the layout and
 * creates the MainController used for the request, then runs initData and through it initEvent.
 * The reply reaches taskAsyncCallback, which toasts the server message and, on success, rewrites
 * the caption with the new total from the first list entry. An optional icon path is loaded
 * through initImageBean and comes back to dealBitmap, which draws it to the left of the button
 * text.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.List;

public class OneBenedictionVoteBean_45 extends BaseLayoutBean{

	private Button vote_one;
	
	/**
	 * Created in initView, so onClick depends on initView having run first.
	 */
	private MainController controller; 
	
	public OneBenedictionVoteBean_45(Context act, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(
				R.layout.special_forum_item_part_45, null);
		vote_one = (Button) layoutView
				.findViewById(R.id.special_forum_item_btn_benediction_id);
		controller = new MainController(act);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		if (!isEmpty(widgetsEntity.texttitle)) {
			// For title "Vote" and votetotal 12 the caption reads "Vote(12)"; with an empty title
			// the layout's own caption stays and no total is shown.
			vote_one.setText(new StringBuilder(widgetsEntity.texttitle).append("(").append(widgetsEntity.votetotal).append(")").toString());
		}
		if (!isEmpty(widgetsEntity.textpicpath)) {
			// The bitmap for this path comes back through dealBitmap below.
			initImageBean(vote_one, widgetsEntity.textpicpath, 2);
		}
		initEvent();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		vote_one.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only a logged-in user triggers the request.
		if (isLogin()) {
			// The call receives themeid and voteid, each turned into a string, and then the same
			// two values again in the same order.
			controller.commitVoteInf(new taskAsyncCallback(), new StringBuilder(String.valueOf(widgetsEntity.themeid)).toString(), new StringBuilder(String
					.valueOf(widgetsEntity.voteid)).toString(), new StringBuilder(String
					.valueOf(widgetsEntity.themeid)).toString(), new StringBuilder(String
					.valueOf(widgetsEntity.voteid)).toString());
		}
	}
	
	private class taskAsyncCallback implements
			BaseController.UpdateViewAsyncCallback<VotePageBean> {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(VotePageBean result) {
			// Success needs a non-empty list and errortype 0; both paths toast result.msg, but
			// only success updates the caption, where String.valueOf turns a null title into the
			// text "null".
			if (result.list != null && result.list.size() > 0 && result.errortype == 0) {
				ToastHelper.showShortMsg(act, result.msg);
				vote_one.setText(new StringBuilder(String.valueOf(widgetsEntity.texttitle)).append("(").append(result.list.get(0).votetotal).append(")").toString());
			} else {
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
	
	/**
	 * Ignores urlID and view and skips the base handling: any non-null bitmap becomes the button's
	 * left drawable, and a null one leaves the button unchanged.
	 */
	@Override
	public synchronized void dealBitmap(Bitmap Bit,String urlID, View view) {
		if(Bit!=null)
		{
			// No bounds are set on this drawable; setCompoundDrawablesWithIntrinsicBounds
			// sizes it from its intrinsic width and height.
			Drawable suredrawable = new BitmapDrawable(Bit);
			vote_one.setCompoundDrawablesWithIntrinsicBounds(suredrawable, null, null, null);
		}
	}
}
