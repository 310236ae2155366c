/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching Intent, with a
 * caption for each photo, a bottom bar for saving the current photo or copying it as an image tag,
 * and an optional reply bar tied to a forum topic. onCreate finds the views and builds the
 * adapter, wires the listeners, builds the reply popup, then loads the list and jumps to the
 * requested position. Each selection updates the counter and caption and frees bitmaps far from
 * the visible range. If the gallery then rests for one second, mHandler may start preloading.
 * LoadImgToSdcardTask saves a photo by copying a cached file or downloading it, and onDestroy
 * empties the static bitmap bookkeeping.
 */
package com.solrano.lexungallery.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.utils.UFile;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexungallery.adapter.GalleryDetailGalleryAdapter;
import com.solrano.lexungallery.constants.GalleryConstants;
import com.solrano.lexungallery.customerview.DetailGallery;
import com.solrano.lexungallery.customerview.GalleryMyImageView;
import com.solrano.lexungallery.customerview.GalleryUpdatingVerDialog;
import com.solrano.lexungallery.downdloadutil.GalleryImageManager2;
import com.solrano.lexungallery.downdloadutil.GalleryMD5;
import com.solrano.lexungallery.downdloadutil.Galleryphotomemoryout_BitMapUtil;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.lexungallery.util.GalleryTool;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SystemUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *@功能描述：首页写真详情页面
 */
