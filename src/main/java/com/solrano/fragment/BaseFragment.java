/*
 * A base fragment that holds the root view, the host activity and context, an optional
 * no-data/error layout and an optional list footer. Subclasses call setContentView first, because
 * initView looks up the error layout inside mainview. After that, initEvent wires the error
 * layout's reconnect tap to clickerrorLayout. initLogin copies the logged-in user's data into the
 * static UserBean fields. The loading methods pass act to DialogUtil, so they depend on initView
 * or setAct having run.
 */
package com.solrano.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class BaseFragment extends Fragment {
	/**
	 * Root view created by setContentView. If it is still null, the lookup in initView throws, and
	 * the catch there only prints the stack trace.
	 */
	protected View mainview;
	protected Activity act;
	protected LoginHelper lh;
	protected String classname = "";
	/**
	 * Assigned by subclasses. While it is null, a reconnect tap does nothing at all, not even the
	 * network message.
	 */
	protected BaseActivity.ClickErrorLayout clickerrorLayout;
	protected SpecialLinearLayout error_layout;
	protected Context context;
	protected BottomLinearLayout bottomview;

	/**
	 * Set by showError and cleared by hideError, so a reconnect tap only re-runs clickerrorLayout
	 * while the error view is showing.
	 */
	protected boolean isShowError = false;

	protected void setContentView(LayoutInflater inflater, int layoutid) {
		// With a null parent, the layout params of the root element are not resolved against any
		// container.
		mainview = inflater.inflate(layoutid, null);
	}

	public void setAct(Activity act) {
		this.act = act;
		this.context=act;
	}

	/**
	 * getActivity() takes precedence over an earlier setAct value, and act and context are kept
	 * equal. The class name stored here is later passed to LoginHelper by initLogin, and it stays
	 * "" if initLogin runs before this method.
	 */
	protected void initView() {
		try {
			Activity act_temp = getActivity();
			if (act_temp != null) {
				this.act = act_temp;
				this.context=this.act;
			}
			classname = this.getClass().getSimpleName();
			error_layout = (SpecialLinearLayout) mainview.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initEvent() {
		if (error_layout != null) {
			error_layout.setReconnectAndRefreshListenner(new SpecialLinearLayout.ReconnectAndRefreshListenner() {

				@Override
				public void reConnectRefresh() {
					if (clickerrorLayout != null) {
						if (isShowError) {
							clickerrorLayout.onClick();
						}
						// This network check does not depend on isShowError. It only needs
						// clickerrorLayout to be non-null.
						if (!SystemUtil.isNetworkAvilable(act)) {
							Msg.show(act, "网络异常");
						}
					}
				}
			});

		}
	}

	/**
	 * Creates a new LoginHelper on every call. It returns lh even when a step throws, so the
	 * result is null if the constructor itself failed.
	 */
	public LoginHelper initLogin() {
		try {
			lh = new LoginHelper(context);
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				// The small face gets the same value as the full face.
				UserBean.userfacesmall = lh.getUserFace();
				
				// The key is UserAvatarKey followed by the user id. A URL is written only when
				// none is stored yet, so the first URL seen for a user is kept and later ones are
				// not saved.
				String oldURL=SystemConfig.getString(context, SystemUtil.UserAvatarKey+UserBean.userid, null);
				if(oldURL==null){
					SystemConfig.putString(context, SystemUtil.UserAvatarKey+UserBean.userid, UserBean.userface);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error t) {
			t.printStackTrace();
		}
		return lh;
	}

	public void showLoading() {
		DialogUtil.showmiddleLoadingDialog(act);
	}

	public void showLoading(DialogUtil.LoadingNoResultListener l) {
		DialogUtil.showmiddleLoadingDialogWithLis(act, l, true);
	}

	public void showLoading(String tips) {
		DialogUtil.showmiddleLoadingDialog(act, tips);
	}

	public void showLoading(String tips, DialogUtil.LoadingNoResultListener l) {
		DialogUtil.showmiddleLoadingDialogWithList(act, tips, l);
	}

	public void hideLoading() {
		DialogUtil.hideLoadingDialog();
	}

	/**
	 * 显示加载对话框的时间
	 * 
	 * @param millseconds
	 */
	public void hideLoading(int millseconds) {
		// The Handler is bound to the calling thread's looper. For example, hideLoading(1500)
		// hides the dialog about 1.5 s later.
		new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				DialogUtil.hideLoadingDialog();
				return false;
			}
		}).sendEmptyMessageDelayed(0, millseconds);
	}

	public void showError(String text, boolean showbutton) {
		try {
			if (error_layout != null) {
				error_layout.showNoDataView(text, showbutton);
				isShowError = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideError() {
		try {
			if (error_layout != null) {
				error_layout.hideNoDataView();
				isShowError = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showBottomNext(String text) {
		if (bottomview != null) {
			bottomview.showBottomNext(text);
		}
	}

	protected void showBottomNext(int strid) {
		if (bottomview != null) {
			bottomview.showBottomNext(strid);
		}
	}

	public void showBottomLast(String text) {
		if (bottomview != null) {
			bottomview.showBottomLast(text);
		}
	}

	protected void showBottomLast(int strid) {
		if (bottomview != null) {
			bottomview.showBottomLast(strid);
		}
	}

	public void hideBottomView() {
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}

	/**
	 * 处理listview的底部
	 * 
	 * @param listView
	 */
	public BottomLinearLayout setBottomView(ListView listView) {
		// Inflates the footer, puts it in the "next" state with null text, colours it and adds it
		// to the list. Any failure is swallowed, in which case bottomview keeps its previous
		// value, possibly null. A null listView returns null and leaves bottomview unchanged.
		BottomLinearLayout btm = null;
		if (listView != null) {
			try {
				// 底部处理
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				bottomview = (BottomLinearLayout) inflater.inflate(R.layout.include_listview_bottom, null);
				bottomview.showBottomNext(null);
				bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);
				listView.addFooterView(bottomview);
			} catch (Error e) {
			} catch (Exception e) {
			} catch (Throwable e) {
			}
			btm = bottomview;
		}
		return btm;
	}

}
