package com.solrano.share;

import android.app.Activity;

/**
 * 分享页面的基类
 */
public class BaseActivity extends Activity {
}
