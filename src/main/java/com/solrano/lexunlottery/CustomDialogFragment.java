/*
 * Shows a one-button message dialog; setOpt must be called before show() to supply the listener,
 * button text, message and button background. The text fields survive recreation through
 * onSaveInstanceState and onCreate, but the listener is not saved, so a recreated dialog's button
 * only dismisses it. onCreateView inflates the layout, and onActivityCreated wires the button,
 * whose click dismisses the dialog and then runs the listener. show() adds the fragment with a
 * commit that tolerates saved state.
 */
package com.solrano.lexunlottery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * @use 封装dialog
 * @注意 setOpt 必须设值
 */
public class CustomDialogFragment extends DialogFragment {

	public String content, postiveTile;
	public View.OnClickListener posListen;
	View view;
	int background_id = 0;

	/**
	 * Points at this instance once onActivityCreated runs; the button click dismisses through it.
	 */
	DialogFragment dialogFragment;

	/**
	 * @use 给控件设值
	 * @param posListen
	 *            按钮事件
	 * @param postiveTile
	 *            按钮显示内容
	 * @param content
	 *            内容
	 * @param background_id
	 *            按钮背景
	 * @return
	 */
	public CustomDialogFragment setOpt(View.OnClickListener posListen, String postiveTile, String content, int background_id) {
		this.posListen = posListen;
		this.postiveTile = postiveTile;
		this.content = content;
		this.background_id = background_id;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			content = savedInstanceState.getString("content");
			postiveTile = savedInstanceState.getString("postiveTile");
			background_id = savedInstanceState.getInt("background_id", 0);
		}
		// Drops the default dialog frame and uses a translucent, title-less theme, so only the
		// inflated layout is drawn.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("content", content);
		outState.putString("postiveTile", postiveTile);
		outState.putInt("background_id", background_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView..");
		view = inflater.inflate(R.layout.lottery_tips_closed, container, false); // 相当于AlertDialog中的setContentView方法
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated..");
		dialogFragment = this;
		// initEvent needs the view from onCreateView, which has already run by this callback.
		initEvent();// 初始化组件事件
		super.onActivityCreated(savedInstanceState);
	}

	private void initEvent() {
		System.out.println(" initEvent....   ");
		TextView contentView = (TextView) view.findViewById(R.id.lottery_tips_id_content);
		if (content != null) {
			contentView.setText(content);
		}
		Button posTiveView = (Button) view.findViewById(R.id.lottery_btn_id_closed);
		if (posTiveView != null) {
			if (postiveTile != null) {
				posTiveView.setText(postiveTile);
			}
			// 0, the default, keeps the layout's own button background.
			if (background_id > 0) {
				posTiveView.setBackgroundResource(background_id);
			}
			posTiveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then runs the listener, so a listener that also dismisses
					// acts on a dialog that is already dismissed.
					if (dialogFragment != null) {
						dialogFragment.dismiss();
					}
					if (posListen != null) {
						posListen.onClick(v);
					}
				}
			});
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		Log.v("show", "FragmentManager tag:" + tag);
		try {
			// Scans the fields declared on this object's runtime class, and sets any named
			// mDismissed to false and any named mShownByMe to true.
			Field[] fs = this.getClass().getDeclaredFields();
			System.out.println("------- .............." + fs.length);
			for (Field field2 : fs) {
				System.out.println(field2.getName());
				if ("mDismissed".equals(field2.getName())) {
					field2.setAccessible(true);
					System.out.println("mDismissed before: " + field2.get(this));
					field2.set(this, false);
					System.out.println("mDismissed after: " + field2.get(this));
				}
				if ("mShownByMe".equals(field2.getName())) {
					field2.setAccessible(true);
					System.out.println("mShownByMe before: " + field2.get(this));
					field2.set(this, true);
					System.out.println("mShownByMe after: " + field2.get(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// commitAllowingStateLoss lets the dialog be added even after the activity saved its
		// state, where a plain commit throws; such an addition can be lost on restore.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

}
