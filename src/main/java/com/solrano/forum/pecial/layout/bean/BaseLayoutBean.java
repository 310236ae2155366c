/*
 * Base for page widgets built from a WidgetsEntity. The constructor stores the context as an
 * Activity, creates the inflater and link helper, sets the web title, keeps the caller's image
 * list and then calls initView. Subclasses override initView to inflate their layout and call
 * initData, which in turn calls initEvent, so a widget is complete when its constructor returns.
 * Pictures are not loaded here: the helpers append ImageBean requests to the shared list, and
 * PhotoListener hands finished bitmaps to the dealBitmap hook.
 */
package com.solrano.forum.pecial.layout.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.forum.pecial.act.WebViewAct;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.special.config.ConfigProperties;
import com.solrano.forum.special.utils.Global;
import com.solrano.forum.special.utils.MyURLClick;
import com.solrano.login.utils.LoginHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BaseLayoutBean implements View.OnClickListener {
	/**
	 * 上下文
	 */
	public Context context;
	public Activity act;
	/**
	 * 来源class
	 */
	protected String classname;
	/**
	 * 实体layout
	 */
	public View layoutView;
	/**
	 * 嵌套使用的layout
	 */
	public List<View> layoutViews;
	/**
	 * 映射布局
	 */
	public LayoutInflater mInflater;
	/**
	 * 标签实体
	 */
	public WidgetsEntity widgetsEntity;
	/**
	 * 文字内容视图
	 */
	public TextView textContentView;
	/**
	 * 需要被赋值的图片列表
	 */
	public List<ImageBean> imageList;
	/**
	 * 登录
	 */
	protected LoginHelper lh;

	public MyURLClick myURLClick = null;

	public BaseLayoutBean(Context ctx, WidgetsEntity pw, List<ImageBean> pList) {
		context = ctx;
		// The cast throws ClassCastException unless the context is an Activity, and goToWeb and
		// the display-size lookups use this Activity.
		act = (Activity) ctx;
		widgetsEntity = pw;
		mInflater = LayoutInflater.from(ctx);
		// Created before setWebTitle, which calls into it.
		myURLClick = new MyURLClick(ctx);
		// 设置标题
		setWebTitle();
		// Assigned before initView because subclass initData appends image requests to it during
		// that call.
		imageList = pList;
		initView();
	}

	public void initView() {
	}

	public void initData() {
	}

	public void initEvent() {
	}

	/**
	 * 是否登录，true为登录
	 */
	public boolean isLogin() {
		lh = initLogin();
		return lh.isLogin(1);
	}

	/**
	 * When logged in, the helper's id, lxt, nick and face are copied into the static UserBean
	 * fields, with the face filling both sizes. Any Exception or Error is printed and the helper
	 * is still returned.
	 */
	protected LoginHelper initLogin() {
		LoginHelper lh = new LoginHelper(context);
		try {
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return lh;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 判断字符串的空
	 */
	public boolean isEmpty(String pStr) {
		// A null string counts as empty. Whitespace-only input counts as empty.
		return pStr == null || TextUtils.isEmpty(pStr.trim());
	}

	/**
	 * 跳转至webView
	 * 
	 * @param pUrl
	 */
	public void goToWeb(String pUrl) {
		if (!isEmpty(pUrl)) {
			if (pUrl.startsWith("http://")) {
				try {
					Intent intent = new Intent(act, WebViewAct.class);
					intent.putExtra("url", pUrl.trim());
					act.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 赋值图片
	 */
	public ImageBean getImageBean(ImageView pIv, String pUrl) {
		return new ImageBean(pIv, pUrl);
	}

	public ImageBean getImageBean(TextView pTv, String pUrl, int pType) {
		return new ImageBean(pUrl, pTv, pType);
	}

	/**
	 * 将ImagBean 添加到List中
	 */
	public void initImageBean(ImageView pIv, String pUrl) {
		imageList.add(getImageBean(pIv, pUrl));
	}

	public ImageBean getImageBean(ImageView pIv, String pUrl, int pType) {
		return new ImageBean(pIv, pUrl, pType);
	}

	/**
	 * 将ImagBean 添加到List中
	 */
	public void initImageBean(TextView pIv, String pUrl, int pType) {
		imageList.add(getImageBean(pIv, pUrl, pType));
	}

	/**
	 * 将ImagBean 添加到List中
	 */
	public void initImageBean(ImageView pIv, String pUrl, int pType) {
		imageList.add(getImageBean(pIv, pUrl, pType));
	}

	public ImageBean getImageBean(ImageView pIv, String pUrl, int pType, int pNum) {
		ImageBean imageBean = new ImageBean(pIv, pUrl, pType);
		imageBean.setNum(pNum);
		return imageBean;
	}

	public void initImageBean(ImageView pIv, String pUrl, int pType, int pNum) {
		imageList.add(getImageBean(pIv, pUrl, pType, pNum));
	}

	/**
	 * 图片加载完成后的处理，由子类实现
	 */
	public synchronized void dealBitmap(Bitmap bitmap, String imageUri, View pIv) {
	}

	/**
	 * Bound to one view at construction: a finished load passes that view to dealBitmap, not the
	 * view the loader reports.
	 */
	class PhotoListener extends SimpleImageLoadingListener {
		private View v;

		public PhotoListener(View vv) {
			super();
			v = vv;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			dealBitmap(loadedImage, imageUri, v);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}
	}

	/**
	 * 适配横向图片
	 * 
	 */
	public void resetImageSize(ImageView pIv, Bitmap pbmp, int pNum) {
		// Fits one of pNum images in a row. Under 3 the full display width is split; from 3 up,
		// four fifths of it. Height is capped at four fifths of the display height, keeping the
		// aspect ratio. On 1080x1920, an 800x600 bitmap with pNum 2 gets 540x405. A 300x2000
		// bitmap with pNum 1 would be 7200 high, so it is capped to 1536 and becomes 230 wide. A
		// zero pNum or bitmap width throws, is printed, and leaves the image unset.
		try {
			int w;
			if (pNum < 3) {
				w = Global.getDisplayWidth(act);
			} else {
				w = (4 * Global.getDisplayWidth(act)) / 5;
			}
			int h = (4 * Global.getDisplayHeight(act)) / 5;
			int bw = pbmp.getWidth();
			int bh = pbmp.getHeight();

			int iw = w / pNum;
			int ih = (iw * bh) / bw;
			if (ih > h) {
				ih = h;
				iw = (ih * bw) / bh;
			}
			pIv.getLayoutParams().height = ih;
			pIv.getLayoutParams().width = iw;
			pIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pIv.setImageBitmap(pbmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void goToPage(String pUrl) {

	}

	/**
	 * The title follows the static ConfigProperties.ifFromActivity flag as it stands when the
	 * widget is built.
	 */
	public void setWebTitle() {
		if (ConfigProperties.ifFromActivity) {
			myURLClick.setWebTitle("星河活动");
		} else {
			myURLClick.setWebTitle("星河专题");
		}
	}
}
