/*
 * Lets the user tick pictures from one directory, named by the dirpath extra, toward an upload set
 * kept in CAPP.uploadfileMap and CAPP.uploadfileList and shown against ten. initData reads the
 * current selection for the Gallery strip and the directory's pictures for the GridView, and
 * initEvent then builds both adapters; each gets MainHandler and the grid adapter also the thread
 * pool. MainHandler acts on a bundle key and on the what code separately. The confirm button
 * returns the selection count to the caller, and the grid's image loader is locked while
 * scrolling.
 */
package com.solrano.sendtopic;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.common.utils.CFileUtil;
import com.solrano.sendtopic.adapter.PicGallayAdapter;
import com.solrano.sendtopic.adapter.PicMulSelectAdapter;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.db.CFileDB;
import com.solrano.sendtopic.db.CPicdirDB;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.pic.PicDirUtil;
import com.solrano.sendtopic.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoMulSelectAct extends BaseActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    TAG = "PhotoMulSelectAct";
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_photos_chose_photos);
    pool = Executors.newFixedThreadPool(POOL_NUM);
    onCreateDialog(0);
    this.app = this.getApplication();
    Intent intent = this.getIntent();
    if (intent != null) {
      // dirpath chooses the pictures listed in initData and is the directory whose count createbmp
      // lowers; headtext becomes the title in initView.
      dirpath = intent.getExtras().getString("dirpath");
      headtext = intent.getExtras().getString("headtext");
    }
    Log.d(TAG, "dirpath:" + dirpath);
    // initView must run first because initData writes the button text, and initData before
    // initEvent, which builds the adapters from its lists.
    initView();
    initData();
    initEvent();
  }

  public ProgressDialog dialog;

  @Override
  protected void onDestroy() {
    try {
      OOM_BitMapUtil.clearOneActivityCache(TAG);
      pool.shutdownNow();
      pool = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  public Gallery mGallery;
  public GridView mGridView;

  public Button mButton;

  private ArrayList<CFileM> listGallay;
  public List<CFileM> listg = null;
  public String dirpath;
  public String headtext;
  List<CFileM> lista;
  @Override
  public void initData() {
    // Shows the current selection size over ten, so three chosen pictures show (3/10); MainHandler
    // rewrites it after a removal.
    String thetext = "确定\n(" + CAPP.uploadfileMap.size() + "/10)";
    mButton.setText(thetext);
    listg = new ArrayList<CFileM>();
    lista = new ArrayList<CFileM>();
    listGallay = new ArrayList<CFileM>();
    CFileM file;
    // Gallery rows follow the order of CAPP.uploadfileList; names with no map entry or an empty
    // path are skipped.
    for (String filename : CAPP.uploadfileList) {
      file = CAPP.uploadfileMap.get(filename);
      if (file != null && !TextUtils.isEmpty(file.filepathandName)) {
        listGallay.add(file);
      }
    }

    lista = PicDirUtil.getPicListByDir(this, dirpath);
  }

  public PicMulSelectAdapter imageAdapter;

  @Override
  public void initEvent() {
    imageAdapter = new PicMulSelectAdapter(this, lista, 0, handler, pool);
    mGridView.setAdapter(imageAdapter);
    mGridView.setOnScrollListener(onScrollListener);
    mGallayAdapter = new PicGallayAdapter(this, listGallay, handler);
    mGallery.setAdapter(mGallayAdapter);
  }

  public void loadImage() {
    int start = mGridView.getFirstVisiblePosition();// 这个是非常重要的
    int end = mGridView.getLastVisiblePosition();// 这个是非常重要的
    // Three cells are added each side and clamped: cells 4 to 15 of 40 in view load 1 to 18; cells
    // 0 to 11 of 12 stay 0 to 11.
    start = start - 3;
    end = end + 3;
    if (start < 0) {
      start = 0;
    }
    if (end >= mGridView.getCount()) {
      end = mGridView.getCount() - 1;
    }
    imageAdapter.imageLoad.SetLoadLimit(start, end);
    // 继续执行队列里面的任务
    imageAdapter.imageLoad.UnLock();
  }

  @Override
  public void initView() {
    back_btn = (ImageButton) findViewById(R.id.phone_act_head_imbtn_back_id);
    tv_title = (TextView) findViewById(R.id.phone_act_head_title_text_id);
    tv_title.setText(headtext);
    back_btn.setOnClickListener(this);
    mButton = (Button) findViewById(R.id.ace_btn_chose_photos_yes_id);
    mButton.setOnClickListener(this);
    mGallery = (Gallery) findViewById(R.id.ace_gallery_chose_photos_id);
    mGridView = (GridView) findViewById(R.id.phone_ace_gridview_chose_phonts_id);
  }

  public PicGallayAdapter mGallayAdapter;

  @Override
  protected void onResume() {
    super.onResume();
  }

  public Bitmap createbmp(CFileDB fileado, CPicdirDB picdirado,
      String filePath, int ScreenWith, int ftype, String prevpath, int fileid) {
    // Thumbnails are a square of one sixth of the given width, so 720 gives 120 by 120; type 3 is
    // scaled from the image file, any other type is taken as a video frame.
    int w = ScreenWith / 6;
    Bitmap bitmap;
    if (ftype == 3) {
      bitmap = EditTextUtil.zoomBitmap(this, filePath, w, w);
      System.out.println("w:" + w + "    ScreenWith:" + ScreenWith + "  -h  "
          + bitmap.getHeight() + "  -w  " + bitmap.getWidth());
    } else {
      bitmap = CFileUtil.getVideoThumbnail(filePath, w, w);
    }
    boolean issaveok = true;
    // A failed save drops the bitmap, so the method returns null and the record is removed below.
    try {
      CFileUtil.saveBitmap(bitmap, prevpath);
    } catch (IOException e) {
      e.printStackTrace();
      issaveok = false;
      bitmap = null;
    }
    // After a good save the record is marked only if the source file still exists; otherwise it
    // counts as failed, though the saved bitmap is still returned.
    if (issaveok) {
      File f = new File(filePath);
      if (f.exists()) {
        fileado.updateFlagTook(fileid);
      } else {
        issaveok = false;
      }
    }
    // Failure deletes the file record and lowers the picture count stored for this screen's
    // dirpath.
    if (!issaveok) {// 如果缩略图没创建成功,则删除数据记录
      fileado.delete(fileid);
      picdirado.decreaseNums(dirpath);
    }
    return bitmap;
  }

  public boolean isExists(String prevpath) {
    Log.d("lx", "--------------------------------------------");
    Log.d("lx", prevpath);

    // True when the upload map has an entry for this key; initData looks that map up by the names
    // in CAPP.uploadfileList.
    return CAPP.uploadfileMap.get(prevpath) != null;
  }

  @Override
  public void onClick(View v) {
    System.out.println("onClick...................");
    switch (v.getId()) {
    case R.id.phone_act_head_imbtn_back_id:
      finish();
      break;
    case R.id.ace_btn_chose_photos_yes_id:
      // With nothing selected the tap is ignored; otherwise the caller gets the selection size as
      // num with RESULT_OK.
      if (CAPP.uploadfileMap.size() <= 0)
        break;
      Intent intent = new Intent();
      intent.putExtra("num", CAPP.uploadfileMap.size());
      setResult(Activity.RESULT_OK, intent);
      finish();
      break;
    }
  }

  class MainHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      CFileM c;
      String thetext;
      // getData never returns null, so a message without a bundle reads key 0 and matches no opt_q
      // code; the key and what checks are independent, so one message may trigger both.
      int key = msg.getData().getInt("key");
      // opt_q1 moves the head of listg into the grid adapter; opt_q3 moves all of listg in order
      // and then empties it.
      if (key == opt_q1) {
        if (listg.size() > 0) {
          c = listg.get(0);
          listg.remove(0);
          imageAdapter.add(c);
        }
      } else if (key == opt_q2) {
        ToastUtil.showToast(PhotoMulSelectAct.this, R.string.tip_select_pic_num);
      } else if (key == opt_q3) {
        int i;
        for (i = 0; i < listg.size(); i++)
          imageAdapter.add(listg.get(i));
        listg.clear();
      }
      if (msg.what == REFESH_IMAGE) {
        imageAdapter.notifyDataSetChanged();
        System.out.println("notify .........................................");
      } else if (msg.what == opt_del_one) {
        String filename = (String) msg.obj;
        imageAdapter.uncheck(filename);
        // 减去1
        thetext = "确定\n(" + CAPP.uploadfileMap.size() + "/10)";
        mButton.setText(thetext);
      }
    }
  }

  AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
      // Lock on fling or touch scroll, unlock through loadImage on idle, so thumbnails load only
      // for cells at rest.
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
        // 滚动开始
        Log.e(TAG + "-->onScrollListener",
            "SCROLL_STATE_FLING--->imageLoad.Lock()");
        imageAdapter.imageLoad.Lock();
      } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        // 滚动停止
        Log.e(TAG + "-->onScrollListener", "SCROLL_STATE_IDLE:   //滚动停止--->loadImage()");
        loadImage();
      } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
        // 正在滚动
        Log.e(TAG + "-->onScrollListener",
            "SCROLL_STATE_TOUCH_SCROLL正在滚动--->imageLoad.Lock()");
        imageAdapter.imageLoad.Lock();
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
    }
  };

  public ExecutorService pool;
  private ImageButton back_btn;
  private TextView tv_title;
  private final Handler handler = new MainHandler();
  private final int POOL_NUM = 5;
  public static final int REFESH_IMAGE = 6;
  public Application app;

  private final Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

  public static final int opt_del_one = 40;
  public static final int opt_q1 = 41;// 从图库里面删除一个文件files到imglist中
  public static final int opt_q2 = 42;// 选中图片超过10张
  public static final int opt_q3 = 43;// 把大图库里面的放到imglist中
}
