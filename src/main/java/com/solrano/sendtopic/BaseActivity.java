/*
 * Base for the app's screens. On create it hides the title bar, stores itself as mContext and
 * registers itself with AppManager under its local class name, and on destroy it removes that
 * entry. Each resume applies a saved screen brightness, and the back key finishes the screen.
 * Subclasses supply initView, initData and initEvent; nothing here calls them.
 */
package com.solrano.sendtopic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solrano.sendtopic.manager.AppManager;

public abstract class BaseActivity extends Activity {
  public String TAG = "BaseActivity";
  protected int mType = 0;
  public Context mContext;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
    this.mContext = this;
    this.mType = 0;
    // TAG is replaced here even if a subclass set it before calling super, so the AppManager key
    // and later uses of TAG are the local class name.
    TAG = getLocalClassName();
    AppManager.getInstance().add(TAG, this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      SharedPreferences take = PreferenceManager
          .getDefaultSharedPreferences(this);
      // A missing value gives -1, which as screenBrightness means no override, so the system
      // brightness applies.
      float read_take = take.getFloat("ALL_ACT_SCREEM_LIGHT", -1);
      WindowManager.LayoutParams lama = getWindow().getAttributes();
      lama.screenBrightness = read_take;
      getWindow().setAttributes(lama);
    } catch (Exception e) {
    } catch (Error e) {
    }
  }

  /**
   * 初始化视图方法
   */
  public abstract void initView();

  /**
   * 初始化数据方法
   */
  public abstract void initData();

  /**
   * 初始化事件方法
   */
  public abstract void initEvent();

  @Override
  protected void onDestroy() {
    AppManager.getInstance().delete(TAG);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    System.out.println("onKeyDown...");
    // Back finishes the screen directly and returns false rather than passing the key on.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK    finish");
      this.finish();
      return false;
    } else
      return super.onKeyDown(keyCode, event);
  }
}
