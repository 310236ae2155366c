/*
 * Builds a centered footer row of a hidden small progress bar and a text view. showRotateIcon
 * shows the spinner and the loading text and disables the footer; hideRotateIcon hides the
 * spinner, restores the text kept in the text view's tag and enables it again.
 * setFooterViewVisible only changes this view's visibility, whereas ListViewLM attaches and
 * detaches the footer itself.
 */
package com.solrano.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;

/**
 * View组件，“查看更多”，当触发加载更多时，将显示为“加载中”，同时显示旋转的圈圈
 */
public class LoadMoreFooter extends LinearLayout {

	private final String TEXT_SHOW = "查看更多";
	private final String TEXT_LOADING = "正在加载";

	public ProgressBar mProgressBar;
	public TextView mTextViewload;

	public LoadMoreFooter(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		setGravity(Gravity.CENTER);
		// 1. ParentView
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 2. ProgressBar
		mProgressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleSmallInverse);
		// Both children share this single wrap-content LayoutParams object.
		mProgressBar.setLayoutParams(params);
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.setPadding(0, 0, 4, 0);
		// 3. mTextViewload
		mTextViewload = new TextView(getContext());
		mTextViewload.setLayoutParams(params);
		mTextViewload.setGravity(Gravity.CENTER);
		mTextViewload.setTextColor(0xff144860);
		mTextViewload.setText(TEXT_SHOW);
		// The first label is kept as the tag so hideRotateIcon can restore it; changing the label
		// elsewhere without updating the tag brings back the old label after loading.
		mTextViewload.setTag(mTextViewload.getText());
		mTextViewload.setTextSize(15f);
		// 4. 背景
		int fouce = ViewHelper.getResourceId(getContext(),
				com.solrano.common.config.Resources.list_item_selecte);
		int dev = ViewHelper.getResourceId(getContext(),
				com.solrano.common.config.Resources.list_item_default);
		this.setBackgroundDrawable(ViewHelper.getDrawable(getContext(), fouce,
				dev));
		addView(mProgressBar);
		addView(mTextViewload);
		setMinimumHeight((int) ViewHelper.getDimension(getContext(), 65));
	}

	/**
	 * 显示旋转的圈圈 这里，在方法中将同时禁用查看更多组件
	 */
	public void showRotateIcon() {
		mProgressBar.setVisibility(View.VISIBLE);
		mTextViewload.setText(TEXT_LOADING);
		// A disabled view does not deliver touch clicks to its OnClickListener, so the footer
		// cannot start another load while this one runs.
		setEnabled(false);
	}

	/**
	 * 隐藏旋转的圈圈 这里，在方法中将同时启用查看更多组件
	 */
	public void hideRotateIcon() {
		mProgressBar.setVisibility(View.GONE);
		mTextViewload.setText((CharSequence) mTextViewload.getTag());
		setEnabled(true);
	}

	/**
	 * 设置加载更多的View显示
	 * 
	 * @param isShow
	 */
	public void setFooterViewVisible(boolean isShow) {
		if (isShow) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

}
