/*
 * Fragment counterpart of the activity base. act, context and classname are set in initView rather
 * than in a lifecycle callback, so subclasses must call it once the fragment is attached, before
 * initLogin or the loading dialogs. bottomview and error_layout are never assigned here. Until a
 * subclass sets them, the bottom and error helpers do nothing. The class also tracks whether the
 * error view is showing and can hide the loading dialog after a delay.
 */
package com.solrano.forum.pecial.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.solrano.common.user.UserBean;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Description:基础Fragment
 * </p>
 */
public class BaseFragment extends Fragment {

	Activity act;
	protected Context context;
	protected boolean isShowError = false;
	protected LoginHelper lh;
	protected String classname = null;
	protected BottomLinearLayout bottomview;

	protected SpecialLinearLayout error_layout;

	public ExecutorService pool;

	protected void initView() {
		try {
			// Before the fragment is attached getActivity returns null, and act and context stay
			// null.
			act = this.getActivity();
			context = act;

			classname = getClass().getSimpleName();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void initEvent() {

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
			// A fixed pool with an unbounded queue, as in BaseActivity. An invalid size is caught
			// and leaves pool null.
			pool = new ThreadPoolExecutor(maxthread, maxthread, 0L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化登陆
	 */
	protected LoginHelper initLogin() {
		// Unlike the activity version, the helper is stored in the lh field as well as returned.
		lh = new LoginHelper(context);
		try {
			// With a null context this throws, the exception is caught and printed, and an
			// unconfigured helper is returned.
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}
		return lh;
	}

	// ----------------------------------------------加载窗口----------------------------------------------
	/**
	 * 加载中对话框
	 */
	public void showLoading() {
		DialogUtil.showmiddleLoadingDialog(act);
	}

	/**
	 * 加载中对话框
	 */
	public void showLoading(DialogUtil.LoadingNoResultListener mListener) {
		DialogUtil.showmiddleLoadingDialogWithLis(act, mListener, true);
	}

	/**
	 * 加载中对话框
	 */
	public void showLoading(String msg) {
		DialogUtil.showmiddleLoadingDialog(act, msg);
	}

	/**
	 * 加载中对话框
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

	/**
	 * 延时隐藏对话框
	 */
	public void hideLoading(int delaymillions) {
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread. The delay is in milliseconds.
		Handler hand = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				DialogUtil.hideLoadingDialog();
				return false;
			}
		});
		// Each call schedules its own hide, so several calls hide the dialog several times.
		hand.sendEmptyMessageDelayed(0, delaymillions);
	}

	/**
	 * 显现错误
	 * 
	 * @param msg
	 *            消息
	 * @param isNotFind
	 *            是否显示图片
	 */
	public void showError(String msg, boolean isNotFind) {
		try {
			if (error_layout != null) {
				error_layout.showNoDataView(msg, isNotFind);

				// isShowError changes only when the layout exists and the call did not throw, so
				// it follows what is actually on screen.
				isShowError = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 隐藏错误
	 */
	public void hideError() {
		try {
			if (error_layout != null) {
				error_layout.hideNoDataView();

				// Cleared under the same conditions as it is set in showError.
				isShowError = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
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
	 * 隐藏底部状态栏
	 */
	public void hideBottomView() {
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}

}
