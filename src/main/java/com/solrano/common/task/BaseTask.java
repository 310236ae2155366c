/*
 * Base AsyncTask that reports its start and end to an optional TaskListener and stops a second
 * task of the same class and type from starting while one is running. exec() builds a key from the
 * simple class name plus mTaskType and starts the task only if that key is absent from a map
 * shared by all instances. onPostExecute removes the key before notifying the listener. Subclasses
 * put the work in doInBackground and supply the Message passed to onTaskEnd by overriding
 * getResult.
 */
package com.solrano.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.solrano.common.utils.ULog;

import java.util.HashMap;

/**
 * <p>Description <br>task父类 </p>
 */
public class BaseTask extends AsyncTask<String, Integer, String> {

   /** mContext */
   protected Context mContext;
   /** 任务的类型 */
   protected int mTaskType;
   /** 是否重新载入 */
   protected boolean mReload;
   /** mListener */
   protected TaskListener mListener;
   /** 用于缓存运行过的AsynTask */
   private final static HashMap<String, Object> cacheTask = new HashMap<String, Object>();

   /**
    * 带参数的构造函数.
    * @param act
    */
   public BaseTask(Context act) {
      // A type of -1 marks a task built without one, so all such tasks of one class share the key
      // "ClassName-1".
      this(act, null, -1, false);
   }

   /**
    * 带参数的构造函数.
    * @param act
    */
   public BaseTask(Context act, boolean reload) {
      this(act, null, -1, reload);
   }

   /**
    * 带参数的构造函数.
    * @param context
    * @param type the taskType
    */
   public BaseTask(Context context, int type) {
      this(context, null, type, false);
   }

   /**
    * 带参数的构造函数.
    * @param context
    * @param listener the TaskListener
    */
   public BaseTask(Context context, TaskListener listener) {
      this(context, listener, -1, false);
   }

   /**
    * 带参数的构造函数.
    * @param context
    * @param lis  the TaskListener
    * @param type the taskType
    * @param reload  是否重新载入
    */
   public BaseTask(Context context, TaskListener lis, int type, boolean reload) {
      this.mContext = context;
      this.mListener = lis;
      this.mTaskType = type;
      this.mReload = reload;
   }

   /**
    * 开启任务.
    * @return boolean
    */
   public boolean exec() {
      boolean bo = false;
      String taskName = this.getClass().getSimpleName() + this.mTaskType;
      // Key example: a Task with type 3 gives "Task3"; while that key is stored, any other Task
      // with type 3 returns false here without starting.
      if (cacheTask.get(taskName) == null) {
         try {
            // execute runs onPreExecute on this thread before returning, so the listener's
            // onTaskStart fires before the key is stored. It throws if this instance was already
            // started, which lands in the catch and leaves bo false.
            this.execute(new String[] { "" });
            cacheTask.put(taskName, new Object());
            bo = true;
         } catch (Exception e) {
            ULog.e("execute one task error,msg  ", e);
         }
      }
      return bo;
   }

   /**
    * 设置刷新.
    * @param reload 是否重新载入
    * @return BaseTask
    */
   public BaseTask setReload(boolean reload) {
      this.mReload = reload;
      return this;
   }

   /**
    * 展示自定义提示.
    * @param msg the msg
    */
   public void showMsg(String msg) {

   }

   /**
    * 绑定监听器.
    * @param l the TaskListener
    * @return BaseTask
    */
   public BaseTask setTaskListener(TaskListener l) {
      this.mListener = l;
      return this;
   }

   /**
    * 关闭当前的类Activity.
    */
   protected void finish() {
      // Only an Activity context can be finished; any other Context is left alone.
      if (mContext instanceof Activity) {
         ((Activity) this.mContext).finish();
      }
   }

   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
      if (mListener != null) {
         mListener.onTaskStart(mTaskType, mReload);
      }
   }

   /*
    * (non-Javadoc)
    * @see android.os.AsyncTask#doInBackground(Params[])
    */
   @Override
   protected String doInBackground(String... params) {
      // The base work does nothing; onPostExecute ignores this result and reports getResult
      // instead.
      return null;
   }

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
   protected void onPostExecute(String result) {
      // The key is rebuilt exactly as in exec and removed first, so a listener reacting to
      // onTaskEnd can start another task of the same class and type.
      String taskName = this.getClass().getSimpleName() + this.mTaskType;
      cacheTask.remove(taskName);
      if (mListener != null) {
         mListener.onTaskEnd(mTaskType, mReload, this.getResult());
      }
   }

   /**
    * 获取结果.
    * @return Message
    */
   protected Message getResult() {
      return null;
   }

   /**
    * 任务状态监听器.
    */
   public static interface TaskListener {
      /**
         * 执行开始.
         * @param taskType the task type
         * @param reload the reload
         */
      void onTaskStart(int taskType, boolean reload);

      /**
         * 执行结束.
         * @param taskType  任务类别
         * @param reload  是否重新载入
         * @param result the result
         */
      void onTaskEnd(int taskType, boolean reload, Message result);
   }
}
