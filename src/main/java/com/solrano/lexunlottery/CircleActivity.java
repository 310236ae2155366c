/*
 * Runs a prize-wheel draw screen. On creation it reads an activity id from the launching intent,
 * and InitDataTask loads the activity details and the wheel image. It then builds a Circleview
 * from the screen width and the server's giftcount. A start tap asks the server for a result in a
 * CommonTask and hands its seqno to the wheel as the stop place. When the wheel calls back end(),
 * the result dialog appears through showCustomDialog, and the is_lottery flag, changed only by
 * setLotteryAble, blocks a second draw until then.
 */
package com.solrano.lexunlottery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrano.clientaward.ado.RewardAdo;
import com.solrano.clientaward.bean.AwardActivityBean;
import com.solrano.clientaward.bean.AwardBean;
import com.solrano.clientaward.jsonbean.AwardActivityJsonBean;
import com.solrano.clientaward.jsonbean.AwardJsonBean;
import com.solrano.clientaward.jsonbean.BaseJsonBean;
import com.solrano.common.user.UserBean;
import com.solrano.lexunlottery.task.CommonTask;
import com.solrano.lexunlottery.task.OnTaskListener;
import com.solrano.lexunlottery.util.DensityUtil;
import com.solrano.lexunlottery.util.OOM_BitMapUtil;
import com.solrano.lexunlottery.util.SystemUtil;
import com.solrano.lexunlottery.view.AinmListerner;
import com.solrano.lexunlottery.view.Circleview;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.lexunlottery.view.ToastUtil;

/**
 * 转盘抽奖页面
 */
public class CircleActivity extends BaseActivity implements AinmListerner {

