/*
 * Shows a user menu in a popup and forwards item clicks to a ControlerPopuWindowListener. Each
 * time it opens, it fills in the logged-in user's nick, id and avatar. The constructor inflates
 * the layout and then must run initVis, initEvents and initDatas in that order, because initEvents
 * uses the views and window that initVis creates. The trigger view that opens the menu is made
 * unclickable while the menu is shown. It becomes clickable again either directly through
 * dismiss() or, after any other close, 100 ms later through the handler.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.ImageUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * @Description:个人中心侧滑菜单
 */
public class ControlerPopuWindow extends BasePopuWindow {
	/**
	 * May be null; then neither the item clicks nor the dismiss listener are wired.
	 */
	private ControlerPopuWindowListener listener;
	/**
	 * Disabled by every show and re-enabled on dismissal; it must be non-null before the menu is
	 * shown or dismissed.
	 */
	private View trigger;
	private View lxsq_xqq_menu_userinfo_id;
	private ImageView lxsq_xqq_menu_headimg_id;
	private TextView lxsq_xqq_menu_nick_id;
	private TextView lxsq_xqq_menu_userid_id;
	private View lxsq_xqq_menu_ls_id;
	private View lxsq_xqq_menu_wode_id;
	private View lxsq_xqq_menu_img_hongdian_id;
	private View lxsq_xqq_menu_jp_id;
	private View lxsq_xqq_menu_more_id;
	private View lxsq_xqq_menu_set_id;
	private View lxsq_xqq_menu_qhzh_id;

	public ControlerPopuWindow(Activity act, ControlerPopuWindowListener listener,
			View trigger) {
		this.act = act;
		this.contentView = LayoutInflater.from(act).inflate(
				R.layout.lxsq_xqq_menu_list, null);
		this.listener = listener;
		this.trigger = trigger;
		initVis();
		initEvents();
		initDatas();
	}

