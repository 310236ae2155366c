/*
 * Builds a screen skeleton for subclasses. createView stacks a title bar and three containers
 * vertically in a root layout, sets that layout as the content and then gives the root its default
 * background. Subclasses fill mTopContainer, mMainContainer and mBottomContainer after createView
 * has run, because all five views are null before then.
 */
package com.solrano.common.activity;

import android.widget.LinearLayout;

import com.solrano.common.config.Resources;
import com.solrano.common.utils.ViewHelper;
import com.solrano.common.view.TitleBar;

public class MainActivity extends baseActivity {
	
	protected LinearLayout mRootView = null; // 根容器
	protected TitleBar mTitle = null; // 上方的 带导航的Title 组件
	
	public LinearLayout mTopContainer = null; // 上方容器
	public LinearLayout mMainContainer = null; // 主容器，不设置背景
	public LinearLayout mBottomContainer = null; // 下方容器
	
	@Override
	public void createView(){
		
		// 创建容器
		mRootView = new LinearLayout(mSelf);
		mTitle =  new TitleBar(mSelf);
		mTopContainer = new LinearLayout(mSelf);
		mMainContainer = new LinearLayout(mSelf);
		mBottomContainer = new LinearLayout(mSelf);
		
		mRootView.setLayoutParams(ViewHelper.getVGParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mRootView.setOrientation(LinearLayout.VERTICAL);
		
		mTitle.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTopContainer.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Weight 1.0 makes the main container take whatever height is left after the wrap-content
		// title, top and bottom rows, which keeps the bottom container at the bottom edge.
		mMainContainer.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0F));
		mBottomContainer.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mMainContainer.setBackgroundResource(0);
		
		// 将标题和三个容器加载到根布局
		mRootView.addView(mTitle);
		mRootView.addView(mTopContainer);
		mRootView.addView(mMainContainer);
		mRootView.addView(mBottomContainer);
		
		setContentView(mRootView);
		
		mRootView.setBackgroundResource(ViewHelper.getResourceId(mSelf, Resources.background));
		
	}
	
	
	
	/*
	 * 设置背景图片
	 */
	protected void setBackground(int resid){
		// Replaces the default background applied in createView; calling it before createView has
		// run fails because mRootView is still null.
		mRootView.setBackgroundResource(resid);
	}


}
