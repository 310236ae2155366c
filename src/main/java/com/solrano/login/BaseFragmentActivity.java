package com.solrano.login;

import android.support.v4.app.FragmentActivity;

/**
 * 登录模块中使用Fragment的页面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
