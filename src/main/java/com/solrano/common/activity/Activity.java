/*
 * Base activity that runs a fixed creation sequence and sends delayed work through one handler.
 * onCreate captures the saved state and intent extras and calls config(), so subclasses can set
 * showTitle and showStatus before window features are requested. It then calls createView() and
 * schedules exec() for just after the first pre-draw. Static fields shared by all instances count
 * the live activities and record the resumed one. exitSystem() sets a stop flag that makes every
 * instance finish as it resumes, and the flag clears once the count drops to zero.
 */
package com.solrano.common.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

public abstract class Activity extends android.app.Activity {

    /**
     * A delayed message sent with code -1 runs exec() instead of reaching handleMsg().
     */
    final static int MSG_FIRST_SHOW = -1; // 系统界面第一次显示
    public static Activity mCurActivity;// 记录当前运行中的Activity
    private static int mActCount = 0;
    private static volatile boolean mIsStopProsses = false; // 控制程序退出

    protected Activity mSelf = null;
    protected Bundle bundle = null;
    protected Bundle bundleReceive = null;

    protected boolean showTitle = false;
    protected boolean showStatus = true;

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that constructed
     * the activity: code -1 calls exec(), and any other code goes to handleMsg().
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_FIRST_SHOW == msg.what) {
                exec();
            } else {
                handleMsg(msg.what, msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = savedInstanceState;
        Intent intent = getIntent();
        // Without extras, bundleReceive becomes an empty Bundle rather than null, so getExtras()
        // and setObject() can use it directly.
        if (intent != null && intent.getExtras() != null)
            bundleReceive = getIntent().getExtras();
        else
            bundleReceive = new Bundle();
        mSelf = this;
        mActCount++;

        // config() runs before requestWindowFeature, which must itself come before createView()
        // sets the content.
        config();
        if (!showTitle)
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!showStatus)
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏程序的状态标
        createView();

        this.getWindow().getDecorView()
                .getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    boolean isFirst = true;

                    @Override
                    public boolean onPreDraw() {
                        if (isFirst) {
                            isFirst = false;
                            // Only the first pre-draw posts the message; the listener stays
                            // attached but does nothing afterwards, and exec() runs from the queue
                            // after this drawing pass rather than inside it.
                            mHandler.sendEmptyMessageDelayed(MSG_FIRST_SHOW, 1);
                        }
                        return true;
                    }
                });

    }

    protected void config() {
    }

    public void createView() {
    }

    public void exec() {
    }

    public void reFresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the stop flag is set, each instance that resumes finishes at once, unwinding the
        // back stack.
        if (mIsStopProsses) {
            finish();
        } else {
            mCurActivity = this;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActCount--;
        // Cleared only if this activity is still the current one.
        if (mCurActivity == this) {
            mCurActivity = null;
        }
        // When the last instance is destroyed the stop flag resets, so a later launch in the same
        // process starts normally.
        if (mActCount == 0) {
            mIsStopProsses = false;
        }
    }

    public void exitSystem() {
        mIsStopProsses = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        finish();
    }

    public void goToHome() {
        // An activity hosted inside a parent moves the parent's task to the back instead of its
        // own.
        if (mSelf.isChild())
            mSelf.getParent().moveTaskToBack(true);
        else
            mSelf.moveTaskToBack(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
        }
    }

    public void setObject(String key, Serializable obj) {
        bundleReceive.putSerializable(key, obj);
    }

    public Object getObject(String key) {
        return (getIntent() != null ? getIntent().getParcelableExtra(key)
                : null);
    }

    /**
     * Returns values from the intent extras captured in onCreate or added through setObject();
     * getObject() instead reads a Parcelable from the current intent.
     */
    public Object getExtras(String key) {
        return bundleReceive.get(key);
    }

    /**
     * 待重载处理消息
     */
    protected void handleMsg(int codeNum, Message msg) {
    }

    /**
     * 延时执行逻辑方法
     */
    public final void executeMethodDelay(int codeNum, long delayTime) {
        executeMethodDelay(codeNum, delayTime, null);
    }

    /**
     * 延时执行逻辑方法
     */
    public final void executeMethodDelay(int codeNum, long delayTime,
            Bundle bundle) {
        // The optional bundle is attached as message data, which handleMsg() can read with
        // msg.getData().
        Message obtainMessage = mHandler.obtainMessage(codeNum);
        if (bundle != null)
            obtainMessage.setData(bundle);
        mHandler.sendMessageDelayed(obtainMessage, delayTime);
    }
}
