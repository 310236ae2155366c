/*
 * Action menu shown above a post or reply. The constructor wires each button to the listener, and
 * the chained setters store permission and state flags. showPopInUp uses these flags to decide
 * which buttons show, then places the popup centred over the given view. The flags are read only
 * at show time, so they must be set before each call.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.sqlt.R;

/**
 * 回复楼层的操作菜单：回复、复制，以及按权限显示的删除、加精/取消加精、最佳答案
 */
public class ReplyControlerPopupWindow extends BasePopuWindow {

	public interface ReplyControlerPopupWindowListener {
		void onclick_reply();

		void onclick_delet();

		void onclick_copy();

		void onclick_addgood(int isgood);

		void onclick_award();
	}

	private final ReplyControlerPopupWindowListener listener;
	private final View trigger;
	/**
	 * Every flag treats only 1 as true. Any other value, including the default 0, means no.
	 */
	private int candel, cangood, isgood, isdel, canaward;
	private View reply_btn, copy_btn, delet_btn, award_btn;
	private TextView good_btn;

	/** type：1 主题，2 回复 */
	public ReplyControlerPopupWindow(int type, Activity act, ReplyControlerPopupWindowListener _listener, View trigger) {
		this.act = act;
		this.listener = _listener;
		this.trigger = trigger;
		contentView = LayoutInflater.from(act).inflate(R.layout.sqlt_popup_reply_controler, null);
		reply_btn = contentView.findViewById(R.id.sqlt_reply_controler_reply);
		copy_btn = contentView.findViewById(R.id.sqlt_reply_controler_copy);
		delet_btn = contentView.findViewById(R.id.sqlt_reply_controler_delet);
		good_btn = (TextView) contentView.findViewById(R.id.sqlt_reply_controler_good);
		award_btn = contentView.findViewById(R.id.sqlt_reply_controler_award);
		reply_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onclick_reply();
			}
		});
		copy_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onclick_copy();
			}
		});
		delet_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onclick_delet();
			}
		});
		good_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isgood is read at click time, so the listener can tell whether it should add or
				// remove the good mark.
				listener.onclick_addgood(isgood);
			}
		});
		award_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onclick_award();
			}
		});
		// Focusable with outside touch enabled, so a tap anywhere else dismisses the menu.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	/** 是否有删除权限（1 有） */
	public ReplyControlerPopupWindow candel(int candel) {
		this.candel = candel;
		return this;
	}

	/** 是否有加精权限（1 有） */
	public ReplyControlerPopupWindow cangood(int cangood) {
		this.cangood = cangood;
		return this;
	}

	/** 回复当前是否是精华（1 是） */
	public ReplyControlerPopupWindow Isgood(int isgood) {
		this.isgood = isgood;
		return this;
	}

	/** 回复是否已删除（1 是） */
	public ReplyControlerPopupWindow Isndel(int isdel) {
		this.isdel = isdel;
		return this;
	}

	/** 是否可以设为最佳答案（1 可以） */
	public ReplyControlerPopupWindow canaward(int canaward) {
		this.canaward = canaward;
		return this;
	}

	/**
	 * 在 view 上方弹出。mode 1 为回复本身的楼层，显示全部可用的操作；mode 2 为引用的楼层，只回复和复制
	 */
	public void showPopInUp(View view, int mode) {
		boolean own = mode == 1;
		// Delete and good both need mode 1, the matching permission and a reply that is not
		// already deleted. Award needs only mode 1 and canaward, and ignores isdel.
		delet_btn.setVisibility(own && candel == 1 && isdel != 1 ? View.VISIBLE : View.GONE);
		good_btn.setVisibility(own && cangood == 1 && isdel != 1 ? View.VISIBLE : View.GONE);
		// The label follows isgood even when the button is hidden.
		good_btn.setText(isgood == 1 ? "取消加精" : "加精");
		award_btn.setVisibility(own && canaward == 1 ? View.VISIBLE : View.GONE);
		// The content is measured before showing because its size is needed to place it above the
		// view. UNSPECIFIED lets it take its natural size.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// x centres the menu over the view, and y puts the menu's bottom at the view's top.
		// Example: a view at x 100 that is 400 wide, with a menu 200 wide, gives x = 100 +
		// (400-200)/2 = 200. trigger, when given, only supplies the window to attach to.
		popupWindow.showAtLocation(trigger != null ? trigger : view, android.view.Gravity.NO_GRAVITY,
				loc[0] + (view.getWidth() - contentView.getMeasuredWidth()) / 2, loc[1] - contentView.getMeasuredHeight());
	}
}
