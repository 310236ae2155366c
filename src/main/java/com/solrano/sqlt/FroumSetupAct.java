package com.solrano.sqlt;

/***
 * 论坛设置界面
 */
public class FroumSetupAct extends BaseActivity {
}
