/*
 * Shows a tappable empty-data panel, with no connectivity checks or broadcast receiver. init
 * inflates the shared status layout, sets the default no-data image and text and starts hidden;
 * showNoDataView reveals the panel and hideNoDataView hides it again. Tapping the panel calls
 * ReconnectAndRefreshListenner, if one is set.
 */
package com.solrano.lexunspecalwindow.customerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;

/**
 * 特殊布局显示无数据等情况  没有广播的重新连接
 * 
 */
public class SpecialLinearLayoutNoBrocast extends LinearLayout implements OnClickListener {
	private LinearLayout totalLayout;
	private Context context;
	private ImageView tipImg;
	private TextView tipText;
	private ReconnectAndRefreshListenner reconnectAndRefreshListenner;

	public SpecialLinearLayoutNoBrocast(Context context) {
		this(context, null);
	}

	public SpecialLinearLayoutNoBrocast(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	public SpecialLinearLayoutNoBrocast(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		try{
			this.context = context;
			totalLayout = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.inlcude_list_empty_status, null, true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			totalLayout.setGravity(Gravity.CENTER);
			totalLayout.setLayoutParams(params);
			this.addView(totalLayout, 0);
			tipImg = (ImageView) this.findViewById(R.id.no_wlan_layout_img_tip_id);
			tipText = (TextView) this.findViewById(R.id.no_wlan_layout_text_tip_id);
			tipImg.setImageResource(R.drawable.leuxn_ico_no_data);
			tipText.setText(R.string.solrano_text_no_data);
			this.setOnClickListener(this);
			setVisibility(View.GONE);
		}catch(Error e){}catch(Exception ex){}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	
	public void showNoDataView(int resId,int firstImg) {
		// resId must name a string resource; getString runs before the target method's try block,
		// so a missing id throws to the caller.
		showNoDataView(context.getString(resId),firstImg);
	}

	/**
	 * defaultImgDrawableId  
	 * 为0 则保留上次显示，之前的显示情况保留
	 * @param tipstring
	 * @param defaultImgDrawableId
	 */
	public void showNoDataView(String tipstring,int defaultImgDrawableId) {
		try{
			// Each part is updated independently: an empty tipstring keeps the current text and an
			// image id of 0 keeps the current image, e.g. showNoDataView("", 0) just shows the
			// panel as it last looked.
			if(!TextUtils.isEmpty(tipstring)){
				tipText.setText(tipstring);
			} 
			if(defaultImgDrawableId!=0){
				tipImg.setImageResource(defaultImgDrawableId);
			}
			this.setVisibility(View.VISIBLE);
		}catch(Exception ex){
		}
	}

	public void hideNoDataView() {
		this.setVisibility(View.GONE);
	}


	public void setReconnectAndRefreshListenner(
			ReconnectAndRefreshListenner reconnectAndRefreshListenner) {
		this.reconnectAndRefreshListenner = reconnectAndRefreshListenner;
	}

	@Override
	public void onClick(View v) {
		// Fires on a tap anywhere on this panel; with no listener set the tap does nothing.
		if (reconnectAndRefreshListenner != null) {
			reconnectAndRefreshListenner.reConnectRefresh();
		}
	}

	public interface ReconnectAndRefreshListenner {
		public void reConnectRefresh();
	}

}
