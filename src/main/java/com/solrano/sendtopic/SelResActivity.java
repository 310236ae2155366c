/*
 * Lets the user pick a file from the lists that AddResActivity shows, and returns the pick with
 * the caller's "id". onCreate shows the progress bar and starts initFileDB on a background thread.
 * That thread rebuilds tmplist from CFileDB records, removes repeated paths and starts a
 * ScanLocalfileUtil scan. The scan covers everything when no records exist; when records exist, it
 * is limited to their directories and followed by deleteData. Scan results come back through
 * MyHandler2, which hides the bar and calls initNum. onStop stops the scan, onRestart runs
 * initFileDB again if the bar is still showing, and onDestroy stops any scanner that is left.
 */
package com.solrano.sendtopic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.db.CFileDB;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.load.ScanLocalfileUtil;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.pic.PicDirUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择文件（图片、音频、视频）
 */
public class SelResActivity extends AddResActivity {

    boolean show_selType = false;
    String title = "";
    int type;
    FileInfo tmpfile;
    /**
     * INIT_DATA_SUCEESS is sent when the list is empty and a scan is already running. Only it and
     * SEARCH_DATA_SUCEESS_SPECIAL are handled by MyHandler2.
     */
    public static final int INIT_DATA_SUCEESS = 1;
    public static final int INIT_DATA_FAIL = 2;
    public static final int SEARCH_DATA_SUCEESS_SPECIAL = 3;
    /**
     * Filled by the initFileDB thread inside the "accessibility" lock, and read for logging on the
     * handler's thread.
     */
    List<FileInfo> tmplist = new ArrayList<FileInfo>();
    ProgressBar loading_process;
    /** 是否显示进度条，用于查询使用 */
    boolean showProgress = true;
    /**
     * Built during field setup, so it delivers on the thread that constructs the activity.
     */
    MyHandler2 handler2 = new MyHandler2();
    /**
     * The caller's "id" extra (default 0), sent back unchanged in returnResult.
     */
    int id_2 = 0;
    ScanLocalfileUtil scanLocalfileUtil = null;
    /** 是否正在执行扫描任务 */
    boolean isRunScanTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so any use of TAG from there on reads this value.
        TAG = "SelResActivity";
        super.onCreate(savedInstanceState);
        // loading_process is only assigned in initView, so that must have run by this point.
        loading_process.setVisibility(View.VISIBLE);
        // true means that, when database records exist, a scan limited to their directories is
        // also run.
        initFileDB(true);
    }

    @Override
    public void initView() {
        super.initView();

        loading_process = (ProgressBar) this.findViewById(R.id.id_loading_process);

    }

    @Override
    public void initData() {
        // If initData2 throws, the error is logged and finish is requested, but super.initData
        // still runs.
        try {
            initData2();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeExceptionLog(e);
            finish();
        }

        super.initData();
    }

    public void initData2() {

        Intent i1 = getIntent();

        id_2 = i1.getIntExtra("id", 0);
        // sel_goal defaults to SINGLE_SELECTION; only MULTI_SELECTION shows the gallery strip, and
        // only when files are already queued in CAPP.uploadfileMap.
        sel_goal = i1.getIntExtra("sel_goal", SINGLE_SELECTION);
        Log.e(TAG, sel_goal + "--SEL_GOAL");

        if (sel_goal == MULTI_SELECTION) {
            if (CAPP.uploadfileMap.size() > 0) {
                id_layout_gallery.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void returnResult(FileInfo file) {
        // Unlike PhotoSelectActivity's result, this carries "id" and no "filePath" or "num".
        Intent i = new Intent();
        i.putExtra("id", id_2);
        i.putExtra("name", file.fileName);
        i.putExtra("url", file.filePath);
        i.putExtra("size", file.fileSize);
        setResult(RESULT_OK, i);
        Log.e("music", "music size........" + file.fileName);

        finish();
    }

    @Override
    public void clickDir() {
        // Clears the highlighted row in both lists; fileListAdpter may not exist yet.
        categoryAdapter.sel_pos = -1;
        if (fileListAdpter != null) {
            fileListAdpter.sel_pos = -1;
        }
    }

    /** 初始化数据库数据 */
    public void initFileDB(final boolean isneed) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // String literals are interned, so any code locking on "accessibility" shares
                    // this monitor.
                    synchronized ("accessibility") {
                        Log.e(TAG, "0 tmplist:" + tmplist.size());
                        tmplist.clear();
                        Log.e(TAG, "1 tmplist:" + tmplist.size());

                        // Records are read with getListByFtype(6, 5); a null or empty result
                        // leaves tmplist empty.
                        List<CFileM> listfile = (new CFileDB(getApplication()))
                                .getListByFtype(6, 5);

                        if (listfile != null && listfile.size() > 0) {
                            for (CFileM cFileM : listfile) {
                                FileInfo file = new FileInfo();
                                String filePath = cFileM.filepathandName;
                                file.filePath = filePath;
                                file.fileName = FileUtil
                                        .getNameFromFilepath(filePath);
                                file.fileSize = cFileM.size;
                                tmplist.add(file);
                            }
                        }
                        Log.e(TAG, "2 deleteRepeat -tmplist:" + tmplist.size());
                        deleteRepeat(tmplist);
                        Log.e(TAG, "3 deleteRepeat -tmplist:" + tmplist.size());
                    }
                    // Reads tmplist after the lock is released.
                    Log.e(TAG, "4   tmplist:" + tmplist.size());
                    // With no records, a full scan starts unless one is already running. If one
                    // is, INIT_DATA_SUCEESS is sent so the bar is hidden.
                    if (tmplist == null || tmplist.size() <= 0) {
                        if (!isRunScanTask) {
                            if (scanLocalfileUtil == null) {
                                scanLocalfileUtil = new ScanLocalfileUtil(SelResActivity.this);
                            }
                            scanLocalfileUtil.setOnLoadingOverListener(new ScanLocalfileUtil.OnLoadingOverListener() {
                                @Override
                                public void onLoadingOver(int what) {
                                    // Every code the scanner reports is passed on to handler2.
                                    handler2.sendEmptyMessage(what);
                                }
                            });
                            scanLocalfileUtil.doscan();
                            isRunScanTask = true;
                        } else {
                            handler2.sendEmptyMessage(INIT_DATA_SUCEESS);
                        }
                    } else {
                        // With records present and isneed false, nothing is scanned and no message
                        // is sent, so the bar stays visible.
                        if(isneed){
                            // Directories are taken from the deduplicated records, and the scan is
                            // limited to them.
                            List<String> dirList = PicDirUtil.spyDirList(tmplist);
                            if (!isRunScanTask) {
                                if (scanLocalfileUtil == null) {
                                    scanLocalfileUtil = new ScanLocalfileUtil(SelResActivity.this);
                                }
                                scanLocalfileUtil.setOnLoadingOverListener(new ScanLocalfileUtil.OnLoadingOverListener() {
                                    @Override
                                    public void onLoadingOver(int what) {
                                        // SEARCH_DATA_OVER: 扫描结束
                                        if (what == ScanLocalfileUtil.SEARCH_DATA_OVER) {
                                            Log.e("deleteData", "开始查找不存在的文件");
                                            scanLocalfileUtil.deleteData(getApplication(), null);
                                            Log.e("deleteData", "开始查找end");
                                            handler2.sendEmptyMessage(what);
                                        }
                                    }
                                });
                                scanLocalfileUtil.setSpecialDirList(dirList);
                                scanLocalfileUtil.doscan();
                                isRunScanTask = true;
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.writeExceptionLog(e);
                }
            }
        }).start();

    }


    @SuppressLint("HandlerLeak")
    public class MyHandler2 extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both success codes hide the bar and call initNum.
            if (msg.what == INIT_DATA_SUCEESS) {
                Log.e(TAG, "MyHandler-->INIT_DATA_SUCEESS "
                        + "  list: " + tmplist.size());
                loading_process.setVisibility(View.GONE);
                initNum();
            } else
                if (msg.what == SEARCH_DATA_SUCEESS_SPECIAL) {
                    Log.e(TAG,
                            "MyHandler-->INIT_DATA_SUCEESS "
                                    + " afterSearchList:" + tmplist.size());
                    loading_process.setVisibility(View.GONE);
                    initNum();
                } else if (msg.what == ScanLocalfileUtil.SEARCH_DATA_OVER) {

                    Log.e(TAG,
                            "MyHandler-->SEARCH_DATA_OVER "
                                    + " :" + tmplist.size());
                    // Only SEARCH_DATA_OVER also clears showProgress.
                    showProgress = false;
                    loading_process.setVisibility(View.GONE);
                    initNum();
                } else if (msg.what == ScanLocalfileUtil.SEARCH_DATA_PRIORITY) {

                    Log.e(TAG,
                            "MyHandler-->SEARCH_DATA_PRIORITY "
                                    + " :" + msg.what);

                }

        }


    }

    /** 删除重复的数据 */
    public void deleteRepeat(List<FileInfo> list) {
        // Empty or null lists are left as they are.
        if (list != null && list.size() > 0) {
            try {
                /** 相同的路径名 */
                Map<String, String> pathMap = new HashMap<String, String>();

                int size = list.size();
                // Walking backwards keeps the remaining indices valid after each remove, and keeps
                // the last copy of each path. For example, paths [a, b, a] become [b, a]. A null
                // path maps to null, so null paths are never treated as repeats.
                for (int i = size - 1; i >= 0; i--) {
                    FileInfo fileInfo = list.get(i);
                    String path1 = pathMap.get(fileInfo.filePath);
                    if (path1 == null) {
                        pathMap.put(fileInfo.filePath, fileInfo.filePath);
                    } else {
                        list.remove(i);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeExceptionLog(e);
            }


        }
    }

    /**
     * 刷新文件数据
     *
     * @param ctx
     * @param filetype
     * @param list
     */
    public static boolean refeshFileList(Activity ctx, int filetype,
                                         List<FileInfo> list) throws Exception {
        // Appends to list without clearing it. Returns true when the database returns at least one
        // record of filetype. Database exceptions are passed on to the caller.
        boolean found = false;
        CFileDB db = new CFileDB(ctx.getApplication());
        List<CFileM> listfile = db.listallbyftype(filetype, 0);

        if (listfile != null && listfile.size() > 0) {
            for (CFileM cFileM : listfile) {
                FileInfo file = new FileInfo();
                String filePath = cFileM.filepathandName;
                file.filePath = filePath;
                file.fileName = FileUtil.getNameFromFilepath(filePath);
                file.fileSize = cFileM.size;
                list.add(file);
            }
            found = true;
        }
        return found;
    }

    @Override
    protected void onDestroy() {
        System.out.println(" onDestroy, stop scan..");
        try {
            // Only a scanner that still exists is stopped; onStop may already have cleared it.
            if (scanLocalfileUtil != null) {
                scanLocalfileUtil.stop();
                scanLocalfileUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The scan is stopped in onStop and started again in onRestart while the progress bar still
     * shows; onDestroy repeats the stop only if a scanner still exists.
     */
    @Override
    protected void onStop() {
        System.out.println(" onDestroy, stop scan..");
        try {
            if (scanLocalfileUtil != null) {
                // The stopped scan reports nothing, so the progress bar stays for onRestart.
                scanLocalfileUtil.setOnLoadingOverListener(null);
                scanLocalfileUtil.stop();
                scanLocalfileUtil = null;
            }
            // Cleared even when no scanner exists, so the next initFileDB may start a new scan.
            isRunScanTask = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A visible bar means no completion message arrived before onStop, so loading starts
        // again.
        if (loading_process != null && loading_process.getVisibility() == View.VISIBLE) {
            initFileDB(true);
        }
    }
}
