/*
 * Shows the images of one folder in a grid and hands the one the user taps back to the caller
 * through setResult. onCreate reads the "dirpath" and "headtext" extras, then runs initView,
 * initData and initEvent in that order, since the adapter needs both the grid and the loaded list.
 * The adapter gets the handler and a five-thread pool. The handler redraws the grid on
 * REFESH_IMAGE and returns the file at arg1 on MSG_SELECT_PIC. While the grid moves, the scroll
 * listener locks the adapter's image loader; when it stops, loadImage unlocks it for the visible
 * range plus three items on each side.
 */
package com.solrano.sendtopic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.sendtopic.adapter.PictureAdapter;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.pic.PicDirUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes read by MainHandler: this one redraws the grid, MSG_SELECT_PIC returns the
     * file at position arg1.
     */
    public static final int REFESH_IMAGE = 6;
    public static final int MSG_SELECT_PIC = 9;
    public List<FileInfo> picList = new ArrayList<FileInfo>();
    public String dirpath;
    public String headtext;
    public GridView picGridView;
    public PictureAdapter imageAdapter;
    public ExecutorService pool;
    /**
     * Created during field setup, so with the no-argument Handler constructor it is bound to the
     * looper of the thread that builds the activity.
     */
    private final Handler handler = new MainHandler();
    private final int POOL_NUM = 5;
    private ImageButton back_btn;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主界面内容
        setContentView(R.layout.chose_folder_one_photo);
        pool = Executors.newFixedThreadPool(POOL_NUM);
        Intent intent = this.getIntent();
        if (intent != null) {
            // getExtras() is dereferenced directly, so the launching intent must carry extras.
            dirpath = intent.getExtras().getString("dirpath");
            headtext = intent.getExtras().getString("headtext");
        }
        Log.d(TAG, "dirpath:" + dirpath);
        // Order matters: initView finds picGridView, initData fills picList, and initEvent passes
        // both to the adapter.
        initView();
        initData();
        initEvent();
    }


    class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REFESH_IMAGE) {
                System.out.println(TAG + "  picGridView  notifyDataSetChanged......");
                imageAdapter.notifyDataSetChanged();
            } else if (msg.what == MSG_SELECT_PIC) {
                System.out.println(TAG + "  picGridView  setOnItemClickListener......pos:" + msg.arg1);

                int pos_file = msg.arg1;
                // A negative position is ignored and the activity stays open.
                if (pos_file >= 0) {

                    FileInfo file = picList.get(pos_file);

                    Intent data = new Intent();
                    // "num" is the number of entries queued in CAPP.uploadfileMap when the pick is
                    // made, not a count of selected files.
                    data.putExtra("num", CAPP.uploadfileMap.size());
                    data.putExtra("name", file.fileName);
                    data.putExtra("filePath", file.filePath);
                    // "url" and "filePath" both carry the same local path.
                    data.putExtra("url", file.filePath);
                    data.putExtra("size", file.fileSize);
                    setResult(RESULT_OK, data);
                    PhotoSelectActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void initData() {
        // 根据文件夹路径加载图片List
        picList = PicDirUtil.getPicListByDir2(this, dirpath);
    }

    @Override
    public void initEvent() {

        // 设置picGridView adapter
        imageAdapter = new PictureAdapter(PhotoSelectActivity.this, picList, handler, pool);
        picGridView.setAdapter(imageAdapter);

        picGridView.setOnScrollListener(onScrollListener);
    }


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {// 当不滚动时
            // Only the idle state starts loading; both fling and touch scrolling pause it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                Log.d(TAG + "-->onScrollListener", "滚动停止--->loadImage()");
                // 加载可见项
                loadImage();
            }
            else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            {
                Log.d(TAG + "-->onScrollListener", "SCROLL_STATE_FLING--->imageLoad.Lock()");
                //滑动时暂停加载
                imageAdapter.imageLoad.Lock();
            }
            else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            {
                Log.d(TAG + "-->onScrollListener", "正在滚动--->imageLoad.Lock()");
                imageAdapter.imageLoad.Lock();//滚动时暂停加载
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 加载可见项图片
     */
    public void loadImage() {

        int start = picGridView.getFirstVisiblePosition();
        int end = picGridView.getLastVisiblePosition();
        //预加载3条
        start -= 3;
        end += 3;
        if (start < 0) {
            start = 0;
        }

        if (end >= picGridView.getCount()) {
            end = picGridView.getCount() - 1;
        }
        //设置需要直接加载图片的位置，其它都要延时加载
        imageAdapter.imageLoad.SetLoadLimit(start, end);//设置要直接加载图片的位置
        imageAdapter.imageLoad.UnLock();//设置好位置后启动加载线程
    }


    @Override
    public void initView() {
        back_btn = (ImageButton) findViewById(R.id.phone_act_head_imbtn_back_id);
        tv_title = (TextView) findViewById(R.id.phone_act_head_title_text_id);
        tv_title.setText(headtext);
        back_btn.setOnClickListener(this);
        // 获取picGridView实例
        picGridView = (GridView) this.findViewById(R.id.id_pic_gridview);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_act_head_imbtn_back_id:
                this.finish();
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        System.out.println(TAG+"   onDestroy");
        try {
            // Clears the bitmap cache stored under this activity's TAG. shutdownNow then
            // interrupts running load tasks, and the field is set to null.
            OOM_BitMapUtil.clearOneActivityCache(TAG);
            pool.shutdownNow();
            pool = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
