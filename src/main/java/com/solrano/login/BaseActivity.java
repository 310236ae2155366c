package com.solrano.login;

import android.app.Activity;

/**
 * 登录模块页面的基类
 */
public class BaseActivity extends Activity {
}