	/**
	 * 设置界面
	 */
	protected void initVis() {
		super.initVis();
		// WRAP_CONTENT in both directions, so the inflated layout decides the size.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		lxsq_xqq_menu_userinfo_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_userinfo_id);
		lxsq_xqq_menu_headimg_id = (ImageView) contentView
				.findViewById(R.id.lxsq_xqq_menu_headimg_id);
		lxsq_xqq_menu_nick_id = (TextView) contentView
				.findViewById(R.id.lxsq_xqq_menu_nick_id);
		lxsq_xqq_menu_userid_id = (TextView) contentView
				.findViewById(R.id.lxsq_xqq_menu_userid_id);
		// Cast to TextView although the field is a plain View; the cast throws unless the layout
		// uses a TextView for this id.
		lxsq_xqq_menu_ls_id = (TextView) contentView
				.findViewById(R.id.lxsq_xqq_menu_ls_id);
		lxsq_xqq_menu_wode_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_wode_id);
		lxsq_xqq_menu_img_hongdian_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);
		lxsq_xqq_menu_jp_id = contentView.findViewById(R.id.lxsq_xqq_menu_jp_id);
		lxsq_xqq_menu_more_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_more_id);
		lxsq_xqq_menu_set_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_set_id);
		lxsq_xqq_menu_qhzh_id = contentView
				.findViewById(R.id.lxsq_xqq_menu_qhzh_id);
	}

	protected void initEvents() {
		super.initEvents();
		if (listener != null) {
			// One listener serves every item: it closes the menu first and then dispatches by view
			// id. The red-dot view gets this listener but has no matching branch, so tapping it
			// only closes the menu.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Calls the overridden dismiss, which also re-enables trigger, before the
						// callback runs.
						dismiss();
						int id = v.getId();
						if (id == R.id.lxsq_xqq_menu_userinfo_id) {
							listener.onclick_personcenter();
						} else if (id == R.id.lxsq_xqq_menu_wode_id) {
							listener.onclick_my();
						} else if (id == R.id.lxsq_xqq_menu_jp_id) {
							listener.onclick_jingpin();
						} else if (id == R.id.lxsq_xqq_menu_more_id) {
							listener.onclick_more();
						} else if (id == R.id.lxsq_xqq_menu_set_id) {
							listener.onclick_set();
						} else if (id == R.id.lxsq_xqq_menu_ls_id) {
							listener.onclick_history();
						} else if (id == R.id.lxsq_xqq_menu_qhzh_id) {
							listener.onclick_chageuser();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			lxsq_xqq_menu_userinfo_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_wode_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_img_hongdian_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_jp_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_more_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_set_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_qhzh_id.setOnClickListener(onClickListener);
			lxsq_xqq_menu_ls_id.setOnClickListener(onClickListener);

			// Covers closes that do not go through dismiss(), such as outside taps, which the
			// background drawable set in initVis enables.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Re-enables the trigger 100 ms after the window closes instead of at once;
					// the runnable only sends message 1 to the same handler.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}, 100);
				}
			});
		}

	}

	/**
	 * Created on the constructing thread's looper before the constructor body runs, since field
	 * initialisers run first. Any message, whatever its what, makes trigger clickable.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			trigger.setClickable(true);
		}

	};

	protected void initDatas() {
		super.initDatas();
	}

	/**
	 * Refreshes the header on every show. The avatar is cleared first so a previous image does not
	 * stay while the new one loads, and both text views are reset to visible before a branch hides
	 * what it lacks.
	 */
	private void setUserIfo() {
		try {
			lxsq_xqq_menu_headimg_id.setImageBitmap(null);
			final LoginHelper lhp = new LoginHelper(act);
			lxsq_xqq_menu_nick_id.setVisibility(View.VISIBLE);
			lxsq_xqq_menu_userid_id.setVisibility(View.VISIBLE);
			if (lhp.isLogin()) {
				// An empty nick hides the name row, though its text is still set.
				if (TextUtils.isEmpty(UserBean.nick)) {
					lxsq_xqq_menu_nick_id.setVisibility(View.GONE);
				}
				lxsq_xqq_menu_nick_id.setText(UserBean.nick);
				lxsq_xqq_menu_userid_id.setText(UserBean.userid + "");
				lxsq_xqq_menu_headimg_id.setTag(null);
				if (!TextUtils.isEmpty(UserBean.userface)) {
					// Loads asynchronously; on success the bitmap gets rounded corners of radius
					// 10 before display, while failure or cancellation leaves the avatar empty.
					ImageLoader.getInstance().loadImage(UserBean.userface,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										Bitmap b = ImageUtil.toRoundCorner(
												loadedImage, 10);
										lxsq_xqq_menu_headimg_id
												.setImageBitmap(b);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}

			} else {
				// Logged-out state: default picture, a login prompt in the nick row, and no user
				// id.
				lxsq_xqq_menu_headimg_id
						.setImageResource(R.drawable.picture_default_small_img);
				lxsq_xqq_menu_nick_id
						.setText(R.string.lxsqxg_mtcfsy_cbl_ljdl_text);
				lxsq_xqq_menu_userid_id.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the item only when asked to and when the view exists; false hides it.
	 */
	public void setIsShowJingPin(boolean isShowJingpin) {
		if (isShowJingpin && lxsq_xqq_menu_jp_id != null) {
			lxsq_xqq_menu_jp_id.setVisibility(View.VISIBLE);
		} else {
			if (lxsq_xqq_menu_jp_id != null) {
				lxsq_xqq_menu_jp_id.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The red dot is expressed only as the selected flag of its view; how that looks is left to
	 * the layout's drawables.
	 */
	private void isshowMsgTag(boolean isshowMsg) {
		try {
			if (isshowMsg) {
				lxsq_xqq_menu_img_hongdian_id.setSelected(true);
			} else {
				lxsq_xqq_menu_img_hongdian_id.setSelected(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依附父布局显示
	 * 
	 * @param parent
	 *            父布局
	 * @param gravity
	 *            布局方向
	 * @param x
	 *            viewlocation的x
	 * @param y
	 *            viewlocation的y
	 * @param isshowMsg
	 *            是否显示提示
	 */

	public void show(View parent, int gravity, int x, int y, boolean isshowMsg) {
		// Refreshes the red dot and user info even when the window is already open, but shows it
		// and disables the trigger only when it is hidden.
		try {
			isshowMsgTag(isshowMsg);
			setUserIfo();
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAtLocation(parent, gravity, x, y);
				trigger.setClickable(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param anchor
	 *            依附view
	 * @param isshowMsg
	 */

	public void show(View anchor, boolean isshowMsg) {
		// Same steps as the other overloads, but drops the window just below anchor.
		try {
			isshowMsgTag(isshowMsg);
			setUserIfo();
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor);
				trigger.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param anchor
	 *            依附view
	 * @param xoff
	 *            x偏移量
	 * @param yoff
	 *            y偏移量
	 * @param isshowMsg
	 */

	public void show(View anchor, int xoff, int yoff, boolean isshowMsg) {
		// Like the anchor-only overload, shifted by xoff and yoff.
		try {
			isshowMsgTag(isshowMsg);
			setUserIfo();
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor, xoff, yoff);
				trigger.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the base method; popupWindow must be non-null.
	 */
	public boolean isshowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Re-enables trigger even when nothing was showing.
	 */
	public void dismiss() {
		super.dismiss();
		trigger.setClickable(true);
	}

	/**
	 * One callback per menu item; the popup has already been dismissed when each one is called.
	 */
	public interface ControlerPopuWindowListener {
		public void onclick_my();

		public void onclick_jingpin();

		public void onclick_more();

		public void onclick_set();

		public void onclick_chageuser();

		public void onclick_personcenter();

		public void onclick_history();
	}
}