	Button lottery_btn, lottery_head_id_records;
	ProgressBar lottery_loading_circle_id;
	View lottery_loading_textimg_id;
	ImageView light_loading;
	AnimationDrawable anim_light;
	AwardBean awardBean;
	/**
	 * What code for messages whose obj is a String to toast; onTaskDo posts these instead of
	 * showing a toast itself.
	 */
	final int MSG_TIPS = 10;
	/**
	 * Passed to the Circleview constructor; replaced by giftcount after a successful load, or set
	 * to 0 on failure, and any value of 0 or less makes the start button refuse to draw.
	 */
	int num = 8;// 默认8个
	/**
	 * Delay in milliseconds that end() waits before showing the result; with 0 the dialog step is
	 * posted to run right after the light animation stops.
	 */
	int dh_time = 0;// 停下来不动的时间
	int screnWidth = 0;// 屏幕宽度
	Circleview circleView = null;
	AwardActivityBean awardHomeBean;
	String Tips_Dialog = "Tips_Dialog";
	/**
	 * Set only after the wheel view has been added, so taps before loading finishes, or after an
	 * image failure, are refused.
	 */
	boolean is_loaded = false;
	/**
	 * True while a draw is in progress; it is always the inverse of the last argument passed to
	 * setLotteryAble.
	 */
	boolean is_lottery = false;
	/**
	 * Stays -1 when the intent carries no id; it is passed unchanged to every RewardAdo call and
	 * to both record screens.
	 */
	int activity_id = -1;// 活动id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_main);
		setScrollFinish();
		// initView must run before initData and initEvent, because showLoadingTip and the click
		// wiring use the views it looks up.
		initView();
		initData();
		initEvent();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there even when the
	 * message is sent from background work.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIPS:
				ToastUtil.showToast(mContext, ((String) msg.obj));
				break;
			}
		}
	};

	private void showLoadingTip() {
		lottery_loading_circle_id.setVisibility(View.VISIBLE);
		lottery_loading_textimg_id.setVisibility(View.VISIBLE);
	}

	private void hideLoadingTip() {
		lottery_loading_circle_id.setVisibility(View.GONE);
		lottery_loading_textimg_id.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		// lottery_loading_circle_id,lottery_loading_textimg_id 是初始化页面的loading 效果
		lottery_loading_circle_id = (ProgressBar) findViewById(R.id.lottery_loading_circle_id);
		lottery_loading_textimg_id = findViewById(R.id.lottery_loading_textimg_id);
		lottery_loading_circle_id.setVisibility(View.GONE);
		lottery_loading_textimg_id.setVisibility(View.GONE);
		lottery_btn = (Button) findViewById(R.id.lottery_btn_id_begin);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.id_lottery_ly);
		// Display width in pixels, later given to Circleview to size the wheel.
		screnWidth = getWindowManager().getDefaultDisplay().getWidth();
		light_loading = (ImageView) findViewById(R.id.lottery_imgview_id_light);
		// The light image's background must be an AnimationDrawable; it runs while the wheel turns
		// and end() stops it.
		anim_light = (AnimationDrawable) light_loading.getBackground();
	}

	@Override
	public void initData() {
		activity_id = getIntent().getIntExtra("activity_id", -1);
		(new InitDataTask()).execute();
		showLoadingTip();

	}

	@Override
	public void initEvent() {
		lottery_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards run in order: wheel not built or no gifts, no network, a draw already
				// running, then no chances left.
				if (!is_loaded || num <= 0) {
					ToastUtil.showToast(mContext, "抽奖信息加载失败，请重试！");
					return;
				}
				if (!SystemUtil.isNetworkAvilable(CircleActivity.this)) {
					ToastUtil.showToast(mContext, R.string.tips_network_error_2);
					return;
				}
				if (is_lottery) {
					return;
				}
				if (awardHomeBean != null && awardHomeBean.count <= 0) {
					ToastUtil.showToast(mContext, "请先获取抽奖机会！");
					return;
				}
				// Disables both buttons and sets is_lottery before any request, so repeated taps
				// do nothing until the result is handled.
				setLotteryAble(false);
				circleView.reset();
				// Stop place 0 with stopRoter false starts the wheel turning before the server
				// answers; onTaskOver later supplies the real stop place.
				circleView.setStopPlace(0);
				circleView.setStopRoter(false);
				start();
				// Stopping, clearing the foreground image and starting again makes the background
				// light animation restart from its first frame.
				anim_light.stop();
				light_loading.setImageDrawable(null);
				anim_light.start();
				CommonTask commonTask = new CommonTask().setListener(new OnTaskListener() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskOver(Object val) {
						try {
							// awardBean stays null when the server refused the draw; then no stop
							// place is set here, and end() re-enables the button.
							if (awardBean != null) {
								Log.v(TAG, "设置后台取到的抽奖结果：" + awardBean.seqno);
								circleView.setCircleCount(2);// 转动圈数
								circleView.setStopPlace(awardBean.seqno);
								circleView.setStopRoter(false);
								// Shows the count already lowered in onTaskDo, e.g. 3 chances
								// before the draw now display as 2.
								setLotteryCount(awardHomeBean.count);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDo() {
						// Cleared first so a failed request never leaves the previous draw's prize
						// for end() to show.
						awardBean = null;
						AwardJsonBean result = RewardAdo.reward(activity_id, "");
						if (result != null) {
							Log.v(TAG, "result:" + result.result + "msg:" + result.msg + result.award);
						}
						// Only result 1 with a non-null award counts as a draw and uses up one
						// local chance.
						if (result != null && result.award != null && result.result == 1) {
							awardBean = result.award;
							awardHomeBean.count -= 1;
							Log.v(TAG, "seqno:" + awardBean.seqno);
						} else {
							if (result != null && !TextUtils.isEmpty(result.msg)) {
								String msg = result.msg;
								handler.obtainMessage(MSG_TIPS, msg).sendToTarget();
							}
						}

					}
				});
				commonTask.execute();

			}

		});
		lottery_head_id_records = (Button) findViewById(R.id.lottery_head_id_records);
		lottery_head_id_records.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent recordIntent = new Intent(CircleActivity.this, LotteryRecordActivity.class);
				recordIntent.putExtra("activity_id", activity_id);
				startActivity(recordIntent);
			}
		});
		findViewById(R.id.lottery_head_id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.lottery_hyperlinks_activity_rules).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (awardHomeBean != null && !TextUtils.isEmpty(awardHomeBean.acname)) {
					showCustomDialog(getString(R.string.lottery_text_closed), awardHomeBean.acname + "\n"
							+ awardHomeBean.remark, R.drawable.click_btn_closed_pink, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (dialogFragment != null) {
										dialogFragment.dismiss();
										dialogFragment = null;
									}
								}
							});
				}

			}
		});

		findViewById(R.id.id_lottery_record_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent recordIntent = new Intent(CircleActivity.this, AwardRecordActivity.class);
				recordIntent.putExtra("activity_id", activity_id);
				startActivity(recordIntent);
			}
		});

	}

	/** 异步加载抽奖活动信息 */
	private class InitDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Kept as a field so onPostExecute can check the result code; stays null if the request
		 * throws.
		 */
		AwardActivityJsonBean awardHomeJsonBean = null;
		/**
		 * Replaced by the server's msg when one comes back, and shown on any failure.
		 */
		String errorMsg = "获取抽奖信息失败，请重试";

		@Override
		protected String[] doInBackground(Void... arg0) {
			try {
				Log.v(TAG, " UserBean.lxt :" + UserBean.lxt + "--id:" + UserBean.userid);
				awardHomeJsonBean = RewardAdo.getActivityInfo(activity_id);
				Log.v(TAG, "result:" + awardHomeJsonBean.result + "msg:" + awardHomeJsonBean.msg);
				if (awardHomeJsonBean != null && awardHomeJsonBean.activity != null) {
					awardHomeBean = awardHomeJsonBean.activity;
					if (!TextUtils.isEmpty(awardHomeBean.imgpath)) {
						Log.v(TAG, "path:" + awardHomeBean.imgpath);
						// The wheel image is fetched at 290dp by 290dp; with no path or a failed
						// download, bitmap stays null and onPostExecute closes the screen.
						bitmap = OOM_BitMapUtil.DownLoadHttpBitmap(awardHomeBean.imgpath,
								DensityUtil.dip2px(mContext, 290.0F), DensityUtil.dip2px(mContext, 290.0F));
						Log.v(TAG, "path:" + awardHomeBean.imgpath);
					}
				}

				if (awardHomeJsonBean != null && !TextUtils.isEmpty(awardHomeJsonBean.msg)) {
					errorMsg = awardHomeJsonBean.msg;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; results reach onPostExecute through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String[] results) {
			// Drawing is enabled only for result 1 with at least one chance; e.g. count 0 takes
			// the else branch, so num becomes 0 and the start button refuses.
			if (awardHomeJsonBean != null && awardHomeJsonBean.result == 1 && awardHomeBean != null
					&& awardHomeBean.count > 0) {
				setLotteryAble(true);
				setLotteryCount(awardHomeBean.count);
				num = awardHomeBean.giftcount;

				Log.v(TAG, "--giftcount:" + awardHomeBean.giftcount + "----count:" + awardHomeBean.count + "  path:"
						+ awardHomeBean.imgpath + "--name:" + awardHomeBean.acname + "--remark:" + awardHomeBean.remark);
			} else {
				setLotteryAble(false);
				setLotteryCount(0);
				num = 0;
				ToastUtil.showToast(mContext.getApplicationContext(), errorMsg);
			}
			// The wheel is built whenever the image loaded, even if drawing was disabled above.
			if (bitmap != null) {
				RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.id_lottery_ly);
				circleView = new Circleview(mContext, screnWidth, num);
				circleView.setImage(bitmap);
				circleView.setAinmListerner(CircleActivity.this);
				// Inserted at child index 2 of the layout, which fixes its drawing order among the
				// existing children.
				layout1.addView(circleView, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				is_loaded = true;
			} else {
				ToastUtil.showToast(mContext, errorMsg);
				finish();
			}
			hideLoadingTip();
			super.onPostExecute(results);
		}
	}

	/**
	 * Start time of the current spin, set by start(); end() logs the elapsed milliseconds.
	 */
	long begin;

	@Override
	public void start() {
		begin = System.currentTimeMillis();
	}

	@Override
	public void end() {
		Log.v("---", "end..........." + (System.currentTimeMillis() - begin));
		// View and dialog work is moved onto the UI thread, whatever thread calls end().
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					anim_light.stop();
					light_loading.setImageResource(R.drawable.lottery_light_normal_img);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.postDelayed(new Runnable() {
					public void run() {
						// No prize means the draw request failed, so the button is re-enabled with
						// no dialog.
						if (awardBean == null) {
							setLotteryAble(true);
							
						} else {
							// Gift types below 8 get a receive dialog whose button claims the
							// prize through getAward; other types show the gift name and remark
							// with a close button.
							if (awardBean.gifttype < 8) {
								View.OnClickListener yes = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Drawing is re-enabled as soon as the claim button is
										// tapped, before the claim request finishes.
										setLotteryAble(true);
										CommonTask commonTask = new CommonTask().setListener(new OnTaskListener() {
											BaseJsonBean resultBean;

											@Override
											public void onTaskStart() {
											}

											@Override
											public void onTaskOver(Object val) {
												if (resultBean != null) {
													ToastUtil.showToast(mContext, resultBean.msg);
												}
												// The dialog dismissed itself when its button was tapped; support-v4 r7 has no guard against a second dismiss.
												if (dialogFragment != null && dialogFragment.isAdded()) {
													dialogFragment.dismiss();
													dialogFragment = null;
												}
											}

											@Override
											public void onTaskDo() {
												if (awardBean != null) {
													// Claims the prize by the logrid of the draw that
													// just finished.
													resultBean = RewardAdo.getAward(awardBean.logrid, "");
													if (resultBean != null) {
														Log.v(TAG, "result:" + resultBean.result + "msg:" + resultBean.msg);
													}
												}
											}
										});
										commonTask.execute();
									}
								};
								showCustomDialog(getString(R.string.lottery_text_receive), awardBean.giftname,
										R.drawable.click_btn_receive_green, yes);
							} else {
								showCustomDialog(getString(R.string.lottery_text_closed), awardBean.giftname + "\n"
										+ awardBean.remark, R.drawable.click_btn_closed_pink, null);
							}
						}
					}
				}, dh_time);
			}
		});

	}

	/**
	 * Most recently shown dialog; click listeners dismiss it and clear the field.
	 */
	CustomDialogFragment dialogFragment;

	void showCustomDialog(String btn_title, String content, int background_id, View.OnClickListener yes) {
		// Empty content shows no dialog at all.
		if (!TextUtils.isEmpty(content)) {
			if (yes == null) {
				// Without a caller listener, this default one re-enables drawing and dismisses the
				// dialog.
				yes = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setLotteryAble(true);
						if (dialogFragment != null) {
							dialogFragment.dismiss();
							dialogFragment = null;
						}
						System.out.println("   yes .............");
					}
				};
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			dialogFragment = new CustomDialogFragment().setOpt(yes, btn_title, content, background_id);
			// Every dialog uses the same tag, Tips_Dialog.
			dialogFragment.show(fragmentManager, Tips_Dialog);
		}
	}

	/***
	 * @use 设置按钮是否可用，true 可用 false 不可用
	 * @param flg
	 */
	void setLotteryAble(boolean flg) {
		lottery_btn.setClickable(flg);
		// Keeps is_lottery in step with the buttons: not clickable means a draw is running.
		is_lottery = !flg;
		lottery_head_id_records.setClickable(flg);
	}

	/** 显示剩余抽奖次数 */
	private void setLotteryCount(int count) {
		// Zero and negative counts both display as 0.
		if (count <= 0) {
			lottery_btn.setText("开始抽奖(0次)");
		} else {
			lottery_btn.setText("开始抽奖(" + count + "次)");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "====onStop=================");
		try {
			if (anim_light != null) {
				anim_light.stop();
			}
			// Any exception while stopping is swallowed, so onStop always completes.
			Msg.hideDialog();
		} catch (Exception e) {
		}
	}

	/** 转盘图片 */
	Bitmap bitmap = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Log.e(TAG, "===onDestroy===================");
			if (circleView != null) {
				// Stops the wheel before its reference is dropped.
				circleView.stopCircleview(true);
			}
			anim_light = null;
			light_loading.clearAnimation();
			light_loading = null;
			circleView = null;
			OOM_BitMapUtil.clearAllCache();
			// The isRecycled check keeps the bitmap from being recycled twice.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Puts a fixed entry into outState before the superclass saves, so the bundle is never
		// empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
