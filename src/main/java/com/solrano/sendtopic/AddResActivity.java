/*
 * Lets the user pick a file to attach, either by browsing storage roots with a bar of directory
 * buttons (the SD card tab) or by category (music, video, pictures, apk, zip, doc). A single pick
 * is returned through setResult with its name, path and size, and the activity finishes.
 * Multi-picks live in the shared CAPP.uploadfileMap and uploadfileList, are mirrored in a gallery
 * with a count out of 10, and the OK button returns only that count. Worker threads fill
 * tmpFileList and the category counts, then post to MyHandler, which updates the lists and labels
 * on the UI thread. onCreate must create the category helper before initView, initData and
 * initEvent run, and initView must run before initData because the adapters attach to the list
 * views it finds.
 */
package com.solrano.sendtopic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrano.sendtopic.adapter.CategoryAdpter;
import com.solrano.sendtopic.adapter.FileListAdpter;
import com.solrano.sendtopic.adapter.PicGallayAdapter;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.db.CFileDB;
import com.solrano.sendtopic.file.CategoryInfo;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileCategoryHelper.FileCategory;
import com.solrano.sendtopic.file.FileExplore;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.file.FileSortHelper;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.load.AsynFileIconLoader;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddResActivity extends BaseActivity implements OnClickListener {
	/**
	 * Selection modes handed to both adapters and to PhotoListAct; the gallery bar is shown only
	 * in MULTI_SELECTION mode.
	 */
	public static final int MULTI_SELECTION = 11;
	public static final int SINGLE_SELECTION = 10;
	public static final String SEL_GOAL = "sel_goal";

	/**
	 * Starts as single selection and is passed unchanged to each adapter and to PhotoListAct.
	 */
	int sel_goal = SINGLE_SELECTION;

	ImageButton bt_back;
	ListView listview, listview_category;

	TextView tv_music, tv_video, tv_image, tv_apk, tv_zip, tv_doc;

	/**
	 * Created on the UI thread with the activity, so worker threads can post here and the UI
	 * changes still run on the main thread.
	 */
	Handler handler = new MyHandler();
	/**
	 * onActivityResult handles only this request code, which is used for PhotoListAct.
	 */
	public static final int REQUEST_CODE = 1;
	protected LinearLayout id_layout_gallery;
	/**
	 * Chosen files shown in the gallery, seeded from CAPP in initView and kept in step by the
	 * multi_add_one and multi_del_one messages.
	 */
	private ArrayList<CFileM> listGallay;
	Button btn_sel_ok;
	public Gallery mGallery;
	PicGallayAdapter mGallayAdapter;

	FileListAdpter fileListAdpter;
	CategoryAdpter categoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddResActivity";
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_ace_post_att_g8_1_or_g13_1);
		mFileCagetoryHelper = new FileCategoryHelper(this);
		// Sized by POOL_NUM (5); it is an instance field, so it is already set here. onDestroy
		// shuts the pool down.
		pool = Executors.newFixedThreadPool(POOL_NUM);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		try {
			// shutdownNow interrupts running tasks. The try block lets super.onDestroy run even if
			// the pool is already null.
			pool.shutdownNow();
			pool = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void initData() {
		// Both adapters wrap the shared categoryList and list objects, so these lists are cleared
		// and refilled in place, never replaced; a new list object would leave the adapters
		// showing stale data.
		categoryAdapter = new CategoryAdpter(this, categoryList, handler,
				sel_goal);
		listview_category.setAdapter(categoryAdapter);

		fileListAdpter = new FileListAdpter(this, list, handler, sel_goal);
		listview.setAdapter(fileListAdpter);

		sdcardList = FileExplore.searchSdcard();
		// With no storage roots found, the file list stays empty and no directory buttons are
		// drawn.
		if (sdcardList.size() > 0) {
			dirList.clear();

			list.clear();
			rootPath = sdcardList.get(0);
			currentPath = rootPath;
			// The worker fills tmpFileList, and MSG_REFESH_FILELSIT then copies it into list on
			// the UI thread.
			new Thread(new RefreshFileListThread(rootPath)).start();
			FileInfo file = new FileInfo();
			file.filePath = rootPath;
			file.fileName = FileUtil.getNameFromFilepath(file.filePath);
			dirList.add(file);
			// Draws the bar with only the root now; the handler redraws it once the listing
			// arrives.
			refeshDir();
		}

		// The media query and the DB counts run off the UI thread; refreshCategoryInfo posts its
		// results back by itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				refreshCategoryInfo();
			}
		}).start();

	}

	public void initView() {

		bt_back = (ImageButton) findViewById(R.id.phone_act_head_imbtn_back_id);
		bt_back.setOnClickListener(this);
		rg_switch_sd = (RadioGroup) findViewById(R.id.id_switch_sd);
		bt_category = (RadioButton) findViewById(R.id.ace_radbtn_classification_id);
		bt_sd = (RadioButton) findViewById(R.id.ace_radbtn_memory_card_id);
		ly_no_result = (LinearLayout) findViewById(R.id.id_no_result);
		ly_sdcard = (LinearLayout) findViewById(R.id.ly_sdcard);
		ly_dir_sroll = (HorizontalScrollView) findViewById(R.id.post_add_att_sdcard_dir);
		ly_dir_listbtn = (LinearLayout) findViewById(R.id.id_ly_dir);
		listview = (ListView) findViewById(R.id.post_add_att_card_second);

		ly_category = (LinearLayout) findViewById(R.id.post_add_att_see_the_class);
		listview_category = (ListView) findViewById(R.id.post_add_att_card_category);

		ly_category_item = (LinearLayout) findViewById(R.id.id_ly_category_item);

		tv_music = (TextView) findViewById(R.id.post_add_att_ico_music_tv);
		tv_video = (TextView) findViewById(R.id.post_add_att_ico_mv_tv);
		tv_apk = (TextView) findViewById(R.id.post_add_att_ico_apk_tv);
		tv_zip = (TextView) findViewById(R.id.post_add_att_ico_rar_tv);
		tv_doc = (TextView) findViewById(R.id.post_add_att_ico_text_tv);
		tv_image = (TextView) findViewById(R.id.post_add_att_ico_image_tv);
		tv_music.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		tv_apk.setOnClickListener(this);
		tv_zip.setOnClickListener(this);
		tv_doc.setOnClickListener(this);
		tv_image.setOnClickListener(this);

		listGallay = new ArrayList<CFileM>();
		// Keeps uploadfileList order and skips names that are missing from the map or have an
		// empty path.
		for (String filename : CAPP.uploadfileList) {
			final CFileM file = CAPP.uploadfileMap.get(filename);
			if (file != null && !TextUtils.isEmpty(file.filepathandName)) {
				listGallay.add(file);
			}
		}
		mGallery = (Gallery) findViewById(R.id.ace_gallery_chose_photos_id);
		mGallayAdapter = new PicGallayAdapter(this, listGallay, handler);
		mGallery.setAdapter(mGallayAdapter);
		btn_sel_ok = (Button) findViewById(R.id.ace_btn_chose_photos_yes_id);
		// Counts the map, not listGallay, so skipped entries still count; three map entries give
		// "确定\n(3/10)".
		String thetext = "确定\n(" + CAPP.uploadfileMap.size() + "/10)";
		btn_sel_ok.setText(thetext);
		id_layout_gallery = (LinearLayout) findViewById(R.id.id_layout_gallery);

	}

	public void initEvent() {
		bt_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("..........bt_category........." + bt_sd);
				switchView(SWITCH_CATEGORY);
			}
		});
		bt_sd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("..........bt_sd........." + bt_sd);
				switchView(SWITCH_SDCARD);
			}
		});
		listview_category
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Records the tapped row for the adapter, then returns that file at once
						// as a single pick.
						categoryAdapter.sel_pos = position;
						System.out
								.println("listview_category  setOnItemClickListener......");
						final FileInfo file = categoryList.get(position);
						returnResult(file);
					}
				});

		btn_sel_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing chosen the tap does nothing. The caller gets only the count as
				// "num"; the files themselves stay in CAPP.uploadfileMap.
				if (CAPP.uploadfileMap.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("num", CAPP.uploadfileMap.size());
					AddResActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Each single-pick path ends here: a category row tap, the SEL_ONE and MSG_SELECT_PIC
	 * messages, and a PhotoListAct result. It sets the extra "intent" to 5 plus name, url and
	 * size, then finishes.
	 */
	public void returnResult(FileInfo file) {
		System.out.println("returnResult:  " + file.fileName + "-----"
				+ file.filePath + "-----" + file.fileSize);
		Intent i = new Intent();
		i.putExtra("intent", 5);
		i.putExtra("name", file.fileName);
		i.putExtra("url", file.filePath);
		i.putExtra("size", file.fileSize);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Handles the directory bar buttons, whose tag is the button's index in dirList as set by
	 * refeshDir.
	 */
	public OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer pos = (Integer) v.getTag();
			if (pos == null) {
				return;
			}
			int size = dirList.size();
			// With two or more storage roots, the first button opens the root picker instead of
			// navigating.
			if (pos == 0 && sdcardList.size() > 1) {
				showDirDialog();
			} else {
				// An earlier button reloads that directory synchronously on the UI thread. The
				// last button is the directory already shown, so it is ignored; with only the root
				// in the bar, pos 0 lands here too.
				if (pos != size - 1) {
					FileExplore.refreshFileList(dirList.get(pos).filePath, list);
					fileListAdpter.notifyDataSetChanged();
					showView_filelist(list.size() > 0,
							R.string.tips_no_result_file);
					// Trims from the end so lower indices stay valid; with size 4 and pos 1 it
					// removes 3 then 2, leaving 2 entries.
					for (int i = size - 1; i > pos; i--) {
						dirList.remove(i);
					}
					refeshDir();
				} else {
					System.err.println("已显示当前目录 不刷新....");
				}
			}
		}
	};

	public void refeshDir() {
		// Rebuilds the bar from scratch, one button per dirList entry, each tagged with its index
		// for listener.
		ly_dir_listbtn.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		int size = dirList.size();
		for (int i = 0; i < size; i++) {
			FileInfo file = dirList.get(i);
			Button btn = (Button) inflater.inflate(
					R.layout.post_add_att_button, null);
			btn.setText(file.fileName);
			btn.setOnClickListener(listener);
			btn.setTag(i);
			ly_dir_listbtn.addView(btn);
		}
		clickDir();
	}

	public void clickDir() {
	}

	/**
	 * The header back button is also routed here, so it passes through the category setup below
	 * before reaching goback.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.post_add_att_ico_image_tv) {
			Log.e(TAG, "image  click......................");
			Intent intent = new Intent(this, PhotoListAct.class);
			intent.putExtra("sel_goal", sel_goal);
			// PhotoListAct answers through onActivityResult, which returns the chosen picture as
			// this activity's result.
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			listview_category.setVisibility(View.VISIBLE);
			ly_category_item.setVisibility(View.GONE);
			categoryList.clear();
			if (v.getId() == R.id.post_add_att_ico_music_tv) {
				mFileCagetoryHelper.setCurCategory(FileCategory.Music);
				categoryAdapter.setFile_type(FileCategory.Music);
				// Music and video come from the helper's media query; apk, zip and doc below come
				// from getApkList with type codes 6, 5 and 4, the same codes refreshCategoryInfo
				// counts.
				onRefreshFileList();

			} else if (v.getId() == R.id.post_add_att_ico_mv_tv) {
				mFileCagetoryHelper.setCurCategory(FileCategory.Video);
				categoryAdapter.setFile_type(FileCategory.Video);
				onRefreshFileList();
			} else if (v.getId() == R.id.post_add_att_ico_apk_tv) {
				mFileCagetoryHelper.setCurCategory(FileCategory.Apk);
				categoryAdapter.setFile_type(FileCategory.Apk);
				getApkList(6);
			} else if (v.getId() == R.id.post_add_att_ico_rar_tv) {
				mFileCagetoryHelper.setCurCategory(FileCategory.Zip);
				categoryAdapter.setFile_type(FileCategory.Zip);
				getApkList(5);
				System.err.println("onclick  zip:" + categoryList.size());
			} else if (v.getId() == R.id.post_add_att_ico_text_tv) {
				mFileCagetoryHelper.setCurCategory(FileCategory.Doc);
				categoryAdapter.setFile_type(FileCategory.Doc);
				getApkList(4);
			} else if (v.getId() == R.id.phone_act_head_imbtn_back_id) {
				goback();
				return;
			}
			// Tells goback to return to the category grid instead of finishing.
			isEnter_Cagetory = true;
			categoryAdapter.notifyDataSetChanged();

			// showNoResultView can only show the message; switchView hides it again.
			showNoResultView(categoryList.size() > 0 ? false : true,
					R.string.tips_no_result_file);
		}

	}

	/**
	 * Serves both the header back button and the hardware back key. On the SD tab below the root
	 * it pops one level; inside a category it returns to the grid; otherwise it finishes.
	 */
	private void goback() {
		if ((rg_switch_sd.getCheckedRadioButtonId() == R.id.ace_radbtn_memory_card_id && dirList != null)
				&& dirList.size() > 1) {
			dirList.remove(dirList.size() - 1);
			refeshDir();
			// After the removal, the last dirList entry is the new current directory, listed
			// synchronously.
			FileExplore.refreshFileList(dirList.get(dirList.size() - 1).filePath,
					list);
			fileListAdpter.notifyDataSetChanged();
			showView_filelist(list.size() > 0, R.string.tips_no_result_file);
		} else if (rg_switch_sd.getCheckedRadioButtonId() == R.id.ace_radbtn_classification_id
				&& isEnter_Cagetory) {
			isEnter_Cagetory = false;
			switchView(SWITCH_CATEGORY);
		} else {
			finish();
		}
	}

	/**
	 * Runs on a worker thread. Each category's count is copied into final locals so the Runnable
	 * can read them on the UI thread.
	 */
	public void refreshCategoryInfo() {
		mFileCagetoryHelper.refreshCategoryInfo();
		for (FileCategory fc : FileCategoryHelper.sCategories) {
			CategoryInfo categoryInfo = mFileCagetoryHelper.getCategoryInfos()
					.get(fc);
			final FileCategory fc2 = fc;
			final long count = categoryInfo.count;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// setCategoryCount labels only Music, Video and Picture; other categories are
					// dropped.
					setCategoryCount(fc2, count);
				}
			});
		}
		CFileDB db = new CFileDB(getApplication());
		// Type codes 6, 5 and 4 are apk, zip and doc, matching the getApkList calls in onClick;
		// the handler message then puts the counts on the labels.
		apkCount = db.getlistSizeBytype(6);
		zipCount = db.getlistSizeBytype(5);
		docCount = db.getlistSizeBytype(4);
		handler.sendEmptyMessage(MyHandler.MSG_REFESH_TABLE_COUNT);
	}

	/**
	 * Reads the same three counts as refreshCategoryInfo but updates no labels.
	 */
	public void initNum() {
		CFileDB db = new CFileDB(getApplication());
		apkCount = db.getlistSizeBytype(6);
		zipCount = db.getlistSizeBytype(5);
		docCount = db.getlistSizeBytype(4);
	}

	public void setCategoryCount(FileCategory fc, long count) {
		if (fc == FileCategory.Music) {
			// A music count of 12 shows as "音乐(12)".
			tv_music.setText("音乐" + "(" + count + ")");
		} else if (fc == FileCategory.Video) {
			tv_video.setText("视频" + "(" + count + ")");
		} else if (fc == FileCategory.Picture) {
			tv_image.setText("图片" + "(" + count + ")");
		}
	}

	FileCategoryHelper mFileCagetoryHelper;

	public ExecutorService pool;

	/**
	 * Written only by RefreshFileListThread off the UI thread, then copied into list by the
	 * handler, so the adapter's list changes only on the UI thread.
	 */
	List<FileInfo> tmpFileList = new ArrayList<FileInfo>();;

	public List<FileInfo> list = new ArrayList<FileInfo>();
	/**
	 * Message codes from the multi-selection UI; msg.obj carries the file's key in
	 * CAPP.uploadfileMap.
	 */
	public static final int multi_add_one = 61;
	public static final int multi_del_one = 62;
	public List<FileInfo> categoryList = new ArrayList<FileInfo>();
	private final int POOL_NUM = 5;

	/**
	 * Favorite and All return false and leave categoryList as the caller left it (cleared in
	 * onClick). Otherwise it rebuilds the list from a name-sorted query and returns true even when
	 * the query gives no rows.
	 */
	public boolean onRefreshFileList() {
		FileCategory curCategory = mFileCagetoryHelper.getCurCategory();
		if (curCategory == FileCategory.Favorite
				|| curCategory == FileCategory.All) {
			return false;
		}

		Cursor cursor = mFileCagetoryHelper.query(curCategory,
				FileSortHelper.SortMethod.name);
		categoryList.clear();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FileInfo fileInfo = new FileInfo();
				// Columns are read by position: 0 id, 1 path, 2 size, 3 modified date. Rows with a
				// size of 0 or less are skipped.
				fileInfo.fileSize = cursor.getLong(2);
				if (fileInfo.fileSize > 0) {
					fileInfo.dbId = cursor.getLong(0);
					fileInfo.filePath = cursor.getString(1);
					fileInfo.fileName = FileUtil
							.getNameFromFilepath(fileInfo.filePath);
					fileInfo.ModifiedDate = cursor.getLong(3);
					categoryList.add(fileInfo);
					System.out.println("query: " + fileInfo.filePath);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return true;
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		public static final int MSG_FINISH = 1;
		public static final int MSG_REFESH_DIR = 2;
		public static final int REFESH_IMAGE = 9;;
		public static final int MSG_REFESH_FILELSIT = 11;
		public static final int MSG_SELECT_PIC = 12;
		public static final int MSG_REFESH_TABLE_COUNT = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("handler", "msg.what：" + msg.what);
			if (msg.what == MSG_REFESH_FILELSIT) {
				// Replaces the adapter's data with the worker's result and redraws the bar, then
				// shows the empty message if nothing was found.
				list.clear();
				list.addAll(tmpFileList);
				fileListAdpter.notifyDataSetChanged();
				listview.setVisibility(View.VISIBLE);
				ly_no_result.setVisibility(View.GONE);
				refeshDir();
				showNoResultView(list.size() == 0, R.string.tips_no_result_file);
				Log.e(TAG, "MSG_REFESH_FILELSIT   size:" + list.size());
			} else if (msg.what == MSG_REFESH_DIR) {
				// currentPath is set only in initData, so this relists the first root.
				new Thread(new RefreshFileListThread(currentPath)).start();
			} else if (msg.what == MSG_REFESH_TABLE_COUNT) {
				tv_doc.setText("文档" + "(" + docCount + ")");
				tv_zip.setText("压缩包" + "(" + zipCount + ")");
				tv_apk.setText("安装包" + "(" + apkCount + ")");
			} else if (msg.what == MSG_SELECT_PIC) {
				System.out
						.println("picGridView  setOnItemClickListener......pos:"
								+ msg.arg1);
				// A negative arg1 means no row was chosen, and nothing is returned.
				if (msg.arg1 >= 0) {
					final FileInfo file = categoryList.get(msg.arg1);
					returnResult(file);
				}
			} else if (msg.what == REFESH_IMAGE) {
				System.out
						.println("picGridView  notifyDataSetChanged......");
			} else if (msg.what == CategoryAdpter.SEL_ONE) {
				System.out
						.println("listview_category  setOnItemClickListener......");
				// For SEL_ONE, obj carries the Integer position in categoryList.
				final FileInfo file2 = categoryList.get((Integer) msg.obj);
				returnResult(file2);
			} else if (msg.what == multi_add_one) {
				// The map already holds the entry under this key; it is added to the gallery and
				// the count label is refreshed.
				CFileM file = CAPP.uploadfileMap.get((String) msg.obj);
				listGallay.add(file);
				mGallayAdapter.notifyDataSetChanged();
				String thetext = "确定\n(" + CAPP.uploadfileMap.size() + "/10)";
				btn_sel_ok.setText(thetext);
				if (sel_goal == MULTI_SELECTION) {
					id_layout_gallery.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == multi_del_one) {
				// The map's remove returns the same CFileM object, which is then removed from the
				// gallery list.
				CFileM file = CAPP.uploadfileMap.remove((String) msg.obj);
				listGallay.remove(file);
				mGallayAdapter.notifyDataSetChanged();
				String thetext = "确定\n(" + CAPP.uploadfileMap.size() + "/10)";
				btn_sel_ok.setText(thetext);
			}
		}
	}

	boolean isEnter_Cagetory;
	public String rootPath;
	public String currentPath;
	public int pos = 0;
	public List<FileInfo> dirList = new ArrayList<FileInfo>();

	long apkCount = 0;
	long zipCount = 0;
	long docCount = 0;

	/**
	 * Passing false leaves the view as it is; only showView_filelist and switchView hide it.
	 */
	public void showNoResultView(boolean show, int str) {
		if (show) {
			ly_no_result.setVisibility(View.VISIBLE);
			((TextView) ly_no_result.findViewById(R.id.show_error_status_text))
					.setText(str);
		}
	}

	/**
	 * Counterpart that can also hide: true hides the empty view, and false shows the message.
	 */
	public void showView_filelist(boolean show, int str) {
		if (show) {
			ly_no_result.setVisibility(View.GONE);
		} else {
			showNoResultView(show, str);
		}
	}

	public void getApkList(int filetype) {
		try {
			// Fills categoryList for the given DB type code; on an exception it logs and leaves
			// categoryList cleared, as onClick left it.
			SelResActivity.refeshFileList(this, filetype, categoryList);
		} catch (Exception e) {
			LogUtil.writeExceptionLog(e);
		}
	}

	RadioButton bt_category, bt_sd;

	LinearLayout ly_sdcard;

	/**
	 * 切换显示
	 * 
	 * @param flg
	 */
	public void switchView(final int flg) {
		// Resetting the flag makes the next back press from the grid finish the activity.
		isEnter_Cagetory = false;
		if (flg == SWITCH_CATEGORY) {
			System.out.println("..........bt_category.........");
			ly_sdcard.setVisibility(View.GONE);
			ly_category.setVisibility(View.VISIBLE);
			// Shows the category label grid and hides the row list that onClick reveals.
			ly_category_item.setVisibility(View.VISIBLE);
			listview_category.setVisibility(View.GONE);
			ly_no_result.setVisibility(View.GONE);
			try {
				System.out
						.println(" =========AsynFileIconLoader.pool.shutdownNow========");
				// The loader's pool is static and may not exist yet; shutting it down stops
				// pending icon loads when leaving the file view.
				if (AsynFileIconLoader.pool != null) {
					AsynFileIconLoader.pool.shutdownNow();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("..........bt_sd.........");
			ly_category.setVisibility(View.GONE);
			ly_sdcard.setVisibility(View.VISIBLE);
			ly_no_result.setVisibility(View.GONE);
			// Shows the SD-card message when the current directory listing is empty, then redraws
			// the bar.
			showNoResultView(list.size() > 0 ? false : true,
					R.string.tips_no_result_sd);
			refeshDir();
		}
	}

	List<String> sdcardList;
	LinearLayout ly_category, ly_category_item;
	HorizontalScrollView ly_dir_sroll;
	RadioGroup rg_switch_sd;
	LinearLayout ly_no_result;
	LinearLayout ly_dir_listbtn;
	public static final int SWITCH_SDCARD = 1;
	public static final int SWITCH_CATEGORY = 2;
	public static final int INIT_CATEGORY_NUM = 6;

	class RefreshFileListThread implements Runnable {

		String path = "";

		public RefreshFileListThread(String path) {
			this.path = path;
		}

		public void run() {
			Log.e(TAG, "RefreshFileListThread  start");
			// Lists into the shared tmpFileList and leaves the copy into list to the handler on
			// the UI thread.
			FileExplore.refreshFileList(path, tmpFileList);
			handler.sendEmptyMessage(MyHandler.MSG_REFESH_FILELSIT);
			Log.e(TAG, "RefreshFileListThread  edn :size:" + tmpFileList.size());
		}
	}

	/**
	 * Opened only when at least two roots exist, so sdcardList.get(1) is present; the third label
	 * is hidden when there are exactly two.
	 */
	public void showDirDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View dview = inflater.inflate(R.layout.sdcard_nav, null);
		final PopupWindow popupWindow = new PopupWindow(this);
		// A non-null background lets outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		popupWindow.setWidth(w / 2);
		if (sdcardList.size() > 2) {
			popupWindow.setHeight(SystemUtil.dip2px(this, 150));
		} else {
			popupWindow.setHeight(SystemUtil.dip2px(this, 100));
		}

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(dview);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Centres the half-width popup; on a screen 1080 px wide the width is 540 and the offset
		// is 270.
		int tap = (w - popupWindow.getWidth()) / 2;
		popupWindow.showAsDropDown(ly_dir_sroll, tap, 0);

		// reloads the chosen storage root and closes the popup
		final OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts fresh at the chosen root: the listing is loaded synchronously, and the
				// bar is reset to the root alone.
				dirList.clear();

				list.clear();
				FileExplore.refreshFileList(rootPath, list);
				fileListAdpter.notifyDataSetChanged();
				showView_filelist(list.size() > 0, R.string.tips_no_result_file);

				FileInfo file = new FileInfo();
				file.filePath = rootPath;
				file.fileName = FileUtil.getNameFromFilepath(file.filePath);
				dirList.add(file);
				refeshDir();

				popupWindow.dismiss();
			}
		};

		TextView tv_sdcard1 = (TextView) dview.findViewById(R.id.sd_1);
		tv_sdcard1.setText(FileUtil.getNameFromFilepath(sdcardList.get(0)));
		tv_sdcard1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// rootPath must be set before the shared listener reads it.
				rootPath = sdcardList.get(0);
				listener.onClick(v);
			}
		});

		TextView tv_sdcard2 = (TextView) dview.findViewById(R.id.sd_2);
		tv_sdcard2.setText(FileUtil.getNameFromFilepath(sdcardList.get(1)));
		tv_sdcard2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rootPath = sdcardList.get(1);
				listener.onClick(v);
			}
		});

		TextView tv_sdcard3 = (TextView) dview.findViewById(R.id.sd_3);
		if (sdcardList.size() > 2) {
			tv_sdcard3.setText(FileUtil.getNameFromFilepath(sdcardList.get(2)));
			tv_sdcard3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootPath = sdcardList.get(2);
					listener.onClick(v);
				}
			});
		} else {
			tv_sdcard3.setVisibility(View.GONE);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult............article.....");
		// Only an OK result for REQUEST_CODE is handled; a missing size defaults to 0, and the
		// file is returned straight to this activity's caller.
		if (resultCode == RESULT_OK) {
			System.out.println("onActivityResult............article");
			if (requestCode == REQUEST_CODE) {
				String name = data.getStringExtra("name");
				String filePath = data.getStringExtra("filePath");
				long size = data.getLongExtra("size", 0);
				FileInfo file = new FileInfo();
				file.fileName = name;
				file.filePath = filePath;
				file.fileSize = size;
				System.out.println(TAG + "  onActivityResult     "
						+ file.fileName + "      " + filePath + "      " + size);
				returnResult(file);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("onKeyDown...");
		// Returning false after goback keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK");
			goback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
