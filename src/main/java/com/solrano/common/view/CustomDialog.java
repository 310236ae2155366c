/*
 * Builds a whole dialog in code as one vertical stack: a title row with icon and text, a content
 * area and a button row. The content area holds a message, two labelled input rows, a checkbox, a
 * list and a slot for extra views. The constructor creates every part once and hides almost all of
 * them. Callers then chain setters that fill in and reveal the parts they need. Pressing OK or
 * Cancel packs both input texts and the checkbox state into a string array, hands it to the
 * matching callback and dismisses. Each input row can open a second list dialog whose chosen entry
 * is written back into that row.
 */
package com.solrano.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.adapter.ItemHintMoreAdapter;
import com.solrano.common.config.Resources;
import com.solrano.common.utils.ViewHelper;

/**
 * 统一的dialog的库文件, 公用 <br>
 * 用法：builder = new CustomDialog(this).setCustomIcon(
 * R.drawable.ic_launcher).setCustomTitle("报错").setCustomMsg("确定关闭？")<br>
 * .setOnOKClickListener(new CustomDialogCallback() {<br>
 * public void call(String[] data) {}<br>
 * 
 * 列表格式：<br>
 * setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener)
 * 
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	/**
	 * Each input row has a label before it and an arrow view after it; the arrow is a TextView
	 * used only for its background image and its click.
	 */
	private TextView mTitle, mMsg, mTitleEditTextA, mTitleEditTextB,
			mEditTextAMore, mEditTextBMore;
	private Button mOK, mCancel;
	private ImageView mIcon;
	private Context mContext;
	private LinearLayout mConvertView, mTitleLayout, mContentLayout,
			mExpandLinearLayout;
	private ListView mListView;
	private EditText mEditTextA, mEditTextB;
	private CheckBox mCheckBox;
	/**
	 * OK and Cancel callbacks; either may stay null, and the button then only dismisses.
	 */
	private CustomDialogCallback mCDCOK, mCDCCancel;

	/**
	 * 回调接口
	 * 
	 */
	public interface CustomDialogCallback {
		/**
		 * 回调方法
		 * 
		 * @param args
		 *            [0]=EditTextA内的文字,[1]=EditTextB内的文字,[2]=CheckBox选中状态
		 */
		public void call(String[] args);
	}

	public CustomDialog(Context context) {
		this(context, 0);
	}

	/**
	 * 
	 * @param context
	 * @param buttonTextStyle
	 *            确定取消文字的风格，默认为确定取消<br>
	 *            0=确定取消，1=是否
	 */
	public CustomDialog(Context context, int buttonTextStyle) {
		super(context);
		mContext = context;
		// initView must run before setBottomTextStyle, because it creates the buttons whose labels
		// that method changes.
		initView();
		setBottomTextStyle(buttonTextStyle);

		// Width is 90% of the smaller screen side, so the dialog fits either orientation; a
		// 1080×1920 display gives min 1080, times 0.9, which is 972 px.
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		int width = Math.min(screenWidth, screenHight);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (width * 0.9);
		getWindow().setAttributes(p); // 设置生效

	}

	// 从新初始化控件
	private void initView() {
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 最大框
		mConvertView = new LinearLayout(mContext);
		mConvertView.setOrientation(LinearLayout.VERTICAL);
		setContentView(mConvertView);
		
		// White window with 12 px rounded corners and a 1 px dark-blue border; the transparent
		// background colour leaves the area outside the corners see-through.
		getWindow().setBackgroundDrawable(
				CShape.creatSolidShapeDrawable(Color.TRANSPARENT, 12,
						0xffffffff, null, 1, 0xff134276));
		// 标题layout
		{
			mTitleLayout = new LinearLayout(mContext);
			mTitleLayout.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
			int i = (int) ViewHelper.getDimension(mContext, 20);
			mTitleLayout.setPadding(i, 0, 0, 0);
			mTitleLayout.setBackgroundResource(ViewHelper.getResourceId(
					mContext, Resources.custom_dialog_top_bg));
			mConvertView.addView(mTitleLayout);

			// icon
			mIcon = new ImageView(mContext);
			LinearLayout.LayoutParams p = ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.rightMargin = (int) ViewHelper.getDimension(mContext, 4);
			mIcon.setLayoutParams(p);
			// Default icon, which appears whenever a title is set, even if setCustomIcon is never
			// called.
			mIcon.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.custom_dialog_icon));
			mTitleLayout.addView(mIcon);

			mTitle = new TextView(mContext);
			mTitle.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mTitle.setTextColor(0xffffffff);
			mTitle.setTextSize(19);
			mTitleLayout.addView(mTitle);
		}

		// 内容区layout
		{
			mContentLayout = new LinearLayout(mContext);
			mContentLayout.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mContentLayout.setOrientation(LinearLayout.VERTICAL);
			int i = (int) ViewHelper.getDimension(mContext, 16);
			mContentLayout.setPadding(i, i, i, i);
			// Raw pixels here, not converted through getDimension like the other sizes.
			mContentLayout.setMinimumHeight(70);
			mConvertView.addView(mContentLayout);

			mMsg = new TextView(mContext);
			mMsg.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mMsg.setTextColor(0xff000000);
			mMsg.setTextSize(18);
			mContentLayout.addView(mMsg);

			// EditText A 行
			{
				LinearLayout linearLayout = new LinearLayout(mContext);
				linearLayout.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				mContentLayout.addView(linearLayout);

				mTitleEditTextA = new TextView(mContext);
				mTitleEditTextA.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				mTitleEditTextA.setTextColor(0xff000000);
				mTitleEditTextA.setTextSize(14);
				linearLayout.addView(mTitleEditTextA);

				mEditTextA = new EditText(mContext);
				// Weight 1 lets the input take all the width left after the label and the arrow.
				mEditTextA.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1f));
				linearLayout.addView(mEditTextA);

				mEditTextAMore = new TextView(mContext);
				mEditTextAMore.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The arrow is drawn as a background; the view itself has no text.
				mEditTextAMore.setBackgroundResource(android.R.drawable.arrow_down_float);
				linearLayout.addView(mEditTextAMore);
			}
			{
				// EditText B 行
				LinearLayout linearLayout = new LinearLayout(mContext);
				linearLayout.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				mContentLayout.addView(linearLayout);

				mTitleEditTextB = new TextView(mContext);
				mTitleEditTextB.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				mTitleEditTextB.setTextColor(0xff000000);
				mTitleEditTextB.setTextSize(14);
				linearLayout.addView(mTitleEditTextB);

				mEditTextB = new EditText(mContext);
				mEditTextB.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1f));
				linearLayout.addView(mEditTextB);

				mEditTextBMore = new TextView(mContext);
				mEditTextBMore.setLayoutParams(ViewHelper.getLLParam(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				mEditTextBMore.setBackgroundResource(android.R.drawable.arrow_down_float);
				linearLayout.addView(mEditTextBMore);
			}
			mCheckBox = new CheckBox(mContext);
			mCheckBox.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mCheckBox.setGravity(Gravity.CENTER_VERTICAL);
			mCheckBox.setTextColor(0xff0a98cd);
			mCheckBox.setTextSize(13);
			mContentLayout.addView(mCheckBox);

			mListView = new ListView(mContext);
			mListView.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mContentLayout.addView(mListView);

			mExpandLinearLayout = new LinearLayout(mContext);
			mExpandLinearLayout.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mExpandLinearLayout.setOrientation(LinearLayout.VERTICAL);
			mContentLayout.addView(mExpandLinearLayout);
		}

		// button
		{
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setLayoutParams(ViewHelper.getLLParam(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setBackgroundResource(ViewHelper.getResourceId(
					mContext, Resources.custom_dialog_bottom_bg));
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setMinimumHeight((int) ViewHelper.getDimension(
					mContext, 55));
			mConvertView.addView(linearLayout);

			mOK = new Button(mContext);
			// One LayoutParams object is shared by both buttons, so changing its margins changes
			// OK and Cancel together.
			LinearLayout.LayoutParams llp = ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int i = (int) ViewHelper.getDimension(mContext, 10);
			llp.setMargins(i, 0, i, 0);
			mOK.setLayoutParams(llp);
			mOK.setBackgroundResource(ViewHelper.getResourceId(mContext,
					Resources.custom_dialog_button));
			mOK.setTextColor(0xffffffff);
			mOK.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
			mOK.setTextSize(18);
			mOK.setText("确定");
			linearLayout.addView(mOK);

			mCancel = new Button(mContext);
			mCancel.setLayoutParams(llp);
			mCancel.setBackgroundResource(ViewHelper.getResourceId(mContext,
					Resources.custom_dialog_button));
			mCancel.setTextColor(0xffffffff);
			mCancel.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
			mCancel.setTextSize(18);
			mCancel.setText("取消");
			linearLayout.addView(mCancel);
		}

		// 默认全部不可见
		mTitleLayout.setVisibility(View.GONE);
		mIcon.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mTitle.setSingleLine();
		mMsg.setVisibility(View.GONE);

		mCheckBox.setVisibility(View.GONE);
		mTitleEditTextA.setVisibility(View.GONE);
		mEditTextA.setVisibility(View.GONE);
		mEditTextAMore.setVisibility(View.GONE);

		mTitleEditTextB.setVisibility(View.GONE);
		mEditTextB.setVisibility(View.GONE);
		mEditTextBMore.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		// Style 0 hides OK, so a fresh dialog shows only Cancel until setOnOKClickListener or
		// setBottomStyle reveals OK.
		setBottomStyle(0);
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * The icon sits inside the title row, which stays hidden until a title is set, so this call
	 * alone does not make the icon show.
	 */
	public CustomDialog setCustomIcon(int resourceID) {
		mIcon.setImageResource(resourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomIcon(int resourceID, int width, int height) {
		// Minimum sizes are in raw pixels.
		mIcon.setMinimumWidth(width);
		mIcon.setMinimumHeight(height);
		mIcon.setImageResource(resourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomTitle(String title) {
		// Also reveals the icon, which falls back to the default image set in initView.
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomTitleColor(int color) {
		mTitle.setTextColor(color);
		return this;
	}

	public CustomDialog setCustomTitle(int titleResId) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(titleResId);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mMsg.setText(msg);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomMsgColor(int color) {
		mMsg.setTextColor(color);
		return this;
	}

	public CustomDialog setCustomBottomColor(int color) {
		mOK.setTextColor(color);
		mCancel.setTextColor(color);
		return this;
	}

	public CustomDialog setCustomMsg(int msgResId) {
		mMsg.setText(msgResId);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomCheckBox(String msg, boolean isChecked) {
		mCheckBox.setText(msg);
		mCheckBox.setChecked(isChecked);
		mCheckBox.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * In corner order top-left, top-right, bottom-right, bottom-left, the left corners get an 8 px
	 * radius and the right corners stay square. Fill is white with a 1 px black border and 4/6 px
	 * padding, and each call makes a new drawable.
	 */
	private ShapeDrawable getEidtTextBg() {
		return CShape.creatSolidShapeDrawable(new float[] { 8, 0, 0, 8 },
				0xffffffff, new Rect(4, 6, 4, 6), 1, 0xff000000);
	}

	/**
	 * Shows only the input field and leaves its label hidden.
	 */
	public CustomDialog setEditTextAShow(String text) {
		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);
		return this;
	}

	/**
	 * 自定义EditText
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            编辑框文本信息
	 * @param isRightIconShow
	 *            是否显示右侧图，有弹出列表才需要，无的话置为false即可
	 * @return
	 */
	public CustomDialog setEditTextAShow(String title, String text,
			boolean isRightIconShow) {
		mTitleEditTextA.setVisibility(View.VISIBLE);
		mTitleEditTextA.setText(title);
		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);

		// Nothing is attached to the arrow here; setRIconAOnClickListener supplies its handler.
		if (isRightIconShow) {
			mEditTextAMore.setVisibility(View.VISIBLE);
			mEditTextA.setBackgroundColor(Color.WHITE);
			mEditTextA.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	/**
	 * 自定义EditText (带弹出列表)
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            编辑框文本信息
	 * @param isRightIconShow
	 *            是否显示右侧图，有弹出列表才需要，无的话置为false即可
	 * @param dialogTexts
	 *            dialog内部文本信息
	 * 
	 * @return
	 */
	public CustomDialog setEditTextAShow(String title, String text,
			boolean isRightIconShow, String[] dialogTexts) {
		mTitleEditTextA.setVisibility(View.VISIBLE);
		mTitleEditTextA.setText(title);
		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);

		if (isRightIconShow) {
			mEditTextAMore.setVisibility(View.VISIBLE);
			// Index 1 makes MyListener write the chosen entry into input A.
			mEditTextAMore.setOnClickListener(new MyListener(1, dialogTexts));
			mEditTextA.setBackgroundColor(Color.WHITE);
			mEditTextA.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	public CustomDialog setEditTextBShow(String text) {
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);
		return this;
	}

	/**
	 * 自定义EditText
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            编辑框文本信息
	 * @param isRightIconShow
	 *            是否显示右侧图，有弹出列表才需要，无的话置为false即可
	 * @return
	 */
	public CustomDialog setEditTextBShow(String title, String text,
			boolean isRightIconShow) {
		mTitleEditTextB.setVisibility(View.VISIBLE);
		mTitleEditTextB.setText(title);
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);

		if (isRightIconShow) {
			mEditTextBMore.setVisibility(View.VISIBLE);
			mEditTextB.setBackgroundColor(Color.WHITE);
			mEditTextB.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	/**
	 * 自定义EditText (带弹出列表)
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            编辑框文本信息
	 * @param isRightIconShow
	 *            是否显示右侧图，有弹出列表才需要，无的话置为false即可
	 * @param dialogTexts
	 *            dialog内部文本信息
	 * 
	 * @return
	 */
	public CustomDialog setEditTextBShow(String title, String text,
			boolean isRightIconShow, String[] dialogTexts) {
		mTitleEditTextB.setVisibility(View.VISIBLE);
		mTitleEditTextB.setText(title);
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);

		if (isRightIconShow) {
			mEditTextBMore.setVisibility(View.VISIBLE);
			// Index 2 makes MyListener write the chosen entry into input B.
			mEditTextBMore.setOnClickListener(new MyListener(2, dialogTexts));
			mEditTextB.setBackgroundColor(Color.WHITE);
			mEditTextB.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	/**
	 * Returns the text as typed, untrimmed, unlike the values handed to the callbacks.
	 */
	public String getEditTextAText() {
		return mEditTextA.getText().toString();
	}

	public String getEditTextBText() {
		return mEditTextB.getText().toString();
	}

	public void setEditTextAText(String editTextAText) {
		mEditTextA.setText(editTextAText);
	}

	public void setEditTextBText(String editTextBText) {
		mEditTextB.setText(editTextBText);
	}

	public void setRIconAOnClickListener(View.OnClickListener onClickListener) {
		mEditTextAMore.setOnClickListener(onClickListener);
	}

	public void setRIconBOnClickListener(View.OnClickListener onClickListener) {
		mEditTextBMore.setOnClickListener(onClickListener);
	}

	/**
	 * 设置有只有listener回调的Adapter
	 */
	public CustomDialog setAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener listener) {
		return setAdapter(adapter, listener, null);
	}
	
	public CustomDialog setAdapter(ListAdapter adapter,
			final OnItemLongClickListener listener) {
		return setAdapter(adapter, null, listener);
	}
	
	public CustomDialog setAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener listener
			, final OnItemLongClickListener longListener) {
		mListView.setVisibility(View.VISIBLE);
		mListView.setDividerHeight(1);
		// A cache colour hint of 0 keeps the list background transparent while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView
				.setSelector(ViewHelper.getResourceId(getContext(), Resources.list_item_selecte));
		// Removes the outer padding so the list reaches the dialog edges.
		mConvertView.setPadding(0, 0, 0, 0);

		mListView.setAdapter(adapter);
		if (listener != null) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dismisses first, so the listener gets an already dismissed dialog plus the
					// tapped position.
					dismiss();
					listener.onClick(CustomDialog.this, position);
				}
			});
		}
		if(longListener!=null){
			// Long clicks go straight to the caller's listener and do not dismiss.
			mListView.setOnItemLongClickListener(longListener);
		}

		return this;
	}

	/**
	 * 添加自定义view
	 * 
	 * @param view
	 * @return
	 */
	public CustomDialog addCustomView(View view) {
		// Views are appended below the list in the order they are added.
		mExpandLinearLayout.addView(view);
		return this;
	}

	public CustomDialog setOnOKClickListener(CustomDialogCallback el) {
		// Makes OK visible beside Cancel; a later setBottomStyle call overrides this.
		setBottomStyle(1);
		this.mCDCOK = el;
		return this;
	}

	public CustomDialog setOnCancelClickListener(CustomDialogCallback el) {
		this.mCDCCancel = el;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Both inputs are read and trimmed even when hidden, so unused slots hold their current
		// text, empty by default; [2] is "true" or "false".
		String[] data = new String[] { mEditTextA.getText().toString().trim(),
				mEditTextB.getText().toString().trim(),
				mCheckBox.isChecked() + "" };
		if (mCDCOK != null && v == mOK) {
			mCDCOK.call((data));
		} else if (mCDCCancel != null && v == mCancel) {
			mCDCCancel.call((data));
		}
		// Every button press dismisses, whether or not a callback was set.
		dismiss();
	}

	/**
	 * 
	 * @param style
	 *            0=确定取消，1=是否
	 * @return
	 */
	public CustomDialog setBottomTextStyle(int style) {
		switch (style) {
		case 0:
			// 和初始化默认一样，不做处理
			break;
		case 1:
			// Labels become yes/no; style 0 and unknown values keep the defaults.
			mOK.setText("是");
			mCancel.setText("否");
			break;
		default:
			break;
		}
		return this;
	}

	/**
	 * 背景图
	 * 
	 * @param resource_id
	 * @return
	 */
	public CustomDialog setBackResource(int resource_id) {
		// Replaces the rounded background set in initView.
		getWindow().setBackgroundDrawableResource(resource_id);
		return this;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 0=隐藏确定,1=确定+取消,2=只有确定,3=隐藏按钮区域
	 * 
	 * @param style
	 * @return
	 */
	public CustomDialog setBottomStyle(int style) {
		// 获取按钮区域
		View buttonLayout = (View) mOK.getParent();
		// The button row is OK's parent; it is made visible first so that any earlier style 3 is
		// undone.
		if (buttonLayout != null) {
			buttonLayout.setVisibility(View.VISIBLE);
		}

		switch (style) {
		case 0:
			// Only OK changes, and Cancel keeps its last visibility, so style 2 followed by style
			// 0 leaves both buttons hidden inside a visible row.
			mOK.setVisibility(View.GONE);
			break;
		case 1:
			mOK.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.VISIBLE);
			break;
		case 2:
			mCancel.setVisibility(View.GONE);
			mOK.setVisibility(View.VISIBLE);
			break;
		case 3:
			if (buttonLayout != null) {
				buttonLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return this;
	}

	/**
	 * 获取EditText A
	 */
	public EditText getEditTextA() {
		return mEditTextA;
	}

	/**
	 * 获取提示文字的textView
	 * 
	 */
	public TextView getMsgTextView() {
		return mMsg;
	}

	/**
	 * 获取主要内容区LinearLayout
	 */
	public LinearLayout getContentLayout() {
		return mContentLayout;
	}

	/**
	 * Acts both as the arrow's click handler and as the item handler of the list it opens; index
	 * picks the target input (1 = A, 2 = B) and params supplies the entries.
	 */
	private class MyListener implements View.OnClickListener,
			DialogInterface.OnClickListener {

		private int index;
		private String[] params;

		public MyListener(int index, String[] params) {
			this.index = index;
			this.params = params;
		}

		@Override
		public void onClick(View v) {
			// A new adapter and a new list dialog are built from params each time the arrow is
			// tapped.
			ListAdapter adapter = new ItemHintMoreAdapter(mContext,
					new int[] { ViewHelper.getResourceId(mContext, Resources.doc) }, params,
					null, null);
			new AlertDialog.Builder(mContext).setAdapter(adapter, this).create()
					.show();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (index) {
			case 1:
				mEditTextA.setText(params[which]);
				break;
			case 2:
				mEditTextB.setText(params[which]);
				break;
			}
		}
	}
}
