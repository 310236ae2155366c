/*
 * Shows a button-less message dialog with an icon and one line of text, sized relative to the
 * screen. It closes by itself after a delay. The icon, text and scale factors are given to a
 * constructor and applied when onCreate inflates the layout. show() sizes the window and schedules
 * the automatic dismiss. A tap on the content also dismisses it, and an optional listener is
 * notified once on dismissal.
 */
package com.solrano.message.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sjgsparts.R;

public class MyDialogNoBtn extends Dialog implements android.view.View.OnClickListener{
    private java.lang.String titlePart1;
	private ImageView headImg;
	private LinearLayout layout_2;
	private TextView titleTv1;
	private int headImgId;
	private float widthScale;
	private float heightScale;
	private Context context;
	/**
	 * Milliseconds before automatic dismissal; read when show() runs, so setDelay must be called
	 * first.
	 */
	private long mDelaySec = 1000;
	private Handler mHandler = new Handler();
    private onDismissListen mListen = null;
	public interface onDismissListen{
		public void onDismiss();
	}

	public MyDialogNoBtn(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Stores 0 for the height scale whatever heightScale is passed, so show() leaves the window
	 * height to the theme.
	 */
	public MyDialogNoBtn(Context context, float widthScale,float heightScale,int headImgId,String titlePart1) {
		super(context, R.style.message_my_black_dialog_layout_style);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = 0f;
		this.headImgId = headImgId;
		this.titlePart1 = titlePart1;
	}

	public MyDialogNoBtn(Context context, int theme, float widthScale,float heightScale,int headImgId,String titlePart1) {
		super(context, theme);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.headImgId = headImgId;
		this.titlePart1 = titlePart1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_friend_customer_dialog_black_no_btn);//气泡提示
		initialViews();
		layout_2.setOnClickListener(this);
	}
	
	public void setDelay(long millSec){
		mDelaySec = millSec;
	}
	
	/**
	 * The listener fires once and is then cleared, so later dismissals of the same dialog do not
	 * notify it again.
	 */
	public void setOndismissListen(onDismissListen listen){
		mListen = listen;
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mListen != null){
					mListen.onDismiss();
					mListen = null;
				}
			}
		});
	}


	@Override
	public void show() {
		super.show();
		WindowManager	mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
		// Height is scaled from the display width, not its height, and only for factors in (0, 1];
		// e.g. on a 720-pixel-wide display widthScale 0.8 gives a 576-pixel width.
		if(heightScale > 0 && heightScale <= 1){
			dialogLayout.height = (int) (display.getWidth() * heightScale);
		}
		dialogLayout.width = (int) (display.getWidth() * widthScale);

		getWindow().setAttributes(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);
		
		// 延时自动关闭
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try{
					dismiss();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}, mDelaySec);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	
	/**
	 * Runs from onCreate, so the setters that touch headImg or titleTv1 need the dialog to have
	 * been created first.
	 */
	protected void initialViews() {
		layout_2 = (LinearLayout) findViewById(R.id.friend_customer_blcak_dialog_layout);
		headImg = (ImageView)findViewById(R.id.friend_customer_black_dialog_img);
		titleTv1 = (TextView)findViewById(R.id.friend_customer_black_dialog_text_1);
		
		headImg.setAdjustViewBounds(true);
		
		try{
			headImg.setBackgroundResource(headImgId);
		}catch(java.lang.OutOfMemoryError tmp){
			System.gc();
		}
		titleTv1.setText(titlePart1);
	}
	
	/**
	 * Only the first color is applied; the title is the single text view.
	 */
	public void setTextColor(int color1,int color2,int color3){
		titleTv1.setTextColor(color1);
	}
	
	/**
	 * Only the first part is stored, and it reaches the screen only if set before initialViews
	 * runs.
	 */
	public void setText(java.lang.String titlePart1, java.lang.String titlePart2, java.lang.String titlePart3){
		this.titlePart1 = titlePart1;
	}
	
	public void setHeadImg(int headImgId){
		headImg.setBackgroundResource(headImgId);
	}

}