public class GalleryPhotoDetilActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, DetailGallery.GalleryMovingListnerer,
		DetailGallery.GalleryOnClickListener {
	private View downdLoadBtn;
	private View goBackBtn;
	private ViewGroup detailBotLayout;
	private GalleryDetailGalleryAdapter detailGalleryAdapter;
	private List<GalleryinfoBean> resultList;
	public TextView imgNumText;
	private Activity act;
	public static int screenHeight;
	public static int screenWidth;
	private Context context;
	public DetailGallery myGallery;
	public ImageView link;
	/**
	 * 10 * 1024 * 1024 = 10485760; LoadImgToSdcardTask refuses to save when
	 * GalleryTool.getSdcardFreeSpace() reports less than this.
	 */
	public final int minSdcardLenth = 10 * 1024 * 1024;

	/**
	 * Position of the last selected item, written by onItemSelected and read by
	 * GalleryWhetherStopRunnable when it fires.
	 */
	private int num = 0;
	private int erroTimsTag = 0;
	/**
	 * Tracks whether the bottom bar is shown, so taps and the menu key can toggle it.
	 */
	private boolean isVisible = true;
	/**
	 * Counts swipes past the first photo; timesEnd does the same past the last one (see
	 * toTheFirst).
	 */
	private int timesFirst = 0;
	private int timesEnd = 0;
	/**
	 * Created while the activity is constructed on the UI thread, so the runnable that
	 * onItemSelected posts with a delay also runs on that thread.
	 */
	private Handler galleryStopHandler = new Handler();
	/**
	 * Values of the "intent" extra that decide what the reply count button does.
	 */
	public static final int DETAILINTENT = 3;
	public static final int HOMEACTINTENT = 2;
	public int intenttype;
	TopicBean topic;
	/**
	 * These are static and shared by all instances. picMemoList holds the paths whose bitmaps
	 * count as in memory, and BitmapMap maps a gallery position to its path. releaseBitmap prunes
	 * both and onDestroy empties them.
	 */
	public static final LinkedList<String> picMemoList = new LinkedList<String>();
	public static final Map<Integer, String> BitmapMap = new HashMap<Integer, String>();

	public TextView gallery_photo_topic_title;
	public View gallery_photo__reply_layout;
	public EditText solrano_reply_enter_text_id;
	public Button solrano_reply_btn_send_num_id;
	private ReplyPopuWindow replyPopuWindow;
	private PopupWindow.OnDismissListener onDismissListener;
	private ReplyPopuWindow.SendFinishListener sendFinishListener;

	public TextView gallery_photo_memo;

	public GalleryPhotoDetilActivity() {

	}

	/**
	 * Posted one second after each selection. It sends message 1 to mHandler if the selected
	 * photo's actpath is not yet in picMemoList, and message 2 if it is; message 2 starts
	 * preloading.
	 */
	Runnable GalleryWhetherStopRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String urlorMatrix = detailGalleryAdapter.galleryList.get(num).actpath;

				Message msg = mHandler.obtainMessage();

				if (!picMemoList.contains(urlorMatrix)) {
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					msg.what = 2;
					mHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_see_big_pic);
		backkeyExit = false;
		// Order matters here. getDatas finds the views and sets act. setAllListeners then creates
		// onDismissListener and sendFinishListener. initpopuwindows hands both listeners and act
		// to the popup, so swapping the calls would pass nulls.
		getDatas();
		setAllListeners();
		initpopuwindows();
		try {
			Bundle bd = getIntent().getExtras();
			// The photo list is required; without it the screen closes. Any exception while
			// reading the extras, such as a missing extras Bundle, is swallowed by the catch
			// below.
			Serializable sz = bd.getSerializable("RESULT_LIST");
			intenttype = bd.getInt("intent");
			if (sz == null) {
				this.finish();
			} else {
				Serializable topicsz = bd.getSerializable("topicbean");
				// The reply bar is filled with the topic's title and reply count only when a topic
				// is passed. Otherwise the bar is hidden and topic stays null.
				if (topicsz != null) {
					topic = (TopicBean) topicsz;
					this.gallery_photo_topic_title.setText(topic.title);
					this.solrano_reply_btn_send_num_id.setText(topic.rlycount
							+ "条");
				} else {
					this.gallery_photo__reply_layout.setVisibility(View.GONE);
				}
				resultList = (List<GalleryinfoBean>) sz;

				int position = bd.getInt("POSITION");
				setDesText(position);

				// The adapter gets the list before setSelection, so the requested position already
				// exists when it is selected.
				detailGalleryAdapter.refreshAdapter(resultList);

				myGallery.setSelection(position);

			}

		} catch (Exception e) {
		}

	}

	private void initpopuwindows() {
		// act must already have been set by getDatas, because the popup is built from it.
		replyPopuWindow = new ReplyPopuWindow((BaseActivity) act);
		replyPopuWindow.setOutsideTouchable(true);
		replyPopuWindow.setFocusable(true);
		replyPopuWindow.setTouchable(true);
		replyPopuWindow.setOnDismissListener(onDismissListener);
		replyPopuWindow.setSendFinishListener(sendFinishListener);
		replyPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Activity results are forwarded to the reply popup so it can handle data from screens it
	 * started; the super method is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (replyPopuWindow != null)
			replyPopuWindow.preUpload(requestCode, resultCode, data);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 *@功能描述：点击事件
	 *
	 */
	private void setAllListeners() {
		this.goBackBtn.setOnClickListener(this);// 返回按钮
		this.downdLoadBtn.setOnClickListener(this);// 下载按钮
		myGallery.setOnItemSelectedListener(this);
		this.link.setOnClickListener(this);// 复制链接点击按钮

		// With HOMEACTINTENT, the button opens the topic in DetailAct using its id, title, type
		// and forum name, then closes this screen. With DETAILINTENT, it only closes this screen.
		// Any other value does nothing.
		this.solrano_reply_btn_send_num_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (intenttype == HOMEACTINTENT) {
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", topic.id);
					intent.putExtra("title", topic.title);
					intent.putExtra("topictype", topic.typeflag);
					intent.putExtra("forumName", topic.bname);
					startActivity(intent);
					GalleryPhotoDetilActivity.this.finish();
				} else if (intenttype == DETAILINTENT) {
					GalleryPhotoDetilActivity.this.finish();
				}
			}
		});

		this.solrano_reply_enter_text_id
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The popup opens only after a successful login check. While it is
							// open the inline reply bar is hidden, and onDismissListener brings
							// the bar back.
							boolean islogin = initLogin().isLogin(1);
							if (islogin && replyPopuWindow != null) {
								gallery_photo__reply_layout.setVisibility(View.GONE);
								replyPopuWindow.show(detailBotLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topic);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
		
		// Assigned here, before initpopuwindows runs, so the popup receives a non-null listener.
		onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					gallery_photo__reply_layout.setVisibility(View.VISIBLE);
					SystemUtil.hideInputMethod(act);// 有必要时执行关闭软键盘
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// On a send with a non-null topic bean, the shown reply count goes up by one and the
		// application-wide IsReplyinPhoto flag is raised; a null bean changes nothing.
		sendFinishListener = new ReplyPopuWindow.SendFinishListener() {
			@Override
			public void sendFinish(TopicBean topicbean) {
				if(topicbean != null){
					try {
						BaseApplication.IsReplyinPhoto = true;
						topic.rlycount = topic.rlycount + 1;
						solrano_reply_btn_send_num_id.setText(topic.rlycount + "条");
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			}
			
			@Override
			public void sendFail(TopicBean topicbean) {
				
			}
		};
	}

	private void getDatas() {
		act = this;
		context = this;
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = screenHeight;
		detailBotLayout = (ViewGroup) this.findViewById(R.id.see_big_pic_bottom);
		this.goBackBtn = this.findViewById(R.id.bottom_back_bt);
		this.downdLoadBtn = this.findViewById(R.id.bottom_down_bt);
		this.imgNumText = (TextView) this.findViewById(R.id.gallery_btygirl_img_num_text);
		this.link = (ImageView) this.findViewById(R.id.gallery_bottom_img_link);
		gallery_photo_topic_title = (TextView) this.findViewById(R.id.gallery_photo_topic_title);
		gallery_photo_memo = (TextView) this.findViewById(R.id.gallery_photo_memo);
		gallery_photo_memo.setMovementMethod(ScrollingMovementMethod.getInstance());

		solrano_reply_enter_text_id = (EditText) findViewById(R.id.solrano_reply_enter_text_id);
		solrano_reply_btn_send_num_id = (Button) findViewById(R.id.solrano_reply_btn_send_num_id);
		gallery_photo__reply_layout = findViewById(R.id.gallery_photo__reply_layout);

		this.myGallery = (DetailGallery) this.findViewById(R.id.gallery_btygirl);
		this.myGallery.setVerticalFadingEdgeEnabled(false);
		this.myGallery.setHorizontalFadingEdgeEnabled(false);
		// Double taps on the gallery go to MySimpleGesture for zooming.
		myGallery.setDetector(new GestureDetector(context,
				new MySimpleGesture()));
		detailGalleryAdapter = new GalleryDetailGalleryAdapter(this, context);
		myGallery.setAdapter(detailGalleryAdapter);
		// The activity acts as both the moving and the click listener, so it receives the edge,
		// swipe and tap callbacks below.
		myGallery.setListeners(this, this);
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		// Makes sure the cache and download folders exist before any image is cached or saved.
		initialStorPaths();

	}

	/**
	 * The results of mkdirs are ignored here; LoadImgToSdcardTask checks the download folder again
	 * before saving.
	 */
	private void initialStorPaths() {
		// App的缓存目录
		File cacheBtygirlPath = new File(
				GalleryConstants.Path.GALLERY_IMG_CACHE_PATH);
		if (!cacheBtygirlPath.exists()) {
			cacheBtygirlPath.mkdirs();
		}
		// App的下载图片存储目录
		File downdLoadBtygirlPath = new File(
				GalleryConstants.Path.GALLERY_IMG_DOWNDLOAD_PATH);
		if (!downdLoadBtygirlPath.exists()) {
			downdLoadBtygirlPath.mkdirs();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bottom_back_bt) {
			this.finish();
		} else if (v.getId() == R.id.bottom_down_bt) {

			// Saves the selected photo in the background; an item with a null or empty actpath is
			// skipped.
			GalleryinfoBean ib = (GalleryinfoBean) myGallery.getSelectedItem();
			if (ib != null) {
				String url = ib.actpath;
				if (url == null || url.length() <= 0) {
					return;
				} else {
					LoadImgToSdcardTask loadImgToSdcardTask = new LoadImgToSdcardTask(
							GalleryPhotoDetilActivity.this, url);
					loadImgToSdcardTask.execute();
				}
			}

		} else if (v.getId() == R.id.gallery_bottom_img_link) {
			GalleryinfoBean ib = (GalleryinfoBean) myGallery.getSelectedItem();
			if (ib != null) {
				String str = ib.actpath;
				// Copies the photo as a bracketed image tag. If actpath contains "path=", only the
				// text after its first occurrence is kept; otherwise the whole actpath is used.
				// For example, an actpath ending in "?path=p/1.jpg" puts "(img/)p/1.jpg(/img)" on
				// the clipboard.
				String sub = "path=";
				int index = str.indexOf(sub);
				if (index >= 0) {
					str = str.substring(index + sub.length(), str.length());
				}
				String ubbstr = "(img/)" + str + "(/img)";
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(ubbstr);
				// Any earlier toast is hidden first, so the confirmation shows at once.
				Msg.hideToast();
				Msg.show(act, "内容已经复制到您的剪切板");

			}

		}

	}

	@Override
	public void showGalleryTopBottom() {
		if (isVisible) {
			detailBotLayout.setVisibility(View.GONE);
			isVisible = false;
		} else {
			detailBotLayout.setVisibility(View.VISIBLE);
			isVisible = true;
		}
	}

	@Override
	public void showTopBottom() {
		detailBotLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideTopBottom() {
		detailBotLayout.setVisibility(View.GONE);
	}

	@Override
	public void toTheFirst() {
		if (timesFirst == 2) {
			timesFirst = 0;
			frist = false;
			finish();
		} else {
			if (timesFirst == 1) {
				Msg.show(context, "亲，这是第一张哦\n再滑一下就返回了");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.currentThread().sleep(3 * 1000);
							timesFirst = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			timesFirst++;
		}

	}

	boolean frist = false;

	@Override
	public void finish() {
		Msg.hideToast();
		super.finish();
	}

	@Override
	public void toTheEnd() {

		if (timesEnd == 2) {
			timesEnd = 0;
			finish();
		} else {
			if (timesEnd == 1) {

				Msg.show(context, "亲，已经是最后一张了哦\n再滑一下就返回了");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.currentThread().sleep(3 * 1000);
							timesEnd = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			timesEnd++;
		}
	}

	@Override
	public void moveToLeft() {
		isVisible = false;
	}

	@Override
	public void moveToRight() {
		isVisible = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int ori = newConfig.orientation; 
		if (ori == newConfig.ORIENTATION_LANDSCAPE && detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();			
		}
		if (ori == newConfig.ORIENTATION_PORTRAIT&& detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		Msg.hideToast();
		super.onDestroy();
		try {
			for (int i = 0; i < picMemoList.size(); i++) {
				String path = picMemoList.get(i);
				Galleryphotomemoryout_BitMapUtil
						.destoryOne(path);
				Log.d("lx", "内存回收:" + path);

			}
			Galleryphotomemoryout_BitMapUtil.CAN_NOT_CLEAR_IMG_URL.clear();
			picMemoList.clear();
			BitmapMap.clear();
			detailGalleryAdapter.clearPool();
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDownDone = true;
		// The menu key toggles the bottom bar like a tap and reports the key as handled; every
		// other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isVisible) {
				detailBotLayout.setVisibility(View.GONE);
				isVisible = false;
			} else {
				detailBotLayout.setVisibility(View.VISIBLE);
				isVisible = true;
			}
		} else {
			isKeyDownDone = super.onKeyDown(keyCode, event);
		}
		return isKeyDownDone;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bar is shown again on every resume.
		this.detailBotLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves one image to the download folder. onPreExecute runs on the UI thread: it shows a
	 * progress dialog and works out filePath, or puts an error text in loadResult. doInBackground
	 * returns 1 on success and -1 otherwise, and onPostExecute reports the outcome in a dialog.
	 */
	public class LoadImgToSdcardTask extends AsyncTask<String, Integer, Integer> {
		GalleryUpdatingVerDialog progressDialog;
		String url = null;
		String filePath = null;
		GalleryImageManager2 imageManager2 = null;
		String loadResult = null;
		Context context;

		public LoadImgToSdcardTask(Context context, String url) {
			this.context = context;
			this.url = url;
			imageManager2 = GalleryImageManager2.from(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (url != null) {
				String title = context
						.getString(R.string.gallery_loading_initial_img);
				try {
					progressDialog = new GalleryUpdatingVerDialog(context, title);

					progressDialog.show();
				} catch (Exception e) {
				}
				if (GalleryTool.isExistSdcard()) {
					// Free space below minSdcardLenth leaves filePath null, so doInBackground
					// returns -1 and the dialog shows the not-enough-space text.
					if (GalleryTool.getSdcardFreeSpace() < minSdcardLenth) {
						loadResult = context.getString(R.string.gallery_sdcard_not_enough);
					} else {
						String rootStr = GalleryConstants.Path.GALLERY_IMG_DOWNDLOAD_PATH;
						File file = new File(rootStr);
						if (!file.exists()) {
							if (!file.mkdirs()) {
								loadResult = context.getString(R.string.gallery_create_path_fail);
								// Returning here also leaves filePath null, with the
								// folder-creation error in loadResult.
								return;
							}
						}
						// The file name is the MD5 of the URL plus the URL's text from its last
						// dot onward. For example, a URL ending ".jpg" gives an MD5-named ".jpg"
						// file, so saving the same URL twice targets the same file.
						int index = url.lastIndexOf('.');
						filePath = rootStr + File.separator
								+ GalleryMD5.Md5(url) + url.substring(index);
					}
				} else {
					Log.v("TestFile",
							"SD card is not avaiable/writeable right now.");
					loadResult = context.getString(R.string.gallery_no_sdcard_to_be_used);
				}
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (imageManager2 == null || url == null) {
				return -1;
			}
			if (filePath == null) {
				return -1;
			}

			// If the target already exists, the image was saved before; that case returns -1 with
			// its own message.
			File ff = new File(filePath);
			if (ff.exists()) {
				loadResult = context.getString(R.string.gallery_img_is_exist);
				return -1;
			}
			GalleryImageManager2.from(context);
			// If the image is already in the app cache, at the path urlToFilePath gives for the
			// URL, it is copied rather than downloaded again.
			final String afilepath = GalleryImageManager2.urlToFilePath(url);

			File ftemp = new File(afilepath);
			if (ftemp.exists()) {
				System.out.println("保存图片afilepath" + afilepath + "存在,复制文件成功");
				UFile.copyfile(ftemp, ff, true);
				return 1;
			} else {
				// Otherwise the image is fetched and written straight to filePath.
				boolean res = Galleryphotomemoryout_BitMapUtil.getImageandsave(url,filePath);
				System.out.println("保存图片" + url + "到sdcard--" + filePath);
				return res == true ? 1 : -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// The dialog may not exist if its creation failed, so dismissing it is wrapped in
				// a try block.
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
			if (result == -1) {
				try {
					GalleryTool.showBlackDialog(GalleryPhotoDetilActivity.this.act, loadResult);
				} catch (Exception e) {
				}

			} else {
				String title = null;
				try {
					// A result of 1 is checked against the disk again before success is reported.
					File file = new File(filePath);
					if (!file.exists()) {
						title = context.getString(R.string.fail_saved);
					} else {

						title = "文件成功保存\n" + file.getParent();

						// 通知系统去扫描保存的图片
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									ContentValues values = new ContentValues();
									Uri img_uri = MediaStore.Images.Media
											.getContentUri("external");
									values.put(MediaStore.Images.Media.DATA,
											filePath);
									getContentResolver().insert(img_uri,values);

								} catch (Exception e) {
								}
							}
						}).start();

					}

					GalleryTool.showBlackDialog(GalleryPhotoDetilActivity.this.act, title);
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * 对gallery要显示的图片说明进行处理
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// Rescheduling the runnable on every selection means it fires only once the gallery has
		// stayed on one photo for 1000 ms.
		num = position;
		galleryStopHandler.removeCallbacks(GalleryWhetherStopRunnable);
		galleryStopHandler.postDelayed(GalleryWhetherStopRunnable, 1000);
		// Shows a one-based counter; for example, position 0 of 12 items reads "1/12".
		imgNumText.setText((position + 1) + "/"
				+ detailGalleryAdapter.galleryList.size());

		setDesText(num);

		releaseBitmap();

	}

	/**
	 * Shows the caption of the photo at index in resultList, hiding the caption view when the text
	 * is null or empty. Out-of-range indexes and a missing list change nothing.
	 */
	private void setDesText(int index) {
		try {
			
			if (index < 0) {
				return;
			}
			if (resultList == null) {
				return;
			}
			if (index >= resultList.size()) {
				return;
			}
			String imgDes;
			if (resultList.get(index) == null) {
				imgDes = null;
			} else {
				imgDes = resultList.get(index).description;
			}

			if (gallery_photo_memo == null) {
				return;
			}
			if (TextUtils.isEmpty(imgDes)) {
				gallery_photo_memo.setVisibility(View.GONE);
			} else {
				gallery_photo_memo.setVisibility(View.VISIBLE);
				gallery_photo_memo.setText(imgDes);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 回收掉前面 -3 和 后面 6 位的图片
	 */
	private synchronized void releaseBitmap() {
		// Keeps bitmaps from three items before the first visible one to six after the last
		// visible one. With item 10 the only visible item and 20 items in total, start is 7 and
		// end is 16, so positions 0 to 6 and 17 to 19 are freed. end is first raised to at least
		// 5, then capped at the last index.
		int start = myGallery.getFirstVisiblePosition() - 3;
		int end = myGallery.getLastVisiblePosition() + 6;
		if (start < 0) {
			start = 0;
		}
		if (end < 5) {
			end = 5;
		}
		if (end >= detailGalleryAdapter.getCount()) {
			end = detailGalleryAdapter.getCount() - 1;
		}
		Log.v("lx", "start:" + start);
		Log.v("lx", "end:" + end);
		for (int i = 0; i < start; i++) {
			String url = BitmapMap.get(i);
			// A position is freed only when its path is in both BitmapMap and picMemoList. It is
			// then removed from both, so each path is destroyed once.
			if (url != null && picMemoList.contains(url)) {
				Log.v("lx", "release position:" + i);
				Galleryphotomemoryout_BitMapUtil.destoryOne(url);
				picMemoList.remove(url);
				BitmapMap.remove(i);
				System.out.println("releaseBitmap------已经回收第" + i
						+ "个-----缓存还剩-" + picMemoList.size());

			}
		}
		for (int i = end + 1; i < this.detailGalleryAdapter.getCount(); i++) {
			String url = BitmapMap.get(i);
			if (url != null && picMemoList.contains(url)) {
				Galleryphotomemoryout_BitMapUtil.destoryOne(url);
				picMemoList.remove(url);
				BitmapMap.remove(i);
				System.out.println("releaseBitmap------已经回收第" + i
						+ "个-----缓存还剩-" + picMemoList.size());
			}
		}

	}

	/**
	 * 手势操作及图片单击事件处理
	 * 
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A double tap on a GalleryMyImageView hides the bar and switches zoom level: out to the
		 * minimum when the scale is above it, otherwise to normal zoom.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = myGallery.getSelectedView();
			if (view instanceof GalleryMyImageView) {
				detailBotLayout.setVisibility(View.GONE);
				GalleryMyImageView imageView = (GalleryMyImageView) view;

				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getNormalZoom());
				}

			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Single taps are consumed here without any action.
			return true;
		}

	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * On a worker thread, waits 500 ms and checks whether num is unchanged. If so, it sends the
	 * same 1 or 2 message as GalleryWhetherStopRunnable.
	 */
	private void GalleryWhetherStop() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					int currentNum = num;
					Thread.currentThread().sleep(500);
					if (currentNum == num) {
						String urlorMatrix = detailGalleryAdapter.galleryList
								.get(num).actpath;

						Message msg = mHandler.obtainMessage();
						if (!picMemoList.contains(urlorMatrix)) {
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 2;
							mHandler.sendMessage(msg);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Created on the UI thread, so these cases run there. Message 0 refreshes the adapter after an
	 * image finishes loading. Message 2 calls preloadImg with the selected position and 3.
	 * Exceptions are printed, not rethrown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 接收图片加载完成消息,刷新列表
				case 0:
					if (detailGalleryAdapter != null) {
						detailGalleryAdapter.notifyDataSetChanged();
						String url = "";
						try {
							System.out
									.println("图片加载完成5555555555555");
							url = msg.getData().getString("url");
							System.out
									.println("图片加载完成5555555555555"
											+ url);
						} catch (Exception e) {

						}
						System.out.println("图片加载完成刷新列表------" + num);

					}
					break;

				case 1:

					if (detailGalleryAdapter != null) {
						int position = myGallery.getSelectedItemPosition();
						try {
							String url = detailGalleryAdapter.galleryList.get(position).actpath;
						} catch (Exception e) {
						}
					}
					break;

				// 滑动停止之后，如果该图片已经存在内存中，预加载后面的图片
				case 2: {
					int index = myGallery.getSelectedItemPosition();
					detailGalleryAdapter.preloadImg(index,3);
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

}
