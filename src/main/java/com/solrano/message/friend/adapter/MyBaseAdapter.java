package com.solrano.message.friend.adapter;

import android.widget.BaseAdapter;

/**
 * 好友模块列表适配器的基类
 */
public abstract class MyBaseAdapter extends BaseAdapter {
}
