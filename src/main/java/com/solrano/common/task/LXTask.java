/*
 * Abstract AsyncTask base that runs subclass work and can swap two groups of views between a
 * waiting state and a content state. Callers register views with addContentView and addHitView
 * before the task runs. Subclasses call switchShowView(true) to show the waiting views and
 * switchShowView(false) to restore the content, which also drops both lists. Unlike BaseTask, it
 * keeps no listener and no record of running tasks.
 */
package com.solrano.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.solrano.common.utils.ULog;
import com.solrano.common.utils.UMessage;

import java.util.ArrayList;

/**
 * <p>Description <br>task父类 </p>
 */
public abstract class LXTask extends AsyncTask<String, Integer, String> {

   /** mContext */
   protected Context mContext;
   /** 内容视图组 */
   private ArrayList<View> mContentViews;
   /** 菊花视图组 */
   private ArrayList<View> mHitViews;

   /** 带参数的构造函数.
    * @param context
    */
   public LXTask(Context context) {
      this.mContext = context;
   }

   /**
    * 开启任务.
    */
   public void exec() {
      try {
         // Exceptions are logged, not thrown, so starting the same instance twice only logs the
         // failure.
         this.execute(new String[] { "" });
      } catch (Exception e) {
         ULog.e("execute one task error,msg  " + e.toString());
      }
   }

   /**
    * 展示自定义提示.
    * @param msg the msg
    */
   public void showMsg(String msg) {
      // Shows msg through UMessage.ShowTask, while BaseTask.showMsg does nothing.
      UMessage.ShowTask(msg);
   }

   /**
    * 关闭当前的类Activity.
    */
   protected void finish() {
      if (mContext instanceof Activity) {
         ((Activity) this.mContext).finish();
      }
   }


   /**
    * 添加切换视图.
    * @param view the view
    * @return LXTask
    */
   public LXTask addContentView(View view) {
      // The lists are created lazily with room for three views; adding the same view twice only
      // makes it be toggled twice.
      if (mContentViews == null) {
         mContentViews = new ArrayList<View>(3);
      }
      mContentViews.add(view);
      return this;
   }

   /**
    * 添加等待切换视图.
    * @param view the hit view
    * @return LXTask
    */
   public LXTask addHitView(View view) {
      if (mHitViews == null) {
         mHitViews = new ArrayList<View>(3);
      }
      mHitViews.add(view);
      return this;
   }

   /**
    * 切换视图.
    * @param progress the progress
    */
   protected final void switchShowView(boolean progress) {
      if (progress) {      
         // Content is hidden before the waiting views are shown; changeViewState skips a null or
         // empty list.
         this.changeViewState(mContentViews, View.GONE);
         this.changeViewState(mHitViews, View.VISIBLE);
      } else {
         this.changeViewState(mContentViews, View.VISIBLE);
         this.changeViewState(mHitViews, View.GONE);
         // After clear both lists are null, so later switches change nothing until views are added
         // again.
         this.clear();
      }
   }

   /**
    * 视图树是否可显示.
    *
    * @param views the views
    * @param state the state
    */
   void changeViewState(ArrayList<View> views, int state) {
      if (views == null || views.size() == 0) {
         return;
      }
      for (View view : views) {
         view.setVisibility(state);
      }
   }

   /**
    * 资源回收.
    */
   void clear() {
      if (mContentViews != null) {
         mContentViews.clear();
         mContentViews = null;
      }
      if (mHitViews != null) {
         mHitViews.clear();
         mHitViews = null;
      }
   }

   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
   }

   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#doInBackground(Params[])
    */
   @Override
   protected abstract String doInBackground(String... params);
   
   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#onProgressUpdate(Progress[])
    */
   @Override
   protected void onProgressUpdate(Integer... values) {

   }

   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#onPostExecute(Result)
    */
   @Override
   protected abstract void onPostExecute(String result);
}
