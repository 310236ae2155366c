/*
 * Base Activity whose onCreate stores the activity as act and context and caches the application,
 * the simple class name and an instance key. Subclasses then call the helpers they need. initLogin
 * copies a logged-in user's details into the static UserBean fields. initPool builds a fixed-size
 * thread pool. setBottomView attaches a footer to a ListView, and the bottom helpers forward to
 * that footer once it exists. The loading methods forward to DialogUtil with this activity.
 * initView, initData and initEvent are empty hooks. Helpers that use context must run after
 * onCreate.
 */
package com.solrano.forum.pecial.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 活动基类
 * </p>
 */
public class BaseActivity extends Activity {

	protected Activity act;// act
	protected Application app;// app
	protected Context context;// context
	protected Intent intent;// intent

	protected LoginHelper lh;
	protected String classname;// 类名称
	protected String actkey;

	protected BottomLinearLayout bottomview;

	protected ExecutorService pool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = this;
		context = act;
		app = getApplication();

		classname = getClass().getSimpleName();
		// Object.toString includes the identity hash, so each instance gets its own key.
		actkey = this.toString();

	}

	/**
	 * 初始化登陆
	 */
	protected LoginHelper initLogin() {
		// The helper is a local variable, so the lh field is not set here. Callers must keep the
		// returned value.
		LoginHelper lh = new LoginHelper(context);
		try {
			// Any Exception or Error from the login helper is printed and swallowed, and the
			// helper is returned anyway.
			lh.setClass(context.getPackageName(), classname);

			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				// The small avatar gets the same value as the full avatar.
				UserBean.userfacesmall = lh.getUserFace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}

		return lh;
	}

	/**
	 * 初始化view
	 */
	protected void initView() {

	}

	/**
	 * 初始化Pool,默认最大线程为10
	 */
	protected void initPool() {
		initPool(10);
	}

	/**
	 * 初始化Pool
	 */
	protected void initPool(int maxthread) {
		try {
			// Core and maximum size are equal and the queue is unbounded, so tasks queue rather
			// than being rejected while the pool runs. DiscardOldestPolicy only comes into play
			// after shutdown. A maxthread of 0 or less throws and is caught, leaving pool null.
			pool = new ThreadPoolExecutor(maxthread, maxthread, 0L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化data
	 */
	protected void initData() {

	}

	/**
	 * 初始化Event
	 */
	protected void initEvent() {

	}

	/**
	 * 设置底部显示view
	 */
	@SuppressLint("ResourceAsColor")
	public BottomLinearLayout setBottomView(ListView listview) {
		BottomLinearLayout tbottonview = null;
		if (listview != null) {
			try {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Each call replaces the bottomview field, so the bottom helpers act on the footer
				// attached last.
				bottomview = (BottomLinearLayout) inflater.inflate(R.layout.special_include_listview_bottom, null);

				// 设置默认加载模式
				bottomview.showBottomNext(null);
				// 设置颜色
				bottomview.setBottomColor(R.color.special_forum_bg_color_new);

				// 放入
				listview.addFooterView(bottomview);
			} catch (Error ex) {
			} catch (Exception ex) {
			} catch (Throwable t) {
			}
			// If inflating or attaching fails, every Throwable is swallowed and the returned value
			// is whatever bottomview already held, possibly null.
			tbottonview = bottomview;
		}
		return tbottonview;
	}

	/**
	 * 隐藏底部状态栏
	 */
	public void hideBottomView() {
		// Each bottom helper does nothing until setBottomView has succeeded.
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}

	/**
	 * 显示底部上拉加载下一页(快捷调用方法）
	 */
	public void showBottomNext(String msg) {
		if (bottomview != null) {
			bottomview.showBottomNext(msg);
		}
	}

	protected void showBottomNext(int resourceid) {
		if (bottomview != null) {
			bottomview.showBottomNext(resourceid);
		}
	}

	/**
	 * 显示底部下拉加载上一页(快捷调用方法）
	 */
	public void showBottomLast(String msg) {
		if (bottomview != null) {
			bottomview.showBottomLast(msg);
		}
	}

	protected void showBottomLast(int resourceid) {
		if (bottomview != null) {
			bottomview.showBottomLast(resourceid);
		}
	}

	/**
	 * 判断字符串是不是为空
	 */
	public boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	// ----------------------------------------------加载窗口----------------------------------------------
	/**
	 * 加载中对话框
	 */
	public void showLoading() {
		// act is set in onCreate, so dialogs shown before that get a null activity.
		DialogUtil.showmiddleLoadingDialog(act);
	}

	/**
	 * 加载中对话框(带监听)
	 */
	public void showLoading(DialogUtil.LoadingNoResultListener mListener) {
		DialogUtil.showmiddleLoadingDialogWithLis(act, mListener, true);
	}

	/**
	 * 加载中对话框(带提示文字)
	 */
	public void showLoading(String msg) {
		DialogUtil.showmiddleLoadingDialog(act, msg);
	}

	/**
	 * 加载中对话框(带提示文字和监听)
	 */
	public void showLoading(String msg, DialogUtil.LoadingNoResultListener mListener) {
		DialogUtil.showmiddleLoadingDialogWithList(act, msg, mListener);
	}

	/**
	 * 隐藏对话框
	 */
	public void hideLoading() {
		DialogUtil.hideLoadingDialog();
	}
}
