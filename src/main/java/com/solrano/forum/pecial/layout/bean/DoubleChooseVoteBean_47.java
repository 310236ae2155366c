/*
 * Renders a two-option vote card with a title, two images with captions, two vote buttons, a count
 * for each option and a progress bar showing the first option's share. initView inflates the
 * layout, finds the views and calls initData. initData fills them from the first two sub-entities
 * and ends by calling initEvent to attach click listeners. A vote click sends both options' ids
 * plus the chosen one through MainController, and taskAsyncCallback redraws the counts and bar
 * from the returned VotePageBean. dealBitmap places each bitmap it is handed.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.List;

public class DoubleChooseVoteBean_47 extends BaseLayoutBean {
	private TextView title_content;
	private ImageView image_show_one;
	private ImageView image_show_two;
	private TextView text_content_one;
	private TextView text_content_two;
	private Button vote_btn_one;
	private Button vote_btn_two;
	private ProgressBar progressBar;
	private TextView mun_one;
	private TextView mun_two;
	/**
	 * Created in initView before initData runs, so it exists before any listener can fire.
	 */
	private MainController controller;
	private WidgetsSubEntity entityOne;
	private WidgetsSubEntity entityTwo;
	/**
	 * Both options' ids joined with a comma; for example, theme ids 12 and 15 give "12,15". They
	 * stay null until initData finds at least two sub entries.
	 */
	private StringBuffer allThemeId;
	private StringBuffer allVoteId;

	public DoubleChooseVoteBean_47(Context act, WidgetsEntity widgetsEntity,
			List<ImageBean> imageList) {
		super(act, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		layoutView = mInflater.inflate(
				R.layout.special_forum_item_part_47, null);
		title_content = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_9_text_id);
		image_show_one = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_mian_9_lftimg_id);
		image_show_two = (ImageView) layoutView
				.findViewById(R.id.special_forum_item_mian_9_rightimg_id);
		text_content_one = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_9_lftimg_tv_id);
		text_content_two = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_9_rightim_tv_id);
		vote_btn_one = (Button) layoutView
				.findViewById(R.id.special_forum_item_mian_9_lftimg_btn_id);
		vote_btn_two = (Button) layoutView
				.findViewById(R.id.special_forum_item_mian_9_rightim_btn_id);
		progressBar = (ProgressBar) layoutView
				.findViewById(R.id.special_forum_item_mian_9_pbr_id);
		mun_one = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mun_one_id);
		mun_two = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mun_two_id);
		// Built before initData attaches listeners, so onClick never sees a null controller.
		controller = new MainController(act);
		initData();
	}
	@Override
	public void initData() {
		super.initData();
		// A null title becomes an empty string; a non-null title, even an empty one, is set as it
		// is.
		if (widgetsEntity.texttitle == null) {
			title_content.setText("");
		} else {
			title_content.setText(widgetsEntity.texttitle);
		}
		if (!isEmpty(widgetsEntity.textpicpath)) {
			initImageBean(title_content, widgetsEntity.textpicpath, 2);
		}
		if (widgetsEntity.widgetssublist != null
				&& widgetsEntity.widgetssublist.size() > 1) {
			allThemeId = new StringBuffer();
			allVoteId = new StringBuffer();
			// Index 1 is read here, so the list needs at least two entries, as checked above.
			// Order matters: entry 0 feeds the left controls and entry 1 the right ones.
			allThemeId.append(widgetsEntity.widgetssublist.get(0).themeid)
					.append(",").append(
							widgetsEntity.widgetssublist.get(1).themeid);
			allVoteId.append(widgetsEntity.widgetssublist.get(0).voteid)
					.append(",").append(
							widgetsEntity.widgetssublist.get(1).voteid);

			entityOne = widgetsEntity.widgetssublist.get(0);
			entityTwo = widgetsEntity.widgetssublist.get(1);
			// Both pictures are queued in the shared imageList whatever their path, unlike the
			// title icon, which needs a nonempty path.
			imageList.add(this.getImageBean(image_show_one, entityOne.picpath));
			imageList.add(this.getImageBean(image_show_two, entityTwo.picpath));
			if (!isEmpty(entityOne.pictitle)) {
				text_content_one.setText(entityOne.pictitle);
			}
			if (!isEmpty(entityTwo.pictitle)) {
				text_content_two.setText(entityTwo.pictitle);
			}
			// Color.parseColor throws IllegalArgumentException on an unrecognised string, so a
			// nonempty color must be a valid colour such as "#RRGGBB".
			if (!isEmpty(entityOne.color)) {
				vote_btn_one.setBackgroundColor(Color.parseColor(entityOne.color));
			}
			if (!isEmpty(entityTwo.color)) {
				vote_btn_two.setBackgroundColor(Color.parseColor(entityTwo.color));
			}
			// Each count is shown as the number followed by a fixed suffix character.
			mun_one.setText(entityOne.votetotal + "人");
			mun_two.setText(entityTwo.votetotal + "人");
			// The bar's max is the overall total and its progress is the left count, so the filled
			// part is the left share. For example, a total of 40 with 30 for the left fills three
			// quarters. ProgressBar clamps progress above max.
			progressBar.setMax(widgetsEntity.votetotal);
			progressBar.setProgress(entityOne.votetotal);
		}
		// Listeners are attached even when the sub list is missing. A click on a vote button then
		// does nothing while allThemeId is still null.
		initEvent();
	}
	@Override
	public void initEvent() {
		super.initEvent();
		vote_btn_one.setOnClickListener(this);
		vote_btn_two.setOnClickListener(this);
		title_content.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by id. Any view other than the two buttons and the title gets only the
		// base class handling.
		if (v.getId() == R.id.special_forum_item_mian_9_lftimg_btn_id) {
			if (isLogin() && allThemeId != null) {
				// The vote is submitted only when isLogin() returns true. Both id lists are sent,
				// plus the chosen option's theme and vote id as strings.
				controller.commitVoteInf(new taskAsyncCallback(), allThemeId
						.toString(), allVoteId.toString(), entityOne.themeid
						+ "", entityOne.voteid + "");
			}
		} else if (v.getId() == R.id.special_forum_item_mian_9_rightim_btn_id) {
			// Same path as the left button, but it sends the right option's theme and vote id as
			// the chosen one.
			if (isLogin() && allThemeId != null) {
				controller.commitVoteInf(new taskAsyncCallback(), allThemeId
						.toString(), allVoteId.toString(), entityTwo.themeid
						+ "", entityTwo.voteid + "");
			}
		} else if (v.getId() == R.id.special_forum_item_mian_9_text_id) {
			// A title tap opens textlink through myURLClick, and only when it is nonempty.
			if (!isEmpty(widgetsEntity.textlink)) {
				myURLClick.onClick(widgetsEntity.textlink);
			}
		}

	}
	/**
	 * Synchronized, so calls on the same bean run one at a time.
	 */
	@Override
	public synchronized void dealBitmap(Bitmap bmp, String imgurl, View view) {
		// A bitmap loaded for an ImageView is shown in that view; any other becomes the title's
		// left compound drawable. Every loaded image lands here whatever imgurl it came for.
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bmp);
			return;
		}
		Drawable drawable = new BitmapDrawable(bmp);
		title_content.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	/**
	 * Each vote click creates a new instance. Only onPostExecute acts, so a cancellation or
	 * exception leaves the shown counts as they were.
	 */
	private class taskAsyncCallback implements
			BaseController.UpdateViewAsyncCallback<VotePageBean> {
		@Override
		public void onCancelled() {
		}
		@Override
		public void onException(IException ie) {
		}
		@Override
		public void onPostExecute(VotePageBean result) {
			// Any null result, list with fewer than two entries or nonzero errortype counts as
			// failure. Its message is toasted only when a result object exists.
			if (result == null || result.list == null || result.list.size() < 2
					|| result.errortype != 0) {
				if (result != null) {
					ToastHelper.showShortMsg(act, result.msg);
				}
			} else {
				ToastHelper.showShortMsg(act, result.msg);
				// Entry 0 of the returned list goes to the left count and entry 1 to the right,
				// the same order initData uses. The bar is then rebuilt from the server's totals
				// in the same way.
				mun_one.setText(result.list.get(0).votetotal + "人");
				mun_two.setText(result.list.get(1).votetotal + "人");
				progressBar.setMax(result.votetotal);
				progressBar.setProgress(result.list.get(0).votetotal);
			}
		}
		@Override
		public void onPreExecute() {
		}
	}

}
