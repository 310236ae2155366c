/*
 * Lists the device's picture directories and passes a later result back to the caller. onCreate
 * builds the views and adapter, then initList reads stored directory records on a worker thread,
 * runs the PicDirUtil file scan once, rereads the records and reports each stage to MainHandler by
 * message code. On the main thread the handler copies the shared tmplist into the adapter and
 * switches between progress, list and no-result views. Scrolling locks the adapter's image loader,
 * and an idle list unlocks it for the rows in view.
 */
package com.solrano.sendtopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.sendtopic.adapter.PhotoCataAdapter;
import com.solrano.sendtopic.bean.CPicdir;
import com.solrano.sendtopic.db.CPicdirDB;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.pic.PicDirUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册目录
 */
public class PhotoListAct extends BaseActivity implements View.OnClickListener {
  /**
   * Codes the initList worker sends to MainHandler; the handler also treats what == 6 as a plain
   * list refresh.
   */
  public static final int INIT_DATA_SUCEESS = 1;
  public static final int INIT_DATA_FAIL = 2;
  public static final int SEARCH_DATA_SUCEESS_SPECIAL = 3; // 搜索数据成功
  public static final int SEARCH_DATA_OVER = 4;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    TAG = "PhotoListAct";
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_photo_gallery_g7_1);
    pool = Executors.newFixedThreadPool(POOL_NUM);
    initView();
    initData();
    initEvent();
    isfirst = false;
  }

  @Override
  public void initEvent() {
    mlistview.setOnScrollListener(onScrollListener);
  }

  @Override
  public void initData() {
    list = new ArrayList<CPicdir>();
    tmplist = new ArrayList<CPicdir>();
    cadapter = new PhotoCataAdapter(this, list, userid, pool, handler);
    mlistview.setAdapter(cadapter);
    Intent intent = getIntent();
    if (intent != null) {
      // Both extras are optional: sel_goal defaults to 0 for the adapter, and id defaults to -1
      // and is echoed back to the caller in onActivityResult.
      int goal = intent.getIntExtra("sel_goal", 0);
      cadapter.setGoal(goal);
      id_2 = intent.getIntExtra("id", -1);
    }
    loading_process.setVisibility(View.VISIBLE);
    initList();
  }

  @Override
  public void initView() {
    back_btn = (ImageButton) findViewById(R.id.phone_act_head_imbtn_back_id);
    tv_title = (TextView) findViewById(R.id.phone_act_head_title_text_id);
    tv_title.setText(R.string.title_photo);
    back_btn.setOnClickListener(this);
    mlistview = (ListView) findViewById(R.id.ace_list_photo_gallery_id);

    ly_loading = (LinearLayout) findViewById(R.id.id_loading_tips);
    loading_process = (ProgressBar) findViewById(R.id.id_loading_process);
    load_icon = (ImageView) findViewById(R.id.id_img);
    int[] location = new int[2];
    load_icon.getLocationOnScreen(location);

    // Moves the loading icon up 50 pixels and back, 300 ms each way, repeating until onDestroy
    // cancels it.
    alphaAnimation = new TranslateAnimation(0f, 0f, 0f, -50f);
    alphaAnimation.setDuration(300);
    alphaAnimation.setRepeatCount(Animation.INFINITE);
    alphaAnimation.setRepeatMode(Animation.REVERSE);
    load_icon.setAnimation(alphaAnimation);
    alphaAnimation.start();

    ly_no_result = (LinearLayout) findViewById(R.id.id_no_result);
  }

  TranslateAnimation alphaAnimation;
  LinearLayout ly_no_result;
  LinearLayout ly_loading;
  ImageView load_icon;
  ProgressBar loading_process;
  public ImageButton back_btn;
  TextView tv_title;
  ListView mlistview;
  public int userid = 0;
  public List<CPicdir> list = null;
  public ProgressDialog dialog;
  public ExecutorService pool;
  private PhotoCataAdapter cadapter;
  public boolean isfirst;
  /**
   * Built while the activity is constructed on the main thread, so handleMessage runs there and
   * may touch views; the worker thread only sends codes.
   */
  private final Handler handler = new MainHandler();;
  /**
   * Stays true until the first SEARCH_DATA_OVER; only after that can an empty INIT_DATA_SUCEESS
   * hide the progress bar and show the no-result view.
   */
  boolean showProgress = true;
  /**
   * Assigned by the worker thread before each message it sends and read by MainHandler when that
   * message arrives.
   */
  List<CPicdir> tmplist;
  /**
   * Set once the file scan has run, so later initList passes in this activity only read the
   * records.
   */
  boolean isRunScanTask = false;
  private final int POOL_NUM = 5;
  int id_2 = -1;

  @Override
  protected void onDestroy() {
    alphaAnimation.cancel();
    try {
      OOM_BitMapUtil.clearOneActivityCache(TAG);
      pool.shutdownNow();
      pool = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * Copies every stored directory record into a new list; if the read throws, the error is printed
   * and whatever was copied, possibly nothing, is returned, so the result is never null.
   */
  public List<CPicdir> getDirInfo() {
    List<CPicdir> alist = new ArrayList<CPicdir>();
    try {
      CPicdirDB ado = new CPicdirDB(getApplication());
      List<CPicdir> listtmp = ado.listallpic();
      Log.d("lx", "d  " + listtmp.size());
      CPicdir c;
      for (int i = 0; i < listtmp.size(); i++) {
        c = listtmp.get(i);
        alist.add(c);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return alist;
  }

  public void initList() {
    new Thread(new Runnable() {// 单独开一个线程获取数据，防止因为数据量很大而使得Activity无法显示。
          @Override
          public void run() {
            tmplist = getDirInfo();
            // With stored records: show them at once, then scan the files once and send the reread
            // records.
            if (tmplist != null && tmplist.size() > 0) {
              handler.sendEmptyMessage(INIT_DATA_SUCEESS);
              if (!isRunScanTask) {
                PicDirUtil.deal(PhotoListAct.this, PicDirUtil.getPicList(PhotoListAct.this));
                // 重新获取一遍
                tmplist = getDirInfo();
                handler.sendEmptyMessage(SEARCH_DATA_SUCEESS_SPECIAL);
                isRunScanTask = true;
              }
            } else {
              // With no records: the first pass scans and sends SEARCH_DATA_OVER, whose handler
              // runs initList again; a pass after the scan sends INIT_DATA_SUCEESS with whatever
              // it read, possibly nothing.
              if (!isRunScanTask) {
                System.out.println("启动文件扫描................");
                PicDirUtil.deal(PhotoListAct.this, PicDirUtil.getPicList(PhotoListAct.this));
                isRunScanTask = true;
                Log.i("LoadPicTask", "pic 扫描结束...");
                handler.sendEmptyMessage(SEARCH_DATA_OVER);
              } else {
                handler.sendEmptyMessage(INIT_DATA_SUCEESS);

              }
            }
          }
        }).start();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.phone_act_head_imbtn_back_id:
      finish();
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any returned Intent, whatever the request or result code, gets the stored id added and is
    // passed on as RESULT_OK before this screen closes; a null Intent leaves it open.
    if (data != null) {
      int num = data.getIntExtra("num", -1);
      System.out.println("....list........onActivityResult................"
          + num);
      data.putExtra("id", id_2);
      setResult(Activity.RESULT_OK, data);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  class MainHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == INIT_DATA_SUCEESS) {
        Log.e(TAG, "MyHandler-->INIT_DATA_SUCEESS   list: " + list.size());
        cadapter.list.clear();
        cadapter.list.addAll(tmplist);
        cadapter.notifyDataSetChanged();
        mlistview.setVisibility(View.VISIBLE);
        // Until the first scan ends the progress bar stays, so an empty read of stored records
        // does not yet count as no result.
        if (!showProgress) {
          loading_process.setVisibility(View.GONE);
          if(cadapter.list.size()<=0){
            showNoResultView(getString(R.string.tips_no_result_pic));
            mlistview.setVisibility(View.GONE);
          }
        }
      } else if (msg.what == SEARCH_DATA_SUCEESS_SPECIAL) {
        Log.e(TAG, "MyHandler-->INIT_DATA_SUCEESS  afterSearchList:"
            + tmplist.size());
        cadapter.list.clear();
        cadapter.list.addAll(tmplist);
        cadapter.notifyDataSetChanged();
        loading_process.setVisibility(View.GONE);

      } else if (msg.what == SEARCH_DATA_OVER) {
        Log.e(TAG, "MyHandler-->SEARCH_DATA_OVER  :" + tmplist.size());
        // initList starts a new worker before showProgress turns false, but that worker's message
        // is handled on this thread only after this method returns, so the flag is already false
        // when it arrives.
        initList();
        showProgress = false;
      } else if (msg.what == 6) {
        cadapter.notifyDataSetChanged();
      }
    }
  }

  public void showLoadingView(boolean flg) {
    if (flg) {
      ly_loading.setVisibility(View.VISIBLE);
      mlistview.setVisibility(View.GONE);
    } else {
      ly_loading.setVisibility(View.GONE);
      mlistview.setVisibility(View.VISIBLE);
    }
  }

  public void showNoResultView(String str) {
    ly_no_result.setVisibility(View.VISIBLE);
    TextView tv = (TextView) ly_no_result.findViewById(R.id.show_error_status_text);
    tv.setText(str);
  }

  AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
      // Image loading is held while the list moves and resumed for the rows in view once it stops.
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
        // 滚动开始
        Log.e(TAG + "-->onScrollListener",
            "SCROLL_STATE_FLING--->imageLoad.Lock()");
        cadapter.imageLoad.Lock();
      } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        // 滚动停止
        Log.e(TAG + "-->onScrollListener", "SCROLL_STATE_IDLE:   //滚动停止--->loadImage()");
        loadImage();
      } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
        // 正在滚动
        Log.e(TAG + "-->onScrollListener",
            "SCROLL_STATE_TOUCH_SCROLL正在滚动--->imageLoad.Lock()");
        cadapter.imageLoad.Lock();
      }
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visibleCount,
        int totalCount) {
    }
  };

  public void loadImage() {
    // The range is widened by one row each side and clamped: rows 3 to 8 of 20 in view load 2 to
    // 9; rows 0 to 5 of 6 stay 0 to 5.
    int start = mlistview.getFirstVisiblePosition();// 这个是非常重要的
    int end = mlistview.getLastVisiblePosition();// 这个是非常重要的
    start = start - 1;
    end = end + 1;
    if (start < 0) {
      start = 0;
    }
    if (end >= mlistview.getCount()) {
      end = mlistview.getCount() - 1;
    }
    cadapter.imageLoad.SetLoadLimit(start, end);
    // 继续执行队列里面的任务
    cadapter.imageLoad.UnLock();
  }

  @Override
  protected void onResume() {
    System.out.println(TAG + "      onResume");
    // Refreshes the rows on each return, before BaseActivity.onResume reapplies the stored
    // brightness.
    cadapter.notifyDataSetChanged();
    super.onResume();
  }

}
