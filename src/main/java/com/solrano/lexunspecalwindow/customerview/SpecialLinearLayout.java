/*
 * Fills its space with a status panel telling the user there is no network or no data, and tracks
 * which of these it shows in pageStatus (1 no network, 2 no data, 3 hidden). On creation it checks
 * connectivity: online it hides itself, offline it shows the no-network text and registers
 * WlanChangeReceiver. When a connectivity broadcast reports an available network while the
 * no-network panel is up, the text changes and the refresh listener is called half a second later;
 * the receiver then unregisters itself. Tapping the panel also calls the listener.
 */
package com.solrano.lexunspecalwindow.customerview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;
import com.solrano.lexunspecalwindow.constant.SWConstants;
import com.solrano.lexunspecalwindow.tool.Tool;

/**
 * 特殊布局显示无网络无数据等情况
 * 
 */
public class SpecialLinearLayout extends LinearLayout implements OnClickListener {
	/**
	 * Read by WlanChangeReceiver: only the value 1 (no-network panel showing) triggers the
	 * automatic refresh.
	 */
	private int pageStatus = 1;
	private LinearLayout totalLayout;
	private Context context;
	private ImageView tipImg;
	private TextView tipText;
	private ReconnectAndRefreshListenner reconnectAndRefreshListenner;
	private WlanChangeReceiver wlanReceiver;

	public SpecialLinearLayout(Context context) {
		this(context, null);
	}

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpecialLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context) {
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
		tipText = (TextView) this
				.findViewById(R.id.no_wlan_layout_text_tip_id);
		this.setOnClickListener(this);
		// Called before the visibility check; registeNoWlanListener itself skips registration when
		// online.
		registeNoWlanListener();
		try{
			if (Tool.isNetworkAvilable(context)) {
				setVisibility(View.GONE);
			} else {
				tipText.setText(R.string.solrano_text_notwork);
				setVisibility(View.VISIBLE);
			}
		}catch (Error e) {
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	
	public void showNoDataView(int resId,boolean showimage) {
		showNoDataView(context.getString(resId),showimage);
	}

	/**
	 * 显示无数据或无网络提示
	 * @param tipstring 为空则显示默认提示
	 * @param showimage 是否显示图片
	 */
	public void showNoDataView(String tipstring,boolean showimage) {
		try{
			// Online, the panel shows the no-data image with tipstring or the default text;
			// offline, tipstring is ignored and the no-network image and text are shown instead.
			if (Tool.isNetworkAvilable(context)) {
				try{
					tipImg.setImageResource(R.drawable.leuxn_ico_no_data);
				}catch(Throwable e){}
				if (TextUtils.isEmpty(tipstring)) {
					tipText.setText(R.string.solrano_text_no_data);
				} else {
					tipText.setText(tipstring);
				}
				pageStatus = 2;
			} else {
				tipImg.setImageResource(R.drawable.leuxn_ico_wifi_gray_new_ui);
				tipText.setText(R.string.solrano_text_notwork);
				pageStatus = 1;
			}
			tipImg.setVisibility(showimage ? View.VISIBLE:View.GONE);
			this.setVisibility(View.VISIBLE);
		}catch(Throwable e){}
	}

	public void hideNoDataView() {
		pageStatus = 3;
		this.setVisibility(View.GONE);
	}

	/**
	 * Makes the same choice as showNoDataView but with default texts only, leaving the image
	 * visibility as it was; true hides the panel.
	 */
	public void setDataStatus(boolean hasData) {
		if (!hasData) {
			if (Tool.isNetworkAvilable(context)) {
				tipImg.setImageResource(R.drawable.leuxn_ico_no_data);
				tipText.setText(R.string.solrano_text_no_data);
				pageStatus = 2;
			} else {
				tipImg.setImageResource(R.drawable.leuxn_ico_wifi_gray_new_ui);
				tipText.setText(R.string.solrano_text_notwork);
				pageStatus = 1;
			}
			this.setVisibility(View.VISIBLE);
		} else {
			pageStatus = 3;
			this.setVisibility(View.GONE);
		}
	}

	public void registeNoWlanListener() {
		try {
			// Registers at most one receiver, and only while offline; the filter listens for
			// SWConstants.NO_WLAN_ACTION.
			if (!Tool.isNetworkAvilable(context) && wlanReceiver == null) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(SWConstants.NO_WLAN_ACTION);
				filter.setPriority(Integer.MAX_VALUE);
				wlanReceiver = new WlanChangeReceiver(context);
				context.registerReceiver(wlanReceiver, filter);
			}
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}

	/**
	 * The receiver stays registered on the context until a broadcast reports an available network
	 * or this method runs; clearing the field lets registeNoWlanListener register again.
	 */
	public void unRegistNoWlanReceiver() {
		try {
			if (wlanReceiver != null && context != null) {
				context.unregisterReceiver(wlanReceiver);
				wlanReceiver = null;
			}
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}

	class WlanChangeReceiver extends BroadcastReceiver {
		private ConnectivityManager connectivityManager = null;
		private NetworkInfo info = null;
		private long recordChangeTime = 0;
		private Context context;

		public WlanChangeReceiver(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			long currTime = System.currentTimeMillis();
			// Broadcasts arriving within 200 ms of the last handled one are dropped; e.g. events
			// at 0, 150 and 250 ms handle only the first and the third.
			if ((currTime - recordChangeTime) >= 200 && context != null) {
				recordChangeTime = currTime;
				try {
					if (intent.getAction().equals(SWConstants.NO_WLAN_ACTION)) {
						Log.d("mark", "网络状态已经改变");
						connectivityManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						info = connectivityManager.getActiveNetworkInfo();
						if (info != null && info.isAvailable()) {
							if (pageStatus == 1) {
								tipImg.setImageResource(R.drawable.leuxn_ico_wifi_gray_new_ui);
								tipText.setText(R.string.solrano_text_network_is_ok);
								if(reconnectAndRefreshListenner != null){
									// The Handler binds to the current thread's looper, which is
									// the main thread for a receiver registered this way. It
									// delays the refresh by 500 ms after the success text appears.
									new Handler(new Handler.Callback() {
										
										@Override
										public boolean handleMessage(Message msg) {
											reconnectAndRefreshListenner.reConnectRefresh();
											return false;
										}
									}).sendEmptyMessageDelayed(0, 500);
									
								}
							}
							// Runs whenever a network is available, even if the panel was not
							// showing the no-network state, so later changes are no longer
							// observed.
							unRegistNoWlanReceiver();
						}
					}
				} catch (Error e) {
				} catch (Exception e) {
				}
			}
		}
	}


	public void setReconnectAndRefreshListenner(
			ReconnectAndRefreshListenner reconnectAndRefreshListenner) {
		this.reconnectAndRefreshListenner = reconnectAndRefreshListenner;
	}

	@Override
	public void onClick(View v) {
		if (reconnectAndRefreshListenner != null) {
			reconnectAndRefreshListenner.reConnectRefresh();
		}
	}

	public interface ReconnectAndRefreshListenner {
		public void reConnectRefresh();
	}

}
