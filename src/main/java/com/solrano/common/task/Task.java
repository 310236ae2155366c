/*
 * BaseTask that adds an optional cancelable spinner ProgressDialog, shown in onPreExecute when
 * mDialogShow is true and closed in onPostExecute. Cancelling the dialog calls finish, which
 * closes the dialog and also ends the host Activity when the context is one. Listener callbacks
 * and the running-task key still come from BaseTask.
 */
package com.solrano.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * <p>Description <br>Task带Dialog</p>
 */
public class Task extends BaseTask {
   /** mProgressDialog */
   protected ProgressDialog mProgressDialog;
   /** 标记dialog是否显示 */
   protected boolean mDialogShow = false;
   /** 对话框内容 */
   String mDialogmsg = "正在打开...";

   /**
    * 带一个参数的构造函数.
    * @param act
    */
   public Task(Activity act) {
      // The Activity overloads pass the Activity on as the Context, with type -1 unless one is
      // given.
      super(act);
   }

   /**
    * 带两个参数的构造函数.
    * @param act
    * @param type
    */
   public Task(Activity act, int type) {
      super(act, type);
   }

   /**
    * 带两个参数的构造函数.
    * @param act
    * @param isShowDialog the isShowDialog
    */
   public Task(Activity act, boolean isShowDialog) {
      // Only this overload and setDialog turn the dialog on; every other constructor leaves it
      // off.
      super(act);
      this.mDialogShow = isShowDialog;
   }

   /**
    * 带一个参数的构造函数.
    * @param context
    */
   public Task(Context context) {
      super(context);
   }

   /**
    * 带两个参数的构造函数.
    * @param context
    * @param type the taskType
    */
   public Task(Context context, int type) {
      super(context, type);
   }

   /**
    * 设置Dialog.
    * @param visible the --Dialog--visible
    * @param msg  the Dialog--text
    * @return Task
    */
   public Task setDialog(boolean visible, String msg) {
      this.mDialogShow = visible;
      if (msg != null) {
         this.mDialogmsg = msg;
      }
      return this;
   }

   /**
    * 展示Dialog.
    */
   public void showDialog() {
      if (this.mProgressDialog == null) {
         this.mProgressDialog = new ProgressDialog(mContext);
         // The button cancels the dialog, so the cancel listener, which the back key also reaches,
         // runs finish in both cases.
         this.mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
               dialog.cancel();
            }
         });
         this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
               finish();
            }
         });
         this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         this.mProgressDialog.setMessage(mDialogmsg);
         this.mProgressDialog.setCancelable(true);
         this.mProgressDialog.setIndeterminate(true);
      }
      this.mProgressDialog.show();
   }

   /**
    * 关闭Dialog.
    */
   public void closeDialog() {
      // Only a showing dialog is dismissed and dropped, which lets the next showDialog rebuild it
      // with the message set by setDialog.
      if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
         this.mProgressDialog.dismiss();
         this.mProgressDialog = null;
      }
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.BaseTask#finish()
    */
   @Override
   protected void finish() {
      super.finish();
      closeDialog();
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.BaseTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
      // The listener's onTaskStart runs before the dialog appears.
      super.onPreExecute();
      if (mDialogShow) {
         showDialog();
      }
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.BaseTask#onPostExecute(java.lang.String)
    */
   @Override
   protected void onPostExecute(String result) {
      // super removes the running-task key and calls onTaskEnd before the dialog closes.
      super.onPostExecute(result);
      closeDialog();
   }
}
