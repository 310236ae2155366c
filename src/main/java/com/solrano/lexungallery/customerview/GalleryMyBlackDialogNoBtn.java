/*
 * A borderless dialog that shows one line of text and closes itself after at least 1.5 seconds, or
 * earlier when its layout or the area outside it is touched. The text and optional color are kept
 * in fields and applied in initialViews during onCreate, so they can be set before showing. show
 * sizes the window to wrap its content, centers it, and starts a background thread that sleeps for
 * dismissTime and then dismisses.
 */
package com.solrano.lexungallery.customerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sqlt.R;

public class GalleryMyBlackDialogNoBtn extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private String titlePart;
	private TextView title;
	private long dismissTime;
	private LinearLayout layout;
	private int headImgId;
	private Integer textColor;
	
	public GalleryMyBlackDialogNoBtn(Context context, String title) {
		super(context, R.style.meitu_my_black_dialog_layout_style);
		this.context = context;
		this.titlePart = title;
		this.dismissTime = 1500;
	}
	
	/**
	 * Values of 1500 or less are raised to 1500: for example, 800 becomes 1500, while 3000 stays
	 * 3000.
	 */
	public GalleryMyBlackDialogNoBtn(Context context, String title, int dismissTime) {
		super(context, R.style.meitu_my_black_dialog_layout_style);
		this.context = context;
		this.titlePart = title;
		if(dismissTime > 1500)
			this.dismissTime = dismissTime;
		else
			this.dismissTime = 1500;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_customer_dialog_black_no_btn);
		initialViews();
		layout.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// If no window manager or display is found, show returns early, skipping both the
		// wrap-content layout and the auto-dismiss timer.
		if (null == mWindowManager)
			return;
		Display display = mWindowManager.getDefaultDisplay();
		if (null == display)
			return;
		WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
		// -2 is LayoutParams.WRAP_CONTENT, for both width and height.
		dialogLayout.width = -2;
		dialogLayout.height = -2;
		getWindow().setAttributes(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);
		// 显示一段时间后自动关闭
		new Thread(new Runnable() {
			public void run() {
				if(dismissTime < 1500){
					dismissTime = 1500;
				}
				try {
					Thread.currentThread().sleep(dismissTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Dialog.dismiss may be invoked from any thread, so the timer thread calls it
				// directly.
				dismiss();
			}
		}).start();
	}

	protected void initialViews() {
		layout = (LinearLayout) findViewById(R.id.tips_layout);
		title = (TextView) findViewById(R.id.tips_content);
		title.setText(titlePart);
		if (textColor != null)
			title.setTextColor(textColor);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Before onCreate the TextView does not exist yet, so the color is kept and applied later in
	 * initialViews.
	 */
	public void setTextColor(int color) {
		textColor = color;
		if (title != null)
			title.setTextColor(color);
	}
	
	/**
	 * Only the title is stored. It reaches the TextView in initialViews, so a call made after the
	 * dialog was first created does not change the text shown.
	 */
	public void setText(String title, String singleItem1, String singleItem2) {
		this.titlePart = title;
	}
	
}
