/*
 * LXTask that can show a cancelable spinner ProgressDialog while it runs. When mDialogShow is set
 * by a constructor or by setDialog, onPreExecute shows the dialog, and onPostExecute restores the
 * content views and closes it. Cancelling the dialog calls finish, which ends the host Activity
 * and closes the dialog.
 */
package com.solrano.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * <p>Description <br>Task带Dialog</p>
 */
public class LXTaskDialog extends LXTask {

   /** mProgressDialog */
   protected ProgressDialog mProgressDialog;
   /** 标记dialog是否显示 */
   protected boolean mDialogShow = false;
   /** 对话框内容 */
   String mDialogmsg = "正在打开...";

   /**
    * 带一个参数的构造函数.
    * @param context
    */
   public LXTaskDialog(Context context) {
      super(context);
   }

   /**
    * 带两个参数的构造函数.
    * @param context
    * @param isShowDialog
    */
   public LXTaskDialog(Context context, boolean isShowDialog) {
      super(context);
      this.mDialogShow = isShowDialog;
   }

   /**
    * 设置Dialog.
    * @param visible the --Dialog--visible
    * @param msg  the Dialog--text
    * @return LXTaskDialog
    */
   public LXTaskDialog setDialog(boolean visible, String msg) {
      this.mDialogShow = visible;
      if (msg != null) {
         // A null msg keeps the current text. The text only reaches a dialog built after this
         // call, because showDialog sets the message only when it creates the dialog.
         this.mDialogmsg = msg;
      }
      return this;
   }

   /**
    * 展示Dialog.
    */
   public void showDialog() {
      // The dialog is built once and reused; closeDialog drops it, so the next showDialog builds a
      // fresh one with the current message.
      if (this.mProgressDialog == null) {
         this.mProgressDialog = new ProgressDialog(mContext);
         this.mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
               // The button goes through cancel, so the OnCancelListener below runs for both the
               // button and the back key.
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
      // A dialog that exists but is not showing is kept, so a later showDialog shows that same
      // instance again.
      if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
         this.mProgressDialog.dismiss();
         this.mProgressDialog = null;
      }
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.LXTask#finish()
    */
   @Override
   protected void finish() {
      super.finish();
      closeDialog();
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.LXTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      if (mDialogShow) {
         showDialog();
      }
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.LXTask#onPostExecute(java.lang.Object)
    */
   @Override
   protected void onPostExecute(String result) {
      super.switchShowView(false);
      closeDialog();
   }

   /*
    * (non-Javadoc)
    * @see com.solrano.common.task.LXTask#doInBackground(Params[])
    */
   @Override
   protected String doInBackground(String... params) {
      return null;
   }

}
